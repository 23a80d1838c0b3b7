/*
 * Shows a single live video window for one device channel, with a Rudder control and a submit
 * button that sends the given LinkageInfo to the device provider. initData resolves the device and
 * channel from cache using the fragment arguments. onActivityCreated then restores the channel on
 * the PlaybackView controller and wires the rudder. After that, player callbacks gate the UI:
 * onPlayBegin enables the button and the rudder, while errors, key mismatch, stop and unsupported
 * play disable them. A successful submit returns the LinkageInfo as the activity result and
 * finishes, and rudder gestures become PTZ Move or Stop requests on the channel.
 */
package com.mm.android.playmodule.previewsetting.linkage;


import com.mm.android.playmodule.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.ItemViewProvider;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.ChannelPresenter;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.PlaybackView;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

public class LinkageVideoFragment extends MediaPlayBaseFragment implements LiveVideoView, View.OnClickListener, PasswordDialog.PasswordDialogListener {

    /**
     * onReplayClick refreshes this from the channel cache before each replay.
     */
    private UniChannelInfo channelInfo;
    protected UniDeviceInfo deviceInfo;
    private String apId;
    private String apParentId;
    private LinkageInfo linkageInfo;
    private Button settingButton;
    private Rudder rudder;
    /**
     * Holds the last direction sent as a Move. It is null while the rudder is idle or once a Stop
     * has been sent.
     */
    private Direction direction;
    /**
     * Holds the handler of the latest PTZ request; it is cancelled and replaced when a newer
     * request is sent.
     */
    private BaseHandler ptzHandler;

    /**
     * Stores the arguments under the same keys that initData reads back.
     */
    public static LinkageVideoFragment newInstance(String deviceId, String channelId,
                                                   LinkageInfo info, String apParentId, String apId) {
        LinkageVideoFragment fragment = new LinkageVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("device_id", deviceId);
        bundle.putSerializable("linkage_info", info);
        bundle.putString("ap_id", apId);
        bundle.putString("ap_parent_id", apParentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPlayClick(int windowIndex) {
        ((PlaybackView) getPlayController()).setPlaySource(videoView, true, this);
    }

    @Override
    public void onLockClick(int windowIndex) {
        ((PlaybackView) getPlayController()).onStreamChanged(this, windowIndex, false);
    }

    /**
     * The base class handles the click first, then the stream is changed with true, where
     * onLockClick passes false.
     */
    @Override
    public void onAuthClick(int windowIndex) {
        super.onAuthClick(windowIndex);
        ((PlaybackView) getPlayController()).onStreamChanged(this, windowIndex, true);
    }

    @Override
    public View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_linkage_video, null);
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView view) {

        // This fragment is passed as both listeners, and the window is built in non-full-screen
        // mode.
        return new PlayWindowController(view, this, this, new PlayerConfig.Builder().setFullScreen(false).setActivity(getActivity()).build());
    }

    @Override
    public void onWindowTap(int winIndex, float y, float x) {

    }

    @Override
    public void onUnlockPassword(int winIndex, String password) {
        // The typed password goes to restartPlay with the current device and channel. onPlayBegin
        // later saves the password held by the playing source's device.
        ProviderFactory.getStatisticsProvider().onEvent("common_input_password_unlock_video",
                "common_input_password_unlock_video");
        ((PlaybackView) getPlayController()).restartPlay(videoView, winIndex, deviceInfo, channelInfo, password);
    }

    @Override
    public void onPlayError(int winIndex, String text, int errorCode) {
        // Every failure callback leaves the submit button and rudder disabled until onPlayBegin
        // enables them again.
        dismissProgressDialog();
        PlayModuleUtils.dismissEncryptDialog(getActivity(), winIndex);
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    @Override
    public void onKeyMismatch(int winIndex,  boolean b) {
        // The auth-failure flag is stored on the window before the error dialog is shown.
        videoView.putBooleanProperty(winIndex, "lc.player.property.RTSP_AUTH_FAILED", b);
        dismissProgressDialog();
        PlayModuleUtils.showEncryptDialogError(getActivity(), winIndex, b);
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        Logger2.log("", "!!********onReceive" + intent.getAction());
        // createIntentFilter registers only this action. Intents without extras are ignored, and a
        // missing CAMERA_CLOSE_STATE key reads as false.
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            Bundle extra = intent.getExtras();
            if (extra == null) {
                return;
            }

            boolean cameraState = extra.getBoolean("CAMERA_CLOSE_STATE");
            String sncode = intent.getStringExtra("sncode");
            ((PlaybackView) getPlayController()).updateCameraCloseState(videoView, getHandler(), channelInfo, sncode, cameraState);
        }
    }

    @Override
    protected void handleMessage2(Message message) {
        boolean isNeedRefreshSource = false;
        switch (message.what) {
            // For 12291, arg1 is the window index and obj is a String. The view is rebound in
            // every case. Replay follows only when the window needs playing and obj is not
            // RECEIVE_CAMERA_OPEN_NOTIFY.
            case 12291:
                int windowIndex = message.arg1;
                String hasNetwork = (String) message.obj;
                if (videoView.isNeedToPlay(windowIndex) && !"RECEIVE_CAMERA_OPEN_NOTIFY".equals(hasNetwork)) {
                    isNeedRefreshSource = true;
                } else {
                    isNeedRefreshSource = false;
                }
                ((PlaybackView) getPlayController()).bindVideoView(videoView);
                if (isNeedRefreshSource) {
                    onReplayClick(windowIndex);
                }
                break;
            // 12292 disables only the submit button and leaves the rudder as it is.
            case 12292:
                settingButton.setEnabled(false);
                break;
        }
    }

    @Override
    public void setupViews(View root) {
        bindViews(root);
    }

    @Override
    protected void setupTitle(CommonTitle commonTitle) {
        commonTitle.setTitleLeft(R.drawable.mobile_common_title_back);
        commonTitle.setTitleCenter(R.string.media_play_setting_linkage_video);
        super.setupTitle(commonTitle);
    }

    /**
     * On reconnection the play source is set again with false, while onPlayClick passes true.
     */
    @Override
    public void onNetworkConnected(String s, String s1) {
        ((PlaybackView) getPlayController()).setPlaySource(videoView, false, this);
    }

    @Override
    protected CommonTitle createTitleBar(View root) {
        return (CommonTitle) root.findViewById(R.id.common_title);
    }

    /**
     * The base handling runs first, then playback starts with the tag's loss type.
     */
    @Override
    public void onTagClick(int winIndex, String lossType) {
        super.onTagClick(winIndex, lossType);
        ((PlaybackView) getPlayController()).startPlayDevice(videoView, winIndex, deviceInfo, channelInfo, lossType);
    }

    @Override
    public void setupVideoView(LCVideoView mVideoView) {
        ((PlaybackView) getPlayController()).setPlaybackStatus(mVideoView, this, true, true);
    }

    @Override
    public void onDeviceChanged(String deviceId) {
        ((PlaybackView) getPlayController()).setVideoUrl(videoView, deviceId);
    }

    @Override
    public LCVideoView createVideoView(View root) {
        return (LCVideoView) root.findViewById(R.id.video_view);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    @Override
    public void onPlayerStopped(int windowIndex) {
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    /**
     * Re-reads the channel from cache by UUID so that replay uses current data. A
     * BusinessException is only logged; if no channel is found, the old channelInfo is kept and
     * nothing plays.
     */
    @Override
    public void onReplayClick(int winIndex) {
        UniChannelInfo tempChannelInfo = null;
        try {
            tempChannelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannelByUuid(channelInfo.getUuid());
        } catch (BusinessException e) {
            Log.i("32752", "medialinkageVideoFragment->" + e.errorDescription);
        }
        if (tempChannelInfo != null) {
            channelInfo = tempChannelInfo;
            onPlayClick(winIndex);
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open encrypt dialog absorbs one back press. Later presses fall through to the base
        // fragment, and PreviewSettingActivity finishes when that returns false.
        if (PlayModuleUtils.isEncryptDialogVisible(getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return true;
        }

        return super.onBackPressed();
    }


    @Override
    public void onPlayBegin(int windowIndex) {
        // The source must be a VideoStreamInfo, because it is cast to read the device id and the
        // device password.
        PlayerSource playerSource = videoView.getPlayerSource(windowIndex);

        videoView.putBooleanProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
        ProviderFactory.getDeviceProvider().savePassword(((VideoStreamInfo) playerSource).getDeviceId(),
                ((VideoStreamInfo) playerSource).getDevice().getPassword());
        PlayModuleUtils.dismissVideoEncryptDialog(getActivity(), windowIndex, true);
        settingButton.setEnabled(true);
        rudder.setRudderEnabled(true);
    }

    /**
     * There is only one window, so every window-indexed call in this fragment uses 0.
     */
    public int getWindowIndex() {
        return 0;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String deviceId = bundle.getString("device_id");
            String channelId = bundle.getString("channel_id");
            try {
                // A BusinessException from either lookup is printed and leaves that field null.
                // The check below then finishes the activity.
                deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(deviceId);
                // channel_id must be a decimal integer string. Otherwise Integer.valueOf throws
                // NumberFormatException, which this catch does not cover.
                channelInfo = ProviderFactory.getOldChannelCacheProvider().getChannel(deviceId, Integer.valueOf(channelId));
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            linkageInfo = (LinkageInfo) bundle.getSerializable("linkage_info");
            apParentId = bundle.getString("ap_parent_id");
            apId = bundle.getString("ap_id");
            // This check runs only when arguments exist; with a null bundle every field stays
            // null.
            if (deviceInfo == null || channelInfo == null || linkageInfo == null) {
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public BasePresenter createPlayController() {
        // The class's simple name is passed to ChannelPresenter as a string.
        return new ChannelPresenter(this, this.getClass().getSimpleName());
    }

    @Override
    public ItemViewProvider getPlaybackParams() {
        return getPlayPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after setupViews has bound the rudder. The controller hides loading and restores
        // the channel before the rudder listener and its visibility are set.
        final PlaybackView playbackView = (PlaybackView) getPlayController();
        playbackView.hideLoading();
        ((PlaybackView) getPlayController()).onChannelRestored(channelInfo, deviceInfo, videoView);
        initRudderListener();
        updateRudderVisibility();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_btn) {
            submitLinkage();
        }
    }

    @Override
    public void onDestroy() {
        // Encrypt dialogs are dismissed before super.onDestroy, while getActivity() is still
        // available.
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Window 0 stops playing whenever the fragment leaves the foreground.
        videoView.stopPlayer(0);
        super.onPause();
    }

    /**
     * Sets the play source again on every resume, before super.onResume, to undo the stop done in
     * onPause.
     */
    @Override
    public void onResume() {
        ((PlaybackView) getPlayController()).setPlaySource(videoView, false, this);
        super.onResume();
    }

    @Override
    public void onPlayReady(int i) {
        preparePlay();
    }

    @Override
    public void onPlayUnsupported(int windowIndex) {
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    private void preparePlay() {
        // Shows the default cover and play button when the device or channel is missing, or when
        // window 0 has no player source yet.
        if (channelInfo == null || deviceInfo == null) {
            showDefaultCover();
        } else if (videoView.getPlayerSource(getWindowIndex()) == null) {
            showDefaultCover();
        } else {
            // keep the rudder disabled while a PT/PTZ channel cannot be played
            if ((!deviceInfo.isOnline() || MediaPlayFuncSupportUtils.isCameraClosed(channelInfo, deviceInfo)
                    || deviceInfo.isShareFrom() && !MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 1))
                    && (deviceInfo.isMultiDevice() && deviceInfo.hasAbility("PT") || deviceInfo.hasAbility("PT")
                    || channelInfo.hasAbility("PT") || deviceInfo.isMultiDevice() && deviceInfo.hasAbility("PTZ")
                    || deviceInfo.hasAbility("PTZ") || channelInfo.hasAbility("PTZ"))) {
                // Because && binds tighter than ||, an online shared device whose channel lacks
                // share function 1 but has PTZ ends up here. An offline device with no PT or PTZ
                // ability on the device or channel does not. onChannelSelected is called in both
                // cases.
                rudder.setRudderEnabled(false);
            }
            ((PlaybackView) getPlayController()).onChannelSelected(channelInfo, deviceInfo, videoView);
        }
    }

    private void showDefaultCover() {
        // playPresenter comes from the base class; both calls target window 0.
        playPresenter.setCoverState(getWindowIndex(), R.drawable.play_module_common_defaultcover_big);
        playPresenter.showPlayButton(getWindowIndex());
    }

    private void bindViews(View root) {
        settingButton = (Button) root.findViewById(R.id.setting_btn);
        // Both controls start disabled, and only onPlayBegin enables them.
        settingButton.setEnabled(false);
        settingButton.setOnClickListener(this);

        rudder = (Rudder) root.findViewById(R.id.rudder);
        rudder.setRudderEnabled(false);
    }

    private void submitLinkage() {
        // Nothing happens when linkageInfo is null. Otherwise a non-cancelable progress dialog
        // stays up until the callback runs.
        if (linkageInfo != null) {
            ProviderFactory.getStatisticsProvider().onEvent("F09_device_ap_linkage", "F09_device_ap_linkage");
            showProgressDialog(R.layout.play_module_common_progressdialog_layout);
            setProgressDialogCancelable(false);
            ProviderFactory.getDeviceProvider().setApLinkage(apParentId, apId, linkageInfo,
                    new BaseHandler() {
                        @Override
                        public void handleBusiness(Message msg) {
                            // Replies that arrive after the view is no longer active are ignored
                            // completely, including dismissing the progress dialog.
                            if (LinkageVideoFragment.this.isViewActive()) {
                                dismissProgressDialog();
                                if (msg.what == 1) {  // success
                                    // what 1 with obj false only closes the dialog; no toast is
                                    // shown and no result is set.
                                    if ((boolean) msg.obj) {
                                        toast(R.string.media_play_linkage_success);
                                        Intent intentResult = new Intent();
                                        Bundle bundle = new Bundle();
                                        // The same LinkageInfo that was submitted goes back to the
                                        // caller under linkage_info with RESULT_OK.
                                        bundle.putSerializable("linkage_info", linkageInfo);
                                        intentResult.putExtras(bundle);
                                        if (null != getActivity()) {
                                            getActivity().setResult(Activity.RESULT_OK, intentResult);
                                            getActivity().finish();
                                        }
                                    }
                                } else {  // failed, why=arg1
                                    Log.i("TAG", "Error Code:" + String.valueOf(msg.arg1));
                                    // Codes 11, 12, 8003 and 3009 show their ErrorCodes
                                    // description; any other code shows the generic failure text.
                                    if ((msg.arg1 == 11)
                                            || (msg.arg1 == 12)) {
                                        toast(ErrorCodes.getDescription(msg.arg1, getActivity()));
                                    } else if ((msg.arg1 == 8003)
                                            || (msg.arg1 == 3009)) {
                                        toast(ErrorCodes.getDescription(msg.arg1, getActivity()));
                                    } else {
                                        toast(R.string.media_play_linkage_failed);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void sendPtzCommand(Direction direction, PtzReqParams.Duration duration, boolean isStopped) {
        // The previous request's handler is cancelled and dropped, so at most one is kept. The new
        // handler does nothing with replies.
        if (ptzHandler != null) {
            ptzHandler.cancel();
            ptzHandler = null;
        }
        ptzHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
            }
        };
        // The statistics event is logged even when channelInfo is null and no request is sent.
        ProviderFactory.getStatisticsProvider().onEvent("A04_realPlay_PTZ", "A04_realPlay_PTZ");
        PtzReqParams paramsPTZ = new PtzReqParams(PtzReqParams.Operation.Move, PlayModuleUtils.toPtzDirection(direction));
        paramsPTZ.setDuration(duration);
        // This overwrites the operation given to the constructor, so isStopped alone decides
        // between Move and Stop.
        if (isStopped) {
            paramsPTZ.setOperation(PtzReqParams.Operation.Stop);
        } else {
            paramsPTZ.setOperation(PtzReqParams.Operation.Move);
        }

        if (null != channelInfo) {
            ProviderFactory.getChannelProvider().controlPtz(channelInfo.getUuid(), paramsPTZ, ptzHandler);
        }
    }

    private void initRudderListener() {
        rudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onDirectionChanged(Direction direction) {
                // A null direction after a move sends Stop for the remembered direction with Short
                // duration. A new direction sends a Long Move, and a repeat of the current
                // direction, or null while idle, sends nothing. For example, UP then LEFT then
                // release sends Move UP, Move LEFT, Stop LEFT, with no Stop between UP and LEFT.
                if (null == direction && null != LinkageVideoFragment.this.direction) {
                    sendPtzCommand(LinkageVideoFragment.this.direction, PtzReqParams.Duration.Short, true);
                    LinkageVideoFragment.this.direction = null;
                } else if (direction != LinkageVideoFragment.this.direction) {
                    LinkageVideoFragment.this.direction = direction;
                    sendPtzCommand(LinkageVideoFragment.this.direction, PtzReqParams.Duration.Long, false);
                }
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onDirectionSelected(Direction direction) {
                // A selection sends one Short Move and leaves the remembered direction unchanged.
                sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
            }
        });
    }

    private void updateRudderVisibility() {
        boolean hasPtzOrPt = MediaPlayFuncSupportUtils.hasPtzOrPt(channelInfo, deviceInfo);
        // INVISIBLE rather than GONE keeps the rudder's layout space.
        rudder.setVisibility(hasPtzOrPt ? View.VISIBLE : View.INVISIBLE);
    }

}
