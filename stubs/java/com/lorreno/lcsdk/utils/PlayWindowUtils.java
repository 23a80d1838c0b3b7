// Stand-in for com.lorreno.lcsdk.utils.PlayWindowUtils, which can't be had here: the vendor's player SDK lookup of a stream address
// (MTS URL or P2P key). The stand-in devices are reached directly: it answers each request with a stream URL of the device
// (arg1 = 0), or a numeric error for a device it does not know, posted to the handler as the SDK does
// (what 0 live, 1 device record, 3 handle; arg2 = the request tag).
package com.lorreno.lcsdk.utils;

import android.os.Handler;

import com.company.NetSDK.StandInDevices;

public class PlayWindowUtils {
	private static final String UNKNOWN_DEVICE = "-1";

	private static void post(Handler handler, int what, Object obj, int tag) {
		handler.obtainMessage(what, 0, tag, obj).sendToTarget();
	}

	private static String liveUrl(String sn, int channel, int streamMode) {
		return "rtsp://" + sn + "/cam/realmonitor?channel=" + channel + "&subtype=" + streamMode;
	}

	public static void getRTUrl(String deviceSn, int channelId, int streamMode, boolean isEncrypt, int tag, boolean forceMts,
			boolean useReport, int isPriv, long uuid, Handler handler, boolean isSharedLinkMode, String handleKey, boolean tls,
			String requestId) {
		post(handler, 0, StandInDevices.exists(deviceSn) ? liveUrl(deviceSn, channelId, streamMode) : UNKNOWN_DEVICE, tag);
	}

	public static void getRTUrlByMTS(String deviceSn, int channelId, int streamMode, boolean isEncrypt, int tag, boolean forceMts,
			int isOPT, long uuid, Handler handler, boolean tls, String skipAuth, String requestId) {
		post(handler, 0, StandInDevices.exists(deviceSn) ? liveUrl(deviceSn, channelId, streamMode) : UNKNOWN_DEVICE, tag);
	}

	public static void getDevRecordUrl(String deviceSn, int channelId, String subType, long startTime, long endTime, boolean isEncrypt,
			int tag, boolean forceMts, boolean useReport, int isOPT, long uuid, Handler handler, boolean tls, String requestId) {
		post(handler, 1, StandInDevices.exists(deviceSn) ? "rtsp://" + deviceSn + "/cam/playback?channel=" + channelId + "&subtype="
				+ subType + "&starttime=" + startTime + "&endtime=" + endTime : UNKNOWN_DEVICE, tag);
	}

	public static void getDevRecordExUrl(String deviceSn, int channelId, String fileName, boolean isEncrypt, int tag, boolean forceMts,
			boolean useReport, int isOPT, long uuid, Handler handler, boolean tls, String requestId) {
		post(handler, 1, StandInDevices.exists(deviceSn) ? "rtsp://" + deviceSn + "/cam/playback?channel=" + channelId + "&file="
				+ fileName : UNKNOWN_DEVICE, tag);
	}

	/** logs in to the device; obj = the handle (0 when the login fails) */
	public static void getDHHandle(String deviceSn, String userName, String password, int tag, long uuid, Handler handler) {
		post(handler, 3, Long.valueOf(StandInDevices.login(deviceSn, userName, password)), tag);
	}
}
