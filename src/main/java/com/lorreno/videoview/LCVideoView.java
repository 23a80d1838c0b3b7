/*
 * Hosts a multi-window video surface: an absolute layout whose children are cell windows, plus one
 * plain view that is drawn as a bordered copy while a window is dragged. Most public calls check
 * for the page manager and hand the work to it. Events sent through sendEvent go out through the
 * child event dispatcher, and those reaching dispatchEvent are first turned into PageEventListener
 * callbacks before any unclaimed event is passed down. A drag starts with a WINDOW_DRAGING_START
 * event, follows single-finger moves in dispatchTouchEvent, and ends by deleting the window,
 * swapping it with a target, or putting it back in its cell. Cell sizes come from display metrics,
 * orientation and the styled attributes read once in the constructor.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.DeviceSource;
import com.lorreno.videoview.playcontrol.FileInfo;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.mobilecommon.utils.HashUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LCVideoView extends AbsoluteLayout implements VideoView, VideoWindowProvider, EventDispatcher {
	private static final String TAG = "apptest.VideoView";
	/**
	 * 是否需要选中点的位置
	 */
	private boolean needSelectedPoint = false;
	/**
	 *显示类型： true = freeze false = all
	 */
	private boolean freezeMode = false;
	/** Set by uninit; covers stop updating a released view. */
	private boolean released = false;
	/**
	 * 视频显示宽高比
	 */
	private float whRatio = 0.5625f;
	/**
	 * 可拖拽区域的距离
	 */
	private int dragMarginDp = 35;
	/**
	 * VideoView到屏幕边缘的距离
	 */
	private int videoPadding = 0;
	/**
	 * 屏幕尺寸
	 */
	private DisplayMetrics displayMetrics;

	/**
	 * Scratch buffer that getLocationOnScreen fills in isDragOutOfBounds; index 1 holds this
	 * view's top edge in screen pixels.
	 */
	int[] location = new int[2];
	/**
	 * Raw screen coordinates of the last move seen during a drag. -1 in both means no move yet:
	 * moveCellWindow then takes its first sample, and endWindowDrag treats the drag as a press
	 * without movement.
	 */
	private int lastRawX = -1;
	private int lastRawY = -1;
	/**
	 * Distance from the dragged window's left/top corner to the finger, taken on the first move so
	 * the window keeps the same grip point while it follows the finger; reset to -1 together with
	 * lastRawX/Y at the end of every drag.
	 */
	private int offsetX = -1;
	private int offsetY = -1;
	/**
	 * 用来展示拖拽效果的View
	 */
	private View draggingCopyView;
	/**
	 * 事件派发器
	 */
	private ChildEventDispatcher dispatcher;
	/**
	 * cellWindow管理器
	 */
	private PlayerGroup pageWindowManager;
	/**
	 * 自定义事件观察者的列表
	 */
	private List<PageEventListener> windowListeners;
	/** Listeners set aside while the view is detached, restored on attach. */
	private List<PageEventListener> detachedWindowListeners;
	/**
	 * 配置改变时是否重新布局所有cellWindow
	 */
	private boolean needRefreshAllCellWindowLayout = true;

	/**
	 * 当前系统配置
	 */
	private Configuration configuration;
	/**
	 * 上次记录的屏幕方向
	 */
	private int orientation = -1;
	/**
	 * 是否是走廊模式
	 */
	private boolean corridorMode = false;

	/**
	 * Read from the with_border attribute, default true, and only exposed through isWithBorder.
	 */
	private boolean withBorder = true;
	/**
	 * When true, getDefaultMaxPageCellCounts returns SplitWindowLayout.windowCount instead of the
	 * four-window count. The initializer is false, but initAttributes makes it true whenever an
	 * AttributeSet is given and the attribute is absent, so a view inflated from XML and one built
	 * in code start with different values.
	 */
	private boolean maxPageCellCountWithMemory = false;
	/**
	 * Each constructor reads the attributes before init, so corridorMode, whRatio and videoPadding
	 * already hold their final values when init builds the page manager.
	 */
	public LCVideoView(Context context) {
		super(context);
		initAttributes(context, null);
		init();
	}
	public LCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
		init();
	}
	public LCVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
		init();
	}
	/**
	 * Without an AttributeSet the field initializers stay in force, but ViewConfig.applyAttributes
	 * is still called with the null set. The TypedArray is recycled right after reading, as the
	 * platform requires, so it must not be used after that point.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LCVideoView);
			corridorMode = ta.getBoolean(R.styleable.LCVideoView_corridor_mode, false);
			withBorder = ta.getBoolean(R.styleable.LCVideoView_with_border, true);
			// The default here is true, unlike the field's false initializer.
			maxPageCellCountWithMemory = ta.getBoolean(R.styleable.LCVideoView_max_page_cell_count_with_memory, true);
			whRatio = ta.getFloat(R.styleable.LCVideoView_wh_ratio, 0.5625f);
			// getDimensionPixelSize converts the dimension to whole pixels; getWindowWidth and the
			// portrait height formula subtract it from the display width.
			videoPadding = ta.getDimensionPixelSize(R.styleable.LCVideoView_video_padding, 0);
			ta.recycle();
		}
		ViewConfig.applyAttributes(attrs);
	}
	/**
	 * Order matters here: the copy view is added and hidden before the page manager exists, the
	 * dispatcher must exist before the page manager can be registered as its child, and the first
	 * selection event is sent only after both exist, because sendEvent does nothing without a
	 * dispatcher.
	 */
	private void init() {

		// Restarts the cell-window ID counter each time a view is built.
		LCCellWindow.resetWinIDCounter();

		// The list created here is the one onDetachedFromWindow sets aside and onAttachedToWindow
		// puts back.
		windowListeners = new ArrayList<PageEventListener>();
		draggingCopyView = new View(getContext());
		addView(draggingCopyView);
		hideCopyView();

		// The orientation is remembered so that onConfigurationChanged can tell a rotation apart
		// from other configuration changes.
		configuration = getResources().getConfiguration();
		orientation = configuration.orientation;
		displayMetrics = getResources().getDisplayMetrics();

		dispatcher = new ChildEventDispatcher(this);
		pageWindowManager = new PageManager(this);
		addChildDispatcher(pageWindowManager);

		// Sends the selection event for window 0 through the dispatcher built above. No listener
		// has been added yet at this point.
		sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, 0));

		// Color.parseColor throws IllegalArgumentException for an unparsable string; the catch
		// leaves the view usable with its default background.
		try {
			setBackgroundColor(Color.parseColor(ColorTheme.videoViewBgColor));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算初始窗口的位置大小
	 */
	private Rect getWindowRect(int winPos) {
		// The parent rect is the computed video area placed at 0,0, not this view's current
		// bounds. When maximized, every winPos gets a copy of the whole area; otherwise
		// SplitWindowLayout picks the cell for winPos.
		Rect parentRect = new Rect(0, 0, getWindowWidth(), getWindowHeight());
		Rect winRect = null;

		if (!isMaximized()) {
			winRect = SplitWindowLayout.getWindowRect(winPos, parentRect);
		} else {
			winRect = SplitWindowLayout.copyRect(parentRect);
		}
		return winRect;
	}

	/**
	 * True when the last finger Y is at or above this view's top edge plus dragMarginDp. Example:
	 * the view top is at 200 px on screen and density is 3, so 35 dp becomes 105 px; any lastRawY
	 * up to 305 counts as dragged out, and on release that window is deleted.
	 */
	private boolean isDragOutOfBounds() {
		getLocationOnScreen(location);
		return (location[1] + dp2px(dragMarginDp) >= lastRawY);
	}

	/**
	 * 停止拖拽
	 */
	private void stopDragging(int winPos) {

		// The argument arrives as a window ID from resetWindowAfterDrag and is used both for the
		// listener call and for the window lookup. While the view is detached the list is null and
		// no listener is told.
		if (!AttributeUtils.isNull(windowListeners)) {
			for (PageEventListener listener : windowListeners) {
				listener.onWindowReleased(winPos);
			}
		}

		if (draggingCopyView != null) {
			draggingCopyView.setVisibility(View.GONE);
			// Puts the 2 px padding back on the window in split mode; a maximized window is not
			// touched.
			if (!isMaximized()) {
				View win = (View) pageWindowManager.getWindow(winPos);
				if (win != null) {
					win.setPadding(2, 2, 2, 2);
				}
			}
		}
	}
	/**
	 * 开始拖拽
	 */
	private void startDragging(int winPos) {
		// Listeners are told before the page-manager check, so they hear onPlayDragged even when
		// the copy view is never shown.
		if (!AttributeUtils.isNull(windowListeners)) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayDragged(winPos);
			}
		}

		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "onStartDragging: mPageWindowManager == null");
			return;
		}
		if (draggingCopyView != null) {//拖拽开始时，复制当前View
			draggingCopyView.setVisibility(View.VISIBLE);
			// A color string that fails to parse only skips the border styling; the copy is still
			// positioned below.
			try {
				if (!isMaximized()) {//未被最大化
					View win = (View) pageWindowManager.getWindow(winPos);//拖拽后修改位置标示边框
					if (win != null) {
						win.setPadding(2, 2, 2, 2);
					}
				}
				draggingCopyView.setPadding(2, 2, 2, 2);
				GradientDrawable gd = new GradientDrawable();
				gd.setStroke(2, Color.parseColor(ColorTheme.selectedColor));
				draggingCopyView.setBackgroundDrawable(gd);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// The copy is placed over the cell of the currently selected window, looked up by that
			// window's winPos, rather than over the cell given by the event's argument.
			int curPos = pageWindowManager.getSelectedWindow().getWinPos();
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) draggingCopyView.getLayoutParams();
			// The layout params take the rect's left/top and its width/height; if no rect comes
			// back, the old params are set again unchanged.
			Rect rect = getWindowRect(curPos);
			if (rect != null) {
				layoutParams.x = rect.left;
				layoutParams.y = rect.top;
				layoutParams.width = rect.right - rect.left;
				layoutParams.height = rect.bottom - rect.top;
			}
			draggingCopyView.setLayoutParams(layoutParams);
		}
	}
	/**
	 * 设置拖拽复制view的边框
	 */
	private void setDraggingCopyWindowBorderColor(String hexColor) {
		// A fresh GradientDrawable is built on each call. If the color does not parse, the
		// drawable is still set but has no stroke, so the copy shows no border rather than the
		// previous one.
		if (draggingCopyView != null) {
			draggingCopyView.setPadding(2, 2, 2, 2);
			GradientDrawable gd = new GradientDrawable();
			try {
				gd.setStroke(2, Color.parseColor(hexColor));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			draggingCopyView.setBackgroundDrawable(gd);
		}
	}
	/**
	 * Called before layout refreshes and maximize changes so that no window is left in the middle
	 * of a drag. The end event is sent only while attached, that is while the listener list is
	 * non-null, but inside this branch the window is always put back in its cell and the copy view
	 * hidden.
	 */
	private void endDragIfNeeded() {
		if (isDragging()) {
			if (!AttributeUtils.isNull(windowListeners)) {
				sendEvent(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
			}
			resetWindowAfterDrag(pageWindowManager.getSelectedWindow(), false);
		}
	}
	/**
	 * 处理拖拽窗口时的触摸事件
	 */
	boolean processMoveCellWinEvent(MotionEvent event) {
		// Only single-pointer touches reach this method, from dispatchTouchEvent. While the page
		// manager reports a drag, MOVE, UP and CANCEL are consumed here and never reach child
		// views; DOWN and every event outside a drag return false, so normal dispatch runs.
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "processMoveCellWinEvent: mPageWindowManager == null");
			return false;
		}
		if (isDragging()) {
			LCCellWindow win = (LCCellWindow) pageWindowManager.getDraggingCellWindow();
			if (AttributeUtils.isNull(win)) {
				Logger2.error(TAG, "processMoveCellWinEvent: win == null");
				return false;
			}
			// Raw screen coordinates are used because the window itself moves under the finger,
			// which would shift any coordinates taken relative to the view.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				moveCellWindow(win, event.getRawX(), event.getRawY());
				return true;
			} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				onLongClickMoveEnd(win, event.getRawX(), event.getRawY());
				return true;
			}
		}
		return false;
	}
	/**
	 * 长按拖拽到其他桌面层并释放时
	 */
	private boolean onLongClickMoveEnd(VideoWindow win, float x, float y) {
		// Always returns false, and the caller consumes the event regardless. In freeze mode, or
		// when no drag is active, nothing is done and the window stays where the last move put it.
		if (win == null) {
			Logger2.info(TAG, "onLongClickMoveEnd returned: win == null");
			return false;
		}
		if (!isFreezeMode() && isDragging()) {//非freeze模式并处于拖拽状态
			endWindowDrag(win);//终止拖拽
			return false;
		}
		Logger2.info(TAG, "onLongClickMoveEnd returned: isFreezeMode == true && isDragging == false");
		return false;
	}
	/**
	 * 终止窗口拖拽
	 */
	private void endWindowDrag(VideoWindow win) {
		// A drag with movement has three outcomes: a release near the top edge deletes the window,
		// a non-maximized window over a swap target is swapped with it, and otherwise it returns
		// to its cell. A press with no move, with both last coordinates still -1, just ends the
		// drag and restores the rect.
		int dragWinID = win.getWinID();
		if ((lastRawX != -1) || (lastRawY != -1)) {
			int desSwapWinId = -1;
			if (isDragOutOfBounds()) {
				// deleteWindow receives the window ID as its index argument.
				deleteWindow(dragWinID);
			} else if (!win.isMaximized()) {
				desSwapWinId = trySwapWindow(win);
			}
			// In this branch the end event is sent even while the view is detached, because
			// sendEvent does not look at the listener list.
			sendEvent(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
			// The window's rect is restored for deletion or "no target" (desSwapWinId == -1).
			// When a swap target was found, delegate is true and the rect is left as it is
			// here.
			resetWindowAfterDrag(win, desSwapWinId != -1);
		} else {
			if (!AttributeUtils.isNull(windowListeners)) {
				sendEvent(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
			}
			resetWindowAfterDrag(win, false);
		}
	}
	/**
	 * 隐藏copyView
	 */
	private void hideCopyView() {
		// The null check covers the state after uninit, which clears the copy view.
		if (draggingCopyView != null) {
			draggingCopyView.setVisibility(View.GONE);
		}
	}
	/**
	 * 重置被拖拽窗口位置，大小
	 */
	private void resetWindowAfterDrag(VideoWindow win, boolean delegate) {
		// Clears all four drag coordinates so that the next drag starts with a fresh first sample
		// in moveCellWindow. The border is reset whether or not the rect is restored: maxedColor
		// when maximized, selectedColor otherwise.
		lastRawX = -1;
		lastRawY = -1;
		offsetX = -1;
		offsetY = -1;
		win.setWindowBorder(win.isMaximized() ? ColorTheme.maxedColor : ColorTheme.selectedColor);
		Rect rect = getWindowRect(win.getWinPos());
		if ((rect != null) && (!delegate)) {
			win.setWindowRect(rect);
		}
		// Every path that ends a drag comes through here, so this is where listeners get
		// onWindowReleased and the copy view is hidden.
		stopDragging(win.getWinID());
	}
	/**
	 * 更新窗口拖拽位置，判断是否是拖拽到窗口之外
	 */
	private void moveCellWindow(LCCellWindow win, float x, float y) {
		// The first move only records the grip. Example: the finger at raw (500, 800) on a window
		// whose left/top are (360, 600) gives an offset of (140, 200). A later move to (520, 700)
		// lays the window out at left 380, top 500, with its width and height unchanged.
		if ((lastRawX == -1) || (lastRawY == -1)) {
			lastRawX = (int) x;
			lastRawY = (int) y;
			offsetX = lastRawX - win.getLeft();
			offsetY = lastRawY - win.getTop();
		} else {
			int newLeft = ((int)x) - offsetX;
			int newTop = ((int)y) - offsetY;
			win.layout(newLeft, newTop, newLeft + win.getWidth(), newTop + win.getHeight());
			lastRawX = (int) x;
			lastRawY = (int) y;
		}

		// Checked on every move, the first one included, so the border colors and the sound
		// callback follow the finger continuously.
		boolean outOfBounds = isDragOutOfBounds();

		showSwapWindowBorder(outOfBounds);

		if (AttributeUtils.isNull(windowListeners)) {
			Logger2.error(TAG, "doingMoveCellWinEvent: mWindowListeners == null");
			return;
		}

		// Each move gives every listener onSoundStateChanged with the out-of-bounds flag.
		for (PageEventListener listener : windowListeners) {
			listener.onSoundStateChanged(win.getWinID(), outOfBounds);
		}
	}
	/**
	 * The page manager supplies the swap target ID, or -1 for none, and is asked to draw that
	 * target's warning border. The copy turns draggingSrcColor when a swap is possible in split
	 * mode or the finger is in the delete zone, and unselectedColor otherwise.
	 */
	private void showSwapWindowBorder(boolean outOfBounds) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "showDesSwapWindowBorder: mPageWindowManager == null");
			return;
		}
		// 显示拖拽窗口时替换目标窗口的边框警告色
		int desSwapWinId = pageWindowManager.getDesSwapWindowID();
		pageWindowManager.showDesSwapWindowBorder(desSwapWinId, outOfBounds);

		if ((!isMaximized() && (desSwapWinId != -1)) || outOfBounds) {
			// 显示拖动效果边框警告色
			setDraggingCopyWindowBorderColor(ColorTheme.draggingSrcColor);
		} else {
			// 显示边框原始颜色
			setDraggingCopyWindowBorderColor(ColorTheme.unselectedColor);
		}
	}
	/**
	 * dp转px
	 */
	private int dp2px(float dp) {
		// Rounds half up by adding 0.5 before the cast: 35 dp at density 2.75 gives 96.25 + 0.5 =
		// 96.75, which becomes 96. Without resources it assumes density 1.5, so 35 dp becomes 53.
		int px1;
		if (AttributeUtils.isNull(getResources()) || AttributeUtils.isNull(getResources().getDisplayMetrics())) {
			float defaultScale = 1.5F;
			Logger2.info(TAG, "dp2px: default value scale = " + defaultScale + "f");
			px1 = (int) (dp * defaultScale + 0.5F);
		} else {
			float scale = getResources().getDisplayMetrics().density;
			px1 = (int) (dp * scale + 0.5F);
		}
		return px1;
	}
	/**
	 * Returns true for events it fully handles, so dispatchEvent stops there. WINDOW_SELECTED,
	 * WINDOW_DRAGING_START and unmatched IDs return false and also reach the child dispatcher
	 * after the work done here. While detached the listener list is null, nothing is handled and
	 * every event is passed on.
	 */
	boolean processWindowEvent(CellWindowEvent event) {
		if (AttributeUtils.isNull(windowListeners)) {
			Logger2.error(TAG, "processCellWindowEvent: mWindowListeners == null");
			return false;
		}
		if (event.getEventId() == EventID.WINDOW_SELECTED) {

			if (AttributeUtils.isNull(pageWindowManager)) {
				Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
				return false;
			}

			// The selection changes before any listener is called.
			pageWindowManager.setSelectedCellWindow(event.getWinId());
			// With selected-point mode on, the tap position is read as a float array under
			// SELECTED_POINT in the event's Bundle; a missing bundle or array gives (0, 0). With
			// the mode off, listeners get (-1, -1), meaning no point.
			if (isNeedSelectedPoint()) {
				Bundle bundle = (Bundle) event.getObject();
				float[] xy;
				if (bundle == null) {
					xy = new float[] { 0f, 0f };
				} else {
					xy = (float[]) bundle.getSerializable("SELECTED_POINT");
				}
				if (xy == null) {
					xy = new float[] { 0f, 0f };
				}
				for (PageEventListener listener : windowListeners) {
					listener.onWindowTap(event.getWinId(), xy[0], xy[1]);
				}
			} else {
				for (PageEventListener listener : windowListeners) {
					listener.onWindowTap(event.getWinId(), -1.0F, -1.0F);
				}
			}
			return false;
		}
		// PTZ_ZOOM_END carries a String payload, which listeners receive through onPageSwitched.
		if (event.getEventId() == EventID.PTZ_ZOOM_END) {
			for (PageEventListener listener : windowListeners) {
				listener.onPageSwitched(event.getWinId(), (String) event.getObject());
			}
			return true;
		}
		if (event.getEventId() == EventID.WINDOW_DRAGING_START) {
			startDragging(event.getWinId());
			return false;
		}
		// Both page-change events expect a Bundle with cur_page_index, page_size and
		// page_change_dir; Bundle.getInt returns 0 for a key that is absent.
		if (event.getEventId() == EventID.PAGE_CHANGE_END) {
			Logger2.info(TAG, "processCellWindowEvent:  == " + event.toString());
			for (PageEventListener listener : windowListeners) {
				Bundle bundle = (Bundle) event.getObject();
				listener.onPageChangeEnd(event.getWinId(), bundle.getInt("cur_page_index"), bundle.getInt("page_size"),
						(PageChange) bundle.getSerializable("page_change_dir"));
			}
			return true;
		}
		if (event.getEventId() == EventID.PAGE_CHANGE_START) {
			Logger2.info(TAG, "processCellWindowEvent:  == " + event.toString());
			for (PageEventListener listener : windowListeners) {
				Bundle bundle = (Bundle) event.getObject();
				listener.onPageChangeStart(event.getWinId(), bundle.getInt("cur_page_index"), bundle.getInt("page_size"),
						(PageChange) bundle.getSerializable("page_change_dir"));
			}
			return true;
		}
		if (event.getEventId() == EventID.ADD_CAMERA) {
			for (PageEventListener listener : windowListeners) {
				listener.onWindowClicked(event.getWinId());
			}
			return true;
		}
		// A size change carries the new cell size under cell_window_width and cell_window_height.
		if (event.getEventId() == EventID.WINDOW_SIZE_CHANGED) {
			for (PageEventListener listener : windowListeners) {
				Bundle bundle = (Bundle) event.getObject();
				listener.onScreenSizeChanged(event.getWinId(), bundle.getInt("cell_window_width"),
						bundle.getInt("cell_window_height"));
			}
			return true;
		}
		// ADD_CAMERA_SUCCESS maps to onPlayReady, and REMOVE_CAMERA_SUCCESS below maps to
		// onPlayerReset.
		if (event.getEventId() == EventID.ADD_CAMERA_SUCCESS) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayReady(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.REMOVE_CAMERA_SUCCESS) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayerReset(event.getWinId());
			}
			return true;
		}
		return false;
	}
	/**
	 * Maps each player event ID to a listener callback. Sound, speed, pause/resume and seek-start
	 * events are delivered only when the event's player is the selected window's player; for any
	 * other player the method returns false, so the event continues to the child dispatcher. IDs
	 * not matched here are tried in processCellWindowEvent when the event carries data.
	 */
	private boolean processPlayerEvent(PlayerEvent event) {
		if (AttributeUtils.isNull(windowListeners)) {
			Logger2.error(TAG, "processPlayerEvent: mWindowListeners == null");
			return false;
		}
		if (event.getEventId() == EventID.PLAYER_LOADING) {
			for (PageEventListener listener : windowListeners) {
				listener.onLoading(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_BEGIN) {
			// Sound is settled before listeners hear onPlayBegin, so a window that is not selected
			// is already muted when they react.
			restoreSoundOnBegin(event);
			for (PageEventListener listener : windowListeners) {
				listener.onPlayBegin(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_ERROR) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayError(event.getWinId(), event.getResultText(), event.getErrorCode());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_ERROR_CALL_BACK) {
			for (PageEventListener listener : windowListeners) {
				listener.onEvent(event.getEventId(), event.getWinId(), event.getErrorCode(), event.getResultText());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_FINISHED) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayFinished(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_FINISHED_BEGIN) {
			for (PageEventListener listener : windowListeners) {
				listener.onPreparePlay(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_STOPPED) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayStopped(event.getWinId());
			}
			return true;
		}

		if (event.getEventId() == EventID.PLAYER_BAD_FILE) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayUnsupported(event.getWinId());
			}
			return true;
		}

		// One callback covers two causes: false marks a key mismatch, true an RTSP authorization
		// failure.
		if (event.getEventId() == EventID.PLAYER_KEY_MISMATCH) {
			for (PageEventListener listener : windowListeners) {
				listener.onKeyMismatch(event.getWinId(), false);
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_RTSP_AUTHORIZATION_FAIL) {
			for (PageEventListener listener : windowListeners) {
				listener.onKeyMismatch(event.getWinId(), true);
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_SEEK_FAILED) {
			for (PageEventListener listener : windowListeners) {
				listener.onPlayInterrupted(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_SEEK_SUCCESS) {
			for (PageEventListener listener : windowListeners) {
				listener.onBufferSuccess(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_SOUND_CHANGED) {
			// With no page manager the event is reported as handled without calling any listener,
			// whereas a player that does not match returns false.
			if (AttributeUtils.isNull(pageWindowManager)) {
				Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
				return true;
			}
			// The event's player ID is compared with getPlayerID of the selected window. Example:
			// an event from player 7 while the selected window holds player 3 is not delivered
			// here.
			if (event.getPlayerId() == getPlayerID(pageWindowManager.getSelectedWinID())) {
				for (PageEventListener listener : windowListeners) {
					listener.onPlayResumed(event.getWinId());
				}
				return true;
			}
			return false;
		}
		if (event.getEventId() == EventID.PLAYER_SPEED_CHANGED) {
			if (AttributeUtils.isNull(pageWindowManager)) {
				Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
				return true;
			}
			if (event.getPlayerId() == getPlayerID(pageWindowManager.getSelectedWinID())) {
				for (PageEventListener listener : windowListeners) {
					listener.onFirstFrameShown(event.getWinId());
				}
				return true;
			}
			return false;
		}

		if (event.getEventId() == EventID.PLAYER_RECORD_STATE_CHANGED) {
			for (PageEventListener listener : windowListeners) {
				listener.onRecordStateChanged(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_RECORD_FAILED) {
			for (PageEventListener listener : windowListeners) {
				listener.onRecordFailed(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_SNAP_PIC_SUCCESS) {
			for (PageEventListener listener : windowListeners) {
				listener.onSnapSuccess(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_SNAP_PIC_FAILED) {
			for (PageEventListener listener : windowListeners) {
				listener.onCaptureFailed(event.getWinId());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_PAUSE_OR_RESUME) {
			if (AttributeUtils.isNull(pageWindowManager)) {
				Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
				return true;
			}
			if (event.getPlayerId() == getPlayerID(pageWindowManager.getSelectedWinID())) {
				for (PageEventListener listener : windowListeners) {
					listener.onPlayStateChanged(event.getWinId());
				}
				return true;
			}
			return false;
		}
		if (event.getEventId() == EventID.PLAYER_SEEK_START) {
			if (AttributeUtils.isNull(pageWindowManager)) {
				Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
				return true;
			}
			if (event.getPlayerId() == getPlayerID(pageWindowManager.getSelectedWinID())) {
				for (PageEventListener listener : windowListeners) {
					listener.onBufferBegin(event.getWinId());
				}
				return true;
			}
			return false;
		}
		// Only PlayerDataEvent instances get the data and time handling.
		if ((event instanceof PlayerDataEvent) && processCellWindowEvent((PlayerDataEvent) event)) {
			return true;
		}

		return false;
	}
	/**
	 * 处理数据接收、播放时间相关的播放器事件
	 */
	private boolean processCellWindowEvent(PlayerDataEvent event) {
		// The listener list is not checked again because processPlayerEvent has already returned
		// when it is null. Byte counts go to listeners for every window, but play time and file
		// time only for the selected window's player; a time event from any other player falls
		// through and returns false.
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
			return false;
		}
		if (event.getEventId() == EventID.PLAYER_ON_RECEIVE_DATA) {
			for (PageEventListener listener : windowListeners) {
				listener.onBytesReceived(event.getWinId(), event.getDataIndex());
			}
			return true;
		}
		if (event.getEventId() == EventID.PLAYER_TIME) {
			if (event.getPlayerId() == getPlayerID(pageWindowManager.getSelectedWinID())) {
				for (PageEventListener listener : windowListeners) {
					listener.onPlayTime(event.getWinId(), event.getPosition());
				}
				return true;
			}
		}
		if (event.getEventId() == EventID.PLAYER_ON_FILE_TIME) {
			if (event.getPlayerId() == getPlayerID(pageWindowManager.getSelectedWinID())) {
				for (PageEventListener listener : windowListeners) {
					listener.onPlayProgress(event.getWinId(), event.getStartTime(), event.getEndTime());
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * 播放开始时，重置音频状态，如果当前不是选定窗口，则关闭音频
	 */
	private void restoreSoundOnBegin(PlayerEvent event) {
		// Acts only when the window has sound open. If that window is not the selected one, its
		// sound is closed; if it is selected and its audio track reads -1, PLAYER_SOUND_CHANGED is
		// sent again for the same player and window.
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "processCellWindowEvent: mPageWindowManager == null");
		} else {
			LCCellWindow win = (LCCellWindow) pageWindowManager.getWindow(event.getWinId());
			if ((win != null) && (win.isSoundOpen())) {
				if (win.getWinID() != pageWindowManager.getSelectedWinID()) {
					win.closeSound();
				} else if (-1 == win.getAudioTrack()) {
					sendEvent(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, event.getPlayerId(), event.getWinId()));
				}
			}
		}
	}
	/**
	 * Static and independent of any instance; its only work is BasePlayer.resetIndex.
	 */
	public static void releaseResources() {
		BasePlayer.resetIndex();
	}
	/**
	 * Refills the cache only when it is null; onLayout and onConfigurationChanged replace it when
	 * the configuration moves on.
	 */
	private DisplayMetrics getDisplayMetrics() {
		if (displayMetrics == null) {
			displayMetrics = getResources().getDisplayMetrics();
		}
		return displayMetrics;
	}

	@Override
	protected void onAttachedToWindow() {
		// Restores the list saved on detach together with the listeners in it. On a first attach
		// the list from init is non-null and is left as it is.
		super.onAttachedToWindow();
		if (windowListeners == null) {
			windowListeners = detachedWindowListeners != null ? detachedWindowListeners : new ArrayList<PageEventListener>();
			detachedWindowListeners = null;
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// While detached every listener loop is skipped and addWindowListener is ignored. The
		// list is kept aside and restored when the view is attached again.
		detachedWindowListeners = windowListeners;
		windowListeners = null;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Above API level LOLLIPOP, when the full refresh is off and the Configuration object
		// differs by identity, the cached metrics and configuration are refreshed here rather than
		// waiting for onConfigurationChanged.
		super.onLayout(changed, l, t, r, b);
		if ((!needRefreshAllCellWindowLayout) && (Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT)
				&& (this.configuration != getResources().getConfiguration())) {//重新refresh更新configuration
			displayMetrics = getResources().getDisplayMetrics();
			this.configuration = getResources().getConfiguration();
		}
		// The cells are laid out again only when this view's own bounds changed.
		if (!changed)
			return;
		// Returns early when the view is not shown, or when it is in portrait outside corridor
		// mode; portrait refreshes come from onConfigurationChanged.
		if (((configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) && (!isCorridorMode())) ||
				!(((b == getDisplayMetrics().heightPixels) && (r == getDisplayMetrics().widthPixels)) ||
						(b != getDisplayMetrics().heightPixels) || (r != getDisplayMetrics().widthPixels)) ||
				(!isShown())) {
			return;
		}
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "onLayout: mPageWindowManager == null");
			return;
		}
		// Any drag in progress is ended first, so the dragged window is not left at a finger
		// position that no longer matches the new cell rects.
		endDragIfNeeded();
		pageWindowManager.refreshAllCellWindowLayout(false);
	}
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		Logger2.info(TAG, "onConfigurationChanged: newConfig" + newConfig);
		// Metrics and configuration are replaced before the check because getWindowWidth and
		// getWindowHeight read them when the cells are laid out again. This refresh runs only in
		// portrait with the refresh flag on, and only if the view is shown or the orientation
		// changed; landscape is left to onLayout.
		displayMetrics = getResources().getDisplayMetrics();
		this.configuration = newConfig;
		boolean orientationChanged = this.orientation != newConfig.orientation;//屏幕方向发生转变
		if ((this.needRefreshAllCellWindowLayout) && (this.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) && ((
				(isShown()) || (orientationChanged)))) {
			if (AttributeUtils.isNull(pageWindowManager)) {
				Logger2.error(TAG, "onConfigurationChanged: mPageWindowManager == null");
			} else {
				endDragIfNeeded();
				this.pageWindowManager.refreshAllCellWindowLayout(false);
			}
		}
		// The orientation is stored after the check, so orientationChanged always compares against
		// the value from the previous call.
		this.orientation = newConfig.orientation;
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public VideoWindow createCellWindow(int index) {
		LCCellWindow window = new LCCellWindow(getContext());
		window.setTag(Integer.valueOf(index));
		addView(window);
		return window;
	}
	/**
	 * Returns the swap target ID, or -1 when there is no target or no page manager; endWindowDrag
	 * takes any other value as a sign that the swap placed the window, and does not restore its
	 * rect.
	 */
	int trySwapWindow(VideoWindow win) {
		int desSwapWinId = -1;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "trySwapWindow: mPageWindowManager == null");
		} else {
			desSwapWinId = pageWindowManager.getDesSwapWindowID();
			if (desSwapWinId != -1) {
				pageWindowManager.swapCellWindow(win.getWinID(), desSwapWinId);
			}
		}
		return desSwapWinId;
	}
	@Override
	public void addLocalCamera(int winIndex, FileInfo source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addLocalCamera: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.findPlayer(source);
		if (player == null) {
			pageWindowManager.addPlayer(winIndex, new PlayBackPlayer(source));
		} else {
			pageWindowManager.addPlayer(winIndex, player);
		}
	}
	/**
	 * Identical to addCamera: both create a BasePlayer when no player matches.
	 */
	public void addLiveCamera(int winIndex, ParamBundle source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addLiveCamera: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.findPlayer(source);
		if (player == null) {
			pageWindowManager.addPlayer(winIndex, new BasePlayer(source));
		} else {
			pageWindowManager.addPlayer(winIndex, player);
		}
	}
	@Override
	public void addRecordCamera(int winIndex, ParamBundle source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addRecordCamera: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.findPlayer(source);
		if (player == null) {
			pageWindowManager.addPlayer(winIndex, new TaggedEventHandlerV(source));
		} else {
			pageWindowManager.addPlayer(winIndex, player);
		}
	}
	@Override
	public void addCloudRecordCamera(int winIndex, ParamBundle source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addCloudRecordCamera: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.findPlayer(source);
		if (player == null) {
			pageWindowManager.addPlayer(winIndex, new TaggedEventHandlerP(source));
		} else {
			pageWindowManager.addPlayer(winIndex, player);
		}
	}
	@Override
	public void addCamera(int winIndex, ParamBundle source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addCamera: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.findPlayer(source);
		if (player == null) {
			pageWindowManager.addPlayer(winIndex, new BasePlayer(source));
		} else {
			pageWindowManager.addPlayer(winIndex, player);
		}
	}
	/**
	 * contains uses equals, so the same listener is never registered twice. While detached the
	 * call is dropped, not queued, so listeners added between detach and attach are lost.
	 */
	public void addWindowListener(PageEventListener listener) {
		if (AttributeUtils.isNull(windowListeners)) {
			Logger2.error(TAG, "addWindowListener: mWindowListeners == null");
			return;
		}
		if (!this.windowListeners.contains(listener)) {
			this.windowListeners.add(listener);
		}
	}
	@Override
	public PlayerSource getPlayerSource(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getPlayerSource: mPageWindowManager == null");
			return null;
		}
		return pageWindowManager.getPlayerSource(windowIndex);
	}

	@Override
	public void addChannels(List<VideoStreamInfo> sources) {
		List<Player> players = new ArrayList<Player>();
		for (VideoStreamInfo source : sources) {
			players.add(new DefaultPlayer(source));
		}
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addChannels: mPageWindowManager == null");
			return;
		}
		pageWindowManager.addPlayers(players);
		sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, 0));
	}
	@Override
	public void addChannel(VideoStreamInfo stream) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addChannels: mPageWindowManager == null");
		} else {
			pageWindowManager.addPlayer(new DefaultPlayer(stream));
		}
	}
	@Override
	public void sendEvent(Event2 event) {
		if (AttributeUtils.isNull(this.dispatcher)) {
			Logger2.error(TAG, "sendEvent returned: mDispatcher == null");
			return;
		}
		this.dispatcher.sendEvent(event);
	}
	@Override
	public void addChildDispatcher(EventDispatcher dispatcher) {
		if (AttributeUtils.isNull(this.dispatcher)) {
			Logger2.error(TAG, "addChildDispatcher returned: mDispatcher == null");
			return;
		}
		this.dispatcher.addChildDispatcher(dispatcher);
	}
	@Override
	public void addChannelToWindow(int windowIndex, VideoStreamInfo source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addChannel: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.findPlayer(source);
		if (player == null) {
			List<Player> players = pageWindowManager.getPlayers();
			if (players != null) {
				// 若已有播放器的设备与该通道相同，则复用该设备
				for (Player tmPlayer : players) {
					VideoStreamInfo tmp = (VideoStreamInfo) tmPlayer.getPlaySource();
					if (tmp.getDevice().equalsSource(source.getDevice())) {
						source.setDevice(tmp.getDevice());
						break;
					}
				}
			}
			pageWindowManager.addPlayer(windowIndex, new DefaultPlayer(source));
		} else {
			pageWindowManager.addPlayer(windowIndex, player);
		}
	}
	@Override
	public void closeSound() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "closeSound: mPageWindowManager == null");
			return;
		}
		pageWindowManager.closeAllSound();
	}
	@Override
	public void closeTalk(int winIndex) {
		Log.i("info", "closeTalk=" + winIndex);
		LCSDK_Talk.stopSound();// 关闭声音
		LCSDK_Talk.stopSampleAudio();// 停止音频采集
		LCSDK_Talk.stopTalk();

		setTalkState(winIndex, getBooleanProperty(winIndex, "lc.player.property.IS_TALK_TO_CHANNEL"), false);
	}
	@Override
	public void closeWindowSound(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "closeSound: mPageWindowManager == null");
			return;
		}
		pageWindowManager.closeSound(windowIndex);
	}
	@Override
	public void deleteWindow(int windowIndex) {
		if (!AttributeUtils.isNull(windowListeners)) {
			for (PageEventListener listener : windowListeners) {
				listener.onWindowCountChanged(windowIndex);
			}
		}
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "onDelete: mPageWindowManager == null");
			return;
		}
		pageWindowManager.removePlayerAt(windowIndex);
	}
	@Override
	public boolean dispatchEvent(Event2 event) {
		if (event instanceof CellWindowEvent) {//窗口event
			if (processWindowEvent((CellWindowEvent) event)) {
				return true;
			}
		} else if ((event instanceof PlayerEvent) && processPlayerEvent((PlayerEvent) event)) {//播放器event
			return true;
		}
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.error(TAG, "dispatchEvent returned: mDispatcher == null");
			return true;
		}
		return dispatcher.dispatchEvent(event);
	}
	@Override
	public boolean isCameraExist(int winIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "isCameraExist: mPageWindowManager == null");
			return false;
		}
		return pageWindowManager.hasPlayer(winIndex);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getPointerCount() == 1) {
			if (processMoveCellWinEvent(event)) {
				return true;
			}
		}
		super.dispatchTouchEvent(event);
		return true;
	}
	@Override
	public void pauseWindow(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "pause: mPageWindowManager == null");
			return;
		}
		pageWindowManager.pausePlay(windowIndex);
	}
	@Override
	public void play(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "play: mPageWindowManager == null");
			return;
		}
		pageWindowManager.play(windowIndex);
	}
	@Override
	public void playOtherWindowsOfCurPage(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "playOtherWindowsOfCurPage: mPageWindowManager == null");
			return;
		}
		pageWindowManager.playOtherWindowsOfCurPage(windowIndex);
	}
	@Override
	public void putBooleanProperty(int windowIndex, String key, boolean value) {//将特定信息保存进对应窗口内播放器的属性
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "putBooleanProperty: mPageWindowManager == null");
			return;
		}
		// A window without a player drops the value; nothing is kept for later. The other
		// put*Property methods behave the same way.
		Player player = pageWindowManager.getPlayer(windowIndex);
		if (player != null) {
			player.putBoolean(key, value);
		}
	}
	@Override
	public void putIntProperty(int windowIndex, String key, int n) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "putIntProperty: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.getPlayer(windowIndex);
		if (player != null) {
			player.putInt(key, n);
		}
	}
	@Override
	public void putSerializableProperty(int windowIndex, String key, Serializable serializable) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "putSerializableProperty: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.getPlayer(windowIndex);
		if (player != null) {
			player.putSerializable(key, serializable);
		}
	}
	@Override
	public void putStringProperty(int windowIndex, String key, String str) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "putStringProperty: mPageWindowManager == null");
			return;
		}
		Player player = pageWindowManager.getPlayer(windowIndex);
		if (player != null)
			player.putString(key, str);
	}
	@Override
	public void playCurPage() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "playCurPage: mPageWindowManager == null");
			return;
		}
		pageWindowManager.playCurPage();
	}
	@Override
	public void refreshCurPagePlayersAndPlay() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "refreshCurPagePlayersAndPlay: mPageWindowManager == null");
			return;
		}
		if (AttributeUtils.isNull(windowListeners)) {
			Logger2.error(TAG, "refreshCurPagePlayersAndPlay: mWindowListeners == null");
			return;
		}
		if (isMaximized()) {
			for (PageEventListener listener : windowListeners) {
				if (pageWindowManager.hasPlayer(pageWindowManager.getSelectedWinID())) {
					listener.onPlayReady(pageWindowManager.getSelectedWinID());
				}
			}
			return;
		}
		for (VideoWindow cellWindow : pageWindowManager.getWindows()) {
			for (PageEventListener listener : windowListeners) {
				if (pageWindowManager.hasPlayer(cellWindow.getWinID())) {
					listener.onPlayReady(cellWindow.getWinID());
				}
			}
		}
	}
	@Override
	public void stopCurPage() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "stopCurPage: mPageWindowManager == null");
			return;
		}
		pageWindowManager.stopAll();
	}
	@Override
	public void removeChildDispatcher(EventDispatcher dispatcher) {
		if (AttributeUtils.isNull(this.dispatcher)) {
			Logger2.error(TAG, "removeChildDispatcher returned: mDispatcher == null");
			return;
		}
		this.dispatcher.removeChildDispatcher(dispatcher);
	}
	@Override
	public void setTalkState(int winIndex, boolean isTalkToChannel, boolean talkState) {
		PlayerSource obj = getPlayerSource(winIndex);
		if ((obj == null) || (!(obj instanceof VideoStreamInfo))) {
			return;
		}
		VideoStreamInfo stream = (VideoStreamInfo) obj;
		putBooleanProperty(winIndex, "lc.player.property.IS_TALK_TO_CHANNEL", isTalkToChannel);//保存是否与通道通讯的信息
		if (isTalkToChannel)
			putBooleanProperty(winIndex, "lc.player.property.TALK_STATE", talkState);//保存对讲状态信息
		else {
			stream.getDevice().putBooleanProperty("lc.player.property.TALK_STATE", talkState);
		}
	}
	@Override
	public void startTalk(int winIndex, boolean isPassThrough, boolean isNVR, boolean isVoiceCall) {
		PlayerSource obj = getPlayerSource(winIndex);
		if ((obj == null) || !(obj instanceof VideoStreamInfo)) {
			return;
		}
		VideoStreamInfo stream = (VideoStreamInfo) obj;
		if (stream.getShareState() < 2) {
			LCSDK_Talk.startDHTalk(stream.getDeviceSn(), stream.getChannelId(), false, true);
		} else {
			// The password stays raw when HashUtils.isSameOrEmpty holds for password and serial,
			// and otherwise becomes its lowercase MD5 hex. An active stream replaces it with
			// HashUtils.buildSignature and supplies its own dormant flag in place of true.
			String password = HashUtils.isSameOrEmpty(stream.getPassword(), stream.getDeviceSn()) ? stream.getPassword()
					: HashUtils.md5HexLower(stream.getPassword());
			boolean credentialDormant = true;
			if (stream.isActive()) {
				credentialDormant = stream.isDormant();
				password = HashUtils.buildSignature(stream.getPassword());
			}
			// Both strings are passed unchanged to the talk start call below.
			String deviceType = isNVR ? "channel" : "device";
			String talkMode = isVoiceCall ? "call" : "talk";

			// The window at winIndex is cast to LCCellWindow. The handle key is the device ID and
			// channel joined by AttributeUtils.appendIndex, and the same key is used to start the
			// talk.
			LCSDK_PlayWindow win = (LCSDK_PlayWindow) ((LCCellWindow) this.pageWindowManager.getWindow(winIndex))
					.getPlayWindow();
			if (win != null && win.isOptHandleOK(
					AttributeUtils.appendIndex(stream.getDeviceId(), stream.getChannelId()))) {
				LCSDK_Talk.startTalkByHandleKey(AttributeUtils.appendIndex(stream.getDeviceId(),
						stream.getChannelId()), talkMode);
			} else {
				// The channel index is sent only for an NVR; a single device gets 0.
				LCSDK_Talk.startTalk(stream.getDeviceId(),
						isNVR ? stream.getChannelId() : 0, stream.getWidth(),
						stream.getHeight(),
						isPassThrough ? 5 : 0, stream.isEncrypt(),
						password, credentialDormant,
						deviceType, talkMode, obj.getTalkParam(),
						obj.getChannelCount(),
						false, false);
			}
		}
	}

	@Override
	public void startRecord(int winIndex, DeviceSource device) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "startRecord: mPageWindowManager == null");
			return;
		}
		pageWindowManager.startRecord(winIndex, device);
	}

	@Override
	public void stop(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "stop: mPageWindowManager == null");
			return;
		}
		pageWindowManager.stop(windowIndex);
	}
	@Override
	public void stopWindowPlayer(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "stop: mPageWindowManager == null");
			return;
		}
		pageWindowManager.stopByUser(windowIndex);
	}

	@Override
	public void uninit() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "uninit: mPageWindowManager == null");
			return;
		}
		draggingCopyView = null;
		pageWindowManager.uninit();
		released = true;
	}
	@Override
	public boolean isReleased() {
		return released;
	}

	/**
	 * A maximized page counts as one cell; isCurPageNeedToPlay uses this to choose between
	 * checking the selected window and checking all windows.
	 */
	public int getCurPageCellCount() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "isMaximized: mPageWindowManager == null");
			return 0;
		}
		return isMaximized() ? 1 : pageWindowManager.getWindowCount();
	}
	@Override
	public int getCurTalkWinID() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getCurTalkWinID: mPageWindowManager == null");
			return -1;
		}
		return this.pageWindowManager.getCurTalkWinID();
	}
	@Override
	public String getStringProperty(int windowIndex, String key) {
		String str = null;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getStringProperty: mPageWindowManager == null");
			return null;
		}
		Player player = pageWindowManager.getPlayer(windowIndex);
		if (player != null) {
			str = player.getString(key);
		}
		return str;
	}

	@Override
	public int getPlaySpeed(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getIntProperty: mPageWindowManager == null");
			return 1;
		}
		VideoWindow cellWindow = pageWindowManager.getWindow(windowIndex);
		return cellWindow != null ? cellWindow.getPlaySpeed() : 1;
	}
	@Override
	public int getDefaultMaxPageCellCounts() {
		return maxPageCellCountWithMemory ? SplitWindowLayout.windowCount : SpliteMode.FOUR_WINDOW.getCount();
	}

	@Override
	public List<EventDispatcher> getChildDispatchers() {
		if (AttributeUtils.isNull(this.dispatcher)) {
			Logger2.error(TAG, "getChildDispatchers returned: mDispatcher == null");
			return null;
		}
		return this.dispatcher.getChildDispatchers();
	}
	@Override
	public EventDispatcher getParentDispatcher() {
		if (AttributeUtils.isNull(this.dispatcher)) {
			Logger2.error(TAG, "getParentDispatcher returned: mDispatcher == null");
			return null;
		}
		return this.dispatcher.getParentDispatcher();
	}
	@Override
	public DeviceCredentials findDevice(String deviceId) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "findDevice: mPageWindowManager == null");
			return null;
		}
		return this.pageWindowManager.findDevice(deviceId);
	}
	@Override
	public int getSelectedWinID() {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "getSelectedWinID: mPageWindowManager == null");
			return -1;
		}
		return this.pageWindowManager.getSelectedWinID();
	}
	@Override
	public int getWindowHeight() {
		if (this.configuration == null) {
			this.configuration = getResources().getConfiguration();
		}
		DisplayMetrics dm = getDisplayMetrics();
		int w = dm.widthPixels - this.videoPadding;
		int h = dm.heightPixels;
		int windowHeight;
		if (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			windowHeight = h - (getPaddingBottom() + getPaddingTop());
		} else {
			if (this.corridorMode) {
				windowHeight = getRootView().getBottom() - (getPaddingBottom() + getPaddingTop());
			} else {
				windowHeight = (int) (w * this.whRatio);
			}
		}
		return windowHeight;
	}
	@Override
	public int getWindowWidth() {
		int windowWidth;
		if (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			windowWidth = getRootView().getRight() - (getPaddingLeft() + getPaddingRight());
		} else {
			windowWidth = getDisplayMetrics().widthPixels - this.videoPadding;
		}
		return windowWidth;
	}
	@Override
	public int getPageSize() {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "getPageSize: mPageWindowManager == null");
			return 0;
		}
		return this.pageWindowManager.getPageCount();
	}
	@Override
	public void pauseWindowDirectly(int windowIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "pauseWindowDirectly: mPageWindowManager == null");
			return;
		}
		this.pageWindowManager.pauseWindowDirectly(windowIndex);
	}
	@Override
	public void openWindowSound(int windowIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "openSound: mPageWindowManager == null");
			return;
		}
		this.pageWindowManager.openSound(windowIndex);
	}
	@Override
	public void pausePlayByUser(int windowIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "pause: mPageWindowManager == null");
			return;
		}
		this.pageWindowManager.pausePlayByUser(windowIndex);
	}
	@Override
	public void setSessionToken(int winIndex, String sessionToken) {
		PlayerSource obj = getPlayerSource(winIndex);
		if ((obj == null) || (!(obj instanceof VideoStreamInfo))) {
			return;
		}
		((VideoStreamInfo)obj).setSessionToken(sessionToken);
	}
	@Override
	public void setPassword(int winIndex, String password) {
		PlayerSource obj = getPlayerSource(winIndex);
		if ((obj == null) || (!(obj instanceof SecureInfo))) {
			return;
		}
		((SecureInfo)obj).setPassword(password);
	}
	@Override
	public void setCoverViewAdapter(ItemViewProvider adapter) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "setCoverViewAdapter: mPageWindowManager == null");
			return;
		}
		this.pageWindowManager.setCoverViewAdapter(adapter);
	}
	@Override
	public void setFreezeMode(boolean freeze) {
		this.freezeMode = freeze;
	}
	@Override
	public void setNeedRefreshAllCellWindowLayout(boolean enable) {
		this.needRefreshAllCellWindowLayout = enable;
	}
	@Override
	public void setNeedSelectedPoint(boolean needSelectedPoint) {
		this.needSelectedPoint = needSelectedPoint;
	}
	@Override
	public void setParentDispatcher(EventDispatcher dispatcher) {
		if (AttributeUtils.isNull(this.dispatcher)) {
			Logger2.error(TAG, "setParentDispatcher returned: mDispatcher == null");
			return;
		}
		this.dispatcher.setParentDispatcher(dispatcher);
	}
	@Override
	public void snapPic(int winID, PlaySource source) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "snapPic: mPageWindowManager == null");
			return;
		}
		this.pageWindowManager.snapPic(winID, source);
	}
	@Override
	public void setPlaySpeed(int windowIndex, int speed) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "pause: mPageWindowManager == null");
			return;
		}
		pageWindowManager.setPlaySpeed(windowIndex, speed);
	}

	@Override
	public void replaceCamera(int winIndex, ParamBundle source) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "addCloudRecordCamera: mPageWindowManager == null");
			return;
		}
		Player oldPlayer = pageWindowManager.getPlayer(winIndex);
		pageWindowManager.insertPlayer(winIndex, oldPlayer, source);
	}

	@Override
	public void maximizeSelectedWindow() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "maximizeOrResume: mPageWindowManager == null");
			return;
		}
		endDragIfNeeded();
		if (isFreezeMode()) {
			Logger2.info(TAG, "maximizeOrResume: isFreezeMode = true");
			return;
		}
		pageWindowManager.maximizeSelectedCellWindow();
	}
	@Override
	public void resumeSound() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "resumeSound: mPageWindowManager == null");
			return;
		}
		pageWindowManager.resumeSound();
	}
	@Override
	public void resumeWindow(int windowIndex, boolean byUser) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "resume: mPageWindowManager == null");
			return;
		}
		if (byUser) {
			putBooleanProperty(windowIndex, "lc.player.property.PAUSE_BY_USER", false);
		}
		pageWindowManager.resumePlayWindow(windowIndex);
	}
	@Override
	public void resumePlayer(int windowIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "resume: mPageWindowManager == null");
			return;
		}
		pageWindowManager.resumePlayWindow(windowIndex);
	}
	@Override
	public void stopRecord(int winIndex) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "stopRecord: mPageWindowManager == null");
			return;
		}
		pageWindowManager.stopRecord(winIndex);
	}

	@Override
	public void maximizeOrResume() {

		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "maximizeOrResume: mPageWindowManager == null");
			return;
		}
		if (isFreezeMode()) {
			Logger2.info(TAG, "maximizeOrResume: isFreezeMode = true");
		} else {
			endDragIfNeeded();
			pageWindowManager.maximizeOrResumeWindow();
		}
	}

	@Override
	public int getCellWindowSize(){
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "isMaximized: mPageWindowManager == null");
			return 0;
		}
		return pageWindowManager.getWindowCount();
	}
	@Override
	public int getPlayerID(int index) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getPlayerID: mPageWindowManager == null");
			return -1;
		}
		return this.pageWindowManager.getPlayerID(index);
	}

	@Override
	public boolean hasOtherWindowTalk(int param) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "hasOtherWindowTalk: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.hasOtherWindowTalk(param);
	}
	@Override
	public int getTheOtherSameSourceWinID(int param) {
		int cellWindowSize;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getTheOtherSameSourceWinID returned: mPageWindowManager == null");
			return -1;
		}
		cellWindowSize = pageWindowManager.getWindowCount();
		PlayerSource source = getPlayerSource(param);
		if (AttributeUtils.isNull(source)) {
			Logger2.error(TAG, "getTheOtherSameSourceWinID returned: source == null");
			return -1;
		}
		for (int i = 0; i < cellWindowSize; i++) {
			if (i != param) {
				Player theOtherPlayer;
				if (AttributeUtils.isNull(this.pageWindowManager)) {
					Logger2.error(TAG, "getTheOtherSameSourceWinID returned: mPageWindowManager == null");
					return -1;
				}
				theOtherPlayer = this.pageWindowManager.getPlayer(i);
				if (AttributeUtils.isNull(theOtherPlayer)) {
					Logger2.error(TAG, "getTheOtherSameSourceWinID returned: player == null");
				} else {
					PlayerSource theOtherSource = theOtherPlayer.getPlaySource();
					if (theOtherSource == null) {
						Logger2.error(TAG, "getTheOtherSameSourceWinID returned: theOtherSource == null");
					}
					else if ((source instanceof ShareInfo2) && (theOtherSource instanceof ShareInfo2)) {
						String deviceInfo = ((ShareInfo2)source).getDeviceSn() + ((ShareInfo2)source).getChannelId();
						String deviceInfoTheOther = ((ShareInfo2)theOtherSource).getDeviceSn() + ((ShareInfo2)theOtherSource).getChannelId();
						if (TextUtils.equals(deviceInfo, deviceInfoTheOther)) {
							return i;
						}
					}
				}
			}
		}
		return -1;
	}
	@Override
	public boolean isCurPageRecording() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "isCurPageRecording: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isCurPageRecording();
	}
	@Override
	public boolean isCurPageTalkOpened() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "isCurPageTalkOpened: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isCurPageTalkOpened();
	}
	@Override
	public boolean isFreezeMode() {
		return this.freezeMode;
	}
	@Override
	public boolean isMaximized() {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isMaximized: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isMaximized();
	}
	@Override
	public boolean isTalkEnabled(int windowIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isTalkEnabled: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isTalkEnabled(windowIndex);
	}
	@Override
	public boolean isCurPageNeedToPlay() {
		int size = getCurPageCellCount();
		for (int wid = 0; wid < size; wid++) {
			if (AttributeUtils.isNull(this.pageWindowManager)) {
				Logger2.error(TAG, "isCurPageNeedToPlay returned: mPageWindowManager == null");
				return false;
			} else {
				if (size == 1) {
					// Replacing wid with the selected ID also ends the loop after this pass,
					// because size is 1 and wid + 1 is at least 1.
					wid = getSelectedWinID();
				}
			}
			Player player = this.pageWindowManager.getPlayer(wid);
			if (AttributeUtils.isNull(player)) {
				Logger2.error(TAG, "isCurPageNeedToPlay returned: player == null");
			} else {
				PlayerSource source = player.getPlaySource();
				if (AttributeUtils.isNull(source)) {
					Logger2.error(TAG, "isCurPageNeedToPlay returned: source == null");
				} else {
					PlayState state = (PlayState) player.getSerializable("lc.player.property.PLAY_STATE");
					if ((state != PlayState.PLAYING) && (state != PlayState.LOADING)) {
						if (player.getBoolean("lc.player.property.PROPERTY_CHANNEL_ONLINE")) {
							if ((!player.getBoolean("lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE")) && (source instanceof SecureInfo)) {
								// Empty branch: an encrypted source with no password does not get
								// CAN_PLAY set here.
								if ((TextUtils.isEmpty(((SecureInfo) source).getPassword())) &&
										(((SecureInfo) source).isEncrypt())) {
								} else {
									player.putBoolean("lc.player.property.CAN_PLAY", true);
									return true;
								}
							}
						}
						if (getBooleanProperty(wid, "lc.player.property.CAN_PLAY")) return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isNeedSelectedPoint() {
		return this.needSelectedPoint;
	}
	@Override
	public boolean isNeedToPlay(int windowIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isCurPageNeedToPlay returned: mPageWindowManager == null");
			return false;
		}
		Player player = this.pageWindowManager.getPlayer(windowIndex);
		if (AttributeUtils.isNull(player)) {
			Logger2.error(TAG, "isCurPageNeedToPlay returned: player == null");
		} else {
			PlayerSource source = player.getPlaySource();
			if (AttributeUtils.isNull(source)) {
				Logger2.error(TAG, "isCurPageNeedToPlay returned: source == null");
			} else {
				PlayState state = (PlayState) player.getSerializable("lc.player.property.PLAY_STATE");
				if ((state != PlayState.PLAYING) && (state != PlayState.LOADING)) {
					if (player.getBoolean("lc.player.property.PROPERTY_CHANNEL_ONLINE")) {
						if ((!player.getBoolean("lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE")) && (source instanceof SecureInfo)) {
							if ((TextUtils.isEmpty(((SecureInfo) source).getPassword())) && (((SecureInfo) source).isEncrypt())) {
							} else {
								player.putBoolean("lc.player.property.CAN_PLAY", true);
								return true;
							}
						}
					}
					return getBooleanProperty(windowIndex, "lc.player.property.CAN_PLAY");
				}
			}
		}
		return false;
	}

	@Override
	public boolean isOnlySelectedWindowRecording() {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isOnlySelectedWindowRecording: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isOnlySelectedWindowRecording();
	}
	@Override
	public boolean isDragging() {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isDragging: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isDragging();
	}
	@Override
	public boolean isRecording(int winIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isRecording: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isRecording(winIndex);
	}
	@Override
	public boolean isRunP2p(int param) {
		VideoWindow cellWindow;
		boolean isRunP2p = false;
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isRunP2p: mPageWindowManager == null");
		} else {
			cellWindow = pageWindowManager.getWindow(param);
			if (AttributeUtils.isNull(cellWindow)) {
				Logger2.error(TAG, "isRunP2p returned: cellWindow == null");
			} else {
				isRunP2p = cellWindow.isRunP2p();
			}
		}

		return isRunP2p;
	}

	@Override
	public boolean isSoundOpened(int windowIndex) {
		if (AttributeUtils.isNull(this.pageWindowManager)) {
			Logger2.error(TAG, "isSoundOpened: mPageWindowManager == null");
			return false;
		}
		return this.pageWindowManager.isSoundOpened(windowIndex);
	}

	@Override
	public boolean isWithBorder() {
		return this.withBorder;
	}
	@Override
	public boolean isCorridorMode() {
		return this.corridorMode;
	}

	@Override
	public boolean getBooleanProperty(int winIndex, String key) {
		boolean ret;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getBooleanProperty: mPageWindowManager == null");
			return false;
		}
		Player player = pageWindowManager.getPlayer(winIndex);
		if (player != null) {
			ret = player.getBoolean(key);
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public int getIntProperty(int winIndex, String key) {
		int ret;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getIntProperty: mPageWindowManager == null");
			return 0;
		}
		Player player = pageWindowManager.getPlayer(winIndex);
		if (player != null) {
			ret = player.getInt(key);
		} else {
			ret = 0;
		}
		return ret;
	}

	@Override
	public Serializable getSerializableProperty(int winIndex, String key) {
		Serializable ret;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getSerializableProperty: mPageWindowManager == null");
			return null;
		}
		Player player = pageWindowManager.getPlayer(winIndex);
		if (player != null) {
			ret = player.getSerializable(key);
		} else {
			ret = null;
		}
		return ret;
	}
	@Override
	public PlayState getPlayState(int winIndex) {
		PlayState state;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getPlayState: mPageWindowManager == null");
			return null;
		}
		state = pageWindowManager.getPlayState(winIndex);

		return state;
	}
	@Override
	public Player getPlayer(int winIndex) {
		Player ret = null;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getPlayer: mPageWindowManager == null");
			return null;
		}
		VideoWindow cellWindow = pageWindowManager.getWindow(winIndex);
		if (cellWindow != null) {
			ret = cellWindow.getPlayer();
		}
		return ret;
	}
	@Override
	public ArrayList<PlayerSource> getPlayersByState(String state, String stateValue) {
		ArrayList<PlayerSource> alPlayer = null;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "isStateTrue: mPageWindowManager == null");
			return null;
		}
		List<Player> playerList = pageWindowManager.getPlayers();
		if (AttributeUtils.isNull(playerList) || (playerList.size() == 0)) {
			Logger2.error(TAG, "isStateTrue: players == null");
			return null;
		}
		alPlayer = new ArrayList<>();
		Logger2.info(TAG, "isStateTrue: for begin ");
		for (Player player : playerList) {
			if (player.getSerializable(state) == null) {
				if (stateValue == null) {
					alPlayer.add(player.getPlaySource());
				}
				continue;
			}
			if (player.getSerializable(state).toString().equals(stateValue)) {
				Logger2.info(TAG, "isStateTrue: value.toString == " + player.getSerializable(state).toString());
				alPlayer.add(player.getPlaySource());
			}
		}
		Logger2.info(TAG, "isStateTrue: for end");
		return alPlayer;
	}

	@Override
	public void seek(int winIndex, int playTime) {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "seek: mPageWindowManager == null");
			return;
		}
		pageWindowManager.seek(winIndex, playTime);
	}

	@Override
	public int getWindowPosByWinID(int winID) {
		int winPos = -1;
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "getWindowPosByWinID: mPageWindowManager == null");
		} else {
			if (pageWindowManager.getWindow(winID) != null) {
				winPos = pageWindowManager.getWindow(winID).getWinPos();
			}
		}
		return winPos;
	}

	// The names below are the ones the pages holding the view call; each does the work of the
	// method it hands on to.

	public Serializable getProperty(int winIndex, String key) {
		return getSerializableProperty(winIndex, key);
	}
	public Serializable getExtra(int winIndex, String key) {
		return getSerializableProperty(winIndex, key);
	}
	public Serializable getWindowData(int winIndex, String key) {
		return getSerializableProperty(winIndex, key);
	}
	public Serializable getWindowExtra(int winIndex, String key) {
		return getSerializableProperty(winIndex, key);
	}
	public Serializable getWinProperty(int winIndex, String key) {
		return getSerializableProperty(winIndex, key);
	}
	public int getWinIntProperty(int winIndex, String key) {
		return getIntProperty(winIndex, key);
	}
	public boolean getWinBooleanProperty(int winIndex, String key) {
		return getBooleanProperty(winIndex, key);
	}
	public boolean getWindowBooleanTag(int winIndex, String key) {
		return getBooleanProperty(winIndex, key);
	}
	public void setProperty(int winIndex, String key, boolean value) {
		putBooleanProperty(winIndex, key, value);
	}
	public void setProperty(int winIndex, String key, int value) {
		putIntProperty(winIndex, key, value);
	}
	public void setProperty(int winIndex, String key, String value) {
		putStringProperty(winIndex, key, value);
	}
	public void setProperty(int winIndex, String key, Serializable value) {
		putSerializableProperty(winIndex, key, value);
	}
	public void setBooleanProperty(int winIndex, String key, boolean value) {
		putBooleanProperty(winIndex, key, value);
	}
	public void setObjectProperty(int winIndex, String key, Serializable value) {
		putSerializableProperty(winIndex, key, value);
	}
	public void setWindowExtra(int winIndex, String key, Serializable value) {
		putSerializableProperty(winIndex, key, value);
	}
	public void setWindowTag(int winIndex, String key, Serializable value) {
		putSerializableProperty(winIndex, key, value);
	}
	public void setWindowTag(int winIndex, String key, boolean value) {
		putBooleanProperty(winIndex, key, value);
	}
	/**
	 * getPlaySource, getSource, getPlayInfo and getCamera all return what getPlayerSource returns.
	 */
	public PlayerSource getPlaySource(int winIndex) {
		return getPlayerSource(winIndex);
	}
	public PlayerSource getSource(int winIndex) {
		return getPlayerSource(winIndex);
	}
	public PlayerSource getPlayInfo(int winIndex) {
		return getPlayerSource(winIndex);
	}
	public void addCameras(List<VideoStreamInfo> sources) {
		addChannels(sources);
	}
	/**
	 * A RecordItem goes down the cloud-record path and a DevRecordCamera down the device-record
	 * path.
	 */
	public void addRecordItem(int winIndex, RecordItem source) {
		addCloudRecordCamera(winIndex, source);
	}
	public void addDevRecordCamera(int winIndex, DevRecordCamera source) {
		addRecordCamera(winIndex, source);
	}
	public void replaceRecordItem(int winIndex, RecordItem source) {
		replaceCamera(winIndex, source);
	}
	public void replaceDevRecordCamera(int winIndex, DevRecordCamera source) {
		replaceCamera(winIndex, source);
	}
	public int getSpeed(int windowIndex) {
		return getPlaySpeed(windowIndex);
	}
	public void seekTo(int winIndex, int playTime) {
		seek(winIndex, playTime);
	}
	public void stopPlayer(int windowIndex) {
		stop(windowIndex);
	}
	public void pause(int windowIndex) {
		pauseWindow(windowIndex);
	}
	public void pauseByUser(int windowIndex) {
		pausePlayByUser(windowIndex);
	}
	public void resume(int windowIndex) {
		resumePlayer(windowIndex);
	}
	public void resume(int windowIndex, boolean byUser) {
		resumeWindow(windowIndex, byUser);
	}
	/**
	 * Pauses only windows reported as PLAYING; loading and paused windows are skipped.
	 */
	public void pauseAll() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "pauseAll: mPageWindowManager == null");
			return;
		}
		for (VideoWindow cellWindow : pageWindowManager.getWindows()) {
			if (getPlayState(cellWindow.getWinID()) == PlayState.PLAYING) {
				pauseWindow(cellWindow.getWinID());
			}
		}
	}
	/**
	 * Resumes PAUSE windows through resumePlayer, so their PAUSE_BY_USER flags stay as they are.
	 */
	public void resumeAll() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "resumeAll: mPageWindowManager == null");
			return;
		}
		for (VideoWindow cellWindow : pageWindowManager.getWindows()) {
			if (getPlayState(cellWindow.getWinID()) == PlayState.PAUSE) {
				resumePlayer(cellWindow.getWinID());
			}
		}
	}
	public boolean hasPausedWindow() {
		if (AttributeUtils.isNull(pageWindowManager)) {
			Logger2.error(TAG, "hasPausedWindow: mPageWindowManager == null");
			return false;
		}
		for (VideoWindow cellWindow : pageWindowManager.getWindows()) {
			if (getPlayState(cellWindow.getWinID()) == PlayState.PAUSE) {
				return true;
			}
		}
		return false;
	}
	public boolean isPaused(int winIndex) {
		return getPlayState(winIndex) == PlayState.PAUSE;
	}
	public boolean isStopped(int winIndex) {
		return getPlayState(winIndex) == PlayState.STOPPED;
	}
	/** nothing is playing, loading or paused in the window */
	public boolean isIdle(int winIndex) {
		PlayState state = getPlayState(winIndex);
		return state == null || state == PlayState.STOPPED || state == PlayState.FINISHED;
	}
	/** the window has to be stopped before it plays again */
	public boolean needReplay(int winIndex) {
		return !isIdle(winIndex);
	}
	public boolean isPlayerReady(int winIndex) {
		return isCameraExist(winIndex);
	}
	public boolean isWindowSelected(int winIndex) {
		return getSelectedWinID() == winIndex;
	}
	/**
	 * Uses the same WINDOW_SELECTED event as init and addChannels rather than calling the page
	 * manager directly.
	 */
	public void setActiveWindow(int winIndex) {
		sendEvent(new CellWindowEvent(EventID.WINDOW_SELECTED, winIndex));
	}
	public boolean isSoundOpen(int windowIndex) {
		return isSoundOpened(windowIndex);
	}
	public void pauseAudio() {
		closeSound();
	}
	public void resumeAudio() {
		resumeSound();
	}
	public boolean isTalking(int windowIndex) {
		return isTalkEnabled(windowIndex);
	}
	/**
	 * Stops the talk session through the talk SDK as well as writing the state flag.
	 */
	public void stopTalk(int winIndex) {
		closeTalk(winIndex);
	}
	public void updateTalkState(int winIndex, boolean isTalkToChannel, boolean talkState) {
		setTalkState(winIndex, isTalkToChannel, talkState);
	}
	public void stopRecording(int winIndex) {
		stopRecord(winIndex);
	}
	public boolean isFullScreenMode() {
		return isMaximized();
	}
	public int getWindowIndex(int winID) {
		return getWindowPosByWinID(winID);
	}
	/** the stream protocol the window plays over (1 RTSP, 2 cloud HLS, 3 handle, 4 local file, 5 P2P), -1 without a play window */
	public int getPlayProtocolType(int winID) {
		// Also returns -1 when there is no page manager or the play window is not an
		// LCSDK_PlayWindow.
		VideoWindow cellWindow = AttributeUtils.isNull(pageWindowManager) ? null : pageWindowManager.getWindow(winID);
		Object playWindow = cellWindow == null ? null : cellWindow.getPlayWindow();
		return playWindow instanceof LCSDK_PlayWindow ? ((LCSDK_PlayWindow) playWindow).getCurPlayProtocolType() : -1;
	}
	public void addCamera(VideoStreamInfo stream) {
		addChannel(stream);
	}
	public PlayerSource getCamera(int winIndex) {
		return getPlayerSource(winIndex);
	}
	public boolean isSoundOn(int windowIndex) {
		return isSoundOpened(windowIndex);
	}
	/**
	 * Same as pause and pauseWindow.
	 */
	public void suspend(int windowIndex) {
		pauseWindow(windowIndex);
	}
}
