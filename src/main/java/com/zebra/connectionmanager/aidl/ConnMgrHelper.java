/*
 * Holds shared constants: integer result codes, with SUCCESS as 0 and each failure kind a distinct
 * positive value, and string keys whose text equals the constant's own name.
 */
package com.zebra.connectionmanager.aidl;

public class ConnMgrHelper {
    public static final int SUCCESS=0;
    public static final int COMMUNICATION_ERROR = 1;
    public static final int ERROR = 2;
    public static final int INVALID_READ_WRITE_UID = 3;
    public static final int READ_WRITE_NOT_ACTIVE = 4;
    public static final int PRINTING_CHANNEL_UNAVAILABLE = 5;
    public static final int BT_SECURITY_TOO_LOW = 6;
    public static final int BT_RADIO_DISABLED = 7;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ERROR_MSG = "ERROR_MSG";
    public static final String RESPONSE_DATA = "RESPONSE_DATA";
    public static final String EXCEPTION_CLASS = "EXCEPTION_CLASS";
    public static final String ERROR_DATA = "ERROR_DATA";
}
