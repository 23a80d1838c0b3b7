/*
 * Shows a live preview of one device channel and lays an editable motion-detection grid over it.
 * initData resolves the channel and device from the arguments, sizes the preview from the screen
 * width and starts a config load through SectionController. The MotionDetectView callbacks
 * setMotionInfo and setMotionItem fill the shared areas grid and areaView. Playback callbacks show
 * or hide the overlay and enable or disable the edit and delete buttons, so the grid is editable
 * only while video plays. Picking another channel goes through the channel list and
 * onActivityResult, which reloads the config and restarts playback.
 */
package com.mm.android.olddevicemodule.view.playfragment;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.lorreno.videoview.ItemViewProvider;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.presenter.SectionController;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.motionareaview.CustomHScrollView;
import com.mm.android.olddevicemodule.share.views.motionareaview.CustomScrollView;
import com.mm.android.olddevicemodule.share.views.motionareaview.MotionAreaView;
import com.mm.android.olddevicemodule.view.callback.MotionDetectView;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.ChannelPresenter;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.playback2.PlaybackView;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Acts as the motion-detection view for SectionController, the password listener for the encrypt
 * dialog and the live-video view for the play controller, which getPlayController returns and
 * every call site casts to PlaybackView.
 */
public class MotionDetectFragment extends MediaPlayBaseFragment implements MotionDetectView, PasswordDialog.PasswordDialogListener, LiveVideoView {
    protected UniDeviceInfo deviceInfo;
    private Channel channel;
    /**
     * Channels of the device from ChannelManager, used to resolve channelNum back into a Channel.
     */
    private List<Channel> channels;
    /**
     * Serves both as the channel number passed to loadConfig and as the index into channels in
     * onActivityResult.
     */
    private int channelNum;
    private Device device;
    private UniChannelInfo channelInfo;
    private String snCode;
    private SectionController sectionController;
    LinearLayout channelSelectedContainer;
    TextView channelSelected;
    TextView motionEdit;
    TextView motionDelete;
    CustomScrollView vScroll;
    CustomHScrollView hScroll;
    FrameLayout windowParent;
    MotionAreaView areaView;
    /**
     * Last configuration accepted by setMotionInfo; getMotionInfo hands this same object back out.
     */
    private CFG_MOTION_INFO motionInfo;
    /**
     * Preview size in pixels, computed in initData; they stay 0 if initData stops early.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Grid of 0/1 cells, indexed [row][column], as last loaded from the device; the view's edited
     * copy is separate.
     */
    private byte[][] areas;

    private void setupView(View view) {
        this.bindViews(view);
    }

    private void bindViews(View view) {
        this.channelSelectedContainer = (LinearLayout) view.findViewById(R.id.channel_selected_container);
        this.channelSelected = (TextView) view.findViewById(R.id.channel_selected);
        this.motionEdit = (TextView) view.findViewById(R.id.motion_edit);
        this.motionDelete = (TextView) view.findViewById(R.id.motion_delete);
        this.vScroll = (CustomScrollView) view.findViewById(R.id.motion_vScroll);
        this.hScroll = (CustomHScrollView) view.findViewById(R.id.motion_hScroll);
        this.windowParent = (FrameLayout) view.findViewById(R.id.motion_window_parent);
        this.areaView = (MotionAreaView) view.findViewById(R.id.motion_areaView);
        // The overlay stays hidden until onPlayBegin shows it.
        this.areaView.setVisibility(View.GONE);
        // The same SectionController handles clicks on the channel selector, edit and delete; it
        // is null if initData found no channels.
        this.channelSelectedContainer.setOnClickListener(this.sectionController);
        if(this.channel != null) {
            this.channelSelected.setText(this.channel.getName());
            // With only one channel there is nothing to switch to, so the selector's compound
            // drawables are removed.
            if(this.channels.size() == 1) {
                this.channelSelected.setCompoundDrawables(null, null, null, null);
            }
        }

        this.motionEdit.setOnClickListener(this.sectionController);
        this.motionDelete.setOnClickListener(this.sectionController);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.motion_window_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, centring the preview block.
        params.addRule(13);
        layout.setLayoutParams(params);
        // The scroll views, window parent and overlay all get the same size so grid cells line up
        // with the video.
        this.vScroll.setLayoutParams(new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight));
        this.hScroll.setLayoutParams(new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight));
        this.windowParent.setLayoutParams(new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight));
        this.areaView.setLayoutParams(new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight));
        this.areaView.setScrollViews(this.vScroll, this.hScroll);
        this.areaView.setPlayView(this.videoView);
        this.areaView.setMode(0);
        // Edit starts selected but, like delete, disabled until playback begins.
        this.motionEdit.setSelected(true);
        this.motionDelete.setEnabled(false);
        this.motionEdit.setEnabled(false);
    }

    private void showMaskDialog() {
        // The listener does nothing; the dialog only informs and closes on confirm.
        DialogUtils.showSingleButtonDialog(this.getActivity(), new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int result, boolean checkItem) {
            }
        }, this.getString(R.string.play_live_masked), this.getString(R.string.play_module_operation_cancel_by_mask_tip), this.getString(R.string.common_confirm));
    }

    /**
     * Resumes the channel on the play controller only when both infos are known and window 0 holds
     * a VideoStreamInfo source; a null or other source type falls back to the default cover.
     */
    private void playOrShowCover() {
        if(this.channelInfo != null && this.deviceInfo != null) {
            PlayerSource source = this.videoView.getPlayerSource(this.getWindowIndex());
            if(source == null) {
                this.showDefaultCover();
            } else if(!(source instanceof VideoStreamInfo)) {
                this.showDefaultCover();
            } else {
                ((PlaybackView)this.getPlayController()).onChannelSelected(this.channelInfo, this.deviceInfo, this.videoView);
            }
        } else {
            this.showDefaultCover();
        }

    }

    private void showDefaultCover() {
        // Puts the default cover image and a play button on window 0 so the user can start
        // playback by hand.
        this.playPresenter.setCoverState(this.getWindowIndex(), R.drawable.play_module_common_defaultcover_big);
        this.playPresenter.showPlayButton(this.getWindowIndex());
    }

    private void checkChannelAndPlay() {
        if(this.channel == null) {
            this.toast(R.string.no_channel);
        } else {
            this.onPlayClick(this.getWindowIndex());
        }

    }

    /**
     * Picks the grid source by abDetectRegion: the first entry of stuRegion when set, else the
     * top-level grid. For example nMotionRow 18 and nMotionCol 22 give an 18×22 array, each row
     * taking the first 22 bytes of the matching byRegion row.
     */
    private void loadMotionArea() {
        if(this.motionInfo.abDetectRegion) {
            this.areas = (byte[][])Array.newInstance(byte.class, new int[]{this.motionInfo.stuRegion[0].nMotionRow, this.motionInfo.stuRegion[0].nMotionCol});

            for(int row = 0; row < this.areas.length; ++row) {
                System.arraycopy(this.motionInfo.stuRegion[0].byRegion[row], 0, this.areas[row], 0, this.areas[row].length);
            }
        } else {
            this.areas = (byte[][])Array.newInstance(byte.class, new int[]{this.motionInfo.nMotionRow, this.motionInfo.nMotionCol});

            for(int row = 0; row < this.areas.length; ++row) {
                System.arraycopy(this.motionInfo.byRegion[row], 0, this.areas[row], 0, this.areas[row].length);
            }
        }

        // areas keeps this loaded grid. restoreRegions restores it into areaView, and getSnapshot reads
        // the edited grid from areaView instead.
        if(this.areas.length > 0) {
            // The grid size comes from the loaded data, so the overlay matches whatever dimensions
            // the device reports.
            this.areaView.initGrid(this.areas.length, this.areas[0].length);
            this.areaView.setAreas(this.areas);
        } else {
            this.areaView.clearAreas();
        }

    }

    @Override
    public void onPlayClick(int windowIndex) {
        ((PlaybackView)this.getPlayController()).setPlaySource(this.videoView, true, this);
    }

    @Override
    public void onLockClick(int windowIndex) {
        // Lock and auth both go through handlePlayCallback; isPlay is false here and true for
        // auth.
        this.handlePlayCallback(this, windowIndex, false);
    }

    @Override
    public void onAuthClick(int windowIndex) {
        super.onAuthClick(windowIndex);
        this.handlePlayCallback(this, windowIndex, true);
    }

    @Override
    public int getChannelCount() {
        return this.channelNum;
    }

    @Override
    public boolean isSupported() {
        // Always false, so setMotionInfo always handles the result.
        return false;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied here.
        return inflater.inflate(R.layout.activity_device_setting_area_settings, null);
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView videoView) {
        return new PlayWindowController(videoView, this, this, (new PlayerConfig.Builder()).setFullScreen(false).setActivity(this.getActivity()).build());
    }

    public void onSizeChanged(int windowIndex, float width, float height) {
    }

    @Override
    public void setMotionItem(int row, int column, String value) {
        if(value.length() > 0) {
            // each comma-separated value is a row bitmask, expanded to one 0/1 byte per column
            String[] rows = value.split(",");
            // The array is sized from row and column, while rows.length decides how many rows are
            // filled.
            this.areas = (byte[][])Array.newInstance(byte.class, new int[]{row, column});
            byte[] hexValues = new byte[column];

            int length;
            for(int i = 0; i < rows.length; ++i) {
                // Integer.valueOf parses each entry as decimal, so a non-numeric entry throws
                // NumberFormatException.
                String j = Integer.toBinaryString(Integer.valueOf(rows[i]).intValue());
                StringBuffer tempStr = new StringBuffer();

                int temp;
                // Left-pads the binary digits to column width. Example: value "5,3" with column 4
                // gives "101" → "0101" → {0,1,0,1} and "11" → "0011" → {0,0,1,1}.
                for(length = 0; length < column - j.length(); ++length) {
                    tempStr.append("0");
                }

                String temp1 = tempStr.toString();
                temp1 = temp1.concat(j);

                for(temp = 0; temp < temp1.length(); ++temp) {
                    // Subtracting 48, the code of '0', turns each digit character into byte 0 or
                    // 1.
                    hexValues[temp] = (byte)(temp1.charAt(temp) - 48);
                }

                // hexValues is reused for every row, but each row overwrites all column cells
                // because the padded string has column digits.
                System.arraycopy(hexValues, 0, this.areas[i], 0, hexValues.length);
            }

            if(this.areas.length > 0) {
                this.areaView.initGrid(this.areas.length, this.areas[0].length);
                this.areaView.setAreas(this.areas);
            } else {
                this.areaView.clearAreas();
            }
        }

    }

    @Override
    public void setMotionInfo(int result, CFG_MOTION_INFO info) {
        if(!this.isSupported()) {
            if(result != 0) {
                this.showToast(ErrorCodes.getErrorMessage(60004, this.getActivity()));
            } else {
                this.motionInfo = info;
                this.stopLoading();
                this.loadMotionArea();
            }
        }

    }

    @Override
    public void onUnlockPassword(int windowIndex, String psw) {
        // Records a statistics event before retrying playback with the entered password.
        ProviderFactory.getStatisticsProvider().onEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        ((PlaybackView)this.getPlayController()).restartPlay(this.videoView, windowIndex, this.deviceInfo, this.channelInfo, psw);
    }

    @Override
    public void onPlayError(int windowIndex, String errorMsg, int errorCode) {
        // Closes both the progress dialog and any encrypt dialog on window windowIndex.
        this.dismissProgressDialog();
        PlayModuleUtils.dismissEncryptDialog(this.getActivity(), windowIndex);
    }

    @Override
    public void onKeyMismatch(int windowIndex, boolean rtspAuthFailed) {
        // The auth-failure flag is stored on the window before the error dialog, so later play
        // attempts can read it.
        this.videoView.putBooleanProperty(windowIndex, "lc.player.property.RTSP_AUTH_FAILED", rtspAuthFailed);
        this.dismissProgressDialog();
        PlayModuleUtils.showEncryptDialogError(this.getActivity(), windowIndex, rtspAuthFailed);
    }

    @Override
    public void showMotionDialog(@Deprecated int title, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        this.setProgressDialogCancelable(cancelable);
        this.setProgressDialogCancelListener(cancelListener);
    }

    @Override
    public void showPage(Context context, int result) {
        // Only a zero result on a multi-channel device opens the channel list; the chosen channel
        // comes back in onActivityResult.
        if(result == 0 && this.deviceInfo.isMultiDevice()) {
            DeviceHelper.startChannelList(this.getActivity(), this.snCode, 203);
        }

    }

    @Override
    protected CommonTitle createTitleBar(View rootView) {
        return (CommonTitle)rootView.findViewById(R.id.common_title);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        Logger2.log("", "!!********onReceive" + intent.getAction());
        if("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction()) && intent.getExtras() != null) {
            boolean openState = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String uuid = intent.getStringExtra("sncode");
            ((PlaybackView)this.getPlayController()).updateCameraCloseState(this.videoView, this.getHandler(), this.channelInfo, uuid, openState);
        }

    }

    @Override
    protected void handleMessage2(Message msg) {
        // On 12291 the video view is rebound and replayed only if it still needs play and the
        // message is not a camera-open notify. On 12292 the overlay and buttons are disabled and
        // the masked dialog is shown.
        if(msg.what == 12291) {
            int windowIndex = msg.arg1;
            boolean checkNeedPlay = "RECEIVE_CAMERA_OPEN_NOTIFY".equals((String)msg.obj);
            boolean playState = this.videoView.isNeedToPlay(windowIndex) && !checkNeedPlay;
            ((PlaybackView)this.getPlayController()).bindVideoView(this.videoView);
            if(playState) {
                this.onReplayClick(windowIndex);
            }
        } else if(msg.what == 12292) {
            this.areaView.setVisibility(View.GONE);
            this.motionDelete.setEnabled(false);
            this.motionEdit.setEnabled(false);
            this.showMaskDialog();
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void initData() {
        Bundle arg = this.getArguments();
        if(arg != null) {
            if(arg.containsKey("channel_uuid")) {
                String uuid = arg.getString("channel_uuid");

                try {
                    this.channelInfo = (UniChannelInfo)ProviderFactory.getChannelProvider().getChannel(uuid);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            if(this.channelInfo != null) {
                try {
                    this.deviceInfo = (UniDeviceInfo)ProviderFactory.getDeviceProvider().getDevice(this.channelInfo.getDeviceUuid());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                if(this.deviceInfo != null) {
                    this.snCode = this.deviceInfo.getSnCode();
                    this.device = DeviceDbManager.getInstance().getDevice(this.snCode);
                    if(this.device != null) {
                        this.channels = ChannelManager.getInstance().getChannels(this.snCode);
                        if(this.channels != null && !this.channels.isEmpty()) {
                            // The first channel is selected by default and its number drives the
                            // first config load.
                            this.channel = this.channels.get(0);
                            this.channelNum = this.channel.getNum();
                            this.sectionController = new SectionController(this);
                            int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
                            this.viewWidth = width - ViewUtils.dip2px(this.getActivity(), 30.0F);
                            // Preview width is screen width minus 30dp, height is 4/5 of it.
                            // Example: 1080 px screen at density 3 → 1080 − 90 = 990 wide, 990 × 4
                            // / 5 = 792 high.
                            this.viewHeight = this.viewWidth * 4 / 5;
                            this.sectionController.loadConfig(this.device, this.channelNum);
                        }
                    }
                }
            }
        }
    }

    public void onFinishResult(int result) {
        // Finishes the activity only on a zero result, and ignores a second call that ViewUtils
        // treats as a fast double click.
        if(!ViewUtils.isFastDoubleClick() && result == 0) {
            this.getActivity().finish();
        }

    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    public BasePresenter createPlayController() {
        return new ChannelPresenter(this, this.getClass().getSimpleName());
    }

    @Override
    public ItemViewProvider getPlaybackParams() {
        return this.getPlayPresenter();
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // Once the activity exists, the loading indicator is hidden and the current channel is
        // restored into the video view.
        super.onActivityCreated(arg0);
        ((PlaybackView)this.getPlayController()).hideLoading();
        ((PlaybackView)this.getPlayController()).onChannelRestored(this.channelInfo, this.deviceInfo, this.videoView);
    }

    @Override
    protected void setupTitle(CommonTitle commonTitle) {
        // Hides the title's right item and sets a back icon and the motion-detect title before the
        // base setup runs.
        commonTitle.setVisibleRight(8);
        commonTitle.setTitleLeft(R.drawable.common_title_back);
        commonTitle.setTitleCenter(R.string.device_settings_motion_detect);
        super.setupTitle(commonTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203 is the request code that showPage passes to the channel list.
        if(requestCode == 203 && resultCode == Activity.RESULT_OK && data != null) {
            // The returned number is used as the index into channels, so it must be within the
            // list's range.
            this.channelNum = data.getIntExtra("channelNum", 0);
            this.channel = this.channels.get(this.channelNum);
            byte channelType = 4;
            if(this.deviceInfo.getShareState() == 1) {
                channelType = 1;
            }

            // Builds the channel key as serial$type$number: serial "ABC", channel 2, share state 1
            // gives "ABC$1$2", and any other share state gives "ABC$4$2".
            String channelUuid = this.deviceInfo.getSnCode() + "$" + channelType + "$" + this.channelNum;

            try {
                this.channelInfo = (UniChannelInfo)ProviderFactory.getChannelProvider().getChannel(channelUuid);
            } catch (RuntimeException e) {
                // A failed lookup clears channelInfo, so later playback calls get null channel
                // info.
                this.channelInfo = null;
                e.printStackTrace();
            }

            if(this.channel != null) {
                this.channelSelected.setText(this.channel.getName());
                // Reloads the grid for the new channel, restores it into the player, then plays or
                // toasts that there is no channel.
                this.sectionController.loadConfig(this.device, this.channelNum);
                ((PlaybackView)this.getPlayController()).onChannelRestored(this.channelInfo, this.deviceInfo, this.videoView);
                this.checkChannelAndPlay();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Closes any encrypt dialog and releases the controller before the base teardown.
        PlayModuleUtils.dismissAnyEncryptDialog(this.getActivity());
        if(this.sectionController != null) {
            this.sectionController.release();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops window 0, the only window this screen uses.
        this.videoView.stopPlayer(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        ((PlaybackView)this.getPlayController()).setPlaySource(this.videoView, false, this);
        super.onResume();
    }

    /**
     * Single-window screen: every play call here targets window 0.
     */
    public int getWindowIndex() {
        return 0;
    }

    @Override
    public void onStreamStarted(int windowIndex) {
        this.playOrShowCover();
    }

    @Override
    public void onPlayerStopped(int windowIndex) {
        this.motionDelete.setEnabled(false);
        this.motionEdit.setEnabled(false);
        this.areaView.setVisibility(View.GONE);
    }

    @Override
    public void onReplayClick(int windowIndex) {
        UniChannelInfo info = null;

        try {
            info = (UniChannelInfo)ProviderFactory.getChannelProvider().getChannel(this.channelInfo.getUuid());
        } catch (RuntimeException e) {
            Log.i("32752", "medialinkageVideoFragment->" + e.getMessage());
        }

        if(info != null) {
            this.channelInfo = info;
            this.onPlayClick(windowIndex);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean backPressed;
        if(PlayModuleUtils.isEncryptDialogVisible(this.getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(this.getActivity());
            backPressed = true;
        } else {
            backPressed = super.onBackPressed();
        }

        return backPressed;
    }

    @Override
    public void restoreRegions() {
        if(this.areaView != null) {
            // restoreRegions restores the last loaded grid, or clears the view when none was loaded or it
            // had no rows.
            if(this.areas != null && this.areas.length > 0) {
                this.areaView.restoreAreas(this.areas);
            } else {
                this.areaView.clearAreas();
            }
        }

    }

    @Override
    public void onPlayBegin(int windowIndex) {
        PlayerSource source = this.videoView.getPlayerSource(windowIndex);
        this.videoView.putBooleanProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
        ProviderFactory.getPasswordProvider().savePassword(((VideoStreamInfo)source).getDeviceId(), ((VideoStreamInfo)source).getDevice().getPassword());
        PlayModuleUtils.dismissVideoEncryptDialog(this.getActivity(), windowIndex, true);
        this.areaView.setVisibility(View.VISIBLE);
        this.motionDelete.setEnabled(true);
        this.motionEdit.setEnabled(true);
    }

    @Override
    public String getDeviceName() {
        // Returns the serial number as the device name.
        return this.snCode;
    }

    @Override
    public byte[][] getSnapshot() {
        return this.areaView.getAreas();
    }

    @Override
    public void onNetworkConnected(String ssid, String bssid) {
        ((PlaybackView)this.getPlayController()).setPlaySource(this.videoView, false, this);
    }

    @Override
    public LCVideoView createVideoView(View rootView) {
        return (LCVideoView)rootView.findViewById(R.id.video_view);
    }

    @Override
    public void onDeviceChanged(String uuid) {
        ((PlaybackView)this.getPlayController()).setVideoUrl(this.videoView, uuid);
    }

    @Override
    public void onTagClick(int windowIndex, String uuid) {
        super.onTagClick(windowIndex, uuid);
        ((PlaybackView)this.getPlayController()).startPlay(this.videoView, windowIndex, this.getHandler(), this.channelInfo, uuid);
    }

    @Override
    public void setupViews(View rootView) {
        this.setupView(rootView);
    }

    @Override
    public void setupVideoView(LCVideoView videoView) {
        // Turns off refreshing all cell window layouts, then lets the play controller set up the
        // view.
        videoView.setNeedRefreshAllCellWindowLayout(false);
        ((PlaybackView)this.getPlayController()).initVideoView(videoView, this, true, true);
    }

    @Override
    public void showSaveError(final int writeRes, final int value) {
        if(this.isAdded()) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MotionDetectFragment.this.showToast(MotionDetectFragment.this.getString(writeRes) + "(" + value + ")");
                }
            });
        }
    }

    @Override
    public void stopLoading() {
        // Loading here only means the progress dialog.
        this.dismissProgressDialog();
    }

    @Override
    public void showMessage(final String message) {
        // This uses the same UI-thread and attached guard as showSaveError.
        if(this.isAdded()) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MotionDetectFragment.this.showToast(message);
                }
            });
        }
    }

    @Override
    public CFG_MOTION_INFO getMotionInfo() {
        return this.motionInfo;
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(this.getActivity());
    }

    @Override
    public void onPlayStopped(int windowIndex) {
        this.areaView.setVisibility(View.GONE);
        this.motionDelete.setEnabled(false);
        this.motionEdit.setEnabled(false);
    }

    /**
     * Installs a network callback on the play controller. On Wi-Fi, or once cellular use is
     * confirmed, the encrypt dialog opens for this window and listener. The other network cases
     * only call setOrientation with a prompt string, and showing the cellular prompt clears
     * CameraCloseStateEvent.shouldPrompt.
     */
    public void handlePlayCallback(final PasswordDialog.PasswordDialogListener listener, final int windowIndex, final boolean isPlay) {
        ((PlaybackView)this.getPlayController()).setPlaybackListener(new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                PlayModuleUtils.showEncryptDialog(MotionDetectFragment.this.getHostActivity(), listener, windowIndex, isPlay);
            }

            @Override
            public void onCellularPlay() {
                MotionDetectFragment.this.setOrientation(R.string.mobile_common_media_play_mobile_network_tip_title);
            }

            @Override
            public void onNoNetwork() {
                MotionDetectFragment.this.setOrientation(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onCellularPromptShown() {
                CameraCloseStateEvent.shouldPrompt = false;
            }

            @Override
            public void onCellularConfirmed() {
                PlayModuleUtils.showEncryptDialog(MotionDetectFragment.this.getHostActivity(), listener, windowIndex, isPlay);
            }

            @Override
            public void onCellularPromptShow() {
                MotionDetectFragment.this.setOrientation(R.string.mobile_common_bec_common_network_unusual);
            }
        });
    }

}
