// Stand-in for the printer SDK's ConfigurationStatus (not the maker's code).
package com.zebra.sdk.weblink;

/**
 * How far a weblink configuration has got.
 */
public enum ConfigurationStatus {
  NOT_STARTED,
  IN_PROCESS,
  SUCCESSFULLY_COMPLETED,
  CONFIGURATION_FAILED
}
