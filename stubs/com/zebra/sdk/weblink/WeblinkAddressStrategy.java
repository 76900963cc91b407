// Stand-in for the printer SDK's WeblinkAddressStrategy (not the maker's code).
package com.zebra.sdk.weblink;

/**
 * Which weblink location a configuration uses.
 */
public enum WeblinkAddressStrategy {
  AUTO_SELECT,
  FORCE_CONNECTION_1,
  FORCE_CONNECTION_2
}
