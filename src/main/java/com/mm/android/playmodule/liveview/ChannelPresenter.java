/*
 * Drives a live channel's play windows: it picks each window's cover from channel and device
 * state, starts playback after a network check, and applies camera open or close changes.
 * Per-window state lives on the LCVideoView as properties: the channelInfo and deviceInfo objects,
 * and the online, camera-close and can-play flags. onChannelSelected and startPlayHandler write
 * these properties, and setVideoEnabled and setPlaySource read them before playing. Steps that
 * depend on the network go through the inherited setPlaybackListener, which calls back for Wi-Fi,
 * cellular or no network. Most methods return quietly when the view is gone or its playback params
 * are not a PlayWindowController.
 */
package com.mm.android.playmodule.liveview;


import com.mm.android.playmodule.R;
import android.os.Handler;
import android.os.Message;

import com.lorreno.videoview.DeviceCredentials;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback2.ActivityPlaybackView;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

public class ChannelPresenter extends PlayPresenter{

    /**
     * The same view passed to the superclass, kept with its LiveVideoView type so onStreamChanged
     * can reach getVideoView.
     */
    private LiveVideoView pageView;


    public ChannelPresenter(LiveVideoView playerView, String channelName) {
        super(playerView, channelName);
        pageView = playerView;
    }

    @Override
    public void hideLoading() {
        if(getView()!=null){
            getView().hideToolbar();
        }
    }

    @Override
    public void startPlay(LCVideoView videoView, final int position, Handler handler, UniChannelInfo channelInfo, String flag) {
        // The superclass handles the offline-help tag first. Only the close-camera button tag,
        // with a channel and a PlayWindowController, goes on to the device request below.
        super.startPlay(videoView, position, handler, channelInfo, flag);
        if ("BTN_TAG_CLOSE_CAMERA".equals(flag) && channelInfo != null && getView() != null && getView().getPlaybackParams() != null && getView().getPlaybackParams() instanceof PlayWindowController) {
            final PlayWindowController windowController = (PlayWindowController) getView().getPlaybackParams();
            // The cover's loading flag is set to false for the request, and handleResult sets it
            // back to true before any of its own checks.
            windowController.setCoverLoading(position, false);
            // Final copies let the anonymous handler use these arguments after startPlay returns.
            final LCVideoView videoView1 = videoView;
            final Handler handler1 = handler;
            final UniChannelInfo channelInfoFinal = channelInfo;
            // Sets the channel's closeCamera switch to false, with the channel index sent as a
            // string (index 2 becomes "2"); on success the window returns to the camera-open
            // state.
            ProviderFactory.getDeviceProvider().setAbilityStatus(channelInfo.getDeviceSnCode(), channelInfo.getIndex() + "", UniDeviceInfo.AbilitysSwitch.closeCamera.name(), false, new BaseHandler() {
                @Override
                public void handleResult(Message msg) {
                    final ActivityPlaybackView playbackView = getView();
                    windowController.setCoverLoading(position, true);
                    // A result that arrives after the view detached or left full screen is
                    // dropped once the loading state is restored.
                    if (playbackView == null || !playbackView.isFullScreen()) {
                        return;
                    }
                    // When what is 1, obj holds a boolean status; any other value carries an error
                    // code in arg1, which ErrorCodes turns into a message.
                    if (msg.what == 1) {
                        boolean status = (boolean) msg.obj;
                        if (!status) {
                            // A false status only reports failure through setOrientation with the
                            // operate-fail string; the cover and the channel state stay as they
                            // were.
                            getView().setOrientation(R.string.common_operate_fail);
                        } else {
                            // On success the cover, the shared channel object and both window
                            // properties are switched to camera-open before message 12291 is
                            // posted with the position as arg1.
                            windowController.removeCameraCover(position);
                            channelInfoFinal.setCameraClose(0);
                            videoView1.putBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
                            videoView1.putSerializableProperty(position, "channelInfo", channelInfoFinal);
                            if (null != handler1) {
                                handler1.obtainMessage(12291, position, 0).sendToTarget();
                            }
                        }
                    } else {
                        getView().setOrientation(ErrorCodes.getErrorMessage(msg.arg1));
                    }

                }
            });

        }

    }

    @Override
    public void startPlayHandler(LCVideoView videoView, Handler handler, UniChannelInfo channelInfo, String sn, boolean msg) {
        ActivityPlaybackView playbackView = getView();
        if (playbackView == null || playbackView.getActivity4() == null || !playbackView.isFullScreen() || channelInfo == null || !(getView().getPlaybackParams() instanceof PlayWindowController))
            return;
        PlayWindowController windowController = (PlayWindowController) getView().getPlaybackParams();
        int position = videoView.getSelectedWinID();
        if (!msg) {
            // A cameraClose of 0 is the state this branch sets, so a repeated open push changes
            // nothing.
            if (channelInfo.getCameraClose() == 0) {
                return;
            }
            PlayerSource source = videoView.getPlayerSource(position);
            // The push is applied only when the selected window plays a VideoStreamInfo whose
            // device serial equals sn; pushes for other devices are ignored.
            if (source == null || !(source instanceof VideoStreamInfo) || !((ShareInfo2) source).getDeviceSn().equals(sn)) {
                return;
            }
            //打开摄像头
            if (windowController != null) {
                windowController.removeCameraCover(position);
            }
            channelInfo.setCameraClose(0);
            videoView.putBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
            videoView.putSerializableProperty(position, "channelInfo", channelInfo);
            if (null != handler) {
                // Unlike the success path in startPlay, this 12291 message also carries the string
                // RECEIVE_CAMERA_OPEN_NOTIFY as obj.
                handler.obtainMessage(12291, position, 0, "RECEIVE_CAMERA_OPEN_NOTIFY").sendToTarget();
            }
        } else {
            // A cameraClose of 1 means the close state is already applied, so a repeated close
            // push does nothing.
            if (channelInfo.getCameraClose() == 1) {
                return;
            }
            PlayerSource source = videoView.getPlayerSource(position);
            if (source == null || !(source instanceof VideoStreamInfo) || !((ShareInfo2) source).getDeviceSn().equals(sn)) {
                return;
            }
            //关闭摄像头
            getView().showToolbar();
            // Closing shows the toolbar, stops the window's player and clears its cover image
            // before the state is marked closed.
            videoView.stopPlayer(position);
            windowController.setCover(position, null, 0);
            // isCanPlay is read before setCameraClose(1), so the cover's playable flag reflects
            // the channel as it was before this push.
            boolean isCanPlay = MediaPlayFuncSupportUtils.canPlayChannel(channelInfo);
            channelInfo.setCameraClose(1);
            videoView.putBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", true);
            // CAN_PLAY is forced to false together with the camera-close flag, so setVideoEnabled
            // and setPlaySource refuse this window until it is opened again.
            videoView.putBooleanProperty(position, "lc.player.property.CAN_PLAY", false);
            videoView.putSerializableProperty(position, "channelInfo", channelInfo);
            windowController.setPlayable(position, isCanPlay);
            if (null != handler) {
                // Message 12292 is sent empty, without the window position.
                handler.sendEmptyMessage(12292);
            }
        }
    }

    @Override
    public void setVideoUrl(LCVideoView videoView, String url) {
        if(getView()==null||videoView==null) return;
        final int position = videoView.getSelectedWinID();
        if(!videoView.isCameraExist(position)) return;
        if(!(getView().getPlaybackParams() instanceof PlayWindowController)) return;
        bindVideoView(videoView);
        videoView.stopPlayer(position);
    }

    @Override
    public void setVideoEnabled(LCVideoView videoView, boolean showWithBg) {
        if(getView()==null||videoView==null) return;
        final int position = videoView.getSelectedWinID();
        if(!videoView.isCameraExist(position)) return;
        boolean isCameraClose = videoView.getBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
        boolean isChannelOnline = videoView.getBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
        if(isCameraClose||!isChannelOnline) return;
        final LCVideoView videoView1 = videoView;
        final boolean showWithBg1 = showWithBg;
        setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                videoView1.play(position);
            }

            @Override
            public void onCellularPlay() {
                // Cellular play without a prompt still starts at once and shows the mobile-network
                // tip through setOrientation.
                videoView1.play(position);
                ActivityPlaybackView playbackView = getView();
                if (playbackView != null) {
                    getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                }
            }

            @Override
            public void onCellularPromptShown() {
                // While the cellular prompt is up, covers are refreshed unless showWithBg is true.
                if (!showWithBg1) {
                    bindVideoView(videoView1);
                }
            }

            @Override
            public void onCellularConfirmed() {
                // Once the user accepts cellular data, play starts and the static cameraClosed
                // flag on CameraCloseStateEvent is cleared.
                videoView1.play(position);
                CameraCloseStateEvent.cameraClosed = false;
            }

            @Override
            public void onNoNetwork() {
                ActivityPlaybackView playbackView = getView();
                if (playbackView != null) {
                    getView().setOrientation(R.string.mobile_common_bec_common_network_unusual);
                }
            }

            @Override
            public void onCellularPromptShow() {
                if(getView()!=null){
                    // Full screen is left while the cellular prompt is up and entered again in
                    // onPromptDismissed.
                    getView().exitFullScreen();
                }
            }

            @Override
            public void onPromptDismissed() {
                if(getView()!=null){
                    getView().enterFullScreen();
                }
            }


        });
    }

    @Override
    public void setPlaySource(LCVideoView videoView, boolean showWithBg, PasswordDialog.PasswordDialogListener listener) {
        if(getView()==null||videoView==null) return;
        final int position = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(position)) return;
        boolean isCameraClose = videoView.getBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
        boolean isChannelOnline = videoView.getBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
        if (isCameraClose || !isChannelOnline) return;
        final LCVideoView videoView1 = videoView;
        final PasswordDialog.PasswordDialogListener listener1 = listener;
        final boolean showWithBg1 = showWithBg;
        setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                videoView1.play(position);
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
            public void onCellularPlay() {
                videoView1.play(position);
                ActivityPlaybackView playbackView = getView();
                if (playbackView != null) {
                    getView().setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
                }
            }

            @Override
            public void onNoNetwork() {
                ActivityPlaybackView playbackView = getView();
                if (playbackView != null) {
                    getView().setOrientation(R.string.mobile_common_bec_common_network_unusual);
                }
            }

            @Override
            public void onCellularPromptShown() {
                if (!showWithBg1) {
                    bindVideoView(videoView1);
                }
            }

            @Override
            public void onCellularConfirmed() {
                // The check uses the channel and device objects that onChannelSelected stored on
                // the window. With no view attached the dialog cannot be shown, so the window
                // plays instead.
                boolean isNeedEncrypt = MediaPlayFuncSupportUtils.applyEncryptionKey((UniChannelInfo) videoView1.getSerializableProperty(position, "channelInfo"), (UniDeviceInfo) videoView1.getSerializableProperty(position, "deviceInfo"), videoView1.getPlayerSource(position));
                if (isNeedEncrypt && getView() != null) {
                    PlayModuleUtils.showEncryptDialog(getView().getActivity4(), listener1, position, false);
                } else {
                    videoView1.play(position);
                }
                CameraCloseStateEvent.cameraClosed = false;
            }
        });
    }

    @Override
    public void onChannelSelected(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {
        if (videoView == null || getView() == null || !(getView().getPlaybackParams() instanceof PlayWindowController)) {
            return;
        }
        PlayWindowController windowController = (PlayWindowController) getView().getPlaybackParams();
        int position = videoView.getSelectedWinID();
        PlayerSource source = videoView.getPlayerSource(position);
        if (source == null) {
            return;
        }
        // Share state is copied from the window's current source onto the channel, and that source
        // is then cast to VideoStreamInfo for onDeviceChanged, which refreshes its RTSP
        // credentials.
        channelInfo.setShareState(((ShareInfo2) source).getShareState());
        videoView.putSerializableProperty(position, "channelInfo", channelInfo);
        videoView.putSerializableProperty(position, "deviceInfo", deviceInfo);
        onDeviceChanged((VideoStreamInfo) source, deviceInfo);
        windowController.setCoverUrl(position, channelInfo.getBackgroudImgURL());
        boolean cameraStatus = MediaPlayFuncSupportUtils.isCameraClosed(channelInfo, deviceInfo);
        boolean isCanPlay = MediaPlayFuncSupportUtils.canPlayChannel(channelInfo);
        boolean isNeedEncrypt = MediaPlayFuncSupportUtils.applyEncryptionKey(channelInfo, deviceInfo, source);
        boolean isChannelOnline = channelInfo.isOnline();
        videoView.putBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_ONLINE", isChannelOnline);
        videoView.putBooleanProperty(position, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", cameraStatus);
        // OFF_LINE_STATE_IGNORE is a per-window property that lets an offline channel skip the
        // offline cover.
        boolean isIgnoreOffline =  videoView.getBooleanProperty(position, "OFF_LINE_STATE_IGNORE");
        
        // Cover priority is offline, then camera closed, then encryption key needed, then
        // playable, and only the last sets CAN_PLAY true. For example, an offline channel with a
        // closed camera shows the offline cover, and with the ignore flag set it shows the
        // closed-camera state instead.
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
            windowController.hideCover(position);
            videoView.putBooleanProperty(position, "lc.player.property.CAN_PLAY", true);
        }
    }

    @Override
    public void onStreamChanged(final PasswordDialog.PasswordDialogListener passwordListener, final int position, final boolean isCloudRecord) {
        // Without a page view or its video view, the method returns before any network check.
        if(this.pageView==null||this.pageView.getVideoView()==null) return;
        this.pageView.getVideoView();
        setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                if (getView() != null) {
                    PlayModuleUtils.showEncryptDialog(getView().getActivity4(), passwordListener, position, isCloudRecord);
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
                if (getView() != null) {
                    PlayModuleUtils.showEncryptDialog(getView().getActivity4(), passwordListener, position, isCloudRecord);
                }
                // As in the other presenters' confirmations, accepting cellular data clears the
                // static cameraClosed flag.
                CameraCloseStateEvent.cameraClosed = false;
            }

            @Override
            public void onCellularPlay() {
                if (getView() != null) {
                    PlayModuleUtils.showEncryptDialog(getView().getActivity4(), passwordListener, position, isCloudRecord);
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

    @Override
    public void onChannelRestored(UniChannelInfo channel, UniDeviceInfo device, LCVideoView videoView) {
        if (channel == null || device == null) {
            return;
        }
        DeviceCredentials deviceCredentials = new DeviceCredentials(channel.getDeviceSnCode(), channel.getEncrypt() == 1, channel.getDeviceSnCode());
        // The talk type comes from the device brand, and share state and ability are carried over
        // from the channel and the device.
        VideoStreamInfo info = new VideoStreamInfo(deviceCredentials, channel.getIndex(), PlayModuleUtils.getTalkType(device.getBrand()), channel.getShareState(), device.getAbility());
        videoView.addChannelToWindow(videoView.getSelectedWinID(), info);
    }

}
