// Stand-in for com.lorreno.lcsdk.LCSDK_Download, which can't be had here: the vendor's native cloud-record downloader. It writes the
// record as a small MP4 file at the save path and reports the data and the finish (code "2", type 1) to the listener.
package com.lorreno.lcsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class LCSDK_Download {
	private static final byte[] MP4_HEADER = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1',
			0, 0, 0, 8, 'f', 'r', 'e', 'e'};
	private static LCSDK_DownloadListener listener;
	private static int timeOut;
	private final Set<Integer> stopped = new HashSet<>();

	public static void setListener(LCSDK_DownloadListener downloadListener) {
		listener = downloadListener;
	}

	public static void setTimeOut(int seconds) {
		timeOut = seconds;
	}

	/** the same call with the numbers given as text */
	public void startDownload(String index, String token, long recordId, long beginTime, String transAlg, String deviceId,
			String channelId, int type, String savePath, boolean isEncrypt, String speed) {
		startDownload(Integer.parseInt(index), token, String.valueOf(recordId), beginTime, transAlg, deviceId, Integer.parseInt(channelId), type, savePath,
				isEncrypt, speed == null || speed.length() == 0 ? 1 : Integer.parseInt(speed));
	}

	public void startDownload(final int index, String token, final String recordId, long beginTime, String transAlg, String deviceId,
			int channelId, int type, final String savePath, boolean isEncrypt, int speed) {
		final LCSDK_DownloadListener target = listener;
		synchronized (stopped) {
			stopped.remove(index);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int idx = index;
				File file = new File(savePath);
				if (file.isDirectory()) {
					file = new File(file, recordId + ".mp4");
				} else if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				try (OutputStream out = new FileOutputStream(file)) {
					out.write(MP4_HEADER);
				} catch (IOException e) {
					if (target != null) {
						target.onDownloadState(idx, "0", 1);
					}
					return;
				}
				synchronized (stopped) {
					if (stopped.contains(index)) {
						return;
					}
				}
				if (target != null) {
					target.onDownloadReceiveData(idx, MP4_HEADER.length);
					target.onDownloadState(idx, "2", 1);
				}
			}
		}).start();
	}

	public void stopDownload(String index) {
		stopDownload(Integer.parseInt(index));
	}

	public void stopDownload(int index) {
		synchronized (stopped) {
			stopped.add(index);
		}
	}
}
