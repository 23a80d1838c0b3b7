// Stand-in for Google Play services (play-services-location): the library is served, but it stands in for a device service (Google Play services on the phone), which can't be had here: the result of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
