/*
 * Multichannel Bluetooth connection whose printing and status channels are replaced after
 * construction by the QuickClose Bluetooth variants for the same MAC address.
 */
package com.zebra.connectionmanager.service.printer;

import com.zebra.sdk.comm.MultichannelBluetoothConnection;

public class MultichannelBluetoothConnectionQuickClose extends MultichannelBluetoothConnection {

    public MultichannelBluetoothConnectionQuickClose(String macAddress) {
        super(macAddress);
        init(macAddress);
    }

    private void init(String macAddress) {
        this.raw = new BluetoothConnectionQuickClose(macAddress);
        this.settings = new BluetoothStatusConnectionQuickClose(macAddress);
    }
}
