/*
 * Extends Throwable directly, so catch (Exception e) does not catch it.
 */
package com.zebra.connectionmanager.service;

public class UnsupportedConnectionTypeException extends Throwable {
}
