// Stand-in data shared by the camera-side stand-ins (NetSDK, the common login and talk layers, Easy4IpComponentApi), which can't be had here: the devices
// that answer on this machine, their login handles and what they hold. The devices are read from the data file of the cloud stand-in (the
// system property "standin.data", by default stubs/server/data.json): every device there with channels ("devices" and "bindableDevices")
// answers as a reachable camera, with its serial, its password ("cameraPassword", else "devicePassword"), its model, its channels, alarm
// inputs, version and upgrade, its Wi-Fi ("wifi") and the recordings on its SD card ("sdRecords"; a time "today HH:mm:ss" is of the day the
// data is read); "cloudRecords" give the size of a cloud recording.
package com.company.NetSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInDevices {
	public static final String USER = "admin";
	/** the data file the devices are read from */
	public static final String DATA = System.getProperty("standin.data", "stubs/server/data.json");

	/** serial -> number of channels */
	public static final Map<String, Integer> CHANNELS = new LinkedHashMap<>();
	/** serial -> the device as the data file holds it */
	public static final Map<String, JSONObject> DEVICES = new LinkedHashMap<>();
	/** when the data was read: its "today" */
	private static final long LOADED = System.currentTimeMillis();
	/** cloud record id -> its size in bytes */
	public static final Map<String, Long> CLOUD_RECORD_SIZES = new LinkedHashMap<>();

	static {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
			for (String list : new String[]{"devices", "bindableDevices"}) {
				JSONArray devices = data.optJSONArray(list);
				for (int i = 0; devices != null && i < devices.length(); i++) {
					JSONObject device = devices.getJSONObject(i);
					if (device.has("channels")) {
						DEVICES.put(device.getString("deviceId"), device);
						CHANNELS.put(device.getString("deviceId"), device.getJSONArray("channels").length());
					}
				}
			}
			JSONArray records = data.optJSONArray("cloudRecords");
			for (int i = 0; records != null && i < records.length(); i++) {
				CLOUD_RECORD_SIZES.put(records.getJSONObject(i).getString("recordId"), records.getJSONObject(i).optLong("size"));
			}
		} catch (IOException | JSONException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** serial -> the PTZ commands the camera carried out, oldest first: "channel:command" plus ":stop" for a stop */
	public static final Map<String, java.util.List<String>> PTZ_COMMANDS = new java.util.concurrent.ConcurrentHashMap<>();

	private static final Map<String, String> PASSWORDS = new LinkedHashMap<>();
	private static final Map<String, String> VERSIONS = new LinkedHashMap<>();
	private static final Map<Long, String> HANDLES = new LinkedHashMap<>();
	private static long nextHandle = 0x1000;
	private static int lastError;

	/** login errors as the device reports them: no such device, a wrong password (the app's ErrorCodes read 201 as this) */
	public static final int NO_DEVICE = 1;
	public static final int WRONG_PASSWORD = 201;

	private StandInDevices() {
	}

	public static boolean exists(String sn) {
		return sn != null && CHANNELS.containsKey(sn);
	}

	/** a text field of the device's data, "" when it has none */
	public static String field(String sn, String name) {
		JSONObject device = DEVICES.get(sn);
		return device == null ? "" : device.optString(name, "");
	}

	/** an object field of the device's data, or null */
	public static JSONObject object(String sn, String name) {
		JSONObject device = DEVICES.get(sn);
		return device == null ? null : device.optJSONObject(name);
	}

	/** logs in; gives a handle, or 0 with {@link #getLastError()} set ({@link #NO_DEVICE}, {@link #WRONG_PASSWORD}). */
	public static synchronized long login(String sn, String user, String password) {
		if (!exists(sn)) {
			lastError = NO_DEVICE;
			return 0;
		}
		if (password != null && !getPassword(sn).equals(password)) {
			lastError = WRONG_PASSWORD;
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
		if (password == null) {
			password = field(sn, "cameraPassword").isEmpty() ? field(sn, "devicePassword") : field(sn, "cameraPassword");
		}
		return password;
	}

	public static synchronized void setPassword(String sn, String password) {
		PASSWORDS.put(sn, password);
	}

	/** the firmware version the device runs */
	public static synchronized String getVersion(String sn) {
		String version = VERSIONS.get(sn);
		return version == null ? field(sn, "version") : version;
	}

	public static synchronized void setVersion(String sn, String version) {
		VERSIONS.put(sn, version);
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

	/** a time of the data ("yyyy-MM-dd HH:mm:ss", or "today HH:mm:ss") in milliseconds */
	private static long millis(String time) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(LOADED));
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.startsWith("today") ? today + time.substring(5) : time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}

	/** the device's SD-card recordings between two local times (milliseconds), as {start ms, end ms, type} */
	public static List<long[]> records(String sn, long from, long to) {
		List<long[]> out = new ArrayList<>();
		JSONObject device = DEVICES.get(sn);
		JSONArray records = device == null ? null : device.optJSONArray("sdRecords");
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject r = records.optJSONObject(i);
			long start = millis(r.optString("begin"));
			long end = millis(r.optString("end"));
			if (end > from && start < to) {
				out.add(new long[]{start, end, r.optInt("type")});
			}
		}
		return out;
	}
}
