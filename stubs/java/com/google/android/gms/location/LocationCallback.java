// Stand-in for Google Play services (play-services-location): the library is served, but it stands in for a device service (Google Play services on the phone), which can't be had here: receives location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
