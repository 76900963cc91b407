/*
 * Base for the three connection kinds, giving them one parcel type. Its CREATOR reads a leading
 * class-name string and hands the rest of the parcel to the matching subclass constructor.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ConnMgrConnectionA implements Parcelable {

    public static final Parcelable.Creator<ConnMgrConnectionA> CREATOR
            = new Parcelable.Creator<ConnMgrConnectionA>() {
        public ConnMgrConnectionA createFromParcel(Parcel in) {
            String derivedClassName = in.readString();
            if (derivedClassName.equals(NetworkConnMgrConnection.class.getName()))
                return new NetworkConnMgrConnection(in);
            else if (derivedClassName.equals(ConnMgrBluetoothConnection.class.getName()))
                return new ConnMgrBluetoothConnection(in);
            else if (derivedClassName.equals(UsbConnMgrConnection.class.getName()))
                return new UsbConnMgrConnection(in);
            // An unrecognised class name yields null rather than an exception; a null name instead
            // throws NullPointerException at the first comparison.
            return null;
        }

        public ConnMgrConnectionA[] newArray(int size) {
            return new ConnMgrConnectionA[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
