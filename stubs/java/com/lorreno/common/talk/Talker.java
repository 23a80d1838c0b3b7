// Stand-in for com.lorreno.common.talk.Talker, which can't be had here: the vendor's native talk (two-way audio) engine. A talk
// to a stand-in device (StandInDevices) opens at once and is reported to the SDK layer's talk listener, on the main thread, with the success
// codes of the SDK: ("4", 0) for a talk through the stream server or a play session (type 0), ("0", 3) for a talk through a
// device login (type 3); ("-1", same type) when the device is not known. No audio is sampled or played.
package com.lorreno.common.talk;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.StandInDevices;
import com.lorreno.lcsdk.LCSDK_TalkerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Talker {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static LCSDK_TalkerListener listener;
	private static String talkingKey;
	private static int streamMode = -1;
	private static boolean sound;
	private static boolean sampling;

	public static void setListener(LCSDK_TalkerListener talkListener) {
		listener = talkListener;
	}

	/**
	 * Opens a talk. The JSON gives "type" (0 stream server or play session, 3 device login) and either "handleKey" (the session
	 * "serial+channel" a play window holds) or "deviceSn" and "channelId".
	 */
	public static void playTalk(String json) {
		final JSONObject param;
		try {
			param = new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		final int type = param.optInt("type", 0);
		String handleKey = param.optString("handleKey", null);
		String sn;
		String key;
		if (handleKey != null) {
			sn = handleKey.split("\\+")[0];
			key = handleKey;
		} else {
			sn = param.optString("deviceSn", null);
			key = sn + "+" + param.optInt("channelId", 0);
		}
		boolean known = StandInDevices.exists(sn);
		talkingKey = known ? key : null;
		// 0 when the talk runs on a play session or a device login, -1 through the stream server
		streamMode = known ? (type == 3 || handleKey != null ? 0 : -1) : -1;
		final String code = known ? (type == 3 ? "0" : "4") : "-1";
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				LCSDK_TalkerListener target = listener;
				if (target == null) {
					return;
				}
				target.onTalkResult(code, type);
				if (!"-1".equals(code)) {
					target.onTalkPlayReady();
				}
			}
		});
	}

	public static void stopTalk() {
		talkingKey = null;
		streamMode = -1;
		sound = false;
		sampling = false;
	}

	public static boolean isOptHandleOK(String handleKey) {
		return handleKey != null && handleKey.equals(talkingKey);
	}

	public static int getCurStreamMode() {
		return streamMode;
	}

	public static void playSound() {
		sound = talkingKey != null;
	}

	public static void stopSound() {
		sound = false;
	}

	public static void startSampleAudio() {
		sampling = talkingKey != null;
	}

	public static void stopSampleAudio() {
		sampling = false;
	}
}
