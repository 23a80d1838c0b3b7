// Stand-in for com.lorreno.common.play.PlayerParam, which can't be had here: the vendor's native player SDK (the JSON description of one stream handed to PlayWindow.playAsync).
package com.lorreno.common.play;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerParam {
	private final Map<String, Object> values = new LinkedHashMap<>();

	private PlayerParam put(String name, Object value) {
		values.put(name, value);
		return this;
	}

	/** local file */
	public PlayerParam(String filePath) {
		put("type", "file").put("filePath", filePath);
	}

	/** live stream through a device login handle */
	public PlayerParam(int channelId, int streamMode, long handle) {
		put("type", "handle").put("channelId", channelId).put("streamMode", streamMode).put("handle", handle);
	}

	/** device record through a device login handle */
	public PlayerParam(int channelId, int streamMode, long handle, long startTime, long endTime, int recordType) {
		put("type", "handle").put("isPlayBack", true).put("channelId", channelId).put("streamMode", streamMode).put("handle", handle)
				.put("startTime", startTime).put("endTime", endTime).put("recordType", recordType);
	}

	/** stream URL */
	public PlayerParam(boolean isPlayBack, String url, boolean isEncrypt, String psk, float offsetTime, boolean tls) {
		put("type", "url").put("isPlayBack", isPlayBack).put("url", url).put("isEncrypt", isEncrypt).put("psk", psk)
				.put("offsetTime", offsetTime).put("tls", tls);
	}

	/** MTS URL */
	public PlayerParam(boolean isPlayBack, String url, boolean isEncrypt, String psk, int offsetTime, boolean tls, String requestId) {
		this(isPlayBack, url, isEncrypt, psk, (float) offsetTime, tls);
		put("type", "mts").put("requestId", requestId);
	}

	/** MTS record URL with end time */
	public PlayerParam(boolean isPlayBack, String url, boolean isEncrypt, String psk, int offsetTime, long endTime, boolean tls, String requestId) {
		this(isPlayBack, url, isEncrypt, psk, offsetTime, tls, requestId);
		put("endTime", endTime);
	}

	/** P2P key */
	public PlayerParam(boolean isPlayBack, String key, String userName, String password, boolean isEncrypt, String psk, int offsetTime,
			boolean tls, String requestId) {
		this(isPlayBack, key, isEncrypt, psk, offsetTime, tls, requestId);
		put("type", "p2p").put("userName", userName).put("password", password);
	}

	/** HTTP device record */
	public PlayerParam(boolean isPlayBack, String key, String userName, String password, boolean isEncrypt, String psk, int offsetTime,
			String deviceSn, String extra, boolean tls, String requestId) {
		this(isPlayBack, key, userName, password, isEncrypt, psk, offsetTime, tls, requestId);
		put("type", "http").put("deviceSn", deviceSn).put("extra", extra);
	}

	/** HTTP live by handle key */
	public PlayerParam(boolean isPlayBack, String key, String userName, String password, boolean isEncrypt, String psk, int offsetTime,
			String deviceSn, String extra, int sharedLinkMode, String handleKey, boolean tls) {
		this(isPlayBack, key, userName, password, isEncrypt, psk, offsetTime, deviceSn, extra, tls, "");
		put("sharedLinkMode", sharedLinkMode).put("handleKey", handleKey);
	}

	/** HTTP live */
	public PlayerParam(boolean isPlayBack, String key, String userName, String password, boolean isEncrypt, String psk, int offsetTime,
			String deviceSn, String extra, int sharedLinkMode, String handleKey, boolean tls, String requestId) {
		this(isPlayBack, key, userName, password, isEncrypt, psk, offsetTime, deviceSn, extra, sharedLinkMode, handleKey, tls);
		put("requestId", requestId);
	}

	/** cloud record / HLS */
	public PlayerParam(String url, String prefix, String psk, boolean isEncrypt, int hlsType, int timeout, int startTime, String extraInfo,
			String token) {
		put("type", "cloud").put("isPlayBack", true).put("url", url).put("prefix", prefix).put("psk", psk).put("isEncrypt", isEncrypt)
				.put("hlsType", hlsType).put("timeout", timeout).put("offsetTime", startTime).put("extraInfo", extraInfo).put("token", token);
	}

	/** cloud record with speed */
	public PlayerParam(String url, String prefix, String psk, boolean isEncrypt, int offsetTime, int timeout, int hlsType, String extraInfo,
			String token, int speed) {
		this(url, prefix, psk, isEncrypt, hlsType, timeout, offsetTime, extraInfo, token);
		put("speed", speed);
	}

	public void setContext(String context) {
		put("context", context);
	}

	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
