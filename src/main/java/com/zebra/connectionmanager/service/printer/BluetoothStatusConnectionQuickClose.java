package com.zebra.connectionmanager.service.printer;

import com.zebra.sdk.comm.BluetoothStatusConnection;

/**
 * The BluetoothStatusConnection that MultichannelBluetoothConnectionQuickClose uses for its channel.
 */
public class BluetoothStatusConnectionQuickClose extends BluetoothStatusConnection {

    public BluetoothStatusConnectionQuickClose(String macAddress) {
        super(macAddress);
    }
}
