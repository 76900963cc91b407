/*
 * Names the link kinds a printer connection can use. Each kind crosses a binder as its constant
 * name and is restored with valueOf.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum ConnectionType implements Parcelable {
    NETWORK,
    BLUETOOTH,
    USB,
    UNKNOWN;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<ConnectionType> CREATOR = new Creator<ConnectionType>() {
        @Override
        public ConnectionType createFromParcel(Parcel source) {
            // Relies on name() being written rather than toString(): "Bluetooth" would fail
            // valueOf, which throws IllegalArgumentException for any text that is not an exact
            // constant name.
            return ConnectionType.valueOf(source.readString());
        }

        @Override
        public ConnectionType[] newArray(int size) {
            return new ConnectionType[size];
        }
    };

    @Override
    public String toString() {
        String s;
        switch (this) {
            case BLUETOOTH:
                s = "Bluetooth";
                break;
            case USB:
                s = "USB";
                break;
            case NETWORK:
                s = "Network";
                break;
            // Only UNKNOWN reaches this branch, since the other three constants are matched above.
            default:
                s = "Unknown";
                break;
        }
        return s;
    }
}
