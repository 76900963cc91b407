/*
 * Checked throwable carrying a message, a cause, or both. It extends Throwable directly rather
 * than Exception, so catch (Exception) blocks let it pass.
 */
package com.zebra.connectionmanager.service;

public class BluetoothSecurityModeTooLowException extends Throwable {
    public BluetoothSecurityModeTooLowException(String errorMessage) {
        super(errorMessage);
    }

    public BluetoothSecurityModeTooLowException(Throwable err) {
        super(err);
    }

    public BluetoothSecurityModeTooLowException(String errorMessage, Throwable err) {
        super(errorMessage, err);
    }
}
