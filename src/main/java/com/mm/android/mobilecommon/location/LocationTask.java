/*
 * Reverse-geocodes the first given Location with an English-locale Geocoder on a background thread
 * and keeps the first address's country code. onPostExecute then calls onLocationResult with that
 * code, or onFailure with the error text kept from the background step; the default onFailure
 * reports an empty code.
 */
package com.mm.android.mobilecommon.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the country of a location (its ISO country code) in the background and reports it, or
 * the failure, on the main thread.
 */
public class LocationTask extends AsyncTask<Location, Void, String> {

    public interface FailureCallback {
        void onLocationResult(String countryCode);

        /** No country could be found; by default reported as an empty country code. */
        default void onFailure(String message) {
            onLocationResult("");
        }
    }

    private final Context context;
    private final FailureCallback callback;
    /**
     * Set in the background and read in onPostExecute; it stays empty when nothing was found
     * without an exception.
     */
    private String error = "";

    public LocationTask(Context context, FailureCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Location... locations) {
        // No argument or a null location gives null, which reaches onFailure with an empty
        // message.
        Location location = locations.length > 0 ? locations[0] : null;
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                // An address with no country code also yields null and so takes the failure path.
                return addresses.get(0).getCountryCode();
            }
        } catch (IOException | IllegalArgumentException e) {
            // IOException comes from a failed geocoder service, IllegalArgumentException from a
            // latitude or longitude out of range; a null message is kept as "".
            error = e.getMessage() == null ? "" : e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String countryCode) {
        if (callback == null) {
            return;
        }
        if (countryCode != null) {
            callback.onLocationResult(countryCode);
        } else {
            callback.onFailure(error);
        }
    }
}
