/*
 * Runs a full-screen live preview of one or more camera channels in an LCVideoView and keeps a
 * title bar and a bottom toolbar in step with whichever window is selected. On activity creation
 * it starts the play controller, then turns the channel UUIDs from the fragment arguments into
 * stream sources. Player callbacks such as onPlayBegin, onWindowClosed, onPlayStopped and
 * onPlayerReset then load the cached channel and device into the channelInfo and deviceInfo fields
 * and enable or disable toolbar tools. Every play, resume or password request goes through
 * dispatchPlayerAction, which acts only when the play controller reports the network outcome.
 * Toolbar and title clicks are routed by label or id to the snapshot, record, talk, sound,
 * definition, share, settings and record-list handlers, and those handlers read the two cached
 * fields.
 */
package com.mm.android.playmodule.corridor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.DeviceCredentials;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlaySource;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.lorreno.videoview.playcontrol.SnapPicCommand;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.channel.OldChannelCacheProvider;
import com.mm.android.app.device.DeviceListProvider;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.liveplaybackmix.ShareGuidePopup;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.ChannelPresenter;
import com.mm.android.playmodule.password.GuideDialog;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.PlaybackView;
import com.mm.android.playmodule.playback2.TalkManager;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.ui.BottomToolBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.mm.android.playmodule.utils.PlayTimeKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as the password dialog listener, talk result callback, live view callback,
 * toolbar click listener and thumbnail click listener, so the page's UI and player events all
 * arrive here and share the same fields.
 */
public class CorridorLivePreviewFragment extends MediaPlayBaseFragment implements PasswordDialog.PasswordDialogListener, TalkManager.TalkResultCallback,LiveVideoView,BottomToolBar.ToolClickListener,ThumbImageView.ThumbClickListener{
    private BottomToolBar bottomToolBar;
    /**
     * Filled by initData from the arguments and read once by loadChannels; the order of entries is
     * the order in which channels are added to the video view.
     */
    private List<String> channelUuids;
    /**
     * Channel of the selected window. refreshWindowState sets it, and refreshWindowState or
     * onPlayerReset clears it. While it is null the settings, share and record-list handlers
     * return without acting.
     */
    private UniChannelInfo channelInfo;
    /**
     * Device of the selected window, kept in step with channelInfo. It is also read in onResume to
     * wake a dormant device and in toggleTalk to decide the talk mode.
     */
    private UniDeviceInfo deviceInfo;
    private ThumbImageView thumbImage;
    /**
     * Action codes passed to dispatchPlayerAction and matched in its callbacks. They only need to
     * differ from one another.
     */
    private final int actionPlay = 0x101;
    private final int actionResume = 0x102;
    private final int actionPlayLive = 0x103;
    private final int actionPromptPassword = 0x104;
    private final int actionPromptRtspAuth = 0x105;
    /**
     * Starts true. Only showTitleAndToolBar and hideTitleAndToolBar change it, and
     * refreshWindowState reads it to decide which of the two to call.
     */
    private boolean isControlsVisible = true;

    public CorridorLivePreviewFragment() {
    }

    /**
     * Id 2 opens device settings and id 3 opens the share/playback popup anchored on the
     * right-hand title icon. Id 0 goes to the base class, and any other id is ignored.
     */
    @Override
    public void onTitleClick(int id) {
        if (id == 0) {
            super.onTitleClick(id);
        } else if (id == 2) {
            openDeviceSettings();
        } else if (id == 3) {
            showPlaybackMixPopup();
        }
    }

    /**
     * Kept between clicks so the same popup can be reused; showPlaybackMixPopup rebuilds it only
     * when the review option changes.
     */
    private ShareGuidePopup playbackMixPopup;

    /**
     * 打开设备设置页
     */
    private void openDeviceSettings() {
        ProviderFactory.getStatisticsProvider().logEvent("E06_realPlay_deviceSettings", "E06_realPlay_deviceSettings");
        // Settings open only when the selected window holds a camera and a channel is cached.
        // Request code 513 makes onActivityResult refresh and replay the current page on return.
        int curWndId = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(curWndId)){
            return;
        }
        if (null == channelInfo){
            return;
        }
        ProviderFactory.getAppProvider().goDeviceSetting(getActivity(), Constants.ChildType.CHANNEL, channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), Constants.DeviceSettingType.DEV_SETTING, 513);
    }

    /**
     * 展示回放和分享的组合弹窗
     */
    private void showPlaybackMixPopup() {
        // The review entry in the popup follows the cloud packages guide switch: it is shown only
        // while that switch is enabled.
        boolean isReviewShow = true;
        if (!MediaPlayFuncSupportUtils.isCloudPackagesGuideEnabled()) {
            isReviewShow = false;
        }

        // A popup built with the other review setting is dismissed and replaced, so an existing
        // popup is reused only when its review flag already matches.
        if (playbackMixPopup == null || playbackMixPopup.isReviewShown() != isReviewShow) {
            if (playbackMixPopup != null) {
                playbackMixPopup.dismiss();
                playbackMixPopup = null;
            }
            playbackMixPopup = new ShareGuidePopup(getActivity());

        }
        // The listener is set on every show. It brings back the right-hand icon that is hidden
        // below while the popup is open.
        playbackMixPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTitleBar() != null){
                    getTitleBar().setVisibleRight2(View.VISIBLE);
                }
            }
        });
        playbackMixPopup.setReviewShown(isReviewShow);
        // The negative y offset of the title bar's height moves the popup up from the anchor's
        // bottom edge by that height.
        playbackMixPopup.showAsDropDown(getTitleBar().getTextViewRight2(), 0,  -getTitleBar().getHeight());
        getTitleBar().setVisibleRight2(View.INVISIBLE);
    }
    /**
     * Does nothing once the view is gone. The lock button on the window cover is shown for the
     * locked (RTSP auth) case and hidden otherwise, and then the encrypt dialog opens for that
     * window.
     */
    private void showPasswordPrompt(int windowId, int prompt, boolean isLocked) {
        if (!isViewAlive()) {
            return;
        }
        if (isLocked) {
            playPresenter.showLockButton(windowId);
        } else {
            playPresenter.hideLockButton(windowId);
        }
        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, windowId, isLocked, prompt);
    }

    /**
     * Decides how to restart a window that is not playing. An RTSP auth failure flag wins first.
     * Then an encrypted source with an empty password asks for the password. Otherwise the window
     * plays. For example, an encrypted source whose password is "" and whose RTSP flag is false
     * gets CAN_PLAY false and actionPromptPassword. The source must be a SecureInfo, because it is
     * cast without a check.
     */
    private void handlePlayFailure(int windowId, PlayerSource source) {
        int actionType;
        String localPwd = ((SecureInfo)source).getPassword();
        if (videoView.getBooleanProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED")) {
            videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
            actionType = actionPromptRtspAuth;
        } else if (TextUtils.isEmpty(localPwd) && ((SecureInfo)source).isEncrypt()) {
            videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
            actionType = actionPromptPassword;
        } else {
            videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
            actionType = actionPlayLive;
        }
        dispatchPlayerAction(actionType, windowId);
    }

    /**
     * The sound tool counts as having audio for recorded sources or when the channel and device
     * allow audio encoding. It is enabled only while no talk is open on the current page and
     * selected only while this window's sound is on. For example, a live channel with audio and an
     * open talk ends up disabled, and selected or not depending on the window's sound.
     */
    private void updateToolbarAudio(int windowId, UniChannelInfo channel, UniDeviceInfo device) {
        int hasAudio = 0;
        PlayerSource currentSource = videoView.getPlayerSource(windowId);
        if (currentSource instanceof RecordItem) {
            hasAudio = 1;
        } else if (MediaPlayFuncSupportUtils.isAudioEncodeEnabled(channel, device)) {
            hasAudio = 1;
        }
        boolean audioButtonEnabled = (hasAudio != 0) && !videoView.isCurPageTalkOpened();
        boolean audioButtonOn = (hasAudio != 0) && videoView.isSoundOpened(windowId);
        bottomToolBar.setToolSelected(audioButtonOn, "sound");
        bottomToolBar.setToolEnabled(audioButtonEnabled, "sound");
    }

    /**
     * Record state changes from non-selected windows are ignored here, because the toolbar shows
     * only the selected window.
     */
    private void updateRecordButtons(int windowId, boolean enabled, boolean recording) {
        if (windowId == videoView.getSelectedWinID()) {
            bottomToolBar.setToolEnabled(enabled, "record");
            bottomToolBar.setToolSelected(recording, "record");
        }
    }

    private void setTitleText(String title) {
        getTitleBar().setTitleTextCenter(title);
    }

    /**
     * With autoHide false nothing happens. showTitleAndToolBar is the caller that passes true,
     * asking for the auto-hide to be scheduled at once.
     */
    private void updatePlayerOverlay(boolean autoHide, boolean immediate) {
        if (autoHide) {
            PlayModuleUtils.scheduleAutoHide(getHandler(), immediate);
        }
    }

    /**
     * Enables or disables the capture, talk and record tools together. Their selected state is
     * left as it is.
     */
    private void setCaptureTalkRecord(boolean capture, boolean talk, boolean record) {
        bottomToolBar.setToolEnabled(capture, "capture");
        bottomToolBar.setToolEnabled(talk, "talk");
        bottomToolBar.setToolEnabled(record, "record");
    }

    /**
     * The first argument sets whether the live play tool is enabled and the second whether it is
     * selected. Passing a single value, as onPlayPaused does, leaves the selected state unchanged.
     */
    private void setLivePlayButtons(boolean... args) {
        if (args.length > 0) {
            bottomToolBar.setToolEnabled(args[0], "live_play");
        }

        if (args.length > 1) {
            bottomToolBar.setToolSelected(args[1], "live_play");
        }
    }

    /**
     * Builds one VideoStreamInfo per channel UUID and adds them all at once at the end. If either
     * cache provider is missing, the method returns and no channels are added, not even the ones
     * already built.
     */
    private void loadChannels() {
        List<VideoStreamInfo> playSources = new ArrayList<>();
        String lastDeviceSn = "";
        DeviceCredentials credentials = null;
        for (String channelUuid : channelUuids) {
            try {
                OldChannelCacheProvider channelProvider = ProviderFactory.getOldChannelCacheProvider();
                DeviceListProvider deviceProvider = ProviderFactory.getOldDeviceCacheProvider();
                if (null == channelProvider || null == deviceProvider) {
                    logError("ARoute Error!!!");
                    return;
                }
                UniChannelInfo channel = (UniChannelInfo) channelProvider.getChannel(channelUuid);
                UniDeviceInfo device = channel == null ? null : (UniDeviceInfo) deviceProvider.findDeviceEntry(channel.getDeviceUuid());
                // A channel whose channel or device is not cached is skipped, and the credential
                // chain is reset so the next channel builds its own credentials.
                if (null == channel || null == device) {
                    lastDeviceSn = "";
                    credentials = null;
                    continue;
                }
                // channels of the same multi-channel device share one set of credentials
                DeviceCredentials channelCredentials = credentials;
                // Credentials are reused only when this device is a multi-channel device with the
                // same serial number as the channel just before it. For example, UUIDs A1, A2 of
                // multi-device X and then B1 give A1 new credentials, A2 the same ones, and B1 new
                // ones; the order A1, B1, A2 gives A2 new credentials.
                if (!(device.isMultiDevice() && device.getSnCode().equals(lastDeviceSn))) {
                    channelCredentials = new DeviceCredentials(device.getSnCode(), channel.getEncrypt() == 1, channel.getDeviceSnCode());
                }
                playSources.add(new VideoStreamInfo(channelCredentials, channel.getIndex(), PlayModuleUtils.getTalkType(device.getBrand()), channel.getShareState(), device.getAbility()));
                // These two values are updated only after a successful add, so a channel that
                // throws below leaves the chain as it was for the next UUID.
                lastDeviceSn = device.getSnCode();
                credentials = channelCredentials;
            } catch (BusinessException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        videoView.addChannels(playSources);
    }

    /**
     * The thumbnail is placed by window position, or with a fixed value of 5 when the video view
     * is maximized.
     */
    private void updateThumbnail(String path, int windowId) {
        if (thumbImage != null){
            int maxWindowId = videoView.isMaximized() ? 5 : videoView.getWindowPosByWinID(windowId);
            thumbImage.loadThumbnail(path, videoView, maxWindowId);
        }


        // The long timeout is scheduled even when there is no thumbnail view. handleMessage2 hides
        // a visible thumbnail on message 8193.
        PlayModuleUtils.scheduleLongTimeout(getHandler());
    }

    /**
     * Runs the requested action only after the play controller's network check, and each network
     * outcome handles the actions differently. On continue, the password and auth prompts are not
     * opened. On mobile network, the play actions also show a toast. On an unusual network, only
     * actionPlay still resumes. Retry is skipped only for actionPromptPassword.
     */
    private void dispatchPlayerAction(int actionType, int windowId) {
        // Each call builds a new listener that captures actionType and windowId. Nothing is played
        // or prompted until the play controller invokes one of its callbacks.
        PlaybackView playController = (PlaybackView) getPlayController();
        playController.setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                // On Wi-Fi every action code is carried out, including both password prompts;
                // false asks for the video password and true for RTSP auth.
                switch (actionType) {
                    case actionPlay:
                        videoView.resumePlayer(windowId);
                        break;
                    case actionResume:
                        videoView.playCurPage();
                        break;
                    case actionPlayLive:
                        videoView.play(windowId);
                        break;
                    case actionPromptPassword:
                        askPassword(windowId, false);
                        break;
                    case actionPromptRtspAuth:
                        askPassword(windowId, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCellularPromptShow() {
                // Showing the cellular prompt re-runs the base class network check.
                checkNetworkState();
            }

            @Override
            public void onPromptDismissed() {
                CorridorLivePreviewFragment.this.onDialogDismissed();
            }

            @Override
            public void onCellularConfirmed() {
                switch (actionType) {
                    case actionPlay:
                        videoView.resumePlayer(windowId);
                        break;
                    case actionResume:
                        videoView.playCurPage();
                        break;
                    case actionPlayLive:
                        videoView.play(windowId);
                        break;
                    default:
                        break;
                }
                // Clears the static prompt flag on CameraCloseStateEvent once the user has
                // accepted playing on mobile data.
                CameraCloseStateEvent.isPromptShowing = false;
            }

            @Override
            public void onCellularPlay() {
                switch (actionType) {
                    case actionPlay:
                        videoView.resumePlayer(windowId);
                        showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case actionResume:
                        videoView.playCurPage();
                        showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case actionPlayLive:
                        videoView.play(windowId);
                        showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case actionPromptPassword:
                        askPassword(windowId, false);
                        break;
                    case actionPromptRtspAuth:
                        askPassword(windowId, true);
                        break;
                    default:
                        break;
                    }

            }

            @Override
            public void onNoNetwork() {
                // With no network, actionPlay still resumes and shows the mobile network tip;
                // every other action shows only the network-unusual toast.
                if (actionType == actionPlay){
                    videoView.resumePlayer(windowId);
                    showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                }else {
                    showToast(R.string.mobile_common_bec_common_network_unusual);
                }

            }

            @Override
            public void onCellularPromptShown() {
                if (actionType != actionPromptPassword){
                    PlaybackView playController = (PlaybackView) getPlayController();
                    playController.retryPlay(videoView);
                }
            }
        });
    }

    /**
     * Prompt value 0 is passed through to the encrypt dialog; isLocked selects the RTSP auth form.
     */
    private void askPassword(int windowId, boolean isLocked) {
        showPasswordPrompt(windowId, 0, isLocked);
    }

    /**
     * Logs the click before the double-click guard, so rapid repeat taps are still counted but do
     * not toggle. An open talk on the selected window is closed; otherwise a new talk is started.
     */
    private void toggleTalk() {
        ProviderFactory.getStatisticsProvider().logEvent("A11_realPlay_talk", "A11_realPlay_talk");
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        int currentWindow = videoView.getSelectedWinID();
        if (videoView.isTalkEnabled(currentWindow)) {
            videoView.closeTalk(currentWindow);
            videoView.resumeSound();
            // The sound tool is enabled again only when the channel and device support audio
            // encoding, matching updateToolbarAudio.
            if (MediaPlayFuncSupportUtils.isAudioEncodeEnabled(channelInfo, deviceInfo)) {
                bottomToolBar.setToolEnabled(true, "sound");
            }
            ((PlayWindowController) playPresenter).onTalkClosed(currentWindow);
            bottomToolBar.setToolSelected(false, "talk");
            bottomToolBar.setToolEnabled(true, "talk");
            String toastMessage = videoView.getResources().getString(R.string.play_module_video_close_talk);
            showToastWithIcon(toastMessage, R.drawable.play_module_toast_talk_off);
        } else {
            // Sound is closed before talk starts. The loading dialog stays up until onWindowTalkResult
            // hides it.
            showProgressDialog(R.layout.play_module_loading_dialog_layout);
            videoView.closeSound();
            TalkManager.getInstance().start(getActivity(), this, currentWindow);
            // The multi-device flag is false when no device is cached. The result arrives in
            // onWindowTalkResult, which dismisses the loading dialog.
            videoView.startTalk(currentWindow, deviceInfo != null && deviceInfo.isMultiDevice(), MediaPlayFuncSupportUtils.hasAudioTalkV1(channelInfo, deviceInfo), false);
        }
    }

    /**
     * Only the selected window updates the shared title bar and toolbar. Each call flips the
     * visibility of the controls, including the call made from onPlayBegin.
     */
    private void refreshWindowState(int windowId, boolean force) {
        if (windowId != videoView.getSelectedWinID()) {
            return;
        }

        if (isControlsVisible) {
            hideTitleAndToolBar();
        } else {
            showTitleAndToolBar();
        }

        // A window without a camera is handled like a reset, which clears the cached fields and
        // the title when the window is selected.
        if (!videoView.isCameraExist(windowId)) {
            onPlayerReset(windowId);
        } else {
            PlayerSource source = videoView.getPlayerSource(windowId);
            // Without a source the cached fields are cleared, and the title and toolbar keep their
            // previous state.
            if (source == null) {
                channelInfo = null;
                deviceInfo = null;
            } else {
                UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(windowId, "channelInfo");
                UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(windowId, "deviceInfo");
                channelInfo = channel;
                deviceInfo = device;
                // The title and toolbar are updated only when both window properties were stored;
                // if either is missing the fields are still overwritten, possibly with null.
                if (channel != null && device != null) {
                    setTitleText(channel.getName());
                    getTitleBar().setTitleEnabled(true, 2);
                    // Shared-from devices disable title item 3 and dim its icon to 0.3 alpha, the
                    // same alpha resetTitleState uses.
                    getTitleBar().setTitleEnabled(!device.isShareFrom(), 3);
                    getTitleBar().getTextViewRight2().setAlpha(device.isShareFrom() ? 0.3f : 1f);
                    boolean hasSave = MediaPlayFuncSupportUtils.hasRecordCapability(channel, device);
                    bottomToolBar.setToolEnabled(hasSave, "alarm_list");
                    // Stream type 0 shows the definition tool as selected; switchDefinition flips
                    // the type between 0 and 1.
                    bottomToolBar.setToolSelected(((VideoStreamInfo) source).getStreamType() == 0, "definition");
                    PlayState playState = videoView.getPlayState(windowId);
                    boolean hasTalk = MediaPlayFuncSupportUtils.canTalkOnChannel(channelInfo, deviceInfo);
                    boolean isSupportTalk = MediaPlayFuncSupportUtils.hasAudioTalk(channelInfo, deviceInfo);
                    bottomToolBar.setToolVisibility(isSupportTalk ? View.VISIBLE : View.GONE, "talk");
                    // While playing, setCaptureTalkRecord runs after the talk tool was set from
                    // isTalkEnabled, so hasTalk is the value the talk tool ends up with.
                    if (playState == PlayState.PLAYING) {
                        setLivePlayButtons(true, true);
                        bottomToolBar.setToolEnabled(true, "definition");
                        updateToolbarAudio(windowId, channel, device);
                        boolean isTalkEnabled = videoView.isTalkEnabled(windowId);
                        bottomToolBar.setToolEnabled(isTalkEnabled, "talk");
                        boolean isRecording = videoView.isRecording(windowId);
                        bottomToolBar.setToolSelected(isRecording, "record");
                        setCaptureTalkRecord(true, hasTalk, true);
                    } else {
                        setCaptureTalkRecord(false, false, false);
                        bottomToolBar.updateForStatus(259);
                        // While loading, the live play tool keeps its current state. In other
                        // non-playing states it is enabled only if the channel is online and is
                        // shown unselected.
                        if (playState != PlayState.LOADING) {
                            setLivePlayButtons(channel.isOnline(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs first, then ignores rapid repeat taps. The picture is saved under the selected window's
     * device serial number.
     */
    private void takeSnapshot() {
        ProviderFactory.getStatisticsProvider().logEvent("A06_realPlay_snapshot", "A06_realPlay_snapshot");
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        // The selected window's source must be a ShareInfo2, because it is cast without a check.
        snapshotToFile(((ShareInfo2) videoView.getPlayerSource(videoView.getSelectedWinID())).getDeviceSn());
    }

    /**
     * Record file paths are built from the selected window's device serial number and the fixed
     * "LCORRIDOR" and "L" parts. The source is cast to ShareInfo2 without a check. The start and
     * stop are then reported through onRecordStateChanged.
     */
    private void toggleRecording() {
        ProviderFactory.getStatisticsProvider().logEvent("A05_realPlay_record", "A05_realPlay_record");
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        int currentWindow = videoView.getSelectedWinID();
        ShareInfo2 shareInfo = (ShareInfo2) videoView.getPlayerSource(currentWindow);
        String[] recordFiles = LocalFileManager.buildRecordPaths(shareInfo.getDeviceSn(), "LCORRIDOR", "L");
        startRecording(recordFiles);
    }

    /**
     * Marks the controls as visible, asks for an immediate auto-hide schedule, and moves the
     * selected window's cover progress down by the title bar's height.
     */
    private void showTitleAndToolBar() {
        isControlsVisible = true;
        bottomToolBar.setVisibility(View.VISIBLE);
        getTitleBar().setVisibility(View.VISIBLE);
        updatePlayerOverlay(true, true);
        playPresenter.setCoverProgress(videoView.getSelectedWinID(), getTitleBar().getHeight());
    }

    /**
     * Counterpart of showTitleAndToolBar; the cover progress offset goes back to 0 because the
     * title bar is gone.
     */
    private void hideTitleAndToolBar() {
        isControlsVisible = false;
        getTitleBar().setVisibility(View.GONE);
        bottomToolBar.setVisibility(View.GONE);
        playPresenter.setCoverProgress(videoView.getSelectedWinID(), 0);

    }

    /**
     * Disables title items 2 and 3, dims the share icon and clears the title, as for a window with
     * no channel.
     */
    private void resetTitleState() {
        getTitleBar().setTitleEnabled(false, 2);
        getTitleBar().setTitleEnabled(false, 3);
        getTitleBar().getTextViewRight2().setAlpha(0.3f);
        setTitleText("");
    }

    /**
     * Needs a cached channel. Request code 513 makes onActivityResult refresh and replay the
     * current page when the share screen returns.
     */
    private void shareDevice() {
        if (channelInfo == null) {
            return;
        }
        ProviderFactory.getStatisticsProvider().logEvent("A13_realPlay_device_share", "A13_realPlay_device_share");
        Bundle bundle = new Bundle();
        bundle.putString("device_id", channelInfo.getDeviceSnCode());
        bundle.putString("channel_id", String.valueOf(channelInfo.getIndex()));
        bundle.putInt("request_code", 513);
        ProviderFactory.getAppProvider().goShare(getActivity(), bundle);
    }

    /**
     * The double-click guard runs before logging here, unlike the toolbar handlers above. All
     * three of channel, device and activity must be present.
     */
    private void openAlarmRecords() {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        ProviderFactory.getStatisticsProvider().logEvent("E02_realPlay_alarmRecord", "E02_realPlay_alarmRecord");
        if (channelInfo == null || deviceInfo == null || getActivity() == null) {
            return;
        }

        // Local copies shadow the fields, so the rest of the method reads one consistent pair even
        // if a callback changes the fields.
        UniDeviceInfo deviceInfo = this.deviceInfo;
        UniChannelInfo channelInfo = this.channelInfo;
        // 是否显示引导开启页面
        boolean mIsBoot = false;
        // The guide flag is set only for devices with the CloudStorage ability whose channel cloud
        // storage state is NoneOpen or Fail.
        if (deviceInfo.hasAbility("CloudStorage")) {
            if (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen ||
                    channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail) {
                mIsBoot = true;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
        bundle.putString("CHANNEL_INDEX", String.valueOf(channelInfo.getIndex()));
        // 是否具有本地存储权限
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32));
        // Platform devices always send false for both playback and cloud record management,
        // whatever the share masks say.
        if (MediaPlayFuncSupportUtils.isPlatformDevice(deviceInfo)) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            // 是否有回放权限，即视频权限
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8));
            // 是否有云录像管理权限
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64));
        }
        // 默认的日历
        Calendar curTime = (Calendar) Calendar.getInstance().clone();
        bundle.putSerializable("calendar", curTime);
        bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
        bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", deviceInfo.hasAbility("HeaderDetect"));
        bundle.putBoolean("issharefrom", channelInfo.isShare());
        bundle.putBoolean("cloud_storage_not_open", mIsBoot);
        // onPlayBegin stores PublicCloud under this key for video stream windows, so such windows
        // open the cloud list by default. A window without the property gives null, which compares
        // false.
        RecordInfo.RecordType defaultShowType = (RecordInfo.RecordType) videoView.getSerializableProperty(videoView
                .getSelectedWinID(),RecordInfo.RecordType.class.getSimpleName());
        bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", defaultShowType ==
                RecordInfo.RecordType.PublicCloud);
        // Request code 514 makes onActivityResult refresh and replay the current page on return.
        bundle.putInt("request_code", 514);
        ARouter.getInstance().build("/playModule/activity/RecordManagerActivity")
                .with(bundle)
                .navigation(getActivity(),bundle.getInt("request_code"));
    }

    /**
     * Only video stream sources can switch; any other source or none returns at once.
     */
    private void switchDefinition() {
        ProviderFactory.getStatisticsProvider().logEvent("A08_realPlay_stream_switch", "A08_realPlay_stream_switch");
        int windowId = videoView.getSelectedWinID();
        PlayerSource src = videoView.getPlayerSource(windowId);
        if (null == src || !(src instanceof VideoStreamInfo))return;
                VideoStreamInfo source = (VideoStreamInfo) videoView.getPlayerSource(windowId);
        // Math.abs(type - 1) maps 0 to 1 and 1 to 0; a type of 2 would become 1.
        source.setStreamType( Math.abs( source.getStreamType() - 1));
        bottomToolBar.setToolSelected(source.getStreamType() == 0, "definition");
        PlayState playstate = videoView.getPlayState(windowId);
        // Only a playing or loading window is restarted so the new stream type takes effect; a
        // stopped window keeps the new type for its next play.
        if (playstate == PlayState.PLAYING || playstate == PlayState.LOADING) {
            videoView.stopPlayer(windowId);
            videoView.play(windowId);
        }
    }

    /**
     * Sound is switched for the selected window only. This method does not change the sound tool's
     * selected state.
     */
    private void toggleSound() {
        ProviderFactory.getStatisticsProvider().logEvent("A07_realPlay_soundSwitch", "A07_realPlay_soundSwitch");

        int windowId = videoView.getSelectedWinID();
        if (videoView.isSoundOpened(windowId)) {
            videoView.closeWindowSound(windowId);
        } else {
            videoView.openWindowSound(windowId);
        }

    }

    /**
     * Always returns true, so handleBack reports the back press as handled even when no activity
     * is attached.
     */
    private boolean finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Only empty windows and video stream sources react. The stop-by-user flag is cleared before
     * playing through the network check.
     */
    @Override
    public void onPlayClick(int windowId) {
        PlayerSource source = videoView.getPlayerSource(windowId);
        if (null == source || source instanceof VideoStreamInfo){
            videoView.putBooleanProperty(windowId, "lc.player.property.STOP_BY_USER", false);
            dispatchPlayerAction(actionPlayLive, windowId);
        }
    }

    /**
     * The lock button opens the video password prompt and the auth button the RTSP prompt, both
     * only after the network check.
     */
    @Override
    public void onLockClick(int windowId) {
        dispatchPlayerAction(actionPromptPassword, windowId);
    }

    @Override
    public void onAuthClick(int windowId) {
        dispatchPlayerAction(actionPromptRtspAuth, windowId);
    }

    /**
     * Replay is ignored for a window that has no camera.
     */
    @Override
    public void onReplayClick(int windowId) {
        if (videoView.isCameraExist(windowId)){
            dispatchPlayerAction(actionPlayLive, windowId);
        }
    }

    /**
     * The cover's offline Help and camera-closed buttons: the play controller acts on their tags.
     */
    @Override
    public void onTagClick(int windowId, String tag) {
        ((PlaybackView) getPlayController()).startPlay(videoView, windowId, getHandler(), (UniChannelInfo) videoView.getSerializableProperty(windowId, "channelInfo"), tag);
    }

    /**
     * Passes true to the local file page only when the window id is 101.
     */
    @Override
    public void onThumbClick(int windowId) {
        ProviderFactory.getAppProvider().goLocalFile(101 == windowId);
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_corridor_live_preview_layout, null);
    }

    /**
     * Auto play is off and the player is full screen. In this fragment play starts from onResume's
     * actionResume or from the play and replay clicks.
     */
    @Override
    protected CoverViewAdapter createPresenter(LCVideoView playView) {
        return new PlayWindowController(playView, this, this,
                new PlayerConfig.Builder()
                        .setAutoPlay(false)
                        .setFullScreen(true)
                        .setActivity(getActivity())
                        .build());
    }

    /**
     * A tap on the selected window shows or hides the controls and reloads the cached channel and
     * device; taps on other windows are ignored there.
     */
    @Override
    public void onWindowTap(int windowId, float startX, float startY) {
        refreshWindowState(windowId, true);
    }

    /**
     * The channel and device are read from the window's stored properties rather than the fields,
     * so the password applies to the window it was asked for; if either is missing the input is
     * dropped.
     */
    @Override
    public void onUnlockPassword(int windowId, String password) {
        ProviderFactory.getStatisticsProvider().logEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(windowId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(windowId, "deviceInfo");
        if (channelInfo == null || deviceInfo == null) return;
        PlaybackView playController = (PlaybackView) getPlayController();
        playController.verifyPassword(videoView, windowId, deviceInfo, channelInfo, password);
    }

    @Override
    public void onPlayError(int windowId, String message, int category) {
        PlayModuleUtils.dismissEncryptDialog(getActivity(), windowId);
    }

    /**
     * For video stream sources, a key error clears the stored password while an RTSP auth failure
     * keeps it. In both cases the cover goes back to the channel's background image, or null when
     * no channel is stored.
     */
    @Override
    public void onKeyMismatch(int windowId, boolean isRTSPAuthFailed) {
        PlayerSource player2 = videoView.getPlayerSource(windowId);
        if (player2 instanceof VideoStreamInfo) {
            if (!isRTSPAuthFailed) {
                ((SecureInfo) player2).setPassword("");
            }
            UniChannelInfo channelInfo = (UniChannelInfo)videoView.getSerializableProperty(windowId,"channelInfo");
            playPresenter.setCoverUrl(windowId,channelInfo == null ? null : channelInfo.getBackgroudImgURL());
        }

        // The two failure flags are set as opposites and play is blocked. handlePlayFailure checks
        // the RTSP flag on the next live play click to pick the auth prompt.
        videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        videoView.putBooleanProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", isRTSPAuthFailed);
        videoView.putBooleanProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", !isRTSPAuthFailed);
        // The error is shown only inside a password dialog that is already visible for this same
        // window; no dialog is opened here.
        PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
        if (dialog != null && dialog.isVisible() && windowId == dialog.getWinId()) {
            PlayModuleUtils.showEncryptDialogError(getActivity(), windowId, isRTSPAuthFailed);
        }
    }

    /**
     * Reacts only to DEVICE_LIST_CHANGED with extras whose msg_type matches offline or
     * offlineNotify, ignoring case. Each window on the current page whose stream source has that
     * serial number is stopped, gets an empty cover and is marked offline.
     */
    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction()) && intent.getExtras() != null
                && (UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras().getString("msg_type"))
                 || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(intent.getExtras().getString("msg_type")))) {
            String deviceId = intent.getStringExtra("sncode");
            for (int i = 0; i < videoView.getCurPageCellCount(); i++) {
                PlayerSource player2 = videoView.getPlayerSource(i);
                if (player2 != null && player2 instanceof VideoStreamInfo) {
                    if (((ShareInfo2) player2).getDeviceSn().equals(deviceId)) {
                        videoView.stopPlayer(i);
                        playPresenter.updateCover(i, null, 0);
                        videoView.putBooleanProperty(i, "lc.player.property.PROPERTY_CHANNEL_ONLINE", false);
                        PlayWindowController controller = (PlayWindowController)playPresenter;
                        controller.onDeviceOffline(i);
                    }
                }
            }
        }

    }

    /**
     * Message 8192 hides the title bar and toolbar; message 8193 hides the thumbnail only when it
     * is visible.
     */
    @Override
    public void handleMessage2(Message msg) {
        switch (msg.what) {
            case 8192:
                hideTitleAndToolBar();
                break;
            case 8193:
                if (null != thumbImage && thumbImage.isThumbVisible()){
                    thumbImage.hide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The thumbnail starts hidden and appears only after a snapshot or recording supplies a path.
     */
    @Override
    protected void setupViews(View root) {
        bottomToolBar = (BottomToolBar) root.findViewById(R.id.bottom_tool_bar);
        thumbImage = (ThumbImageView) root.findViewById(R.id.iv_thumb_img);
        thumbImage.hide();
        thumbImage.setThumbImageOnClickListener(this);
        bottomToolBar.setListener(this);
    }

    /**
     * The first call passes autoHide false, so it has no effect.
     */
    @Override
    public void onToolClick(View v, String label) {
        updatePlayerOverlay(false, true);
        if (TextUtils.equals("live_play", label)) {
            int windowId = videoView.getSelectedWinID();
            PlayState state = videoView.getPlayState(windowId);
            // Live play acts as a toggle: a playing window is stopped, and any other state clears
            // the stop-by-user flag and picks play or a password prompt through handlePlayFailure.
            if (state == PlayState.PLAYING) {
                videoView.stopWindowPlayer(windowId);
            } else {
                videoView.putBooleanProperty(windowId, "lc.player.property.STOP_BY_USER", false);
                handlePlayFailure(windowId, videoView.getPlayerSource(windowId));
            }
        } else if (TextUtils.equals("definition", label)) {
            switchDefinition();
        }else if (TextUtils.equals("sound", label)) {
            toggleSound();
        } else if (TextUtils.equals("capture", label)) {
            takeSnapshot();
        } else if (TextUtils.equals("talk", label)) {
            // Talk needs the RECORD_AUDIO permission; toggleTalk runs only inside the callback of
            // the permission request.
            baseHelper.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, new BaseCallback() {
                @Override
                public void onCallback() {
                    toggleTalk();
                }
            });
        } else if (TextUtils.equals("record", label)) {
            //录像
            toggleRecording();
        } else if (TextUtils.equals("more_action", label)) {
            // The more-actions tool only opens or closes the toolbar's right-hand layout.
            bottomToolBar.toggleRightLayout();
        } else if (TextUtils.equals("alarm_list", label)) {
            openAlarmRecords();
        }
    }

    @Override
    protected void setupTitle(CommonTitle title) {
        super.setupTitle(title);
        // Sets the back icon, the settings icon and the live preview title. The share icon set
        // below is the title item that showPlaybackMixPopup anchors to and hides.
        title.initView(R.drawable.play_module_nav_icon_back_white,
                R.drawable.play_module_nav_icon_settings_white,
                R.string.play_module_media_play_live_preview_title);
        title.setIconRight2(R.drawable.play_module_nav_icon_share_nor_white);
        title.setTextColorCenter(R.color.play_module_bg_color_white);//white
        title.setBackgroundResource(R.drawable.play_module_background_mask_title);

        title.setVisibleBottom(View.GONE);
    }

    @Override
    protected void setupVideoView(LCVideoView videoView) {
        PlaybackView mediaPlayController = (PlaybackView)getPlayController();
        // Registers this fragment as the view for the play controller's status callbacks; both
        // flags are passed as true.
        mediaPlayController.setPlaybackStatus(videoView, this, true, true);
    }

    @Override
    protected void onDeviceChanged(String sncode) {
        PlaybackView playController = (PlaybackView)getPlayController();
        // A changed device serial number is handed to the play controller together with the video
        // view.
        playController.setVideoUrl(videoView, sncode);
    }

    @Override
    protected void onNetworkConnected(String sncode, String channelUuid) {
        PlaybackView playController = (PlaybackView)getPlayController();
        // When the network comes back, the play controller reloads the channels of the video view,
        // with false passed as its flag.
        playController.reloadChannels(videoView, false);
    }

    @Override
    protected CommonTitle createTitleBar(View root) {
        return (CommonTitle) root.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView createVideoView(View root) {
        return (LCVideoView)root.findViewById(R.id.video_view);
    }

    @Override
    public void onRecordStateChanged(int windowId) {
        // Cover progress offset used when the title bar is hidden.
        final int fullPos = 0;
        if (videoView.isRecording(windowId)) {
            updateRecordButtons(windowId, true, true);
            String recordStartStr = videoView.getResources().getString(R.string.play_module_video_media_start_record);
            showToastWithIcon(recordStartStr, R.drawable.play_module_menu_record_hor_normal);
            // The start time is stored on the window so that the rename at stop can use it.
            videoView.putSerializableProperty(windowId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", Long.valueOf(System.currentTimeMillis()));
            // The progress sits below the title bar when it is shown and at the top otherwise,
            // matching showTitleAndToolBar and hideTitleAndToolBar.
            playPresenter.setCoverProgress(videoView.getSelectedWinID(),getTitleBar().isShown() ? getTitleBar().getHeight() : fullPos);
        } else {
            updateRecordButtons(windowId, true, false);
            Long startTime = (Long) videoView.getSerializableProperty(windowId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            showBriefDialog();
            String localPath = videoView.getStringProperty(windowId, "lc.player.property.PLAYER_RECORD_PATH");
            // Without a stored start time the current time is used. Element 1 of the result is the
            // path used for the thumbnail, which is skipped when empty.
            String[] fileDesc = renameRecordFile(startTime == null ? System.currentTimeMillis() : startTime.longValue(), localPath);
            if (!TextUtils.isEmpty(fileDesc[1])) {
                updateThumbnail(fileDesc[1], windowId);
            }
        }
    }

    @Override
    public void onPageDirectionChanged(int windowId) {
        if (windowId == videoView.getSelectedWinID()) {
            bottomToolBar.setToolSelected(videoView.isSoundOpened(windowId), "sound");
        }
    }

    /**
     * The brief dialog is shown for a snapshot from any window. The thumbnail, the capture helper
     * playback and the media scan happen only for the selected window with a non-empty image path.
     */
    @Override
    public void onSnapSuccess(int windowId) {
        showBriefDialog();
        if (windowId == videoView.getSelectedWinID()) {
            String imagePath = videoView
                    .getStringProperty(windowId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            if (!TextUtils.isEmpty(imagePath)) {
                updateThumbnail(imagePath, windowId);
                getCaptureHelper().play(0, 0);
                // Asks Android's media scanner to index the new image so it appears in the
                // device's media store.
                MediaScannerConnection.scanFile(getActivity(), new String[]{imagePath}, null, null);
            }
        }
    }

    @Override
    public void onRecordFailed(int windowId) {
        // Failure toasts are shown only for the selected window, like onCaptureFailed below.
        if (windowId == videoView.getSelectedWinID()) {
            showToastWithIcon(videoView.getResources().getString(R.string.play_module_media_play_record_failed),
                    R.drawable.play_module_toast_failed_icon);
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // This action is the one onReceiveBroadcast checks for.
        intentFilter.addAction("DEVICE_LIST_CHANGED");
        return intentFilter;
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    @Override
    public void onCaptureFailed(int windowId) {
        if (windowId == videoView.getSelectedWinID()) {
            showToast(R.string.play_module_media_play_capture_failed);
        }
    }

    /**
     * Recording and talk are stopped for the stopped window even when it is not selected; only the
     * toolbar update is limited to the selected window.
     */
    @Override
    public void onPlayStopped(int windowId) {
        dismissProgressDialog();
        if (videoView.isRecording(windowId)) {
            videoView.stopRecord(windowId);
        }

        if (videoView.isTalkEnabled(windowId)) {
            videoView.closeTalk(windowId);
            videoView.resumeSound();
        }

        if (windowId == videoView.getSelectedWinID()) {
            setLivePlayButtons(true, false);
            setCaptureTalkRecord(false, false, false);
            bottomToolBar.updateForStatus(259);
        }

    }

    @Override
    public boolean handleBack() {
        boolean ret;
        // An open encrypt dialog takes the back press first and the page stays; otherwise the
        // activity finishes.
        if (PlayModuleUtils.isEncryptDialogVisible(getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            ret = true;
        } else {
            ret = finishActivity();
        }
        return ret;
    }

    /**
     * Any open password dialog for the window is closed first. The source is cast to both
     * SecureInfo and ShareInfo2 without a check. The key error flag is cleared if set.
     */
    @Override
    public void onWindowClosed(int windowId) {
        PlayModuleUtils.dismissEncryptDialog(getActivity(), windowId);
        PlayerSource src = videoView.getPlayerSource(windowId);
        if (src != null) {
            String key = ((SecureInfo) src).getPassword();
            String sn = ((ShareInfo2) src).getDeviceSn();
            if (videoView.getBooleanProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR")) {
                videoView.putBooleanProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", false);
            }
            if (src instanceof VideoStreamInfo) {
                // A cover snapshot is taken only when the function provider asks for one for this
                // device and channel. On success a REFRESH_COVER DeviceEvent carrying the device
                // id and channel id is posted on the default EventBus; failure does nothing.
                if (ProviderFactory.getFuncControlProvider().needSnapCover(sn, String.valueOf(((ShareInfo2) src).getChannelId()))) {
                    String snapPath  = ProviderFactory.getAppProvider().getSnapPath(sn, ((ShareInfo2) src).getChannelId());
                    videoView.snapPic(windowId, new PlaySource(snapPath, false, new SnapPicCommand.SnapCallback() {
                        @Override
                        public void onSnapFailed(int windowId) {

                        }

                        @Override
                        public void onSnapSuccess(int windowId, String fileName) {
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", sn);
                            bundle.putString("channel_id", "" + ((ShareInfo2) src).getChannelId());
                            DeviceEvent deviceEvent = new DeviceEvent(DeviceEvent.REFRESH_COVER);
                            deviceEvent.setBundle(bundle);
                            EventBus.getDefault().post(deviceEvent);
                        }
                    }));
                }
                // The password is saved only when it is non-empty and differs from the device
                // serial number.
                if (!TextUtils.isEmpty(key)
                        && !key.equals(sn)) {
                    ProviderFactory.getDeviceProvider().savePassword(sn, key);
                }
                // For the selected window with a cached channel and device, the toolbar is set up
                // as for a playing stream: definition and capture enabled, talk and record
                // unselected, and live play enabled and selected.
                if (windowId == videoView.getSelectedWinID()) {
                    if (channelInfo != null && deviceInfo != null) {
                        bottomToolBar.setToolSelected(((VideoStreamInfo) src).getStreamType() == 0, "definition");
                        updateToolbarAudio(windowId, channelInfo, deviceInfo);
                        boolean canTalk = MediaPlayFuncSupportUtils.canTalkOnChannel(channelInfo, deviceInfo);
                        bottomToolBar.setToolEnabled(true, "definition");
                        setCaptureTalkRecord(true, canTalk, true);
                        bottomToolBar.setToolSelected(false, "talk");
                        bottomToolBar.setToolSelected(false, "record");
                        setLivePlayButtons(true, true);
                    }
                }
            }
        }

    }

    /**
     * A single CHANNEL_UUID takes precedence over CHANNEL_UUID_ARRAY. With neither present, the
     * list stays empty and loadChannels adds no channels.
     */
    @Override
    protected void initData() {
        channelUuids = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CHANNEL_UUID")) {
                channelUuids.add(bundle.getString("CHANNEL_UUID"));
            } else if (bundle.containsKey("CHANNEL_UUID_ARRAY")) {
                channelUuids.addAll(bundle.getStringArrayList("CHANNEL_UUID_ARRAY"));
            }
        }
    }

    @Override
    protected BasePresenter createPlayController() {
        // Every getPlayController() call in this fragment casts the result to PlaybackView. The
        // class's simple name is passed to the presenter.
        return new ChannelPresenter(this, getClass().getSimpleName());
    }

    /**
     * The play controller is started before loadChannels adds the channels. The guide dialog is shown
     * while the preference stored under its key is false, and the same key is passed to the
     * dialog.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The network is checked before the controls are shown and before any channel is added.
        checkNetworkState();
        showTitleAndToolBar();
        PlaybackView playController = (PlaybackView) getPlayController();
        playController.start();
        loadChannels();
        boolean isMoreGuideDone = PreferenceStore.getInstance(ProviderFactory.getAppProvider()
                .getAppContext()).getBoolean("media_play_corridor_mode_more_action");
        if (!isMoreGuideDone) {
            GuideDialog d = new GuideDialog.Builder().setGravity(Gravity.BOTTOM | Gravity.RIGHT).setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setImageResource(R.mipmap.play_module_guide_more)
                    .setKey("media_play_corridor_mode_more_action")
                    .build();
            d.show(getFragmentManager(), d.getClass().getName());
        }

    }

    /**
     * The result code is ignored: returning from settings, share (513) or the record list (514)
     * always refreshes and replays the current page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 513 || requestCode == 514) {
            // 设备设置/分享页面 或 录像管理页面
           videoView.refreshCurPagePlayersAndPlay();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes any password dialog and stops the shared TalkManager before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        TalkManager.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Stops every player on the current page and closes the default dialog, with play-time marks
     * logged before and after.
     */
    @Override
    public void onPause() {
        PlayTimeKeys.logPlayTime("fragment_on_pause_begin_time");
        videoView.stopCurPage();
        DialogUtils.dismissDefaultDialog(getActivity());
        super.onPause();
        PlayTimeKeys.logPlayTime("fragment_on_pause_end_time");
    }

    /**
     * A device with the Dormant ability is woken first. The current page is resumed through the
     * network check only when it reports that it needs to play; actionResume plays the whole page,
     * so the window id only satisfies the signature.
     */
    @Override
    public void onResume() {
        if (null != deviceInfo && deviceInfo.hasAbility("Dormant")){
            ProviderFactory.getDeviceProvider().wakeUpDevice(deviceInfo.getSnCode(), null);
        }
        int windowId = videoView.getSelectedWinID();
        if (videoView.isCurPageNeedToPlay()) {
            dispatchPlayerAction(actionResume, windowId);
        }
        super.onResume();
    }

    /**
     * Delivered on the main thread by EventBus. "share_device" opens sharing and "review_record"
     * opens the record list; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFunc(ShareEvent shareEvent) {
        if ("share_device".equals(shareEvent.action)) {
            shareDevice();
        } else if ("review_record".equals(shareEvent.action)) {
            openAlarmRecords();
        }
    }

    /**
     * Ignored once the view is gone. The loading dialog from toggleTalk is closed, and the
     * window's own stored channel and device are used instead of the fields.
     */
    @Override
    public void onWindowTalkResult(int windowId, String deviceState, int talkResult) {
        if (!isViewAlive()) {
            return;
        }
        dismissProgressDialog();
        UniChannelInfo channelInfo = (UniChannelInfo) videoView
                .getSerializableProperty(windowId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView
                .getSerializableProperty(windowId, "deviceInfo");

        // Only these two state and result pairs count as success. Even then, a window that is no
        // longer playing is treated as failed: the talk is closed, but sound is not resumed on
        // this path.
        if ((TextUtils.equals(deviceState, "4") && talkResult == 0) ||
                (TextUtils.equals(deviceState, "0") && talkResult == 3)) {
            PlayState playState = videoView.getPlayState(windowId);
            if (playState != PlayState.PLAYING) {
                showToast(R.string.play_module_video_preview_talk_failed);
                videoView.closeTalk(windowId);
                PlayWindowController controller = (PlayWindowController) playPresenter;
                controller.onTalkClosed(windowId);
                int currentWindow = videoView.getSelectedWinID();
                if (windowId == currentWindow) {
                    bottomToolBar.setToolSelected(false, "talk");
                    bottomToolBar.setToolEnabled(true, "talk");
                }
            } else {
                PlayWindowController controller = (PlayWindowController) playPresenter;
                // The controller is told whether the current talk stream mode is 0. The toolbar
                // and audio sampling are switched only for the selected video stream window.
                controller.onTalkOpened(windowId, LCSDK_Talk.getCurStreamMode() == 0);
                String toastMessage = videoView.getResources().getString(R.string.play_module_video_open_talk_success);
                showToastWithIcon(toastMessage, R.drawable.play_module_toast_talk_on);
                int currentWindow = videoView.getSelectedWinID();
                PlayerSource source = videoView.getPlayerSource(windowId);
                if (windowId == currentWindow && (source instanceof VideoStreamInfo)) {
                    boolean hasTalkV1 = MediaPlayFuncSupportUtils.hasAudioTalkV1(channelInfo, deviceInfo);
                    videoView.setTalkState(windowId, hasTalkV1, true);
                    bottomToolBar.setToolEnabled(false, "sound");
                    bottomToolBar.setToolSelected(true, "talk");
                    bottomToolBar.setToolEnabled(true, "talk");
                    LCSDK_Talk.playSound();
                    LCSDK_Talk.startSampleAudio();
                }
            }
        } else {
            // Any other pair is a failure: talk is closed and sound resumed. For the selected
            // window, the sound tool comes back only while playing with audio encoding allowed,
            // and talk is enabled again and unselected.
            showToast(R.string.play_module_video_preview_talk_failed);
            videoView.closeTalk(windowId);
            videoView.resumeSound();
            PlayWindowController controller = (PlayWindowController) playPresenter;
            controller.onTalkClosed(windowId);
            int currentWindow = videoView.getSelectedWinID();
            if (windowId == currentWindow) {
                PlayState playState = videoView.getPlayState(windowId);
                if (playState == PlayState.PLAYING
                        && MediaPlayFuncSupportUtils.isAudioEncodeEnabled(channelInfo, deviceInfo)
                        ) {
                    bottomToolBar.setToolEnabled(true, "sound");
                }
                bottomToolBar.setToolEnabled(true, "talk");
                bottomToolBar.setToolSelected(false, "talk");
            }
        }
    }

    @Override
    public void onPlayBegin(int windowId) {
        // Rebuilds the channel UUID from the source's serial number, channel id and share state to
        // look up the cached channel and device. Play begin does not change anything when either
        // is missing or the source is not a video stream.
        final PlayerSource source = videoView.getPlayerSource(windowId);
        if (source != null) {
            try {
                String channelUuid = DeviceUtils.buildIndexedUuid(((ShareInfo2) source).getDeviceSn(),
                        "" + ((ShareInfo2) source).getChannelId(), ((ShareInfo2) source).getShareState());
                UniChannelInfo channel = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(channelUuid);
                if (channel != null) {
                    UniDeviceInfo device = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().findDeviceEntry(
                            channel.getDeviceUuid());
                    if (device != null && source instanceof VideoStreamInfo) {
                        // The stored PublicCloud type is what openAlarmRecords reads to open the
                        // cloud list by default.
                        videoView.putSerializableProperty(windowId, RecordInfo.RecordType.class.getSimpleName(),
                                RecordInfo.RecordType.PublicCloud);
                        PlaybackView playbackView = (PlaybackView) getPlayController();
                        playbackView.onChannelSelected(channel, device, videoView);
                        if (windowId == videoView.getSelectedWinID()) {
                            // Only the selected window reloads the fields and the toolbar; as
                            // described on refreshWindowState, this also flips the controls'
                            // visibility.
                            refreshWindowState(windowId, false);
                        }
                    }
                }
            } catch (BusinessException e) {
                playPresenter.setCoverState(windowId, R.drawable.play_module_common_defaultcover_full);
                if (windowId == videoView.getSelectedWinID()) {
                    setTitleText("");
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * A channel was added to the window: it is bound to its cached channel and device as on play
     * begin, which records whether it is online and may play, so that the page plays on resume.
     */
    @Override
    public void onStreamStarted(int windowId) {
        onPlayBegin(windowId);
    }

    /**
     * For the selected window, the live play tool is disabled while its selected state is kept,
     * and capture, talk and record are disabled.
     */
    @Override
    public void onPlayPaused(int windowId) {
        if (windowId == videoView.getSelectedWinID()) {
            bottomToolBar.updateForStatus(258);
            setLivePlayButtons(false);
            setCaptureTalkRecord(false, false, false);
        }
    }

    /**
     * For the selected window, the cached fields and title are cleared and every tool is disabled,
     * except more_action, which stays enabled so the toolbar's right-hand layout can still be
     * toggled.
     */
    @Override
    public void onPlayerReset(int windowId) {
        if (windowId == videoView.getSelectedWinID()) {
            channelInfo = null;
            deviceInfo = null;
            resetTitleState();
            setLivePlayButtons(false, false);
            bottomToolBar.updateForStatus(257);
            setCaptureTalkRecord(false, false, false);
            bottomToolBar.setToolEnabled(true, "more_action");
        }
    }
}
