// Stand-in data shared by the camera-side stand-ins (NetSDK, the common login and talk layers, Easy4IpComponentApi), which can't be had here: the devices
// that answer on this machine, with the serials of the cloud stand-in's data, their password, their login handles and the
// recordings on their SD cards.
package com.company.NetSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class StandInDevices {
	public static final String USER = "admin";
	public static final String PASSWORD = "admin123";

	/** serial -> number of channels */
	public static final Map<String, Integer> CHANNELS = new LinkedHashMap<>();
	/** serial -> device class */
	public static final Map<String, String> TYPES = new LinkedHashMap<>();

	static {
		CHANNELS.put("DEV0000000001", 1);
		TYPES.put("DEV0000000001", "IPC");
		CHANNELS.put("DEV0000000002", 1);
		TYPES.put("DEV0000000002", "DB");
		CHANNELS.put("GW00000000001", 1);
		TYPES.put("GW00000000001", "GW");
		CHANNELS.put("DEV0000000003", 1);
		TYPES.put("DEV0000000003", "IPC");
		CHANNELS.put("DEV0000000004", 1);
		TYPES.put("DEV0000000004", "IPC");
		CHANNELS.put("DEV0000000007", 1);
		TYPES.put("DEV0000000007", "IPC");
	}

	/** serial -> the PTZ commands the camera carried out, oldest first: "channel:command" plus ":stop" for a stop */
	public static final Map<String, java.util.List<String>> PTZ_COMMANDS = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Recordings on each SD card, the same every day: {start second of day, end second of day, record type}
	 * (type 0 = regular, 2 = motion alarm).
	 */
	public static final int[][] DAILY_RECORDS = {
			{8 * 3600, 8 * 3600 + 600, 2},
			{12 * 3600, 12 * 3600 + 1800, 0},
			{18 * 3600 + 900, 18 * 3600 + 1200, 2},
	};

	private static final Map<String, String> PASSWORDS = new LinkedHashMap<>();
	private static final Map<Long, String> HANDLES = new LinkedHashMap<>();
	private static long nextHandle = 0x1000;
	private static int lastError;

	private StandInDevices() {
	}

	public static boolean exists(String sn) {
		return sn != null && CHANNELS.containsKey(sn);
	}

	/** logs in; gives a handle, or 0 with {@link #getLastError()} set (1 = no such device, 2 = wrong password). */
	public static synchronized long login(String sn, String user, String password) {
		if (!exists(sn)) {
			lastError = 1;
			return 0;
		}
		if (password != null && !getPassword(sn).equals(password)) {
			lastError = 2;
			return 0;
		}
		for (Map.Entry<Long, String> e : HANDLES.entrySet()) {
			if (e.getValue().equals(sn)) {
				lastError = 0;
				return e.getKey();
			}
		}
		long handle = nextHandle++;
		HANDLES.put(handle, sn);
		lastError = 0;
		return handle;
	}

	public static synchronized String getPassword(String sn) {
		String password = PASSWORDS.get(sn);
		return password == null ? PASSWORD : password;
	}

	public static synchronized void setPassword(String sn, String password) {
		PASSWORDS.put(sn, password);
	}

	public static synchronized void logout(String sn) {
		HANDLES.values().remove(sn);
	}

	public static synchronized List<String> loggedIn() {
		return new ArrayList<>(HANDLES.values());
	}

	/** the serial a handle was given for, or null */
	public static synchronized String serialOf(long handle) {
		return HANDLES.get(handle);
	}

	public static synchronized int getLastError() {
		return lastError;
	}

	public static synchronized void setLastError(int error) {
		lastError = error;
	}

	/** the recordings between two local times (milliseconds), as {start ms, end ms, type} */
	public static List<long[]> records(long from, long to) {
		List<long[]> out = new ArrayList<>();
		Calendar day = Calendar.getInstance(TimeZone.getDefault());
		day.setTimeInMillis(from);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		while (day.getTimeInMillis() <= to) {
			for (int[] r : DAILY_RECORDS) {
				long start = day.getTimeInMillis() + r[0] * 1000L;
				long end = day.getTimeInMillis() + r[1] * 1000L;
				if (end > from && start < to) {
					out.add(new long[]{start, end, r[2]});
				}
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out;
	}
}
