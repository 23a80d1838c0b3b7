/*
 * Reads and writes device settings in one SharedPreferences file named "oldDeviceModule", opened
 * lazily on first use. Every method opens the file if needed and then builds a key from the serial
 * and, where relevant, the channel number or the user id plus a suffix constant. Values written
 * through a key scheme are read back only through the same scheme, so per-channel and per-device
 * keys never collide.
 */
package com.mm.android.olddevicemodule.share.helper;

import android.content.SharedPreferences;

import com.mm.android.app.ProviderFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefsStore {

    /**
     * Shared by all methods; each one calls initPrefs while this is null, so no separate setup
     * call is needed but the app provider must already supply a context.
     */
    private static SharedPreferences prefs = null;
    private static final String KEY_DEVICE_ALARM_CONFIG = "deviceAlarmConfig";
    private static final String KEY_SHARED_DEVICE_COUNT = "sharedDeviceCount";
    private static final String KEY_DEVICE_ALARM_TYPES = "deviceAlarmTypes";
    public static final String KEY_ALARM_LOCAL = "alarmLocal";
    public static final String KEY_LOCAL_STORAGE_ENABLE = "localStorageEnable";
    public static final String KEY_HUMAN_DETECT = "humanDetect";
    public static final String KEY_PIR = "PIR";
    private static final String KEY_PHONE_ID_SENT = "isPhoneIDSend";

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static void initPrefs() {
        prefs = ProviderFactory.getAppProvider().getAppContext().getSharedPreferences("oldDeviceModule", 0);
    }

    /**
     * Keyed by serial and the current account's user id, so each account keeps its own count for
     * the same device; getSharedDeviceCount returns 0 when unset.
     */
    public static void saveSharedDeviceCount(String sn, int count) {
        if (prefs == null) {
            initPrefs();
        }
        String userId = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(sn + "_" + userId + KEY_SHARED_DEVICE_COUNT, count);
        editor.apply();
    }

    public static int getSharedDeviceCount(String sn) {
        if (prefs == null) {
            initPrefs();
        }
        String userId = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        return prefs.getInt(sn + "_" + userId + KEY_SHARED_DEVICE_COUNT, 0);
    }

    /**
     * Joins the types without quotes, e.g. ["VideoMotion","X"] is stored as "[VideoMotion,X]",
     * while a null or empty list stores "". getAlarmTypes reads the value back through JSONArray.
     */
    public static void saveAlarmTypes(String sn, int channelId, List<String> alarmTypes) {
        if (prefs == null) {
            initPrefs();
        }
        String typeString = "";
        if (alarmTypes != null && !alarmTypes.isEmpty()) {
            StringBuilder builder = new StringBuilder("[");
            for (String type : alarmTypes) {
                builder.append(type).append(",");
            }
            if (builder.length() != 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            typeString = builder.toString() + "]";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sn + "_" + channelId + KEY_DEVICE_ALARM_TYPES, typeString);
        editor.apply();
    }

    /**
     * Returns a new list every time; a missing key, an empty value or a JSONException all give an
     * empty list.
     */
    public static List<String> getAlarmTypes(String sn , int channelId) {
        if (prefs == null) {
            initPrefs();
        }
        String types = prefs.getString(sn + "_" + channelId + KEY_DEVICE_ALARM_TYPES, "");
        List<String> typeList = new ArrayList<>();
        if (types.length() > 0) {
            try {
                JSONArray array = new JSONArray(types);
                for (int i = 0; i < array.length(); i++) {
                    typeList.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return typeList;
    }

    /**
     * This key has no "_" between serial and suffix, unlike the per-channel keys.
     */
    public static void saveAlarmConfig(String sn, String value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sn + KEY_DEVICE_ALARM_CONFIG, value);
        editor.apply();
    }

    public static String getAlarmConfig(String sn) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getString(sn + KEY_DEVICE_ALARM_CONFIG, "");
    }

    /**
     * commit writes synchronously, unlike the apply calls elsewhere in this class.
     */
    public static void savePirEnabled(String sn, int channelId, boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sn + "_" + channelId + "_" + KEY_PIR, value);
        editor.commit();
    }

    public static void saveHumanDetect(String sn, int channelId, boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sn + "_" + channelId + "_" + KEY_HUMAN_DETECT, value);
        editor.commit();
    }

    /**
     * Tells an unset value apart from a stored false, which getHumanDetect cannot do because it
     * defaults to false.
     */
    public static boolean hasHumanDetect(String sn, int channelId) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.contains(sn + "_" + channelId + "_" + KEY_HUMAN_DETECT);
    }

    public static boolean getHumanDetect(String sn, int channelId) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getBoolean(sn + "_" + channelId + "_" + KEY_HUMAN_DETECT, false);
    }

    public static void saveAlarmLocal(String sn, int channelId, boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sn + "_" + channelId + "_" + KEY_ALARM_LOCAL, value);
        editor.commit();
    }

    /**
     * The int key "sn_alarmLocal" is separate from the per-channel boolean key
     * "sn_channel_alarmLocal", so the two never overwrite each other.
     */
    public static void setAlarmLocalValue(String sn, int value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(sn + "_" + KEY_ALARM_LOCAL, value);
        editor.commit();
    }

    public static int getAlarmLocal(String sn) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getInt(sn + "_" + KEY_ALARM_LOCAL, 0);
    }

    public static boolean hasAlarmLocal(String sn) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.contains(sn + "_" + KEY_ALARM_LOCAL);
    }

    public static boolean isAlarmLocal(String sn, int channelId) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getBoolean(sn + "_" + channelId + "_" + KEY_ALARM_LOCAL, false);
    }

    /**
     * Global flag with no serial or user in the key, so it is shared by every device and account
     * on the phone.
     */
    public static void setPhoneIdSent(boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_PHONE_ID_SENT, value);
        editor.apply();
    }

    public static boolean isPhoneIdSent() {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getBoolean(KEY_PHONE_ID_SENT, false);
    }
}
