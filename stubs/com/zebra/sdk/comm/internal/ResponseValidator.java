// Stand-in for the printer SDK's reply check used by Connection.sendAndWaitForValidResponse, named ResponseValidator here (not the maker's code).
package com.zebra.sdk.comm.internal;

/**
 * Tells a connection when a reply it is reading is complete.
 */
public interface ResponseValidator {

  boolean isResponseComplete(byte[] response);
}
