package com.zebra.connectionmanager.service.printer;

import com.zebra.sdk.comm.BluetoothConnection;

/**
 * The BluetoothConnection that MultichannelBluetoothConnectionQuickClose uses for its channel. It
 * closes at once, without the wait for written data to drain.
 */
public class BluetoothConnectionQuickClose extends BluetoothConnection {

    public BluetoothConnectionQuickClose(String macAddress) {
        super(macAddress);
        timeToWaitBeforeClose = 0;
    }
}
