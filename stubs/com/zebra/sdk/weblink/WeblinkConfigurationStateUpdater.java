// Stand-in for the printer SDK's WeblinkConfigurationStateUpdater (not the maker's code).
package com.zebra.sdk.weblink;

/**
 * Told how a weblink configuration goes.
 */
public interface WeblinkConfigurationStateUpdater {

  void updateState(WeblinkConfigurationState state);

  void progressUpdate(String message);
}
