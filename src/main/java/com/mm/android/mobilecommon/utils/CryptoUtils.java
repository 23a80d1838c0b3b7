package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Text encryption for device credentials and app data (AES through CryptoUtil, keyed by the device
 * id, or by the vendor key where no key is given), and a few text helpers.
 */
public class CryptoUtils {

    public static String encrypt(String text, String key) {
        return CryptoUtil.encrypt(text, key);
    }

    public static String decrypt(String text, String key) {
        return CryptoUtil.decrypt(text, key);
    }

    /** Decrypts app data encrypted with the vendor key. */
    public static String decrypt(String text) {
        return CryptoUtil.decrypt(text, CryptoUtil.VENDOR_KEY);
    }

    /**
     * An account password to send on register or reset: its lower-case MD5, the form the login
     * (AccountManager.loginWithLocation) sends it in, so the platform can check the next login.
     */
    public static String encryptPassword(String password) {
        return HashUtils.md5HexLower(password);
    }

    /** A device password, encrypted with the device id. */
    public static String encryptPassword(String password, String deviceId) {
        return CryptoUtil.encrypt(password, deviceId);
    }

    public static String encryptForDevice(String text, String deviceId) {
        return CryptoUtil.encrypt(text, deviceId);
    }

    /** The parts one after another; a null part is left out. */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The URL's host and port, as the SDKs take them (they add the scheme): trimmed, without scheme and trailing slash. */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.trim().replaceFirst("^[a-zA-Z]+://", "");
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Puts the filtered text back into the field when filtering changed it (cut to maxLength) and
     * moves the cursor to its end.
     */
    public static void applyFilteredText(int originalLength, String filtered, EditText editText, int maxLength) {
        if (filtered == null || editText == null) {
            return;
        }
        String text = filtered.length() > maxLength ? filtered.substring(0, maxLength) : filtered;
        if (text.length() != originalLength) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }
}
