package com.zebra.connectionmanager.service.printer;

import com.zebra.sdk.comm.BluetoothConnection;

/**
 * The BluetoothConnection that MultichannelBluetoothConnectionQuickClose uses for its channel.
 */
public class BluetoothConnectionQuickClose extends BluetoothConnection {

    public BluetoothConnectionQuickClose(String macAddress) {
        super(macAddress);
    }
}
