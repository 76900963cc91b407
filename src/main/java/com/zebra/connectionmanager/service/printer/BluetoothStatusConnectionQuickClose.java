package com.zebra.connectionmanager.service.printer;

import com.zebra.sdk.comm.BluetoothStatusConnection;

/**
 * The BluetoothStatusConnection that MultichannelBluetoothConnectionQuickClose uses for its
 * channel. It closes at once, without the wait for written data to drain.
 */
public class BluetoothStatusConnectionQuickClose extends BluetoothStatusConnection {

    public BluetoothStatusConnectionQuickClose(String macAddress) {
        super(macAddress);
        timeToWaitBeforeClose = 0;
    }
}
