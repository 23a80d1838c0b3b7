/*
 * Plays back the recording that belongs to one alarm message in a single video window, together
 * with its cover picture, password prompts, play speed, seeking and download. At start it reads
 * the message, and optionally a record, from the fragment arguments. It then either queries the
 * video message behind a message id or queries the records in a window around the alarm time. The
 * chosen record goes to the playback presenter through setRecordInfo. Player callbacks (ready,
 * begin, first frame, reset, finished, key mismatch) set passwords and enable or disable toolbar
 * controls from the play state and speed, while pendingAction decides what an entered password is
 * used for. Download progress reaches the bar through DownloadTaskCallback listeners, one per
 * task, whose view updates run on the UI thread.
 */
package com.mm.android.playmodule.playback;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.alarm.ImageAlarmFragment;
import com.mm.android.playmodule.alarmrecord.model.TaskListChangedEvent;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.PlaybackController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.downloadmanager.cloudrecord.DownloadListener;
import com.mm.android.playmodule.downloadmanager.cloudrecord.ProcessDownloadManager;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.password.GuideDialog;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopup;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment receives every user action on this screen: popup save and dismiss, the download
 * bar, thumbs and the toolbar. The window it drives is the one returned by getWindowId(), while
 * speed changes and popup resumes act on the video view's selected window.
 */
public class MediaAlarmMessagePlaybackFragment extends PlaybackFragment implements
        AlarmPicturePopup.SaveResultListener,
        AlarmPicturePopup.ImageDismissListener<UniAlarmMessageInfo>,
        DownloadProgressBar.DownloadProgressBarListener, ThumbImageView.ThumbClickListener,
        ToolBarListener {

    private final String TAG = "MediaAlarmMessagePlaybackFragment";

    private final long timeoutMillis = 300000L;

    private CommonDialog alertDialog;

    /**
     * Length of the current record in whole seconds, set by setRecordInfo from end time minus
     * start time. Seeks use it to stay 3 seconds short of the end.
     */
    private int durationSeconds;
    /**
     * Handler of the record or video message query in progress. Each new query cancels and
     * replaces it, and onDestroy cancels it.
     */
    private BaseHandler queryCallback;
    /**
     * Read from the arguments. When true, the cover popup can switch between alarm messages and
     * the swipe guide may appear; when false, the popup only shows the cover URL.
     */
    private boolean isMessageSwitchSupported = false;
    /**
     * The alarm message shown now. It is replaced when the user picks another message in the
     * popup, or when a video message query returns a rebuilt message.
     */
    private UniAlarmMessageInfo alarmMessage;
    /**
     * Set to true when a record query ends without a usable record, and reset to false when
     * another message is picked. While it is false, a failed cover decrypt refreshes the selected
     * cover.
     */
    private boolean isQueryDone = false;

    /**
     * The ability flags are read from the channel by initData and again by each checkAuthority
     * call. Playback and seeking are refused with a no-authority message only when all three are
     * false. Cloud ability starts as true; the other two start as false.
     */
    private boolean hasCloudAbility = true;
    private boolean hasRecordAbility;
    private boolean hasLocalAbility;

    /**
     * Device of the alarm message, looked up once in initData. It stays null when that lookup
     * fails, and covers then fall back to the default picture.
     */
    private UniDeviceInfo deviceInfo2;
    /**
     * Listeners this fragment has registered with the download manager. Each one holds its own
     * task, so removeDownloadListeners can unregister it from the right task.
     */
    private List<DownloadTaskCallback> downloadCallbacks = new LinkedList<>();

    /**
     * Cancels the download task that the manager holds for the current record, if there is one. It
     * then restores the plain download button and stops listening for progress.
     */
    @Override
    public void onCancelClick() {
        ProcessDownloadManager processDownloadManager = ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext());
        DownloadEntity task = processDownloadManager.findTaskByRecord(recordInfo);
        if(task != null) {
            processDownloadManager.cancelTask(task);
        }
        downloadProgressBar.showDownloadRecord();
        removeDownloadListeners();
    }

    /**
     * After the base handling, sets the record controls for the speed and stores the password that
     * opened the stream. Nothing beyond the base call happens while no record is loaded.
     */
    @Override
    public void onPlayBegin(int windowIndex) {
        super.onPlayBegin(windowIndex);

        if(!hasRecord()) {
            return;
        }

        String deviceCode = recordInfo.getDeviceSnCode();
        PlayerSource playerSource = videoView.getPlayerSource(windowIndex);

        if(playerSource != null) {
            boolean isRecItem = playerSource instanceof RecordItem;
            boolean isDevRecCamera = playerSource instanceof DevRecordCamera;

            if(isRecItem) {
                // Recording and record controls are enabled only at speed level 1. The player
                // speed is re-applied as read.
                int level = videoView.getPlaySpeed(windowIndex);
                boolean canPlaybackRecord = level == 1;

                videoView.setPlaySpeed(windowIndex, level);
                verticalToolBar.setRecordProgressBarEnable(canPlaybackRecord);
                videoButton.setEnabled(canPlaybackRecord);
                horizontalToolBar.setPictureEnabled(canPlaybackRecord);
                horizontalToolBar.setRecordEnabled(canPlaybackRecord);
            }

            // Every player source here is cast to SecureInfo. A password equal to the device
            // serial code is not saved. Cloud items save to the cloud password store and device
            // recordings to the device password store; these are the stores that configurePlayer
            // and onKeyMismatch read back.
            String deviceEncryptPwd = ((SecureInfo) playerSource).getPassword();
            if(!deviceCode.equals(deviceEncryptPwd)) {
                if(isRecItem) {
                    ProviderFactory.getPasswordProvider().saveCloudPassword(deviceCode, deviceEncryptPwd);
                } else if(isDevRecCamera) {
                    ProviderFactory.getPasswordProvider().saveDevicePassword(deviceCode, deviceEncryptPwd);
                }
            }
        }

        ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), false);
        // The stream has started, so any password dialog still open is closed, and the control bar
        // was hidden just before.
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    /**
     * Only this fragment's window is handled; resets of other windows return before the base call.
     */
    @Override
    public void onPlayerReset(int windowIndex) {
        if(windowIndex != getWindowId()) {
            return;
        }

        super.onPlayerReset(windowIndex);
        // Rewinds the source so that the next start begins at the record's start. A cloud item
        // gets start time 0. A device camera gets the record's absolute start time (0 when there
        // is no record) and offset 0.
        PlayerSource playerSource = videoView.getPlayerSource(getWindowId());
        if(playerSource != null) {
            if(playerSource instanceof RecordItem) {
                ((RecordItem) playerSource).setPlayStartTime(0);
            } else if(playerSource instanceof DevRecordCamera) {
                DevRecordCamera devRecordCamera = (DevRecordCamera) playerSource;
                if(recordInfo != null) {
                    devRecordCamera.setStartTime(recordInfo.getStartTime());
                } else {
                    devRecordCamera.setStartTime(0);
                }

                devRecordCamera.setOffsetTime(0);
            }
        }

        ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), false);
        verticalToolBar.resetProgress();
        horizontalToolBar.resetProgress();
    }

    /**
     * Reads the alarm message, the message-switch flag and an optional record from the arguments.
     * Nothing is read when the fragment has no arguments.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey("MESSAGE_INFO")) {
                alarmMessage = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
            }

            if(bundle.containsKey("is_message_switch_support")) {
                isMessageSwitchSupported = getArguments().getBoolean("is_message_switch_support");
            }

            // The ability flags come from the channel's share functions: 32 sets record ability, 8
            // local ability and 64 cloud ability. A BusinessException leaves deviceInfo2 and the
            // flags at their earlier values.
            try {
                deviceInfo2 = ProviderFactory.getDeviceProvider().getDevice(alarmMessage.getDeviceId());

                UniChannelInfo channelInfo = ProviderFactory.getChannelProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());

                hasRecordAbility = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32);
                hasLocalAbility = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8);
                hasCloudAbility = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            // A record passed in the arguments is stored as it is. Without one, recordInfo stays
            // null until a query or setRecordInfo fills it.
            if(bundle.containsKey("MediaPlayBackRecordItem")) {
                recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
            }
        }
    }

    /**
     * setRecordInfo casts getPlayController() to this presenter type when it starts cloud or
     * device record playback.
     */
    @Override
    protected BasePresenter createPlayController() {
        return new PlaybackPresenter(this, getClass().getSimpleName());
    }

    /**
     * The control bar is shown only in portrait while the window is paused. Any other state, or
     * full screen, hides it.
     */
    @Override
    public void onPlayStateChanged(int window) {
        ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), !fullScreen &&
                PlayState.PAUSE == videoView.getPlayState(window));
        super.onPlayStateChanged(window);
    }

    /**
     * A stopped player disables the same controls as a stopped recording.
     */
    @Override
    public void onPlayerStopped(int window) {
        onRecordStopped(window);
    }

    /**
     * Shows the same speed level on the vertical toolbar and as the image level of the landscape
     * speed button.
     */
    private void applySpeed(int speed) {
        verticalToolBar.setPlaySpeed(speed);
        speedButton.setImageLevel(speed);
    }

    // Keeps the seek position at least 3 seconds before the end of the record
    private int clampSeekPosition(int position) {
        // Example: with durationSeconds 60, position 58 becomes 57 and position 30 stays 30. For a
        // record shorter than 3 seconds the result is negative.
        return position >= durationSeconds - 3 ? durationSeconds - 3 : position;
    }

    /**
     * Full screen is derived from the orientation (landscape means full screen) before any
     * control-bar call reads it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Configuration config = getResources().getConfiguration();

        fullScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The download bar is always visible on this screen. Whether it is enabled is decided
        // later by setupViews, setRecordInfo and configurePlayer.
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setDownloadProgressBarListener(this);

        playPresenter.showPlayButton(getWindowId());

        // A record taken from the arguments starts playback setup at once, and setRecordInfo
        // ignores null. The cover is drawn before the query runs, so the window already shows a
        // picture while it waits.
        setRecordInfo(recordInfo);
        showCoverPreviewByPassword(alarmMessage);

        if(getArguments() != null) {
            // The query runs without auto play, so the user starts playback.
            queryAlarmRecords(false);
            super.onActivityCreated(savedInstanceState);
            updateLayoutForOrientation(config);
        }
    }

    /**
     * Only the landscape speed button is handled here; every click still reaches the base class
     * first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        if(view.getId() == R.id.iv_landscape_speed_change) {
            toggleSpeed();
        }
    }

    /**
     * The pending query handler is cancelled and dropped, and the alert dialog is dismissed if it
     * is visible, before the base teardown.
     */
    @Override
    public void onDestroy() {
        if(queryCallback != null) {
            queryCallback.cancel();
            queryCallback = null;
        }

        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * The listeners are removed together with the view because their callbacks update the download
     * bar.
     */
    @Override
    public void onDestroyView() {
        removeDownloadListeners();
        super.onDestroyView();
    }

    /**
     * Runs on the main thread for every TaskListChangedEvent posted on the event bus. It shows a
     * failed download on the bar and closes any password dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(TaskListChangedEvent event) {
        downloadProgressBar.showDownloadFailed();
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    /**
     * Unregisters each stored listener from the task it was created for, through the process-wide
     * download manager.
     */
    protected void removeDownloadListeners() {
        for(DownloadTaskCallback callback : downloadCallbacks) {
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext()).removeListener(callback.downloadTask, callback);
        }
    }

    /**
     * Picks the record that contains the alarm time; if none does, the record whose start or end
     * is nearest to it. A record contains the alarm when start is at or before it and end is after
     * it, and among several such records the first in list order wins. Example: alarm at 100 with
     * records 50–90 and 95–130: the first record is 10 away, the second contains 100, so the
     * second is returned. A null or empty list returns null.
     */
    private RecordInfo pickClosestRecord(List<RecordInfo> records) {
        RecordInfo targetRecord = null;
        List<RecordInfo> maxConfidenceRecords = new ArrayList<>();

        if(records != null && !records.isEmpty()) {
            targetRecord = records.get(0);

            long alarmTime = alarmMessage.getTime();
            // The first record's nearer edge is the starting best distance. A later record
            // replaces it only when strictly closer, so ties keep the earlier record.
            double minMillis = Math.min(Math.abs(targetRecord.getStartTime() - alarmTime),
                    Math.abs(alarmTime - targetRecord.getEndTime()));

            for(int i = 0; i < records.size(); i++) {
                long startTime = records.get(i).getStartTime();
                long endTime = records.get(i).getEndTime();

                if(alarmTime >= startTime && alarmTime < endTime) {
                    maxConfidenceRecords.add(records.get(i));
                } else {
                    double millis = Math.min(Math.abs(startTime - alarmTime), Math.abs(alarmTime - endTime));
                    if(millis < minMillis) {
                        targetRecord = records.get(i);
                        minMillis = millis;
                    }
                }
            }

            // A containing record always wins over the nearest-edge choice.
            if(!maxConfidenceRecords.isEmpty()) {
                targetRecord = maxConfidenceRecords.get(0);
            }
        }

        return targetRecord;
    }

    /**
     * The cover is the message's first picture URL, or its thumb URL when the picture list is
     * empty; a null list leaves the URL empty. An empty result falls back to the current record's
     * background thumb, or stays empty when there is no record.
     */
    private String getCoverUrl(UniAlarmMessageInfo info) {
        String coverUrl = "";

        if(info != null) {
            List<String> imageUrls = info.getPicurlArray();
            if(imageUrls != null) {
                coverUrl = imageUrls.isEmpty() ? info.getThumbUrl() : imageUrls.get(0);
            }
        }

        if(TextUtils.isEmpty(coverUrl)) {
            coverUrl = recordInfo != null ? recordInfo.getBackgroudThumbUrl() : coverUrl;
        }

        return coverUrl;
    }

    /**
     * Prepares the window for the source that the player reports as ready. It attaches the channel
     * info, sets encryption and the password, and updates speed and download controls for cloud
     * items. It then pauses window 0 and loads the record's time range into the toolbars. Nothing
     * happens while no record is loaded.
     */
    private void configurePlayer(PlayerSource source) {
        String deviceEncryptPwd = null;

        if(recordInfo != null) {
            RecordInfo customRecordInfo = recordInfo;

            UniDeviceInfo deviceInfo = null;
            UniChannelInfo uniChannelInfo = null;

            {
                try {
                    uniChannelInfo = ProviderFactory.getChannelProvider().getChannel(recordInfo.getDeviceSnCode(),
                            recordInfo.getChannelIndex());

                    if(uniChannelInfo != null) {
                        // The channel info is stored on the window as a serializable property
                        // under the key channelInfo.
                        videoView.putSerializableProperty(getWindowId(), "channelInfo", uniChannelInfo);

                        String deviceNumber = uniChannelInfo.getDeviceUuid();
                        deviceInfo = ProviderFactory.getDeviceProvider().getDeviceByUuid(deviceNumber);
                        if(deviceInfo != null) {
                            // A device camera gets an empty file name when its device can play
                            // this record type; every other case leaves the source unchanged.
                            if(source == null || !(source instanceof DevRecordCamera) ||
                                    !MediaPlayFuncSupportUtils.canPlaybackRecord(deviceInfo, recordInfo.getType())) {
                                // do nothing
                            } else {
                                DevRecordCamera camera = (DevRecordCamera) source;
                                camera.setFileName("");
                            }
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }

            // Encryption and the password are set only when both the channel and its device,
            // looked up by the channel's device uuid, were found.
            if(uniChannelInfo != null && deviceInfo != null) {
                boolean isEncrypted = uniChannelInfo.getEncrypt() == 1;
                boolean isCamera = source instanceof DevRecordCamera;
                boolean isPlaybackRecord = source instanceof RecordItem;
                int encryptMode = 0;

                // A device recording takes the encrypt flag from the channel and, in encrypt mode
                // 1, the stored device password. A cloud item takes its encrypt mode from the
                // record and, in mode 1, the stored cloud password. It also shows the current
                // speed and refreshes the download state.
                if(isCamera) {
                    if(source != null) {
                        ((SecureInfo) source).setEncrypt(isEncrypted);
                    }

                    encryptMode = deviceInfo.getEncryptMode();
                    if(encryptMode == 1) {
                        deviceEncryptPwd = ProviderFactory.getPasswordProvider().getDevicePassword(uniChannelInfo.getDeviceSnCode());
                    }
                } else if(isPlaybackRecord) {
                    // The play speed is the level shown by the speed display.
                    int speed = videoView.getPlaySpeed(getWindowId());
                    verticalToolBar.setPlaySpeed(speed);
                    speedButton.setImageLevel(speed);
                    speedButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                    refreshDownloadState(customRecordInfo);

                    encryptMode = customRecordInfo.getEncryptMode();
                    if(encryptMode == 1) {
                        deviceEncryptPwd = ProviderFactory.getPasswordProvider().getCloudPassword(uniChannelInfo.getDeviceSnCode());
                    }
                }

                String channelName;
                // An unencrypted device recording is marked as playable and gets an empty
                // password.
                if(!isEncrypted && !isPlaybackRecord) {
                    videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
                    channelName = "";
                } else {
                    // Choice of password: encrypt mode other than 1 gives the device serial code,
                    // and mode 1 with a stored password gives that password. Mode 1 without a
                    // stored password gives an empty string for device recordings. For cloud items
                    // it gives the serial code, or an empty string in local account mode.
                    channelName = encryptMode == 1 ? TextUtils.isEmpty(deviceEncryptPwd) ? isPlaybackRecord ?
                            ProviderFactory.getAccountProvider().isLocalMode() ? "" : uniChannelInfo.getDeviceSnCode() :
                            "" : deviceEncryptPwd : uniChannelInfo.getDeviceSnCode();
                }

                videoView.setPassword(getWindowId(), channelName);
            }

            ((PlaybackController) playPresenter).pauseWindow(0);
            // The title shows the message name. The window was paused just before, so the record
            // waits for the user.
            if(alarmMessage != null) {
                getTitleBar().setTitleTextCenter(alarmMessage.getName());
            }

            // The toolbars get the record's absolute start and end, their times are reset, the
            // record button is unselected and disabled, and the progress bars become touchable.
            // The speed control is shown only for public cloud records.
            if(customRecordInfo != null) {
                verticalToolBar.setAbsoluteStartTime(customRecordInfo.getStartTime());
                verticalToolBar.setAbsoluteEndTime(customRecordInfo.getEndTime());
                verticalToolBar.resetTimes();
                horizontalToolBar.setAbsoluteStartTime(customRecordInfo.getStartTime());
                horizontalToolBar.setAbsoluteEndTime(customRecordInfo.getEndTime());
                horizontalToolBar.resetTimeText();
                videoButton.setSelected(false);
                videoButton.setEnabled(false);
                verticalToolBar.setRecordProgressBarTouchable(true);
                horizontalToolBar.setRecordProgressBarTouchable(true);
                verticalToolBar.setPlaySpeedVisible(customRecordInfo != null && customRecordInfo.getType() ==
                        RecordInfo.RecordType.PublicCloud);
            }

            // A channel without share function 64 cannot share or download: both are disabled and
            // the bar is dimmed to 30% alpha.
            if(!MediaPlayFuncSupportUtils.hasShareFunction(uniChannelInfo, 64)) {
                shareButton.setEnabled(false);
                downloadProgressBar.setEnabled(false);
                downloadProgressBar.setAlpha(0.3f);
            }

            // A cloud video message record cannot be shared or downloaded here, and the window
            // gets the player audio property. The control bar is then shown only in portrait.
            if(customRecordInfo.getEventType() == RecordInfo.RecordEventType.CloudVideoMsg) {
                downloadProgressBar.setEnabled(false);
                downloadProgressBar.setAlpha(0.3f);
                shareButton.setEnabled(false);
                videoView.putBooleanProperty(getWindowId(), "lc.player.property.PLAYER_AUDIO", true);
            }

            ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), !fullScreen);
        }
    }

    /**
     * Finds the record to play for the current alarm message and passes it to setRecordInfo,
     * starting playback when startPlay is true. It returns early when checkAuthority fails. With a
     * message_id argument it queries the video message, and only while no record is loaded.
     * Otherwise it queries records around the alarm time. Each path cancels the previous handler
     * before installing a new one.
     */
    private void queryAlarmRecords(final boolean startPlay) {
        if(!checkAuthority(alarmMessage)) {
            return;
        }

        if(getArguments() != null && getArguments().containsKey("message_id")) {
            if(recordInfo == null) {
                final long messageId = getArguments().getLong("message_id");

                if(queryCallback != null) {
                    queryCallback.cancel();
                    queryCallback = null;
                }

                queryCallback = new BaseHandler() {
                    @Override
                    public void handleMessage2(Message msg) {
                        // A reply that arrives when the fragment is no longer active is ignored,
                        // without dismissing the progress dialog.
                        if(!isFragmentActive()) {
                            return;
                        }

                        dismissProgressDialog();

                        switch(msg.what) {
                            case 1:
                                // Result code 1 carries the video message; a null reply object
                                // goes to the no-record checks.
                                VideoMessageInfo msgObj = (VideoMessageInfo) msg.obj;
                                if(msgObj != null) {
                                    // A new message is built from the reply. The second setName
                                    // call keeps the old message's name, the region and id come
                                    // from the current state, and the old picture list is
                                    // preferred over the reply's single picture.
                                    final UniAlarmMessageInfo bizObj = new UniAlarmMessageInfo();
                                    bizObj.setDeviceId(msgObj.getDeviceSnCode());
                                    bizObj.setChildId(msgObj.getChanneIndex() + "");
                                    bizObj.setTime(msgObj.getTime());
                                    bizObj.setRegion(alarmMessage.getRegion());
                                    bizObj.setId(messageId);
                                    bizObj.setName(msgObj.mChannelName);
                                    List<String> urls = new ArrayList<>();

                                    if(alarmMessage.getPicurlArray() != null && alarmMessage.getPicurlArray().size() > 0) {
                                        urls.addAll(alarmMessage.getPicurlArray());
                                    } else {
                                        urls.add(msgObj.mPicUrl);
                                    }

                                    bizObj.setPicurlArray(urls);
                                    bizObj.setName(alarmMessage.getName());

                                    // alarmMessage is replaced before the cover is drawn, so the
                                    // cover loader's later comparison sees the new message.
                                    alarmMessage = bizObj;
                                    showCoverPreviewByPassword(alarmMessage);

                                    // A non-zero record id means the reply carries a record. An id
                                    // of 0 leads to the no-record checks instead.
                                    if(msgObj.mRecordInfo.getId() != 0) {
                                        // The reply's record gets the thumb, channel and device,
                                        // and is marked as a cloud video message of type public
                                        // cloud. That type makes setRecordInfo start cloud
                                        // playback.
                                        RecordInfo info = msgObj.mRecordInfo;
                                        info.setBackgroudThumbUrl(msgObj.mPicUrl);
                                        info.setChannelIndex(msgObj.getChanneIndex() + "");
                                        info.setDeviceSnCode(msgObj.getDeviceSnCode());
                                        info.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
                                        info.setType(RecordInfo.RecordType.PublicCloud);
                                        setRecordInfo(info);

                                        if(startPlay) {
                                            playRecord();
                                        }
                                    } else {
                                        checkRecordAvailability();
                                    }
                                } else {
                                    checkRecordAvailability();
                                }
                                break;

                            // Any other result code is treated as a query error.
                            default:
                                handleQueryError(msg);
                                break;
                        }
                    }
                };

                // The user can cancel the progress dialog while the query runs.
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                setProgressDialogCancelable(true);

                // The filter carries the device id, the channel index parsed as an integer, the
                // description of the cloud video message event type, the region and the message's
                // record id.
                QueryParams filter = new QueryParams();
                filter.setSourceName(alarmMessage.getDeviceId());
                filter.setPageNo(Integer.valueOf(alarmMessage.getChildId()));
                filter.setFileName(RecordInfo.RecordEventType.CloudVideoMsg.getDescription());
                filter.setNextCursor(alarmMessage.getRegion());
                filter.setLastRecordId(alarmMessage.getRecordId());
                ProviderFactory.getRecordProvider().queryVideoMessage(filter, queryCallback);
            }
        } else {
            if(alarmMessage != null) {
                if(queryCallback != null) {
                    queryCallback.cancel();
                    queryCallback = null;
                }

                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                setProgressDialogCancelable(true);

                // This handler is built after the progress dialog is shown; the message_id path
                // above builds its handler first.
                queryCallback = new BaseHandler() {
                    @Override
                    public void handleMessage2(Message msg) {
                        if(!isFragmentActive()) {
                            return;
                        }

                        dismissProgressDialog();

                        switch(msg.what) {
                            case 1:
                            // Codes 1 and 3 both deliver a record list, and code 4 is ignored.
                            case 3:
                                Logger2.debug("MediaAlarmMessagePlaybackFragment", "HMC_BATCH_MIDDLE_RESULT ");
                                List<RecordInfo> records = (List<RecordInfo>) msg.obj;
                                if(records != null && !records.isEmpty()) {
                                    // The chosen record takes the message's channel index. When
                                    // the message has no cover URL of its own, the record's
                                    // background thumb becomes its only picture, so the cover
                                    // drawn next has a source.
                                    RecordInfo record = pickClosestRecord(records);

                                    if(record != null) {
                                        record.setChannelIndex(alarmMessage.getChildId());
                                        String previousCoverUrl = getCoverUrl(alarmMessage);

                                        if(TextUtils.isEmpty(previousCoverUrl)) {
                                            List<String> urls = new ArrayList<>();
                                            urls.add(record.getBackgroudThumbUrl());
                                            alarmMessage.setPicurlArray(urls);
                                        }

                                        setRecordInfo(record);

                                        showCoverPreviewByPassword(alarmMessage);

                                        if(startPlay) {
                                            playRecord();
                                        }

                                        // This break leaves the switch only after a record was
                                        // set. An empty list or a null pick goes on to
                                        // checkRecordAvailability.
                                        break;
                                    }
                                }

                                checkRecordAvailability();

                                break;

                            case 4:
                                break;

                            default:
                                handleQueryError(msg);
                                break;
                        }
                    }
                };

                // Human alarm messages query head-detect cloud records; every other message type
                // queries all event types.
                RecordInfo.RecordEventType type = RecordInfo.RecordEventType.All;
                String messageType = alarmMessage.getAlarmMessageType();

                if(TextUtils.equals(messageType, UniAlarmMessageType.human.name())) {
                    type = RecordInfo.RecordEventType.CloudHeaderDetect;
                }

                try {
                    // The alarm time is widened to 30 000 before and 60 000 after, on the same
                    // millisecond scale that setRecordInfo divides by 1000. These bounds go into
                    // the filter's end-time and seek-time fields, with 10 results per page.
                    long eventTime = alarmMessage.getTime();
                    long startTime = eventTime - 30 * 1000;
                    long endTime = eventTime + 60 * 1000;

                    QueryParams filter = new QueryParams();
                    filter.setSourceName(alarmMessage.getDeviceId());
                    filter.setPageNo(Integer.valueOf(alarmMessage.getChildId()));
                    filter.setRecordType(type.getDescription());
                    filter.setChannelId(alarmMessage.getToken());
                    filter.setEndTime(startTime);
                    filter.setSeekTime(endTime);
                    filter.setCount(10);
                    filter.setPageSize(10);

                    // A device without the LocalStorage ability gets a disabled filter; a null
                    // device leaves the filter as built.
                    UniDeviceInfo deviceInfo = ProviderFactory.getDeviceProvider().getDevice(alarmMessage.getDeviceId());
                    if (deviceInfo != null) {
                        if(!deviceInfo.hasAbility("LocalStorage"))
                            filter.setEnabled(false);
                    }

                    ProviderFactory.getRecordProvider().queryRecords(filter, type, queryCallback);
                } catch(NumberFormatException e) {
                    dismissProgressDialog();
                    showMessage(R.string.play_module_message_query_video_failed);
                    e.printStackTrace();
                } catch (BusinessException e) {
                    dismissProgressDialog();
                    showMessage(R.string.play_device_deleted);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the current record and disables everything that needs one: speed, screenshot, record,
     * download, share and touch on the progress bars. The control bar stays visible in portrait.
     */
    private void resetPlaybackState() {
        if(recordInfo != null) {
            recordInfo = null;
        }

        setSpeedControlVisible(false);
        screenshotButton.setEnabled(false);
        videoButton.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        shareButton.setEnabled(false);
        verticalToolBar.resetTimes();
        horizontalToolBar.resetTimeText();
        verticalToolBar.resetTimes();
        horizontalToolBar.resetTimeText();
        verticalToolBar.setRecordProgressBarTouchable(false);
        horizontalToolBar.setRecordProgressBarTouchable(false);
        ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(),
                !fullScreen);
    }

    /**
     * Runs when a query yields no record.
     */
    private void checkRecordAvailability() {
        resetPlaybackState();

        // Without a message id: resumes window 0, marks the query as done, then reports a missing
        // channel or device as deleted and no abilities at all as no authority.
        if(getArguments() == null || !getArguments().containsKey("message_id")) {
            ((PlaybackController) playPresenter).resumeWindow(0);
            isQueryDone = true;

            try {
                UniChannelInfo originalChannelInfo = ProviderFactory.getChannelProvider().getChannel(
                        alarmMessage.getDeviceId(), alarmMessage.getChildId());

                UniDeviceInfo deviceInfo = ProviderFactory.getDeviceProvider().getDevice(alarmMessage.getDeviceId());

                if(originalChannelInfo == null || deviceInfo == null) {
                    showMessage(R.string.play_device_deleted);
                    return;
                }

                if(!hasRecordAbility && !hasLocalAbility && !hasCloudAbility) {
                    showMessage(R.string.common_no_authority);
                    return;
                }

                // Otherwise a no-record message is shown when the channel is shared, has an SD
                // card, has cloud storage in a state other than not opened or failed, or the
                // device lacks cloud storage. A channel that matches none of these gets no
                // message.
                if(getArguments().containsKey("message_id") ||
                        originalChannelInfo.isShare() ||
                        originalChannelInfo.getSdcardStatus() != UniChannelInfo.SdcardStatus.Nocard ||
                        !deviceInfo.hasAbility("CloudStorage") ||
                        (originalChannelInfo.getCloudStorageState() != UniChannelInfo.CloudStorageState.NoneOpen &&
                                originalChannelInfo.getCloudStorageState() != UniChannelInfo.CloudStorageState.Fail)) {
                    showMessage(R.string.play_record_no_record);
                }
            }
            // 若出现不存在的设备
            catch (BusinessException e) {
                e.printStackTrace();
                showMessage(R.string.play_device_deleted);
            }
        } else {
            showMessage(R.string.play_record_no_record);
        }
    }

    /**
     * Resets playback, then maps the query error code in arg1 to a message. A missing channel or
     * device is reported as deleted before the code is looked at.
     */
    private void handleQueryError(Message msg) {
        resetPlaybackState();
        Logger2.debug("MediaAlarmMessagePlaybackFragment", "HMC_EXCEPTION errorCode " + msg.arg1);

        try {
            UniChannelInfo channelInfo = ProviderFactory.getChannelProvider().getChannel(
                    alarmMessage.getDeviceId(), alarmMessage.getChildId());
            if(channelInfo == null) {
                showMessage(R.string.play_device_deleted);
            } else {
                UniDeviceInfo deviceInfo = ProviderFactory.getDeviceProvider().getDevice(alarmMessage.getDeviceId());
                if(deviceInfo == null) {
                    showMessage(R.string.play_device_deleted);
                } else {
                    // Without a message id the window resumes and the query counts as done, as in
                    // checkRecordAvailability.
                    if(getArguments() != null && !getArguments().containsKey("message_id")) {
                        ((PlaybackController) playPresenter).resumeWindow(0);
                        isQueryDone = true;
                    }

                    if(getArguments().containsKey("message_id") ||
                            channelInfo.isShare() ||
                            channelInfo.getSdcardStatus() != UniChannelInfo.SdcardStatus.Nocard ||
                            !deviceInfo.hasAbility("CloudStorage") ||
                            (channelInfo.getCloudStorageState() != UniChannelInfo.CloudStorageState.NoneOpen &&
                                    channelInfo.getCloudStorageState() != UniChannelInfo.CloudStorageState.Fail)) {
                        // The code is shown only under the same channel conditions as in
                        // checkRecordAvailability. Codes: 4 no record, 12 network unusual, 11
                        // timeout, 5 and any unlisted code query failed, 3009 device offline. Code
                        // 3016 is a query failure while the device cache is not loaded, and a
                        // deleted device after it has loaded.
                        int errorCode = msg.arg1;
                        if(errorCode == 4) {
                            showMessage(R.string.play_record_no_record);
                        } else if(errorCode == 12) {
                            showMessage(R.string.mobile_common_bec_common_network_unusual);
                        } else if(errorCode == 11) {
                            showMessage(R.string.mobile_common_bec_common_timeout);
                        } else if(errorCode == 5) {
                            showMessage(R.string.play_module_message_query_video_failed);
                        } else if(3009 == msg.arg1) {
                            showMessage(R.string.mobile_common_bec_device_offline);
                        } else if(errorCode == 3016) {
                            if(!ProviderFactory.getPasswordProvider().isDeviceCacheLoaded()) {
                                showMessage(R.string.play_module_message_query_video_failed);
                            } else {
                                showMessage(R.string.play_device_deleted);
                            }
                        } else {
                            showMessage(R.string.play_module_message_query_video_failed);
                        }
                    }
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            showMessage(R.string.play_device_deleted);
        }
    }

    /**
     * Closes any visible alert and shows a hint whose positive button opens the cloud storage
     * service, while cancel only closes it. Nothing happens without an activity.
     */
    private void showOpenCloudDialog() {
        if(getActivity() != null) {
            dismissAlertDialog();
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setTitle(R.string.common_hint);
            builder.setMessage(R.string.play_record_is_open_cloud_while_not_store_record);
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setPositiveButton(R.string.play_module_storage_strategy_open_service,
                    new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which, boolean always) {
                            openCloudService();
                        }
            });
            alertDialog = builder.create();
            alertDialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
        }
    }

    /**
     * Passes the channel's uuid, device serial code and index, plus request code 10086, to the app
     * provider's cloud storage screen. A missing channel or a provider error reports a deleted
     * device.
     */
    private void openCloudService() {
        if(alarmMessage != null) {
            String deviceId = alarmMessage.getDeviceId();
            String channelId = alarmMessage.getChildId();

            try {
                UniChannelInfo channelInfo = ProviderFactory.getChannelProvider().getChannel(deviceId, channelId);
                if(channelInfo == null) {
                    showMessage(R.string.play_device_deleted);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
                    bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
                    bundle.putInt("CHANNEL_INDEX", channelInfo.getIndex());
                    bundle.putInt("request_code", 10086);
                    ProviderFactory.getAppProvider().openCloudStorage(getActivity(), bundle);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
                showMessage(R.string.play_device_deleted);
            }
        }
    }

    /**
     * Dismisses while allowing state loss, so this also works after the activity saved its state.
     * A dialog that is not visible is kept and the field is not cleared.
     */
    private void dismissAlertDialog() {
        if(alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * switch speed of recording playback
     */
    private void toggleSpeed() {
        // Acts on the selected window rather than getWindowId(), and leaves a window without a
        // camera alone. The new level comes from PlayModuleUtils.nextSpeedLevel.
        int windowIndex = videoView.getSelectedWinID();

        if(videoView.isCameraExist(windowIndex)) {
            int speedLevel = videoView.getPlaySpeed(windowIndex);

            speedLevel = PlayModuleUtils.nextSpeedLevel(speedLevel);
            videoView.setPlaySpeed(windowIndex, speedLevel);
        }
    }

    /**
     * Opens the picture popup for the alarm message. The player is paused or stopped while the
     * popup shows and can resume when the popup asks for playback.
     */
    private void showCoverPreview() {
        if(alarmMessage != null) {
            Logger2.debug("coverpreview", "start show ");
            onPopupOpened();

            ProviderFactory.getStatisticsProvider().onEvent("B11_message_see_alarm_message_cover",
                    "B11_message_see_alarm_message_cover");

            if(getActivity() != null) {
                AlarmPicturePopup popup = new AlarmPicturePopup(getActivity(), -1, -1,
                        new AlarmPicturePopup.PopupEventListener() {
                    @Override
                    public void onShown() {
                        // While the popup is up the window has POPUP_WINDOW_SHOWN set. A playing
                        // window is paused, a paused one is left alone, and any other state is
                        // stopped.
                        videoView.putBooleanProperty(getWindowId(), "POPUP_WINDOW_SHOWN", true);

                        PlayState playState = videoView.getPlayState(getWindowId());
                        if(playState != PlayState.PAUSE) {
                            if(playState == PlayState.PLAYING) {
                                videoView.pauseWindow(getWindowId());
                            } else {
                                videoView.stopPlayer(getWindowId());
                            }
                        }
                    }

                    @Override
                    public void onDismissed(boolean playVideo) {
                        videoView.putBooleanProperty(getWindowId(), "POPUP_WINDOW_SHOWN", false);

                        // On a dismiss that asks for playback, a paused window resumes. A null or
                        // finished state does not start, and any other state starts playing.
                        if(playVideo) {
                            int windowIndex = videoView.getSelectedWinID();
                            PlayState playState = videoView.getPlayState(windowIndex);
                            if(playState == PlayState.PAUSE) {
                                resumeWindow(windowIndex);
                            } else if(playState != null && playState != PlayState.FINISHED) {
                                startPlay(windowIndex);
                            }
                        }

                        onPopupClosed();
                    }
                });

                popup.setActivity(getActivity().getSupportFragmentManager(), getActivity());

                {
                    // ----- set password -----
                    String deviceId = alarmMessage.getDeviceId();
                    // The popup decrypts pictures with the stored cloud password, or with the
                    // device id when none is stored.
                    String deviceEncryptPwd = ProviderFactory.getPasswordProvider().getCloudPassword(deviceId);
                    popup.setPassword(TextUtils.isEmpty(deviceEncryptPwd) ? deviceId : deviceEncryptPwd);
                    // ----- set password end -----
                }

                // With message switching, the popup shows the whole list from the arguments
                // positioned at the current message, or only the current message. Without
                // switching it shows only the cover URL.
                if(isMessageSwitchSupported) {
                    if(getArguments() != null && getArguments().containsKey("ALARM_MESSAGE_LIST")) {
                        // ----- alarm list mode -----
                        @SuppressWarnings("unchecked")
                        ArrayList<UniAlarmMessageInfo> alarmMessageArray = (ArrayList<UniAlarmMessageInfo>)
                                getArguments().getSerializable("ALARM_MESSAGE_LIST");
                        popup.showAlarmList(alarmMessageArray, alarmMessage);
                        // ----- alarm list mode end -----
                    } else {
                        // ----- single alarm message mode -----
                        popup.showAlarmMessage(alarmMessage);
                        // ----- single alarm message mode end -----
                    }
                } else {
                    String deviceId = alarmMessage.getDeviceId();
                    popup.showImageUrl(getCoverUrl(alarmMessage), deviceId);
                }

                popup.setDismissListener(this);
                popup.setSaveListener(this);
                popup.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

                // show guide
                if(!PreferenceStore.getInstance(getActivity()).getBooleanOrFalse(
                        "media_play_is_cover_preview_guide_shown") && isMessageSwitchSupported) {
                    // The guide appears only while its preference flag is unset and switching is
                    // supported; the dialog is given the same preference key.
                    GuideDialog.Builder builder = new GuideDialog.Builder();
                    GuideDialog dialog = builder.setGravity(Gravity.CENTER)
                            .setOffset(0)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setImageResource(R.drawable.play_module_guide_videotape_slide)
                            .setPreferenceKey("media_play_is_cover_preview_guide_shown")
                            .build();

                    dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getName());
                }
                // end show guide
                Logger2.debug("coverpreview", "end show ");
            }
        }
    }

    /**
     * With no record yet, a tap first queries records and plays as soon as one is found.
     */
    @Override
    public void onPlayClick(int windowIndex) {
        if(recordInfo == null) {
            queryAlarmRecords(true);
        } else {
            super.onPlayClick(windowIndex);
        }
    }

    /**
     * The password entered next counts as a cover unlock (action 101), which onUnlockPassword
     * handles.
     */
    @Override
    public void onLockClick(int windowIndex) {
        pendingAction = 101;
        askPassword(windowIndex);
    }

    /**
     * A successful save in the popup shows the saved-to-my-file message.
     */
    @Override
    public void onSaveSucceeded() {
        showMessage(R.string.common_saved_to_my_file);
    }

    /**
     * A failed save in the popup is reported with the timeout message.
     */
    @Override
    public void onSaveFailed() {
        showMessage(R.string.mobile_common_bec_common_timeout);
    }

    /**
     * The controller starts without auto play, without a controller and not in full screen.
     * Tapping the image check opens the cover preview, and quick repeated taps are ignored.
     */
    @Override
    public CoverViewAdapter createPresenter(LCVideoView videoView) {
        return new PlaybackController(videoView, this,
                new CoverViewHolder.ImageCheckListener() {
                    @Override
                    public void onImageCheckClick(int windowIndex) {
                        if(!ViewUtils.isFastClick()) {
                            showCoverPreview();
                        }
                    }
        },
                new PlayerConfig.Builder()
                        .setAutoPlay(false)
                        .setShowController(false)
                        .setFullScreen(false)
                        .setActivity(getActivity())
                        .build()
        );
    }

    /**
     * For cloud items the current speed level is shown again on the toolbar and on the speed
     * button.
     */
    @Override
    public void onWindowTap(int windowIndex, float x, float y) {
        super.onWindowTap(windowIndex, x, y);

        PlayerSource playerSource = videoView.getPlayerSource(windowIndex);

        if(playerSource != null) {
            if(playerSource instanceof RecordItem) {
                int level = videoView.getPlaySpeed(windowIndex);
                applySpeed(level);
            }
        }
    }

    /**
     * Both toolbars follow the time the player reports.
     */
    @Override
    public void onPlayTime(int windowIndex, long time) {
        verticalToolBar.setCurrentTime(time);
        horizontalToolBar.setCurrentTime(time);
    }

    /**
     * A window that has a source and is paused or playing gets its cover and play button back;
     * every other case only hides the lock button.
     */
    private void refreshSelectedCover() {
        int windowIndex = getWindowId();
        PlayState state = videoView.getPlayState(windowIndex);

        if(videoView.isCameraExist(windowIndex)) {
            if(state == PlayState.PAUSE || state == PlayState.PLAYING) {
                playPresenter.updateCover(windowIndex);
                playPresenter.showPlayButton(windowIndex);
            } else {
                playPresenter.hideLockButton(windowIndex);
            }
        } else {
            playPresenter.hideLockButton(windowIndex);
        }
    }

    /**
     * Only the fragment's own window updates the sound icons: 1 when sound is on, 0 when it is
     * off.
     */
    @Override
    public void onPageDirectionChanged(int windowIndex) {
        if(windowIndex == getWindowId()) {
            verticalToolBar.setSound(videoView.isSoundOpened(windowIndex) ? 1 : 0);
            horizontalToolBar.setSound(videoView.isSoundOpened(windowIndex) ? 1 : 0);
        }
    }

    /**
     * Shows the state of the download task on the download progress bar.
     */
    private void handleDownloadProgress(Message msg) {
        // A null task shows the download button and registers no listener.
        DownloadEntity downloadEntity = (DownloadEntity) msg.obj;
        if(downloadEntity == null) {
            downloadProgressBar.showDownloadRecord();
            return;
        }

        Logger2.debug("MediaAlarmMessagePlaybackFragment", "onUpdateDownloadProgressBar: " + downloadEntity.getDownloadState());
        // Download state 0 shows progress and the downloading text, 1 the download button, 2 a
        // waiting text at zero progress, and 3 a failure. A failure with error code 11 is shown as
        // a password error.
        int downloadStatus = downloadEntity.getDownloadState();
        if(downloadStatus == 0) {
            downloadProgressBar.setProgressState(downloadEntity.getFinishedSize(), downloadEntity.getPercent(),
                    downloadEntity.getFileSize());
            downloadProgressBar.showDownloadingText();
        } else if(downloadStatus == 3) {
            if (downloadEntity.getErrorCode() == 11) {
                downloadProgressBar.showPasswordError();
            }
            else {
                downloadProgressBar.showDownloadFailed();
            }
        } else if(downloadStatus == 1) {
            downloadProgressBar.showDownloadRecord();
        } else if(downloadStatus == 2) {
            downloadProgressBar.setProgressState(0, 0f, downloadEntity.getFileSize());
            downloadProgressBar.showWaitingText();
        }

        // onDownloadTaskReady then decides from the same state whether to keep listening.
        onDownloadTaskReady(downloadEntity);
    }

    /**
     * Re-reads the download state of the current record for the bar.
     */
    @Override
    protected void refreshRecordUi() {
        refreshDownloadState(recordInfo);
    }

    /**
     * Looks up the download state of the current record in the background and shows it.
     */
    private void refreshDownloadState(final RecordInfo recordInfo) {
        // A null record leaves the bar as it is.
        if(recordInfo == null) {
            return;
        }

        // An already downloaded record is shown at once, without any lookup.
        if(isRecordDownloaded()) {
            downloadProgressBar.showDownloaded();
            return;
        }

        // The database and manager lookups run on the pool. The field recordInfo is read again
        // there, not the parameter, so the lookup uses whatever record is current when it runs.
        FixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    final ProcessDownloadManager processDownloadManager = ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext());
                    if(processDownloadManager == null) {
                        return;
                    }

                    RecordInfo currentRecord = MediaAlarmMessagePlaybackFragment.this.recordInfo;
                    if(currentRecord == null) {
                        return;
                    }
                    DownloadEntity task = ProviderFactory.getDownloadDbProvider().findByRecordId(currentRecord.getId());
                    if(task != null) {
                        // Running tasks show as downloading with the manager's live progress (0
                        // when the manager has no entry for the record), and waiting tasks get
                        // state 2. Any other task whose task state is not 1 gets task state 3.
                        if (processDownloadManager.isRunning(task)) {
                            task.setDownloadState(0);
                            DownloadEntity mTask = processDownloadManager.findTaskByRecord(currentRecord);
                            task.setProgress(mTask == null ? 0.0f : mTask.getProgress());
                        } else if(processDownloadManager.isWaiting(task)) {
                            task.setDownloadState(2);
                        }else if(task.getTaskState() != 1) {
                            task.setTaskState(3);
                        }
                    }

                    // The result, null when no task exists, goes back to the UI thread only while
                    // an activity is still attached, both before and after the lookup.
                    final Message msg = Message.obtain();
                    msg.obj = task;
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleDownloadProgress(msg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null message. Each call also refreshes the three ability flags from the
     * channel's share functions (32, 8, 64), as initData does.
     */
    private boolean checkAuthority(UniAlarmMessageInfo info) {
        if(info == null) {
            return false;
        }

        UniChannelInfo originalChannelInfo = null;
        UniDeviceInfo originalDeviceInfo = null;

        try {
            originalChannelInfo = ProviderFactory.getChannelProvider().getChannel(info.getDeviceId(),
                    info.getChildId());

            originalDeviceInfo = ProviderFactory.getDeviceProvider().getDevice(info.getDeviceId());

            hasRecordAbility = MediaPlayFuncSupportUtils.hasShareFunction(originalChannelInfo, 32);
            hasLocalAbility = MediaPlayFuncSupportUtils.hasShareFunction(originalChannelInfo, 8);
            hasCloudAbility = MediaPlayFuncSupportUtils.hasShareFunction(originalChannelInfo, 64);
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        // When the channel or device is missing, the check passes while the device cache is not
        // loaded yet. Once the cache is loaded it reports a deleted device and fails, and it also
        // fails on a provider exception.
        if(originalChannelInfo == null || originalDeviceInfo == null) {
            // 若出现不存在的设备
            try {
                if (!ProviderFactory.getPasswordProvider().isDeviceCacheLoaded()) {
                    return true;
                }
                showMessage(R.string.play_device_deleted);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            return false;
        }
        return true;
    }

    /**
     * Shows the encrypt dialog with the given error text, but only while a message is set.
     */
    private void showPasswordDialog(int windowIndex, int errorResId) {
        if(alarmMessage != null) {
            PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, windowIndex, false, errorResId);
        }
    }

    /**
     * Chooses how the cover of a message is shown. An empty URL gives the default cover with a
     * play button, and so does an unknown device. A device with platform below 2, an encrypted
     * record (mode 1) and no stored cloud password gives the default cover with the lock button
     * hidden. Otherwise the cover is loaded and decrypted with the stored cloud password, or with
     * the device id when none is stored.
     */
    private void showCoverPreviewByPassword(final UniAlarmMessageInfo info) {
        Logger2.debug("MediaAlarmMessagePlaybackFragment", "showCoverPreviewByPassword");

        if(info == null) {
            return;
        }

        int windowIndex = getWindowId();

        final String coverUrl = getCoverUrl(info);
        if(TextUtils.isEmpty(coverUrl)) {
            playPresenter.setCoverState(windowIndex, R.drawable.play_module_common_defaultcover_big);
            playPresenter.showPlayButton(windowIndex);
            return;
        }

        String deviceId = info.getDeviceId();
        String deviceEncryptPwd = ProviderFactory.getPasswordProvider().getCloudPassword(deviceId);
        if(deviceInfo2 == null) {
            playPresenter.setCoverState(windowIndex, R.drawable.play_module_common_defaultcover_big);
            playPresenter.showPlayButton(windowIndex);
        } else if(deviceInfo2.getDevPlatform() < 2 && recordInfo != null && recordInfo.getEncryptMode() == 1 &&
                TextUtils.isEmpty(deviceEncryptPwd)) {
            playPresenter.setCoverState(windowIndex, R.drawable.play_module_common_defaultcover_big);
            playPresenter.hideLockButton(windowIndex);
        } else {
            String key = TextUtils.isEmpty(deviceEncryptPwd) ? deviceId : deviceEncryptPwd;

            playPresenter.loadCover(windowIndex, coverUrl, imageLoadingListener, new DhFileDecoder(
                    DhFileDecoder.keyOf(key), deviceId, new DhFileDecoder.DecryptCallback() {
                @Override
                public void onSuccess(String password) {
                    // loadingStates records for each URL whether decryption failed: false after
                    // success, true after an error.
                    loadingStates.put(coverUrl, false);
                    Logger2.debug("MediaAlarmMessagePlaybackFragment", "onSuccess" + password);

                    if(getActivity() == null) {
                        return;
                    }
                }

                @Override
                public void onError(int errorCode) {
                    loadingStates.put(coverUrl, true);
                    Logger2.debug("MediaAlarmMessagePlaybackFragment", "onError" + errorCode);

                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a failed decrypt the cover is refreshed only when another
                                // message is shown by now, or the record query has not finished.
                                if(!info.equals(MediaAlarmMessagePlaybackFragment.this.alarmMessage) || !isQueryDone) {
                                    refreshSelectedCover();
                                }
                            }
                        });
                    }
                }
            }));
        }
    }

    /**
     * Called when the popup closes, with the message it ended on and any password typed there.
     */
    @Override
    public void onImageDismissed(UniAlarmMessageInfo info, boolean restorePlayer, String password) {
        Logger2.debug("MediaAlarmMessagePlaybackFragment", "onMessageInfoSelected");

        if(info == null) {
            return;
        }

        int windowIndex = videoView.getSelectedWinID();
        PlayState playState = videoView.getPlayState(windowIndex);
        // The cover is redrawn when another message was picked, or when the window is neither
        // paused nor stopped; the window is paused first.
        if(!info.equals(alarmMessage) || playState != PlayState.PAUSE && playState != PlayState.STOPPED) {
            ((PlaybackController) playPresenter).pauseWindow(0);
            showCoverPreviewByPassword(info);
        }

        // For the same message, the typed password is applied. If a record is already loaded,
        // nothing more is done.
        if(info.equals(alarmMessage)) {
            applyCloudPassword(password);

            if(recordInfo != null) {
                return;
            }
        }

        // A new message, or the same message without a record, updates both titles and queries
        // again without auto play.
        isQueryDone = false;
        alarmMessage = info;
        titleText.setText(alarmMessage.getName());
        getTitleBar().setTitleTextCenter(alarmMessage.getName());
        queryAlarmRecords(false);
    }

    /**
     * The title shows the message name when one is set.
     */
    @Override
    protected void setupTitle(CommonTitle title) {
        super.setupTitle(title);
        if(alarmMessage != null) {
            title.setTitleTextCenter(alarmMessage.getName());
        }
    }

    /**
     * Seeking is refused when checkAuthority fails or no ability flag is set, and does nothing
     * when the window has no source.
     */
    @Override
    public void onSeekStopped(PlaybackTimeListener progressBar, int position) {
        DevRecordCamera camera = null;
        if(checkAuthority(alarmMessage)) {
            if(!hasLocalAbility && !hasRecordAbility && !hasCloudAbility) {
                showMessage(R.string.common_no_authority);
            } else if(videoView.isCameraExist(getWindowId())) {
                int windowIndex = getWindowId();
                PlayState state = videoView.getPlayState(windowIndex);
                PlayerSource source = videoView.getPlayerSource(windowIndex);
                if(source != null) {
                    String fileName;
                    RecordItem recordItem;
                    if(source instanceof DevRecordCamera) {
                        camera = (DevRecordCamera) source;
                        fileName = camera.getFileName();
                        recordItem = null;
                    } else if(source instanceof RecordItem) {
                        recordItem = (RecordItem) source;
                        fileName = null;
                    } else {
                        recordItem = null;
                        fileName = null;
                    }

                    // A device camera without a file name is positioned by absolute time; one with
                    // a file name is positioned by offset.
                    boolean noFileName = TextUtils.isEmpty(fileName);
                    // During play or pause the seek goes straight to the player: 0 becomes 1, and
                    // other positions are kept 3 seconds before the end. Other states that are not
                    // stopped or finished do nothing.
                    if(state != null && state != PlayState.STOPPED && state != PlayState.FINISHED) {
                        if(state == PlayState.PAUSE || state == PlayState.PLAYING) {
                            videoView.seek(getWindowId(), position == 0 ? 1 : clampSeekPosition(position));
                        }
                    } else {
                        // Not playing: move the start position, then start playback
                        if(recordItem != null) {
                            // Near the end the start is pulled back to 3 before the end: a cloud
                            // item through its duration, a camera without a file name to 3000 ms
                            // before its end time, and a camera with a file name through its
                            // offset. Earlier positions keep the start already stored on the
                            // source, which onProgressUpdated also writes.
                            if(position >= durationSeconds - 3) {
                                recordItem.setPlayStartTime(recordItem.getDuration() - 3);
                            }
                        } else if(camera != null) {
                            if(noFileName) {
                                camera.setStartTime(camera.getEndTime() - 3000L);
                            } else {
                                camera.setOffsetTime((int) (camera.getDuration() - 3));
                            }
                        }
                        startPlay(windowIndex);
                    }
                }
            }
        }
    }

    /**
     * Title button 2 logs a statistics event and deletes the message.
     */
    @Override
    public void onCommonTitleClick(int id) {
        super.onCommonTitleClick(id);
        if(id == 2) {
            ProviderFactory.getStatisticsProvider().onEvent("B07_message_delete_alarm_message_detail",
                    "B07_message_delete_alarm_message_detail");
            deleteAlarmMessage();
        }
    }

    /**
     * Handled types: 9 plays (querying first when there is no record), 13 changes speed, 6 takes a
     * snapshot and 7 downloads. Every action, handled or not, is then also passed to the base
     * class.
     */
    @Override
    public void onToolBarAction(View view, int type) {
        switch(type) {
            case 9:
                if(recordInfo == null) {
                    queryAlarmRecords(true);
                } else {
                    playRecord();
                }
                break;

            case 13:
                toggleSpeed();
                break;

            case 6:
                takeSnapshot();
                break;

            case 7:
                downloadCurrentRecord();
                break;
        }

        super.onToolBarAction(view, type);
    }

    @Override
    protected void setupVideoView(LCVideoView view) {
        super.setupVideoView(view);
    }

    /**
     * Stores the bar position as the next start point of the source.
     */
    @Override
    public void onProgressUpdated(PlaybackTimeListener progressBar, int position) {
        PlayerSource source = videoView.getPlayerSource(getWindowId());
        if(source != null) {
            if(source instanceof RecordItem) {
                ((RecordItem) source).setPlayStartTime(position);
            } else if(source instanceof DevRecordCamera) {
                DevRecordCamera camera = (DevRecordCamera) source;
                if(!TextUtils.isEmpty(camera.getFileName())) {
                    camera.setOffsetTime(position);
                } else if(recordInfo != null) {
                    // Without a file name the camera gets an absolute time of record start plus
                    // position seconds in milliseconds. For example, start 1 000 000 and position
                    // 5 give 1 005 000. Without a record, position seconds alone are used.
                    camera.setStartTime(recordInfo.getStartTime() + position * 1000);
                } else {
                    camera.setStartTime((long) (position * 1000));
                }
            }
        }
    }

    /**
     * After the first frame, any running recording is stopped.
     */
    @Override
    public void onFirstFrameShown(int windowIndex) {
        boolean recordEnabled = true;
        super.onFirstFrameShown(windowIndex);
        int speed = videoView.getPlaySpeed(windowIndex);
        applySpeed(speed);
        if(videoView.isRecording(windowIndex)) {
            videoView.stopRecord(windowIndex);
        }

        PlayState state = videoView.getPlayState(windowIndex);
        boolean controlsEnabled;
        // The progress bar and picture need playing or paused at speed 1; recording needs playing
        // at speed 1. Example: paused at speed 1 enables the bar and picture but not recording,
        // and playing at speed 2 enables none of them.
        if(state != PlayState.PLAYING && state != PlayState.PAUSE || speed != 1) {
            controlsEnabled = false;
        } else {
            controlsEnabled = true;
        }

        if(state != PlayState.PLAYING || speed != 1) {
            recordEnabled = false;
        }

        verticalToolBar.setRecordProgressBarEnable(controlsEnabled);
        horizontalToolBar.setPictureEnabled(controlsEnabled);
        videoButton.setEnabled(recordEnabled);
        horizontalToolBar.setRecordEnabled(recordEnabled);
    }

    /**
     * Uses the entered password according to pendingAction: 101 checks it by decrypting the cover,
     * 102 sets it on the player and plays, 104 restarts the record transfer with it.
     */
    @Override
    public void onUnlockPassword(final int windowIndex, String arg) {
        super.onUnlockPassword(windowIndex, arg);

        // Without a message, only the dialog is closed.
        if(alarmMessage == null) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return;
        }

        if(pendingAction == 101) {
            ProviderFactory.getStatisticsProvider().onEvent("mine_settings_messagePush_sound_type",
                    "mine_settings_messagePush_sound_type");

            final String coverUrl = getRecordCoverUrl();
            final int _windowIndex = getWindowId();
            // Without a cover URL there is nothing to check against: the dialog is closed and the
            // cover and play button are restored.
            if(TextUtils.isEmpty(coverUrl)) {
                PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
                if(dialog != null && dialog.isVisible()) {
                    dialog.clearInput();
                    dialog.hideSoftInput();
                    dialog.dismiss();
                }

                playPresenter.updateCover(_windowIndex);
                playPresenter.showPlayButton(_windowIndex);
            } else {
                // The cover is loaded with a decoder keyed by the entered text, so a successful
                // decrypt confirms the password.
                playPresenter.loadCover(_windowIndex, coverUrl, imageLoadingListener, new DhFileDecoder(
                        DhFileDecoder.keyOf(arg), alarmMessage.getDeviceId(), new DhFileDecoder.DecryptCallback() {
                    @Override
                    public void onSuccess(String password) {
                        loadingStates.put(coverUrl, false);
                        Logger2.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onSuccess" + password);

                        String deviceId = alarmMessage.getDeviceId();
                        // A password other than the device id is stored for devices with platform
                        // 2 or higher, and is applied to the player on any platform.
                        if(!password.equals(deviceId)) {
                            if(deviceInfo2 != null) {
                                if(deviceInfo2.getDevPlatform() >= 2) {
                                    ProviderFactory.getPasswordProvider().saveCloudPassword(deviceId, password);
                                }
                            }

                            videoView.setPassword(getWindowId(), password);
                            videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
                        }

                        // The work after decryption runs on the UI thread: it restores the cover,
                        // closes the dialog and starts playback.
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onSuccess--->runOnUiThread");
                                    playPresenter.updateCover(_windowIndex);
                                    playPresenter.showPlayButton(_windowIndex);

                                    PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
                                    if(dialog != null && dialog.isVisible()) {
                                        dialog.clearInput();
                                        dialog.hideSoftInput();
                                        dialog.dismiss();
                                    }
                                    startPlay(getWindowId());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A wrong password keeps the dialog open with an error and refreshes the
                        // cover.
                        loadingStates.put(coverUrl, true);
                        Logger2.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onError");

                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PlayModuleUtils.showEncryptDialogError(getActivity(), windowIndex, false);
                                    refreshSelectedCover();
                                }
                            });
                        }
                    }
                }));
            }
        } else if(pendingAction == 102) {
            // The entered password opens the player directly, with no check against the cover.
            videoView.setPassword(getWindowId(), arg);
            videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
            videoView.play(getWindowId());
        } else if(pendingAction == 104) {
            // The transfer restarts only while a record is loaded, using its device serial code.
            if(recordInfo != null) {
                startRecordTransfer(recordInfo.getDeviceSnCode(), arg);
            }
        }
    }

    /**
     * A play error on this window closes its password dialog.
     */
    @Override
    public void onPlayError(int windowIndex, String tag, int errorCode) {
        if(windowIndex == getWindowId()) {
            PlayModuleUtils.dismissEncryptDialog(getActivity(), windowIndex);
        }
    }

    /**
     * The player rejected the key, so the window is blocked from playing until a new password is
     * given, and the cover is redrawn.
     */
    @Override
    public void onKeyMismatch(int windowIndex, boolean exception) {
        playPresenter.showPlayButton(windowIndex);
        showCoverPreviewByPassword(alarmMessage);

        videoView.putBooleanProperty(windowIndex, "lc.player.property.CAN_PLAY", false);
        // An open dialog shows a short error text.
        PasswordDialog encryptDialog = PlayModuleUtils.findEncryptDialog(getActivity());
        if(encryptDialog != null && encryptDialog.isVisible()) {
            encryptDialog.showError(R.string.play_module_common_password_error_short);
        } else {
            String altPwd = null;
            PlayerSource source = videoView.getPlayerSource(windowIndex);

            // Otherwise the stored password for this source type is read: the device store for
            // cameras, the cloud store for cloud items. With no stored password a fresh prompt
            // opens; with one, the dialog opens with the error text.
            if(source instanceof DevRecordCamera) {
                altPwd = ProviderFactory.getPasswordProvider().getDevicePassword(recordInfo.getDeviceSnCode());
            } else if(source instanceof RecordItem) {
                altPwd = ProviderFactory.getPasswordProvider().getCloudPassword(recordInfo.getDeviceSnCode());
            }

            if(TextUtils.isEmpty(altPwd)) {
                askPassword(windowIndex);
            } else {
                showPasswordDialog(windowIndex, R.string.play_module_common_password_error_short);
            }
        }

        ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), !fullScreen);
    }

    /**
     * On the fragment's own window: stops any recording, resets the toolbars, keeps the progress
     * bars touchable for a replay and hides the control bar.
     */
    @Override
    public void onPlayFinished(int index) {
        if(index == getWindowId()) {
            if(videoView.isRecording(index)) {
                videoView.stopRecord(index);
            }

            verticalToolBar.resetPlayer();
            verticalToolBar.setRecordProgressBarTouchable(true);
            screenshotButton.setEnabled(false);
            videoButton.setEnabled(false);
            horizontalToolBar.resetAll();
            horizontalToolBar.setRecordProgressBarTouchable(true);

            ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), false);
        }
    }

    /**
     * A visible image alarm fragment handles the back press first. Without an activity the press
     * counts as handled.
     */
    @Override
    public boolean onBackPressed() {
        if(getActivity() == null) {
            return true;
        }

        BaseFragment imageAlarmFragment = PlayModuleUtils.findVisibleFragment(getActivity(), ImageAlarmFragment.class.getSimpleName());
        return ((imageAlarmFragment != null) && imageAlarmFragment.isVisible()) ?
                ((ImageAlarmFragment) imageAlarmFragment).onBackPressed() : super.onBackPressed();
    }

    /**
     * While paused, or before any play state exists, the control bar follows the orientation:
     * shown in portrait, hidden in landscape.
     */
    @Override
    protected void updateLayoutForOrientation(Configuration newConfig) {
        super.updateLayoutForOrientation(newConfig);

        PlayState state = videoView.getPlayState(videoView.getSelectedWinID());
        if(state == null || state == PlayState.PAUSE) {
            ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Each time the player is ready, the window is configured for its current source.
     */
    @Override
    public void onPlayReady(int windowIndex) {
        PlayerSource playerSource = videoView.getPlayerSource(windowIndex);
        configurePlayer(playerSource);
    }

    /**
     * Deletes the alarm message shown here and closes the screen once the cloud confirms it.
     */
    private void deleteAlarmMessage() {
        if(alarmMessage == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        ids.add(alarmMessage.getId());
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getMessageProvider().deleteVideoMessages(ids, new BaseHandler() {
            @Override
            public void handleMessage2(Message msg) {
                if(!isFragmentActive()) {
                    return;
                }
                dismissProgressDialog();
                // Result 1 means success: a toast, then RESULT_OK and the activity finishes. Other
                // results show a toast with the error text for arg1.
                if(msg.what == 1) {
                    showToast(R.string.common_delete_success);
                    if(getActivity() != null) {
                        getActivity().setResult(getActivity().RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    showToast(ErrorCodes.getErrorMessage(msg.arg1));
                }
            }
        });
    }

    /**
     * Starts a download keyed by the message's device id; the retry button uses this.
     */
    public void downloadMessageRecord() {
        if(alarmMessage != null) {
            startRecordDownload(alarmMessage.getDeviceId());
        }
    }

    /**
     * A retry on the bar starts the message download again.
     */
    @Override
    public void onRetryClick() {
        downloadMessageRecord();
    }

    /**
     * The statistics event is logged even for taps that are then ignored: quick repeats, or taps
     * with no record loaded.
     */
    @Override
    public void onDownloadClick() {
        ProviderFactory.getStatisticsProvider().onEvent("C11_cloud_Record_Download",
                "C11_cloud_Record_Download");

        if(ViewUtils.isFastClick() || recordInfo == null) {
            return;
        }

        // A record without a stored task starts a new download using the record's device serial
        // code.
        DownloadEntity task = ProviderFactory.getDownloadDbProvider().findByRecordId(recordInfo.getId());
        if(task == null) {
            startRecordDownload(recordInfo.getDeviceSnCode());
        } else {
            // An existing task drops the old listeners, is queued again as waiting (state 2) with
            // zero progress, and gets a new listener.
            removeDownloadListeners();
            // 点击下载按钮改为下载状态提示
            task.setDownloadState(2);
            task.setProgress(0.0f);

            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext()).addTask(task);

            // 启动下载进度
            onDownloadTaskReady(task);
        }
    }

    /**
     * Share and download start disabled and dimmed until setRecordInfo sees a public cloud record.
     * alarmMessage must be set by now for the title text.
     */
    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        shareButton.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        titleText.setText(alarmMessage.getName());
    }

    /**
     * Binds the landscape speed button and sends its clicks to onClick.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        speedButton = (ImageView) view.findViewById(R.id.iv_landscape_speed_change);
        speedButton.setOnClickListener(this);
    }

    /**
     * Makes a record current and starts the presenter's playback for it; null is ignored.
     */
    void setRecordInfo(RecordInfo recordInfo) {
        if(recordInfo == null) {
            return;
        }

        // The screenshot button is disabled for the new record.
        if(screenshotButton.isEnabled()) screenshotButton.setEnabled(false);

        this.recordInfo = recordInfo;
        // Public cloud records get cloud playback with speed, share and download enabled; any
        // other type gets device playback with those controls disabled.
        if(this.recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            setSpeedControlVisible(true);
            shareButton.setEnabled(true);
            downloadProgressBar.setEnabled(true);
            downloadProgressBar.setAlpha(1.0f);
            ((PlaybackPresenter) getPlayController()).playCloudRecord(videoView, this.recordInfo);
        } else {
            setSpeedControlVisible(false);
            shareButton.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
            // 录像播放请求
            ((PlaybackPresenter) getPlayController()).playDeviceRecord(videoView, this.recordInfo);
        }

        verticalToolBar.resetProgress();
        horizontalToolBar.resetProgress();
        verticalToolBar.setAbsoluteStartTime(this.recordInfo.getStartTime());
        verticalToolBar.setAbsoluteEndTime(this.recordInfo.getEndTime());
        horizontalToolBar.setAbsoluteStartTime(this.recordInfo.getStartTime());
        horizontalToolBar.setAbsoluteEndTime(this.recordInfo.getEndTime());
        // Example: start 10 000 and end 130 000 give 120 seconds; any part of a second is dropped.
        durationSeconds = (int) ((this.recordInfo.getEndTime() - this.recordInfo.getStartTime()) / 1000);
    }

    /**
     * Replaces all existing listeners. Only waiting (2) or downloading (0) tasks get a new one,
     * registered with the manager and kept in downloadCallbacks.
     */
    @Override
    protected void onDownloadTaskReady(DownloadEntity downloadEntity) {
        removeDownloadListeners();

        if(downloadEntity.getDownloadState() == 2 ||
                downloadEntity.getDownloadState() == 0) {
            DownloadTaskCallback downloadListener = new DownloadTaskCallback(downloadEntity);
            ProcessDownloadManager downloadManager = ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider()
                    .getContext());
            downloadManager.addListener(downloadEntity, downloadListener);
            downloadCallbacks.add(downloadListener);
        }
    }

    /**
     * Thumb code 101 keeps the screen on and 100 lets it turn off; other codes do nothing.
     */
    @Override
    public void onThumbClick(int thumbWindowIndex) {
        if(101 == thumbWindowIndex) {
            setKeepScreenOn(true);
        } else if(100 == thumbWindowIndex) {
            setKeepScreenOn(false);
        }
    }

    /**
     * The app provider applies the keep-screen-on choice.
     */
    private void setKeepScreenOn(final boolean keepScreenOn) {
        ProviderFactory.getAppProvider().setKeepScreenOn(keepScreenOn);
    }

    /**
     * Opens live preview of the message's channel. A missing channel, including one missing
     * because of a provider error, reports a deleted device.
     */
    @Override
    public void onPreviewClick(int windowIndex) {
        Logger2.debug("MediaAlarmMessagePlaybackFragment", "onCheckPreview");
        if(alarmMessage != null) {
            UniChannelInfo uniChannelInfo = null;
            try {
                uniChannelInfo = ProviderFactory.getChannelProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());

                if(uniChannelInfo != null) {
                    ProviderFactory.getAppProvider().openLivePreview(getActivity(), uniChannelInfo.getDeviceSnCode(), uniChannelInfo.getUuid());
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // 若出现不存在的设备
            if(uniChannelInfo == null) {
                showMessage(R.string.play_device_deleted);
            }
        }
    }

    /**
     * The next password counts as a transfer password (104), which onUnlockPassword and the
     * download callbacks check for.
     */
    @Override
    public void onPasswordErrorClick() {
        pendingAction = 104;
        askPassword(getWindowId());
    }

    /**
     * On the fragment's own window, disables recording, screenshot, sound and progress controls,
     * and shows the control bar in portrait.
     */
    @Override
    public void onRecordStopped(int windowIndex) {
        boolean playable = false;

        if(windowIndex == getWindowId()) {
            videoButton.setEnabled(playable);
            screenshotButton.setEnabled(playable);
            verticalToolBar.setRecordProgressBarEnable(playable);
            verticalToolBar.setSoundEnabled(playable);
            verticalToolBar.setRecordProgressBarTouchable(playable);
            horizontalToolBar.setRecordEnabled(playable);
            horizontalToolBar.setPictureEnabled(playable);
            horizontalToolBar.setPictureEnabled(playable);
            horizontalToolBar.setSoundEnabled(playable);
            horizontalToolBar.setRecordProgressBarTouchable(playable);
            ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), !fullScreen);
        }
    }

    /**
     * Logs a statistics event, then takes the base snapshot.
     */
    @Override
    protected void takeSnapshot() {
        ProviderFactory.getStatisticsProvider().onEvent("C04_playBack_record",
                "C04_playBack_record");
        super.takeSnapshot();
    }

    /**
     * Logs a statistics event, then runs the base download.
     */
    @Override
    protected void downloadCurrentRecord() {
        ProviderFactory.getStatisticsProvider().onEvent("A06_realPlay_snapshot",
                "A06_realPlay_snapshot");
        super.downloadCurrentRecord();
    }

    /**
     * Redraws the cover and sets the control bar for the current orientation.
     */
    @Override
    protected void switchPlayerMode() {
        showCoverPreviewByPassword(alarmMessage);
        ((CorridorPlayPresenter) playPresenter).setControlBarVisible(getWindowId(), !fullScreen);
    }

    /**
     * Toggles play or pause only when checkAuthority passes and at least one ability flag is set.
     */
    void playRecord() {
        if(checkAuthority(alarmMessage)) {
            if (!hasLocalAbility && !hasRecordAbility && !hasCloudAbility) {
                showMessage(R.string.common_no_authority);
                return;
            }

            togglePlayPause();
        }
    }

    /**
     * A popup password is applied only to a loaded cloud item in an existing window, and only when
     * it equals the stored cloud password for the record's device. Anything else is ignored.
     */
    private void applyCloudPassword(final String password) {
        PlayerSource source = videoView.getPlayerSource(getWindowId());
        if(!hasRecord() || TextUtils.isEmpty(password) ||
                !videoView.isCameraExist(getWindowId()) || source == null || !(source instanceof RecordItem)) {
            // do nothing
        } else {
            final String storedPassword = ProviderFactory.getPasswordProvider().getCloudPassword(recordInfo.getDeviceSnCode());

            if(password.equals(storedPassword)) {
                videoView.setPassword(getWindowId(), password);
                videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
            }
        }
    }

    /**
     * Uses the same order as getCoverUrl, for the current alarmMessage: first picture, then the
     * thumb when the list is empty, then the record's background thumb.
     */
    @Override
    protected String getRecordCoverUrl() {
        String coverUrl = "";
        if(alarmMessage != null) {
            List<String> imageUrls = alarmMessage.getPicurlArray();
            if(imageUrls != null) {
                coverUrl = imageUrls.isEmpty() ? alarmMessage.getThumbUrl() : imageUrls.get(0);
            }
        }

        if(TextUtils.isEmpty(coverUrl)) {
            coverUrl = recordInfo != null ? recordInfo.getBackgroudThumbUrl() : coverUrl;
        }

        return coverUrl;
    }

    /**
     * Shows or hides both speed controls together.
     */
    private void setSpeedControlVisible(boolean playable) {
        verticalToolBar.setPlaySpeedVisible(playable);
        speedButton.setVisibility(playable ? View.VISIBLE : View.GONE);
    }

    /**
     * Listener for one download task that copies its state into the task object and the download
     * bar. Bar updates run on the UI thread and only while an activity is attached.
     */
    class DownloadTaskCallback implements DownloadListener {
        private DownloadEntity downloadTask;

        public DownloadTaskCallback(DownloadEntity downloadEntity) {
            downloadTask = downloadEntity;
        }

        /**
         * The finished state is 1, and the bar then shows the record as downloaded.
         */
        @Override
        public void onFinished() {
            downloadTask.setDownloadState(1);

            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgressBar.showDownloaded();
                    }
                });
            }
        }

        @Override
        public void onProgress(final long downloadedSize, final long totalSize, int downloadType) {
            Logger2.debug("MediaAlarmMessagePlaybackFragment", "onDownloadProgress finishedSize = " + downloadedSize
                    + " totalSize = " + totalSize);

            // The state is checked before posting and again on the UI thread, because a failure
            // may set it to 3 in between. Only waiting or downloading tasks move forward.
            final int status = downloadTask.getDownloadState();
            if(status == 2 || status == 0) {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int status = downloadTask.getDownloadState();
                            if(status == 2 || status == 0) {
                                downloadTask.setDownloadState(0);
                                // Progress is a fraction: 25 of 100 bytes gives 0.25. A total of
                                // zero gives NaN or infinity in double division, not an exception.
                                float progress = (float) ((double) downloadedSize / totalSize);
                                downloadTask.setProgress(progress);

                                downloadProgressBar.updateProgress(downloadedSize, progress);
                                downloadProgressBar.showDownloadingText();

                                // Close the password dialog once the download has made progress
                                if(progress > 0.1 && pendingAction == 104) {
                                    // The dialog is closed only for a transfer password (104) once
                                    // progress passes 10%, followed by a hint to check the
                                    // download list.
                                    PasswordDialog passwordDialog = PlayModuleUtils
                                            .findEncryptDialog(getActivity());
                                    if(passwordDialog != null && passwordDialog.isVisible()) {
                                        passwordDialog.clearInput();
                                        passwordDialog.hideSoftInput();
                                        passwordDialog.dismiss();
                                        showMessage(R.string
                                                .common_download_start_check_in_download_list);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onStopped() {
        }

        /**
         * The failed state is 3. Error code 11, stored by onStatusChanged, is shown as a password
         * error.
         */
        @Override
        public void onFailed() {
            Logger2.debug("MediaAlarmMessagePlaybackFragment", "onDownloadFail");
            downloadTask.setDownloadState(3);

            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadTask.getErrorCode() == 11) {
                            downloadProgressBar.showPasswordError();
                        }
                        else {
                            downloadProgressBar.showDownloadFailed();
                        }
                    }
                });
            }
        }

        /**
         * Starting marks the task as downloading. The start hint is skipped while a password
         * dialog is visible.
         */
        @Override
        public void onStarted() {
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadTask.setDownloadState(0);
                        PasswordDialog dialog = PlayModuleUtils
                                        .findEncryptDialog(getActivity());
                        if(dialog == null || !dialog.isVisible()) {
                            showMessage(R.string.common_download_start_check_in_download_list);
                        }
                    }
                });
            }
        }

        /**
         * Code 5001 is shown as a toast of its error text. Code 11 is stored on the task and,
         * while a transfer password dialog is open, shown there as a short password error. Other
         * codes are only logged.
         */
        @Override
        public void onStatusChanged(final int errorCode) {
            Logger2.debug("MediaAlarmMessagePlaybackFragment", "onDownloadError errorCode = " + errorCode);

            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ProviderFactory.getAppProvider().getContext();
                        if (errorCode == 5001) {
                            Toast.makeText(context, ErrorCodes.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
                        }
                        else if (errorCode == 11) {
                            downloadTask.setErrorCode(errorCode);
                            PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
                            if (pendingAction == 104 && dialog != null && dialog.isVisible()) {
                                dialog.showError(R.string.play_module_common_password_error_short);
                            }
                            downloadTask.setErrorCode(errorCode);
                        }
                    }
                });
            }
        }
    }
}
