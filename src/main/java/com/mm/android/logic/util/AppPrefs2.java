/*
 * Stores the app's settings in one private SharedPreferences file, opened by init, which must run
 * before any other call; until then every setter does nothing and every getter returns its
 * fallback value. Global values such as server addresses, the log switch and fingerprint state use
 * fixed keys. Per-device values build their keys from the device serial, mostly as
 * serial_channel_suffix. Each save method has a get or has method that rebuilds the same key, so a
 * change to a key format must be made on both sides. Most per-device writes use the synchronous
 * commit, and the rest use apply.
 */
package com.mm.android.logic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.params.ServiceAddressInfo;

public class AppPrefs2 {
    /**
     * Keys for the server address fields; saveServiceAddress writes them and loadServiceAddress
     * reads them back, so the two lists must name the same keys.
     */
    private static final String KEY_UAD_ADDR = "UADAddr";
    private static final String KEY_VQS_ADDR = "VQSAddr";
    private static final String KEY_FAQ_ADDR = "FAQAddr";

    private static final String KEY_CFS_ADDR = "CFSAddr";
    private static final String KEY_CS_ADDR = "CSAddr";
    private static final String KEY_AS_ADDR = "ASAddr";
    private static final String KEY_VIEW_WEB_ADDR = "ViewWeb_Addr";
    private static final String KEY_SHARE_WEB_ADDR = "ShareWeb_Addr";
    private static final String KEY_USV_ADDR = "USV_Addr";
    private static final String KEY_MSSLB_ADDR = "MSSLB_Addr";
    private static final String KEY_IFTTT_ADDR = "IFTTT_Addr";
    private static final String KEY_MTSLB_ADDR = "MTSLB_Addr";
    private static final String KEY_SAAS_ADDR = "SAAS_Addr";
    private static final String KEY_DUS_ADDR = "DUS_Addr";
    private static final String KEY_EPNS_ADDR = "EPNS_Addr";
    public static final String KEY_OS = "os";
    public static final String KEY_APP_VER = "appver";
    private static final String KEY_PHONE_ID_SENT = "isPhoneIDSend";
    private static final String KEY_LOG_ENABLE = "logEnable";
    private static final String KEY_IS_FIRST_LOGIN = "isfirstlogin";
    private static final String KEY_IS_FIRST_SHOW_TIPS = "isfirstshowtips";
    private static final String KEY_CLOUD_VIDEO_DATA = "cloudVideoData";

    /**
     * Suffixes appended after the serial (and usually the channel) in per-device keys; in this
     * class KEY_MTS is only removed, in clearDeviceSettings.
     */
    public static final String KEY_SMART_TRACK = "smartTrack";
    public static final String KEY_SMART_TRACK_CAP = "SmartTrack";
    public static final String KEY_BREATHING_LIGHT = "breathingLight";
    public static final String KEY_HUMAN_DETECT = "humanDetect";
    public static final String KEY_HEADER_DETECT_CAP = "HeaderDetect";
    public static final String KEY_HEADER_DETECT = "headerDetect";
    public static final String KEY_MTS = "MTS";
    public static final String KEY_MT = "MT";
    public static final String KEY_FINAL_URL = "finalUrl";
    public static final String KEY_LIVE_TIME = "liveTime";
    public static final String KEY_ALARM_LOCAL = "alarmLocal";
    public static final String KEY_PTZ = "PTZ";
    public static final String KEY_PIR = "PIR";

    public static final String KEY_LOCAL_STORAGE_ENABLE = "localStorageEnable";

    /**
     * Fingerprint status values; STATUS_NONE has the same value (-1) that getFingerprintStatus
     * returns before init, and STATUS_DISABLED is its default once the file is open.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    private static final String KEY_FINGERPRINT_STATUS = "fingerprintStatus";

    private static final String KEY_FINGERPRINT_ABILITY = "fingerprintAbility";

    private static final String KEY_FINGERPRINT_AUTH_ERROR = "fingerprintAuthenticateError";

    private static final String KEY_DIALOG_FRAGMENT_FLAG = "dialogFragmentFlag";

    private static final String KEY_FIRST_IN_MAIN = "firstInMainActivity";

    public static final String KEY_LAST_TOKEN = "lastToken";

    private static final String KEY_FIRST_LOGIN = "first_login";

    private static final String KEY_WHITE_LIGHT_BRIGHTNESS = "whiteLightBrightness";

    private static final String KEY_SIREN_DURATION = "sirenDurationValue";

    private static final String KEY_LINKAGE_WHITE_LIGHT_ENABLE = "linkageWhiteLightEnable";

    private static final String KEY_LINKAGE_SIREN_ENABLE = "linkageSirenEnable";

    public static final String KEY_DETECTION_STALL = "DetectionStall";

    /**
     * Shared handle for every method; it stays null until init, and each method checks it before
     * touching storage.
     */
    private static SharedPreferences PREFS = null;

    /**
     * Calling this again replaces the handle, so later reads and writes use the file opened
     * through the newest context.
     */
    public static void init(Context context) {
        PREFS = context.getSharedPreferences("Easy4ip", Context.MODE_PRIVATE);
    }

    /**
     * Does nothing before init or for a null info object; otherwise it writes all fields in one
     * editor so they are applied together.
     */
    public static void saveServiceAddress(ServiceAddressInfo addressInfo) {
        if (PREFS != null && addressInfo != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putString(KEY_UAD_ADDR, addressInfo.getUAD_Addr());
            editor.putString(KEY_VQS_ADDR, addressInfo.getVQS_Addr());
            editor.putString(KEY_FAQ_ADDR, addressInfo.getFAQ_Addr());

            editor.putString(KEY_CFS_ADDR, addressInfo.getCFS_Addr());
            editor.putString(KEY_CS_ADDR, addressInfo.getCS_Addr());
            editor.putString(KEY_AS_ADDR, addressInfo.getAS_Addr());
            editor.putString(KEY_VIEW_WEB_ADDR, addressInfo.getViewWeb_Addr());
            editor.putString(KEY_SHARE_WEB_ADDR, addressInfo.getShareWeb_Addr());
            editor.putString(KEY_USV_ADDR, addressInfo.getUSV_Addr());
            editor.putString(KEY_MSSLB_ADDR, addressInfo.getMSSLB_Addr());
            editor.putString(KEY_MTSLB_ADDR, addressInfo.getMTSLB_Addr());

            editor.putString(KEY_IFTTT_ADDR, addressInfo.getIFTTT_Addr());
            editor.putString(KEY_SAAS_ADDR, addressInfo.getSAAS_Addr());

            String dusAddr;
            String httpsDusAdde = addressInfo.getHTTPS_DUS_Addr();
            if (httpsDusAdde != null && httpsDusAdde.length() != 0) {
                dusAddr = addressInfo.getHTTPS_DUS_Addr();
            } else {
                dusAddr = addressInfo.getDUS_Addr();
            }
            editor.putString(KEY_DUS_ADDR, dusAddr);
            editor.putString(KEY_EPNS_ADDR, addressInfo.getEPNS_Addr());
            // apply writes in the background, so a loadServiceAddress straight after this call
            // still sees the new values through the in-memory preferences.
            editor.apply();
        }

    }

    /**
     * Always returns a new object; before init every field keeps the constructor's value, and
     * afterwards any missing key reads as an empty string.
     */
    public static ServiceAddressInfo loadServiceAddress() {
        ServiceAddressInfo addressInfo = new ServiceAddressInfo();
        if (PREFS != null) {
            addressInfo.setUAD_Addr(PREFS.getString(KEY_UAD_ADDR, ""));
            addressInfo.setVQS_Addr(PREFS.getString(KEY_VQS_ADDR, ""));
            addressInfo.setFAQ_Addr(PREFS.getString(KEY_FAQ_ADDR, ""));
            addressInfo.setCFS_Addr(PREFS.getString(KEY_CFS_ADDR, ""));
            addressInfo.setCS_Addr(PREFS.getString(KEY_CS_ADDR, ""));
            addressInfo.setAS_Addr(PREFS.getString(KEY_AS_ADDR, ""));
            addressInfo.setViewWeb_Addr(PREFS.getString(KEY_VIEW_WEB_ADDR, ""));
            addressInfo.setShareWeb_Addr(PREFS.getString(KEY_SHARE_WEB_ADDR, ""));
            addressInfo.setUSV_Addr(PREFS.getString(KEY_USV_ADDR, ""));
            addressInfo.setMSSLB_Addr(PREFS.getString(KEY_MSSLB_ADDR, ""));
            addressInfo.setMTSLB_Addr(PREFS.getString(KEY_MTSLB_ADDR, ""));
            // This key holds whichever DUS address saveServiceAddress chose, so the HTTPS variant
            // comes back through setDUS_Addr and no HTTPS field is set here.
            addressInfo.setDUS_Addr(PREFS.getString(KEY_DUS_ADDR, ""));
            addressInfo.setEPNS_Addr(PREFS.getString(KEY_EPNS_ADDR, ""));
            addressInfo.setIFTTT_Addr(PREFS.getString(KEY_IFTTT_ADDR, ""));
            addressInfo.setSAAS_Addr(PREFS.getString(KEY_SAAS_ADDR, ""));
        }
        return addressInfo;
    }

    /**
     * Returns null until init has run.
     */
    public static SharedPreferences getPreferences() {
        return PREFS;
    }

    public static boolean isLogEnable() {
        return PREFS != null && PREFS.getBoolean(KEY_LOG_ENABLE, false);
    }

    public static void setLogEnable(boolean enable) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(KEY_LOG_ENABLE, enable);
            editor.apply();
        }
    }

    /**
     * The key is key and uuid joined with no separator, so "a"+"bc" and "ab"+"c" produce the same
     * key "abc".
     */
    public static void saveBooleanByKey(String key, String uuid, boolean bool) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(key + uuid, bool);
            editor.apply();
        }
    }

    /**
     * An unset key, or a call before init, yields true, so callers see features as on until a
     * false is saved.
     */
    public static boolean getBooleanByKey(String key, String uuid) {
        return PREFS == null || PREFS.getBoolean(key + uuid, true);
    }

    /**
     * Key is serial_breathingLight; hasBreathingLight and getBreathingLight read the same key.
     */
    public static void saveBreathingLight(String deviceSN, boolean breathingLight) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + "_" + KEY_BREATHING_LIGHT, breathingLight);
            editor.commit();
        }
    }

    /**
     * Key is serial_channel_smartTrack, e.g. serial "SN1" channel 0 gives "SN1_0_smartTrack";
     * clearDeviceSettings removes it for each channel.
     */
    public static void saveSmartTrack(String deviceSN, int channelId, boolean smartTrack) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + "_" + channelId + "_" + KEY_SMART_TRACK, smartTrack);
            editor.commit();
        }
    }

    /**
     * Stores the flag under serial_channel_PIR, which hasPir and getPir read.
     */
    public static void savePir(String deviceSN, int channelId, boolean smartTrack) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + "_" + channelId + "_" + KEY_PIR, smartTrack);
            editor.commit();
        }
    }

    public static void saveHumanDetect(String deviceSN, int channelId, boolean humanDetect) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + "_" + channelId + "_" + KEY_HUMAN_DETECT, humanDetect);
            editor.commit();
        }
    }

    /**
     * Key is serial_channel_finalUrl; removeFinalUrl and clearDeviceSettings remove it.
     */
    public static void saveFinalUrl(String deviceSN, int channelId, String finalUrl) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putString(deviceSN + "_" + channelId + "_" + KEY_FINAL_URL, finalUrl);
            editor.commit();
        }
    }

    /**
     * Key is serial_channel_liveTime; getLiveTime reads it with 0 as the fallback.
     */
    public static void saveLiveTime(String deviceSN, int channelId, long liveTime) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putLong(deviceSN + "_" + channelId + "_" + KEY_LIVE_TIME, liveTime);
            editor.commit();
        }
    }

    /**
     * Per-channel boolean under serial_channel_alarmLocal, distinct from the per-device int that
     * setAlarmLocal stores under serial_alarmLocal.
     */
    public static void saveAlarmLocal(String deviceSN, int channelId, boolean useAlarmLocal) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + "_" + channelId + "_" + KEY_ALARM_LOCAL, useAlarmLocal);
            editor.commit();
        }
    }

    /**
     * This int is the count clearDeviceSettings uses to decide how many serial_channel_alarmLocal
     * flags to remove.
     */
    public static void setAlarmLocal(String deviceSN, int value) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putInt(deviceSN + "_" + KEY_ALARM_LOCAL, value);
            editor.commit();
        }
    }

    /**
     * This key has no separators: serial "SN1" with channel 2 gives "SN12DetectionStall".
     */
    public static void saveDetectionStall(String deviceSN, int channelId, int detectionStall) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putInt(deviceSN + channelId + KEY_DETECTION_STALL, detectionStall);
            editor.apply();
        }
    }

    /**
     * The contains check skips creating and committing an editor when nothing is stored.
     */
    public static void removeLiveTime(String deviceSN, int channelId) {
        if (PREFS != null && PREFS.contains(deviceSN + "_" + channelId + "_" + KEY_LIVE_TIME)) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.remove(deviceSN + "_" + channelId + "_" + KEY_LIVE_TIME);
            editor.commit();
        }
    }

    public static void removeFinalUrl(String deviceSN, int channelId) {
        if (PREFS != null && PREFS.contains(deviceSN + "_" + channelId + "_" + KEY_FINAL_URL)) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.remove(deviceSN + "_" + channelId + "_" + KEY_FINAL_URL);
            editor.commit();
        }
    }

    /**
     * Removes four per-channel keys for every channel the device database reports, then the
     * alarm-local flags and the count that covers them, all in one commit.
     */
    public static void clearDeviceSettings(String deviceSN) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            // The device is looked up in DeviceDbManager, so the channel count comes from the
            // database and not from the stored keys.
            int channelCount = DeviceDbManager.getInstance().getDevice(deviceSN).getChannelCount();
            for (int i = 0; i < channelCount; i++) {
                editor.remove(deviceSN + "_" + i + "_" + KEY_MTS);
                editor.remove(deviceSN + "_" + i + "_" + KEY_FINAL_URL);
                editor.remove(deviceSN + "_" + i + "_" + KEY_SMART_TRACK);
                editor.remove(deviceSN + "_" + i + "_" + KEY_HUMAN_DETECT);
            }
            // getAlarmLocal reads the stored file, not this editor's pending edits, so removing
            // the count below does not cut the loop short; a count of 2 removes SN_0_alarmLocal
            // and SN_1_alarmLocal.
            for (int i = 0; i < getAlarmLocal(deviceSN); i++) {
                editor.remove(deviceSN + "_" + i + "_" + KEY_ALARM_LOCAL);
            }
            // Removed after the loop because the loop reads this value as its bound.
            editor.remove(deviceSN + "_" + KEY_ALARM_LOCAL);
            editor.commit();
        }
    }

    public static void saveOsAndAppVer(String os, String appVer) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putString(KEY_OS, os);
            editor.putString(KEY_APP_VER, appVer);
            editor.apply();
        }
    }

    /**
     * save <b>PhoneId is Sent</b> in SharedPreference
     */
    public static void setPhoneIdSend(boolean isPhoneIdSend) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(KEY_PHONE_ID_SENT, isPhoneIdSend);
            editor.apply();
        }
    }

    /**
     * check <b> PhoneId is Sent</b> from SharedPreference
     */
    public static boolean isPhoneIdSend() {
        return PREFS != null && PREFS.getBoolean(KEY_PHONE_ID_SENT, false);
    }

    /**
     * Lets callers tell an unset flag apart from a saved false, since getBreathingLight returns
     * false in both cases.
     */
    public static boolean hasBreathingLight(String deviceSN) {
        return PREFS != null && PREFS.contains(deviceSN + "_" + KEY_BREATHING_LIGHT);
    }

    public static boolean getBreathingLight(String deviceSN) {
        return PREFS != null && PREFS.getBoolean(deviceSN + "_" + KEY_BREATHING_LIGHT, false);
    }

    /**
     * Same unset-versus-false split for the per-channel smart-track flag.
     */
    public static boolean hasSmartTrack(String deviceSN, int channelId) {
        return PREFS != null && PREFS.contains(deviceSN + "_" + channelId + "_" + KEY_SMART_TRACK);
    }

    public static boolean getSmartTrack(String deviceSN, int channelId) {
        return PREFS != null && PREFS.getBoolean(deviceSN + "_" + channelId + "_" + KEY_SMART_TRACK, false);
    }

    public static boolean hasPir(String deviceSN, int channelId) {
        return PREFS != null && PREFS.contains(deviceSN + "_" + channelId + "_" + KEY_PIR);
    }

    public static boolean getPir(String deviceSN, int channelId) {
        return PREFS != null && PREFS.getBoolean(deviceSN + "_" + channelId + "_" + KEY_PIR, false);
    }

    public static boolean hasHumanDetect(String deviceSN, int channelId) {
        return PREFS != null && PREFS.contains(deviceSN + "_" + channelId + "_" + KEY_HUMAN_DETECT);
    }

    public static boolean getHumanDetect(String deviceSN, int channelId) {
        return PREFS != null && PREFS.getBoolean(deviceSN + "_" + channelId + "_" + KEY_HUMAN_DETECT, false);
    }

    /**
     * Returns 0 both before init and when no time has been saved.
     */
    public static long getLiveTime(String deviceSN, int channelId) {
        return PREFS == null ? 0 : PREFS.getLong(deviceSN + "_" + channelId + "_" + KEY_LIVE_TIME, 0L);
    }

    /**
     * Two fallbacks: -1 means the file is not open and -2 means nothing has been saved for this
     * serial and channel.
     */
    public static int getDetectionStall(String deviceSN, int channelId) {
        return PREFS == null ? -1 : PREFS.getInt(deviceSN + channelId + KEY_DETECTION_STALL, -2);
    }

    public static boolean hasAlarmLocal(String deviceSN) {
        return PREFS != null && PREFS.contains(deviceSN + "_" + KEY_ALARM_LOCAL);
    }

    /**
     * Returns 0 when unset, which makes the flag loop in clearDeviceSettings remove nothing.
     */
    public static int getAlarmLocal(String deviceSN) {
        return PREFS == null ? 0 : PREFS.getInt(deviceSN + "_" + KEY_ALARM_LOCAL, 0);
    }

    public static boolean getAlarmLocalFlag(String deviceSN, int channelId) {
        return PREFS != null && PREFS.getBoolean(deviceSN + "_" + channelId + "_" + KEY_ALARM_LOCAL, false);
    }

    public static void setFingerprintStatus(int status) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putInt(KEY_FINGERPRINT_STATUS, status);
            editor.commit();
        }
    }

    /**
     * Before init this returns -1 (STATUS_NONE); once the file is open, an unset status reads as
     * STATUS_DISABLED.
     */
    public static int getFingerprintStatus() {
        return PREFS == null ? -1 : PREFS.getInt(KEY_FINGERPRINT_STATUS, STATUS_DISABLED);
    }

    public static void setFingerprintAuthError(long authError) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putLong(KEY_FINGERPRINT_AUTH_ERROR, authError);
            editor.commit();
        }
    }

    public static long getFingerprintAuthError() {
        // Returns 0 both before init and when nothing has been saved.
        return PREFS == null ? 0 : PREFS.getLong(KEY_FINGERPRINT_AUTH_ERROR, 0);
    }

    public static void clearFingerprintStatus() {
        if (PREFS != null) {
            PREFS.edit().remove(KEY_FINGERPRINT_STATUS).commit();
        }
    }

    public static boolean isFingerprintAbility() {
        // The fallback expression evaluates to false because STATUS_DISABLED is 0, so an unset
        // ability reads as false.
        return PREFS == null ? false : PREFS.getBoolean(KEY_FINGERPRINT_ABILITY, STATUS_DISABLED == 0 ? false : true);
    }

    public static void clearFingerprintAbility() {
        if (PREFS != null) {
            PREFS.edit().remove(KEY_FINGERPRINT_ABILITY).commit();
        }
    }

    /**
     * deviceSN must not be null, because it is lowercased before use; this makes "ABC" and "abc"
     * share one token key.
     */
    public static String getLastToken(String deviceSN) {
        if (PREFS == null) {
            return "";
        }
        deviceSN = deviceSN.toLowerCase();
        return PREFS.getString(KEY_LAST_TOKEN + deviceSN, "");
    }

    public static void saveLastToken(String deviceSN, String token) {
        if (PREFS != null) {
            // Lowercased the same way getLastToken does, so that reads and writes meet on one key.
            deviceSN = deviceSN.toLowerCase();
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putString(KEY_LAST_TOKEN + deviceSN, token);
            editor.apply();
        }
    }

    /**
     * Returns "" before init and when nothing is stored; nothing in this class writes this key.
     */
    public static String getFirstLogin() {
        return PREFS == null ? "" : PREFS.getString(KEY_FIRST_LOGIN, "");
    }

    public static boolean clearFirstLogin() {
        // Returns commit's result, so false means either the file is not open or the write failed.
        return PREFS != null && PREFS.edit().remove(KEY_FIRST_LOGIN).commit();
    }

    public static int getWhiteLightBrightness(String deviceSN) {
        // -1 means no brightness has been saved, or the file is not open; the key is the serial
        // followed directly by the suffix.
        return PREFS != null ? PREFS.getInt(deviceSN + KEY_WHITE_LIGHT_BRIGHTNESS, -1) : -1;
    }

    public static void setWhiteLightBrightness(String deviceSN, int brightness) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putInt(deviceSN + KEY_WHITE_LIGHT_BRIGHTNESS, brightness);
            editor.apply();
        }
    }

    public static void saveLinkageWhiteLightEnable(String deviceSN, boolean enable) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + KEY_LINKAGE_WHITE_LIGHT_ENABLE, enable);
            editor.apply();
        }
    }

    public static boolean isLinkageWhiteLightEnable(String deviceSN) {
        // Defaults to true when unset or before init, so the linkage counts as enabled until false
        // is saved.
        return PREFS == null || PREFS.getBoolean(deviceSN + KEY_LINKAGE_WHITE_LIGHT_ENABLE, true);
    }

    public static void saveLinkageSirenEnable(String deviceSN, boolean enable) {
        if (PREFS != null) {
            SharedPreferences.Editor editor = PREFS.edit();
            editor.putBoolean(deviceSN + KEY_LINKAGE_SIREN_ENABLE, enable);
            editor.apply();
        }
    }

    public static boolean isLinkageSirenEnable(String deviceSN) {
        // Defaults to true when unset or before init, the same rule as the white-light linkage.
        return PREFS == null || PREFS.getBoolean(deviceSN + KEY_LINKAGE_SIREN_ENABLE, true);
    }
}
