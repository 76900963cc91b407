// Stand-in for the printer SDK's FileDeletionOption (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Which printer files loading a profile deletes first.
 */
public enum FileDeletionOption {
  /** Keeps the printer's files; files of the profile replace those of the same name. */
  NONE,
  /** Deletes every file on the printer before the profile's files are stored. */
  ALL
}
