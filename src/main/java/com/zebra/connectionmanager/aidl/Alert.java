/*
 * Carries one alert record between Jackson JSON and Android parcels. @JsonProperty maps the
 * snake_case JSON keys onto the public fields. The Parcel constructor and writeToParcel move the
 * same seven fields across a binder in one fixed order. The CREATOR rebuilds instances on the
 * receiving side, for example when IAlertEventHandler reads a typed list of alerts.
 */
package com.zebra.connectionmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public class Alert implements Parcelable {

    @JsonProperty("unique_id")
    public String uniqueId;
    @JsonProperty("time_stamp")
    public String timeStamp;
    @JsonProperty("condition_id")
    public String conditionId;
    public String condition;
    @JsonProperty("type_id")
    public AlertType alertType;
    @JsonProperty("condition_state")
    public AlertState alertState;
    public String type;

    /**
     * Leaves every field null so Jackson can create the object first and then fill it from JSON.
     */
    public Alert() {
    }

    public Alert(String uniqueId, AlertType alertType, AlertState alertState, String timeStamp,
                 String condition, String type) {
        this.uniqueId = uniqueId;
        this.alertType=alertType;
        this.alertState = alertState;
        this.timeStamp = timeStamp;
        // Both condition and conditionId get the same upper-cased text, so "paper_out" becomes
        // "PAPER_OUT" whatever the device locale; a null condition throws NullPointerException
        // here.
        this.condition=this.conditionId=condition.toUpperCase(Locale.ROOT);
        this.type=type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected Alert(Parcel in) {
        this.uniqueId = in.readString();
        this.timeStamp = in.readString();
        this.conditionId = in.readString();
        this.condition = in.readString();
        this.alertType = in.readParcelable(AlertType.class.getClassLoader());
        this.alertState = in.readParcelable(AlertState.class.getClassLoader());
        this.type = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqueId);
        dest.writeString(this.timeStamp);
        dest.writeString(this.conditionId);
        dest.writeString(this.condition);
        dest.writeParcelable(this.alertType, flags);
        dest.writeParcelable(this.alertState, flags);
        dest.writeString(this.type);
    }

    public final static Parcelable.Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(final Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(final int size) {
            return new Alert[size];
        }
    };
}
