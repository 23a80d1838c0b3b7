package com.lorreno.lcsdk;

import com.lorreno.common.download.Downloader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download of a cloud record to a file, over the native Downloader. The listener set when a download starts gets its data and
 * its state (code "2", type 1 when it is done).
 */
public class LCSDK_Download {
	private static LCSDK_DownloadListener listener;
	private final Downloader downloader = new Downloader();

	public static void setListener(LCSDK_DownloadListener downloadListener) {
		listener = downloadListener;
	}

	public static void setTimeOut(int seconds) {
		Downloader.setTimeOut(seconds);
	}

	/** the same call with the numbers given as text */
	public void startDownload(String index, String token, long recordId, long beginTime, String transAlg, String deviceId,
			String channelId, int type, String savePath, boolean isEncrypt, String speed) {
		startDownload(Integer.parseInt(index), token, String.valueOf(recordId), beginTime, transAlg, deviceId, Integer.parseInt(channelId), type, savePath,
				isEncrypt, speed == null || speed.length() == 0 ? 1 : Integer.parseInt(speed));
	}

	public void startDownload(final int index, String token, final String recordId, long beginTime, String transAlg, String deviceId,
			int channelId, int type, final String savePath, boolean isEncrypt, int speed) {
		JSONObject param = new JSONObject();
		try {
			param.put("token", token).put("recordId", recordId).put("beginTime", beginTime).put("transAlg", transAlg)
					.put("deviceId", deviceId).put("channelId", channelId).put("type", type).put("savePath", savePath)
					.put("isEncrypt", isEncrypt).put("speed", speed);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		downloader.startDownload(index, param.toString(), listener);
	}

	public void stopDownload(String index) {
		stopDownload(Integer.parseInt(index));
	}

	public void stopDownload(int index) {
		downloader.stopDownload(index);
	}
}
