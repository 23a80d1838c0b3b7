/*
 * Runs one cell of a video grid on top of an SDK play window. It starts live, cloud-record,
 * device-record and local-file streams from the assigned Player's source, and turns taps, pinches,
 * pans and flings into electronic zoom, PTZ and page-slide events. State lives in the Player's
 * property keys rather than in fields: "lc.player.property.PLAY_STATE" is written as PLAYING in
 * onPlayBegan, PAUSE in pause, STOPPED in stopPlayer and onBadFile, and FINISHED in
 * onPlayFinished, and getPlayState reads it back. SDK callbacks are reposted to mHandler, and each
 * checks hasPlayer() before touching state or calling sendEvent. An overlay add icon is shown
 * whenever no player is assigned.
 */
package com.lorreno.videoview;


import com.mimo.android.aissmarthome.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.api.Identifiable;
import com.lorreno.videoview.playcontrol.CoverStreamInfo;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.DeviceSource;
import com.lorreno.videoview.playcontrol.FileInfo;
import com.lorreno.videoview.playcontrol.PlayUrlInfo;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.mm.android.mobilecommon.utils.HashUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LCCellWindow extends AbstractCellWindow implements LCSDK_PlayListener {
	private static final String LOG_TAG = "apptest.LCCellWindow";
	/**
	 * The window that currently receives play calls and SDK callbacks. swapInSpareWindow and
	 * restorePrimaryWindow replace it, so methods that copy it to a local act on the instance that
	 * was current when they were called.
	 */
	private LCSDK_PlayWindow playWindow;

	/**
	 * Holds the outgoing window between a swap in swapInSpareWindow and the next onPlayBegan,
	 * where restorePrimaryWindow removes it and clears this field.
	 */
	LCSDK_PlayWindow standbyWindow = null;
	/**
	 * Spare window built in the constructor but not attached. After a swap it is the active
	 * window, and after restorePrimaryWindow it holds the former primary window for reuse.
	 */
	LCSDK_PlayWindow idleWindow = null;
	/**
	 * Set by updateMinimizedState on every size change. setPlayer(null) reads it to choose the
	 * small or large add icon.
	 */
	private boolean minimized = false;
	/**
	 * Side of the square hit box around the add icon, in dp. At density 2.0 it becomes 120 px, so
	 * isTouchOnOpenIcon accepts touches within 60 px of the cell centre on each axis.
	 */
	private float touchRadius = 60;
	private final ImageView openView;

	/**
	 * One event object shared by the time, file-time and receive-data callbacks. obtainPlayerEvent
	 * overwrites its ids on each use, so a receiver that keeps the reference will later see newer
	 * values.
	 */
	PlayerDataEvent cachedEvent;
	/**
	 * Built without an explicit Looper, so it posts to the looper of the thread that constructs
	 * the cell. SDK callbacks are reposted here so that player state changes and events happen on
	 * that thread.
	 */
	private final Handler mHandler;

	private static final String PLAYER_RESULT_LOG_TAG = "lcsdk.playerResult";

	public LCCellWindow(Context context) {
		super(context);
		mHandler = new ContextHandler(getContext());
		// The play window is added before openView, so the add icon draws above the video until
		// setPlayer hides it.
		playWindow = new LCSDK_PlayWindow(context);
		playWindow.setListener(this);
		addView(playWindow);

		// Created now but not added as a child. It is attached only when a next-record swap
		// happens.
		idleWindow = new LCSDK_PlayWindow(getContext());

		//增加添加視頻標識
		openView = new ImageView(context);
		openView.setContentDescription("open_channel");
		FrameLayout.LayoutParams openViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		openView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


		openViewLayoutParams.gravity = Gravity.CENTER;
		openView.setLayoutParams(openViewLayoutParams);
		addView(openView);
		openView.setImageResource(R.drawable.small_add);

		// Color.parseColor throws IllegalArgumentException for a malformed theme string. Catching
		// it leaves the icon with its default background instead of failing construction.
		try {
			openView.setBackgroundColor(Color.parseColor(ColorTheme.videoViewBgColor));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置较小的最小化图标
	 */
    private void setSmallMinimizedIcon() {
        if (AttributeUtils.isNull(this.openView)) {
            Logger2.log(LOG_TAG, "setMinimizedIcon() returned: mOpenView == null");
            return;
        }

        this.openView.setImageResource(R.drawable.small_add);
    }

	/**
	 * 设置较大的最小化图标
	 */
    private void setLargeMinimizedIcon() {
        if (AttributeUtils.isNull(this.openView)) {
            Logger2.log(LOG_TAG, "setMinimizedIcon() returned: mOpenView == null");
            return;
        }
        this.openView.setImageResource(R.drawable.video_icon_h_add);
    }

    /**
     * PTZ是否开启
     */
    private boolean isPtzOpened() {
        // Without a player this reports PTZ as closed, so callers such as onZoomType and
        // onZoomBegin treat the cell as not in PTZ mode.
        boolean result = false;
        if (!hasPlayer()) {
            Logger2.log(LOG_TAG, "isPTZOpened() returned: mPlayer == null");
        } else {
            result = getPlayer().getBoolean("lc.player.property.PTZ_STATE_IS_OPENED");
        }
        return result;
    }

    private boolean isPlayingOrPaused() {
        // getPlayState returns null when no player is assigned, and null matches neither state, so
        // gestures that depend on this method are ignored.
        return getPlayState() == PlayState.PLAYING || getPlayState() == PlayState.PAUSE;
    }
    /**
     * 同步播放速度
     */
    private void syncPlaySpeed() {
		// Callers (the onPlayBegan and onPlayerTime runnables) have already checked hasPlayer(),
		// because getPlayer() is used here without a guard.
		Player player = getPlayer();
		PlayerSource playSource = player.getPlaySource();
		if (playSource == null || !playSource.isPlayback()) {
			return;
		}
		int expectedSpeed = getPlaySpeed();
		// The SDK speed is truncated to an int before it is compared. For example, with a stored
		// speed of 8, the HLS flag cleared and the window at 1.0, expectedSpeed is 8 and
		// currentSpeed is 1, so setPlaySpeed(8) is called if the state is PLAYING.
		int currentSpeed = (int) playWindow.getPlaySpeed();
		Logger2.log(LOG_TAG, "syncPlaySpeed  playSpeed : " + expectedSpeed + " currentPlaySpeed : " + currentSpeed);
		if (currentSpeed != expectedSpeed && getPlayState() == PlayState.PLAYING) {
			playWindow.setPlaySpeed(expectedSpeed);
		}
    }

    private void stopCurrentPlayback() {
		// When "PLAY_NEXT_RECORD" is set, a spare window takes over instead of stopping the
		// current one. Otherwise the active window is simply stopped.
		if (getPlayer().getBoolean("PLAY_NEXT_RECORD")) {
			swapInSpareWindow();
		} else {
			playWindow.stop();
		}
	}

	/**
	 * Swaps play windows instead of stopping, so the outgoing window's last frame can stay
	 * attached while the next record starts. The swap happens only when the spare window is not
	 * yet a child of this cell; otherwise the current window is stopped directly. Clearing
	 * mPlayListener keeps the outgoing window's callbacks from reaching this cell.
	 */
	private void swapInSpareWindow() {
		// If the spare window is already a child, a swap happened and onPlayBegan has not restored
		// it yet. A second swap here would lose track of the outgoing window, so the active window
		// is stopped instead.
		if (indexOfChild(idleWindow) >= 0) {
			playWindow.stop();
			return;
		}
		standbyWindow = playWindow;
		standbyWindow.mPlayListener = null;
		playWindow = idleWindow;
		// The listener was cleared on this window when it last went to standby, so it has to be
		// set again each time the window becomes active.
		playWindow.setListener(this);
		addView(playWindow);
	}

	/**
	 * Called from onPlayBegan once the new stream is showing. The outgoing window is detached only
	 * if the active one is attached, and is then kept as the next spare; its listener stays null
	 * until a later swap sets it.
	 */
	private void restorePrimaryWindow() {
		if (standbyWindow != null) {
			if (indexOfChild(playWindow) >= 0) {
				removeView(standbyWindow);
			}
			idleWindow = standbyWindow;
			standbyWindow = null;
		}
	}

	/**
	 * Runs when the user pauses. It takes the saved default speed, keeps it only if it is 1 or 4,
	 * and otherwise falls back to 1. For example, a saved 16 stores 1 and a saved 4 stores 4. It
	 * then writes "PLAYER_SPEED" and announces the change.
	 */
	private void resumeSpeedWhenPaused() {
		final int DEFAULT_SPEED = 1;
		final int ALTERNATE_SPEED = 4;
		Logger2.log(LOG_TAG, "resumeSpeedWhenPause  ");
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "getPlayerSource returned: mPlayer == null");
			return;
		}
		Player player = getPlayer();
		int savedSpeed = player.getInt("lc.player.property.PROPERTY_PLAYER_SPEED_DEFAULT");
		int setSpeed = (savedSpeed == DEFAULT_SPEED || savedSpeed == ALTERNATE_SPEED) ? savedSpeed : DEFAULT_SPEED;
		player.putInt("lc.player.property.PLAYER_SPEED", setSpeed);
		sendEvent(new PlayerEvent(EventID.PLAYER_SPEED_CHANGED, player.getPlayerId(), getWinID()));

	}

	/**
	 * Needs an assigned player, because the id is read through getPlayer(). The callback runnables
	 * check hasPlayer() before calling it.
	 */
	private PlayerDataEvent obtainPlayerEvent(EventID eventId) {
		if (cachedEvent == null) {
			cachedEvent = new PlayerDataEvent(eventId, getPlayer().getPlayerId(), getWinID());
		} else {
			cachedEvent.setEventId(eventId);
			cachedEvent.setPlayerId(getPlayer().getPlayerId());
			cachedEvent.setWinId(getWinID());
		}
		return cachedEvent;
	}

	/**
	 * The cell counts as minimized when its height is below half the shorter display side minus 50
	 * px. For example, on a 1080x2340 display the threshold is 1080/2 - 50 = 490, so a height of
	 * 400 shows the small icon and 600 shows the large one.
	 */
	private void updateMinimizedState(int height) {
		Context mContext = getContext();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height2 = dm.heightPixels;
		minimized = (height < (Math.min(height2, width) / 2 - 50));
		if (minimized) {
			setSmallMinimizedIcon();
		} else {
			setLargeMinimizedIcon();
		}
	}

	/**
	 * Tests a square of side dpToPx(dpSize) centred on the cell, using integer halves of width and
	 * height. For example, with a 720x400 cell and 60 dp at density 3.0, the half side is 90, so x
	 * must be within 270..450 and y within 110..290.
	 */
	private boolean isTouchOnOpenIcon(float dpSize, float touchX, float touchY) {
		int halfIconSize = dpToPx(dpSize) / 2;
		boolean isTouch = touchX >= (getWidth() / 2 - halfIconSize) && touchX <= (getWidth() / 2 + halfIconSize) && touchY >= (getHeight() / 2 - halfIconSize)
				&& touchY <= (getHeight() / 2 + halfIconSize);
		return isTouch;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 and truncating. For example, 60 dp at density 2.75
	 * gives 165.5, which becomes 165. Without resources or display metrics a density of 1.5 is
	 * assumed, so 60 dp becomes 90.
	 */
	private int dpToPx(float dp) {
		int px = (!AttributeUtils.isNull(getResources()) && !AttributeUtils.isNull(getResources().getDisplayMetrics())) ? ((int) ((dp) * getResources().getDisplayMetrics().density + 0.5f))
				: (int) (dp * 1.5f + 0.5f);
		if (AttributeUtils.isNull(getResources()) || AttributeUtils.isNull(getResources().getDisplayMetrics())) {
			Logger2.log(LOG_TAG, "dp2px: default value scale = 1.5f");
		}
		return px;
	}

	/**
	 * Returns false in every branch, so onTranslate always reports the pan as not consumed, even
	 * when the window moved.
	 */
	private boolean processTranslating(float x, float y) {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "processTranslate returned: mPlayWindow == null");
			return false;
		}
		float scale = playWindow.getScale();

		// A scale of 1.0 means the picture is not zoomed and has nothing to pan. The 0.0001 margin
		// absorbs float rounding.
		if (scale - 1.0f < 0.0001) {
			Logger2.log(LOG_TAG, "processTranslate returned: scale-1.0f<0.0001");
			return false;
		}

		playWindow.doTranslating(x, y);
		float translateX = playWindow.getTranslateX();
		float translateY = playWindow.getTranslateY();

		float percentX, percentY;
		// Each offset's magnitude is clamped to the pan range scale-1, turned into a percentage of
		// that range and given the offset's sign. For example, at scale 2 a translateX of -1.5
		// clamps to 1, giving 100 and then -100.
		percentX = Math.abs(translateX) > scale - 1 ? scale - 1 : Math.abs(translateX);
		percentY = Math.abs(translateY) > scale - 1 ? scale - 1 : Math.abs(translateY);

		percentX = percentX / (scale - 1) * 100;
		percentY = percentY / (scale - 1) * 100;

		percentX = percentX > 100 ? 100 : percentX;
		percentY = percentY > 100 ? 100 : percentY;

		if (translateX < 0) {
			percentX = -percentX;
		}

		if (translateY < 0) {
			percentY = -percentY;
        }

        return false;
	}


	private void slideToPage(Direction dir) {
		// Rightward swipes, including diagonals, go to the previous page and leftward ones to the
		// next page. Pure up or down swipes send nothing.
		if (dir == Direction.Right || dir == Direction.Right_up || dir == Direction.Right_down) {
			// 上一页
			sendEvent(new CellWindowEvent(EventID.SLIDE_LAST_PAGE, getWinID(), PageChange.PrePage));
		} else if (dir == Direction.Left || dir == Direction.Left_up || dir == Direction.Left_down) {
			// 下一页
			sendEvent(new CellWindowEvent(EventID.SLIDE_NEXT_PAGE, getWinID(), PageChange.NextPage));
		}
	}

	@Override
	public String getWindowBorderText() {
		// Despite its name, this starts a live stream from a PlayUrlInfo source and returns the
		// SDK result string. It returns "" when there is no window or no source. A source of
		// another type makes the cast throw ClassCastException.
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playDiscoveryRTStream returned: mPlayWindow == null");
			return "";
		}
		PlayUrlInfo discoveryInfo = (PlayUrlInfo) getPlayerSource();
		if (discoveryInfo == null) {
			return "";
		}
		Logger2.log(LOG_TAG, "playDiscoveryRTStream:\n--" + discoveryInfo.toString());
		String result = playWindow.playLiveStream(discoveryInfo.getBundle(), discoveryInfo.getHlsType());
		Logger2.log(LOG_TAG, "playDiscoveryRTStream result == " + result);
		return result;
	}

	@Override
	public String applyCoverStream() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playDiscoveryRecord returned: mPlayWindow == null");
			return "";
		}

		// Like the other apply methods, this casts the player's source without checking its type,
		// so it must only be called when the source is a CoverStreamInfo.
		CoverStreamInfo discoveryInfo = (CoverStreamInfo) getPlayerSource();
		if (discoveryInfo == null) {
			return "";
		}

		Logger2.log(LOG_TAG, "playDiscoveryRecord:\n--" + discoveryInfo.toString());
		String result = playWindow.playCloudStreamEx(discoveryInfo.getStreamUrl(), discoveryInfo.getStartTime(), discoveryInfo.getHlsType(), "", discoveryInfo.getSliceStartTime(), discoveryInfo.getTimeOut());
		Logger2.log(LOG_TAG, "playDiscoveryRecord result == " + result);
		return result;
	}

	@Override
	public String applyFileInfo() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playLocalFile returned: mPlayWindow == null");
			return "";
		}

		FileInfo localFileInfo = (FileInfo) getPlayerSource();
		if (localFileInfo == null) {
			return "";
		}

		Logger2.log(LOG_TAG, "playLocalFile:\n--" + localFileInfo.toString());
		String result = playWindow.playLocalFile(localFileInfo.getFilePath(), localFileInfo.getFileType());
		Logger2.log(LOG_TAG, "playLocalFile result == " + result);

		return result;
	}

	@Override
	public void stopRecord() {
		// Only the flag and the state-changed event are handled here; the event is sent even when
		// stopping failed, so listeners should re-read "PLAYER_RECORD".
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "stopRecord returned: mPlayWindow == null");
			return;
		}

		LCSDK_PlayWindow playWindow = this.playWindow;
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "isTalkEnabled returned: mPlayer == null");
			return;
		}

		int ret = playWindow.stopRecord();
		// Success is judged either by a zero return code or by the window no longer recording, so
		// the flag is cleared in both cases.
		if (ret == 0 || !playWindow.isRecording()) {
			getPlayer().putBoolean("lc.player.property.PLAYER_RECORD", false);
		}
		sendEvent(new PlayerEvent(EventID.PLAYER_RECORD_STATE_CHANGED, getPlayer().getPlayerId(), getWinID()));
	}

    /**
     * Despite its name, this only turns on the EPTZ flag. onZoomBegin calls it so that
     * isDragging() becomes true in the same call.
     */
    public void allocateWinID() {
        if (!hasPlayer()) {
            Logger2.log(LOG_TAG, "openEPTZ returned: mPlayer == null");
            return;
        }
		getPlayer().putBoolean("lc.player.property.EPTZ_IS_OPENED", true);

    }

	@Override
	public int snapPic(String path) {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "snapPic returned: mPlayWindow == null");
			return -1;
		}
		return playWindow.snapPic(path);
	}

	@Override
	public void onZoom(float scaleFactor) {
		if (!isDragging() || !isPlayingOrPaused()) {
			return;
		}
		Logger2.log(LOG_TAG, "doDoingZoom: isEPTZOpened() == true");
        if (AttributeUtils.isNull(this.playWindow)) {
            Logger2.log(LOG_TAG, "doDoingZoom returned: mPlayWindow == null");
            return;
        }
        playWindow.doEZooming(scaleFactor);
	}

    @Override
    public void changeSpeed(int dstSpeed, boolean isNeedSetValue) {
		Logger2.log(LOG_TAG, "changePlaySpeed  " + dstSpeed + isNeedSetValue);
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "getPlayerSource returned: mPlayer == null");
			return;
		}
		Player player = getPlayer();
		PlayerSource playSource = player.getPlaySource();
		if (playSource == null) {
			return;
		}
		if (getPlayState() == PlayState.PLAYING && playSource.isPlayback()) {
			playWindow.setPlaySpeed(dstSpeed);
		}
		if (isNeedSetValue) {
			player.putInt("lc.player.property.PLAYER_SPEED", dstSpeed);
			player.putBoolean("lc.player.property.PROPERTY_HLS_EXTRACT_FAILED", false);
		}else{
			player.putBoolean("lc.player.property.PROPERTY_HLS_EXTRACT_FAILED", true);
		}
		sendEvent(new PlayerEvent(EventID.PLAYER_SPEED_CHANGED, player.getPlayerId(), getWinID()));
	}

	@Override
	public void seek(long time) {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "seekAsync returned: mPlayWindow == null");
			return;
		}
		playWindow.seekAsync(time);
	}

	@Override
	public void onSelect(MotionEvent e) {
		if (!AttributeUtils.isNull(openView)
			&& openView.isShown()
			&& // 在 widget_add
			isTouchOnOpenIcon(touchRadius, e.getX(), e.getY())  /* 触摸了 widget_add*/) {
			dispatchWindowEvents(EventID.WINDOW_SELECTED, EventID.ADD_CAMERA);
			return;
		}

		if (getVideoView().isNeedSelectedPoint()) {
			Bundle bundle = new Bundle();
			float[] pos = new float[] {
				e.getX(), e.getY()
			}; // 生成位置
			bundle.putSerializable("SELECTED_POINT", pos);
			sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, getWinID(), bundle));
		} else {
			dispatchWindowEvents(EventID.WINDOW_SELECTED);
		}
	}

	@Override
	public void onZoomType(ZoomType type) {
		if (isDragging() && isPlayingOrPaused()) {
			Logger2.log(LOG_TAG, "doZoomEnd: isEPTZOpened() == true");
            // 电子放大，结束电子放大
            if (AttributeUtils.isNull(this.playWindow)) {
                Logger2.log(LOG_TAG, "doZoomEnd returned: mPlayWindow == null");
                return;
            }
            playWindow.doEZoomEnd();


			float scaleRatio = playWindow.getScale();
			if (hasPlayer()) {
				getPlayer().putFloat("lc.player.property.SCALE_RATIO", scaleRatio);
			}

			float translateX = playWindow.getTranslateX();
			float translateY = playWindow.getTranslateY();

			if (hasPlayer()) {
				getPlayer().putFloat("lc.player.property.TRANSLATE_X", translateX);
				getPlayer().putFloat("lc.player.property.TRANSLATE_Y", translateY);
			}
		} else if (isPtzOpened() && getPlayState() == PlayState.PLAYING) {
			// PTZ
			// 放大，结束PTZ放大
		    Logger2.log(LOG_TAG, "doZoomEnd: isPTZOpened() == true");
		    sendEvent(new CellWindowEvent(EventID.PTZ_ZOOM_END, getWinID(), type == ZoomType.ZOOM_IN ? "small" : "large"));
		}
	}

	@Override
	public void assignPlayer(Player player) {
		super.assignPlayer(player);
	}

	@Override
	public void startRecord(DeviceSource deviceInfo) {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "startRecord returned: mPlayWindow == null");
			return;
		}

        int snapResult = playWindow.snapPic(deviceInfo.getExtraInfo());
		if (snapResult != 0) {
			sendEvent(new PlayerEvent(EventID.PLAYER_RECORD_FAILED, getPlayer().getPlayerId(), getWinID()));
			return;
		}
		getPlayer().putString("lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH", deviceInfo.getExtraInfo());
		int ret = playWindow.startRecord(deviceInfo.getDeviceSn(), deviceInfo.getChannelId());
		// Success uses the same test as stopRecord: a zero code, or the window reporting that it
		// is recording.
		if (ret == 0 || playWindow.isRecording()) {
			getPlayer().putBoolean("lc.player.property.PLAYER_RECORD", true);
			getPlayer().putString("lc.player.property.PLAYER_RECORD_PATH", deviceInfo.getDeviceSn());
		}
		sendEvent(new PlayerEvent(EventID.PLAYER_RECORD_STATE_CHANGED, getPlayer().getPlayerId(), getWinID()));
	}

	@Override
	public void sendEvent(Event2 event) {
		if (event.getEventId() != EventID.PLAYER_ON_RECEIVE_DATA) {
			Logger2.log(LOG_TAG, "sendEvent: " + event.getEventId() + "winID" + getWinID());
		}
		super.sendEvent(event);
	}

	@Override
	public void stopPlayer(boolean fromUser) {
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "onPlayBegan run returned: mPlayer == null");
			return;
		}
        if (AttributeUtils.isNull(this.playWindow)) {
            Logger2.log(LOG_TAG, "stop returned: mPlayWindow == null");
            return;
        }
        // 未开始播放则停止无效
        if (getPlayState() == PlayState.FINISHED || getPlayState() == PlayState.STOPPED || getPlayState() == null) {
            return;
        }
        Logger2.log(LOG_TAG, " stop()");

		// The window is stopped before the flags and state are written, and the event is sent
		// last, so listeners see the STOPPED state and the "STOP_BY_USER" value.
		stopCurrentPlayback();
		getPlayer().putBoolean("lc.player.property.EPTZ_IS_OPENED", false);
		getPlayer().putBoolean("lc.player.property.STOP_BY_USER", fromUser);

		getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
		sendEvent(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getPlayerId(), getWinID()));
	}

	/**
	 * Previous pan samples. isZooming resets both to 0 at the start of a pan, and a (0,0) pair is
	 * treated as "no previous sample".
	 */
	float lastTouchX = 0;
	float lastTouchY = 0;

	@Override
	public boolean onTranslate(float distanceX, float distanceY) {
		boolean result = false;
		if (!isPlayingOrPaused()) {
			return result;
		}
		if (lastTouchX == 0 && lastTouchY == 0) {
			lastTouchX = distanceX;
			lastTouchY = distanceY;
		} else {
			float stepX = 2f * (distanceX - lastTouchX) / getWidth();
			float stepY = -2f * (distanceY - lastTouchY) / getHeight();

			result = processTranslating(stepX, stepY);
			lastTouchX = distanceX;
			lastTouchY = distanceY;
		}

		return result;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, Direction dir) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY,
								   Direction dir, boolean vertical) {
		if (AttributeUtils.isNull(getVideoView())) {
			Logger2.log(LOG_TAG, "onCellMoveEnd() returned: getVideoView() == " + getVideoView());
			return true;
		}

		if (getVideoView().isFreezeMode()) {
			Logger2.log(LOG_TAG, "onCellMoveEnd() returned: getVideoView().isFreezeMode() == " + getVideoView().isFreezeMode());
			return true;
		}

		if (AttributeUtils.isNull(dir)) {
			Logger2.log(LOG_TAG, "onCellMoveEnd() returned: dir == null");
			return true;
		}
		slideToPage(dir);
		return false;
	}

	@Override
	public boolean onDragStart(Direction dir) {
		if (isDragging()) {
			Logger2.log(LOG_TAG, "onFlingBegin: !isPTZOpened() && isEPTZOpened()");
			return false;
		}

		return true;
	}

	/**
	 * Only providers that also implement Identifiable can be handled. A true result from matches
	 * stops dispatchEvent from passing the event to the superclass.
	 */
	public boolean processPlayCommand(LabelProvider labelProvider) {
		boolean isHandled = false;
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "processPlayCommand returned: mPlayer == null");
			return isHandled;
		}
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "processTranslate returned: mPlayWindow == null");
			return isHandled;
		}
		if (labelProvider instanceof Identifiable) {
			Identifiable handler = (Identifiable) labelProvider;
			isHandled = handler.matches(getPlayer(), this);
		}
		return isHandled;
	}

	@Override
	public void restoreNormal() {
		super.restoreNormal();
	}

	@Override
	public void pause(boolean fromUser) {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "pauseAsync returned: mPlayWindow == null");
			return;
		}

		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "pauseAsync returned: mPlayer == null");
			return;
		}
		final Player mPlayer = getPlayer();
		LCSDK_PlayWindow playWindow = this.playWindow;
		PlayerSource playUrlInfo = mPlayer.getPlaySource();
		if (playUrlInfo instanceof FileInfo) {
			playWindow.pause();
		} else {
			playWindow.pauseAsync();
		}

		playUrlInfo = mPlayer.getPlaySource();
		// Only a pause started by the user, with a source present, resets the stored speed through
		// resumeSpeedWhenPaused.
		if (fromUser && playUrlInfo != null) {
			resumeSpeedWhenPaused();
		}
		mPlayer.putSerializable("lc.player.property.PLAY_STATE", PlayState.PAUSE);
		mPlayer.putBoolean("lc.player.property.PAUSE_BY_USER", fromUser);
		sendEvent(new PlayerEvent(EventID.PLAYER_PAUSE_OR_RESUME, mPlayer.getPlayerId(), getWinID()));
	}

	@Override
	public boolean dispatchEvent(Event2 event) {
		if (event instanceof LabelProvider) {
			if (processPlayCommand((LabelProvider) event)) {
				return true;
			}
		}
		return super.dispatchEvent(event);
	}

	@Override
	public boolean onDrag(Direction dir) {
		if (isDragging()) {
			Logger2.log(LOG_TAG, "onFlingBegin: isPTZOpened() == false && isEPTZOpened() == true");
		}
		return super.onDrag(dir);
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {
		return false;
	}

    @Override
    public void bringToFront() {
        super.bringToFront();
    }

    @Override
    public boolean isDragging() {
        boolean result = false;
        if (!hasPlayer()) {
            Logger2.log(LOG_TAG, "isPTZOpened() returned: mPlayer == null");
            return result;
        }
        result = !getPlayer().getBoolean("lc.player.property.PTZ_STATE_IS_OPENED") && getPlayer().getBoolean("lc.player.property.EPTZ_IS_OPENED");
        return result;
    }

    @Override
    public boolean onDragEnd(Direction dir) {
        boolean result = false;
        if (isDragging()) {
            Logger2.log(LOG_TAG, "onFlingBegin: isEPTZOpened() == true");
            result = true;
        }
        return result;
    }

    @Override
    public boolean onFlingDirection(Direction dir) {
        if (AttributeUtils.isNull(this.playWindow)) {
            Logger2.log(LOG_TAG, "processTranslate returned: mPlayWindow == null");
            return false;
        }
        boolean ret = playWindow.doTranslateEnd();
        float translateX = playWindow.getTranslateX();
        float translateY = playWindow.getTranslateY();

        if (hasPlayer()) {
            getPlayer().putFloat("lc.player.property.TRANSLATE_X", translateX);
            getPlayer().putFloat("lc.player.property.TRANSLATE_Y", translateY);
        }

        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (!AttributeUtils.isNull(getVideoView()) && getVideoView().isDragging()) || super.dispatchTouchEvent(ev);
    }

    @Override
    public int getPlaySpeed() {
        if (!hasPlayer()) {
            Logger2.log(LOG_TAG, "getPlayerSource returned: mPlayer == null");
            return 1;
        }
        int result;
        Player player = getPlayer();
        int speed = player.getInt("lc.player.property.PLAYER_SPEED");
		boolean isChange = player.getBoolean("lc.player.property.PROPERTY_HLS_EXTRACT_FAILED");
		if(isChange){
			result = 1;
		}else{
			switch (speed) {
				case 1:
				case 4:
				case 8:
				case 16:
				case 32:
					result = speed;
					break;
				default:
					result = 1;
					break;
			}
		}
        Logger2.log(LOG_TAG, "getPlaySpeed  " + result);

        return result;
    }

    @Override
    public PlayState getPlayState() {
        PlayState result;
        if (!hasPlayer()) {
            Logger2.log(LOG_TAG, "getPlayState returned: mPlayer == null");
            return null;
        }
		result = (PlayState) getPlayer().getSerializable("lc.player.property.PLAY_STATE");
        return result;
    }

    /**
     * Object ===> LCSDK_PlayWindow
     */
    @Override
    public Object getPlayWindow() {
        return playWindow;
    }

    @Override
    public PlayerSource getPlayerSource() {
        PlayerSource result;
        if (!hasPlayer()) {
            Logger2.log(LOG_TAG, "getPlayerSource returned: mPlayer == null");
            return null;
        }
        result = getPlayer().getPlaySource();
        return result;
    }

    @Override
    public VideoView getVideoView() {
        return (VideoView) getParent();
    }

    @Override
	public void onGestureReset() {
		dispatchWindowEvents(EventID.WINDOW_SELECTED);
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "onLongClick returned: mPlayer == null");
			return;
		}
		if (getVideoView().isFreezeMode()) {
			Logger2.log(LOG_TAG, "onLongClick: getVideoView().isFreezeMode() == true");
			return;
		}
		sendEvent(new CellWindowEvent(EventID.WINDOW_DRAGING_START, getWinID()));
	}

    @Override
    public boolean onDoubleClick() {
        boolean result = true;
        if (AttributeUtils.isNull(this.playWindow)) {
            Logger2.log(LOG_TAG, "onDoubleClick returned: mPlayWindow == null");
            return result;
        }

        float scale = playWindow.getScale();
        if (scale - 1.0f > 0.0001) {
            playWindow.setIdentity();
            if (!hasPlayer()) {
                Logger2.log(LOG_TAG, "onDoubleClick returned: mPlayer == null");
            } else {
				getPlayer().putFloat("lc.player.property.SCALE_RATIO", 1);
				getPlayer().putInt("lc.player.property.TRANSLATE_X", 0);
				getPlayer().putInt("lc.player.property.TRANSLATE_Y", 0);
            }
        } else {
            result = super.onDoubleClick();
        }

        return result;
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
	public boolean onZoomBegin() {
		if (!isPtzOpened() && isPlayingOrPaused()) {
			// 如果是正在播放时，那么：
			Logger2.log(LOG_TAG, "onFlingBegin: isPTZOpened() == false");
			allocateWinID();
		}
		dispatchWindowEvents(EventID.WINDOW_SELECTED);

		if (isDragging()) {
			Logger2.log(LOG_TAG, "onFlingBegin: isEPTZOpened() == true");
            if (AttributeUtils.isNull(this.playWindow)) {
                Logger2.log(LOG_TAG, "doZoomBegin returned: mPlayWindow == null");
            } else {
                playWindow.doEZoomBegin();
            }
        }
        return true;
    }

    @Override
	public boolean isZooming() {
		lastTouchX = 0;
		lastTouchY = 0;
		if (!isDragging()) {
			Logger2.log(LOG_TAG, "onTranslateBegin: isPTZOpened() == false && isEPTZOpened() == false");
			return false;
		}
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "onTranslateBegin returned: mPlayWindow == null");
			return false;
		}
		boolean result = playWindow.doTranslateBegin();
		if (result) {
			dispatchWindowEvents(EventID.WINDOW_SELECTED);
		}
		return result;
	}

    @Override
    public void release() {
        if (AttributeUtils.isNull(this.playWindow)) {
            Logger2.log(LOG_TAG, "uninit returned: mPlayWindow == null");
            return;
        }

        playWindow.uninit();
        setPlayer(null);
	}

	/**
	 * Handler subclass that stores the context in a WeakReference. It adds no message handling, so
	 * the cell only posts Runnables to it.
	 */
	static class ContextHandler extends Handler {
		Reference<Context> contextRef;

		ContextHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}
	}

	@Override
	public void onBadFile(final int playerId) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onBadFile PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));

		// Reposted from the SDK callback. The window is stopped (or swapped), EPTZ is cleared, and
		// STOPPED and then BAD_FILE are sent before the state is written as STOPPED.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasPlayer()) {
					Logger2.log(LOG_TAG, "onBadFile run returned: mPlayer == null");
					return;
				}
				stopCurrentPlayback();
				getPlayer().putBoolean("lc.player.property.EPTZ_IS_OPENED", false);
				sendEvent(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getPlayerId(), getWinID()));
				sendEvent(new PlayerEvent(EventID.PLAYER_BAD_FILE, getPlayer().getPlayerId(), getWinID()));
				getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onFileTime(final int playerId, final long beginTime, final long endTime) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onFileTime PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " beginTime = " + beginTime +
			"endTime = " + endTime);
		// Reuses the shared cached event, carrying the file's begin and end times.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasPlayer()) {
					Logger2.log(LOG_TAG, "onFileTime run returned: mPlayer == null");
					return;
				}
				PlayerDataEvent event = obtainPlayerEvent(EventID.PLAYER_ON_FILE_TIME);
				event.setStartTime(beginTime);
				event.setEndTime(endTime);
				sendEvent(event);
			}
		});
	}

	@Override
	public void onFrameLost(int playerId) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onFrameLost PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
	}

	@Override
	public void onIVSInfo(int playerId, String iVSInfo, long timeStampH, long timeStampL, long confFlag) {
	}

	@Override
	public void onNetworkDisconnected(int playerId) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onNetworkDisconnected PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
	}

	@Override
	public void onPlayBegan(final int playerId) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onPlayBegan PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));

		mHandler.post(new Runnable() {
			@Override
			public void run() {
                if (!hasPlayer()) {
                    Logger2.log(LOG_TAG, "onPlayBegan run returned: mPlayer == null");
                    return;
                }
				if (!getPlayer().getBoolean("lc.player.property.CAN_PLAY")) {
					return;
				}
				restorePrimaryWindow();
				syncPlaySpeed();
                Logger2.log("performance test", "playing-time--->" + "LCCellWindow:" + "onPlayBegan PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
				getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.PLAYING);
                sendEvent(new PlayerEvent(EventID.PLAYER_BEGIN, getPlayer().getPlayerId(), getWinID()));

				// Reapplies the zoom and pan stored by earlier gestures, so a restarted stream
				// keeps the same view. For example, a stored ratio of 2.0 calls doEZooming(2.0),
				// while 1.0 is skipped because of the 0.0001 margin.
				float scaleRatio = getPlayer().getFloat("lc.player.property.SCALE_RATIO");
                if (AttributeUtils.isNull(playWindow)) {
                    Logger2.log(LOG_TAG, "onPlayBegan run returned: mPlayWindow == null");
                } else if (scaleRatio - 1.0f > 0.0001) {
                    playWindow.doEZooming(scaleRatio);
                }

                float translateX = getPlayer().getFloat("lc.player.property.TRANSLATE_X");
                float translateY = getPlayer().getFloat("lc.player.property.TRANSLATE_Y");
                if (AttributeUtils.isNull(playWindow)) {
                    Logger2.log(LOG_TAG, "onPlayBegan run returned: mPlayWindow == null");
                } else if (translateX != 0 || translateY != 0) {
                    playWindow.doTranslating(translateX, translateY);
				}
			}
		});
	}

	@Override
	public void onPlayFinished(final int playerId) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onPlayFinished PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
		// PLAYER_FINISHED_BEGIN goes out before anything is stopped. FINISHED is written only
		// after the STOPPED and FINISHED events.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasPlayer()) {
					Logger2.log(LOG_TAG, "onPlayFinished run returned: mPlayer == null");
					return;
				}
                sendEvent(new PlayerEvent(EventID.PLAYER_FINISHED_BEGIN, getPlayer().getPlayerId(), getWinID()));
				stopCurrentPlayback();
				getPlayer().putBoolean("lc.player.property.EPTZ_IS_OPENED", false);
                sendEvent(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getPlayerId(), getWinID()));
                sendEvent(new PlayerEvent(EventID.PLAYER_FINISHED, getPlayer().getPlayerId(), getWinID()));
                getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.FINISHED);
			}
		});
	}

	@Override
	public void onPlayerResult(final int playerId, final String code, final int type) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onPlayerResult mPlayer.getPlayerID() = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " code = " + code + "type = " + type);
        Logger2.log("performance test", "playing-time--->" + "LCCellWindow:" + "onPlayerResult PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));

		// The SDK result code and type are forwarded unchanged in a PlayerResultEvent.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasPlayer()) {
					Logger2.log(LOG_TAG, "onPlayerResult run returned: mPlayer == null");
					return;
				}
				sendEvent(new PlayerResultEvent(getPlayer().getPlayerId(), getWinID(), code, type));
			}
		});
	}

	@Override
	public void onPlayerTime(int playerId, final long time) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onPlayerTime PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " time = " + time);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasPlayer()) {
					Logger2.log(LOG_TAG, "onPlayerTime run returned: mPlayer == null");
					return;
				}

                // Syncing on every time tick applies a speed that changeSpeed stored while the
                // state was not PLAYING.
                syncPlaySpeed();
                PlayerDataEvent event = obtainPlayerEvent(EventID.PLAYER_TIME);
                event.setPosition(time);

                sendEvent(event);
			}
		});
	}

	@Override
	public void onProgressStatus(int playerId, String info) {
	}

	@Override
	public void onReceiveData(int playerId, final int dataIndex) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasPlayer()) {
					Logger2.log(LOG_TAG, "onReceiveData run returned: mPlayer == null");
					return;
				}
				PlayerDataEvent event = obtainPlayerEvent(EventID.PLAYER_ON_RECEIVE_DATA);
				event.setDataIndex(dataIndex);
				sendEvent(event);
			}
		});
	}

	@Override
	public void onRecordStop(int playerId, int stopCode) {
	}

	@Override
	public void onResolutionChanged(int playerId, int width, int height) {
		Logger2.log(PLAYER_RESULT_LOG_TAG, "onResolutionChanged PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " width = " + width +
			"height = " + height);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bundle bundle = new Bundle();
        bundle.putInt("cell_window_width", w);
        bundle.putInt("cell_window_height", h);
        sendEvent(new CellWindowEvent(EventID.WINDOW_SIZE_CHANGED, getWinID(), bundle));
        updateMinimizedState(h);
    }

    @Override
	public void onStreamLogInfo(int playerId, String arg1) {
	}

	/**
	 * 是否开启音频
	 *
	 * @return 是否开启音频
	 */
	@Override
	public boolean isSoundOpen() {
		// Reads the player's audio flag, not the SDK, so it reflects what openSound/closeSound
		// callers recorded.
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "isSoundOpened returned: mPlayer == null");
			return false;
		}
		return getPlayer().getBoolean("lc.player.property.PLAYER_AUDIO");
	}

	/**
	 * 是否开始过录像
	 *
	 * @return true/false：是否开启录像 不是 当前是否有个正在录像的文件的标志
	 */
	@Override
	public boolean isRecording() {
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "isRecording returned: mPlayer == null");
			return false;
		}
		return getPlayer().getBoolean("lc.player.property.PLAYER_RECORD");
	}

	@Override
	public int closeSound() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "stopAudio returned: mPlayWindow == null");
			return -1;
		}
		int bRet = playWindow.stopAudio();
		Logger2.log("testSound", "stopAudio bRet=" + bRet + "; winID = " + getWinID());
		return bRet;
	}

	@Override
	public int openSound() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playAudio returned: mPlayWindow == null");
			return -1;
		}
		int bRet = playWindow.playAudio();
		Logger2.log("testSound", "playAudio bRet=" + bRet + " winID = " + getWinID());
		return bRet;
	}

	@Override
	public void setPlayer(Player player) {
		if (player == null) {
			super.setPlayer(null);
			sendEvent(new CellWindowEvent(EventID.REMOVE_CAMERA_SUCCESS, getWinID()));
			openView.setVisibility(VISIBLE);
			bringChildToFront(openView);  // 将新增画面view显示到最顶
			if (minimized) {
				setSmallMinimizedIcon();
			} else {
				setLargeMinimizedIcon();
			}
		} else {
			openView.setVisibility(GONE);
			super.setPlayer(player);
		}
	}

    @Override
    public void setWinPos(int winPos) {
        super.setWinPos(winPos);
    }

	@Override
	public void setWindowRect(Rect cellRect) {
		super.setWindowRect(cellRect);
	}

	@Override
	public void resume() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "resumeAsync returned: mPlayWindow == null");
			return;
		}

		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "pauseAsync returned: mPlayer == null");
			return;
		}
		LCSDK_PlayWindow playWindow = this.playWindow;
		PlayerSource playUrlInfo = getPlayer().getPlaySource();
		if (playUrlInfo instanceof FileInfo) {
			playWindow.resume();
		} else {
			playWindow.resumeAsync();
		}

	}

	@Override
	public String toString() {
		return "<mWinID> : " + getWinID() + ";<mWinPos> : " + getWinPos();
	}

	@Override
	public boolean isTalking() {
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "isTalkEnabled returned: mPlayer == null");
			return false;
		}

		boolean talkContextOn = getPlayer().getBoolean("lc.player.property.IS_TALK_TO_CHANNEL");
		if (talkContextOn) {
			return getPlayer().getBoolean("lc.player.property.TALK_STATE");
		}

		PlayerSource playUrlInfo = getPlayer().getPlaySource();
		if (playUrlInfo == null) {
			return false;
		}

		return playUrlInfo.isLive();
	}

	@Override
	public boolean isRunP2p() {
		boolean isP2p = false;
		if (!hasPlayer()) {
			Logger2.log(LOG_TAG, "isRunP2p returned: mPlayer == null");
			return isP2p;
		}

		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "isRunP2p returned: mPlayWindow == null");
			return isP2p;
		}

		if (getPlayState() == PlayState.PLAYING && playWindow.getCurStreamMode() == 0) {
			return true;
		}

		return isP2p;
	}

	@Override
	public void clearPlayer() {
		stopPlayer(false);
	}

	@Override
	public String applyRecordItem() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playCloudRecordStream returned: mPlayWindow == null");
			return "";
		}

		RecordItem mRecordItem = (RecordItem) getPlayerSource();

		if (mRecordItem == null) {
			return "";
		}

		Logger2.log(LOG_TAG, "playCloudRecordStream:\n--" + mRecordItem.toString());

		String result = playWindow.playCloudRecordStream(mRecordItem.getDeviceSn(), mRecordItem.getBundle(), mRecordItem.getRecordId(), mRecordItem.getRecordType(),
			mRecordItem.getRegion(), mRecordItem.getRecordPath(), mRecordItem.getHlsType(), mRecordItem.getTimeOut(), mRecordItem.isEncrypt(), mRecordItem.getPassword(),
			mRecordItem.getPlayStartTime(), getPlaySpeed());
		Logger2.log(LOG_TAG, "playCloudRecordStream result == " + result);
		return result;
	}

	@Override
	public String applyDevRecord() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playDeviceRecordStream returned: mPlayWindow == null");
			return "";
		}

		DevRecordCamera mDevRecordCamera = (DevRecordCamera) getPlayerSource();

		if (mDevRecordCamera == null) {
			return "";
		}

		Logger2.log(LOG_TAG, "playDeviceRecordStream:\n--" + mDevRecordCamera.toString());
		String result = "";
		// For platform 2 and above, the password is sent as lowercase MD5 hex unless
		// HashUtils.isSameOrEmpty(password, serial) holds, in which case it is sent as is. Sources
		// where isEasy4ip() is true replace it with buildSignature.
		if (mDevRecordCamera.getPlat() >= 2) {

			String md5psw = HashUtils.isSameOrEmpty(mDevRecordCamera.getPassword(), mDevRecordCamera.getDeviceSn()) ? mDevRecordCamera
				.getPassword() : HashUtils.md5HexLower(mDevRecordCamera.getPassword());
			playWindow.isUseReportSvr(false);

			if (mDevRecordCamera.isEasy4ip()) {
				md5psw = HashUtils.buildSignature(mDevRecordCamera.getPassword());
			}

			// A named file, or isEasy4ip(), selects the file-based Ex call. Otherwise the
			// start/end time range call is used.
			if (mDevRecordCamera.isEasy4ip() || !TextUtils.isEmpty(mDevRecordCamera.getFileName())) {
				result = playWindow.playDevRecordStreamEx(mDevRecordCamera.getDeviceSn(), mDevRecordCamera.getChannelId(), mDevRecordCamera.getFileName(),
					mDevRecordCamera.getUsername(), mDevRecordCamera.getPwd(), mDevRecordCamera.isEncrypt(), md5psw, mDevRecordCamera.getBundle(),
					mDevRecordCamera.getWidth(), false, 0L, false, true);
			} else {
				result = playWindow.playDevRecordStream(mDevRecordCamera.getDeviceSn(), mDevRecordCamera.getChannelId(), mDevRecordCamera.getStreamType(),
					mDevRecordCamera.getUsername(), mDevRecordCamera.getPwd(), mDevRecordCamera.getStartTime(), mDevRecordCamera.getEndTime(),
					mDevRecordCamera.isEncrypt(), md5psw, 0, mDevRecordCamera.getWidth(), false, false, true);
			}
		} else {
			playWindow.isUseReportSvr(false);
			// The stream type string is parsed: "0" selects the main stream and any other number
			// selects sub1, while a non-numeric value throws NumberFormatException. Times are
			// divided by 1000, so 90500 becomes 90.
			result = playWindow.playDHDevRecordStream(mDevRecordCamera.getDeviceSn(), mDevRecordCamera.getChannelId(), Integer.parseInt(mDevRecordCamera.getStreamType()) == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, mDevRecordCamera.getStartTime() / 1000L, mDevRecordCamera.getEndTime() / 1000L, 0, mDevRecordCamera.getUsername(), mDevRecordCamera.getPwd());
		}
		Logger2.log(LOG_TAG, "playDeviceRecordStream result == " + result);
		return result;
	}

	@Override
	public String handleVideoStreamInfo() {
		if (AttributeUtils.isNull(this.playWindow)) {
			Logger2.log(LOG_TAG, "playDeviceRTStream returned: mPlayWindow == null");
			return "";
		}
		VideoStreamInfo mStreamInfo = (VideoStreamInfo) getPlayerSource();
		if (mStreamInfo == null) {
			return "";
		}
		Logger2.log(LOG_TAG, "playDeviceRTStream:\n--" + mStreamInfo.toString());
		String result = "";

		// A device platform below 2 uses the DH call without a password hash.
		if (mStreamInfo.getDevicePlatform() < 2) {
			playWindow.isUseReportSvr(false);
			result = playWindow.playDHRTStream(mStreamInfo.getDeviceId(), mStreamInfo.getChannelId(), mStreamInfo.getStreamType() == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, mStreamInfo.getDeviceAlias(), mStreamInfo.getBundle());
		} else {
			// Same password rule as applyDevRecord: kept as is when isSameOrEmpty holds, otherwise
			// lowercase MD5 hex, and replaced by a signature when isActive() is true.
			String md5psw = HashUtils.isSameOrEmpty(mStreamInfo.getPassword(), mStreamInfo.getDeviceSn()) ? mStreamInfo.getPassword() : HashUtils
				.md5HexLower(mStreamInfo.getPassword());
			playWindow.isUseReportSvr(false);

			if (mStreamInfo.isActive()) {
				md5psw = HashUtils.buildSignature(mStreamInfo.getPassword());
			}
			// When LCSDK_Talk reports an existing handle for the device-and-channel key, playback
			// reuses it. That branch does not set result, so the method returns "".
			if (LCSDK_Talk.isOptHandleOK(AttributeUtils.appendIndex(mStreamInfo.getDeviceId(), mStreamInfo.getChannelId()))) {
				playWindow.playRTStreamByHandleKey(AttributeUtils.appendIndex(mStreamInfo.getDeviceId(), mStreamInfo.getChannelId()));
			} else {
				// A stream type of 0 selects the main stream; any other value selects sub1.
				result = playWindow.playRTStream(mStreamInfo.getDeviceId(), mStreamInfo.getChannelId(), mStreamInfo.getDeviceAlias(), mStreamInfo.getBundle(), mStreamInfo
						.getStreamType() == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, mStreamInfo.isEncrypt(),
					md5psw, mStreamInfo.getWidth(), mStreamInfo.isDormant(), mStreamInfo.getChannelCount(), true, false, true);
			}
		}
		Logger2.log(LOG_TAG, "playDeviceRTStream result == " + result);
		return result;
	}
}
