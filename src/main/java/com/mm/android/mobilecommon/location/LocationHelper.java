/*
 * Gets the device's location for an Activity and passes it to a LocationTask together with a
 * failure callback. startLocation stores the listener and callback, reads the platform's last
 * known fix, creates the fused Google Play client only when that fix is null, then connects the
 * GoogleApiClient. On connection the cached fix is reported at once; without one, high-accuracy
 * updates are requested, and each result goes to both the listener and the task. Static helpers
 * test provider settings, open the settings screen, filter fixes by movement, check a
 * longitude/latitude box and format degrees.
 */
package com.mm.android.mobilecommon.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.mm.android.mobilecommon.utils.Logger2;

import java.text.DecimalFormat;

public class LocationHelper {

    /**
     * Set by startLocation; when non-null, onConnected reports it directly and no fused updates
     * are requested.
     */
    private Location lastLocation;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient fusedLocationClient;
    private Activity activity;

    private LocationListener locationListener;
    /**
     * Reads activity, which the constructor sets before the client can connect; any failure shows
     * a toast and calls onFailure with an empty message.
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Logger2.log("32752", "GoogleApiClient onConnectionFailed ->" + connectionResult.getErrorCode());
            if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) {
                Toast.makeText(activity.getApplicationContext(), "Google play service missing", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Google play service connect failed", Toast.LENGTH_SHORT).show();
            }

            if (resultCallback != null) {
                resultCallback.onFailure("");
            }
        }
    };
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {


        @Override
        public void onConnected(@Nullable Bundle bundle) {
            Logger2.log("32752", "GoogleApiClient onConnected");
            // Only coarse permission is checked; if it is not granted, nothing is reported and no
            // failure callback fires.
            if (ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (lastLocation != null) {
                    reportLocation(lastLocation);
                } else {
                    if (fusedLocationClient != null) {
                        // fusedLocationClient is only built when no last fix existed, so this
                        // branch needs startLocation to have created it.
                        fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
                    }
                }
            }
        }


        @Override
        public void onConnectionSuspended(int cause) {
            Logger2.log("32752", "GoogleApiClient onConnectionSuspended");
        }
    };

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // The result's last location can be null; the listener still receives it, and a new
            // LocationTask is started per result while a callback is set.
            Location location = locationResult.getLastLocation();
            Logger2.log("32752", location == null ? "location is null" : "location info -> " + location.getLatitude() + ":" + location.getLongitude());
            if (locationListener != null) {
                locationListener.onLocation(location);
            }
            if (resultCallback != null) {
                reportLocation(location);
            }
        }
    };

    private void initLocationClient(Activity act) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(act);
    }

    private void reportLocation(final Location location) {
        LocationTask reportLocationTask = new LocationTask(activity.getApplicationContext(), resultCallback);
        reportLocationTask.execute(location);
    }

    private LocationTask.FailureCallback resultCallback;

    public interface LocationListener {
        public void onLocation(Location location);
    }


    public LocationHelper(Activity activity) {
        this.activity = activity;
        buildClient();
    }

    private void buildClient() {
        // Built once in the constructor with both connection listeners and the location API, so
        // connect can run any time afterwards.
        googleApiClient =  new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks for a fix every 3000 ms, accepts them as often as every 1000 ms, at high accuracy.
     */
    private LocationRequest createLocationRequest(){
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * Disconnecting first makes onConnected run again, so a second connect re-reports or
     * re-requests a location.
     */
    public void connect() {
        if(googleApiClient.isConnected()){
            googleApiClient.disconnect();
        }
        googleApiClient.connect();
    }

    /**
     * Listener and callback are stored before connect because the connection and location
     * callbacks read them.
     */
    public void startLocation(LocationListener listener, LocationTask.FailureCallback failureCallback) {
        this.locationListener = listener;
        this.resultCallback = failureCallback;

        lastLocation = getLastKnownLocation(activity);
        if (lastLocation == null) {
            initLocationClient(activity);
        }
        connect();
    }


    /**
     * A plain bounding box: longitude outside 72.004–137.8347 or latitude outside 0.8293–55.8271
     * gives true. For example, (116.4, 39.9) gives false and (2.35, 48.85) gives true.
     */
    public static boolean isOutOfChina(double lon, double lat) {
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }
        return false;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    /**
     * True when either the network or the GPS provider is enabled; a missing LocationManager
     * counts as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null)
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        else
            return false;
    }

    /**
     * A null newLoc returns true; otherwise oldLoc must be non-null, since it is dereferenced.
     */
    public static boolean shouldUpdateLocation(Location oldLoc, Location newLoc) {
        boolean shouldUpdate = true;

        if (newLoc != null) {
            // Speed is in metres per second, so multiplying by 3.6 gives km/h.
            double oldSpeed = oldLoc.getSpeed() * 3.6;
            double distI = oldLoc.distanceTo(newLoc);
            // The bearing difference is folded into 0–180: bearings 350 and 10 give 340, then 360
            // − 340 = 20.
            double courseI = Math.abs(newLoc.getBearing() - oldLoc.getBearing());
            if (courseI > 180) {
                courseI = 360 - courseI;
            }
            // A stationary old fix (speed 0) never updates. At 18 km/h, a 5 m move updates only if
            // the course changed by more than 10°, a 50 m move always updates, and distances of
            // exactly 10 or 100 m fall through to false.
            if (oldSpeed != 0) {
                if (oldSpeed < 35 && distI > 3 && distI < 10) {
                    shouldUpdate = courseI > 10;
                } else if(oldSpeed < 40 && distI > 10 && distI < 100){
                    shouldUpdate = true;
                } else if(oldSpeed < 50 && distI > 10 && distI < 100){
                    shouldUpdate = true;
                } else if(oldSpeed < 60 && distI > 10 && distI < 100){
                    shouldUpdate = true;
                } else if(oldSpeed < 9999 && distI > 100){
                    shouldUpdate = true;
                } else {
                    shouldUpdate = false;
                }
            } else {
                shouldUpdate = false;
            }
        }
        return shouldUpdate;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null)
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        else
            return false;
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses the platform LocationManager only, picking the best enabled provider for coarse,
     * low-power fixes; no provider or a SecurityException yields null.
     */
    public static Location getLastKnownLocation(Context context) {
        Location currentLocation =  null;
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            LocationManager service = (LocationManager)  context.getSystemService(Context.LOCATION_SERVICE);
            if(service != null){
                String provider = service.getBestProvider(criteria, true);
                // getBestProvider is called with enabledOnly true, so a disabled provider is never
                // chosen.
                currentLocation = TextUtils.isEmpty(provider)? null: service.getLastKnownLocation(provider);
            }
            Logger2.log("32752",currentLocation == null? "getGpsInfo by provider not worked"
                    : "getBestProvider worked! -> Longitude: " + currentLocation.getLongitude() + " & Latitude: " + currentLocation.getLatitude());

        }catch (SecurityException ee){
            ee.printStackTrace();
        }
        return currentLocation;
    }

    public void stopLocationUpdates() {
        // The fused client exists only if startLocation found no last fix, hence the null check.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    public void release() {
        // Updates are removed before locationCallback is cleared, because removal needs the same
        // callback object that was registered.
        stopLocationUpdates();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if (locationCallback != null) {
            locationCallback = null;
        }
        if (resultCallback != null) {
            resultCallback = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }
    }

    /**
     * Splits decimal degrees into degrees, minutes and seconds: 39.9042 gives 39°, 0.9042 × 60 =
     * 54.252 → 54′, 0.252 × 60 = 15.12″, so "39°54′15.12″".
     */
    public static String formatDegrees(double degree) {
        double floorDegree = Math.floor(degree);
        double minDegree = (degree - floorDegree);
        minDegree = 60 * minDegree;

        double floorMinDegree = Math.floor(minDegree);
        double secondsDegree = minDegree - floorMinDegree;
        secondsDegree = 60 * secondsDegree;
        // "#.##" keeps at most two decimals of the seconds and drops trailing zeros, so 30.0
        // prints as "30".
        DecimalFormat df = new DecimalFormat("#.##");
        String statusStr = "";
        statusStr += (int) floorDegree + "\u00B0" + (int) floorMinDegree + "\u2032" + df.format(secondsDegree) + "\u2033";
        return statusStr;
    }

}
