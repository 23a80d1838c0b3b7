package com.lorreno.lcsdk.utils;

import android.os.Handler;

import com.lorreno.common.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the stream address of a device for a play window: an RTSP URL through the device's P2P port (arg1 = 0), or a numeric
 * error when the device can't be reached; or logs in to the device for a handle. The answer is posted to the handler
 * (what 0 live, 1 device record, 3 handle; arg2 = the request tag).
 */
public class PlayWindowUtils {
	private static final int RTSP_PORT = 554;
	private static final int DEVICE_PORT = 37777;
	private static final int TIMEOUT = 10000;

	private static void post(Handler handler, int what, Object obj, int tag) {
		handler.obtainMessage(what, 0, tag, obj).sendToTarget();
	}

	/** "rtsp://127.0.0.1:port" + path, or the error when the device's port can't be had */
	private static String streamUrl(String deviceSn, String path) {
		int port = LoginManager.getInstance().getP2PPort(deviceSn, RTSP_PORT, TIMEOUT);
		if (port <= 0) {
			return String.valueOf(port);
		}
		return "rtsp://127.0.0.1:" + port + path;
	}

	private static String liveUrl(String sn, int channel, int streamMode) {
		return streamUrl(sn, "/cam/realmonitor?channel=" + channel + "&subtype=" + streamMode);
	}

	public static void getRTUrl(String deviceSn, int channelId, int streamMode, boolean isEncrypt, int tag, boolean forceMts,
			boolean useReport, int isPriv, long uuid, Handler handler, boolean isSharedLinkMode, String handleKey, boolean tls,
			String requestId) {
		post(handler, 0, liveUrl(deviceSn, channelId, streamMode), tag);
	}

	public static void getRTUrlByMTS(String deviceSn, int channelId, int streamMode, boolean isEncrypt, int tag, boolean forceMts,
			int isOPT, long uuid, Handler handler, boolean tls, String skipAuth, String requestId) {
		post(handler, 0, liveUrl(deviceSn, channelId, streamMode), tag);
	}

	public static void getDevRecordUrl(String deviceSn, int channelId, String subType, long startTime, long endTime, boolean isEncrypt,
			int tag, boolean forceMts, boolean useReport, int isOPT, long uuid, Handler handler, boolean tls, String requestId) {
		post(handler, 1, streamUrl(deviceSn, "/cam/playback?channel=" + channelId + "&subtype=" + subType + "&starttime=" + startTime
				+ "&endtime=" + endTime), tag);
	}

	public static void getDevRecordExUrl(String deviceSn, int channelId, String fileName, boolean isEncrypt, int tag, boolean forceMts,
			boolean useReport, int isOPT, long uuid, Handler handler, boolean tls, String requestId) {
		post(handler, 1, streamUrl(deviceSn, "/cam/playback?channel=" + channelId + "&file=" + fileName), tag);
	}

	/** logs in to the device; obj = the handle (0 when the login fails) */
	public static void getDHHandle(String deviceSn, String userName, String password, int tag, long uuid, Handler handler) {
		JSONObject params = new JSONObject();
		try {
			params.put("Sn", deviceSn);
			params.put("Port", DEVICE_PORT);
			params.put("User", userName);
			params.put("Pwd", password);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		post(handler, 3, Long.valueOf(LoginManager.getInstance().getNetSDKHandler(params.toString(), 0, false)), tag);
	}
}
