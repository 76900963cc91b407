/*
 * Empty checked throwable; it extends Throwable directly, so catch (Exception) blocks do not catch
 * it.
 */
package com.zebra.connectionmanager.service;

public class BluetoothDisabledException extends Throwable {
}
