package com.lorreno.lcsdk.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Helpers of the player SDK.
 */
public class Utils {
	private static final AtomicLong LAST_UUID = new AtomicLong(System.currentTimeMillis());

	/** a new positive number for one play session (its decimal form is the player context) */
	public static long generateUUID() {
		return LAST_UUID.incrementAndGet();
	}

	/** true when any argument is null */
	public static boolean checkNUll(Object... params) {
		if (params == null) {
			return true;
		}
		for (Object param : params) {
			if (param == null) {
				return true;
			}
		}
		return false;
	}

	/** the prefix the slices of a cloud/HLS record are fetched under: the URL up to its last '/' */
	public static String generateSlicePrefix(int prefixType, String url) {
		if (url == null) {
			return null;
		}
		return url.substring(0, url.lastIndexOf('/') + 1);
	}
}
