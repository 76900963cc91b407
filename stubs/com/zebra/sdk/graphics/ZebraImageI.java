// Stand-in for the printer SDK's ZebraImageI (not the maker's code).
package com.zebra.sdk.graphics;

/**
 * An image that can be printed or stored on a printer.
 */
public interface ZebraImageI {
}
