/*
 * Maps known server error codes, given as strings, to integer type values kept in a parallel array
 * that shares indexes with CODE_NAMES.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

public class ErrorCodes {

	public static final int AUTH_FAILED = 401;
	public static final int LOGIN_FAILED = 1107;
	public static final int DEVICE_OFFLINE = 2004;
	public static final int SERVER_BUSY = 1112;
	public static final int TOKEN_EXPIRED = 11006;
	public static final int TOKEN_INVALID = 11007;
    public static final int REQUEST_TIMEOUT = 12000;
    public static final int SESSION_ERROR = 11010;
    public static final int PERMISSION_DENIED = 11012;
    public static final int ACCOUNT_LOCKED = 12001;
    public static final int ACCOUNT_DISABLED = 12002;

	private static String[] CODE_NAMES = new String[] { "401", "1107", "2004", "1112", "11006", "11007", "11010", "11012", "12000", "12001", "12002" };
	// type for each entry of CODE_NAMES, by index
	private static int[] CODE_TYPES = new int[] { 3, 2008, 13, 2027, 3, 3, 3, 3, 3, 13, 2027 };

	public static boolean containsType(int type) {
		for (int cType : CODE_TYPES) {
			if (type == cType) {
				return true;
			}
		}
		return false;
	}

	public static boolean isKnownCode(String code) {
		for (String cCode : CODE_NAMES) {
			if (TextUtils.equals(code, cCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Example: "1112" sits at index 3, so its type is 2027. A code that is not in the list leaves
	 * the index at 0 and returns 3, the type of "401", so isKnownCode is needed to tell the two
	 * apart.
	 */
	public static int getCodeType(String code) {
		int type=0;
		for(int i=0;i<CODE_NAMES.length;i++){
			if (TextUtils.equals(code, CODE_NAMES[i])) {
				type=i;
			}
		}
		return CODE_TYPES[type];
	}
}
