// Stand-in for the printer SDK's SettingsException (not the maker's code).
package com.zebra.sdk.settings;

/**
 * A failure reading or writing printer settings.
 */
public class SettingsException extends Exception {

  private static final long serialVersionUID = 1L;

  public SettingsException(String message) {
    super(message);
  }
}
