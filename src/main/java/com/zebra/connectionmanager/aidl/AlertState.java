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
public enum AlertState implements Parcelable {
    SET,
    CLEAR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<AlertState> CREATOR = new Creator<AlertState>() {
        @Override
        public AlertState createFromParcel(Parcel source) {
            // valueOf throws if the name read has no matching constant, so both processes must
            // share this same constant set.
            return AlertState.valueOf(source.readString());
        }

        @Override
        public AlertState[] newArray(int size) {
            return new AlertState[size];
        }
    };
}
