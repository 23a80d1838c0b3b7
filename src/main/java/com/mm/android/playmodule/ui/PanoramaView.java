/*
 * A panel that shows a horizontally scrolled panorama image, with an overlay for loading,
 * building, failed and locked states. Each public state method switches the same shared child
 * views (state layout, tips text, spinner, building layout, scroll view, reset icon), so whichever
 * method runs last decides what is visible. User input flows the other way: taps on the image and
 * clicks on the overlay and buttons are passed to a PreviewCallback. That callback starts as a
 * DefaultPanoramaListener until setPanoramaListener replaces it. panoramaLoaded is set only by a
 * successful bitmap load and steers onBuildingPanoramaStopped and isPanoramaNotLoaded.
 */
package com.mm.android.playmodule.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.animation.AnimationEndListener;
import com.mm.android.mobilecommon.animation.AnimationStartListener;
import com.mm.android.mobilecommon.view.ViewAnimations;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.playmodule.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PanoramaView extends RelativeLayout implements View.OnClickListener {

    private static final String logTag = "PTZ";
    /**
     * Image loader options that cache in memory and on disk and leave the image at its own size.
     */
    protected final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
    private RelativeLayout panoramaLayout;
    private TextView tipsText;
    private ImageView tipsBackground;
    private ImageView lockedStateIcon;
    private ImageView resetButton;
    private LinearLayout stateLayout;
    private ProgressBar loadingProgressBar;
    private RelativeLayout buildingLayout;
    private LinearLayout buildingPanoramaLayout;
    private ProgressBar buildingProgressBar;
    private HorizontalScrollView panoramaScrollView;
    private ImageView panoramaImage;
    private ImageView touchImage;
    private ImageView guideImage;
    private PreviewCallback panoramaListener;
    /**
     * Set to true by the first non-null bitmap in onLoadingPanoramaComplete; nothing in this class
     * sets it back to false.
     */
    private boolean panoramaLoaded = false;
    /**
     * Stays 0 until setScreenWidth is called, and showTouchIndicator's right margin depends on it,
     * so it must be set before the user taps.
     */
    private int screenWidth;
    private int winID;
    /**
     * Source bitmap size, not the on-screen size; the getDisplayImage* getters report the laid-out
     * view instead.
     */
    private int panoramaImageWidth;
    private int panoramaImageHeight;
    private FrameLayout displayAndBuildingLayout;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view must come before initViews, because every findViewById there
        // searches these inflated children.
        LayoutInflater.from(context).inflate(R.layout.play_module_media_play_panorama_layout, this);

        initViews();
    }

    /**
     * Centres the indicator on x by giving it equal-width margins on both sides: with screenWidth
     * 1080, x 540 and touch width 40, left = 520 and right = 1080 - 540 - 20 = 520. It then fades
     * from opaque to clear over 1.5 s and is set GONE when the fade ends.
     */
    private void showTouchIndicator(float x) {
        int touchWidth = getResources().getDimensionPixelSize(R.dimen.play_module_media_play_panorama_touch_width);
        int left = (int) x - touchWidth / 2;
        int right = screenWidth - (int) x - touchWidth / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(left, 0, right, 0);
        touchImage.setLayoutParams(params);
        touchImage.setVisibility(VISIBLE);
        ViewAnimations.animateAlpha(touchImage, 1f, 0f, 1500L, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                touchImage.setVisibility(GONE);
            }
        });
    }

    /**
     * Passes the raw screen X together with the coordinates local to the image, so the callback
     * can relate the tap to both the screen and the scrolled picture.
     */
    private void dispatchTouch(float screenX, float x, float y) {
        if (panoramaListener != null) {
            panoramaListener.onViewpointChanged(screenX, x, y);
        }
    }

    /**
     * Reveals the display area and reset button, then tells the callback which window the panel
     * now belongs to.
     */
    private void showPanoramaControls(final int windowId) {
        displayAndBuildingLayout.setVisibility(VISIBLE);
        resetButton.setVisibility(VISIBLE);

        if (panoramaListener != null) {
            panoramaListener.onStateChanged(windowId);
        }
    }

    private void initViews() {
        panoramaLayout = (RelativeLayout) findViewById(R.id.panorama_layout);
        tipsText = (TextView) findViewById(R.id.tv_panorama_tips);
        tipsBackground = (ImageView) findViewById(R.id.tv_panorama_tips_bg);
        resetButton = (ImageView) findViewById(R.id.tv_panorama_reset);
        View detailTipsView = findViewById(R.id.tips_layout);
        TextView panoramaDownloadButton = (TextView) findViewById(R.id.tv_download_panorama);
        displayAndBuildingLayout = (FrameLayout)findViewById(R.id.panorama_display_and_building_layout);
        stateLayout = (LinearLayout) findViewById(R.id.panorama_state_layout);
        loadingProgressBar = (ProgressBar) findViewById(R.id.panorama_loading_progressbar);
        buildingLayout = (RelativeLayout) findViewById(R.id.panorama_building_layout);
        buildingPanoramaLayout = (LinearLayout) findViewById(R.id.ll_building_panorama);
        buildingProgressBar = (ProgressBar) findViewById(R.id.pb_panorama_progress);
        panoramaScrollView = (HorizontalScrollView) findViewById(R.id.hs_panorama);
        panoramaImage = (ImageView) findViewById(R.id.iv_panorama);
        touchImage = (ImageView) findViewById(R.id.iv_panorama_touch);
        guideImage = (ImageView) findViewById(R.id.iv_panorama_guide);
        lockedStateIcon = (ImageView) findViewById(R.id.iv_locked_state);

        // A default callback is installed so clicks and touches are delivered even before
        // setPanoramaListener runs. The null checks elsewhere remain because setPanoramaListener
        // accepts null.
        panoramaListener = new DefaultPanoramaListener();

        resetButton.setOnClickListener(this);
        panoramaDownloadButton.setOnClickListener(this);
        detailTipsView.setOnClickListener(this);
        stateLayout.setOnClickListener(this);

        // Acts only on ACTION_UP. Returning false leaves the event unconsumed, so the image's own
        // touch handling still runs.
        panoramaImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (isGuideVisible()) {
                            hideGuide();
                        }

                        // The raw X is used here because the indicator's margins are measured
                        // against the screen width, not the scrolled image.
                        showTouchIndicator(event.getRawX());

                        dispatchTouch(event.getRawX(), event.getX(), event.getY());
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * The stored flag defaults to true when it was never written, and only showGuideOnce sets it
     * to false.
     */
    private boolean isFirstTipShown() {
        return PreferenceStore.getInstance(getContext()).getBoolean("media_play_is_panorama_first_shown", true);
    }

    private boolean isGuideVisible() {
        return guideImage.getVisibility() == VISIBLE;
    }

    private void hideGuide() {
        guideImage.setVisibility(GONE);
    }

    /**
     * While the building progress bar is on screen, neither the guide nor the flag changes, so the
     * guide is tried again on the next successful load.
     */
    private void showGuideOnce() {
        if (!buildingProgressBar.isShown()) {
            guideImage.setVisibility(VISIBLE);
            PreferenceStore.getInstance(getContext()).putBoolean("media_play_is_panorama_first_shown", false);
        }
    }

    private void showLockedState() {
        lockedStateIcon.setVisibility(VISIBLE);
    }

    /**
     * Switches to the building view and sets the progress without the pulse animation that
     * setProgress adds.
     */
    public void onBuildingPanoramaProgress(int progress) {
        loadingProgressBar.setVisibility(GONE);
        Logger2.debug(logTag, "onUpdateBuildingPanoramaProgress: ");
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_cancel);
        buildingLayout.setVisibility(VISIBLE);
        buildingProgressBar.setProgress(progress);
        stateLayout.setVisibility(GONE);
        tipsText.setText("");
        panoramaScrollView.setVisibility(GONE);
    }

    /**
     * A null bitmap is ignored entirely and the view keeps its previous state.
     */
    public void onLoadingPanoramaComplete(final Bitmap loadedImage) {
        Logger2.debug(logTag, "onLoadingPanoramaComplete: loadedImage");
        if (loadedImage != null) {
            panoramaLoaded = true;
            loadingProgressBar.setVisibility(GONE);
            stateLayout.setVisibility(GONE);
            panoramaScrollView.setVisibility(VISIBLE);
            resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);

            int bitmapWidth = loadedImage.getWidth();
            int bitmapHeight = loadedImage.getHeight();
            int displayHeight = getResources().getDimensionPixelSize(R.dimen.play_module_media_play_panorama_height);
            // Keeps the aspect ratio at a fixed display height. For example, a 4000x500 bitmap
            // with a 200 px display height gives 200 * 4000 / 500 = 1600 px wide, and a scale of
            // 0.4 below. Multiplying before dividing avoids losing precision to integer division.
            int displayWidth = displayHeight * bitmapWidth / bitmapHeight;

            ViewGroup.LayoutParams panoramaImageLayoutParams = panoramaImage.getLayoutParams();
            panoramaImageLayoutParams.width = displayWidth;
            panoramaImageLayoutParams.height = displayHeight;
            // Keeps the source size so callers can map between display pixels and bitmap pixels.
            panoramaImageWidth = bitmapWidth;
            panoramaImageHeight = bitmapHeight;
            panoramaImage.setLayoutParams(panoramaImageLayoutParams);

            float scale = (float) displayHeight / bitmapHeight;
            panoramaImage.setImageBitmap(BitmapUtils.scaleBitmap(loadedImage, scale));

            hideLockedState();

            // The guide overlay is shown only while the first-shown preference is still true.
            if (isFirstTipShown()) {
                showGuideOnce();
            }
        }
    }

    /**
     * Leaves the tip text blank and shows the locked icon only when a panorama exists, then asks
     * the callback to refresh.
     */
    public void onLoadingPanoramaFailed(boolean hasPanorama) {
        Logger2.debug(logTag, "onLoadingPanoramaFailed: ");
        loadingProgressBar.setVisibility(GONE);
        stateLayout.setVisibility(VISIBLE);
        stateLayout.setClickable(true);
        tipsText.setText("");
        tipsBackground.setVisibility(GONE);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        buildingLayout.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);

        if (hasPanorama) {
            showLockedState();
        }

        if (panoramaListener != null) {
            panoramaListener.onRefresh();
        }
    }

    /**
     * When animated, the panorama layout slides up from one panorama height below to 0 over 200 ms
     * at a linear rate. The controls appear when the animation starts, not when it ends.
     */
    public void animatePanoramaLayout(boolean animate, final int windowIndex) {
        if (animate) {
            int h = getResources().getDimensionPixelSize(R.dimen.play_module_media_play_panorama_height);
            ViewAnimations.animateY(panoramaLayout, h, 0f, 200L, new LinearInterpolator(), new AnimationStartListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showPanoramaControls(windowIndex);
                }
            });
        } else {
            showPanoramaControls(windowIndex);
        }
    }

    public boolean isPanoramaNotLoaded() {
        return !panoramaLoaded;
    }

    /**
     * Prompts the user to build a panorama first. Tapping the overlay then leads to onBuildStart
     * in onClick, because the tip is not the get-failed text.
     */
    public void showBuildPanoramaFirst() {
        Logger2.debug(logTag, "showBuildPanoramaFirst: ");
        hideLockedState();
        stateLayout.setVisibility(VISIBLE);
        resetButton.setVisibility(VISIBLE);
        tipsText.setText(R.string.play_module_media_play_set_panorama_first);
        tipsBackground.setVisibility(VISIBLE);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        loadingProgressBar.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);

        if (panoramaListener != null) {
            panoramaListener.onLoadStart();
        }
    }

    /**
     * hasPanorama is only logged; the view always shows the build-failed tip.
     */
    public void onBuildingPanoramaFailed(boolean hasPanorama) {
        loadingProgressBar.setVisibility(GONE);
        Logger2.debug(logTag, "onBuildingPanoramaFailed: hasPanorama == " + hasPanorama);
        stateLayout.setVisibility(VISIBLE);
        stateLayout.setClickable(true);
        tipsText.setText(R.string.play_module_media_play_image_build_failed);
        tipsBackground.setVisibility(VISIBLE);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        buildingLayout.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);

        if (panoramaListener != null) {
            panoramaListener.onLoadStart();
        }
    }

    /**
     * Resets the build progress to 0 and gives the reset button the cancel icon while building
     * runs.
     */
    public void onBuildingPanoramaStarted() {
        loadingProgressBar.setVisibility(GONE);
        Logger2.debug(logTag, "onBuildingPanoramaStarted: ");
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_cancel);
        hideLockedState();
        buildingLayout.setVisibility(VISIBLE);
        buildingProgressBar.setProgress(0);
        stateLayout.setVisibility(GONE);
        tipsText.setText("");
        panoramaScrollView.setVisibility(GONE);

        if (panoramaListener != null) {
            panoramaListener.onLoadFinish();
        }
    }

    /**
     * The chosen tip text also decides what a later overlay click does. The get-failed text routes
     * to onShow, and the set-panorama-first text routes to onBuildStart.
     */
    public void showGetPanoramaFailed(boolean hasDone) {
        hideLockedState();
        loadingProgressBar.setVisibility(GONE);
        stateLayout.setVisibility(VISIBLE);
        stateLayout.setClickable(true);
        tipsText.setText(hasDone ? R.string.play_module_media_play_image_get_failed : R.string.play_module_media_play_set_panorama_first);
        tipsBackground.setVisibility(VISIBLE);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        buildingLayout.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);
    }

    /**
     * Hides every content view and notifies the callback first. That callback is expected to start
     * loading the new image.
     */
    public void onBuildingPanoramaCompleted() {
        if (panoramaListener != null) {
            panoramaListener.onLoadStart();
        }
        Logger2.debug(logTag, "onBuildingPanoramaCompleted: ");
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        stateLayout.setVisibility(GONE);
        buildingLayout.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    /**
     * If no panorama exists, it falls back to the build prompt. If one exists, it either shows the
     * already loaded image or goes to the load-failed state without the locked icon.
     */
    public void onBuildingPanoramaStopped(boolean hasPanorama) {
        loadingProgressBar.setVisibility(GONE);
        Logger2.debug(logTag, "onBuildingPanoramaStoped: hasPanorama == " + hasPanorama);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        buildingLayout.setVisibility(GONE);

        if (!hasPanorama) {
            showBuildPanoramaFirst();
        } else {
            if (panoramaLoaded) {
                stateLayout.setVisibility(GONE);
                panoramaScrollView.setVisibility(panoramaLoaded ? VISIBLE : GONE);
            } else {
                onLoadingPanoramaFailed(false);
            }
        }
    }

    /**
     * The state layout is made non-clickable so taps during loading cannot trigger onShow or
     * onBuildStart.
     */
    public void onLoadingPanoramaStart() {
        Logger2.debug(logTag, "onLoadingPanoramaStart: ");
        stateLayout.setVisibility(VISIBLE);
        stateLayout.setClickable(false);
        tipsBackground.setVisibility(GONE);
        tipsText.setText(R.string.play_module_video_loading_url);
        loadingProgressBar.setVisibility(VISIBLE);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        buildingLayout.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);
        hideLockedState();
    }

    /**
     * Leaves the view in the same state as onLoadingPanoramaStart.
     */
    public void onLoadingPanoramaRestart() {
        Logger2.debug(logTag, "onLoadingPanoramaStart: ");
        stateLayout.setVisibility(VISIBLE);
        stateLayout.setClickable(false);
        tipsBackground.setVisibility(GONE);
        tipsText.setText(R.string.play_module_video_loading_url);
        loadingProgressBar.setVisibility(VISIBLE);
        resetButton.setImageResource(R.drawable.play_module_cloud_btn_refresh);
        buildingLayout.setVisibility(GONE);
        panoramaScrollView.setVisibility(GONE);
        hideLockedState();
    }

    public void hideLockedState() {
        lockedStateIcon.setVisibility(GONE);
    }

    /**
     * Returns the laid-out size, which is 0 until the image has gone through layout.
     */
    public int getDisplayImageHeight() {
        return panoramaImage.getHeight();
    }

    public int getDisplayImageWidth() {
        return panoramaImage.getWidth();
    }

    public int getPanoramaImageHeight() {
        return panoramaImageHeight;
    }

    public int getPanoramaImageWidth() {
        return panoramaImageWidth;
    }

    /**
     * Holds only what setWinID stored; animatePanoramaLayout reports its own windowIndex and does
     * not read or update this field.
     */
    public int getWinID() {
        return winID;
    }

    /**
     * Without a callback, every click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (panoramaListener != null) {
            int viewId = v.getId();
            if (viewId == R.id.panorama_state_layout
                    || viewId == R.id.tv_panorama_tips_bg
                    || R.id.tips_layout == viewId
                    || viewId == R.id.tv_panorama_tips) {
                // The shown tip text stands in for the current state: only the get-failed message
                // maps to onShow, and any other text, including an empty one, maps to
                // onBuildStart.
                if (TextUtils.equals(tipsText.getText().toString(), tipsText.getResources().getString(R.string.play_module_media_play_image_get_failed))) {
                    panoramaListener.onShow();
                } else {
                    panoramaListener.onBuildStart();
                }
            } else if (viewId == R.id.tv_panorama_reset) {
                // A reset tap also dismisses the first-use guide, as an image tap does.
                if (isGuideVisible()) {
                    hideGuide();
                }

                panoramaListener.onReset();
            } else if (viewId == R.id.tv_download_panorama) {
                panoramaListener.onHide();
            }
        }
    }

    public void setPanoramaListener(PreviewCallback panoramaListener) {
        this.panoramaListener = panoramaListener;
    }

    /**
     * Each call pulses the building layout from full to half opacity over 1.5 s, then snaps it
     * back to full, and updates the bar at once.
     */
    public void setProgress(int progress) {
        Logger2.debug(logTag, "setProgress:   " + progress);
        ViewAnimations.animateAlpha(buildingPanoramaLayout, 1f, 0.5f, 1500L,
                new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        buildingPanoramaLayout.setAlpha(1f);
                    }
                });

        buildingProgressBar.setProgress(progress);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setWinID(int winID) {
        this.winID = winID;
    }
}
