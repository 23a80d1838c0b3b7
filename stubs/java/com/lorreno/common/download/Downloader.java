// Stand-in for com.lorreno.common.download.Downloader, which can't be had here: the vendor's native cloud-record downloader. On its
// own thread it writes the record as an MP4 file of the record's size (its "size" in the data file's "cloudRecords") at the save path
// (a directory gets "<recordId>.mp4") in a few parts, one every STEP_MS, reporting each part's data to the listener given with the
// download, then the finish (code "2", type 1); code "0" when the record is unknown or the file can't be written. A stopped download
// writes and reports nothing more (its caller reports the stop).
package com.lorreno.common.download;

import com.company.NetSDK.StandInDevices;
import com.lorreno.lcsdk.LCSDK_DownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class Downloader {
	private static final int PARTS = 5;
	private static final long STEP_MS = 200;
	private static int timeOut;
	private final Set<Integer> stopped = new HashSet<>();

	public static void setTimeOut(int seconds) {
		timeOut = seconds;
	}

	/** starts the download described by the JSON ("recordId", "savePath", ...) under the index */
	public void startDownload(final int index, String json, final LCSDK_DownloadListener listener) {
		final String recordId;
		final String savePath;
		try {
			JSONObject param = new JSONObject(json);
			recordId = param.optString("recordId", null);
			savePath = param.optString("savePath", null);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		synchronized (stopped) {
			stopped.remove(index);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(savePath);
				if (file.isDirectory()) {
					file = new File(file, recordId + ".mp4");
				} else if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				Long size = StandInDevices.CLOUD_RECORD_SIZES.get(recordId);
				try (OutputStream out = new FileOutputStream(file)) {
					if (size == null) {
						throw new IOException("no such record: " + recordId);
					}
					for (int part = 0; part < PARTS; part++) {
						Thread.sleep(STEP_MS);
						if (isStopped(index)) {
							return;
						}
						byte[] data = part(part, size.intValue());
						out.write(data);
						out.flush();
						if (listener != null) {
							listener.onDownloadReceiveData(index, data.length);
						}
					}
				} catch (IOException e) {
					if (listener != null && !isStopped(index)) {
						listener.onDownloadState(index, "0", 1);
					}
					return;
				} catch (InterruptedException e) {
					return;
				}
				if (listener != null && !isStopped(index)) {
					listener.onDownloadState(index, "2", 1);
				}
			}
		}).start();
	}

	/** the clip's parts, the last taking what is left of the size: an MP4 "ftyp" box, then one "free" box filling the rest */
	private static byte[] part(int part, int size) {
		ByteBuffer data = ByteBuffer.allocate(part < PARTS - 1 ? size / PARTS : size - (PARTS - 1) * (size / PARTS));
		if (part == 0) {
			data.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("mp41".getBytes());
			data.putInt(size - 20).put("free".getBytes());
		}
		return data.array();
	}

	private boolean isStopped(int index) {
		synchronized (stopped) {
			return stopped.contains(index);
		}
	}

	public void stopDownload(int index) {
		synchronized (stopped) {
			stopped.add(index);
		}
	}
}
