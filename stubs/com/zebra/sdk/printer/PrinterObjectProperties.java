// Stand-in for the printer SDK's PrinterObjectProperties (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Not yet described by any caller.
 */
public class PrinterObjectProperties {
}
