/*
 * Drives the siren and light controls shown over a live video window for cameras that have a siren
 * or a light. Siren state arrives from a one-shot status query started by startPollingQuerySiren,
 * from alarm pushes handled in handleAlarmPushEvent, and from the result of a start request. These
 * sources feed a countdown that runs on countDownHandler messages 12289 (tick) and 12290 (end),
 * and the countdown updates a portrait count text and a landscape count text. Siren and light
 * switches go through provider calls whose results come back on BaseHandler callbacks, and each
 * callback checks that the selected window has not changed since the request. bindViews must be
 * called before any method that touches views, and release cancels the callbacks and drops every
 * reference.
 */
package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.base.dialog.LoadingView;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.handler.WeakActivityHandler;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * View changes happen in handler callbacks and public methods, while pool threads touch only
 * deviceModes and queryLatch.
 */
public class SoundCameraSirenController {

    /**
     * The msg.what value that every provider callback here treats as success; any other value goes
     * to the failure branch.
     */
    private static final int RESULT_SUCCESS = 1;

    /**
     * Index value in a light mode response meaning that no mode was chosen; such a response stores
     * nothing and only releases the latch.
     */
    private static final int NO_VALUE = -1;

    private LoadingView loadingDialog;
    private LiveVideoView playHost;
    private LCVideoView videoView;
    private RelativeLayout container;
    private View sirenView;
    /**
     * Countdown text used in portrait; hCountDownText shows the same number in landscape, as
     * chosen in updateCountDownText.
     */
    private TextView countDownText;
    private View lightView;
    private ImageView lightIcon;
    private ImageView sirenIcon;
    private TextView hCountDownText;
    /**
     * Its selected state marks whether the landscape siren panel is open; toggleSirenPanel flips
     * it, and refreshSirenViews and updateCountDownText read it.
     */
    private ImageView soundLightButton;
    private ImageView panelButton;

    /**
     * Mode strings as stored from the light mode lookup; switchLight puts any non-empty mode other
     * than MODE_MANUAL's text in front of its toasts.
     */
    private static final String MODE_MANUAL = "manual";
    private static final String MODE_DUSK_TO_DAWN = "dusk to dawn";
    private static final String MODE_MOTION_ACTIVATION = "motion activation";

    /**
     * Callback for the latest siren start or stop request; postSirenCommand cancels the previous
     * one before creating a new one.
     */
    private BaseHandler sirenCallback;
    private BaseHandler lightCallback;
    /**
     * Set by querySirenStatus and released when the light mode lookup finishes; the result of
     * switchLight waits on it so that its toast can include the mode.
     */
    private CountDownLatch queryLatch;

    private Handler countDownHandler;
    /**
     * Seconds left on the siren countdown; it starts at 0, drops by one per tick message and is
     * set to -1 when the countdown ends.
     */
    private int countDownTime = 0;

    /**
     * Receives the status query result and also runs pollingTask; clearCountDown removes pending
     * tasks from it or cancels it entirely.
     */
    private BaseHandler pollingCallback;

    /**
     * Light mode per device serial, written from a pool thread in storeSirenMode and by
     * putDeviceMode, and read in switchLight.
     */
    private Map<String, String> deviceModes;

    /**
     * Sends one siren status query for the selected window's channel; the result comes back on
     * pollingCallback and is applied in applyQueryResult. It does not reschedule itself.
     */
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (videoView == null || getChannelInfo() == null) {
                    return;
                }
                Logger2.debug("32752", "send query siren request -> WinId: " + videoView.getSelectedWinID() +
                        " deviceId -> " + getChannelInfo().getDeviceSnCode());
                // Local time formatted with zero-padded year, month, day, a literal T, then hour,
                // minute and second; the same format is used for startSiren.
                String time = TimeUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d");
                ProviderFactory.getSirenProvider().querySirenStatus(getChannelInfo().getUuid(), time, pollingCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * playHost must not be null here, because initCountDownHandler reads its host activity during
     * construction.
     */
    public SoundCameraSirenController(LiveVideoView playHost, LoadingView loadingDialog, @NonNull LCVideoView videoView) {
        this.playHost = playHost;
        this.loadingDialog = loadingDialog;
        this.videoView = videoView;
        // The map is synchronized because storeSirenMode writes to it from a pool thread while
        // switchLight reads it on the callback's thread.
        deviceModes = Collections.synchronizedMap(new HashMap<String, String>());
        initCountDownHandler();
    }

    /**
     * A zero or negative value is stored but starts no ticking, so a start response with no time
     * left leaves the siren views unchanged.
     */
    private void setSirenCountDown(int countDownTime) {
        this.countDownTime = countDownTime;
        if (this.countDownTime <= 0) {
            return;
        }
        updateCountDownText();
        Logger2.debug("32752 sound camera", "updateSirenCountDownTime send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
        PlayModuleUtils.postDelayedMessage(countDownHandler, 12289);
    }

    /**
     * Mirrors a status query result onto the views. The light state and the siren countdown are
     * handled separately, and the countdown is corrected for half the time that passed since the
     * client timestamp.
     */
    private void applyQueryResult(SoundCameraStatusInfo info) {
        if (soundLightButton == null || sirenView == null || sirenIcon == null || lightView == null ||
                lightIcon == null) {
            return;
        }

        // Search-light cameras report the search light, and all others report the white light.
        boolean isLightOn = (isSoundLightCamera()) ? info.isSearchLightOn() : info.isWhiteLightOn();
        if (lightView.isSelected() != isLightOn) {
            lightView.setSelected(isLightOn);
            lightIcon.setSelected(isLightOn);
        }

        // Half of the time elapsed since the client timestamp is subtracted from the remaining count down
        int consumeTime = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000 / 2;
        Logger2.debug("32752 sound camera", "System.currentTimeMillis -> " + System.currentTimeMillis()
                + " || client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " +
                consumeTime);
        // Example: if the client time was 4000 ms ago, consumeTime is 4000 / 1000 / 2 = 2, so a
        // reported 30 becomes 28.
        countDownTime = info.getCountDownTime() - consumeTime;
        Logger2.debug("32752 sound camera", "handlePollingQueryResult mSirenCountTime -> "
                + countDownTime);
        // A reported countdown of -1 turns off a siren shown as running and hides both count
        // texts, without posting an end message.
        if (sirenView.isSelected() && info.getCountDownTime() == -1) {
            sirenView.setSelected(false);
            countDownText.setVisibility(View.GONE);

            sirenIcon.setSelected(false);
            hCountDownText.setVisibility(View.GONE);
        }
        // Any positive remaining time selects the siren in both layouts and starts ticking from
        // that value.
        if (countDownTime > 0) {
            sirenView.setSelected(true);
            countDownText.setText(String.valueOf(countDownTime));
            countDownText.setVisibility(View.VISIBLE);

            sirenIcon.setSelected(true);
            hCountDownText.setText(String.valueOf(countDownTime));
            hCountDownText.setVisibility(View.VISIBLE);

            Logger2.debug("32752 sound camera", "handlePollingQueryResult send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
            PlayModuleUtils.postDelayedMessage(countDownHandler, 12289);
        }
    }

    private void storeSirenMode(String deviceSn, String mode) {
        // This runs on a pool thread; the key is the serial the mode was asked for.
        deviceModes.put(deviceSn, mode);
        if (MODE_MANUAL.equals(mode)) {

        } else if (MODE_DUSK_TO_DAWN.equals(mode)) {

        } else if (MODE_MOTION_ACTIVATION.equals(mode)) {

        }
    }

    /**
     * Applies one visibility and one enabled state to all given views. A null or empty array does
     * nothing, and null entries are skipped.
     */
    public static void setViewsVisibleAndEnabled(boolean visible, boolean enable, View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v == null) {
                continue;
            }
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
            v.setEnabled(enable);
        }
    }

    private String getStringById(int id) {
        return ProviderFactory.getAppProvider().getAppContext().getString(id);
    }

    private void showToast(String message) {
        if (playHost != null) {
            playHost.showToast(message);
        }
    }

    private void showToastResId(int resId) {
        if (playHost != null) {
            playHost.showToastRes(resId);
        }
    }

    private void showProgressDialog(int WinId) {
        if (loadingDialog != null) {
            loadingDialog.setLayoutResource(R.layout
                    .play_module_common_progressdialog_layout);
        }
    }

    /**
     * With all false, it only removes a pending pollingTask and the countdown messages, so the
     * polling callback stays usable. With all true, it also cancels that callback and drops it, so
     * later results are ignored.
     */
    private void clearCountDown(boolean all) {
        if (pollingCallback != null) {
            pollingCallback.removeCallbacks(pollingTask);
            if (all) {
                pollingCallback.cancel();
                pollingCallback = null;
            }
        }
        if (countDownHandler != null) {
            // A null token removes both the tick (12289) and end (12290) messages along with any
            // posted runnables.
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initCountDownHandler() {
        // Message 12289 advances the countdown by one and 12290 ends it; other codes are ignored.
        countDownHandler = new WeakActivityHandler(playHost.getHostActivity()) {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 12290:
                        Logger2.debug("32752 sound camera", "mCountDownHandler invoke onSirenCountDownEnd");
                        onSirenCountDownEnd();
                        break;
                    case 12289:
                        Logger2.debug("32752 sound camera", "mCountDownHandler invoke SIREN_COUNT_DOWN");
                        onCountDownTick();
                        break;
                }

            }
        };
    }

    /**
     * Starts the light mode lookup that switchLight's result waits for. Devices without a search
     * light get no new latch and return at once.
     */
    private void querySirenStatus() {
        if (!isSoundLightCamera()) {
            return;
        }
        {
            // A fresh latch is created for each switch, so a lookup from an earlier switch cannot
            // release this one.
            queryLatch = new CountDownLatch(1);
            final UniDeviceInfo deviceInfo = getDeviceInfo();
            // The lookup runs only once per device serial; when a mode is already cached, the
            // latch is released at once.
            if (deviceInfo != null && TextUtils.isEmpty(deviceModes.get(deviceInfo.getSnCode()))) {
                FixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String deviceSn = deviceInfo.getSnCode();
                            // The lookup blocks its pool thread for up to 15 seconds; each
                            // outcome, including an exception, counts the latch down.
                            int timeout = 15 * 1000;
                            ResponseMapInfo responseMapInfo = ProviderFactory.getSaasProvider().getSearchLightMode(deviceSn, timeout);
                            TreeMap<Integer, String> sirenModeMap = responseMapInfo.getResponseMap();
                            if (responseMapInfo.getIndex() != NO_VALUE && sirenModeMap != null && !sirenModeMap.isEmpty()) {
                                // Example: index 1 in {0: "manual", 1: "dusk to dawn"} stores
                                // "dusk to dawn"; an index missing from the map stores an empty
                                // string.
                                String sirenMode = sirenModeMap.get(responseMapInfo.getIndex()) != null ? sirenModeMap.get(responseMapInfo.getIndex()) : "";
                                storeSirenMode(deviceSn, sirenMode);
                                if (queryLatch != null) {
                                    queryLatch.countDown();
                                }
                            } else {
                                if (queryLatch != null) {
                                    queryLatch.countDown();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (queryLatch != null) {
                                queryLatch.countDown();
                            }
                        }
                    }
                });
            } else {
                // This branch also runs when no device info is available, so switchLight does not
                // wait on a lookup that never started.
                queryLatch.countDown();
            }
        }
    }

    /**
     * Each tick lowers the count by one. Example: at 1 the count becomes 0 and the end message
     * 12290 is posted instead of another tick.
     */
    private void onCountDownTick() {
        countDownTime--;
        Logger2.debug("32752 sound camera", "countTime->" + countDownTime);
        if (countDownTime <= 0) {
            Logger2.debug("32752 sound camera", "onSirenCountDown send SIREN_COUNT_DOWN_END");
            PlayModuleUtils.postDelayedMessage(countDownHandler, 12290);
        } else {
            updateCountDownText();
            Logger2.debug("32752 sound camera", "onSirenCountDown -> MediaPlayCommonUtils.SIREN_COUNT_DOWN");
            PlayModuleUtils.postDelayedMessage(countDownHandler, 12289);
        }

    }

    /**
     * True when no host is set or the host reports that its view is gone; callbacks use this to
     * drop late results.
     */
    private boolean isPlayerUnavailable() {
        return playHost == null || !playHost.isViewAlive();
    }

    /**
     * Reads the channel stored on the selected window, so the result follows the window selection
     * and is null after release.
     */
    private UniChannelInfo getChannelInfo() {
        return videoView == null ? null : (UniChannelInfo) videoView.getWinProperty(videoView
                .getSelectedWinID(), "channelInfo");
    }

    private UniDeviceInfo getDeviceInfo() {
        return videoView == null ? null : (UniDeviceInfo) videoView.getWinProperty(videoView.getSelectedWinID(), "deviceInfo");
    }

    /**
     * Marks the siren as off in both layouts and sets the count to -1. It then removes queued tick
     * and end messages and any pending pollingTask through clearCountDown(false), while keeping
     * the polling callback.
     */
    private void onSirenCountDownEnd() {
        countDownTime = -1;
        sirenView.setSelected(false);
        sirenIcon.setSelected(false);
        Logger2.debug("32752 sound camera", "onSirenCountDownEnd -> mCountDownSirenTv Gone");
        countDownText.setText("");
        hCountDownText.setText("");
        countDownText.setVisibility(View.GONE);
        hCountDownText.setVisibility(View.GONE);
        clearCountDown(false);
    }


    /**
     * Opening the panel copies the portrait siren and light selection onto the landscape icons, so
     * both layouts agree.
     */
    private void showSirenViews() {
        sirenIcon.setVisibility(View.VISIBLE);
        lightIcon.setVisibility(View.VISIBLE);
        boolean isSirenSelect = sirenView.isSelected();
        sirenIcon.setSelected(isSirenSelect);
        hCountDownText.setVisibility(isSirenSelect ? View.VISIBLE : View.GONE);
        // The landscape count shows the current countDownTime only when the siren is on; otherwise
        // it is emptied.
        hCountDownText.setText(isSirenSelect ? countDownTime + "" : "");
        lightIcon.setSelected(lightView.isSelected());
        panelButton.setVisibility(View.VISIBLE);
    }

    private void hideSirenViews() {
        lightIcon.setVisibility(View.GONE);
        sirenIcon.setVisibility(View.GONE);
        hCountDownText.setVisibility(View.GONE);
        panelButton.setVisibility(View.GONE);
    }

    /**
     * Writes the current count to the layout that matches the orientation, treating landscape as
     * full screen.
     */
    private void updateCountDownText() {
        if (videoView == null) {
            return;
        }
        int curState = videoView.getWinIntProperty(videoView.getSelectedWinID(), "MEDIA_CONTROLLER_STATE");

        boolean isFullScreenMode = videoView.getResources().
                getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isFullScreenMode) {
            sirenIcon.setSelected(true);
            hCountDownText.setText(countDownTime + "");
            // In landscape, the count stays hidden while the panel is closed or while the window's
            // MEDIA_CONTROLLER_STATE property equals 1.
            hCountDownText.setVisibility(!soundLightButton.isSelected() || curState ==
                    1 ? View.GONE : View.VISIBLE);
        } else {
            sirenView.setSelected(true);
            countDownText.setText(countDownTime + "");
            countDownText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears earlier tasks and messages, then replaces the polling callback and posts one status
     * query.
     */
    private void startPollingQuerySiren() {
        clearCountDown(false);
        // The window is captured so that a result arriving after the user switches windows is
        // ignored.
        final int winId = videoView.getSelectedWinID();
        pollingCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                // Each result is dropped if the host has gone, the selected window changed or the
                // channel is gone.
                if (isPlayerUnavailable() || videoView == null || winId != videoView.getSelectedWinID() ||
                        getChannelInfo() == null) {
                    return;
                }
                final String deviceId = getChannelInfo().getDeviceSnCode();
                if (isPlayerUnavailable() || videoView == null || msg.what != RESULT_SUCCESS) {
                    return;
                }
                SoundCameraStatusInfo info = ((SoundCameraStatusInfo) msg.obj);
                // A result for a different device serial than the current channel's is ignored,
                // which prevents one camera's siren state from appearing on another.
                if (!info.getDeviceId().equals(deviceId)) {
                    Logger2.debug("32752 sound camera", "querySiren deviceId different");
                    return;
                }
                Logger2.debug("32752 sound camera", "querySiren WinId->: " +
                        winId + " deviceId -> " + deviceId +
                        info.toString());
                applyQueryResult(info);
            }
        };
        // Posting through the callback's handler runs the query on that handler's thread instead
        // of the caller's.
        pollingCallback.post(pollingTask);
    }

    /**
     * Decides between search light and white light for the light switch and the status mapping; it
     * also gates the mode lookup.
     */
    private boolean isSoundLightCamera() {
        return MediaPlayFuncSupportUtils.hasSearchLight(getChannelInfo(), getDeviceInfo());
    }

    /**
     * Drops the references to the host, loading view, player and bound views; methods that use the
     * views will fail afterwards.
     */
    private void releaseViews(){
        if(playHost != null){
            playHost = null;
        }
        if(loadingDialog != null){
            loadingDialog = null;
        }
        if(videoView != null){
            videoView = null;
        }
        if(container != null){
            container = null;
        }
        if(sirenView != null){
            sirenView = null;
        }
        if(countDownText != null){
            countDownText = null;
        }
        if(lightView != null){
            lightView = null;
        }
        if(sirenIcon != null){
            sirenIcon = null;
        }
        if(hCountDownText != null){
            hCountDownText = null;
        }
        if(lightIcon != null){
            lightIcon = null;
        }
        if(soundLightButton != null){
            soundLightButton = null;
        }
        if(panelButton != null){
            panelButton = null;
        }
    }

    /**
     * Shows the panel button and re-applies the landscape icon visibility from the panel state;
     * the landscape count is shown only while the siren icon is selected.
     */
    public void refreshSirenViews() {
        soundLightButton.setVisibility(View.VISIBLE);
        if (soundLightButton.isSelected()) {
            panelButton.setVisibility(View.VISIBLE);

            lightIcon.setVisibility(View.VISIBLE);
            sirenIcon.setVisibility(View.VISIBLE);
            hCountDownText.setVisibility(sirenIcon.isSelected() ? View.VISIBLE : View.GONE);
        } else {
            panelButton.setVisibility(View.GONE);

            lightIcon.setVisibility(View.GONE);
            sirenIcon.setVisibility(View.GONE);
            hCountDownText.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the views that the other methods use directly without null checks, except
     * applyQueryResult and handleAlarmPushEvent, so this must run before them.
     */
    public void bindViews(RelativeLayout container, View sirenView, TextView countDownText, View
            lightView, ImageView sirenIcon, TextView hCountDownText, ImageView lightIcon, ImageView
                                  soundLightButton, ImageView panelButton) {
        this.container = container;
        this.sirenView = sirenView;
        this.countDownText = countDownText;
        this.lightView = lightView;
        this.sirenIcon = sirenIcon;
        this.hCountDownText = hCountDownText;
        this.lightIcon = lightIcon;
        this.soundLightButton = soundLightButton;
        this.panelButton = panelButton;
    }

    /**
     * Applies a push only when the device serial matches the selected channel's serial. White
     * light and search light messages both set the same light views.
     */
    public void handleAlarmPushEvent(String messageType, String deviceId) {
        if (soundLightButton == null || sirenView == null ||
                sirenIcon == null || lightView == null || lightIcon == null || getChannelInfo() == null) {
            return;
        }
        String deviceSnCode = getChannelInfo().getDeviceSnCode();
        Logger2.debug("32752 sound camera", "handle current sound camera push event : deviceSn == deviceId -> " + deviceSnCode.equals(deviceId));
        if (!deviceSnCode.equals(deviceId)) {
            return;
        }
        if (UniAlarmMessageType.sirenOn.name().equals(messageType)) {
            // Siren on does not start a countdown directly: it re-queries the status, because the
            // push carries no remaining time.
            updateSirenState(true);
        } else if (UniAlarmMessageType.sirenOff.name().equals(messageType)) {
            Logger2.debug("32752 sound camera", "handleSoundCameraPushEvent recv stop and send SIREN_COUNT_DOWN_END");
            // Siren off goes through the end message, so it is handled in order with any queued
            // ticks.
            PlayModuleUtils.postDelayedMessage(countDownHandler, 12290);
        } else if (UniAlarmMessageType.whiteLightOn.name().equals(messageType)) {
            lightView.setSelected(true);
            lightIcon.setSelected(true);
        } else if (UniAlarmMessageType.whiteLightOff.name().equals(messageType)) {
            lightView.setSelected(false);
            lightIcon.setSelected(false);
        } else if (UniAlarmMessageType.searchLightOn.name().equals(messageType)) {
            lightView.setSelected(true);
            lightIcon.setSelected(true);
        } else if (UniAlarmMessageType.searchLightOff.name().equals(messageType)) {
            lightView.setSelected(false);
            lightIcon.setSelected(false);
        }
    }

    /**
     * Refreshes the siren and light controls for the selected window and starts a status query.
     * The views are shown when the device has a siren or a light, and enabled only when the
     * channel is online, its camera is not closed and share function 2 is present.
     */
    public void updateSirenState(boolean isFromAlarmMsg) {
        boolean isSoundLightCamera = MediaPlayFuncSupportUtils.hasSirenOrLight(getChannelInfo(),
                getDeviceInfo());
        UniChannelInfo channelInfo = getChannelInfo();
        boolean isOnline = channelInfo != null && channelInfo.isOnline();
        boolean isChannelCameraClosed = videoView.getWinBooleanProperty(videoView.getSelectedWinID(), "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
        boolean hasConfigAbility = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 2);
        boolean isAvailable = isOnline && (!isChannelCameraClosed) && hasConfigAbility;
        {
            setViewsVisibleAndEnabled(isSoundLightCamera, isAvailable,
                    lightView, sirenView,
                    lightIcon, sirenIcon, countDownText, hCountDownText);

            // Outside a push, the previous siren and light state is cleared first, so a switched
            // window does not show stale state until the query returns.
            if (!isFromAlarmMsg) {
                Logger2.debug("32752 sound camera", "gotoPollingQuerySirenTask not from push invoke onSirenCountDownEnd");
                onSirenCountDownEnd();
                lightView.setSelected(false);
                lightIcon.setSelected(false);
            }

            // An offline or unsupported channel gets no status query, and its count texts keep
            // their old alpha.
            if (isSoundLightCamera && isOnline) {
                Logger2.debug("32752 sound camera", "isSoundLightCamera && isOnline -> pollingQuerySirenTask : isFromPush->" + isFromAlarmMsg);
                // Alpha values come from dimension resources and apply only while the controls are
                // unavailable; otherwise the texts are fully opaque.
                float alpha = countDownText.getResources().getDimension(R.dimen.play_module_siren_count_tv_alpha);
                float hAlpha = countDownText.getResources().getDimension(R.dimen.play_module_h_siren_count_tv_alpha);
                countDownText.setAlpha(isAvailable ? 1.0F : alpha);
                hCountDownText.setAlpha(isAvailable ? 1.0F : hAlpha);
                startPollingQuerySiren();
            }
        }
    }

    /**
     * Stops the countdown first so that no tick message shows the views again, then hides every
     * siren and light control, including the panel toggle.
     */
    public void hideSoundCameraView() {
        onSirenCountDownEnd();
        Logger2.debug("32752 sound camera", "hideSoundCameraView -> onSirenCountDownEnd");

        sirenView.setVisibility(View.GONE);
        lightView.setVisibility(View.GONE);
        sirenIcon.setVisibility(View.GONE);
        hCountDownText.setVisibility(View.GONE);
        lightIcon.setVisibility(View.GONE);
        panelButton.setVisibility(View.GONE);
        soundLightButton.setVisibility(View.GONE);

    }

    /**
     * Fills the mode cache from outside, which lets querySirenStatus skip the lookup for that
     * serial.
     */
    public void putDeviceMode(String deviceSn, final String mode) {
        deviceModes.put(deviceSn, mode);
    }

    /**
     * Turning the siren on asks for confirmation first and sends the command only after the user
     * confirms; turning it off sends the command at once.
     */
    public void onSirenSwitchClick(final boolean toOpen) {
        if (isPlayerUnavailable()) {
            return;
        }
        {
            if (toOpen) {
                CommonDialog.Builder builder = new CommonDialog.Builder(playHost.getHostActivity());
                CommonDialog commonDialog = builder.setTitle(R.string.common_hint)
                        .setMessage(R.string.play_module_start_siren_tips)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int id, boolean isCheckboxChecked) {
                                postSirenCommand(true);
                                dialog.dismiss();
                            }
                        }).create();
                // The dialog cannot be dismissed by cancelling, so the only choices are the two
                // buttons.
                commonDialog.setDialogCancelable(false);
                commonDialog.show(playHost.getHostActivity().getSupportFragmentManager(), "SirenTipDialog");
            } else {
                postSirenCommand(false);
            }
        }
    }

    /**
     * The selected state of soundLightButton records whether the panel is open, and each call
     * inverts it.
     */
    public void toggleSirenPanel() {
        {
            if (soundLightButton.isSelected()) {
                soundLightButton.setSelected(false);
                hideSirenViews();
            } else {
                soundLightButton.setSelected(true);
                showSirenViews();
            }
        }
    }

    /**
     * Sends a siren start or stop for the selected channel and handles the reply. A start reply
     * sets the countdown from the server time, and a stop reply posts the end message.
     */
    public void postSirenCommand(final boolean isOpen) {
        final int winId = videoView.getSelectedWinID();
        showProgressDialog(winId);
        // Cancelling the previous callback before replacing it means that only the latest request
        // updates the views.
        if (sirenCallback != null) {
            sirenCallback.cancel();
            sirenCallback = null;
        }
        sirenCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                SoundCameraSirenController.this.dismissProgressDialog();
                // The progress view is hidden before the checks, so it is cleared even when the
                // result is then dropped.
                if (isPlayerUnavailable() || videoView == null || videoView.getSelectedWinID() != winId) {
                    return;
                }
                if (msg.what == RESULT_SUCCESS) {
                    if (isOpen) {
                        SoundCameraStatusInfo info = (SoundCameraStatusInfo) msg.obj;
                        if (info != null) {
                            Logger2.debug("32752 sound camera", "startSiren WinId->: " + winId + " || info from Server -> " + info.toString());
                            // The same half-elapsed correction as in applyQueryResult: 6000 ms
                            // since the client time and a countdown of 60 give
                            // setSirenCountDown(57).
                            int consumeTime = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000 / 2;
                            Logger2.debug("32752 sound camera", "System.currentTimeMillis -> " + System.currentTimeMillis()
                                    + "  client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " +
                                    consumeTime);
                            setSirenCountDown(info.getCountDownTime() - consumeTime);
                        }
                    } else {
                        Logger2.debug("32752 sound camera", "mSirenHandler send SIREN_COUNT_DOWN_END");
                        PlayModuleUtils.postDelayedMessage(countDownHandler, 12290);
                    }
                } else {
                    // For the two codes 23030 and 12, a tip chosen by ErrorCodes is shown; every
                    // other failure gets the generic open or close message.
                    if (msg.arg1 == 23030 || msg.arg1 == 12) {
                        showToastResId(ErrorCodes.getErrorTipResId(msg.arg1));
                    } else {
                        showToastResId(isOpen ? R.string.play_module_open_failed :
                                R.string.play_module_close_failed);
                    }
                }
            }
        };

        // Without a channel no command is sent, and the callback never runs for this call.
        if (getChannelInfo() != null) {
            Logger2.debug("32752 sound camera", "" + (isOpen ? "post StartSiren" : "post StopSiren"));
            if (isOpen) {
                String time = TimeUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d");
                ProviderFactory.getSirenProvider().startSiren(getChannelInfo().getUuid(), time, sirenCallback);
            } else {
                ProviderFactory.getSirenProvider().stopSiren(getChannelInfo().getUuid(), sirenCallback);
            }
        }

    }

    /**
     * Hides the landscape siren controls and the panel toggle; the portrait views and the stored
     * selection are left as they are.
     */
    public void hideSirenPanel() {
        soundLightButton.setVisibility(View.GONE);
        panelButton.setVisibility(View.GONE);
        hCountDownText.setVisibility(View.GONE);
        sirenIcon.setVisibility(View.GONE);
        lightIcon.setVisibility(View.GONE);
    }

    /**
     * Switches the search light or white light for the selected channel. It starts the mode lookup
     * first so that the result toast can name the mode, and it waits for that lookup when needed.
     */
    public void switchLight(final boolean isOpen) {
        final int winId = videoView.getSelectedWinID();
        showProgressDialog(winId);
        if (lightCallback != null) {
            lightCallback.cancel();
            lightCallback = null;
        }
        lightCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                boolean deferred = false;
                try {
                    // Wait for the light mode query so the toast can name the mode
                    final CountDownLatch latch = queryLatch;
                    // A zero wait only checks whether the lookup has finished. Example: while the
                    // lookup is running, the result is handed to a pool thread that waits for up
                    // to 10 seconds.
                    if (latch != null && !latch.await(0, TimeUnit.MILLISECONDS)) {
                        // Waits on a pool thread for at most 10 seconds while the mode lookup
                        // finishes, then handles this result again. A timeout just continues
                        // without a mode prefix.
                        final Message copy = Message.obtain(msg);
                        FixedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    latch.await(10, TimeUnit.SECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The retry is posted back to this callback's handler, and it is
                                // skipped when the callback has been cancelled by a newer switch
                                // or by release.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isCanceled()) {
                                            // Done waiting: the result is handled now, with or
                                            // without a mode.
                                            if (queryLatch == latch) {
                                                // Clearing the field before the retry makes the
                                                // second handleResult find no latch and go straight
                                                // to showing the result.
                                                queryLatch = null;
                                            }
                                            handleResult(copy);
                                        }
                                    }
                                });
                            }
                        });
                        // The latch stays set so the mode lookup can still count it down.
                        deferred = true;
                        return;
                    }
                    SoundCameraSirenController.this.dismissProgressDialog();
                    if (isPlayerUnavailable() || videoView == null || videoView.getSelectedWinID() !=
                            winId) {
                        return;
                    }
                    String curMode = deviceModes.get(getDeviceInfo().getSnCode());
                    // Example: a stored mode "dusk to dawn" gives the prefix "dusk to dawn "
                    // before the success text, while "manual" or an empty mode gives no prefix.
                    String deviceModePrefix = (!TextUtils.isEmpty(curMode) && !curMode.equals("manual")) ? curMode + " " : "";
                    if (msg.what == RESULT_SUCCESS) {
                        // On success the payload is a Boolean, and only true changes the light
                        // selection; false shows the failure text with the same prefix.
                        boolean success = (Boolean) msg.obj;
                        if (success) {
                            lightView.setSelected(isOpen);
                            lightIcon.setSelected(isOpen);
                            showToast(isOpen ? (deviceModePrefix + getStringById(R.string
                                    .play_module_open_succuss)) : (deviceModePrefix + getStringById
                                    (R.string.play_module_close_succuss)));
                        } else {
                            showToast(isOpen ? (deviceModePrefix + getStringById(R.string
                                    .play_module_open_failed)) : deviceModePrefix + (getStringById
                                    (R.string.play_module_close_failed)));
                        }
                    } else {
                        // Error code 12 gets a tip chosen by ErrorCodes; other codes get the
                        // prefixed open or close failure text.
                        if (msg.arg1 == 12) {
                            showToastResId(ErrorCodes.getErrorTipResId(msg.arg1));
                        } else {
                            showToast(isOpen ? deviceModePrefix + (getStringById(R
                                    .string.play_module_open_failed)) : deviceModePrefix + (getStringById
                                    (R.string.play_module_close_failed)));
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The latch is used for one switch only. It is dropped after every handled
                    // result, including timeout and interrupt.
                    if (!deferred) {
                        queryLatch = null;
                    }
                }
            }
        };
        if (getChannelInfo() != null) {
            // The lookup must start before the switch request so that the latch exists by the time
            // the result arrives.
            querySirenStatus();
            ProviderFactory.getDeviceAbilityProvider().setAbilitySwitch(getChannelInfo().getDeviceSnCode(),
                    getChannelInfo().getIndex() + "", isSoundLightCamera() ? UniDeviceInfo.AbilitysSwitch
                            .searchLight.name() : UniDeviceInfo.AbilitysSwitch.whiteLight.name(),
                    isOpen, lightCallback);
        }

    }

    /**
     * Hides the loading view when one is set; result callbacks call this before their validity
     * checks.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.hideProgressDialog();
        }
    }

    /**
     * Removes queued countdown messages, cancels both switch callbacks and the polling callback so
     * late results are ignored, and then drops the view references.
     */
    public void release() {
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
        if (sirenCallback != null) {
            sirenCallback.cancel();
            sirenCallback = null;
        }
        if (lightCallback != null) {
            lightCallback.cancel();
            lightCallback = null;
        }
        clearCountDown(true);

        releaseViews();
    }
}
