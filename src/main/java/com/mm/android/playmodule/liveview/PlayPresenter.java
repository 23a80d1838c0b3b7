/*
 * Base presenter for live play windows. It implements PlaybackView with mostly empty hooks and
 * supplies the shared logic that subclasses call: the network and cellular-data gate, automatic
 * start of stopped windows, credential refresh on a stream, a password recheck after RTSP auth
 * failure, and cover refresh across windows. setPlaybackListener keeps a cellularDialogShown flag;
 * while it is set, a call on cellular data shows no prompt and calls no listener method.
 * restartPlay reads a per-window auth-failure property and either verifies the entered password
 * with the device provider before starting or starts at once. bindVideoView refreshes the
 * maximized window or every cell of the current page, using the same cover priority as the channel
 * presenter.
 */
package com.mm.android.playmodule.liveview;


import com.mm.android.playmodule.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PageEventListener;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.dialog.CellularDataDialogFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.liveplaybackmix.PlaybackManager;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback2.ActivityPlaybackView;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.PlaybackListener;
import com.mm.android.playmodule.playback2.PlaybackView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.Calendar;
import java.util.List;

public class PlayPresenter extends BasePresenter implements PlaybackView {

    /**
     * Set by the dialog's onCellularCallback and cleared in onDismiss; while it is true, cellular
     * calls to setPlaybackListener return without touching the listener.
     */
    private boolean cellularDialogShown = false;

    public PlayPresenter(LiveVideoView playerView, String channelName) {
        super(playerView, channelName);
    }

    @Override
    public void setPlaybackStatus(final LCVideoView videoview, PageEventListener pageCallBack, boolean isBindData, boolean isResumePlay) {
        // The selected window is maximized before freeze mode and the window listener are applied.
        if (isResumePlay) {
            videoview.maximizeSelectedWindow();
        }
        // Freeze mode follows isBindData. The view's playback params become the window cover
        // adapter only while a view is attached; later code finds the PlayWindowController through
        // these params.
        videoview.setFreezeMode(isBindData);
        videoview.addWindowListener(pageCallBack);

        if (getView() != null) {
            videoview.setCoverViewAdapter(getView().getPlaybackParams());
        }

    }

    @Override
    public void onPageChanged(int pageNum, PageChange pageState) {

    }

    @Override
    public void onPageStateChanged(int pageNum, PageChange pageState) {

    }

    @Override
    public void releasePlayer() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public RecordInfo getRecordInfo(int position, PlaybackManager playbackManager) {
        // No record lookup happens here; callers always get null.
        return null;
    }


    @Override
    public void onDateSelected(int playing, Calendar startTime, long recordID, boolean isFrozen) {

    }

    @Override
    public void setStreamCallback(int playing, PlayerSource playerSource) {

    }

    @Override
    public void setPlayState(int stop, int progress, boolean isEnd) {

    }

    @Override
    public void setCalendarDate(Calendar date) {

    }

    @Override
    public void showStreamInfo(PlayWindowController coverView, String devAdd, String streamType, boolean isFitGravity) {

    }

    @Override
    public void setSelectedIndexes(Integer... indexes) {

    }

    @Override
    public void setPlaybackListener(final PlaybackListener listener) {
        if (getView() == null) {
            return;
        }
        final FragmentActivity activity = getView().getActivity4();
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onNoNetwork();
            }
            return;
        }

        if (NetworkUtils.isWifiConnected(activity)) {
            if (listener != null) {
                listener.onWifiPlay();
            }
        } else {
            if (ProviderFactory.getFuncControlProvider().isCellularPromptEnabled()) {
                PreferenceStore preferences = PreferenceStore.getInstance(activity);
                String userId = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
                // Always-allow is stored per user: the key is the fixed prefix followed by the
                // account's user id, so user 42 reads cellular_allow_always42.
                String key = "cellular_allow_always" + userId;
                if (!preferences.getBooleanOrFalse(key)) {
                    if (!cellularDialogShown) {
                        if (listener != null) {
                            // For a new prompt, onCellularPromptShow runs before the dialog is
                            // requested and onCellularPromptShown right after the request returns.
                            // onCellularConfirmed follows a choice of button 0 or 1, and
                            // onPromptDismissed follows a dismiss.
                            listener.onCellularPromptShow();
                        }
                        DialogUtils.showCellularDataPromptWithCallback(activity, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing the dialog clears the flag, so the next cellular call
                                // can prompt again.
                                cellularDialogShown = false;
                                if (listener != null) {
                                    listener.onPromptDismissed();
                                }
                            }
                        }, new CellularDataDialogFragment.CellularDataChoiceListener() {
                            @Override
                            public void onChoice(CellularDataDialogFragment dialog, int whichButton) {
                                // With no listener the choice is dropped, so even button 0 does
                                // not save always-allow.
                                if (listener == null) {
                                    return;
                                }
                                // Button 0 saves always-allow for this user before confirming, so
                                // later calls go straight to onCellularPlay. Button 1 confirms
                                // this time only, and any other button value does nothing here.
                                if (whichButton == 0) {
                                    PreferenceStore preferences = PreferenceStore.getInstance(activity);
                                    String userId = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
                                    String key = "cellular_allow_always" + userId;
                                    preferences.putBoolean(key, true);
                                    listener.onCellularConfirmed();
                                } else if (whichButton == 1) {
                                    listener.onCellularConfirmed();
                                }
                            }
                        }, new CellularDataDialogFragment.CellularDataCallback() {
                            @Override
                            public void onCellularCallback() {
                                // The guard is set only when the dialog reports this callback, not
                                // when the show request is made.
                                cellularDialogShown = true;
                            }
                        });
                        if (null != listener) {
                            listener.onCellularPromptShown();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCellularPlay();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onCellularPlay();
                }
            }
        }
    }


    @Override
    public void setVideoUrl(LCVideoView videoView, String url) {

    }

    @Override
    public void setVideoEnabled(LCVideoView videoView, boolean enabled) {

    }

    @Override
    public void startPlay(LCVideoView videoView, final int position, Handler handler, UniChannelInfo channelInfo, String btnTag) {
        // Only the offline-help button tag is handled here: it opens the offline help page, titled
        // with the device-offline string. Subclasses call this first and then handle their own
        // tags.
        if ("BTN_TAG_OFFLINE_HELP".equals(btnTag) && getView() != null) {
            Bundle data = new Bundle();
            data.putString("url", ProviderFactory.getAppProvider().getOfflineHelpUrl());
            data.putString("WEBTITLE", getView().getActivity4().getString(R.string.common_device_offline));
            ProviderFactory.getAppProvider().openWebPage(getView().getActivity4(), data);
        }
    }


    @Override
    public void startPlayHandler(LCVideoView videoView, Handler handler, UniChannelInfo channelInfo, String flag, boolean isCloseCamera) {

    }

    /**
     * Starts only a window that is stopped, finished or has no state yet; a playing or paused
     * window is left alone. The name is stored as the session token for sub-channels and as the
     * password otherwise.
     */
    @Override
    public void startPlayDeviceAuto(LCVideoView videoView, int position, UniDeviceInfo deviceInfo, UniChannelInfo channelInfo, String channelName, boolean isSubChannel) {
        PlayState playState = videoView.getPlayState(position);
        if (playState == PlayState.STOPPED || playState == null || playState == PlayState.FINISHED) {
            if (isSubChannel) {
                videoView.setSessionToken(position, channelName);
            } else {
                videoView.setPassword(position, channelName);
            }
            // A maximized view, a missing device or a device that is not multi plays only
            // position. A multi device in split view instead plays every cell on the current page
            // whose source has the same serial. For example, if cells 0 and 2 show this device,
            // both start, though only position received the name set above.
            if (videoView.isMaximized() || deviceInfo == null || !deviceInfo.isMultiDevice()) {
                videoView.play(position);
            } else {
                int count = videoView.getCurPageCellCount();
                for (int index = 0; index < count; index++) {
                    // Empty cells return a null source and are skipped; the cast assumes each
                    // filled cell holds a ShareInfo2.
                    ShareInfo2 camera = (ShareInfo2) videoView.getPlayerSource(index);
                    if (camera != null && camera.getDeviceSn().equals(deviceInfo.getSnCode())) {
                        videoView.play(index);
                    }
                }
            }
        }
    }

    @Override
    public void startPlayDevice(LCVideoView videoView, int position, UniDeviceInfo deviceInfo, UniChannelInfo channelInfo, String channelName) {

    }

    @Override
    public void onDeviceChanged(VideoStreamInfo videoStreamInfo, UniDeviceInfo deviceInfo) {
        if (videoStreamInfo == null || deviceInfo == null) {
            return;
        }
        String snCode = deviceInfo.getSnCode();
        videoStreamInfo.setAlias(CryptoUtils.encryptForDevice(deviceInfo.getRTSPAuthUserName(), snCode));
        videoStreamInfo.setSessionToken(CryptoUtils.encryptForDevice(deviceInfo.getRTSPAuthPassword(), snCode));
        int platform = ProviderFactory.getAppProvider().getPlatform();
        // Speed and mute are set only when the app provider reports platform 1; the speed is taken
        // from the device's platform value.
        if (platform == 1) {
            videoStreamInfo.setSpeed(deviceInfo.getDevPlatform());
            videoStreamInfo.setMuted(true);
        }
    }

    @Override
    public void onChannelSelected(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {

    }

    @Override
    public void onChannelRestored(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {

    }

    @Override
    public void setPlaySource(LCVideoView videoView, boolean isShareCover, final PasswordDialog.PasswordDialogListener passwordListener) {

    }

    @Override
    public void setFileListIndex(List<String> list, int index) {

    }

    @Override
    public void onStreamChanged(final PasswordDialog.PasswordDialogListener passwordListener, final int position, final boolean isCloudRecord) {

    }

    @Override
    public void restartPlay(final LCVideoView videoView, final int position, final UniDeviceInfo deviceInfo, final UniChannelInfo channelInfo, final String password) {
        boolean isAuthFail = videoView.getBooleanProperty(position, "lc.player.property.RTSP_AUTH_FAILED");
        if(isAuthFail){
            // The password and the user name are encrypted with the device serial for the check;
            // an empty stored user name is replaced by admin.
            final String pwd = CryptoUtils.encrypt(password, deviceInfo.getSnCode());
            String name = deviceInfo.getRTSPAuthUserName();
            if(TextUtils.isEmpty(name)){
                name = CryptoUtils.encrypt("admin", deviceInfo.getSnCode());
            }

            // authUser keeps the plain name: admin when no name is stored, else the stored name.
            // The success path compares this value with admin.
            final String authUser = TextUtils.isEmpty(deviceInfo.getRTSPAuthUserName()) ? "admin" : deviceInfo.getRTSPAuthUserName();

            ProviderFactory.getDeviceProvider().checkDevicePassword(channelInfo.getDeviceUuid(), name, pwd,new BaseHandler() {

                @Override
                public void handleResult(Message msg) {
                    ActivityPlaybackView playbackView = getView();
                    // The result arrives later and is used only while the view is attached and in
                    // full screen; otherwise it is dropped without changing the window.
                    if(playbackView!=null&& playbackView.isFullScreen()){
                        if(msg.what==1){
                            if((boolean)msg.obj){
                                // When the name is admin, whether stored or from the fallback, the
                                // window source's alias and the cached user name are both set to
                                // the encrypted admin.
                                if(authUser.equals("admin")){
                                    PlayerSource playerSource = videoView.getPlayerSource(position);
                                    if(playerSource!=null&&playerSource instanceof VideoStreamInfo){
                                        ((VideoStreamInfo) playerSource).setAlias(CryptoUtils.encryptForDevice(authUser, deviceInfo.getSnCode()));
                                    }

                                    ProviderFactory.getOldDeviceCacheProvider().updateUserName(deviceInfo.getUuid(), CryptoUtils.encrypt(authUser, deviceInfo.getSnCode()));

                                }
                                // The auth-failed flag is cleared before starting. isSubChannel
                                // true makes startPlayDeviceAuto store password as the session
                                // token, and the encrypted password is then cached for the device.
                                videoView.putBooleanProperty(position, "lc.player.property.RTSP_AUTH_FAILED", false);
                                startPlayDeviceAuto(videoView, position, deviceInfo, channelInfo, password,true);
                                ProviderFactory.getOldDeviceCacheProvider().updatePassword(deviceInfo.getUuid(), pwd);

                            }else{
                                // A false result leaves the flag set and shows the retry prompt
                                // for this window.
                                playbackView.showRetryPrompt(position, true);
                            }

                        }else{
                            // Error code 3036 also gets the retry prompt; any other code shows its
                            // message, looked up with the activity.
                            if(msg.arg1== 3036){
                                playbackView.showRetryPrompt(position, true);
                            }else{
                                playbackView.showErrorMessage(position, ErrorCodes.getErrorMessage(msg.arg1, playbackView.getActivity4()), true);
                            }
                        }
                    }

                }
            });




        }else{
            startPlayDeviceAuto(videoView, position, deviceInfo, channelInfo, password, false);
        }
    }

    @Override
    public void showFileList(List<String> list, Bundle bundle) {

    }

    @Override
    public void showFileName(List<String> list, String name) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void showControls() {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public boolean isPlaying() {
        // Always reports true, whatever any window is doing.
        return true;
    }

    @Override
    public void resetPlayer() {

    }


    @Override
    public void clearPlayer() {

    }


    @Override
    protected void handleIntent(Intent launchIntent) {

    }




    @Override
    public void bindVideoView(LCVideoView videoView) {
        if (getView() == null || !(getView().getPlaybackParams() instanceof PlayWindowController)) {
            return;
        }
        PlayWindowController windowController = (PlayWindowController) getView().getPlaybackParams();
        if (videoView.isMaximized()) {
            int position = videoView.getSelectedWinID();
            refreshWinState(videoView, windowController, position);
        } else {
            int size = videoView.getCurPageCellCount();
            for (int position = 0; position < size; position++) {
                refreshWinState(videoView, windowController, position);
            }
        }
    }

    private void refreshWinState(LCVideoView videoView, PlayWindowController windowController, int position) {
        // Channel and device come from the window properties that onChannelSelected stores. The
        // support checks and the encrypt description run before the null check, so a window
        // missing either object still gets a description.
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(position, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(position, "deviceInfo");

        boolean isCanPlay = MediaPlayFuncSupportUtils.canPlayChannel(channelInfo);
        PlayerSource source = videoView.getPlayerSource(position);
        boolean isNeedEncrypt = MediaPlayFuncSupportUtils.applyEncryptionKey(channelInfo, deviceInfo, source);
        windowController.setEncryptDescription(position, PlayModuleUtils.encryptStateDescription(deviceInfo, source));

        // A window missing either object gets the default big cover and keeps whatever CAN_PLAY
        // value it had.
        if (channelInfo == null || deviceInfo == null) {
            windowController.setDefaultCover(position, R.drawable.play_module_common_defaultcover_big);
            return;
        }
        windowController.setCoverUrl(position, channelInfo.getBackgroudImgURL());
        boolean cameraStatus = MediaPlayFuncSupportUtils.isCameraClosed(channelInfo, deviceInfo);
        boolean isChannelOnline = channelInfo.isOnline();
        boolean isIgnoreOffline =  videoView.getBooleanProperty(position, "OFF_LINE_STATE_IGNORE");
        
        // Follows the same priority as a channel selection: offline unless ignored, then camera
        // closed, then encryption needed, then playable with CAN_PLAY true.
        if (!isChannelOnline && !isIgnoreOffline) {
            videoView.putBooleanProperty(position, "lc.player.property.CAN_PLAY", false);
            windowController.showOfflineCover(position);
        } else if (cameraStatus) {
            videoView.putBooleanProperty(position, "lc.player.property.CAN_PLAY", false);
            windowController.setPlayable(position, isCanPlay);
        } else if (isNeedEncrypt) {
            videoView.putBooleanProperty(position, "lc.player.property.CAN_PLAY", false);
            windowController.showEncryptCover(position);
        } else {
            videoView.putBooleanProperty(position, "lc.player.property.CAN_PLAY", true);
            windowController.hideCover(position);
        }
    }
}
