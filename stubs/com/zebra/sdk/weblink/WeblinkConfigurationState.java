// Stand-in for the printer SDK's WeblinkConfigurationState (not the maker's code).
package com.zebra.sdk.weblink;

/**
 * The steps of a weblink configuration.
 */
public enum WeblinkConfigurationState {
  ConnectToPrinter,
  GetSettings,
  ConfigureWeblink,
  RestartPrinter,
  ReconnectToPrinter,
  VerifyWeblinkConnection
}
