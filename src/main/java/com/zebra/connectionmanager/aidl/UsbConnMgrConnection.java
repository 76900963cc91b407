/*
 * Wraps a USB device as a connection kind that can cross a binder. writeToParcel puts the class
 * name first for ConnMgrConnectionA's CREATOR and then writes the UsbDevice as a parcelable.
 * readFromParcel restores the device with UsbDevice's class loader.
 */
package com.zebra.connectionmanager.aidl;

import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class UsbConnMgrConnection extends ConnMgrConnectionA {
    UsbDevice device;

    public UsbConnMgrConnection(UsbDevice device) {
        this.device = device;
    }

    protected UsbConnMgrConnection(Parcel in) {
        readFromParcel(in);
    }

    protected void readFromParcel(Parcel in) {
        this.device = in.readParcelable(UsbDevice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        // writeParcelable also records the device's class name, which readParcelable uses to find
        // its CREATOR.
        dest.writeParcelable(device, flags);
    }

    public static final Parcelable.Creator<UsbConnMgrConnection> CREATOR
            = new Parcelable.Creator<UsbConnMgrConnection>() {
        public UsbConnMgrConnection createFromParcel(Parcel in) {
            // Discards the leading class name before reading the device.
            in.readString();
            return new UsbConnMgrConnection(in);
        }

        public UsbConnMgrConnection[] newArray(int size) {
            return new UsbConnMgrConnection[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UsbConnMgrConnection that = (UsbConnMgrConnection) o;
        // Equality and hashCode both defer to UsbDevice, so device must not be null here.
        return device.equals(that.device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    public UsbDevice getDevice() {
        return device;
    }
}
