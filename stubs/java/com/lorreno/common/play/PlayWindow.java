// Stand-in for com.lorreno.common.play.PlayWindow, which can't be had here: the vendor's native player view. It decodes no video;
// it plays a stream as one reachable camera would report it: play began, then the play time each second (a recording ends with
// play finished at its end time), snapshots and recordings write small files at the paths given.
package com.lorreno.common.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PlayWindow extends FrameLayout {
	private static final byte[] MP4_HEADER = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1',
			0, 0, 0, 8, 'f', 'r', 'e', 'e'};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private IPlayListener listener;
	private String context;
	private String handleKey = "";
	private boolean playing;
	private boolean paused;
	private boolean audio;
	private long time;
	/** the stream's start: a seek position counts in seconds from here (the record's start, where the app's bar begins) */
	private long begin;
	private long endTime;
	private int speed = 1;
	private String recordPath;
	private float scale = 1.0f;
	private float translateX;
	private float translateY;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			if (!paused) {
				time += speed;
				if (endTime > 0 && time >= endTime) {
					time = endTime;
					report(context, time);
					playing = false;
					if (listener != null) {
						listener.onPlayFinished(context);
					}
					return;
				}
				report(context, time);
			}
			handler.postDelayed(this, 1000);
		}
	};

	public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.BLACK);
	}

	public void setPlayerListener(IPlayListener listener) {
		this.listener = listener;
	}

	private void report(String ctx, long t) {
		if (listener != null) {
			listener.onPlayerTime(ctx, t);
		}
	}

	public void playAsync(String json) {
		final JSONObject param;
		try {
			param = new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		stopPlaying();
		final String ctx = param.optString("context", "0");
		context = ctx;
		playing = true;
		paused = false;
		handleKey = param.optString("handleKey", "");
		// a device record's times come in milliseconds (LCSDK_PlayWindow passes DevRecordCamera's), a login handle's and a cloud
		// URL's in seconds; the play time is reported in seconds, as RecordProgressBar.setCurrentTime reads it
		long unit = "cloud".equals(param.optString("type")) || "handle".equals(param.optString("type")) ? 1 : 1000;
		long start = param.optLong("startTime", urlValue(param.optString("url"), "starttime")) / unit;
		endTime = param.optLong("endTime", urlValue(param.optString("url"), "endtime")) / unit;
		if ("file".equals(param.optString("type"))) {
			File file = new File(param.optString("filePath"));
			if (!file.exists()) {
				playing = false;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onBadFile(ctx);
						}
					}
				});
				return;
			}
			start = 0;
			endTime = 10;
		}
		time = start > 0 ? start : (param.optBoolean("isPlayBack") ? 0 : System.currentTimeMillis() / 1000);
		begin = time;
		time += (long) param.optDouble("offsetTime", 0);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!playing || !ctx.equals(context) || listener == null) {
					return;
				}
				listener.onPlayBegan(ctx);
				// The reported resolution is always 1280 by 720, whatever the stream.
				listener.onResolutionChanged(ctx, 1280, 720);
				if (endTime > 0) {
					listener.onFileTime(ctx, time, endTime);
				}
				report(ctx, time);
				handler.postDelayed(tick, 1000);
			}
		});
	}

	/** a number in the query of a stream URL (e.g. the start and end of a recording), or 0 */
	private static long urlValue(String url, String name) {
		int at = url.indexOf(name + "=");
		if (at < 0) {
			return 0;
		}
		int end = url.indexOf('&', at);
		try {
			return Long.parseLong(url.substring(at + name.length() + 1, end < 0 ? url.length() : end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void stopPlaying() {
		handler.removeCallbacks(tick);
		playing = false;
		paused = false;
		audio = false;
		if (recordPath != null) {
			stopRecord();
		}
	}

	public int stop() {
		stopPlaying();
		return 0;
	}

	public void stopAsync() {
		stopPlaying();
	}

	public void stopAsyncEx(boolean requestVideoInfo) {
		stopPlaying();
	}

	public void uninit() {
		stopPlaying();
		listener = null;
	}

	public boolean isOptHandleOK(String key) {
		return playing && key != null && key.length() > 0 && key.equals(handleKey);
	}

	public int snapPic(String path) {
		if (!playing || path == null) {
			return -1;
		}
		// The snapshot is a plain dark grey 320 by 180 JPEG, not a frame of the stream as a real
		// player would capture.
		Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	public int startRecord(String path, int type) {
		if (!playing || path == null) {
			return -1;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// A recording file holds only these fixed header boxes; nothing of the stream is ever
			// appended, and stopRecord only clears the path.
			out.write(MP4_HEADER);
		} catch (IOException e) {
			return -1;
		}
		recordPath = path;
		return 0;
	}

	public int stopRecord() {
		if (recordPath == null) {
			return -1;
		}
		recordPath = null;
		return 0;
	}

	public boolean isRecording() {
		return recordPath != null;
	}

	public int playAudio() {
		if (!playing) {
			return -1;
		}
		// Only a flag is set; no sound is decoded or played.
		audio = true;
		return 0;
	}

	public int stopAudio() {
		audio = false;
		return 0;
	}

	public void pause() {
		paused = true;
	}

	public void pauseAsync() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void resumeAsync() {
		paused = false;
	}

	public void seekAsync(long time) {
		if (!playing) {
			return;
		}
		this.time = begin + time;
		if (listener != null) {
			listener.onPlayerResult(context, "3", 1);
		}
		report(context, time);
	}

	public float getPlaySpeed() {
		return speed;
	}

	public void setPlaySpeed(int speed) {
		this.speed = speed;
	}

	public void doEZoomBegin() {
	}

	public void doEZooming(float scale) {
		// The scale is only stored and kept at 1 or above; the view itself is never zoomed or
		// moved.
		this.scale = Math.max(1.0f, scale);
	}

	public void doEZoomEnd() {
	}

	public boolean doTranslateBegin() {
		return scale > 1.0f;
	}

	public void doTranslating(float x, float y) {
		translateX = x;
		translateY = y;
	}

	public boolean doTranslateEnd() {
		return true;
	}

	public float getScale() {
		return scale;
	}

	public float getTranslateX() {
		return translateX;
	}

	public float getTranslateY() {
		return translateY;
	}

	public void setIdentity() {
		scale = 1.0f;
		translateX = 0;
		translateY = 0;
	}
}
