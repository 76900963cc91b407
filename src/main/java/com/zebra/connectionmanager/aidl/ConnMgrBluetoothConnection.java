/*
 * Describes a Bluetooth printer link by MAC address and display name, and carries it across a
 * binder. writeToParcel puts the class name first so ConnMgrConnectionA's CREATOR can pick this
 * subclass. This class's own CREATOR reads and drops that name before the constructor reads the
 * two strings.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnMgrBluetoothConnection extends ConnMgrConnectionA {
    String macAddress;
    String friendlyName;

    /**
     * Uses the MAC address as the friendly name when none is given.
     */
    public ConnMgrBluetoothConnection(String macAddress) {
        this(macAddress, macAddress);
    }

    public ConnMgrBluetoothConnection(String macAddress, String friendlyName) {
        this.macAddress = macAddress;
        this.friendlyName = friendlyName;
    }

    protected ConnMgrBluetoothConnection(Parcel in) {
        readFromParcel(in);
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    protected void readFromParcel(Parcel in) {
        macAddress = in.readString();
        friendlyName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(macAddress);
        dest.writeString(friendlyName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnMgrBluetoothConnection that = (ConnMgrBluetoothConnection) o;
        // Identity rests on the MAC address alone, so two objects with the same address but
        // different friendly names are equal, and hashCode below agrees; macAddress must not be
        // null here.
        return macAddress.equals(that.macAddress);
    }

    @Override
    public int hashCode() {
        return macAddress.hashCode();
    }

    @Override
    public String toString() {
        return "ConnMgrBluetoothConnection{" +
                "macAddress='" + macAddress + '\'' +
                ", friendlyName='" + friendlyName + '\'' +
                '}';
    }

    public static final Parcelable.Creator<ConnMgrBluetoothConnection> CREATOR
            = new Parcelable.Creator<ConnMgrBluetoothConnection>() {
        public ConnMgrBluetoothConnection createFromParcel(Parcel in) {
            // Skips the class name that writeToParcel writes first.
            in.readString();
            return new ConnMgrBluetoothConnection(in);
        }

        public ConnMgrBluetoothConnection[] newArray(int size) {
            return new ConnMgrBluetoothConnection[size];
        }
    };
}
