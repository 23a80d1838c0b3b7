/*
 * Stores per-user settings in one SharedPreferences file named after the current user id:
 * initPrefs opens that file, and every getter and setter works on the shared static prefs field it
 * sets. Until initPrefs runs, prefs is null, so setters drop their values and getters return fixed
 * defaults (false, 5, 0, 1, "" or null). Most setters write with commit, which blocks until the
 * file is written, while the alarm-config and doorbell setters use apply, which writes in the
 * background. Per-device entries build their key from the device serial, as a prefix or suffix of
 * a fixed name.
 */
package com.mm.android.logic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.app.ProviderFactory;

import java.io.File;

public class AppPrefs {

    private static final String KEY_FLURRY_ENABLE = "flurryEnable";
    private static final String KEY_PTZ_STEP = "ptzStep";
    private static final String KEY_CAPTURE_MODE = "captureMode";
    private static final String KEY_PUSH_TIME = "pushTime";
    private static final String KEY_MSG_NOTIFY_TIME = "msgNotifyTime";
    private static final String KEY_DEVICE_ALARM_CONFIG = "deviceAlarmConfig";

    /**
     * Holds the prefs file name; initPrefs replaces this starting value with the user id.
     */
    private static String currentPrefsName = "Easy4ip";
    private static SharedPreferences prefs = null;

    public static void setPtzStep(int step) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_PTZ_STEP, step);
            editor.commit();
        }
    }

    /**
     * Moves the XML file behind an old prefs name to the new name inside the app's shared_prefs
     * folder, found as a sibling of the cache dir; FileUtils.renameFile does nothing when the old
     * file is missing and replaces any existing target.
     */
    private static void renamePrefsFile(Context context, String originPrefsName, String newPrefsName) {
        String parentPath = context.getCacheDir().getParentFile().getPath();
        String originPrefsPath = parentPath + File.separator + "shared_prefs" + File.separator + originPrefsName + ".xml";
        String newPrefsPath = parentPath + File.separator + "shared_prefs" + File.separator + newPrefsName + ".xml";
        File originPrefs = new File(originPrefsPath);
        File newPrefs = new File(newPrefsPath);
        FileUtils.renameFile(originPrefs, newPrefs);
    }

    public static void setMsgNotifyTime(String time) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_MSG_NOTIFY_TIME, time);
            editor.commit();
        }
    }

    /**
     * Call before any other accessor; the userName argument is the name of an older prefs file,
     * which is renamed to the user id so its settings carry over. The rename comes before
     * getSharedPreferences so the file opened there already holds the moved data.
     */
    public static void initPrefs(String userName, Context context) {
        currentPrefsName = String.valueOf(ProviderFactory.getUserProvider().getUserId());
        renamePrefsFile(context, userName, currentPrefsName);
        prefs = context.getSharedPreferences(currentPrefsName, Context.MODE_PRIVATE);
    }

    public static void setDeviceAlarmConfig(String deviceSn, String data) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            // Key is the serial followed by the fixed name, e.g. serial "AB12" gives
            // "AB12deviceAlarmConfig".
            editor.putString(deviceSn + KEY_DEVICE_ALARM_CONFIG, data);
            editor.apply();
        }
    }

    public static void setFlurryEnable(boolean enable) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_FLURRY_ENABLE, enable);
            editor.commit();
        }
    }

    public static boolean isFlurryEnable() {
        if (null != prefs) {
            return prefs.getBoolean(KEY_FLURRY_ENABLE, false);
        }

        return false;
    }


    public static int getPtzStep() {
        if (null != prefs) {
            // 5 is the step returned when nothing was stored.
            return prefs.getInt(KEY_PTZ_STEP, 5);
        }
        return 5;
    }

    public static String getDeviceAlarmConfig(String deviceSn) {
        if (null == prefs) {
            return "";
        }

        return prefs.getString(deviceSn + KEY_DEVICE_ALARM_CONFIG, "");
    }

    public static void setCaptureMode(int mode) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_CAPTURE_MODE, mode);
            editor.commit();
        }
    }

    private static final String KEY_DOORBELL_WIFI = "doorbell_wifi_";

    public static void setDoorbellWifi(String deviceSn, String ssid) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            // Key is the fixed prefix plus serial, e.g. "doorbell_wifi_AB12"; removeDoorbellWifi
            // and getDoorbellWifi build the same key.
            editor.putString(KEY_DOORBELL_WIFI + deviceSn, ssid);
            editor.apply();
        }
    }

    public static int getCaptureMode() {
        if (null != prefs) {
            return prefs.getInt(KEY_CAPTURE_MODE, 0);
        }
        return 0;
    }

    public static String getDoorbellWifi(String deviceSn) {
        if (null != prefs) {
            // null, not "", means no SSID is saved for this device.
            return prefs.getString(KEY_DOORBELL_WIFI + deviceSn, null);
        }
        return null;
    }

    /**
     * default : 1
     */
    public static void setPushTime(int time) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_PUSH_TIME, time);
            editor.commit();
        }
    }

    public static int getPushTime() {
        if (null != prefs) {
            // 1 is the default, matching the note on setPushTime.
            return prefs.getInt(KEY_PUSH_TIME, 1);
        }
        return 1;
    }

    public static void removeDoorbellWifi(String deviceSn) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(KEY_DOORBELL_WIFI + deviceSn);
            editor.apply();
        }
    }

    public static String getMsgNotifyTime() {
        if (null == prefs) {
            return "";
        }

        return prefs.getString(KEY_MSG_NOTIFY_TIME, "");
    }

}
