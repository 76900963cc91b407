/*
 * Checked exception with no members; only its type carries meaning.
 */
package com.zebra.connectionmanager.service.printer;

public class ReadWriterNotRunning extends Exception {
}
