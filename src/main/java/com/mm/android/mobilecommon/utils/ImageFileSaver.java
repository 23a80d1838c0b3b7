package com.mm.android.mobilecommon.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Saving a bitmap to a file, the last known position of the phone, and the Wi-Fi settings page.
 */
public class ImageFileSaver {

    /** Writes the bitmap as JPEG to path; false when it can't be written. */
    public static boolean save(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void gotoWifiSetting(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /** The newest last-known fix of any provider, or null. */
    @SuppressLint("MissingPermission")
    private static Location lastKnown(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        List<String> providers = lm.getProviders(true);
        for (String provider : providers) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    /** {latitude, longitude} of the last known position; zeros when there is none. */
    public static double[] getLocation(Context context) {
        Location l = lastKnown(context);
        return l == null ? new double[2] : new double[]{l.getLatitude(), l.getLongitude()};
    }

    /** {longitude, latitude} of the last known position; zeros when there is none. */
    public static double[] getLastLocation(Context context) {
        Location l = lastKnown(context);
        return l == null ? new double[2] : new double[]{l.getLongitude(), l.getLatitude()};
    }
}
