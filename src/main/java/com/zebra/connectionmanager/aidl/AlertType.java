/*
 * Two-constant enum that crosses Binder as its constant name, so the wire form depends on the
 * names and not on ordinal positions; describeContents reports that no file descriptors are
 * carried.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels by constant name, like ConnectionType.
 */
public enum AlertType implements Parcelable {
    ERROR,
    WARNING;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<AlertType> CREATOR = new Creator<AlertType>() {
        @Override
        public AlertType createFromParcel(Parcel source) {
            // valueOf throws if the name read has no matching constant, so sender and receiver
            // must share this same constant set.
            return AlertType.valueOf(source.readString());
        }

        @Override
        public AlertType[] newArray(int size) {
            return new AlertType[size];
        }
    };
}
