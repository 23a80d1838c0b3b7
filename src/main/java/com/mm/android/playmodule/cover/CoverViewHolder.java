/*
 * Drives the overlay layer drawn over one video window: the cover picture, the loading indicator,
 * the replay, error, lock and auth prompts, the offline panel, the privacy mask, the debug labels
 * and the speed and recording readouts. Callers must first hand it the VideoView via
 * setPlayController and a PlayerConfig via setCoverParamInfo, because fade callbacks, image
 * loading and the timer tasks read both. Most show methods hide the competing layers and write
 * currentState, and onClick reads that state to pick which listener call a tap on the replay icon
 * makes. Two java.util.Timer threads post reused CancellableTask objects to the activity's UI
 * thread, while progressTask reschedules itself through waitingText.postDelayed. release cancels
 * these tasks and drops rootView and waitingText, so nothing that touches them may run afterwards.
 */
package com.mm.android.playmodule.cover;


import com.mm.android.playmodule.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.VideoView;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.FileInfo;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for its own child views, so every tap arrives in onClick and is
 * turned into a listener call carrying this holder's windowIndex.
 */
public class CoverViewHolder implements View.OnClickListener {
    private final boolean enabled = true;
    private static final String TAG = "CoverViewHolder";
    /**
     * Each callback receives the window index, so one listener can serve several windows;
     * onTagClick gets "BTN_TAG_CLOSE_CAMERA" or "BTN_TAG_OFFLINE_HELP" from onClick.
     */
    public static interface CoverActionListener {
        void onPlayClick(int windowIndex);
        void onLockClick(int windowIndex);
        void onAuthClick(int windowIndex);
        void onPreviewClick(int windowIndex);
        void onTagClick(int windowIndex, String tag);
        void onReplayClick(int windowIndex);
    }
    public static interface ImageCheckListener {
        void onImageCheckClick(int windowIndex);
    }

    /**
     * Several names share a value: STATE_LOADING equals STATE_PAUSED (4), STATE_LIVE equals
     * STATE_IDLE (1), STATE_TALK equals STATE_PLAYING (2) and STATE_LOCKED equals STATE_PASSWORD
     * (3), so writing either name of a pair has the same effect in onClick.
     */
    private static final int STATE_ZERO = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PASSWORD = 3;
    private static final int STATE_LOADING = STATE_PAUSED;
    private static final int STATE_AUTH_FAILED = 5;
    private static final int STATE_LIVE = STATE_IDLE;
    private static final int STATE_TALK = STATE_PLAYING;
    private static final int STATE_LOCKED = STATE_PASSWORD;
    private static final int NO_STATE = -1;

    /**
     * Starts at 0, which matches no branch in onClick, so a tap on the replay icon does nothing
     * until a show method sets a state.
     */
    private int currentState;
    /**
     * Used as view ids for labels created at runtime and added to p2pText's parent, so
     * findViewById can find them again for resizing and removal.
     */
    private final int talkLabelId = 0x12345667;
    private final int debugLabelId = 0x12345678;
    private final int windowIndex;
    /**
     * The camera-close lookups below are dereferenced directly, so the layout must contain
     * ll_camera_close with iv_camera_close in it; later methods do null-check that panel.
     */
    public CoverViewHolder(View rootView, int windowIndex) {
        this.windowIndex = windowIndex;
        this.rootView = rootView;
        ptzIcon = (ImageView) rootView.findViewById(R.id.yuntai_iv);
        replayLayout = (LinearLayout) rootView.findViewById(R.id.replay_layout);
        coverImage = (ImageView) rootView.findViewById(R.id.cover);
        replayIcon = (ImageView) rootView.findViewById(R.id.iv_replay);
        replayLayout = (LinearLayout) rootView.findViewById(R.id.replay_layout);
        replayText = (TextView) rootView.findViewById(R.id.tv_replay_description);
        offlineLayout = rootView.findViewById(R.id.rl_offline_layout);
        offlineTips = (TextView)rootView.findViewById(R.id.tv_offline_tips);
        offlineHelp = (TextView)rootView.findViewById(R.id.tv_offline_help);
        // Every view given this as its listener ends up in onClick, which tells them apart by view
        // id.
        offlineHelp.setOnClickListener(this);
        commonTips = (TextView) rootView.findViewById(R.id.tv_common_tips);
        waitingLayout = (LinearLayout) rootView.findViewById(R.id.waiting_progress_layout);
        waitingLogo = (ImageView) rootView.findViewById(R.id.waiting_logo);
        waitingText = (TextView) rootView.findViewById(R.id.waiting_progressbar);
        blurCover = (ImageView) rootView.findViewById(R.id.iv_blur_cover);
        imageCheckIcon = (ImageView) rootView.findViewById(R.id.iv_image_check);
        checkPreviewLayout = (LinearLayout) rootView.findViewById(R.id.check_preview_layout);
        generatingText = (TextView) rootView.findViewById(R.id.tv_generating);
        checkPreviewButton = (Button) rootView.findViewById(R.id.btn_check_preview);
        LinearLayout cameraCloseRoot = (LinearLayout)getRootView().findViewById(R.id.ll_camera_close);
        cameraCloseRoot.findViewById(R.id.iv_camera_close).setOnClickListener(this);
        replayIcon.setOnClickListener(this);
        checkPreviewButton.setOnClickListener(this);
        imageCheckIcon.setOnClickListener(this);
        speedTips = (TextView) rootView.findViewById(R.id.tv_speed_tips);
        recordingTips = (TextView) rootView.findViewById(R.id.tv_recording);
        shareTimeText = (TextView) rootView.findViewById(R.id.tv_live_share_time);
        p2pText = (TextView) rootView.findViewById(R.id.tv_live_p2p);
        // Both option sets cache in memory and on disk and honour EXIF orientation; they differ
        // only in the placeholder shown while loading, for an empty URI and on failure, and
        // callers choose by paramInfo.isFullScreen().
        defaultCoverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.play_module_common_defaultcover_big)
                .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_big)
                .showImageOnFail(R.drawable.play_module_common_defaultcover_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        fullCoverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.play_module_common_defaultcover_full)
                .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_full)
                .showImageOnFail(R.drawable.play_module_common_defaultcover_full)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Clears the root tag so cancelAnimation finds no ObjectAnimator until fadeOutRootView
        // stores one there.
        getRootView().setTag(null);
    }

    private int getWindowIndex() {
        return windowIndex;
    }

    private View getRootView() {
        return rootView;
    }

    /**
     * Dereferenced without a null check by the fade callbacks, loadCoverImage, refreshCoverImage,
     * updateP2pLabel and updateSpeedTips, so it must be set before any of them runs.
     */
    private VideoView playController;
    private View rootView;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 20dp gives
     * 55.0 + 0.5 = 55.5, which truncates to 55.
     */
    private int dpToPx(float dpValue) {
        float dip = dpValue;
        float density = rootView.getContext().getResources().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }

    public void setPlayController(VideoView playController) {
        this.playController = playController;
    }

    /**
     * Null is refused here, but release later sets the field back to null, which is why the other
     * methods test it before use.
     */
    public void setCoverParamInfo(PlayerConfig paramInfo) {
        if (paramInfo == null) {
            throw new IllegalArgumentException("CoverViewParamInfo must not be null");
        }
        this.paramInfo = paramInfo;
    }

    public void setActionListener(CoverActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setImageCheckListener(ImageCheckListener imageCheckListener) {
        this.imageCheckListener = imageCheckListener;
    }

    /**
     * Acts only when the tag holds an animator stored by fadeOutView; cancelling runs that
     * animator's cancel and end callbacks, which normally set the view GONE, so callers must make
     * the view visible after this call, not before.
     */
    private void cancelAnimation(View v) {
        if (v.getTag() instanceof ObjectAnimator) {
            ObjectAnimator animation = (ObjectAnimator)v.getTag();
            if (animation !=  null) {
                animation.cancel();
                v.setTag(null);
            }
        }

    }

    /**
     * Fades alpha from 1 to 0 over 300 ms; the animator sits in the view's tag while it runs so
     * cancelAnimation can stop it, and both end and cancel callbacks clear the tag again.
     */
    private void fadeOutView(final View v) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(v, "Alpha", 1.0f, 0.0f);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Treats file, record-item and device-record sources as local files for the
                // keep-visible rule below.
                PlayerSource ps = playController.getPlayerSource(getWindowIndex());
                boolean localFile = (ps instanceof FileInfo
                        || ps instanceof RecordItem
                        || ps instanceof DevRecordCamera);
                // A cover image on a paused local source with auto-play on is put back at full
                // alpha and stays visible; any other view is hidden, and its alpha is reset to 1
                // so the next VISIBLE shows it opaque.
                if (v.getId() == R.id.cover
                        && playController.getPlayState(getWindowIndex()) == PlayState.PAUSE
                        && paramInfo != null && paramInfo.isAutoPlay()
                        && localFile){
                    v.setAlpha(1.0f);
                    v.setVisibility(View.VISIBLE);
                    v.setTag(null);
                }else{
                    v.setAlpha(1.0f);
                    v.setVisibility(View.GONE);
                    v.setTag(null);
                    // Stops a running frame animation on the faded view, but only when that view
                    // is itself an ImageView.
                    if (v instanceof ImageView) {
                        Drawable d = ((ImageView) v).getDrawable();
                        if (d != null) {
                            if (d instanceof AnimationDrawable) {
                                if(((AnimationDrawable) d).isRunning()){
                                    ((AnimationDrawable) d).stop();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Repeats the end logic because cancelAnimation leads here, and the same
                // keep-or-hide decision must apply whether the fade finished or was cut short.
                PlayerSource ps = playController.getPlayerSource(getWindowIndex());
                boolean localFile = (ps instanceof FileInfo
                        || ps instanceof RecordItem
                        || ps instanceof DevRecordCamera);
                if (v.getId() == R.id.cover
                        && playController.getPlayState(getWindowIndex()) == PlayState.PAUSE
                        && paramInfo != null && paramInfo.isAutoPlay()
                        && localFile){
                    v.setAlpha(1.0f);
                    v.setVisibility(View.VISIBLE);
                    v.setTag(null);
                }else{
                    v.setAlpha(1.0f);
                    v.setVisibility(View.GONE);
                    v.setTag(null);
                    if (v instanceof ImageView) {
                        Drawable d = ((ImageView) v).getDrawable();
                        if (d != null) {
                            if (d instanceof AnimationDrawable) {
                                if (((AnimationDrawable) d).isRunning()) {
                                    ((AnimationDrawable) d).stop();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The tag is set before start so a cancel issued right away can already find the animator.
        v.setTag(animation);
        animation.start();
    }

    /**
     * View references resolved once in the constructor; replayLayout and waitingText are the only
     * ones that are not final.
     */
    private final ImageView ptzIcon;
    private LinearLayout replayLayout;
    private final ImageView coverImage;
    private final ImageView replayIcon;
    private final TextView replayText;
    private final View offlineLayout;
    private final TextView offlineTips;
    private final TextView offlineHelp;
    private final TextView commonTips;
    private final LinearLayout waitingLayout;
    private final ImageView waitingLogo;
    /**
     * Package-private and not final because release sets it to null; progressTask tests it before
     * every use so a queued tick after release does nothing.
     */
    TextView waitingText;
    private final ImageView blurCover;
    private final ImageView imageCheckIcon;
    private final LinearLayout checkPreviewLayout;
    private final TextView generatingText;
    private final Button checkPreviewButton;

    private final TextView speedTips;
    private final TextView recordingTips;
    private final TextView shareTimeText;
    private final TextView p2pText;

    /**
     * Supplies the full-screen and auto-play flags and the activity whose UI thread runs the timer
     * tasks.
     */
    private PlayerConfig paramInfo;
    private CoverActionListener actionListener;
    private ImageCheckListener imageCheckListener;

    private final DisplayImageOptions defaultCoverOptions;
    private final DisplayImageOptions fullCoverOptions;

    /**
     * Shows the cover, loads the picture from the URI when there is one, then hides the loading
     * layout and the camera-close panel whatever the URI was.
     */
    private void loadCoverImage(String coverImageUri,boolean isPvtCameraClose){
        coverImage.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(coverImageUri)) {
            PlayerSource ps = playController.getPlayerSource(getWindowIndex());
            // The private-mode path casts the current source to ShareInfo2 to get the device
            // serial for DhFileDecoder, so it needs that kind of source; with no source at all it
            // falls back to the plain ImageLoader.
            if (isPvtCameraClose && ps != null) {
                DhFileDecoder.displayImage(coverImageUri, new ImageViewAware(coverImage, false),
                        paramInfo != null
                                && paramInfo.isFullScreen()
                                ?
                                fullCoverOptions

                                :
                                defaultCoverOptions

                        , new DhFileDecoder(((ShareInfo2) ps).getDeviceSn()));
            } else {
                ImageLoader.getInstance().displayImage(coverImageUri, new ImageViewAware(coverImage, false),
                        paramInfo != null
                                && paramInfo.isFullScreen()
                                ?
                                fullCoverOptions
                                :
                                defaultCoverOptions);
            }
        }else {
            // A null or empty URI skips the loader and sets the placeholder directly, full or big
            // according to the full-screen flag.
            coverImage.setImageResource(paramInfo != null && paramInfo.isFullScreen() ?
                    R.drawable.play_module_common_defaultcover_full
                    :
                    R.drawable.play_module_common_defaultcover_big);
        }
        // Runs in both branches, so the loading indicator and privacy panel are gone even while
        // the picture is still loading.
        waitingLayout.setVisibility(View.GONE);
        LinearLayout cameraCloseRoot = (LinearLayout)rootView.findViewById(R.id.ll_camera_close);
        if(cameraCloseRoot != null) {
            cameraCloseRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shown half transparent so the video under it stays visible.
     */
    private void showP2pLabel(String str) {
        p2pText.setVisibility(View.VISIBLE);
        p2pText.setAlpha(0.5f);
        p2pText.setText(str);
    }

    /**
     * Full screen removes padding and uses 14sp text; in a small window the logo gets 20dp of top
     * padding, the text 15dp of bottom padding and 12sp.
     */
    private void adjustWaitingScale(boolean isFullScreen) {
        if (isFullScreen) {
            waitingLogo.setPadding(0, 0, 0, 0);
            waitingText.setPadding(0, 0, 0, 0);
            waitingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            waitingLogo.setPadding(0, dpToPx(20), 0, 0);
            waitingText.setPadding(0, 0, 0, dpToPx(15));
            waitingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Switches every tip text, the camera-close icon and text, the P2P label and any talk label
     * between 14sp with no padding and 12sp with 15dp top padding on the icons.
     */
    private void adjustTextScale(boolean isFullScreen) {
        LinearLayout cameraCloseRoot = (LinearLayout)rootView.findViewById(R.id.ll_camera_close);
        if (isFullScreen) {
            replayIcon.setPadding(0, 0, 0, 0);
            replayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            offlineTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            offlineHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            speedTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if(cameraCloseRoot != null) {
                ImageView imageView = (ImageView)cameraCloseRoot.findViewById(R.id.iv_camera_close);
                if(imageView != null) {
                    imageView.setPadding(0, 0, 0, 0);
                }
                TextView textView = (TextView)cameraCloseRoot.findViewById(R.id.tv_camera_close);
                if(textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
            p2pText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The talk label exists only after showTalkMode has added it to p2pText's parent, so a
            // missing label is skipped.
            TextView talkLabel = (TextView) ((ViewGroup) p2pText.getParent()).findViewById(talkLabelId);
            if (talkLabel  != null) {
                talkLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        } else {
            replayIcon.setPadding(0, dpToPx(15), 0, 0);
            replayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            commonTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            offlineTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            offlineHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            speedTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if(cameraCloseRoot != null) {
                ImageView imageView = (ImageView)cameraCloseRoot.findViewById(R.id.iv_camera_close);
                if(imageView != null) {
                    imageView.setPadding(0, dpToPx(15), 0, 0);
                }
                TextView textView = (TextView)cameraCloseRoot.findViewById(R.id.tv_camera_close);
                if(textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }
            p2pText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            TextView talkLabel = (TextView) ((ViewGroup) p2pText.getParent()).findViewById(talkLabelId);
            if (talkLabel  != null) {
                talkLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

        }
        // When speedTips sits directly in layout_root it is a lone label; otherwise its parent is
        // a row whose children at index 1 and 2 are padded together with it.
        ViewGroup speedRecordParent = (ViewGroup) speedTips.getParent();
        if (speedRecordParent.getId() != R.id.layout_root) {

            View cruiseView = speedRecordParent.getChildAt(1);
            View intelView = speedRecordParent.getChildAt(2);

            // paramInfo's full-screen flag wins over the argument; with paramInfo in full screen
            // and false passed, the row still gets 10dp top and 2dp right padding.
            if (paramInfo != null && paramInfo.isFullScreen()) {
                speedTips.setPadding(0, dpToPx(10), dpToPx(2), 0);
                cruiseView.setPadding(0, dpToPx(10), dpToPx(2), 0);
                intelView.setPadding(0, dpToPx(10), dpToPx(2), 0);
            } else {
                if (isFullScreen) {
                    speedTips.setPadding(0, dpToPx(0), dpToPx(2), 0);
                    cruiseView.setPadding(0, dpToPx(0), dpToPx(2), 0);
                    intelView.setPadding(0, dpToPx(0), dpToPx(2), 0);
                } else {
                    speedTips.setPadding(0, dpToPx(0), dpToPx(0), 0);
                    cruiseView.setPadding(0, dpToPx(3), dpToPx(0), dpToPx(3));
                    intelView.setPadding(0, dpToPx(3), dpToPx(0), dpToPx(3));
                }
            }
        }
    }

    /**
     * Does nothing unless the offline panel is visible; the resize is posted so it runs after
     * pending layout on the UI thread, and it casts to LinearLayout.LayoutParams, so offlineHelp's
     * parent must be a LinearLayout.
     */
    private void adjustOfflineHelp(final boolean isFullScreen) {
        if (offlineLayout.getVisibility() == View.VISIBLE) {
            offlineHelp.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) offlineHelp.getLayoutParams();
                    if (isFullScreen) {
                        if (ProviderFactory.getFuncControlProvider().isOfflineHelpEnabled()) {
                            // The FrameLayout constant has the same value as LinearLayout's
                            // WRAP_CONTENT, since both inherit it from ViewGroup.LayoutParams.
                            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = dpToPx(30);
                            layoutParams.topMargin = dpToPx(5);
                            offlineHelp.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (ProviderFactory.getFuncControlProvider().isOfflineHelpEnabled()) {
                            layoutParams.width = dpToPx(70);
                            layoutParams.height = dpToPx(25);
                            layoutParams.topMargin = dpToPx(2);
                            offlineHelp.setLayoutParams(layoutParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies the waiting, text and offline-help sizing in turn for the same screen mode.
     */
    public void applyScale(boolean isFullScreen) {
        adjustWaitingScale(isFullScreen);
        adjustTextScale(isFullScreen);
        adjustOfflineHelp(isFullScreen);
    }

    /**
     * Sets the idle state, so a tap on the icon calls onPlayClick; the background turns
     * transparent and the text is hidden, leaving only the play glyph.
     */
    public void showPlayButton() {
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_video_icon_play);
        replayLayout.setBackgroundResource(R.color.play_module_transparent);
        replayText.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        currentState = STATE_IDLE;
    }

    public void showImageCheckIcon() {
        imageCheckIcon.setVisibility(View.VISIBLE);
    }

    public void hideImageCheckIcon() {
        imageCheckIcon.setVisibility(View.GONE);
    }

    /**
     * byteCount grows through addByteCount; lastByteCount is its value at the previous tick, and
     * speedSamples holds the last four per-second differences with the oldest at index 0.
     */
    private Timer speedTimer;
    private long byteCount;
    private long lastByteCount;
    private final long [] speedSamples = new long[4];
    private float speedKb;
    private CancellableTask speedTask;

    /**
     * Starts only one timer; further calls do nothing until stopSpeedTimer clears it. The task
     * runs at once and then every 1000 ms on the Timer's own thread.
     */
    public void startSpeedTimer() {
        if (null == speedTimer) {
            speedTimer = new Timer();
            speedTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    // Shifts the three newer samples down one slot and stores the newest
                    // difference in slot 3.
                    System.arraycopy(speedSamples, 1, speedSamples, 0, 4 - 1);
                    speedSamples[3] = byteCount - lastByteCount;
                    int speed = 0;
                    // Sums all four samples only when the newest one is positive; if no bytes
                    // arrived in the last second the speed is 0 even when older samples are not.
                    if (speedSamples[3] > 0) {
                        for (int i = 0; i < 4; i++) {
                            speed += speedSamples[i];
                        }
                    }

                    lastByteCount = byteCount;
                    // Averages over the four seconds in KB; samples 1024, 2048, 3072 and 4096 give
                    // 10240 / 1024 / 4 = 2.5, shown as "2.50KB/s".
                    speedKb = (speed / (float) 1024) / 4;
                    if (speedKb <= 0) {
                        speedKb = 0;
                    }

                    // The update task is made once and reused on every tick; it touches views, so
                    // it is posted to the activity's UI thread, and with no activity set the
                    // sampling goes on but nothing is shown.
                    if (null == speedTask) {
                        speedTask = new CancellableTask("updateSpeed") {
                            @Override
                            void execute() {
                                if (null != playController && !playController.isReleased()) {
                                    if (null != speedTips) {
                                        speedTips.setText(String.format(Locale.US, "%.2fKB/s", speedKb));
                                    }
                                    updateSpeedTips();
                                }
                            }


                        };
                    }
                    if (paramInfo != null && paramInfo.getActivity() != null) {
                        paramInfo.getActivity().runOnUiThread(speedTask);
                    }

                }
            }, 0, 1000);
        }

    }

    /**
     * byteCount and the samples are zeroed but lastByteCount is kept, so the first difference
     * after a restart can be negative; the positive-newest test turns that tick into 0 and
     * lastByteCount is then realigned.
     */
    public void stopSpeedTimer() {
        if (null != speedTimer) {
            speedTimer.cancel();
            speedTimer = null;
        }

        byteCount = 0;
        speedSamples[0] = 0;
        speedSamples[1] = 0;
        speedSamples[2] = 0;
        speedSamples[3] = 0;
        speedKb = 0;
        speedTips.setText("");
    }

    /**
     * Despite its name the counter holds milliseconds: each tick adds 1000, and formatDuration
     * divides by 1000 per second.
     */
    private Timer recordTimer;
    private long recordSeconds = 0;
    private CancellableTask recordTask;

    /**
     * The counter is reset only when a new timer is created, so a second call while recording
     * keeps the running time.
     */
    public void startRecordTimer() {
        if (null == recordTimer) {
            recordTimer = new Timer();
            recordSeconds = 0;
            recordTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    if (null == recordTask) {
                        recordTask = new CancellableTask("updateRecordTime") {

                            @Override
                            void execute() {
                                if (null != playController && !playController.isReleased()) {
                                    if (null != recordingTips) {
                                        recordingTips.setText(formatDuration(recordSeconds));
                                    }
                                }
                                // Added after the text is set, so the first tick shows 00:00:00
                                // and the next one 00:00:01; it advances even when the controller
                                // is released.
                                recordSeconds += 1000;
                            }
                        };
                    }
                    if (paramInfo != null && paramInfo.getActivity() != null) {
                        paramInfo.getActivity().runOnUiThread(recordTask);
                    }

                }
            }, 0, 1000);
        }
    }

    /**
     * Cancels the timer and clears both the counter and the shown text; the cached recordTask
     * stays for the next start.
     */
    public void stopRecordTimer() {
        if (null != recordTimer) {
            recordTimer.cancel();
            recordTimer = null;
        }

        recordSeconds = 0;
        recordingTips.setText("");
    }

    public void resetOfflineHelpPressed() {
        if (offlineHelp.getVisibility() == View.VISIBLE) {
            offlineHelp.setPressed(false);
        }
    }

    /**
     * Cancels pending work and drops references; after this, methods that use rootView or
     * waitingText must not be called, as both become null here.
     */
    public void release() {
        // Stops the shared ImageLoader only when the app provider reports type 1.
        if (ProviderFactory.getAppProvider().getAppType() == 1) {
            ImageLoader.getInstance().stop();
        }
        // Cancelling before removeCallbacks also covers a tick that is already running and would
        // otherwise post itself again.
        if(null != waitingText) {
            if(progressTask != null) {
                progressTask.cancel();
            }
            waitingText.removeCallbacks(progressTask);
            progressTask = null;
            waitingText = null;
        }

        // The speed and record tasks are cancelled only in this branch; otherwise they are simply
        // no longer posted, since both timers are cancelled below and their ticks post only while
        // paramInfo is set.
        if (paramInfo != null
                && paramInfo.getActivity() != null) {
            if (speedTask != null) {
                speedTask.cancel();
            }
            if (recordTask != null) {
                recordTask.cancel();
            }
            speedTask = null;
            recordTask = null;
            // Clears the activity on the shared config object too, not just this holder's
            // reference to it.
            paramInfo.setActivity(null);
            paramInfo = null;
        }

        actionListener = null;
        rootView = null;
        imageCheckListener = null;
        if (speedTimer != null) {
            speedTimer.cancel();
        }
        speedTimer = null;
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        paramInfo = null;
    }

    /**
     * Removes the first child of p2pText's parent with talkLabelId; showTalkMode can add more than
     * one such label.
     */
    public void removeTalkLabel() {
        TextView talkLabel = (TextView) ((ViewGroup) p2pText.getParent()).findViewById(talkLabelId);
        if (talkLabel  != null) {
            ((ViewGroup) p2pText.getParent()).removeView(talkLabel);
        }
    }

    /**
     * A textResId of 0 clears the text. The state becomes STATE_PLAYING, so a tap on the icon
     * calls onReplayClick.
     */
    public void showReplayIcon(int iconResId, int textResId) {
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(iconResId);
        replayText.setText(textResId == 0 ? null : replayText.getResources().getString(textResId));
        replayText.setVisibility(View.VISIBLE);
        blurCover.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        currentState = STATE_PLAYING;
    }

    /**
     * Adds a label only when Logger2.isDebug is true; the 40 top margin is in raw pixels, and the
     * FrameLayout params assume p2pText's parent is a FrameLayout.
     */
    public void showDebugLabel(String text) {
        if (Logger2.isDebug) {
            Context context = ProviderFactory.getAppProvider().getAppContext();
            TextView debugLabel = new TextView(context);
            debugLabel.setText(text);
            debugLabel.setTextColor(context.getResources().getColor(R.color.mobile_common_bg_color_orange));
            debugLabel.setAlpha(0.5f);
            debugLabel.setId(debugLabelId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = 40;
            debugLabel.setLayoutParams(layoutParams);
            ((ViewGroup) p2pText.getParent()).addView(debugLabel);
        }
    }

    /**
     * Picks the message from category and code, with the generic replay text as default; category
     * 0 with "101" or 5 with "503006" gives the stream-limit text, 0 with "12" the live-over text,
     * 99 with "13031" the device-locked text.
     */
    public void showErrorCode(String errorCode, int category) {
        int error = R.string.play_module_video_replay_description;
        if ((category == 0 && TextUtils.equals(errorCode, "101"))
                || (category == 5 && TextUtils.equals(errorCode, "503006"))) {
            error = R.string.play_module_video_play_error_stream_limit;
        } else if (category == 3) {
            try {
                // For category 3 the app provider maps the numeric code to a resource; a
                // non-numeric or null code throws NumberFormatException and the default message
                // stays.
                error = ProviderFactory.getAppProvider().getErrorTipRes(Integer.valueOf(errorCode).intValue());
            } catch (NumberFormatException e) {
            }
        } else if (category == 0 && TextUtils.equals(errorCode, "12")) {
            error = R.string.play_module_live_play_over;
        } else if (category == 99 && TextUtils.equals(errorCode, "13031")) {
            error = R.string.mobile_common_bec_device_locked;
        }

        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_videotape_icon_refresh);

        replayText.setText(error);
        replayText.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        // Stops any pending progress tick so the percentage does not keep counting behind the
        // error.
        waitingText.removeCallbacks(progressTask);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        currentState = STATE_PLAYING;
    }

    /**
     * Uses the caller's listener and decoder; with an empty URI the image view keeps whatever it
     * showed, and unlike loadCoverImage the camera-close panel is left alone.
     */
    public void loadImage(String coverImageUri, SimpleImageLoadingListener listener, FileImageDecoder fileImageDecoder){
        coverImage.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(coverImageUri)) {
                DhFileDecoder.displayImage(coverImageUri, new ImageViewAware(coverImage, false),
                        paramInfo != null
                                && paramInfo.isFullScreen() ? fullCoverOptions :
                                defaultCoverOptions
                        , listener, fileImageDecoder);
        }
        waitingLayout.setVisibility(View.GONE);
    }

    /**
     * smartLocate toggles the row child at index 1 and regularCruise the child at index 2; other
     * types are ignored, and nothing happens when speedTips sits directly in layout_root.
     */
    public void setAbilityVisible(String abilityType,boolean isShow) {
        ViewGroup speedRecordParent = (ViewGroup) speedTips.getParent();
        if (speedRecordParent.getId() != R.id.layout_root) {
            if (UniDeviceInfo.AbilitysSwitch.smartLocate.name().equals(abilityType)) {
                View cruiseView = speedRecordParent.getChildAt(1);
                cruiseView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else if(UniDeviceInfo.AbilitysSwitch.regularCruise.name().equals(abilityType)){
                View intelView = speedRecordParent.getChildAt(2);
                intelView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Creates and adds a new half-transparent red label on every call, tagged with talkLabelId so
     * it can be resized and removed later.
     */
    public void showTalkMode(boolean isP2pMode) {
        Context context = ProviderFactory.getAppProvider().getAppContext();
        TextView talkLabel = new TextView(context);
        talkLabel.setText(isP2pMode ? "P2P-talk" : "MTS-talk");
        talkLabel.setTextColor(context.getResources().getColor(R.color.play_module_common_text_color_red));
        talkLabel.setId(talkLabelId);
        talkLabel.setAlpha(0.5f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        talkLabel.setLayoutParams(layoutParams);
        ((ViewGroup) p2pText.getParent()).addView(talkLabel);
    }

    /**
     * isShown is true only when commonTips and all its ancestors are visible and attached, so a
     * hidden parent gives false even if the text matches.
     */
    public boolean isShowingText(int textResId) {
        return commonTips.isShown()
                && commonTips.getResources().getString(textResId).equals(commonTips.getText().toString());
    }

    public void removeDebugLabel() {
        TextView talkLabel = (TextView) ((ViewGroup) p2pText.getParent()).findViewById(debugLabelId);
        if (talkLabel  != null) {
            ((ViewGroup) p2pText.getParent()).removeView(talkLabel);
        }
    }

    /**
     * Leaves currentState and the check-preview layout unchanged.
     */
    public void showCommonTip(int resId) {
        commonTips.setBackgroundResource(R.color.play_module_bg_color_black);
        commonTips.setVisibility(View.VISIBLE);
        commonTips.setText(resId);
        replayLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    /**
     * "small" selects the pinch icon and anything else the spread icon; the icon is centred in its
     * FrameLayout parent and hidden 800 ms later, and nothing is shown when it has no layout
     * params.
     */
    public void showPtzFlash(String ptzTip){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ptzIcon.getLayoutParams();
            if(lp != null){
                if(Gravity.CENTER != lp.gravity){
                    lp.gravity = Gravity.CENTER;
                    ptzIcon.setLayoutParams(lp);
                }
                ptzIcon.setImageResource("small".equals(ptzTip) ? R.drawable.play_module_yuntai_pinch : R.drawable.play_module_yuntai_spread);
                ptzIcon.setVisibility(View.VISIBLE);
                ptzIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptzIcon.setVisibility(View.GONE);
                    }
                }, 800);
            }
    }


    /**
     * While the request is pending, only the spinner shows; on success the spinner hides and the
     * icon and text return.
     */
    public void setCameraCloseProgress(boolean closeCameraSuccess) {
        LinearLayout cameraCloseRoot = (LinearLayout)rootView.findViewById(R.id.ll_camera_close);
        if(cameraCloseRoot != null) {
            cameraCloseRoot.findViewById(R.id.pb).setVisibility( closeCameraSuccess ? View.GONE : View.VISIBLE );
            cameraCloseRoot.findViewById(R.id.iv_camera_close).setVisibility( closeCameraSuccess ? View.VISIBLE : View.GONE );
            cameraCloseRoot.findViewById(R.id.tv_camera_close).setVisibility( closeCameraSuccess ? View.VISIBLE : View.GONE );
        }
    }


    /**
     * blurCover is hidden only when the panel exists, together with the panel.
     */
    public void hideCameraClose() {
        LinearLayout cameraCloseRoot = (LinearLayout)rootView.findViewById(R.id.ll_camera_close);
        if(cameraCloseRoot != null) {
            blurCover.setVisibility(View.GONE);
            cameraCloseRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a fixed drawable as the cover and hides the loading and camera-close layers, without
     * touching the image loader.
     */
    public void showCoverResource(int coverResourceId) {
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageDrawable(coverImage.getContext().getResources().getDrawable(coverResourceId));
        waitingLayout.setVisibility(View.GONE);
        LinearLayout cameraCloseRoot = (LinearLayout)rootView.findViewById(R.id.ll_camera_close);
        if(cameraCloseRoot != null) {
            cameraCloseRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through the private-mode path of loadCoverImage, which needs a ShareInfo2 source for
     * the device serial.
     */
    public void showCoverWithInfo(String coverImgae) {
        loadCoverImage(coverImgae,true);
    }

    /**
     * 隐私遮挡
     * @param canCancelCameraClose true可以取消遮挡，false不可以取消遮挡，只可以查看
     */
    public void showCameraClose(boolean canCancelCameraClose) {

        // Shows the mask panel with the spinner off; the cancel icon appears only when the mask
        // may be lifted, and the text switches between the cancel and masked strings.
        LinearLayout cameraCloseRoot = (LinearLayout)rootView.findViewById(R.id.ll_camera_close);
        if (cameraCloseRoot != null) {
            cameraCloseRoot.setVisibility(View.VISIBLE);
            cameraCloseRoot.findViewById(R.id.pb).setVisibility(View.GONE);
            cameraCloseRoot.findViewById(R.id.iv_camera_close).setVisibility(canCancelCameraClose ? View.VISIBLE : View.GONE);
            cameraCloseRoot.findViewById(R.id.tv_camera_close).setVisibility(View.VISIBLE);

            ((ImageView)cameraCloseRoot.findViewById(R.id.iv_camera_close)).setImageResource(R.drawable.play_module_btn_tp7_unblank);
            ((TextView)cameraCloseRoot.findViewById(R.id.tv_camera_close)).setText(canCancelCameraClose ? R.string.play_live_cancel_mask : R.string.play_live_masked);
            //展示封面
            blurCover.setVisibility(View.VISIBLE);
            // The blur layer gets the default big cover, and the replay and offline layers are
            // hidden under it.
            blurCover.setImageResource(R.drawable.play_module_common_defaultcover_big);
            replayLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-record text together with the check-preview layout and hides the other layers;
     * currentState is left unchanged.
     */
    public void showNoRecordTip() {
        replayLayout.setBackgroundResource(R.color.play_module_media_cover_view_bg);
        commonTips.setVisibility(View.VISIBLE);
        commonTips.setText(R.string.play_module_media_play_no_record_here);
        replayLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.VISIBLE);
        blurCover.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    /**
     * When speedTips sits directly in layout_root only it gets the top padding; otherwise its
     * whole row is padded. recordingTips keeps its left, right and bottom padding.
     */
    public void setTopPadding(int padding) {
        if (speedTips != null) {
            ViewGroup speedRecordParent = (ViewGroup) speedTips.getParent();
            if (speedRecordParent.getId() == R.id.layout_root) {
                speedTips.setPadding(0, padding, 0, 0);
            } else if (speedRecordParent.getId() == R.id.layout_root){
                speedTips.setPadding(0, padding, 0, 0);
            } else {
                speedRecordParent.setPadding(0, padding, 0, 0);
            }
        }
        if (recordingTips != null) {
            recordingTips.setPadding(recordingTips.getPaddingLeft(),
                    padding,
                    recordingTips.getPaddingRight(),
                    recordingTips.getPaddingBottom());
        }
    }

    /**
     * Reloads only the picture through DhFileDecoder, leaving all visibility alone; it needs a
     * non-empty URL and a current source, which is cast to ShareInfo2.
     */
    public void refreshCoverImage(String url) {
        if(!TextUtils.isEmpty(url)) {
            PlayerSource ps = playController.getPlayerSource(getWindowIndex());
            if (ps != null) {
                DhFileDecoder.displayImage(url,
                        new ImageViewAware(coverImage, false),
                        paramInfo != null
                                && paramInfo.isFullScreen()
                                ?
                                fullCoverOptions
                                :
                                defaultCoverOptions, new DhFileDecoder(((ShareInfo2) ps).getDeviceSn()));
            }
        }
    }

    /**
     * When shown, any running cover fade is cancelled first, because its cancel callback would
     * hide the cover; then the cover is made visible under the offline panel.
     */
    public void showOffline(boolean isVisible) {
        offlineLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            cancelAnimation(coverImage);
            coverImage.setVisibility(View.VISIBLE);
            replayLayout.setVisibility(View.GONE);
            blurCover.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.GONE);
            checkPreviewLayout.setVisibility(View.GONE);
            commonTips.setVisibility(View.GONE);
            // Hides the help button when the feature is off; nothing in this method makes it
            // visible again.
            if (!ProviderFactory.getFuncControlProvider().isOfflineHelpEnabled()) {
                offlineHelp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the blur layer and the check-preview button with the generating text hidden, replacing
     * the replay layer.
     */
    public void showPreviewButton() {
        blurCover.setVisibility(View.VISIBLE);
        generatingText.setVisibility(View.GONE);
        checkPreviewButton.setVisibility(View.VISIBLE);
        replayLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds to the running total that the speed timer samples once per second.
     */
    public void addByteCount(int count) {
        byteCount += count;
    }

    /**
     * Loads through the plain image loader path, with no device-specific decoder.
     */
    public void showCover(String coverImageUri) {
        loadCoverImage(coverImageUri,false);
    }

    /**
     * Reschedules itself through waitingText, so the chain stops once a branch does not post again
     * or waitingText is null.
     */
    private CancellableTask progressTask = new CancellableTask("countProgress") {
        @Override
        void execute() {
            // Countdown phase: with countdown 5 it shows the waking text with 5s, 4s, 3s, 2s and
            // 1s one second apart, and the tick after reaching 0 moves on to the percentage phase.
            if(countdown > 0) {
                if(waitingText != null) {
                    waitingText.setText(waitingText.getResources().getString(R.string.common_device_waking_up) + countdown + "s");
                    countdown--;
                    waitingText.postDelayed(progressTask,
                            1000);
                }
            } else {
                // Percentage phase: once at 99 it stays at 99% and posts nothing more, so the
                // indicator waits there until hidden.
                if(progress >= 99) {
                    progress = 99;
                    if(waitingText != null) {
                        waitingText.setText("99%");
                    }
                } else {
                    // Adds a random 0 to 9 and waits that many tenths of a second; an increment of
                    // 6.3 adds 6 and reposts after 600 ms, and from 95 the same step clamps to 99
                    // with no repost.
                    double increment = 10 * Math.random();
                    progress += (int) increment;
                    if (progress >= 99) {
                        progress = 99;
                        if (waitingText != null) {
                            waitingText.setText("99%");
                        }
                    } else if (waitingText != null) {
                        waitingText.setText(progress + "%");
                        if (waitingText != null) {
                            waitingText.postDelayed(progressTask,
                                    (int) increment * 100);
                        }
                    }
                }
            }
        }
    };
    /**
     * Shared by progressTask and reset by showLoading, showProgressLoading and resetProgress.
     */
    int progress = 0;
    int countdown = 5; //second of restart
    /**
     * isOffline true starts the 5-second countdown with empty text; false starts at "0%" right
     * away. The logo's drawable must be an AnimationDrawable, as it is cast.
     */
    public void showLoading(boolean isOffline) {

        cancelAnimation(waitingLayout);
        waitingLayout.setVisibility(View.VISIBLE);
        waitingLayout.bringToFront();
        ((AnimationDrawable)waitingLogo.getDrawable()).start();
        progress = 0;
        countdown = isOffline ? 5 : 0;
        waitingText.setText(isOffline? "" : "0%");
        // Removing before posting keeps a single tick chain running even when loading is shown
        // twice in a row.
        waitingText.removeCallbacks(progressTask);
        waitingText.post(progressTask);
        replayLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        speedTips.setVisibility(View.GONE);

    }

    /**
     * Restores the replay layer in place of the preview layers.
     */
    public void hideCheckPreview() {
        blurCover.setVisibility(View.GONE);
        generatingText.setVisibility(View.GONE);
        checkPreviewButton.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        replayLayout.setVisibility(View.VISIBLE);
    }

    public void showShareTime(String startTime) {
        shareTimeText.setVisibility(View.VISIBLE);
        shareTimeText.setText(startTime);
    }

    /**
     * Sets STATE_PLAYING, so a tap on the replay icon calls onReplayClick.
     */
    public void showReplayPrompt() {
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_videotape_icon_replay);
        replayText.setText(R.string.play_module_media_play_replay_tip);
        replayText.setVisibility(View.VISIBLE);
        replayLayout.setBackgroundResource(R.color.play_module_media_cover_view_bg);
        coverImage.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        currentState = STATE_PLAYING;
    }

    /**
     * Cancelling first matters: a running fade's cancel callback sets the root GONE, which the
     * next line then overrides.
     */
    public void showRootView() {
        cancelAnimation(getRootView());
        getRootView().setVisibility(View.VISIBLE);
        getRootView().bringToFront();
    }

    /**
     * The root's id is not R.id.cover, so the fade's end callback always hides it.
     */
    public void fadeOutRootView() {
        fadeOutView(getRootView());
    }

    /**
     * Clears currentState, so taps on the replay icon are ignored until another show method runs.
     */
    public void hideAllTips() {
        replayLayout.setVisibility(View.GONE);
        replayText.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        hideCameraClose();
        currentState = NO_STATE;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch checks its listener for null, so taps before a
        // listener is set do nothing.
        int id = v.getId();
        if (id == R.id.btn_check_preview) {
            if (actionListener != null) {
                actionListener.onPreviewClick(getWindowIndex());
            }
        } else if (id == R.id.iv_replay) {
            if (actionListener != null) {
                // Chooses the callback from the last shown prompt: 2 for replay, 1 for play, 3 for
                // lock and 5 for auth; any other value does nothing.
                if (currentState == STATE_PLAYING) {
                    actionListener.onReplayClick(getWindowIndex());
                } else if (currentState == STATE_IDLE) {
                    actionListener.onPlayClick(getWindowIndex());
                } else if (currentState == STATE_LOCKED) {
                    actionListener.onLockClick(getWindowIndex());
                } else if (currentState == STATE_AUTH_FAILED) {
                    actionListener.onAuthClick(getWindowIndex());
                }
            }
        } else if (id == R.id.iv_image_check) {
            if (imageCheckListener != null) {
                imageCheckListener.onImageCheckClick(getWindowIndex());
            }
        } else if (id == R.id.iv_camera_close) {
            if (actionListener != null) {
                actionListener.onTagClick(getWindowIndex(), "BTN_TAG_CLOSE_CAMERA");
            }
        } else if (id == R.id.tv_offline_help) {
            if(actionListener != null) {
                actionListener.onTagClick(getWindowIndex(), "BTN_TAG_OFFLINE_HELP");
            }
        }
    }

    /**
     * Package-private, called from updateP2pLabel when the label must not show.
     */
    void hideP2pLabel() {
        p2pText.setVisibility(View.GONE);
        p2pText.setText("");
    }

    /**
     * Outside debug mode or when the window is not playing, both labels are removed; otherwise a
     * SecureInfo source gets a label such as "P2P:RTSP:NO-ENCRYPT-play".
     */
    void updateP2pLabel() {
        int windowIndex = getWindowIndex();
        if (playController.getPlayState(windowIndex) != PlayState.PLAYING) {
            hideP2pLabel();
            removeTalkLabel();
        } else if (!Logger2.isDebug) {
            hideP2pLabel();
            removeTalkLabel();
        }  else {
            PlayerSource ps = playController.getPlayerSource(windowIndex);
            if (ps instanceof SecureInfo) {

                if (ps instanceof VideoStreamInfo) {
                    if (playController.isTalkEnabled(windowIndex)) {
                        // A talk label is added only for stream sources with talk enabled; stream
                        // mode 0 reads as "P2P-talk" and any other mode as "MTS-talk".
                        showTalkMode(LCSDK_Talk.getCurStreamMode() == 0);
                    }
                }

                String secureMode = "P2P:";
                if (!playController.isRunP2p(windowIndex)) {
                    secureMode = "MTS:";
                }

                String encryptMode = "RTSP:";
                // The source's width value of 1 selects the HTTPS text; any other width keeps
                // RTSP.
                if (ps.getWidth() == 1) {
                    encryptMode = "HTTPS:";
                }

                String encryptType = "NO-ENCRYPT-play";
                if (((SecureInfo) ps).isEncrypt()) {
                    encryptType = "ENCRYPT-play";
                }

                // Record items override all three parts, giving "MTS:HTTPS:ENCRYPT-play" whatever
                // the checks above found.
                if (ps instanceof RecordItem) {
                    secureMode = "MTS:";
                    encryptMode = "HTTPS:";
                    encryptType = "ENCRYPT-play";
                }

                showP2pLabel(secureMode + encryptMode + encryptType);
            }
        }
    }

    /**
     * Does the same as showLoading(false): no countdown, starting straight at "0%".
     */
    public void showProgressLoading(){
        cancelAnimation(waitingLayout);
        waitingLayout.setVisibility(View.VISIBLE);
        waitingLayout.bringToFront();
        ((AnimationDrawable)waitingLogo.getDrawable()).start();
        progress = 0;
        countdown = 0;
        waitingText.setText("0%");
        waitingText.removeCallbacks(progressTask);
        waitingText.post(progressTask);
        replayLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        speedTips.setVisibility(View.GONE);
    }

    /**
     * The fade's drawable step applies only to ImageViews, so it does not reach waitingLogo inside
     * this layout.
     */
    public void hideLoading(){
        fadeOutView(waitingLayout);
        waitingText.removeCallbacks(progressTask);
    }

    /**
     * The cover keeps its id, so the fade may leave it visible for a paused local source with
     * auto-play on.
     */
    public void fadeOutCover(){
        fadeOutView(coverImage);
    }

    /**
     * Drops the blurred cover layer once the picture is up; the cover image itself fades out.
     */
    public void clearCover() {
        blurCover.setVisibility(View.GONE);
    }

    /**
     * Playback status: shows the time played out of the whole length as a common tip text.
     */
    public void showStatus(int allTime, int time) {
        commonTips.setVisibility(View.VISIBLE);
        // Shows played time over total in minutes and seconds, for example 65 and 300 as
        // "01:05/05:00".
        commonTips.setText(TimeFormat.format(time) + "/" + TimeFormat.format(allTime));
    }

    private static class TimeFormat {
        /**
         * Minutes do not wrap into hours: 3725 seconds gives "62:05".
         */
        static String format(int seconds) {
            return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
    }

    /**
     * Sets STATE_PLAYING, so a tap on the refresh icon calls onReplayClick.
     */
    public void showReplayDescription() {

        replayLayout.setVisibility(View.VISIBLE);

        replayIcon.setImageResource(R.drawable.play_module_videotape_icon_refresh);

        replayText.setText(R.string.play_module_video_replay_description);
        replayLayout.setBackgroundResource(R.color.play_module_media_cover_view_bg);
        replayText.setVisibility(View.VISIBLE);

        coverImage.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        currentState = STATE_PLAYING;
    }

    /**
     * Keeps the cover visible behind a password icon; any running cover fade is cancelled before
     * making it visible, and a tap then calls onAuthClick.
     */
    public void showAuthFailed() {
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_icon_devicepassword_small);
        replayLayout.setBackgroundResource(R.color.play_module_transparent);

        replayText.setText(R.string.play_module_video_auth_failed_lock);
        replayText.setVisibility(View.VISIBLE);

        waitingLayout.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        cancelAnimation(coverImage);
        coverImage.setVisibility(View.VISIBLE);
        currentState = STATE_AUTH_FAILED;
    }

    /**
     * Shows only the lock icon over the cover; a tap then calls onLockClick.
     */
    public void showLocked() {

        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_icon_lock_small);
        replayLayout.setBackgroundResource(R.color.play_module_transparent);

        replayText.setText("");
        replayText.setVisibility(View.GONE);

        waitingLayout.setVisibility(View.GONE);
        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        blurCover.setVisibility(View.GONE);
        cancelAnimation(coverImage);
        coverImage.setVisibility(View.VISIBLE);
        currentState = STATE_LOCKED;
    }

    /**
     * Stops the tick chain and zeroes both counters without touching the text or visibility.
     */
    public void resetProgress() {
        progress = 0;
        countdown = 0;
        waitingText.removeCallbacks(progressTask);
    }

    /**
     * The replay layer stays visible with no icon and no text; -1 equals NO_STATE, so taps on it
     * are ignored.
     */
    public void hideStatus() {
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(0);
        replayText.setText("");
        replayText.setVisibility(View.GONE);

        commonTips.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        currentState = -1;
    }

    /**
     * Also clears currentState so a stale prompt cannot be triggered.
     */
    public void hideReplay(){
        replayLayout.setVisibility(View.GONE);
        currentState = NO_STATE;
    }

    /**
     * A Runnable that skips execute once cancel has been called; used for the posted timer updates
     * and the progress ticks.
     */
    abstract class CancellableTask implements Runnable {
        private String taskName = "";
        private boolean cancelled = false;
        CancellableTask(String taskName) {
            this.taskName = taskName;
        }
        abstract void execute();

        /**
         * There is no way to undo a cancel, so a cancelled task does nothing on every later run.
         */
        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!cancelled) {
                execute();
            }
        }
    }

    /**
     * Hides the whole row when speedTips has its own container, otherwise only the label.
     */
    public void hideSpeedTips() {
        ViewGroup speedRecordParent = (ViewGroup) speedTips.getParent();
        if (speedRecordParent.getId() == R.id.layout_root) {
            speedTips.setVisibility(View.GONE);
        } else {
            speedRecordParent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the speed only while the window is playing or paused, making the container visible as
     * well when there is one; any other state hides it.
     */
    public void updateSpeedTips() {
        if (playController.getPlayState(windowIndex) == PlayState.PLAYING
                || playController.getPlayState(windowIndex) == PlayState.PAUSE) {
            ViewGroup speedRecordParent = (ViewGroup) speedTips.getParent();
            if (speedRecordParent.getId() == R.id.layout_root) {
                speedTips.setVisibility(View.VISIBLE);
            } else {
                speedRecordParent.setVisibility(View.VISIBLE);
                speedTips.setVisibility(View.VISIBLE);
            }
        } else {
            hideSpeedTips();
        }
    }

    public void hideRecordingTime() {
        recordingTips.setVisibility(View.GONE);
        recordingTips.setText("");
    }

    /**
     * Shows the current recording time at once instead of waiting for the next timer tick.
     */
    public void showRecordingTime() {
        recordingTips.setVisibility(View.VISIBLE);
        recordingTips.setText(formatDuration(recordSeconds));
    }

    public void hideShareTime() {
        shareTimeText.setVisibility(View.GONE);
        shareTimeText.setText("");
    }

    /**
     * Takes milliseconds and prints hours, minutes and seconds; 3,725,000 gives "01:02:05". Days
     * are split off and not printed, so 90,000,000 shows "01:00:00".
     */
    private static String formatDuration(long time) {
        String duration;
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;

        day = time / (1000 * 60 * 60 * 24);
        hour = (time - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        minute = (time - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        second = (time - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

        duration = (hour < 10 ? ("0" + hour) : ("" + hour)) + ":" +
                ((minute < 10) ? ("0" + minute) : ("" + minute)) + ":" +
                ((second < 10) ? ("0" + second) : ("" + second));

        return duration;
    }
}
