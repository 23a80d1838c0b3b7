/*
 * Drives a multi-window video view for live streams and for recorded playback, where a window's
 * source is either a device-local DevRecordCamera or a cloud RecordItem. Play requests from
 * setPlayState, startPlayDevice, setSelectedIndexes and onPageStateChanged do not play directly.
 * Each installs a NetworkPromptCallback through setPlaybackListener, and the callback for the
 * current network decides what runs. Per-window state lives in string-keyed properties on the
 * LCVideoView, such as "channelInfo", "deviceInfo", "PLAY_NEXT_RECORD" and
 * "lc.player.property.CAN_PLAY", which these methods write and read. Window overlays go through
 * the PlayWindowController returned by the view's getPlaybackParams. Once onResumePlayback clears
 * playView, every method that checks playView returns early.
 */
package com.mm.android.playmodule.liveview;


import com.mm.android.playmodule.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.DeviceCredentials;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.channel.OldChannelCacheProvider;
import com.mm.android.app.device.DeviceListProvider;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.dialog.GuideDialog;
import com.mm.android.playmodule.dialog.GuideItem;
import com.mm.android.playmodule.liveplaybackmix.PlaybackManager;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackFragment;
import com.mm.android.playmodule.liveplaybackmix.PtzPanoramaFragment;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.playback2.RecordPlaybackView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps its own RecordPlaybackView reference so it can reach record-specific calls such as
 * getVideoView, showRecordPanel and setRecordState.
 */
public class LivePlayPresenter extends PlayPresenter {

    /**
     * Set in the constructor and set to null by onResumePlayback; methods that use it check it,
     * and usually getVideoView, for null first.
     */
    private RecordPlaybackView playView;

    /**
     * Passes view and from to the superclass and also keeps view here under its RecordPlaybackView
     * type.
     */
    public LivePlayPresenter(RecordPlaybackView view, String from) {
        super(view, from);
        playView = view;
    }

    //播放
    public static final int ACTION_PLAY_WINDOW = 0x101;
    //停止
    public static final int ACTION_STOP_WINDOW = 0x102;
    //播放指定窗口
    public static final int ACTION_PLAY_GIVEN_WINDOW = 0x103;
    //设备加密但缺少密码
    public static final int ACTION_PLAY_OFFLINE = 0x104;
    //播放无权限
    public static final int ACTION_PLAY_NO_AUTH = 0x105;

    /**
     * 展示蒙层dialog，强制或者视频包含蒙层
     *
     * @param videoView
     * @param idx
     * @param isForce
     */
    private void showMaskDialog(LCVideoView videoView, int idx, boolean isForce) {
        // Without isForce the dialog appears only when the window's MEDIA_CONTROLLER_STATE
        // property equals 2. showStreamInfo passes isForce true when the window was recording or
        // talking, so the notice then appears regardless of that property.
        if (getView() == null) return;
        if (!isForce && !(2 == videoView.getIntProperty(idx, "MEDIA_CONTROLLER_STATE"))) {
            return;
        }
        // The button listener is empty, so pressing the button runs no extra code here.
        DialogUtils.showSingleButtonDialog(getView().getActivity4(), new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, int which, boolean isCheckbox) {
            }
        }, videoView.getContext().getString(R.string.play_live_masked),
                videoView.getContext().getString(R.string.play_module_operation_cancel_by_mask_tip),
                videoView.getContext().getString(R.string.common_confirm));
    }

    /**
     * 摄像头重新打开后，刷新当前窗口及同源的另一个窗口并重新播放
     *
     * @param currentIdx    当前窗口
     * @param currentDevSn  当前窗口的通道对应的设备sn
     * @param currentChnnel 当前窗口的通道号
     */
    private void refreshPairedWindows(LCVideoView videoView, PlayWindowController pc, final int currentIdx, String currentDevSn, final int currentChnnel) {
        // The other window showing the same source as currentIdx; -1 means there is none, which is
        // the non-split case handled further down.
        final int nextIndex = videoView.getTheOtherSameSourceWinID(currentIdx);
        // markCameraOpened changes a window only when its stored device sn plus channel index
        // matches currentDevSn plus currentChnnel. isNeedToPlay is read only after both windows
        // have been marked.
        markCameraOpened(videoView, pc, currentIdx, currentDevSn, currentChnnel);
        markCameraOpened(videoView, pc, nextIndex, currentDevSn, currentChnnel);
        final boolean currentNeedToPlay = videoView.isNeedToPlay(currentIdx);
        final boolean nextNeedToPlay = videoView.isNeedToPlay(nextIndex);
        // Overlays for the selected window are rebound before any play request is made.
        bindVideoView(videoView);
        boolean isMaximized = videoView.isMaximized();
        // With a window maximized, only the selected window is played, and only if it is one of
        // the pair and needs to play; the other window is left stopped.
        if (isMaximized) {
            if (currentIdx == videoView.getSelectedWinID()) {
                if (currentNeedToPlay) {
                    // ACTION_PLAY_GIVEN_WINDOW ends in videoView.play(currentIdx) once the network
                    // callback allows it.
                    setPlayState(ACTION_PLAY_GIVEN_WINDOW, currentIdx, false);
                }
            } else if (nextIndex == videoView.getSelectedWinID()) {
                if (nextNeedToPlay) {
                    setPlayState(ACTION_PLAY_GIVEN_WINDOW, nextIndex, false);
                }
            }
            return;
        }
        if (nextIndex == -1) {
            //非分屏
            if (currentNeedToPlay) {
                setPlayState(ACTION_PLAY_GIVEN_WINDOW, currentIdx, false);
            }
            return;
        }
        // Both windows go through setSelectedIndexes, so a single NetworkPromptCallback plays both
        // indexes instead of two separate setPlayState listeners.
        if (currentNeedToPlay && nextNeedToPlay) {
            setSelectedIndexes(currentIdx, nextIndex);
            return;
        }
        // Only one of the pair needs to play, so only that one is started. If neither needs it,
        // the method ends without starting anything.
        if (currentNeedToPlay) {
            setPlayState(ACTION_PLAY_GIVEN_WINDOW, currentIdx, false);
            return;
        }
        if (nextNeedToPlay) {
            setPlayState(ACTION_PLAY_GIVEN_WINDOW, nextIndex, false);
            return;
        }
    }

    /**
     * Clears the camera-closed state of window idx, but only when its stored device and channel
     * match the given sn and channel. The match compares concatenated strings: for example, sn
     * "AB1" with channel 2 gives "AB12" on both sides.
     */
    private void markCameraOpened(LCVideoView videoView, PlayWindowController pc, int idx, String currentDevSn, int currentChnnel) {
        UniChannelInfo ci = (UniChannelInfo) videoView.getSerializableProperty(idx, "channelInfo");
        UniDeviceInfo chnnelInfo = (UniDeviceInfo) videoView.getSerializableProperty(idx, "deviceInfo");
        // A window with no stored channel or device info is left unchanged.
        if (ci == null || chnnelInfo == null) return;
        String windowDesc = currentDevSn + currentChnnel;
        if (!TextUtils.equals(windowDesc, chnnelInfo.getSnCode() + ci.getIndex())) return;
        // The overlay is restored first. Then the cleared state is written into the stored
        // UniChannelInfo, which showStreamInfo reads through getCameraClose, and into the boolean
        // camera-close property.
        pc.restoreWindow(idx);
        ci.setCameraClose(0);
        // The changed object is put back under channelInfo so the stored value carries
        // setCameraClose(0).
        videoView.putSerializableProperty(idx, "channelInfo", ci);
        videoView.putBooleanProperty(idx, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
        // The record panel is shown again only for the selected window.
        if (idx == videoView.getSelectedWinID() && playView != null) {
            playView.showRecordPanel(idx);
        }
    }

    /**
     * Finds the record to chain to after the one playing in window idx and stores it under
     * NEXT_RECORD. For a device-local source it asks the manager for the next record after the
     * source's end time. For a cloud source it asks for the previous record by record id. With
     * none found, the source is rewound: the device source's start time is set to its file id with
     * offset 0, and the cloud source's play start time is set to 0.
     */
    @Override
    public RecordInfo getRecordInfo(int idx, PlaybackManager cameraRecordManager) {
        RecordInfo recordInfo = null;
        // Returns null without touching any property when the view or its video view is missing.
        if (playView == null || playView.getVideoView() == null) return recordInfo;
        LCVideoView videoView = playView.getVideoView();
        PlayerSource demo = videoView.getPlayerSource(idx);
        // A missing source or manager also returns null, before the properties are written.
        if (demo == null || cameraRecordManager == null) return recordInfo;
        // Other source types, such as live VideoStreamInfo, skip both branches, so the writes
        // below store false and null.
        if (demo instanceof DevRecordCamera) {
            recordInfo = cameraRecordManager.getNextRecord(((DevRecordCamera) demo).getEndTime());
            if (recordInfo == null) {
                DevRecordCamera source = (DevRecordCamera) demo;
                source.setStartTime(source.getFileId());
                source.setOffsetTime(0);
            }
        } else if (demo instanceof RecordItem) {
            // For cloud sources the lookup is keyed by record id, not by time.
            recordInfo = cameraRecordManager.getPreviousRecord(((RecordItem) demo).getRecordId());
            if (recordInfo == null) {
                ((RecordItem) demo).setPlayStartTime(0);
            }
        }
        // The flag is true only when a next record exists and is a public cloud record. The
        // mobile-network case of ACTION_PLAY_GIVEN_WINDOW reads it and skips the mobile tip while
        // chaining to that record.
        videoView.putBooleanProperty(idx, "PLAY_NEXT_RECORD", recordInfo != null && recordInfo.getType() == RecordInfo.RecordType.PublicCloud);
        // Stored even when null, which replaces any record kept by an earlier call for this
        // window.
        videoView.putSerializableProperty(idx, "NEXT_RECORD", recordInfo);
        return recordInfo;
    }

    /**
     * Installs a NetworkPromptCallback, and the callback matching the network runs the action
     * chosen by type. ACTION_PLAY_WINDOW calls resumeWindow and ACTION_PLAY_GIVEN_WINDOW plays
     * idx. ACTION_PLAY_OFFLINE and ACTION_PLAY_NO_AUTH only call setRecordState with false and
     * true. isCloudRecord is used only by resumeWindow.
     */
    @Override
    public void setPlayState(final int type, final int idx, final boolean isCloudRecord) {
        Logger2.debug("", "playByType: type " + type);
        if (playView == null || playView.getVideoView() == null) return;
        final LCVideoView videoView = playView.getVideoView();
        setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                // Wi-Fi path: the action runs with no network message.
                switch (type) {
                    case ACTION_PLAY_WINDOW:
                        if (videoView != null) {
                            videoView.resumeWindow(idx, isCloudRecord);
                        }
                        break;
                    case ACTION_STOP_WINDOW:
                        // ACTION_STOP_WINDOW plays the current page; idx is not used.
                        if (videoView != null) {
                            videoView.playCurPage();
                        }
                        break;
                    case ACTION_PLAY_GIVEN_WINDOW:
                        if (videoView != null) {
                            // play(idx) starts this one window; playCurPage above covers the whole
                            // page.
                            videoView.play(idx);
                        }
                        break;
                    case ACTION_PLAY_OFFLINE:
                        // The two state-only actions never start playback; they only update the
                        // record state of window idx.
                        if (playView != null) {
                            playView.setRecordState(idx, 0, false);
                        }
                        break;
                    case ACTION_PLAY_NO_AUTH:
                        if (playView != null) {
                            playView.setRecordState(idx, 0, true);
                        }
                        break;
                }
            }

            @Override
            public void onCellularPromptShow() {
                // Full screen is left while the cellular prompt is visible and re-entered in
                // onPromptDismissed.
                if (getView() != null) {
                    getView().exitFullScreen();
                }
            }

            @Override
            public void onPromptDismissed() {
                if (getView() != null) {
                    getView().enterFullScreen();
                }
            }

            @Override
            public void onCellularConfirmed() {
                // The user accepted cellular use: the same actions as on Wi-Fi run, and then
                // CameraCloseStateEvent.pending is reset.
                switch (type) {
                    case ACTION_PLAY_WINDOW:
                        if (videoView != null) {
                            videoView.resumeWindow(idx, isCloudRecord);
                        }
                        break;
                    case ACTION_STOP_WINDOW:
                        if (videoView != null) {
                            videoView.playCurPage();
                        }
                        break;
                    case ACTION_PLAY_GIVEN_WINDOW:
                        if (videoView != null) {
                            videoView.play(idx);
                        }
                        break;
                    case ACTION_PLAY_OFFLINE:
                        if (playView != null) {
                            playView.setRecordState(idx, 0, false);
                        }
                        break;
                    case ACTION_PLAY_NO_AUTH:
                        if (playView != null) {
                            playView.setRecordState(idx, 0, true);
                        }
                        break;
                }
                // Static flag, so the reset is seen by any other code reading
                // CameraCloseStateEvent.pending.
                CameraCloseStateEvent.pending = false;
            }

            @Override
            public void onCellularPlay() {
                // Cellular play without a prompt: the action runs, and for ACTION_PLAY_WINDOW and
                // ACTION_STOP_WINDOW the mobile-network tip is always shown through
                // setOrientation.
                switch (type) {
                    case ACTION_PLAY_WINDOW:
                        if (videoView != null) {
                            videoView.resumeWindow(idx, isCloudRecord);
                        }
                        if (getView() != null)
                            getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case ACTION_STOP_WINDOW:
                        if (videoView != null) {
                            videoView.playCurPage();
                        }
                        if (getView() != null)
                            getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case ACTION_PLAY_GIVEN_WINDOW:
                        if (videoView != null) {
                            videoView.play(idx);
                        }
                        if (videoView != null && videoView.getBooleanProperty(idx, "PLAY_NEXT_RECORD")==false) {
                            if (getView() != null) {
                                getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                            }
                        }
                        break;
                    case ACTION_PLAY_OFFLINE:
                        if (playView != null) {
                            playView.setRecordState(idx, 0, false);
                        }
                        break;
                    case ACTION_PLAY_NO_AUTH:
                        if (playView != null) {
                            playView.setRecordState(idx, 0, true);
                        }
                        break;
                }
            }

            @Override
            public void onNoNetwork() {
                // With no network, only ACTION_PLAY_WINDOW still calls resumeWindow and shows the
                // mobile tip. Every other type shows only the network-unusual message and starts
                // nothing.
                if (type == ACTION_PLAY_WINDOW) {
                    if (videoView != null) {
                        videoView.resumeWindow(idx, isCloudRecord);
                    }
                    if (getView() != null)
                        getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                } else {
                    if (getView() != null)
                        getView().setOrientation(R.string.mobile_common_bec_common_network_unusual);
                }
            }

            @Override
            public void onCellularPromptShown() {
                // For every type but ACTION_PLAY_OFFLINE, the overlays of the selected window are
                // rebound once the cellular prompt has appeared.
                if (type != ACTION_PLAY_OFFLINE) {
                    bindVideoView(videoView);
                }
            }
        });
    }

    /**
     * Acts only while talk or recording is active on the current page. It may re-enable the record
     * control for a maximized, playing selected window whose channel supports talk while talk runs
     * in another window. It then shows a one-time guide dialog when the combined condition below
     * allows it.
     */
    @Override
    public void onPageChanged(int selectedWinID, PageChange pageChange) {
        if (getView() == null || getView().getActivity4() == null || playView == null || playView.getVideoView() == null)
            return;
        final FragmentActivity activity = getView().getActivity4();
        final LCVideoView videoView = playView.getVideoView();
        boolean curPageTalkOpened = videoView.isCurPageTalkOpened();
        boolean curPageRecordingActive = videoView.isCurPageRecording();
        // With neither talk nor recording on the current page, nothing is re-enabled or shown.
        if (!curPageTalkOpened && !curPageRecordingActive) return;
        int selectedIndex = videoView.getSelectedWinID();
        int curTalkWinID = videoView.getCurTalkWinID();
        if (curPageTalkOpened && curTalkWinID != selectedIndex) {
            // Re-enabling needs a MaxWindow change whose selectedWinID equals the view's selected
            // window, and that window must be PLAYING.
            if (PageChange.MaxWindow == pageChange && selectedWinID == selectedIndex) {
                PlayState playState = videoView.getPlayState(selectedWinID);
                if (playState == PlayState.PLAYING) {
                    UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getSerializableProperty(selectedWinID, "channelInfo");
                    UniDeviceInfo deviceEntry = (UniDeviceInfo) videoView.getSerializableProperty(selectedWinID, "deviceInfo");
                    boolean canTalkChannel = MediaPlayFuncSupportUtils.canTalkOnChannel(uniChannelInfo, deviceEntry);
                    if (canTalkChannel) {
                        playView.setRecordEnabled(true);
                    }
                }
            }
        }
        // Returns unless both halves hold. For a PrePage or NextPage change both halves are true,
        // so the guide is considered. For MaxWindow or ResumeWindow with talk on the selected
        // window and no recording, the first half is false and nothing is shown. With only the
        // selected window recording and talk not on another window, the second half is false.
        if (!((curPageRecordingActive || curTalkWinID != selectedIndex || pageChange != PageChange.MaxWindow && pageChange != PageChange.ResumeWindow)
                && (!videoView.isOnlySelectedWindowRecording() || pageChange != PageChange.MaxWindow && pageChange != PageChange.ResumeWindow || curPageTalkOpened && curTalkWinID != selectedIndex))) {
            return;
        }
        PreferenceStore pf = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext());
        // Returns when the preference under this key is already true; the same key is handed to
        // setShownKey on the dialog below.
        if (pf.getBooleanOrFalse("media_play_is_page_change_guide_shown")) return;
        // The dialog is offset by the video view's top and tagged with its class name when shown.
        com.mm.android.playmodule.password.GuideDialog tip = new com.mm.android.playmodule.password.GuideDialog.Builder().setGravity(49).setOffset(videoView.getTop()).setScaleType(ImageView.ScaleType.CENTER_CROP).setHeight(-2).setWidth(-2).setImageRes(R.drawable.play_module_guide_close).setShownKey("media_play_is_page_change_guide_shown").build();
        tip.show(activity.getSupportFragmentManager(), tip.getClass().getName());
    }

    /**
     * Decides whether window idx may play, sets CAN_PLAY to match, and hands the chosen action to
     * setPlayState. A window flagged RTSP_AUTH_FAILED gets ACTION_PLAY_NO_AUTH even when its
     * password is also empty, because that check comes first. The source passed in is expected to
     * implement SecureInfo.
     */
    @Override
    public void setStreamCallback(int idx, PlayerSource demo) {
        if (demo == null || playView == null || playView.getVideoView() == null)
            return;
        LCVideoView videoView = playView.getVideoView();
        String encrypt = ((SecureInfo) demo).getPassword();
        int type;
        //rtsp鉴权失败
        if (videoView.getBooleanProperty(idx, "lc.player.property.RTSP_AUTH_FAILED")) {
            videoView.putBooleanProperty(idx, "lc.player.property.CAN_PLAY", false);
            type = ACTION_PLAY_NO_AUTH;
        } else if (TextUtils.isEmpty(encrypt) && ((SecureInfo) demo).isEncrypt()) {
            videoView.putBooleanProperty(idx, "lc.player.property.CAN_PLAY", false);
            type = ACTION_PLAY_OFFLINE;
        } else {
            videoView.putBooleanProperty(idx, "lc.player.property.CAN_PLAY", true);
            type = ACTION_PLAY_WINDOW;
        }
        // isCloudRecord is always false from this path.
        setPlayState(type, idx, false);
    }

    /**
     * Moves window id to another day. When needReOpenPlayback is false, the date is the window's
     * current record date moved by one day: passedDay -1 goes back and any other value goes
     * forward. For example, a record date on the 10th gives the 9th with -1 and the 11th with -2.
     * When it is true, setDate is used as given.
     */
    @Override
    public void onDateSelected(int id, final Calendar setDate, long passedDay, boolean needReOpenPlayback) {
        if (playView == null || playView.getVideoView() == null || getView() == null || getView().getActivity4() == null)
            return;
        LCVideoView videoView = playView.getVideoView();
        Calendar date = setDate;
        if (!needReOpenPlayback) {
            date = playView.getRecordDate(id);
            date.add(Calendar.DAY_OF_MONTH, passedDay == -1 ? -1 : 1);
        }
        RecordInfo.RecordType selectedType = (RecordInfo.RecordType) videoView.getSerializableProperty(id, RecordInfo.RecordType.class.getSimpleName());
        PlayerSource demo = videoView.getPlayerSource(id);
        // For a recorded source, the window's player is stopped, PLAY_NEXT_RECORD is cleared and
        // the controller's playback state for id is reset before the new day is selected. A live
        // VideoStreamInfo skips this.
        boolean isCameraExist = videoView.isCameraExist(videoView.getSelectedWinID());
        if (isCameraExist && !(demo instanceof VideoStreamInfo)) {
            videoView.putBooleanProperty(id, "PLAY_NEXT_RECORD", false);
            videoView.stopPlayer(id);
            ((PlayWindowController) (getView()).getPlaybackParams()).resetWindowPlayback(id);
        }
        playView.onRecordSelected(date, passedDay, id, selectedType, true);
    }

    /**
     * Applies overlays for the selected window only. Empty or live sources go to the superclass. A
     * device-local record source gets a playable or unplayable overlay depending on
     * isRecordPlayable. A cloud record source always gets the unplayable overlay here. Both record
     * cases reset the window state first.
     */
    @Override
    public void bindVideoView(LCVideoView videoView) {
        // Binding needs a PlayWindowController; with any other playback params type nothing is
        // bound.
        if (getView() == null || !(getView().getPlaybackParams() instanceof PlayWindowController)) return;
        PlayWindowController pc = (PlayWindowController) getView().getPlaybackParams();
        int selectedIndex = videoView.getSelectedWinID();
        PlayerSource demo = videoView.getPlayerSource(selectedIndex);
        // A RecordItem counts as cloud and a DevRecordCamera as device-local; any other type, or
        // null, takes the superclass path.
        boolean isCloud = demo instanceof com.lorreno.videoview.playcontrol.RecordItem;
        boolean isCamera = demo instanceof com.lorreno.videoview.playcontrol.DevRecordCamera;
        if (!isCloud && !isCamera) {
            super.bindVideoView(videoView);
        } else {
            UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(selectedIndex, "channelInfo");
            UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(selectedIndex, "deviceInfo");
            if (isCamera) {
                pc.resetWindowState(videoView.getSelectedWinID(), null);
                if (MediaPlayFuncSupportUtils.isRecordPlayable(channel, device, demo)) {
                    pc.showPlayableWindow(selectedIndex);
                } else {
                    pc.showUnplayableWindow(selectedIndex);
                }
                // When the device supports device-local record playback, the source's username is
                // set to an empty string.
                if (MediaPlayFuncSupportUtils.canPlaybackRecord(device, RecordInfo.RecordType.DeviceLocal)) {
                    ((DevRecordCamera) demo).setUsername("");
                }
            } else {
                pc.resetWindowState(videoView.getSelectedWinID(), null);
                pc.showUnplayableWindow(selectedIndex);
            }
        }
    }

    /**
     * Runs the superclass start first; only the BTN_TAG_CLOSE_CAMERA tag does more. For that tag
     * it asks the device ability provider to turn the channel's closeCamera switch off. A reply
     * with what 1 and obj true reopens the paired windows through refreshPairedWindows, obj false
     * shows a generic failure, and any other what shows the error tip for arg1.
     */
    @Override
    public void startPlay(final LCVideoView videoView, final int idx, Handler handler, UniChannelInfo channelInfo, String tag) {
        super.startPlay(videoView, idx, handler, channelInfo, tag);
        if ("BTN_TAG_CLOSE_CAMERA".equals(tag)) {
            final UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(idx, "channelInfo");
            if (channel != null && getView() != null) {
                final PlayWindowController pc = (PlayWindowController) getView().getPlaybackParams();
                // The close-camera control is disabled while the request is pending and enabled
                // again in the handler.
                pc.setCloseCameraEnabled(idx, false);
                ProviderFactory.getDeviceAbilityProvider().setAbilitySwitch(channel.getDeviceSnCode(), "" + channel.getIndex(),
                        UniDeviceInfo.AbilitysSwitch.closeCamera.name(), false, new BaseHandler() {
                            @Override
                            public void handleBusiness(Message message) {
                                // A reply that arrives after the view is gone or inactive does
                                // nothing, so the control stays disabled.
                                if (getView() != null && getView().isViewActive()) {
                                    pc.setCloseCameraEnabled(idx, true);
                                    if (message.what == 1) {
                                        // With what 1, obj is unboxed as a Boolean, so such a
                                        // reply is expected to carry one.
                                        if (!(Boolean) message.obj) {
                                            if (getView() != null) {
                                                getView().setOrientation(R.string.common_operate_fail);
                                            }
                                        } else {
                                            refreshPairedWindows(videoView, pc, idx, channel.getDeviceSnCode(), channel.getIndex());
                                        }
                                    } else if (getView() != null) {
                                        getView().setOrientation(ErrorCodes.getErrorTip(message.arg1));
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Uses the same callback pattern as setPlayState. Wi-Fi, confirmed cellular and plain cellular
     * play each call startPlayDeviceAuto with false as the last argument. No network only shows a
     * message. onCellularPromptShown is not overridden, so no rebind happens when the prompt
     * appears.
     */
    @Override
    public void startPlayDevice(final LCVideoView videoView, final int idx, final UniDeviceInfo device, final UniChannelInfo channel, final String from) {
        setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                startPlayDeviceAuto(videoView, idx, device, channel, from, false);
            }

            @Override
            public void onCellularPromptShow() {
                if (getView() != null) {
                    getView().exitFullScreen();
                }
            }

            @Override
            public void onPromptDismissed() {
                if (getView() != null) {
                    getView().enterFullScreen();
                }
            }

            @Override
            public void onCellularConfirmed() {
                startPlayDeviceAuto(videoView, idx, device, channel, from, false);
                // Reset only on the confirmed path, after the start call.
                CameraCloseStateEvent.pending = false;
            }

            @Override
            public void onCellularPlay() {
                startPlayDeviceAuto(videoView, idx, device, channel, from, false);
                if (getView() != null) {
                    getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                }
            }

            @Override
            public void onNoNetwork() {
                if (getView() != null) {
                    getView().setOrientation(R.string.mobile_common_bec_common_network_unusual);
                }
            }
        });
    }

    /**
     * Stops what is showing for the selected window. For live or empty sources, the whole current
     * page is stopped, and only when the page needs to play. For record sources, only the selected
     * window's player is stopped. Overlays are rebound before stopping in both cases.
     */
    @Override
    public void setVideoUrl(LCVideoView videoView, String from) {
        if (videoView == null) return;
        int selectedIndex = videoView.getSelectedWinID();
        PlayerSource demo = videoView.getPlayerSource(selectedIndex);
        boolean isCloud = demo instanceof RecordItem;
        boolean isCamera = demo instanceof DevRecordCamera;
        if (!isCloud && !isCamera) {
            if (videoView.isCurPageNeedToPlay()) {
                bindVideoView(videoView);
                videoView.stopCurPage();
            }
        } else {
            bindVideoView(videoView);
            videoView.stopPlayer(selectedIndex);
        }
    }

    /**
     * Scans windows 0 to getCellWindowSize()-1 for live sources with serial deviceSn and applies
     * the event. DEVICE_LIST_CHANGED stops each match and shows it offline.
     * DEVICE_CAMERA_CLOSE_STATE_CHANGE either reopens a closed camera when isCameraClosed is
     * false, or stops the window and shows the camera-closed overlay. Other event strings change
     * nothing.
     */
    @Override
    public void showStreamInfo(PlayWindowController pc, String event, String deviceSn, boolean isCameraClosed) {
        if (getView() == null || getView().getActivity4() == null || playView == null || playView.getVideoView() == null)
            return;
        LCVideoView videoView = playView.getVideoView();
        for (int idx = 0; idx < videoView.getCellWindowSize(); idx++) {
            PlayerSource demo = videoView.getPlayerSource(idx);
            // Only VideoStreamInfo sources match; they are read as ShareInfo2 to get the device
            // serial.
            if (demo != null && demo instanceof VideoStreamInfo && ((ShareInfo2) demo).getDeviceSn().equals(deviceSn)) {
                // Computed before any stop, so the mask dialog still knows whether this window was
                // recording or talking.
                boolean isForce = videoView.isRecording(idx) || videoView.isTalking(idx);
                if ("DEVICE_LIST_CHANGED".equals(event)) {
                    videoView.stopPlayer(idx);
                    // The window tip is cleared before the offline overlay is shown.
                    pc.setWindowTip(idx, null, 0);
                    videoView.putBooleanProperty(idx, "lc.player.property.PROPERTY_CHANNEL_ONLINE", false);
                    pc.showOfflineWindow(idx);
                } else if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(event)) {
                    UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(idx, "channelInfo");
                    if (channel == null) {
                        // This return, and the one for a repeated close event, leave the whole
                        // scan. Windows after this one that show the same device are not visited.
                        return;
                    }
                    if (!isCameraClosed) {
                        // The stored channel already shows the camera open, so there is nothing to
                        // restore and the scan moves to the next window.
                        if (channel.getCameraClose() == 0) {
                            continue;
                        }
                        // The paired window is reopened too; markCameraOpened skips it when its
                        // stored sn and channel differ. The overlays are rebound afterwards.
                        int otherIdx = videoView.getTheOtherSameSourceWinID(idx);
                        markCameraOpened(videoView, pc, idx, deviceSn, channel.getIndex());
                        markCameraOpened(videoView, pc, otherIdx, deviceSn, channel.getIndex());
                        bindVideoView(videoView);
                    } else {
                        if (channel.getCameraClose() == 1) {
                            return;
                        }
                        // Close path: the window is stopped, its tip cleared and play blocked.
                        // setCameraClose(1) is then stored in the channel, so a later repeated
                        // close event for it returns above.
                        videoView.stopPlayer(idx);
                        pc.setWindowTip(idx, null, 0);
                        videoView.putSerializableProperty(idx, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", Boolean.valueOf(true));
                        videoView.putSerializableProperty(idx, "lc.player.property.CAN_PLAY", Boolean.valueOf(false));
                        // canPlayChannel is read before setCameraClose(1) and passed to the
                        // overlay as its switchable flag.
                        boolean switchable = MediaPlayFuncSupportUtils.canPlayChannel(channel);
                        channel.setCameraClose(1);
                        videoView.putSerializableProperty(idx, "channelInfo", channel);
                        pc.showCameraClosedWindow(idx, switchable);
                        // Only the selected window gets the mask dialog and has its record panel
                        // hidden.
                        if (idx == videoView.getSelectedWinID()) {
                            showMaskDialog(videoView, idx, isForce);
                            if (playView != null) {
                                playView.hideRecordPanel(idx);
                            }
                        }
                        // A PtzPanoramaFragment in view_page_container, when present, refreshes
                        // its play state after each window is closed.
                        PtzPanoramaFragment fragment = null;
                        if (getView().getActivity4().getFragmentManager() != null) {
                            fragment = (PtzPanoramaFragment) getView().getActivity4().getSupportFragmentManager()
                                    .findFragmentById(R.id.view_page_container);
                        }
                        if (fragment != null) {
                            fragment.refreshPlayState();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the LivePlaybackFragment in root_layout for the selected window, or shows it again if
     * it already exists. Channel identity, device abilities and share authorities are passed in a
     * Bundle, and a date listener is registered. Nothing happens unless a camera is in the
     * selected window and channel and device info are stored.
     */
    @Override
    public void setCalendarDate(final Calendar selectedDate) {
        if (getView() == null || getView().getActivity4() == null || playView == null || playView.getVideoView() == null)
            return;
        final LCVideoView videoView = playView.getVideoView();
        FragmentActivity activity = getView().getActivity4();
        int selectedIndex = videoView.getSelectedWinID();
        boolean isCameraExist = videoView.isCameraExist(selectedIndex);
        if (isCameraExist) {
            UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(selectedIndex, "channelInfo");
            UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(selectedIndex, "deviceInfo");
            if (channel == null || device == null) return;
            RecordInfo.RecordType type = (RecordInfo.RecordType) videoView.getSerializableProperty(selectedIndex, RecordInfo.RecordType.class.getSimpleName());
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                LivePlaybackFragment recordFragment = (LivePlaybackFragment) fm.findFragmentById(R.id.root_layout);
                Bundle bundle = new Bundle();
                // The fragment starts on the date the selected window is currently showing.
                bundle.putSerializable("calendar", playView.getRecordDate(selectedIndex));
                bundle.putSerializable("TYPE", type);
                // Cloud storage counts as not open only when the device has the CloudStorage
                // ability and the channel state is NoneOpen or Fail.
                boolean cloudStorageNotOpen = device.hasAbility("CloudStorage") && (channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
                bundle.putString("DEVICE_SNCODE", channel.getDeviceSnCode());
                bundle.putString("CHANNEL_INDEX", String.valueOf(channel.getIndex()));
                bundle.putString("CHANNEL_UUID", channel.getUuid());
                bundle.putBoolean("issharefrom", channel.isShare());
                bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", device.hasAbility("HeaderDetect"));
                // Authorities come from share-function bits 32, 8 and 64. Platform devices get the
                // video-record and cloud-manage authorities forced to false, while bit 32 is still
                // read for them.
                bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 32));
                if (MediaPlayFuncSupportUtils.isPlatformDevice(device)) {
                    bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
                    bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
                } else {
                    bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 8));
                    bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 64));
                }
                bundle.putBoolean("cloud_storage_not_open", cloudStorageNotOpen);
                // A new fragment is added with animations and put on the back stack. An existing
                // one is only shown again, so this bundle does not reach it.
                if (recordFragment == null) {
                    recordFragment = LivePlaybackFragment.newInstance(bundle);
                    fm.beginTransaction().setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit).
                            add(R.id.root_layout, recordFragment, LivePlaybackFragment.class.getSimpleName()).
                            addToBackStack(null).commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().show(recordFragment).commitAllowingStateLoss();
                }
                recordFragment.setOnDateSelectedListener(new LivePlaybackFragment.OnDateSelectedListener() {
                    @Override
                    public void onCalendarSelected(Calendar setDate) {
                        // The selected window is read when the date is picked, not when the panel
                        // opened. A date equal to the current record date to the millisecond is
                        // ignored. passedDay is -1 when the current record date is before
                        // selectedDate, otherwise -2. needReOpenPlayback is true, so
                        // onDateSelected uses setDate directly.
                        final int selectedIndex = videoView.getSelectedWinID();
                        Calendar dateCurrent = playView.getRecordDate(selectedIndex);
                        if (dateCurrent.getTime().getTime() != setDate.getTime().getTime()) {
                            onDateSelected(selectedIndex, setDate, dateCurrent.getTime().getTime() < selectedDate.getTime().getTime() ? -1 : -2, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows guide items chosen by clickId. 0 gives the initial media-play guides, and the listed
     * view ids give continue-record, panorama, light or speed guides; any other id shows nothing.
     * Runs only when guides are enabled. If a GuideDialog is already showing, the items are
     * appended to it. Otherwise the dialog gets the items and full-screen show and dismiss
     * listeners, and is shown.
     */
    @Override
    public void setFileListIndex(List<String> list, int clickId) {
        if (!MediaPlayFuncSupportUtils.isGuideEnabled() || getView() == null || getView().getActivity4() == null || getView().getActivity4().getFragmentManager() == null || playView == null || playView.getVideoView() == null)
            return;
        final LCVideoView videoView = playView.getVideoView();
        FragmentManager fragmentManager = getView().getActivity4().getSupportFragmentManager();
        int selectedIndex = videoView.getSelectedWinID();
        UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(selectedIndex, "deviceInfo");
        UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getSerializableProperty(selectedIndex, "channelInfo");
        ArrayList<GuideItem> guideData = null;
        if (clickId == 0) {
            guideData = GuideDialog.getMediaPlayInitGuides(list, uniChannelInfo, device, videoView);
        } else if (clickId == R.id.tv_go_to_continue_alarm_record) {
            RecordInfo.RecordType selectedType = (RecordInfo.RecordType) videoView.getSerializableProperty(videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName());
            // The continue-record guide is enabled only when public-cloud records are selected,
            // the channel has record capability and the channel is not shared.
            boolean recordExist = selectedType == RecordInfo.RecordType.PublicCloud;
            boolean isSupportAlarmVideo = MediaPlayFuncSupportUtils.hasRecordCapability(uniChannelInfo, device);
            boolean isShare = uniChannelInfo.isShare();
            guideData = GuideDialog.getContinueRecordGuides(recordExist && isSupportAlarmVideo && !isShare);
        } else if (clickId == R.id.iv_ptz) {
            guideData = GuideDialog.getPanoramaGuides(uniChannelInfo, device);
        } else if (clickId == R.id.middle_btn_controller_sound_camera) {
            guideData = GuideDialog.getLightGuides(MediaPlayFuncSupportUtils.hasSirenOrLight(uniChannelInfo, device), playView.findRecordView(R.id.iv_siren));
        } else if (clickId == R.id.iv_play_speed) {
            guideData = GuideDialog.getSpeedGuides();
        }
        // A null or empty guide list shows nothing.
        if (guideData == null || guideData.size() == 0) return;
        // Looked up by its class-name tag, so a later call reuses the dialog already on screen.
        GuideDialog dialog = (GuideDialog) fragmentManager.findFragmentByTag(GuideDialog.class.getSimpleName());
        if (dialog == null) {
            dialog = GuideDialog.newInstance();
        }
        // Items are appended only when the dialog is added and shown as a dialog; otherwise its
        // guides are replaced.
        if (dialog.isAdded() && dialog.getShowsDialog()) {
            dialog.addGuides(guideData);
        } else {
            dialog.setGuides(guideData);
            dialog.setListeners(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (getView() != null) {
                                            getView().exitFullScreen();
                                        }
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (getView() != null) {
                                            getView().enterFullScreen();
                                        }
                                    }
                                }
            );
            dialog.show(fragmentManager, GuideDialog.class.getSimpleName());
        }
    }

    /**
     * Builds a VideoStreamInfo for each channel uuid from the channel and device caches and adds
     * it to the view. Uuids with no cached channel or device, or whose lookup throws, are skipped.
     * With CHANNEL_UUID_ARRAY in the bundle, each camera is added on the UI thread and the current
     * page is played once its cells are filled. Otherwise each camera is added directly as a
     * one-item list. A missing provider ends the whole method.
     */
    @Override
    public void showFileList(final List<String> channelUuids, Bundle bundle) {
        if (getView() == null || getView().getActivity4() == null || playView == null || playView.getVideoView() == null)
            return;
        final FragmentActivity activity = getView().getActivity4();
        final LCVideoView videoView = playView.getVideoView();
        // Counts every uuid, skipped ones included, so the addedCount seen by the UI task is the
        // uuid's position in the list, not the number of cameras added.
        int count = 0;
        // Credentials from the previous uuid, reused when consecutive channels belong to one
        // multi-channel device, so those channels share one DeviceCredentials object.
        DeviceCredentials lastCredentials = null;
        String lastSn = "";
        for (String channelUuid : channelUuids) {
            count++;
            DeviceCredentials credentials;
            UniChannelInfo channel;
            final VideoStreamInfo videoStreamInfo;
            try {
                OldChannelCacheProvider channelProvider = ProviderFactory.getOldChannelCacheProvider();
                DeviceListProvider deviceProvider = ProviderFactory.getOldDeviceCacheProvider();
                if (channelProvider == null || deviceProvider == null) {
                    return;
                }
                channel = (UniChannelInfo) channelProvider.getChannel(channelUuid);
                UniDeviceInfo deviceEntry;
                if (channel != null) {
                    deviceEntry = (UniDeviceInfo) deviceProvider.findDeviceEntry(channel.getDeviceUuid());
                } else {
                    deviceEntry = null;
                }
                if (channel == null || deviceEntry == null) {
                    // A skipped uuid resets the reuse chain, so the next channel builds new
                    // credentials even when it is on the same device.
                    lastCredentials = null;
                    lastSn = "";
                    continue;
                }
                //同一多通道设备的连续通道复用上一个设备凭据
                if (deviceEntry.isMultiDevice() && deviceEntry.getSnCode().equals(lastSn)) {
                    credentials = lastCredentials;
                } else {
                    // The second argument is true when the channel's encrypt value is 1.
                    credentials = new DeviceCredentials(deviceEntry.getSnCode(), channel.getEncrypt() == 1, channel.getDeviceSnCode());
                }
                int deviceType = PlayModuleUtils.getTalkType(deviceEntry.getBrand());
                videoStreamInfo = new VideoStreamInfo(credentials, channel.getIndex(), deviceType, channel.getShareState(), deviceEntry.getAbility());
                lastSn = deviceEntry.getSnCode();
            } catch (BusinessException e) {
                e.printStackTrace();
                continue;
            } catch (NumberFormatException e) {
                Logger2.debug("", "mediaPlayUUID convert error,resultStrings[1] is not pure number");
                e.printStackTrace();
                continue;
            }
            try {
                if (bundle != null && bundle.containsKey("CHANNEL_UUID_ARRAY")) {
                    if (playView != null) {
                        playView.onRecordChannel(false, true, channel);
                    }
                    if (activity != null) {
                        // Copied into a final local because the runnable runs later, after count
                        // has moved on.
                        final int addedCount = count;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && videoView != null) {
                                    int cellWindowSize = videoView.getCellWindowSize();
                                    videoView.addCamera(videoStreamInfo);
                                    // Fires once, at the last window of the page or at the last
                                    // uuid of a shorter list. With 4 cells and 6 uuids it fires at
                                    // the 4th; with 4 cells and 3 uuids it fires at the 3rd.
                                    // ACTION_STOP_WINDOW plays the current page and ignores the
                                    // index.
                                    if ((addedCount == cellWindowSize
                                            || channelUuids.size() < cellWindowSize && addedCount == channelUuids.size()) && videoView.isCurPageNeedToPlay()) {
                                        setPlayState(ACTION_STOP_WINDOW, 0, false);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if (playView != null) {
                        playView.onRecordChannel(false, true, channel);
                    }
                    // Without CHANNEL_UUID_ARRAY, each camera is added at once on the calling
                    // thread and nothing is played here.
                    List<VideoStreamInfo> cameras = new ArrayList<>();
                    cameras.add(videoStreamInfo);
                    videoView.addCameras(cameras);
                }
            } catch (NumberFormatException e) {
                Logger2.debug("", "mediaPlayUUID convert error,resultStrings[1] is not pure number");
                e.printStackTrace();
            }
            // Reached only by uuids that built a stream, so the next iteration can reuse these
            // credentials if it has the same multi-channel device.
            lastCredentials = credentials;
        }
    }

    /**
     * Puts one channel into the selected window and adds its uuid to urlContainer if it is not
     * already there. For a multi-channel device, the view's existing credentials for that serial
     * are reused when found; otherwise new ones are built. An unknown channel or device leaves
     * both the window and the list unchanged.
     */
    @Override
    public void showFileName(List<String> urlContainer, String channelUuid) {
        if (playView == null || playView.getVideoView() == null) return;
        LCVideoView videoView = playView.getVideoView();
        try {
            UniChannelInfo uniChannelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(channelUuid);
            if (uniChannelInfo != null) {
                UniDeviceInfo deviceEntry = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().findDeviceEntry(uniChannelInfo.getDeviceUuid());
                if (deviceEntry == null) return;
                DeviceCredentials deviceCredentials;
                if (deviceEntry.isMultiDevice()) {
                    deviceCredentials = videoView.findDevice(deviceEntry.getSnCode());
                    if (deviceCredentials == null)
                        deviceCredentials = new DeviceCredentials(deviceEntry.getSnCode(), uniChannelInfo.getEncrypt() == 1, uniChannelInfo.getDeviceSnCode());
                } else {
                    deviceCredentials = new DeviceCredentials(deviceEntry.getSnCode(), uniChannelInfo.getEncrypt() == 1, uniChannelInfo.getDeviceSnCode());
                }

                int deviceType = PlayModuleUtils.getTalkType(deviceEntry.getBrand());

                VideoStreamInfo videoStreamInfo = new VideoStreamInfo(
                        deviceCredentials, uniChannelInfo.getIndex(), deviceType, uniChannelInfo.getShareState(), deviceEntry.getAbility());
                videoView.addChannelToWindow(videoView.getSelectedWinID(), videoStreamInfo);
                // The uuid is added only after the channel is placed, so a failed lookup never
                // adds it.
                if (!urlContainer.contains(channelUuid)) {
                    urlContainer.add(channelUuid);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Logger2.debug("", "mediaPlayUUID convert error,resultStrings[1] is not pure number");
            e.printStackTrace();
        }
    }

    /**
     * Plays each given window index once the network callback allows it. The Wi-Fi and confirmed
     * paths return on a null or empty array. The cellular path plays and then shows the mobile
     * tip. No network only shows a message. Overlays are rebound when the cellular prompt appears.
     */
    @Override
    public void setSelectedIndexes(final Integer... selectedIndex) {
        if (playView == null || playView.getVideoView() == null) return;
        final LCVideoView videoView = playView.getVideoView();
        setPlaybackListener(new NetworkPromptCallback() {

            @Override
            public void onWifiPlay() {
                if (selectedIndex == null || selectedIndex.length == 0) return;
                for (int idx : selectedIndex) {
                    if (videoView != null) {
                        videoView.play(idx);
                    }
                }
            }

            @Override
            public void onCellularPromptShow() {
                if (getView() != null) {
                    getView().exitFullScreen();
                }
            }

            @Override
            public void onPromptDismissed() {
                if (getView() != null) {
                    getView().enterFullScreen();
                }
            }

            @Override
            public void onCellularConfirmed() {
                if (selectedIndex == null || selectedIndex.length == 0) return;
                for (int idx : selectedIndex) {
                    if (videoView != null) {
                        videoView.play(idx);
                    }
                }
                CameraCloseStateEvent.pending = false;
            }


            @Override
            public void onCellularPlay() {
                for (int idx : selectedIndex) {
                    videoView.play(idx);
                }
                if (getView() != null)
                    getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
            }

            @Override
            public void onNoNetwork() {
                if (getView() != null)
                    getView().setOrientation(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onCellularPromptShown() {
                bindVideoView(videoView);
            }
        });
    }

    /**
     * For a record source in the selected window, a playing window is paused, a paused one is left
     * alone and any other state is stopped. For a live or empty source, the whole current page is
     * stopped. The default dialog is then dismissed.
     */
    @Override
    public void releasePlayer() {
        if (getView() == null || getView().getActivity4() == null || playView == null || playView.getVideoView() == null)
            return;
        final LCVideoView videoView = playView.getVideoView();
        FragmentActivity activity = getView().getActivity4();
        int selectedIndex = videoView.getSelectedWinID();
        PlayerSource demo = videoView.getPlayerSource(selectedIndex);
        if (demo != null && (demo instanceof com.lorreno.videoview.playcontrol.DevRecordCamera || demo instanceof com.lorreno.videoview.playcontrol.RecordItem)) {
            PlayState playState = videoView.getPlayState(selectedIndex);
            if (playState != PlayState.PAUSE) {
                if (playState == PlayState.PLAYING) {
                    videoView.pauseWindow(selectedIndex);
                } else {
                    videoView.stopPlayer(selectedIndex);
                }
            }
        } else {
            videoView.stopCurPage();
        }
        DialogUtils.dismissDefaultDialog(activity);
    }

    /**
     * Continues play after a page change unless there is no network, the page does not need to
     * play or a dialog is showing. On Wi-Fi it plays directly. Otherwise it goes through a
     * NetworkPromptCallback and, for MaxWindow or ResumeWindow, sends a statistics event. That
     * event is reached only on the non-Wi-Fi path, because the Wi-Fi branch returns first.
     */
    @Override
    public void onPageStateChanged(final int selectedWinID, final PageChange pageChange) {
        if (getView() == null || getView().getActivity4() == null || playView == null || playView.getVideoView() == null)
            return;
        final FragmentActivity activity = getView().getActivity4();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        final LCVideoView videoView = playView.getVideoView();
        if (!videoView.isCurPageNeedToPlay() || DialogUtils.isDialogShowing(activity)) return;
        if (NetworkUtils.isWifiConnected(activity)) {
            // Only page flips play the current page and only ResumeWindow plays the other windows;
            // MaxWindow starts nothing here.
            if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                videoView.playCurPage();
            } else if (pageChange == PageChange.ResumeWindow) {
                videoView.playOtherWindowsOfCurPage(selectedWinID);
            }
            return;
        }
        // onNoNetwork is not overridden here; the method already returned when no network was
        // available.
        setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                    videoView.playCurPage();
                } else if (pageChange == PageChange.ResumeWindow) {
                    videoView.playOtherWindowsOfCurPage(selectedWinID);
                }
            }

            @Override
            public void onCellularPromptShow() {
                if (getView() != null) {
                    getView().exitFullScreen();
                }
            }

            @Override
            public void onPromptDismissed() {
                if (getView() != null) {
                    getView().enterFullScreen();
                }
            }

            @Override
            public void onCellularConfirmed() {
                // Unlike the other confirmed callbacks in this class, this one re-enters full
                // screen itself before playing.
                if (getView() != null) {
                    getView().enterFullScreen();
                }
                if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                    videoView.playCurPage();
                } else if (pageChange == PageChange.ResumeWindow) {
                    videoView.playOtherWindowsOfCurPage(selectedWinID);
                }
                CameraCloseStateEvent.pending = false;
            }

            @Override
            public void onCellularPlay() {
                if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                    videoView.playCurPage();
                } else if (pageChange == PageChange.ResumeWindow) {
                    videoView.playOtherWindowsOfCurPage(selectedWinID);
                }

                if (getView() != null)
                    getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
            }
        });
        if (pageChange == PageChange.MaxWindow || pageChange == PageChange.ResumeWindow) {
            ProviderFactory.getStatisticsProvider().trackEvent("A10_realPlay_doubleClick_switchover_frames", "A10_realPlay_doubleClick_switchover_frames");
        }
    }

    /**
     * Steps the selected window's play speed to PlayModuleUtils.nextSpeedLevel of its current
     * speed, only when a camera is in that window.
     */
    @Override
    public void refreshView() {
        if (playView == null || playView.getVideoView() == null) return;
        LCVideoView videoView = playView.getVideoView();
        int idx = videoView.getSelectedWinID();
        if (videoView.isCameraExist(idx)) {
            videoView.setPlaySpeed(idx, PlayModuleUtils.nextSpeedLevel(videoView.getPlaySpeed(idx)));
        }
    }

    /**
     * Acts by the selected window's play state. PAUSE resumes through ACTION_PLAY_WINDOW with the
     * cloud flag true. A null, STOPPED or FINISHED state re-evaluates credentials through
     * setStreamCallback. PLAYING only makes the window active. Any other state does nothing.
     */
    @Override
    public void showControls() {
        if (playView == null || playView.getVideoView() == null) return;
        final LCVideoView videoView = playView.getVideoView();
        final int idx = videoView.getSelectedWinID();
        PlayerSource demo = videoView.getPlayerSource(idx);
        if (demo == null) return;
        // A non-empty password sets CAN_PLAY true; an empty one leaves the property as it was.
        if (!TextUtils.isEmpty(((SecureInfo) demo).getPassword())) {
            videoView.putBooleanProperty(idx, "lc.player.property.CAN_PLAY", true);
        }
        PlayState state = videoView.getPlayState(idx);
        if (state == PlayState.PAUSE) {
            setPlayState(ACTION_PLAY_WINDOW, idx, true);
        } else if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            setStreamCallback(idx, demo);
        } else if (state == PlayState.PLAYING) {
            videoView.setActiveWindow(idx);
        }
    }

    /**
     * For record sources, a paused window resumes with the cloud flag false, a null or FINISHED
     * state does nothing, and any other state goes through setStreamCallback.
     */
    @Override
    public void hideControls() {
        if (playView == null || playView.getVideoView() == null) return;
        final LCVideoView videoView = playView.getVideoView();
        final int idx = videoView.getSelectedWinID();
        PlayerSource demo = videoView.getPlayerSource(idx);
        // With no source or a live source, the page is played when it needs to play; nothing
        // else runs.
        if (demo == null || !(demo instanceof com.lorreno.videoview.playcontrol.DevRecordCamera || demo instanceof com.lorreno.videoview.playcontrol.RecordItem)) {
            if (videoView.isCurPageNeedToPlay()) {
                setPlayState(ACTION_STOP_WINDOW, idx, false);
            }
            return;
        }
        PlayState state = videoView.getPlayState(idx);
        if (state == PlayState.PAUSE) {
            setPlayState(ACTION_PLAY_WINDOW, idx, false);
        } else if (state != PlayState.FINISHED && state != null) {
            setStreamCallback(idx, demo);
        }
    }

    /**
     * Handles leaving the player and always returns true. If any window is building a panorama, a
     * dialog offers to continue, which returns to full screen, or to cancel, which resets each
     * building channel's panorama and finishes the activity. With none building, the activity
     * finishes at once.
     */
    @Override
    public boolean isPlaying() {
        if (getView() != null && getView().getActivity4() != null && playView != null && playView.getVideoView() != null) {
            final FragmentActivity activity = getView().getActivity4();
            LCVideoView lcv = playView.getVideoView();
            // Players whose BUILD_PANORAMA_STATE property equals the name of the Building state.
            final ArrayList<PlayerSource> buildingPlayers = lcv.getPlayersByState("BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Building.name());
            if (buildingPlayers != null && buildingPlayers.size() > 0) {
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                // Full screen is left before the dialog shows; only the continue button re-enters
                // it.
                getView().exitFullScreen();
                builder.setTitle(R.string.play_module_media_play_cancel_build_image_title).setPositiveButton(R.string.play_module_media_play_continue_build, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckbox) {
                        if (getView() != null)
                            getView().enterFullScreen();
                    }
                }).setNegativeButton(R.string.play_module_media_play_cancel_build, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckbox) {
                        for (PlayerSource playerSource : buildingPlayers) {
                            ShareInfo2 si = (ShareInfo2) playerSource;
                            // The indexed uuid is built from the source's device serial, its
                            // channel id as a string and its share state.
                            ProviderFactory.getChannelProvider().resetPanorama(DeviceUtils.buildIndexedUuid(si.getDeviceSn(), si.getChannelId() + "", si.getShareState()), null);
                        }
                        if (activity != null)
                            activity.finish();
                    }
                });
                builder.create().show(activity.getSupportFragmentManager(), "mForegroundDialog");
            } else {
                activity.finish();
            }
        }
        // Also returned when nothing ran because the view was gone, and when the activity stays
        // open waiting on the dialog.
        return true;
    }

    /**
     * Sends a statistics event before any check, then opens the device-settings screen for the
     * selected window's channel with request code 0x201. It needs a camera in that window and a
     * stored channelInfo.
     */
    @Override
    public void resetPlayer() {
        ProviderFactory.getStatisticsProvider().trackEvent("E06_realPlay_deviceSettings", "E06_realPlay_deviceSettings");
        if (playView == null || playView.getVideoView() == null || getView() == null)
            return;
        LCVideoView view = playView.getVideoView();
        int selectedWinID = view.getSelectedWinID();
        if (view.isCameraExist(selectedWinID)) {
            UniChannelInfo cInfo = (UniChannelInfo) view.getSerializableProperty(selectedWinID, "channelInfo");
            if (cInfo != null) {
                ProviderFactory.getAppProvider().goDeviceSetting(getView().getActivity4(), Constants.ChildType.CHANNEL, cInfo.getDeviceSnCode(), String.valueOf(cInfo.getIndex()), Constants.DeviceSettingType.DEV_SETTING, 0x201);
            }
        }
    }

    /**
     * Opens the record-manager route for the selected window with a Bundle built like the one in
     * setCalendarDate. IS_DEFAULT_SHOW_CLOUD is set when the window's record type is PublicCloud.
     * The request code 514 is stored in the bundle and read back for navigation.
     */
    @Override
    public void clearPlayer() {
        if (playView == null || playView.getVideoView() == null) return;
        LCVideoView videoView = playView.getVideoView();
        // Sent after the playView check but before the getView check, so it is logged even when no
        // screen opens.
        ProviderFactory.getStatisticsProvider().trackEvent("E02_realPlay_alarmRecord", "E02_realPlay_alarmRecord");
        if (getView() == null || getView().getActivity4() == null) return;
        int selectedWinID = videoView.getSelectedWinID();
        UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(selectedWinID, "deviceInfo");
        UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(selectedWinID, "channelInfo");
        if (device == null || channel == null) return;
        boolean cloudStorageNotOpen = device.hasAbility("CloudStorage") && (channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", channel.getDeviceSnCode());
        bundle.putString("CHANNEL_INDEX", String.valueOf(channel.getIndex()));
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 32));
        if (MediaPlayFuncSupportUtils.isPlatformDevice(device)) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 8));
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 64));
        }
        bundle.putSerializable("calendar", playView.getRecordDate(videoView.getSelectedWinID()));
        bundle.putString("CHANNEL_UUID", channel.getUuid());
        bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", device.hasAbility("HeaderDetect"));
        bundle.putBoolean("issharefrom", channel.isShare());
        bundle.putBoolean("cloud_storage_not_open", cloudStorageNotOpen);
        RecordInfo.RecordType recordType = (RecordInfo.RecordType) videoView.getSerializableProperty(videoView.getSelectedWinID(),
                RecordInfo.RecordType.class.getSimpleName());
        boolean isDefaultShowCloud = recordType == RecordInfo.RecordType.PublicCloud;
        bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", isDefaultShowCloud);
        bundle.putInt("request_code", 514);
        ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(bundle).navigation(getView().getActivity4(), bundle.getInt("request_code"));
    }

    @Override
    public void onResumePlayback() {
        // The superclass runs first, while playView is still set.
        super.onResumePlayback();
        // Sent from the host fragment's onDestroy: the view is released, and from here on every
        // method that checks playView returns early.
        this.playView = null;
    }
}
