/*
 * Bare checked exception type with no message or fields of its own.
 */
package com.zebra.connectionmanager.service.printer;

public class FailedToAcquireReadWriteLock extends Exception {
}
