// Stand-in for Google Play services (play-services-location): the library is served, but it stands in for a device service (Google Play services on the phone), which can't be had here: location updates, served here by the framework's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        if (locationManager == null || callback == null) {
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        for (String provider : locationManager.getProviders(true)) {
            // Asks each provider enabled at this moment for updates spaced by the request's
            // fastest interval, with no distance limit, and ignores its interval and priority; the
            // library's client fuses its sources and weighs the priority.
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0, listener, target);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
