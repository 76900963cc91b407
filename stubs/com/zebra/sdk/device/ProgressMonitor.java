// Stand-in for the printer SDK's ProgressMonitor (not the maker's code).
package com.zebra.sdk.device;

/**
 * Told how far a file transfer has got.
 */
public interface ProgressMonitor {
}
