/*
 * Gives static access to one SharedPreferences file for account data such as the nickname, login
 * name, token and avatar details. init must run first. Until then, every method that checks prefs
 * returns "" or does nothing, while isImageUrlMissing and clearUserInfo have no such check.
 */
package com.mm.android.logic.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.easy4ip.dhcommonlib.utils.CryptoUtils;

public class AppPrefs {
	private static SharedPreferences prefs = null;

	public static void init(Context context, String prefsName) {
		// Mode 0 is MODE_PRIVATE, so only this app reads the file.
		prefs = context.getSharedPreferences(prefsName, 0);
	}

	public static void putValue(String key, String value) {
		if (prefs == null)
			return;
		// Keys are lower-cased here and in getValue, so putValue("nickName", x) writes "nickname",
		// which is a separate entry from the one setNickName uses.
		key = key.toLowerCase();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static String getValue(String key) {
		if (prefs == null)
			return "";
		key = key.toLowerCase();
		return prefs.getString(key, "");
	}

	public static void setNickName(String nickName) {
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		// Stored through CryptoUtils.encode; getNickName decodes it and skips the decode when
		// nothing is stored.
		editor.putString("nickName", CryptoUtils.encode(nickName));
		editor.apply();
	}

	public static String getNickName() {
		if (prefs == null)
			return "";
		String nickName = prefs.getString("nickName", "");
		if (nickName.length() == 0) {
			return "";
		}
		return CryptoUtils.decode(nickName);
	}

	public static void setLoginUserName(String userName) {
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("loginUserName", userName);
		editor.apply();
	}

	public static String getLoginUserName() {
		if (prefs == null)
			return "";
		return prefs.getString("loginUserName", "");
	}

	public static String getToken() {
		if (prefs == null)
			return "";
		return prefs.getString("token", "");
	}

	public static void markFirstLogin() {
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		// Stored as the string "True", not as a boolean, so readers compare the text from
		// getFirstLogin.
		editor.putString("first_login", "True");
		editor.apply();
	}

	public static String getFirstLogin() {
		if (prefs == null)
			return "";
		return prefs.getString("first_login", "");
	}

	public static String getCountry() {
		if (prefs == null)
			return "";
		return prefs.getString("country", "");
	}

	public static String getOldImageMd5() {
		if (prefs == null)
			return "";
		return prefs.getString("oldImageMD5", "");
	}

	public static String getNewImageMd5() {
		if (prefs == null)
			return "";
		return prefs.getString("newImageMD5", "");
	}

	public static String getImageUrl() {
		if (prefs == null)
			return "";
		return prefs.getString("imageUrl", "");
	}

	public static String getPreCountry() {
		if (prefs == null)
			return "";
		return prefs.getString("preCountry", "");
	}

	public static boolean isImageUrlMissing() {
		// Checks whether the key is present, not its value, so an imageUrl stored as "" still
		// counts as present.
		return !prefs.contains("imageUrl");
	}

	public static void clearUserInfo() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("nickName");
		editor.remove("country");
		editor.remove("newImageMD5");
		editor.remove("oldImageMD5");
		editor.remove("imageUrl");
		editor.remove("preCountry");
		// commit writes at once and blocks, unlike the apply used by the setters; the token is not
		// touched here.
		editor.commit();
	}

	public static void clearToken() {
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		// Writes "" instead of removing the key, and getToken reads that the same as a missing
		// key.
		editor.putString("token", "");
		editor.apply();
	}
}
