// Stand-in for com.lorreno.lcsdk.LCSDK_Talk, which can't be had here: the vendor's native talk (two-way audio) SDK. A talk to a
// stand-in device opens at once and is reported to the listener with the success codes of the SDK: ("4", 0) for a talk through
// the stream server, ("0", 3) for a talk through a device login handle; ("-1", same type) when the device is not known.
package com.lorreno.lcsdk;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.StandInDevices;

public class LCSDK_Talk {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static LCSDK_TalkerListener listener;
	private static String talkingKey;
	private static int streamMode = -1;
	private static boolean sound;
	private static boolean sampling;

	public static void setListener(LCSDK_TalkerListener talkerListener) {
		listener = talkerListener;
	}

	public static LCSDK_TalkerListener getListener() {
		return listener;
	}

	private static void open(final String key, boolean known, final int type, int mode) {
		talkingKey = known ? key : null;
		streamMode = known ? mode : -1;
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

	/** talk through the stream server (host, token of the account) */
	public static void startTalk(String deviceId, int channelId, String host, String token, int isPassThrough, boolean isEncrypt,
			String password, boolean forceRelay, String deviceType, String talkMode, int talkParam, int reuse, boolean tls,
			boolean isThrowP2pAuthErr) {
		open(deviceId + "+" + channelId, StandInDevices.exists(deviceId), 0, -1);
	}

	/** talk through the stream server */
	public static void startTalk(String deviceId, int channelId, int isOptRT, int isOptTalk, int isPassThrough, boolean isEncrypt,
			String password, boolean isDormant, String deviceType, String talkMode, int talkParam, int reuse, boolean tls,
			boolean isThrowP2pAuthErr) {
		open(deviceId + "+" + channelId, StandInDevices.exists(deviceId), 0, -1);
	}

	/** talk through the device login handle */
	public static void startDHTalk(String deviceId, int channelId, boolean isEncrypt, boolean isTalkWithChannel) {
		open(deviceId + "+" + channelId, StandInDevices.exists(deviceId), 3, 0);
	}

	/** talk on the session a play window already holds for the key "serial+channel" */
	public static void startTalkByHandleKey(String handleKey, String talkMode) {
		String sn = handleKey == null ? null : handleKey.split("\\+")[0];
		open(handleKey, StandInDevices.exists(sn), 0, 0);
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

	/** 0 when the talk runs through P2P or a device handle, -1 otherwise */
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
