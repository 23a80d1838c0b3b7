// Stand-in for Google Play services (play-services-location), which can't be had here (not on Maven Central): receives location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
