// Stand-in for the printer SDK's FileDeletionOption (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Which printer files loading a profile deletes first.
 */
public enum FileDeletionOption {
}
