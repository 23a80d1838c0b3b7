// Stand-in for com.company.NetSDK.INetSDK, which can't be had here: the camera's native device SDK (NetSDK). It answers as the
// stand-in devices (StandInDevices, read from the data file) would: calls on a login handle reach that device; its configs are kept
// as JSON per device, name and channel; its Wi-Fi, version and alarm inputs and its SD-card recordings are those of its data; PTZ and
// mode commands are accepted.
package com.company.NetSDK;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class INetSDK {
	/** NET_ERROR_INVALID_HANDLE */
	private static final int ERROR_INVALID_HANDLE = 0x80000004;
	/** NET_ERROR_PASSWORD (old password does not match) */
	private static final int ERROR_PASSWORD = 0x80000064;
	/** NET_RETURN_DATA_ERROR */
	private static final int ERROR_DATA = 0x80000015;
	/** NET_UNSUPPORTED */
	private static final int ERROR_UNSUPPORTED = 0x8000004f;

	private static final Gson GSON = new Gson();
	/** the configs a device keeps per channel: channel -1 asks for all its channels' */
	private static final Set<String> PER_CHANNEL = Set.of("Record", "MotionDetect", "VideoInOptions", "ChannelTitle");
	/** serial -> "name#channel" -> config JSON */
	private static final Map<String, Map<String, String>> CONFIGS = new HashMap<>();
	/** serial -> free MB on the SD card */
	private static final Map<String, Integer> DISK_FREE = new HashMap<>();
	private static final int DISK_VOLUME = 30000;
	private static final Set<Long> SEARCHES = new HashSet<>();
	private static long nextSearch = 1;
	private static NET_PARAM networkParam = new NET_PARAM();
	private static int lastError;

	private static final sun.misc.Unsafe UNSAFE;
	private static final long INTEGER_VALUE;

	static {
		try {
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			UNSAFE = (sun.misc.Unsafe) f.get(null);
			INTEGER_VALUE = UNSAFE.objectFieldOffset(Integer.class.getDeclaredField("value"));
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** writes an out value into the caller's Integer, as the native SDK does (never into a shared cached Integer) */
	private static void setOut(Integer out, int value) {
		if (out != null && out != Integer.valueOf(out.intValue())) {
			UNSAFE.putInt(out, INTEGER_VALUE, value);
		}
	}

	private static synchronized String device(long handle) {
		String sn = StandInDevices.serialOf(handle);
		lastError = sn == null ? ERROR_INVALID_HANDLE : 0;
		return sn;
	}

	private static synchronized boolean fail(int error) {
		lastError = error;
		return false;
	}

	public static synchronized int GetLastError() {
		return lastError;
	}

	/**
	 * The native SDK uses these network parameters for its connections to devices; this stub only
	 * stores them and nothing here reads them again, so wait and connect times have no effect.
	 */
	public static void SetNetworkParam(NET_PARAM param) {
		networkParam = param;
	}

	public static boolean SetOptimizeMode(int mode, Object param) {
		return true;
	}

	public static boolean LogOpen(LOG_SET_PRINT_INFO logInfo) {
		return true;
	}

	// ---- LAN search ----

	public static long StartSearchDevices(final CB_fSearchDevicesCB callback) {
		final long handle;
		synchronized (INetSDK.class) {
			handle = nextSearch++;
			SEARCHES.add(handle);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int host = 100;
				for (String sn : StandInDevices.CHANNELS.keySet()) {
					synchronized (INetSDK.class) {
						if (!SEARCHES.contains(handle)) {
							return;
						}
					}
					DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
					copy(sn, info.szSerialNo);
					copy("192.168.1." + host++, info.szIP);
					copy(StandInDevices.field(sn, "deviceModel"), info.szDeviceType);
					info.nPort = 37777;
					info.byInitStatus = 2;
					callback.invoke(info);
				}
			}
		}).start();
		return handle;
	}

	public static synchronized boolean StopSearchDevices(long handle) {
		return SEARCHES.remove(handle) || fail(ERROR_INVALID_HANDLE);
	}

	private static void copy(String value, byte[] dest) {
		byte[] bytes = value.getBytes();
		System.arraycopy(bytes, 0, dest, 0, Math.min(bytes.length, dest.length));
	}

	// ---- device state and control ----

	public static boolean QueryDevState(long handle, int type, Object state, int waitTime) {
		// waitTime is ignored here and in every other call of this stub: the answer comes at once
		// from the stub's tables, while the native SDK waits up to that long for the device to
		// reply.
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (type == 4 && state instanceof SDK_HARDDISK_STATE) {
			SDK_HARDDISK_STATE disks = (SDK_HARDDISK_STATE) state;
			disks.dwDiskNum = 1;
			disks.stDisks[0].dwVolume = DISK_VOLUME;
			disks.stDisks[0].dwFreeSpace = diskFree(sn);
			disks.stDisks[0].dwStatus = 1;
			return true;
		}
		return fail(ERROR_UNSUPPORTED);
	}

	private static synchronized int diskFree(String sn) {
		Integer free = DISK_FREE.get(sn);
		return free == null ? DISK_VOLUME * 2 / 3 : free;
	}

	/** type 2 = format the disk of the DISKCTRL_PARAM */
	public static boolean ControlDevice(long handle, int type, Object param, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (type == 2 && param instanceof DISKCTRL_PARAM) {
			synchronized (INetSDK.class) {
				DISK_FREE.put(sn, DISK_VOLUME);
			}
			return true;
		}
		return fail(ERROR_UNSUPPORTED);
	}

	public static boolean QueryIOControlState(long handle, int type, Object states, Integer count, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		// Only count is written, with the device's number of video channels from the data file;
		// states is left as the caller passed it, while the native SDK fills it with the states of
		// the device's inputs.
		setOut(count, StandInDevices.CHANNELS.get(sn));
		return true;
	}

	public static boolean SetDeviceMode(long handle, int mode, Object value) {
		return device(handle) != null;
	}

	public static boolean SDKPTZControl(long handle, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (channel >= 0 && channel < StandInDevices.CHANNELS.get(sn)) {
			StandInDevices.PTZ_COMMANDS.computeIfAbsent(sn, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
					.add(channel + ":" + command + (stop ? ":stop" : ""));
		}
		return channel >= 0 && channel < StandInDevices.CHANNELS.get(sn) || fail(ERROR_DATA);
	}

	public static boolean SetMobileSubscribe(long handle, NET_MOBILE_PUSH_NOTIFY config, Integer requestSerial, Integer errorCode,
			int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		setConfig(sn, "MobilePushNotification", 0, GSON.toJson(config));
		return true;
	}

	// ---- users ----

	private static final String[] RIGHTS = {"Monitor", "Replay", "Record", "Backup", "PTZ", "Talk", "Storage", "Account", "Config",
			"System", "AuthStoreCfg"};

	public static boolean QueryUserInfoNew(long handle, USER_MANAGE_INFO_NEW info, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		info.rightList = new OPR_RIGHT_NEW[RIGHTS.length];
		int[] all = new int[RIGHTS.length];
		for (int i = 0; i < RIGHTS.length; i++) {
			OPR_RIGHT_NEW right = new OPR_RIGHT_NEW();
			right.dwID = i + 1;
			right.name = RIGHTS[i].toCharArray();
			info.rightList[i] = right;
			all[i] = i + 1;
		}
		USER_INFO_NEW admin = new USER_INFO_NEW();
		admin.dwID = 1;
		admin.dwGroupID = 1;
		admin.name = StandInDevices.USER.toCharArray();
		admin.rights = all;
		info.userList = new USER_INFO_NEW[]{admin};
		return true;
	}

	/** type 6 = change the password of userOld (name, passWord) to userNew.passWord */
	public static boolean OperateUserInfoNew(long handle, int type, Object param, Object subParam, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (type != 6) {
			return fail(ERROR_UNSUPPORTED);
		}
		USER_INFO_NEW userNew = (USER_INFO_NEW) param;
		USER_INFO_NEW userOld = (USER_INFO_NEW) subParam;
		if (!StandInDevices.getPassword(sn).equals(new String(userOld.passWord).trim())) {
			return fail(ERROR_PASSWORD);
		}
		StandInDevices.setPassword(sn, new String(userNew.passWord).trim());
		return true;
	}

	// ---- configs ----

	private static synchronized String getConfig(String sn, String name, int channel) {
		Map<String, String> configs = CONFIGS.get(sn);
		return configs == null ? null : configs.get(name + "#" + channel);
	}

	private static synchronized void setConfig(String sn, String name, int channel, String json) {
		Map<String, String> configs = CONFIGS.get(sn);
		if (configs == null) {
			configs = new HashMap<>();
			CONFIGS.put(sn, configs);
		}
		configs.put(name + "#" + channel, json);
	}

	/** the config a device has before anyone sets it */
	private static Object defaultConfig(String sn, String name) {
		switch (name) {
			case "Record": {
				CFG_RECORD_INFO record = new CFG_RECORD_INFO();
				for (CFG_RECORD_INFO.CFG_TIME_SECTION[] day : record.stuTimeSection) {
					day[0].dwRecordMask = 0x07;
					day[0].nEndHour = 23;
					day[0].nEndMin = 59;
					day[0].nEndSec = 59;
				}
				return record;
			}
			case "MotionDetect":
				return new CFG_MOTION_INFO();
			case "VideoInOptions":
				return new CFG_VIDEO_IN_OPTIONS();
			case "WLan": {
				CFG_NETAPP_WLAN wlan = new CFG_NETAPP_WLAN();
				JSONObject wifi = StandInDevices.object(sn, "wifi");
				String current = wifi == null ? "" : wifi.optString("current");
				wlan.stuWlanInfo[0].bEnable = true;
				wlan.stuWlanInfo[0].bConnectEnable = !current.isEmpty();
				wlan.stuWlanInfo[0].bLinkEnable = !current.isEmpty();
				copy(current, wlan.stuWlanInfo[0].szSSID);
				return wlan;
			}
			case "ChannelTitle": {
				AV_CFG_ChannelName title = new AV_CFG_ChannelName();
				copy("Channel", title.szName);
				return title;
			}
			default:
				return null;
		}
	}

	private static boolean toBuffer(String json, char[] buffer, int bufferSize) {
		if (json.length() >= Math.min(buffer.length, bufferSize)) {
			return fail(ERROR_DATA);
		}
		json.getChars(0, json.length(), buffer, 0);
		buffer[json.length()] = 0;
		return true;
	}

	private static String fromBuffer(char[] buffer) {
		int end = 0;
		while (end < buffer.length && buffer[end] != 0) {
			end++;
		}
		return new String(buffer, 0, end);
	}

	public static boolean GetNewDevConfig(long handle, String name, int channel, char[] buffer, int bufferSize, Integer error,
			int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (channel == -1 && PER_CHANNEL.contains(name)) {
			// all channels: each channel's config, in channel order
			String[] all = new String[StandInDevices.CHANNELS.get(sn)];
			for (int i = 0; i < all.length; i++) {
				all[i] = config(sn, name, i);
			}
			return toBuffer("[" + String.join(",", all) + "]", buffer, bufferSize);
		}
		return toBuffer(config(sn, name, channel), buffer, bufferSize);
	}

	private static String config(String sn, String name, int channel) {
		String json = getConfig(sn, name, channel);
		if (json == null) {
			Object config = defaultConfig(sn, name);
			json = config == null ? "{}" : GSON.toJson(config);
		}
		return json;
	}

	public static boolean SetNewDevConfig(long handle, String name, int channel, char[] buffer, long bufferSize, Integer error,
			Integer restart, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		String json = fromBuffer(buffer);
		if ("WLan".equals(name) && !joins(sn, GSON.fromJson(json, CFG_NETAPP_WLAN.class).stuWlanInfo[0])) {
			return fail(ERROR_PASSWORD);
		}
		setConfig(sn, name, channel, json);
		return true;
	}

	/** a network of the device's data that is not open takes only the password its data gives it ("password") */
	private static boolean joins(String sn, CFG_NETAPP_WLAN.CFG_WLAN_INFO wlan) {
		JSONObject wifi = StandInDevices.object(sn, "wifi");
		JSONArray networks = wifi == null ? new JSONArray() : wifi.optJSONArray("networks");
		for (int i = 0; i < networks.length(); i++) {
			JSONObject network = networks.optJSONObject(i);
			if (network.optString("SSID").equals(new String(wlan.szSSID).trim()) && !"OPEN".equals(network.optString("auth"))) {
				return network.optString("password").equals(new String(wlan.szKeys[0]).trim());
			}
		}
		return true;
	}

	public static boolean QueryNewSystemInfo(long handle, String name, int channel, char[] buffer, Integer error, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		// the alarm capabilities, or the system's version
		String info = name != null && name.startsWith("alarm.")
				? "{\"AlarmInChannels\":" + StandInDevices.field(sn, "alarmInChannels") + ",\"AlarmOutChannels\":" + StandInDevices.field(sn, "alarmOutChannels") + "}"
				: "{\"Version\":\"" + StandInDevices.getVersion(sn) + "\"}";
		return toBuffer(info, buffer, buffer.length);
	}

	/** packs a config object into its JSON text */
	public static boolean PacketData(String name, Object config, char[] buffer, int bufferSize) {
		if (config == null) {
			return fail(ERROR_DATA);
		}
		return toBuffer(GSON.toJson(config), buffer, bufferSize);
	}

	/** parses the JSON text of a config into the given object (an array, one per channel, element by element) */
	public static boolean ParseData(String name, char[] buffer, Object config, Integer error) {
		if (config == null) {
			return fail(ERROR_DATA);
		}
		try {
			Object parsed = GSON.fromJson(fromBuffer(buffer), config.getClass());
			if (parsed == null) {
				return fail(ERROR_DATA);
			}
			if (config.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(config); i++) {
					copyFields(Array.get(parsed, i), Array.get(config, i));
				}
			} else {
				copyFields(parsed, config);
			}
		} catch (RuntimeException | IllegalAccessException e) {
			return fail(ERROR_DATA);
		}
		return true;
	}

	private static void copyFields(Object parsed, Object config) throws IllegalAccessException {
		for (Class<?> c = config.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(parsed);
				if (value != null || !field.getType().isPrimitive()) {
					field.set(config, value);
				}
			}
		}
	}

	/** command 88 = the Wi-Fi networks the device sees (SDKDEV_WLAN_DEVICE_LIST_EX in items[0]): its data's "wifi" networks */
	public static boolean GetDevConfig(long handle, int command, int channel, Object[] items, Integer error, int waitTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (command == 88 && items != null && items.length > 0 && items[0] instanceof SDKDEV_WLAN_DEVICE_LIST_EX) {
			SDKDEV_WLAN_DEVICE_LIST_EX list = (SDKDEV_WLAN_DEVICE_LIST_EX) items[0];
			JSONObject wifi = StandInDevices.object(sn, "wifi");
			JSONArray networks = wifi == null ? new JSONArray() : wifi.optJSONArray("networks");
			int n = Math.min(networks.length(), list.lstWlanDev.length);
			for (int i = 0; i < n; i++) {
				JSONObject network = networks.optJSONObject(i);
				boolean open = "OPEN".equals(network.optString("auth"));
				copy(network.optString("SSID"), list.lstWlanDev[i].szSSID);
				list.lstWlanDev[i].nRSSIQuality = network.optInt("rssi");
				list.lstWlanDev[i].byAuthMode = (byte) (open ? 0 : 5);
				list.lstWlanDev[i].byEncrAlgr = (byte) (open ? 0 : 2);
				list.lstWlanDev[i].byApConnected = (byte) (network.optString("SSID").equals(wifi.optString("current")) ? 1 : 0);
			}
			list.bWlanDevCount = (byte) n;
			return true;
		}
		return fail(ERROR_UNSUPPORTED);
	}

	// ---- records ----

	private static long toMillis(NET_TIME time) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
		return c.getTimeInMillis();
	}

	private static NET_TIME toNetTime(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		NET_TIME time = new NET_TIME();
		time.dwYear = c.get(Calendar.YEAR);
		time.dwMonth = c.get(Calendar.MONTH) + 1;
		time.dwDay = c.get(Calendar.DAY_OF_MONTH);
		time.dwHour = c.get(Calendar.HOUR_OF_DAY);
		time.dwMinute = c.get(Calendar.MINUTE);
		time.dwSecond = c.get(Calendar.SECOND);
		return time;
	}

	/**
	 * The recordings of a channel between two times (type 0 = all); fills files from index 0 and writes their number into count.
	 */
	public static boolean QueryRecordFile(long handle, int channel, int type, NET_TIME start, NET_TIME end, String cardId,
			NET_RECORDFILE_INFO[] files, Integer count, int waitTime, boolean byTime) {
		String sn = device(handle);
		if (sn == null) {
			return false;
		}
		if (channel < 0 || channel >= StandInDevices.CHANNELS.get(sn)) {
			return fail(ERROR_DATA);
		}
		long from = toMillis(start);
		long to = toMillis(end);
		List<long[]> records = StandInDevices.records(sn, Math.min(from, to), Math.max(from, to));
		int n = 0;
		for (long[] record : records) {
			if (n == files.length) {
				break;
			}
			if (type != 0 && record[2] != type) {
				continue;
			}
			NET_RECORDFILE_INFO file = files[n];
			file.ch = channel;
			file.starttime = toNetTime(record[0]);
			file.endtime = toNetTime(record[1]);
			file.nRecordFileType = (int) record[2];
			file.size = (int) ((record[1] - record[0]) / 1000 * 64);
			n++;
		}
		setOut(count, n);
		return true;
	}
}
