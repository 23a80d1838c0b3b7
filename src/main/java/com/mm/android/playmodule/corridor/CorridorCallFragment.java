package com.mm.android.playmodule.corridor;


import com.mm.android.playmodule.R;
import android.Manifest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.DeviceCredentials;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.channel.OldChannelCacheProvider;
import com.mm.android.app.device.DeviceListProvider;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.SinglePlayActivity;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.liveplaybackmix.c.Label;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.ChannelPresenter;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.playback2.PlaybackView;
import com.mm.android.playmodule.playback2.TalkManager;
import com.mm.android.playmodule.ui.CountNumberImageView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Full-screen door-call screen. It rings, lets the user answer, refuse or hang up, toggles two-way
 * talk, and opens the door after a three-second press on the unlock button. Door actions use
 * snCode, which is set only when a stream starts in onPlayStarted.
 */
public class CorridorCallFragment extends MediaPlayBaseFragment
        implements View.OnClickListener,
        PasswordDialog.PasswordDialogListener, TalkManager.TalkResultCallback, LiveVideoView {

    private String snCode;
    private ImageView openTalkView;

    private TextView openLockView;

    private TextView refuseView;

    private TextView answerView;

    private TextView hangUpView;
    private TextView subTitleView;

    private CountNumberImageView countNumberView;
    private LinearLayout countLayout;
    private TextView countTextView;
    private BaseHandler unlockHandler;
    private BaseHandler answerHandler;
    private UniChannelInfo channelInfo;
    private UniDeviceInfo deviceInfo;
    private List<String> channelUuids;

    private final String answerAction = "answer";
    private final String refuseAction = "refuse";
    private final String hangupAction = "hangup";
    /**
     * Handler message ids. They only need to differ from each other and from other messages on the
     * same handler.
     */
    private final int countMessage = 1298;
    private final int timeoutMessage = 1297;
    /**
     * Static, so one ringtone is shared by every instance. prepareRingtone stops any earlier
     * player before creating a new one.
     */
    private static MediaPlayer ringPlayer;
    private long pressStartTime = 0;
    /**
     * Action codes for runCallAction. Only their distinctness matters.
     */
    private final int actionPlay = 0x101;
    private final int actionResume = 0x102;
    private final int actionStop = 0x103;
    private final int actionPlayMobile = 0x104;
    private final int actionPlayMobileOff = 0x105;
    /**
     * Set only when the answer action succeeds. It controls closing talk on pause and on focus,
     * and reopening talk on resume.
     */
    private boolean answered = false;

    public CorridorCallFragment() {
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_corridor_call_layout, null);
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView videoview) {
        // Playback is not started automatically; the player is configured full screen.
        return new PlayWindowController(videoview, this, this, new PlayerConfig.Builder().setAutoPlay(false).setFullScreen(true).setActivity(this.getActivity()).build());
    }

    @Override
    public void onWindowTap(int winId, float x, float y) {
        updateSelectedChannel(winId, true);
    }

    @Override
    public void onUnlockPassword(int winId, String password) {
        // Restarts play with the typed password. Ignored if the window has no channel or device
        // extras.
        ProviderFactory.getStatisticsProvider().onEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        UniChannelInfo channel = (UniChannelInfo) videoView.getExtra(winId, "channelInfo");
        UniDeviceInfo device = (UniDeviceInfo) videoView.getExtra(winId, "deviceInfo");
        if (channel == null || device == null) {
            return;
        }
        ((PlaybackView) getPlayController()).restartPlay(videoView, winId, device, channel, password);
    }

    @Override
    public void onPlayError(int winId, String id, int errorCode) {
        PlayModuleUtils.dismissEncryptDialog(getActivity(), winId);
    }

    /**
     * Marks the window as not playable and records which auth error happened. For stream sources,
     * the stored password is cleared when canShowTalkButton is false. The password dialog is
     * updated only if it is showing for this same window.
     */
    @Override
    public void onKeyMismatch(int winId, boolean canShowTalkButton) {
        PlayerSource that = videoView.getPlayerSource(winId);
        if (that instanceof VideoStreamInfo) {
            if (!canShowTalkButton) {
                ((SecureInfo) that).setPassword("");
            }
            UniChannelInfo channel = (UniChannelInfo) videoView.getExtra(winId, "channelInfo");
            playPresenter.setCoverImage(winId, channel == null ? null : channel.getBackgroudImgURL());
        }
        videoView.setProperty(winId, "lc.player.property.CAN_PLAY", false);
        videoView.setProperty(winId, "lc.player.property.RTSP_AUTH_FAILED", canShowTalkButton);
        videoView.setProperty(winId, "lc.player.property.VIDEO_KEY_ERROR", !canShowTalkButton);
        PasswordDialog passwordDlg = PlayModuleUtils.findEncryptDialog(getActivity());
        if (passwordDlg != null && passwordDlg.isVisible() && winId == passwordDlg.getWinId()) {
            PlayModuleUtils.showEncryptDialogError(getActivity(), winId, canShowTalkButton);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case countMessage:
                if (!isViewActive()) {
                    break;
                }
                // counts down 3-2-1 while the unlock button is held
                if (countTextView != null && countTextView.isShown()) {
                    // The next tick is scheduled before the text changes, so the tick that finds
                    // "1" is the last one. Timeline: a press at t sends a tick at once, giving
                    // "3"; t+1 s gives "2"; t+2 s gives "1"; and t+3 s reaches the unlock branch.
                    if (!countTextView.getText().equals("1")) {
                        getHandler().sendEmptyMessageDelayed(countMessage, 1000);
                    }
                    if (countTextView.getText().equals("3")) {
                        countTextView.setText("2");
                    } else if (countTextView.getText().equals("2")) {
                        countTextView.setText("1");
                    } else if (countTextView.getText().equals("")) {
                        countTextView.setText("3");
                    } else if (countTextView.getText().equals("1")) {
                        long currentTime = System.currentTimeMillis();

                        long longPress = currentTime - pressStartTime;

                        countLayout.setVisibility(View.GONE);
                        countNumberView.stop();

                        // Guards against an early tick. The door opens only when at least 3000 ms
                        // have passed since ACTION_DOWN.
                        if (longPress >= 3000) {
                            // Drop any pending unlock callback so an older reply can't dismiss the
                            // progress dialog or show a toast for this request.
                            if (unlockHandler != null) {
                                unlockHandler.cancel();
                                unlockHandler = null;
                            }
                            unlockHandler = new BaseHandler() {
                                @Override
                                public void handleBusiness(Message msg) {
                                    if (!isViewActive()) {
                                        return;
                                    }

                                    if (openLockView != null) {
                                        openLockView.setAlpha(1);
                                    }
                                    dismissProgressDialog();
                                    // A message with what 1 carries a Boolean result in obj. Any
                                    // other message carries an error code in arg1; code 14800
                                    // shows the unlock-failed text instead of a description
                                    // lookup.
                                    if (msg.what == 1) {
                                        if ((Boolean) msg.obj) {
                                            showToast(R.string.play_call_unlock_success);
                                        } else {
                                            showToast(R.string.play_call_unlock_failed);
                                        }
                                    } else {
                                        if (msg.arg1 == 14800) {
                                            showToast(R.string.play_call_unlock_failed);
                                        } else {
                                            showToast(ErrorCodes.getDescription(msg.arg1));
                                        }
                                    }
                                }
                            };
                            setProgressLayout(R.layout.play_module_common_progressdialog_layout);
                            showProgressDialog(true);
                            ProviderFactory.getDoorLockProvider().openDoor(snCode, unlockHandler);
                        }
                    }
                }

                break;

            // Fires 30 s after the screen opens, or 30 s after a failed answer, unless a touch or
            // click removed it. The screen closes only if the selected window isn't talking.
            case timeoutMessage:
                if (!isViewActive()) {
                    break;
                }
                if (!videoView.isTalking(videoView.getSelectedWinID())) {
                    finishActivity();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void setupViews(View view) {
        countNumberView = (CountNumberImageView) view.findViewById(R.id.iv_count_number);
        openLockView = (TextView) view.findViewById(R.id.open_lock);

        refuseView = (TextView) view.findViewById(R.id.refuse);

        answerView = (TextView) view.findViewById(R.id.answer);

        hangUpView = (TextView) view.findViewById(R.id.hang_up);
        openTalkView = (ImageView) view.findViewById(R.id.open_talk);
        subTitleView = (TextView) view.findViewById(R.id.sub_title);

        countLayout = (LinearLayout) view.findViewById(R.id.rl_count_view);
        countLayout.setVisibility(View.GONE);
        countTextView = (TextView) view.findViewById(R.id.tv_count_number);

        openLockView.setOnClickListener(this);
        // Any press stops the ring and cancels the auto-close timeout, even a press too short to
        // unlock.
        openLockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopRingtone();
                    if (getHandler() != null) {
                        getHandler().removeMessages(timeoutMessage);
                    }
                    // A countdown is already running, so the extra press is swallowed.
                    if (countNumberView.isShown()) {
                        return true;
                    }
                    openLockView.setAlpha(0.3f);
                    pressStartTime = System.currentTimeMillis();
                    countLayout.setVisibility(View.VISIBLE);
                    countNumberView.start();
                    // Empty text makes the first tick show "3". Removing pending ticks keeps only
                    // one chain running.
                    countTextView.setText("");
                    getHandler().removeMessages(countMessage);
                    getHandler().sendEmptyMessage(countMessage);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent
                        .ACTION_CANCEL) {
                    // Release or cancel ends the countdown. Clearing the text and hiding the
                    // layout makes a tick already in flight fail the isShown check. Returning true
                    // consumes the release.
                    openLockView.setAlpha(1);
                    getHandler().removeMessages(countMessage);
                    countTextView.setText("");

                    countLayout.setVisibility(View.GONE);
                    countNumberView.stop();
                    return true;
                }
                return false;
            }
        });
        refuseView.setOnClickListener(this);
        answerView.setOnClickListener(this);
        hangUpView.setOnClickListener(this);
        openTalkView.setOnClickListener(this);

        subTitleView.setText(R.string.play_call_bell_calling);
    }

    @Override
    protected void setupTitle(CommonTitle titleBar) {
        super.setupTitle(titleBar);
        titleBar.initView(0, 0, R.string.play_module_media_play_live_preview_title);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setTextColorCenter(R.color.play_module_bg_color_white);
    }

    @Override
    protected void onNetworkConnected(String preNetType, String newNetType) {
        ((PlaybackView) (getPlayController())).setVideoEnabled(videoView, false);
    }

    @Override
    protected CommonTitle createTitleBar(View view) {
        return (CommonTitle) view.findViewById(R.id.common_title);
    }

    /**
     * Two (error, notUsed) pairs count as success: ("4", 0) and ("0", 3). Every other pair goes to
     * handleTalkFailure with a tip.
     */
    @Override
    public void onWindowTalkResult(int winID, String error, int notUsed) {
        if (!isViewActive()) {
            return;
        }

        dismissProgressDialog();
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getExtra(winID, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getExtra(winID, "deviceInfo");

        // Re-enabled on every result, because starting talk disabled it.
        answerView.setEnabled(true);
        if ((TextUtils.equals(error, "4") && notUsed == 0) || (TextUtils.equals(error, "0") && notUsed == 3)) {
            ((PlayWindowController) playPresenter).showTalkIcon(winID, LCSDK_Talk.getCurStreamMode() == 0);

            // A result that arrives after the screen left the foreground is handled as a failure
            // without a tip, so talk is not left open in the background.
            if (!isResumed()) {
                handleTalkFailure(winID, error, notUsed, false);
                return;
            }
            showToast(videoView.getResources().getString(R.string.play_module_video_open_talk_success));
            // Success on a window that isn't selected, or isn't a stream, only shows the tip. Talk
            // state and audio capture are left unchanged.
            if (winID != videoView.getSelectedWinID() || !(videoView.getPlayerSource(winID) instanceof VideoStreamInfo)) {
                return;
            }

            // onResume reopens talk while this flag is true. closeTalk does not clear it, so talk
            // closed by onPause comes back on resume.
            videoView.setProperty(winID, "TALK_OPENED", true);

            boolean isAudioTalk = MediaPlayFuncSupportUtils.hasAudioTalk(channelInfo, deviceInfo);
            videoView.updateTalkState(winID, isAudioTalk, true);
            if (this.deviceInfo != null) {

            }
            LCSDK_Talk.playSound();
            videoView.setProperty(winID, "TALK_OPENED", true);

            LCSDK_Talk.startSampleAudio();

            openTalkView.setSelected(true);
            openTalkView.setEnabled(true);
        } else {
            handleTalkFailure(winID, error, notUsed, true);
        }
    }

    @Override
    protected void setupVideoView(LCVideoView videoPlayer) {
        ((PlaybackView) getPlayController()).initVideoView(videoPlayer, this, true, true);

    }

    @Override
    protected void onDeviceChanged(String snCode) {
        ((PlaybackView) (getPlayController())).setVideoUrl(videoView, snCode);
    }

    @Override
    protected LCVideoView createVideoView(View view) {
        return (LCVideoView) view.findViewById(R.id.video_view);
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    /**
     * Refocusing a window resumes it if paused. Once the call is answered, it also closes any talk
     * on that window.
     */
    @Override
    public void onWindowSelected(int winID) {
        if (videoView.isPaused(winID)) {
            videoView.resume(winID);
        }
        if (answered && videoView.isTalking(winID)) {
            closeTalk(winID);
        }
    }

    /**
     * Always consumes back. It only dismisses open dialogs and never leaves the call screen.
     */
    @Override
    public boolean onBackPressed() {
        if (PlayModuleUtils.isEncryptDialogVisible(getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        }
        return true;
    }

    /**
     * The casts assume every player source is both SecureInfo and ShareInfo2. A password is saved
     * only when it is non-empty and differs from the serial number.
     */
    @Override
    public void onWindowClosed(int winID) {
        PlayModuleUtils.dismissEncryptDialog(getActivity(), winID);
        PlayerSource that = videoView.getPlayerSource(winID);
        if (that != null) {
            String pwd = ((SecureInfo) that).getPassword();
            String sn = ((ShareInfo2) that).getDeviceSn();
            if (videoView.getBooleanProperty(winID, "lc.player.property.VIDEO_KEY_ERROR")) {
                videoView.setProperty(winID, "lc.player.property.VIDEO_KEY_ERROR", false);
            }
            if (that instanceof VideoStreamInfo) {
                if (!TextUtils.isEmpty(pwd) && !pwd.equals(sn)) {
                    ProviderFactory.getDeviceProvider().savePassword(sn, pwd);
                }
                videoView.play(winID);
            }
        }
    }

    /**
     * CHANNEL_UUID takes precedence over CHANNEL_UUID_ARRAY; with neither, no channels load. Also
     * starts the ring, sets the logged-in flag that onDestroyView clears, and arms the 30 s
     * auto-close.
     */
    @Override
    protected void initData() {
        channelUuids = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("CHANNEL_UUID")) {
                channelUuids.add(arguments.getString("CHANNEL_UUID"));
            } else if (arguments.containsKey("CHANNEL_UUID_ARRAY")) {
                channelUuids.addAll(arguments.getStringArrayList("CHANNEL_UUID_ARRAY"));
            }
        }
        startRingtone();
        LCConfiguration.isLoggedIn = true;
        getHandler().sendEmptyMessageDelayed(timeoutMessage, 30 * 1000);
    }

    @Override
    protected BasePresenter createPlayController() {
        return new ChannelPresenter(this, getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
        ((PlaybackView) (getPlayController())).hideLoading();
        loadTalkDevices();
    }

    /**
     * Any label other than SinglePlayActivity's class name ends this call: it sends hangup, stops
     * audio capture and closes the screen.
     */
    @Subscribe
    public void onCallFinishEvent(Label label) {
        if (!label.getLabel().equals(SinglePlayActivity.class.getName())) {
            showToast(R.string.play_call_ended);
            ProviderFactory.getDoorLockProvider().sendCallAction(snCode, hangupAction, null);
            LCSDK_Talk.stopSampleAudio();
            finishActivity();
        }
    }

    /**
     * Fast repeat clicks are ignored entirely, including stopping the ring. An accepted click
     * stops the ring and cancels the auto-close before acting.
     */
    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (!ViewUtils.isFastClick()) {
            stopRingtone();
            if (getHandler() != null) {
                getHandler().removeMessages(timeoutMessage);
            }
            if (viewId == R.id.hang_up) {
                ProviderFactory.getDoorLockProvider().sendCallAction(snCode, hangupAction, null);
                LCSDK_Talk.stopSampleAudio();
                finishActivity();
            } else if (viewId == R.id.refuse) {

                ProviderFactory.getDoorLockProvider().sendCallAction(snCode, refuseAction, null);
                finishActivity();
            } else if (viewId == R.id.answer) {
                // Answer and talk each run only after RECORD_AUDIO is granted.
                baseHelper.checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new BaseCallback() {
                    @Override
                    public void onGranted() {
                        answerCall();
                    }
                });
            } else if (viewId == R.id.open_talk) {
                baseHelper.checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new BaseCallback() {
                    @Override
                    public void onGranted() {
                        toggleSelectedTalk();
                    }
                });
            }
        }
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stops the talk manager that every talk start uses.
     */
    @Override
    public void onDestroy() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());

        TalkManager.getInstance().stop();

        super.onDestroy();
    }


    /**
     * Clears the auto-close timeout and the ring so neither outlives the view, and resets the
     * logged-in flag set in initData.
     */
    @Override
    public void onDestroyView() {
        getHandler().removeMessages(timeoutMessage);
        stopRingtone();
        LCConfiguration.isLoggedIn = false;
        super.onDestroyView();
    }

    /**
     * Stops the ring, pauses every window and, once the call is answered, closes talk on the
     * selected window. TALK_OPENED is kept so onResume can reopen talk.
     */
    @Override
    public void onPause() {
        stopRingtone();
        videoView.pauseAll();
        if (answered) {
            int winId = videoView.getSelectedWinID();
            if (videoView.isTalking(winId)) {
                closeTalk(winId);
            }
        }

        DialogUtils.dismissDefaultDialog(getActivity());
        super.onPause();
    }

    /**
     * Resumes paused windows through the network check, then reopens talk if it was open before
     * the pause. The talk button stays disabled until onWindowTalkResult re-enables it.
     */
    @Override
    public void onResume() {
        int curWnd = videoView.getSelectedWinID();
        if (videoView.hasPausedWindow()) {
            runCallAction(actionResume, curWnd);
        }
        if (answered) {
            int selectedWinID = videoView.getSelectedWinID();
            if (videoView.getBooleanProperty(selectedWinID, "TALK_OPENED")) {
                openTalkView.setSelected(false);
                openTalkView.setEnabled(false);
                setProgressLayout(R.layout.play_module_loading_dialog_layout);
                showProgressDialog(true);
                videoView.pauseAudio();
                TalkManager.getInstance().start(getActivity(), this, selectedWinID);
                videoView.startTalk(selectedWinID, deviceInfo == null || !deviceInfo.isMultiDevice() ? false : true,
                        MediaPlayFuncSupportUtils.hasAudioTalk(channelInfo, deviceInfo), false);
            }
        }
        super.onResume();
    }


    private void startRingtone() {
        prepareRingtone();
        ringPlayer.start();
    }

    /**
     * Releases and clears the shared player, so later calls do nothing until a new one is created.
     */
    private void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Loops on the music stream until stopRingtone is called.
     */
    private void prepareRingtone() {
        stopRingtone();
        ringPlayer = MediaPlayer.create(getContext(), R.raw.play_call_bell);
        ringPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ringPlayer.setLooping(true);
    }

    /**
     * Sends the answer action. Only the latest request's callback is kept, and the answer button
     * stays dimmed and disabled until the reply arrives.
     */
    private void answerCall() {
        if (answerHandler != null) {
            answerHandler.cancel();
            answerHandler = null;
        }

        answerHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isViewActive()) {
                    return;
                }

                answerView.setAlpha(1);
                answerView.setEnabled(true);
                dismissProgressDialog();
                // On success, answer and refuse give way to hang-up, talk and unlock, and talk
                // starts at once.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        answerView.setVisibility(View.GONE);
                        refuseView.setVisibility(View.GONE);

                        hangUpView.setVisibility(View.VISIBLE);
                        openTalkView.setVisibility(View.VISIBLE);
                        openLockView.setVisibility(View.VISIBLE);
                        subTitleView.setText(R.string.play_call_bell_answering);
                        answered = true;
                        startTalkAfterAnswer();
                    } else {
                        showToast(R.string.play_call_answer_failed);
                        // A failed answer restarts the 30 s auto-close.
                        if (getHandler() != null) {
                            getHandler().removeMessages(timeoutMessage);
                            getHandler().sendEmptyMessageDelayed(timeoutMessage, 30 * 1000);
                        }
                    }
                } else {
                    if (getHandler() != null) {
                        getHandler().removeMessages(timeoutMessage);
                        getHandler().sendEmptyMessageDelayed(timeoutMessage, 30 * 1000);
                    }
                    // Codes 14800 and 14801 get their own strings; other codes use the error
                    // description.
                    if (msg.arg1 == 14800) {
                        showToast(R.string.play_call_answer_failed);
                    } else if (msg.arg1 == 14801) {
                        showToast(R.string.play_call_be_answering);
                    } else {
                        showToast(ErrorCodes.getDescription(msg.arg1));
                    }

                }
            }
        };
        setProgressLayout(R.layout.play_module_common_progressdialog_layout);
        showProgressDialog(true);
        answerView.setEnabled(false);
        answerView.setAlpha(0.3f);
        ProviderFactory.getDoorLockProvider().sendCallAction(snCode, answerAction, answerHandler);
    }

    /**
     * Toggles talk on the selected window. Starting clears TALK_OPENED, which onWindowTalkResult sets
     * again only on success. Stopping clears it, so onResume won't reopen talk.
     */
    private void toggleSelectedTalk() {
        int curWnd = videoView.getSelectedWinID();
        if (!videoView.isTalking(curWnd)) {
            setProgressLayout(R.layout.play_module_loading_dialog_layout);
            videoView.setProperty(curWnd, "TALK_OPENED", false);
            showProgressDialog(true);
            answerView.setEnabled(false);
            videoView.pauseAudio();
            openTalkView.setSelected(false);
            openTalkView.setEnabled(false);
            TalkManager.getInstance().start(getActivity(), this, curWnd);
            videoView.startTalk(curWnd, deviceInfo == null || !deviceInfo.isMultiDevice() ? false : true,
                    MediaPlayFuncSupportUtils.hasAudioTalk(channelInfo, deviceInfo), false);
        } else {
            videoView.setProperty(curWnd, "TALK_OPENED", false);
            closeTalk(curWnd);
        }
    }

    /**
     * Stops talk and restores audio. TALK_OPENED is not changed here.
     */
    private void closeTalk(int winId) {
        videoView.stopTalk(winId);
        videoView.resumeAudio();
        openTalkView.setSelected(false);
        ((PlayWindowController) playPresenter).hideTalkIcon(winId);
        showToastWithIcon(
                getString(R.string.play_module_video_close_talk),
                R.drawable.play_module_toast_talk_off);
        openTalkView.setEnabled(true);
    }

    /**
     * Starts talk right after a successful answer, using the same request as the start branch of
     * toggleSelectedTalk.
     */
    private void startTalkAfterAnswer() {
        int curWnd = videoView.getSelectedWinID();
        videoView.setProperty(curWnd, "TALK_OPENED", false);
        setProgressLayout(R.layout.play_module_loading_dialog_layout);
        showProgressDialog(true);
        answerView.setEnabled(false);

        openTalkView.setEnabled(false);
        openTalkView.setSelected(false);
        videoView.pauseAudio();
        TalkManager.getInstance().start(getActivity(), this, curWnd);
        videoView.startTalk(curWnd, deviceInfo != null && deviceInfo.isMultiDevice(), MediaPlayFuncSupportUtils
                .hasAudioTalkV1(channelInfo, deviceInfo), false);
    }

    /**
     * Caches channel and device only for the selected window. A window with no source clears
     * deviceInfo but keeps the previous channelInfo. Missing extras leave the title unchanged.
     */
    private void updateSelectedChannel(int winID, boolean needRefreshPtz) {
        if (winID == videoView.getSelectedWinID()) {
            PlayerSource playerSource = videoView.getPlayerSource(winID);
            Logger2.debug("PlayBackManager_tag", "doSelectedAction: " + playerSource);
            if (playerSource == null) {
                deviceInfo = null;
                return;
            }

            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getExtra(winID, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getExtra(winID, "deviceInfo");

            this.channelInfo = channelInfo;
            this.deviceInfo = deviceInfo;

            if (channelInfo == null || deviceInfo == null) {
                return;
            }
            setTitle(channelInfo.getName());
        }
    }


    private void setTitle(String title) {
        getTitleBar().setTitleTextCenter(title);
    }

    /**
     * Builds one stream source per channel uuid and adds them all in one call. A missing provider
     * aborts with no channels added. An unknown channel, a missing device or an exception skips
     * only that uuid.
     */
    private void loadTalkDevices() {
        List<VideoStreamInfo> videoStreamInfos = new ArrayList<>();
        String lastDSN = "";
        DeviceCredentials deviceCredentials = null;
        Iterator<String> iterator = channelUuids.iterator();
        while (iterator.hasNext()) {
            String uuid = iterator.next();

            try {
                OldChannelCacheProvider channelCacheProvider = ProviderFactory.getOldChannelCacheProvider();
                DeviceListProvider deviceListProvider = ProviderFactory.getOldDeviceCacheProvider();
                if (channelCacheProvider == null || deviceListProvider == null) {
                    logError("ARoute Error!!!");
                    return;
                }

                UniChannelInfo channelInfo = (UniChannelInfo) channelCacheProvider.getChannel(uuid);
                UniDeviceInfo deviceInfo = null;
                if (channelInfo != null) {
                    deviceInfo = (UniDeviceInfo) deviceListProvider.findDeviceEntry(channelInfo.getDeviceUuid());
                }

                // A skipped uuid breaks the sharing chain, so the next channel gets fresh
                // credentials.
                if (channelInfo == null || deviceInfo == null) {
                    lastDSN = "";
                    deviceCredentials = null;
                    continue;
                }

                // consecutive channels of one multi-channel device share its credentials
                DeviceCredentials credentials = deviceCredentials;
                // Example: uuids A and B on multi-channel device SN1, then C on SN2. A creates
                // credentials, B reuses them and C creates new ones. A device that isn't
                // multi-channel always gets its own.
                if (!deviceInfo.isMultiDevice() || !deviceInfo.getSnCode().equals(lastDSN)) {
                    credentials = new DeviceCredentials(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
                }

                int type = PlayModuleUtils.getTalkType(deviceInfo.getBrand());
                VideoStreamInfo videoStreamInfo = new VideoStreamInfo(credentials, channelInfo.getIndex(), type, channelInfo.getShareState(), deviceInfo.getAbility());
                videoStreamInfos.add(videoStreamInfo);
                lastDSN = deviceInfo.getSnCode();
                deviceCredentials = credentials;
            } catch (BusinessException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        videoView.addChannels(videoStreamInfos);
    }

    /**
     * Switches the window to audio or video mode, stops the ring and the auto-close, then shows
     * the password dialog.
     */
    private void showPasswordPrompt(int winId, int prompt, boolean audioPlay) {
        if (!isViewActive()) {
            return;
        }

        if (audioPlay) {
            playPresenter.showAudioMode(winId);
        } else {
            playPresenter.showVideoMode(winId);
        }
        stopRingtone();
        if (getHandler() != null) {
            getHandler().removeMessages(timeoutMessage);
        }

        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, winId, audioPlay, prompt);

    }

    private void askPassword(int winId, boolean audioPlay) {
        showPasswordPrompt(winId, 0, audioPlay);
    }

    /**
     * Resets talk state and UI. The ("7", 0) pair gets its own tip, and the talk icon is hidden
     * even when no tip is shown.
     */
    private void handleTalkFailure(int winID, String error, int notUsed, boolean showToast) {
        videoView.setProperty(winID, "TALK_OPENED", false);
        openTalkView.setEnabled(true);
        openTalkView.setSelected(false);
        if (showToast) {
            if (TextUtils.equals(error, "7") && notUsed == 0) {
                showToast(videoView.getResources().getString(R.string.play_talk_key_error));
            } else {
                showToast(videoView.getResources().getString(R.string.play_module_video_preview_talk_failed));
            }
        }

        videoView.stopTalk(winID);
        videoView.resumeAudio();

        ((PlayWindowController) playPresenter).hideTalkIcon(winID);
    }

    /**
     * Runs an action after the network check. The wifi and mobile paths handle all five actions.
     * The mobile-allowed path handles only play, resume and replay, and clears the camera-close
     * prompt flag. On an unusual network only actionPlay still plays.
     */
    private void runCallAction(final int actionCode, final int selectedWinID) {
        ((PlaybackView) getPlayController()).setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                switch (actionCode) {
                    case actionPlay:
                        videoView.play(selectedWinID);
                        break;
                    case actionResume:
                        videoView.resumeAll();
                        break;
                    case actionStop:
                        videoView.stop(selectedWinID);
                        break;
                    case actionPlayMobile:
                        askPassword(selectedWinID, false);
                        break;
                    case actionPlayMobileOff:
                        askPassword(selectedWinID, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCellularPromptShow() {
                startLoading();

            }

            @Override
            public void onPromptDismissed() {
                stopLoading();
            }

            @Override
            public void onCellularConfirmed() {
                switch (actionCode) {
                    case actionPlay:
                        videoView.play(selectedWinID);
                        break;
                    case actionResume:
                        videoView.resumeAll();
                        break;
                    case actionStop:
                        videoView.stop(selectedWinID);
                        break;
                    default:
                        break;
                }
                CameraCloseStateEvent.needPrompt = false;
            }

            @Override
            public void onCellularPlay() {
                switch (actionCode) {
                    case actionPlay:
                        videoView.play(selectedWinID);
                        showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case actionResume:
                        videoView.resumeAll();
                        showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case actionStop:
                        videoView.stop(selectedWinID);
                        showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case actionPlayMobile:
                        askPassword(selectedWinID, false);
                        break;
                    case actionPlayMobileOff:
                        askPassword(selectedWinID, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNoNetwork() {
                if (actionCode == actionPlay) {
                    videoView.play(selectedWinID);
                    showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                } else {
                    showToast(R.string.mobile_common_bec_common_network_unusual);
                }

            }

            @Override
            public void onCellularPromptShown() {
                // Cancelling stops play for every action except actionPlayMobile.
                if (actionCode != actionPlayMobile) {
                    ((PlaybackView) getPlayController()).retryPlay(videoView);
                }
            }
        });
    }

    /**
     * Sets snCode from the playing channel's device; the unlock, answer, refuse and hang-up
     * actions send it. A lookup exception falls back to the default cover and clears the title of
     * the selected window.
     */
    @Override
    public void onPlayBegin(int winId) {
        PlayerSource that = videoView.getPlayerSource(winId);
        if (that != null) {
            try {
                String uuid = DeviceUtils.buildIndexedUuid(((ShareInfo2) that).getDeviceSn(), ((ShareInfo2) that).getChannelId() + "", ((ShareInfo2) that).getShareState());
                UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(uuid);
                if (channelInfo != null) {
                    UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().findDeviceEntry(channelInfo.getDeviceUuid());
                    if (deviceInfo != null) {
                        snCode = deviceInfo.getSnCode();
                        if (that instanceof VideoStreamInfo) {
                            videoView.setProperty(winId, "OFF_LINE_STATE_IGNORE", true);
                            ((PlaybackView) (getPlayController())).onChannelSelected(channelInfo, deviceInfo, videoView);
                            if (winId == videoView.getSelectedWinID()) {
                                updateSelectedChannel(winId, false);
                            }
                        }
                    }
                }
            } catch (BusinessException e) {
                playPresenter.setCoverResource(winId, R.drawable.play_module_common_defaultcover_full);
                if (winId == videoView.getSelectedWinID()) {
                    setTitle("");
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * A channel was added to the window: it is bound to its cached channel and device as on play
     * begin (which records whether it is online and may play, and the serial the call actions
     * send), and the caller's picture starts at once, through the network check.
     */
    @Override
    public void onStreamStarted(int windowId) {
        onPlayBegin(windowId);
        runCallAction(actionPlay, windowId);
    }

    /**
     * Replays only when the view reports that this window needs it.
     */
    @Override
    public void onPlayStopped(int winId) {
        if (videoView.needReplay(winId)) {
            runCallAction(actionStop, winId);
        }
    }

    /**
     * Clears the stop-by-user flag before replaying. This applies only to empty windows or stream
     * sources.
     */
    @Override
    public void onPlayClick(int winId) {
        PlayerSource that = videoView.getPlayerSource(winId);
        if (that == null || that instanceof VideoStreamInfo) {
            videoView.setProperty(winId, "lc.player.property.STOP_BY_USER", false);
            runCallAction(actionStop, winId);
        }
    }

    /**
     * A lock click leads to video mode and an auth click to audio mode, both through the network
     * check.
     */
    @Override
    public void onLockClick(int winId) {
        runCallAction(actionPlayMobile, winId);
    }

    @Override
    public void onAuthClick(int winId) {
        runCallAction(actionPlayMobileOff, winId);
    }
}
