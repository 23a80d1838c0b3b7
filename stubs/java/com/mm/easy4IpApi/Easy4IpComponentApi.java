// Stand-in for com.mm.easy4IpApi.Easy4IpComponentApi, which can't be had here: the vendor's component SDK (native), which talks to
// the vendor's cloud about the devices. It answers its JSON calls plainly for the stand-in devices (StandInDevices, read from the data
// file): what a Set call stores, the matching Get call answers ({"Result": 20000, ...}); alarm inputs, cloud storage, versions,
// upgrades and reset codes are those of the device's data; a device it does not know answers {"Result": -1}. A device's rename is
// the platform's: it is sent to the cloud stand-in (the entry address and account the app gives the SDK), whose list shows it.
// AES calls use the key they are given (AES/ECB/PKCS5, Base64); no key of the vendor is known or invented here.
package com.mm.easy4IpApi;

import android.util.Base64;

import com.company.NetSDK.StandInDevices;
import com.lorreno.common.rest.client.TelberenClient_inside;
import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Easy4IpComponentApi {
	private static final int OK = 20000;
	private static final int NO_CRYPT_KEY = 40215;
	private static final int WRONG_CRYPT_KEY = 40216;
	private static final int UNKNOWN_DEVICE = -1;
	private static final Easy4IpComponentApi INSTANCE = new Easy4IpComponentApi();

	/** "serial/what/channel" -> stored JSON */
	private final Map<String, JSONObject> store = new HashMap<>();
	/** server name -> "host:port" */
	private final Map<String, String> servers = new HashMap<>();
	private final Map<String, String> upgrades = new HashMap<>();
	private int errorCode;
	private boolean useSSL;
	private String token;
	/** the platform's cloud ("http://host:port", the entry address) and the session's account and secret there */
	private String cloud;
	private String account;
	private String secret;
	private String clientInfo;
	private String userAgent;

	public static Easy4IpComponentApi instance() {
		return INSTANCE;
	}

	// ---- JSON helpers ----

	private static String result(int code) {
		return "{\"Result\":" + code + "}";
	}

	private static JSONObject parse(String json) {
		if (json == null) {
			return new JSONObject();
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private synchronized String answer(String sn, String what, String channel, JSONObject defaults) {
		if (!StandInDevices.exists(sn)) {
			errorCode = UNKNOWN_DEVICE;
			return result(UNKNOWN_DEVICE);
		}
		errorCode = 0;
		try {
			JSONObject out = defaults == null ? new JSONObject() : new JSONObject(defaults.toString());
			JSONObject stored = store.get(sn + "/" + what + "/" + channel);
			if (stored != null) {
				for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
					String key = keys.next();
					out.put(key, stored.get(key));
				}
			}
			out.put("Result", OK);
			return out.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized String keep(String sn, String what, String channel, JSONObject value) {
		if (!StandInDevices.exists(sn)) {
			errorCode = UNKNOWN_DEVICE;
			return result(UNKNOWN_DEVICE);
		}
		errorCode = 0;
		String key = sn + "/" + what + "/" + channel;
		JSONObject stored = store.get(key);
		if (stored == null) {
			store.put(key, value);
		} else {
			try {
				for (Iterator<String> keys = value.keys(); keys.hasNext(); ) {
					String k = keys.next();
					stored.put(k, value.get(k));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return result(OK);
	}

	private static JSONObject object(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	public synchronized int GetErrorCode() {
		return errorCode;
	}

	// ---- set-up of the SDK ----

	public void InitEasy4IpSDK(String tokenJson) {
		this.token = tokenJson;
		JSONObject server = parse(tokenJson);
		this.cloud = "http://" + server.optString("tokenSvrAddr") + ":" + server.optInt("tokenSvrPort");
	}

	public void SetToken(String user, String password, String clientSecret) {
		this.token = user;
		this.account = user;
		this.secret = clientSecret;
	}

	public void SetUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

	public void SetCaInfo(boolean exists, String caPath) {
	}

	public void SetClientInfo(String json) {
		this.clientInfo = json;
	}

	public void SetUserAgent(String json) {
		this.userAgent = json;
	}

	private void server(String name, String host, int port) {
		servers.put(name, host + ":" + port);
	}

	public void SetCfsSvrInfo(String host, int port) {
		server("cfs", host, port);
	}

	public void SetApsSvrInfo(String host, int port) {
		server("aps", host, port);
	}

	public void SetCSSvrInfo(String host, int port) {
		server("cs", host, port);
	}

	public void SetFaqSvrInfo(String host, int port) {
		server("faq", host, port);
	}

	public void SetVqsSvrInfo(String host, int port) {
		server("vqs", host, port);
	}

	public void SetUadSvrInfo(String host, int port) {
		server("uad", host, port);
	}

	public void SetWebSvrInfo(String host, int port) {
		server("web", host, port);
	}

	public void SetDusSvrInfo(String host, int port) {
		server("dus", host, port);
	}

	public void SetMssSvrInfo(String host, int port) {
		server("mss", host, port);
	}

	public void SetMtsSvrInfo(String host, int port) {
		server("mts", host, port);
	}

	public void SetUsvSvrInfo(String host, int port) {
		server("usv", host, port);
	}

	// ---- AES with the caller's key ----

	private static byte[] digest(String algorithm, String key) throws GeneralSecurityException {
		return MessageDigest.getInstance(algorithm).digest(key.getBytes(StandardCharsets.UTF_8));
	}

	private static String encrypt(byte[] key, String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** text that was not encrypted with this key (e.g. stored in the clear) is given back as it is */
	private static String decrypt(byte[] key, String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return text;
		}
	}

	public String AesEncrypt(String key, String text) {
		try {
			return encrypt(digest("MD5", key == null ? "" : key), text);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String AesDecrypt(String key, String text) {
		try {
			return decrypt(digest("MD5", key == null ? "" : key), text);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String AesEncrypt256(String key, String text) {
		try {
			return encrypt(digest("SHA-256", key == null ? "" : key), text);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String AesDecrypt256(String key, String text) {
		try {
			return decrypt(digest("SHA-256", key == null ? "" : key), text);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** timestamp, nonce and a sign (SHA-256 of appId, deviceId, timestamp and nonce) for a stream request */
	public String GenerateAuthorization(String appId, String deviceId) {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = UUID.randomUUID().toString();
		StringBuilder sign = new StringBuilder();
		try {
			for (byte b : digest("SHA-256", appId + deviceId + timestamp + nonce)) {
				sign.append(String.format("%02x", b));
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		return object("timestamp", timestamp, "nonce", nonce, "sign", sign.toString()).toString();
	}

	/** How many reset codes were sent. */
	public static volatile int resetRequests;

	/** a device's reset QR code ("resetQrCode" of its data) answers its security code; any other code is refused */
	public String ResetSecurityCode(String code, String resetKey, int type, String appKey, int version) {
		resetRequests++;
		for (String sn : StandInDevices.DEVICES.keySet()) {
			if (!StandInDevices.field(sn, "resetQrCode").isEmpty() && StandInDevices.field(sn, "resetQrCode").equals(code)) {
				return object("Success", true, "Data", StandInDevices.field(sn, "securityCode"), "ErrorCode", "").toString();
			}
		}
		return object("Success", false, "Data", "", "ErrorCode", "").toString();
	}

	// ---- account-side calls ----

	public synchronized String UserInfoModify(String json) {
		store.put("user/info/0", parse(json));
		return object("Result", OK, "Msg", "Success").toString();
	}

	public synchronized String UploadFeedback(String json) {
		store.put("feedback/" + System.nanoTime() + "/0", parse(json));
		return result(OK);
	}

	public synchronized String SetUserReceiveAlarm(String json) {
		store.put("user/alarm/0", parse(json));
		return result(OK);
	}

	public synchronized String UploadConfig(String json) {
		store.put("user/config/0", parse(json));
		return result(OK);
	}

	public synchronized String GetConfigContent(String json) {
		JSONObject stored = store.get("user/config/0");
		return object("Result", OK, "Content", stored == null ? "" : stored.toString()).toString();
	}

	// ---- device calls ----

	public int GetDevicePrivatePort(String sn) {
		return StandInDevices.exists(sn) ? 37777 : -1;
	}

	/** a new name ("DevName") is kept by the platform's cloud */
	public String ModifyDeviceInfo(String sn, String json) {
		JSONObject info = parse(json);
		return !info.has("DevName") || cloudRename(sn, info.optString("DevName")) ? keep(sn, "info", "", info) : result(UNKNOWN_DEVICE);
	}

	public String SetDeviceNameInfo(String sn, String json) {
		return keep(sn, "name", "", parse(json));
	}

	/** the cloud's rename of a device, signed in as the session's account; whether the cloud took it */
	private boolean cloudRename(String sn, String name) {
		TelberenClient_inside client = new TelberenClient_inside();
		client.setHost(cloud, 0);
		client.setAuth(account, secret);
		try {
			return client.request(new TelberenRequest_inside<Map<String, String>>("device.manager.DeviceNameModify",
					Map.of("deviceId", sn, "name", name), () -> new TelberenResponse_inside<Object>(Object.class) {}) {}, 10000).getCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	public String ModifyDevicePasswd(String sn, String json) {
		return keep(sn, "passwd", "", parse(json));
	}

	/** the time config last set, under "Content" as the device answers it */
	public String GetDeviceTimeInfo(String sn) {
		try {
			JSONObject out = new JSONObject(answer(sn, "time", "", null));
			JSONObject content = new JSONObject(out.toString());
			content.remove("Result");
			return out.put("Content", content).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String SetDeviceTimeInfo(String sn, String json) {
		return keep(sn, "time", "", parse(json));
	}

	public String GetDeviceTimeZone(String sn, String json) {
		return answer(sn, "timezone", "", null);
	}

	public String SetDeviceTimeZone(String sn, String areaName) {
		return keep(sn, "timezone", "", object("AreaName", areaName));
	}

	public String GetAlarmChannelNum(String sn, String json) {
		return answer(sn, "alarmnum", "", object("AlarmInChannels", Integer.parseInt("0" + StandInDevices.field(sn, "alarmInChannels"))));
	}

	public String GetDeviceAlarmRange(String sn, String channel, String json) {
		return answer(sn, "alarmrange", channel, object("row", 18, "column", 22, "region", ""));
	}

	public String SetDeviceAlarmRange(String sn, String channel, String json) {
		return keep(sn, "alarmrange", channel, parse(json));
	}

	public String GetDeviceAlarmChannelStatus(String sn, String json) {
		return answer(sn, "alarmstatus", "", null);
	}

	public String SetDeviceAlarmChannelStatus(String sn, String json) {
		return keep(sn, "alarmstatus", "", parse(json));
	}

	public String GetVideoDirection(String sn, String channel, String json) {
		return answer(sn, "direction", channel, object("direction", "normal"));
	}

	public String SetVideoDirection(String sn, String channel, String json) {
		return keep(sn, "direction", channel, parse(json));
	}

	public String GetDeviceAbilityStatus(String sn, String json) {
		return answer(sn, "ability", "", null);
	}

	public String SetDeviceAbilityStatus(String sn, String json) {
		return keep(sn, "ability", "", parse(json));
	}

	public String GetDeviceCapabilitySet(String sn, String channel, String json) {
		return answer(sn, "capability", channel, null);
	}

	public String GetAlarmPushConfig(String sn) {
		return answer(sn, "push", "", null);
	}

	public String SetAlarmPushConfig(String sn, String json) {
		return keep(sn, "push", "", parse(json));
	}

	public String UpdateDeviceImage(String sn, byte[] image, int length) {
		return keep(sn, "image", "", object("Length", length));
	}

	/** the cloud storage package of each channel whose data has a storage strategy */
	public String GetCloudPackage(String sn, int type, String json) {
		if (!StandInDevices.exists(sn)) {
			return result(UNKNOWN_DEVICE);
		}
		JSONArray channels = new JSONArray();
		JSONArray data = StandInDevices.DEVICES.get(sn).optJSONArray("channels");
		for (int i = 0; i < data.length(); i++) {
			String strategy = data.optJSONObject(i).optString("storageStrategyStatus", "notExist");
			if (!"notExist".equals(strategy)) {
				JSONArray packages = new JSONArray();
				packages.put(object("Condition", 1));
				channels.put(object("ChannelID", i, "Package", packages));
			}
		}
		return object("Result", OK, "Channels", channels).toString();
	}

	public synchronized String SetRecordCryptKey(String sn, String key) {
		return keep(sn, "cryptkey", "", object("Key", key));
	}

	/** json = {"CloudKey": md5 of the key, lower case} */
	public synchronized String CheckRecordCryptKey(String sn, String json) {
		if (!StandInDevices.exists(sn)) {
			return result(UNKNOWN_DEVICE);
		}
		JSONObject stored = store.get(sn + "/cryptkey/");
		if (stored == null) {
			return result(NO_CRYPT_KEY);
		}
		String given = parse(json).optString("CloudKey");
		try {
			StringBuilder md5 = new StringBuilder();
			for (byte b : digest("MD5", stored.optString("Key"))) {
				md5.append(String.format("%02x", b));
			}
			return result(md5.toString().equals(given) ? OK : WRONG_CRYPT_KEY);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- upgrade: a device runs the version of its data; its "upgradeInfo" is the firmware it may upgrade to ----

	/** the version a device may upgrade to, its own when its data offers none */
	private static String upgradeVersion(String sn) {
		JSONObject upgrade = StandInDevices.object(sn, "upgradeInfo");
		return upgrade == null ? StandInDevices.getVersion(sn) : upgrade.optString("version");
	}

	/** json = {"DeviceSN": [...], "isChannel": [...]} */
	public String getDeviceVersion(String json) {
		JSONArray devices = new JSONArray();
		JSONArray serials = parse(json).optJSONArray("DeviceSN");
		for (int i = 0; serials != null && i < serials.length(); i++) {
			String sn = serials.optString(i);
			if (StandInDevices.exists(sn)) {
				String version = StandInDevices.getVersion(sn);
				JSONObject upgrade = StandInDevices.object(sn, "upgradeInfo");
				boolean newer = upgradeVersion(sn).compareTo(version) > 0;
				devices.put(object("SN", sn, "Status", newer ? "upgradeable" : "latest", "SWVersion", version, "SoftBuild", version,
						"UpgradeVersion", newer ? upgradeVersion(sn) : "", "UpgradeBuild", upgradeVersion(sn),
						"UpgradeDescription", newer ? upgrade.optString("description") : "", "UpgradeUrl", newer ? upgrade.optString("packageUrl") : ""));
			}
		}
		return object("Msg", "Success", "Devices", devices).toString();
	}

	/** an upgrade the device accepts is done at once: it runs the version it was offered */
	private void upgrade(String sn) {
		upgrades.put(sn, "upgrading");
		StandInDevices.setVersion(sn, upgradeVersion(sn));
	}

	public synchronized String UpgradeDevice(String sn, String json) {
		if (!StandInDevices.exists(sn)) {
			return result(UNKNOWN_DEVICE);
		}
		upgrade(sn);
		return result(OK);
	}

	public synchronized void startUpgrade(String user, String password, String sn, String url, IAppListener listener) {
		if (StandInDevices.exists(sn)) {
			upgrade(sn);
		}
	}

	public synchronized String QueryDeviceUpgradeProgress(String user, String password, String sn) {
		if (!StandInDevices.exists(sn)) {
			return result(UNKNOWN_DEVICE);
		}
		String status = upgrades.containsKey(sn) ? "upgrading" : "idle";
		return object("Result", OK, "Upgrade", object("Status", status, "Progress", upgrades.containsKey(sn) ? 100 : 0)).toString();
	}

	/** the upgrade of a device (its serial is the upgrade's id): finished, or idle when none was started */
	public synchronized String QueryUpgradeProcess(String upgradeId, String json) {
		if (!StandInDevices.exists(upgradeId)) {
			return result(UNKNOWN_DEVICE);
		}
		boolean started = upgrades.containsKey(upgradeId);
		return object("Result", OK, "version", StandInDevices.getVersion(upgradeId), "status", started ? "upgrading" : "idle",
				"percent", started ? "100" : "0").toString();
	}
}
