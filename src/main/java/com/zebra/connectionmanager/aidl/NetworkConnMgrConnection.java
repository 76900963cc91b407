/*
 * Describes a network printer link by an address plus a printing port and a status port. It
 * crosses a binder with its class name first so ConnMgrConnectionA's CREATOR can dispatch here.
 * Equality and hashing use all three fields.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkConnMgrConnection extends ConnMgrConnectionA {
    int printingPort;
    int statusPort;
    String address;

    /**
     * Chains down to the three-argument constructor, so new NetworkConnMgrConnection("host") ends
     * up with printingPort 9100 and statusPort 9200.
     */
    public NetworkConnMgrConnection(String address) {
        this(address, 9100);
    }

    public NetworkConnMgrConnection(String address, int printingPort) {
        this(address, printingPort, 9200);
    }

    public NetworkConnMgrConnection(String address, int printingPort, int statusPort) {
        this.address = address;
        this.printingPort = printingPort;
        this.statusPort = statusPort;
    }

    protected NetworkConnMgrConnection(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Field order here, address then printing port then status port, must match what writeToParcel
     * writes after the class name.
     */
    protected void readFromParcel(Parcel in) {
        this.address = in.readString();
        this.printingPort = in.readInt();
        this.statusPort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(address);
        dest.writeInt(printingPort);
        dest.writeInt(statusPort);
    }

    public int getPrintingPort() {
        return printingPort;
    }

    public int getStatusPort() {
        return statusPort;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetworkConnMgrConnection that = (NetworkConnMgrConnection) o;
        // Compares the two ints first and the address last; address must not be null.
        return printingPort == that.printingPort &&
                statusPort == that.statusPort &&
                address.equals(that.address);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix: for an address hashing to 1 with ports 9100 and 9200, the
        // result is (1*31 + 9100)*31 + 9200 = 292261.
        int result = address.hashCode();
        result = 31 * result + printingPort;
        result = 31 * result + statusPort;
        return result;
    }

    public static final Parcelable.Creator<NetworkConnMgrConnection> CREATOR
            = new Parcelable.Creator<NetworkConnMgrConnection>() {
        public NetworkConnMgrConnection createFromParcel(Parcel in) {
            // Drops the class name written by writeToParcel before reading the fields.
            in.readString();
            return new NetworkConnMgrConnection(in);
        }

        public NetworkConnMgrConnection[] newArray(int size) {
            return new NetworkConnMgrConnection[size];
        }
    };
}
