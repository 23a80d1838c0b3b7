package com.lorreno.lcsdk;

import com.lorreno.common.talk.Talker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talk (two-way audio) to a device, over the native Talker: through the stream server (type 0), on the session a play
 * window holds (type 0) or through a device login (type 3). The result comes to the listener as onTalkResult(code, type):
 * ("4", 0) or ("0", 3) when the talk is open.
 */
public class LCSDK_Talk {
	private static LCSDK_TalkerListener listener;

	public static void setListener(LCSDK_TalkerListener talkerListener) {
		listener = talkerListener;
		Talker.setListener(talkerListener);
	}

	public static LCSDK_TalkerListener getListener() {
		return listener;
	}

	private static void playTalk(JSONObject param) {
		Talker.playTalk(param.toString());
	}

	/** talk through the stream server (host, token of the account) */
	public static void startTalk(String deviceId, int channelId, String host, String token, int isPassThrough, boolean isEncrypt,
			String password, boolean forceRelay, String deviceType, String talkMode, int talkParam, int reuse, boolean tls,
			boolean isThrowP2pAuthErr) {
		JSONObject param = new JSONObject();
		try {
			param.put("type", 0).put("deviceSn", deviceId).put("channelId", channelId).put("host", host).put("token", token)
					.put("isPassThrough", isPassThrough).put("isEncrypt", isEncrypt).put("password", password)
					.put("forceRelay", forceRelay).put("deviceType", deviceType).put("talkMode", talkMode).put("talkParam", talkParam)
					.put("reuse", reuse).put("tls", tls).put("isThrowP2pAuthErr", isThrowP2pAuthErr);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		playTalk(param);
	}

	/** talk through the stream server */
	public static void startTalk(String deviceId, int channelId, int isOptRT, int isOptTalk, int isPassThrough, boolean isEncrypt,
			String password, boolean isDormant, String deviceType, String talkMode, int talkParam, int reuse, boolean tls,
			boolean isThrowP2pAuthErr) {
		JSONObject param = new JSONObject();
		try {
			param.put("type", 0).put("deviceSn", deviceId).put("channelId", channelId).put("isOptRT", isOptRT)
					.put("isOptTalk", isOptTalk).put("isPassThrough", isPassThrough).put("isEncrypt", isEncrypt)
					.put("password", password).put("isDormant", isDormant).put("deviceType", deviceType).put("talkMode", talkMode)
					.put("talkParam", talkParam).put("reuse", reuse).put("tls", tls).put("isThrowP2pAuthErr", isThrowP2pAuthErr);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		playTalk(param);
	}

	/** talk through the device login handle */
	public static void startDHTalk(String deviceId, int channelId, boolean isEncrypt, boolean isTalkWithChannel) {
		JSONObject param = new JSONObject();
		try {
			param.put("type", 3).put("deviceSn", deviceId).put("channelId", channelId).put("isEncrypt", isEncrypt)
					.put("isTalkWithChannel", isTalkWithChannel);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		playTalk(param);
	}

	/** talk on the session a play window already holds for the key "serial+channel" */
	public static void startTalkByHandleKey(String handleKey, String talkMode) {
		JSONObject param = new JSONObject();
		try {
			param.put("type", 0).put("handleKey", handleKey).put("talkMode", talkMode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		playTalk(param);
	}

	public static void stopTalk() {
		Talker.stopTalk();
	}

	public static boolean isOptHandleOK(String handleKey) {
		return Talker.isOptHandleOK(handleKey);
	}

	/** 0 when the talk runs through P2P or a device handle, -1 otherwise */
	public static int getCurStreamMode() {
		return Talker.getCurStreamMode();
	}

	public static void playSound() {
		Talker.playSound();
	}

	public static void stopSound() {
		Talker.stopSound();
	}

	public static void startSampleAudio() {
		Talker.startSampleAudio();
	}

	public static void stopSampleAudio() {
		Talker.stopSampleAudio();
	}
}
