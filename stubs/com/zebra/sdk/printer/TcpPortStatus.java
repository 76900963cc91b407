// Stand-in for the printer SDK's TcpPortStatus (not the maker's code).
package com.zebra.sdk.printer;

/**
 * Not yet described by any caller.
 */
public class TcpPortStatus {
}
