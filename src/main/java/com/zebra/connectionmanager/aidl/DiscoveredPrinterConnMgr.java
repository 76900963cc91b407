/*
 * Pairs a discovered printer's connection with a map of string attributes and carries both across
 * a binder. The connection goes through writeParcelable, which lets the reader find the concrete
 * subclass. The map follows as a count and then that many key-value string pairs.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DiscoveredPrinterConnMgr implements Parcelable {

    ConnMgrConnectionA connection;
    /**
     * Starts as an empty map so readFromParcel can put entries into it; the two-argument
     * constructor replaces it with the caller's own map object, which getDiscoMap also hands out
     * directly.
     */
    Map<String, String> discoMap = new HashMap<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(connection, flags);
        final int mapSize = discoMap.size();
        dest.writeInt(mapSize);
        for (Map.Entry<String, String> entry : discoMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public DiscoveredPrinterConnMgr() {
    }

    protected DiscoveredPrinterConnMgr(Parcel in) {
        readFromParcel(in);
    }

    public DiscoveredPrinterConnMgr(ConnMgrConnectionA connection, Map<String, String> discoMap) {
        this.connection = connection;
        this.discoMap = discoMap;
    }

    protected void readFromParcel(Parcel in) {
        this.connection = in.readParcelable(ConnMgrConnectionA.class.getClassLoader());
        final int mapSize = in.readInt();
        // Rebuilds the map entry by entry; a repeated key keeps the later value, and a count of
        // zero leaves the map empty.
        for (int i = 0; i < mapSize; ++i) {
            final String key = in.readString();
            final String value = in.readString();
            this.discoMap.put(key, value);
        }
    }

    public ConnMgrConnectionA getConnection() {
        return connection;
    }

    public static final Parcelable.Creator<DiscoveredPrinterConnMgr> CREATOR
            = new Parcelable.Creator<DiscoveredPrinterConnMgr>() {
        public DiscoveredPrinterConnMgr createFromParcel(Parcel in) {
            return new DiscoveredPrinterConnMgr(in);
        }

        public DiscoveredPrinterConnMgr[] newArray(int size) {
            return new DiscoveredPrinterConnMgr[size];
        }
    };

    public Map<String, String> getDiscoMap() {
        return discoMap;
    }
}
