// Stand-in for the printer SDK's MultipartFormReceiverStream (not the maker's code).
package com.zebra.sdk.printer.internal;

import java.io.InputStream;

/**
 * A printer reply that arrives as a multipart form.
 */
public abstract class MultipartFormReceiverStream extends InputStream {
}
