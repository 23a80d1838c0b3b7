/*
 * Plays back the recording that belongs to an alarm message. It finds the recording, hands it to a
 * PlaybackPresenter, and keeps the toolbar, title bar, speed button and cover image in step with
 * player callbacks. There are two lookup modes. When the arguments carry "message_id", it queries
 * one cloud video message. Otherwise it queries records in a window around the message time and
 * keeps the closest one. State shared across the methods is alarmMessage, which is replaced when
 * the user switches messages, the inherited recordInfo (null means a query is still needed), three
 * permission flags, queryPending and recordDurationSeconds. Covers are decrypted through
 * DhFileDecoder, using the saved cloud password or, failing that, the device id.
 */
package com.mm.android.playmodule.corridor;


import com.mm.android.playmodule.R;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.alarm.ImageAlarmFragment;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlaybackController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.password.GuideDialog;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.playback2.PlayerView;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopup;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the player callbacks, the class receives save results and message switches from the
 * picture popup and the detail fragment, and thumb clicks that toggle the preview check.
 */
public class CorridorAlarmPlaybackFragment extends PlaybackRecordFragment implements PlayerView, AlarmPicturePopup.SaveResultListener, AlarmPicturePopup.ImageDismissListener<UniAlarmMessageInfo>, ThumbImageView.ThumbClickListener {
    private final String tag = "CorridorAlarmMessagePlaybackFragment";
    /**
     * Kept so that dismissOpenCloudDialog can close a shown dialog before a new one is built, and
     * again in onDestroy.
     */
    private CommonDialog openCloudDialog;

    /**
     * The three permission flags are filled from the channel's share functions 8, 32 and 64 by
     * initData and checkDeviceAuth. Playback, seeking and the no-record path go ahead when any one
     * of them is true.
     */
    private boolean hasStorageAuth;
    private boolean hasRecordAuth;
    /**
     * Starts true, so until a channel lookup succeeds and overwrites it, the "any of the three"
     * checks pass.
     */
    private boolean hasDownloadAuth = true;

    /**
     * When true for the current message, the message detail fragment is shown instead of querying
     * and playing video.
     */
    private boolean isNotOpenedDoor = false;
    /**
     * Read from the "is_message_switch_support" argument. It turns on list mode in the popups and
     * the one-time swipe guide.
     */
    private boolean isMessageSwitchSupported = false;
    private UniAlarmMessageInfo alarmMessage;
    /**
     * Set by showNoRecordReason and handleQueryError outside message_id mode, and cleared in
     * onImageDismissed before a new query. While set, a cover decrypt failure does not refresh the
     * cover, so the state those methods left stays on screen.
     */
    private boolean queryPending = false;
    /**
     * Handler for the outstanding query. The old one is released before a replacement is created,
     * and again in onDestroy, so only one query handler is held at a time.
     */
    private BaseHandler messageListener;
    /**
     * Length of the applied record in whole seconds, set in applyRecord. For example, a start of
     * 1,000,000 ms and an end of 1,060,000 ms give 60. Seeking uses it to stay away from the end.
     */
    private int recordDurationSeconds;


    /**
     * Used from the decoder's success callback, which is not assumed to run on the main thread.
     * Nothing is posted when the fragment has no activity.
     */
    private void notifyPlayerOnUiThread(final int position) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playPresenter.showPlayButton(position);
                }
            });
        }
    }

    private void setSpeedLevel(int speedLevel) {
        speedButton.setImageLevel(speedLevel);
    }

    /**
     * Clamps a seek position in seconds to at most three seconds before the end. With
     * recordDurationSeconds 60, a position of 59 becomes 57 and a position of 30 stays 30.
     */
    private int fixTimePosition(int px) {
        if (px >= recordDurationSeconds - 3) {
            px = recordDurationSeconds - 3;
        }
        return px;
    }

    /**
     * Called when a query returns nothing usable. The controls are reset first, so the next play
     * or tap starts a new query.
     */
    private void showNoRecordReason() {
        resetPlaybackControls();
        // In message_id mode the only outcome is the no-record toast. The permission and storage
        // checks below apply to the time-window mode.
        if (getArguments() != null && getArguments().containsKey("message_id")) {
            showToast(R.string.play_record_no_record);
        } else {
            ((PlaybackController) playPresenter).resumeWindow(0);
            // Window 0 is resumed and queryPending is raised before the lookups, so a late cover
            // decrypt error cannot redraw over this state.
            queryPending = true;
            try {
                UniChannelInfo channel = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());
                UniDeviceInfo device = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(alarmMessage.getDeviceId());
                // A channel or device missing from the caches means the device is treated as
                // deleted.
                if (channel == null || device == null) {
                    showToast(R.string.play_device_deleted);
                    return;
                }
                if (hasRecordAuth || hasStorageAuth || hasDownloadAuth) {
                    // Shared channels get the plain no-record toast.
                    if (getArguments().containsKey("message_id") || channel.isShare()) {
                        showToast(R.string.play_record_no_record);
                        return;
                    } else if (channel.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nocard && device.hasAbility("CloudStorage") && (channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail)) {

                    } else {
                        showToast(R.string.play_record_no_record);
                    }

                } else {
                    // None of the three share permissions is present.
                    showToast(R.string.common_no_authority);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
                showToast(R.string.play_device_deleted);
            }
        }
    }

    /**
     * Clearing recordInfo is what makes onPlayClick and onToolClick query again instead of
     * playing. The title's right button at index 2 (share) is dimmed to 0.3 alpha along with the
     * disabled tools, and checkImage is made visible.
     */
    private void resetPlaybackControls() {
        if (recordInfo != null) {
            recordInfo = null;
        }
        setSpeedButtonVisible(false);
        toolBar.setToolEnabled(false, "capture");
        toolBar.setToolEnabled(false, "record");
        toolBar.setToolEnabled(false, "download");
        getTitleBar().setRightEnabled(false, 2);
        getTitleBar().getTextViewRight().setAlpha(0.3F);
        toolBar.resetProgressBar();
        toolBar.resetTimeText();
        toolBar.setRecordProgressBarTouchable(false);
        ViewUtils.setVisibility(checkImage, View.VISIBLE);
    }

    /**
     * Needs an attached activity. Any earlier dialog is dismissed first so only one is shown. The
     * positive button leads to openCloudService.
     */
    private void showOpenCloudDialog() {
        if (getActivity() != null) {
            dismissOpenCloudDialog();
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setTitle(R.string.common_hint);
            builder.setMessage(R.string.play_record_is_open_cloud_while_not_store_record);
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setPositiveButton(R.string.play_module_storage_strategy_open_service, new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean check) {
                    openCloudService();
                }
            });
            openCloudDialog = builder.create();
            openCloudDialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
        }
    }

    /**
     * Looks up the message's channel again at click time, because the cached channel may have gone
     * since the dialog was shown. It then passes the channel's uuid, serial code and index, with
     * request code 10086, to the app provider's cloud storage screen.
     */
    private void openCloudService() {
        if (alarmMessage == null) {
            return;
        }
        String targetDeviceSnCode = alarmMessage.getDeviceId();
        String targetChannelId = alarmMessage.getChildId();
        try {
            UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(targetDeviceSnCode, targetChannelId);
            if (channelInfo == null) {
                showToast(R.string.play_device_deleted);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
            bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
            bundle.putInt("CHANNEL_INDEX", channelInfo.getIndex());
            bundle.putInt("request_code", 10086);
            ProviderFactory.getAppProvider().openCloudStorage(getActivity(), bundle);
        } catch (BusinessException e) {
            e.printStackTrace();
            showToast(R.string.play_device_deleted);
        }
    }

    /**
     * The field is cleared only when the dialog was visible. Dismissing with state loss allowed
     * lets this run from onDestroy after the instance state has been saved.
     */
    private void dismissOpenCloudDialog() {
        if (openCloudDialog != null && openCloudDialog.isVisible()) {
            openCloudDialog.dismissAllowingStateLoss();
            openCloudDialog = null;
        }
    }

    /**
     * A record whose range holds the message time (start inclusive, end exclusive) wins, and the
     * first such record in list order is chosen. Otherwise the record whose nearer edge is closest
     * to the message time wins, with ties kept by the earlier record. Example with message time
     * 100: [0,50] gives min(100,50)=50, [90,95] gives 5, [120,200] gives 20, so [90,95] is
     * returned. Returns null for a null or empty list, and needs alarmMessage to be non-null.
     */
    private RecordInfo pickClosestRecord(List<RecordInfo> records) {
        RecordInfo closestRecord = null;
        List<RecordInfo> matchRecords = new ArrayList<>();
        if (records != null && !records.isEmpty()) {
            closestRecord = records.get(0);
            long messageTime = alarmMessage.getTime();
            // Seeds the best distance from record 0. The loop starts at index 0 again, so record 0
            // is weighed the same way as the others.
            double minimumDifference = Math.min(Math.abs(closestRecord.getStartTime() - messageTime), Math.abs(messageTime - closestRecord.getEndTime()));
            for (int i = 0; i < records.size(); i++) {
                long start = records.get(i).getStartTime();
                long end = records.get(i).getEndTime();
                if (messageTime >= start && messageTime < end) {//消息时间位于录像时间段内
                    matchRecords.add(records.get(i));
                } else {
                    long difference = Math.min(Math.abs(start - messageTime), Math.abs(messageTime - end));
                    if (difference < minimumDifference) {
                        minimumDifference = difference;
                        closestRecord = records.get(i);
                    }
                }
            }
            // A containing record overrides any nearest-edge choice made in the loop.
            if (!matchRecords.isEmpty()) {
                closestRecord = matchRecords.get(0);
            }
        }
        return closestRecord;
    }

    /**
     * Fallback order: first entry of the picture array, then the thumb url when the array is
     * empty, then the current record's background thumb. A null array skips the thumb url and goes
     * straight to the record thumb. A non-empty array whose first entry is empty also falls
     * through to the record thumb.
     */
    private String getCoverUrl(UniAlarmMessageInfo messageInfo) {
        String url = "";
        if (messageInfo != null) {
            List<String> picArray = messageInfo.getPicurlArray();
            if (picArray != null) {
                if (picArray.isEmpty()) {
                    url = messageInfo.getThumbUrl();
                } else {
                    url = picArray.get(0);
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (recordInfo != null) {
                url = recordInfo.getBackgroudThumbUrl();
            }
        }
        return url;
    }

    /**
     * Runs from onPlayReady and prepares the window's password before playback. It does nothing
     * when recordInfo is null. The resolved channel is stored on the selected window as
     * "channelInfo". For device records the device can play back by record type, the file name is
     * cleared so playback goes by time rather than by file.
     */
    private void updatePlayerSource(PlayerSource playSource) {
        String password = null;
        if (recordInfo != null) {
            boolean isDevRecordCamera = playSource instanceof DevRecordCamera;
            boolean isRecordItem = playSource instanceof RecordItem;
            RecordInfo targetRecordInfo = recordInfo;
            UniChannelInfo channelInfo = null;
            UniDeviceInfo deviceInfo = null;
            try {
                channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
                if (channelInfo != null) {
                    videoView.putSerializableProperty(getSelectedWindow(), "channelInfo", channelInfo);
                    deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDeviceByUuid(channelInfo.getDeviceUuid());
                    if (deviceInfo != null && playSource != null && playSource instanceof DevRecordCamera && MediaPlayFuncSupportUtils.canPlaybackRecord(deviceInfo, recordInfo.getType())) {
                        ((DevRecordCamera) playSource).setFileName("");
                    }
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // Password choice, traced: an unencrypted non-cloud source gets "" and CAN_PLAY set.
            // Encryption mode 1 uses the saved device password (device record) or cloud password
            // (cloud item), falling back to "" for device records and to the serial code for cloud
            // items. Any other mode uses the serial code. Sources that are neither type use mode
            // 0, so an encrypted one gets the serial code.
            if (channelInfo != null && deviceInfo != null) {
                boolean encrypt = channelInfo.getEncrypt() == 1;
                int encryptMode;
                if (isDevRecordCamera) {
                    if (playSource != null) {
                        ((SecureInfo) playSource).setEncrypt(encrypt);
                    }
                    encryptMode = deviceInfo.getEncryptMode();
                    if (encryptMode == 1) {
                        password = ProviderFactory.getDeviceProvider().getDevicePassword(channelInfo.getDeviceSnCode());
                    }
                } else if (isRecordItem) {
                    // For cloud items the download tool state is refreshed before the record's own
                    // encryption mode is read.
                    refreshPlayback(targetRecordInfo);
                    encryptMode = targetRecordInfo.getEncryptMode();
                    if (encryptMode == 1) {
                        password = ProviderFactory.getDeviceProvider().getCloudPassword(channelInfo.getDeviceSnCode());
                    }
                } else {
                    encryptMode = 0;
                }
                if (!encrypt && !isRecordItem) {
                    videoView.putBooleanProperty(getSelectedWindow(), "lc.player.property.CAN_PLAY", true);
                    password = "";
                } else if (encryptMode == 1) {
                    if (TextUtils.isEmpty(password)) {
                        if (isRecordItem) {
                            password = channelInfo.getDeviceSnCode();
                        } else {
                            password = "";
                        }
                    }
                } else {
                    password = channelInfo.getDeviceSnCode();
                }
                videoView.setPassword(getSelectedWindow(), password);
            }
            ((PlaybackController) playPresenter).pauseWindow(0);
            if (alarmMessage != null) {
                getTitleBar().setTitleTextCenter(alarmMessage.getName());
            }
            toolBar.setAbsoluteStartTime(targetRecordInfo.getStartTime());
            toolBar.setAbsoluteEndTime(targetRecordInfo.getEndTime());
            toolBar.resetProgressBar();
            toolBar.setToolSelected(false, "record");
            toolBar.setToolEnabled(false, "record");
            // Dragging the progress bar is re-enabled here, after resetPlaybackControls turned it
            // off.
            toolBar.setRecordProgressBarTouchable(true);
            // Share function 64 is the same flag that fills hasDownloadAuth. Without it, share and
            // download are turned off again even though applyRecord may have enabled them.
            if (!MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64)) {
                getTitleBar().setRightEnabled(false, 2);
                getTitleBar().getTextViewRight().setAlpha(0.3F);
                toolBar.setToolEnabled(false, "download");
            }
            // Records from the message_id query are always tagged CloudVideoMsg, so for them share
            // and download end up disabled and the PLAYER_AUDIO property is set on the window.
            if (targetRecordInfo.getEventType() == RecordInfo.RecordEventType.CloudVideoMsg) {
                getTitleBar().setRightEnabled(false, 2);
                getTitleBar().getTextViewRight().setAlpha(0.3F);
                toolBar.setToolEnabled(false, "download");
                videoView.putBooleanProperty(getSelectedWindow(), "lc.player.property.PLAYER_AUDIO", true);
            }
            ViewUtils.setVisibility(checkImage, View.VISIBLE);
        }
    }

    /**
     * Marks the download tool as ready when the current record is already downloaded, as judged by
     * the inherited isRecordDownloaded.
     */
    private void refreshPlayback(RecordInfo recordInfo) {
        if (recordInfo != null && isRecordDownloaded()) {
            toolBar.setDownloadReady();
        }
    }

    /**
     * Starts the asynchronous record lookup for alarmMessage. The handler applies the chosen
     * record and plays it when autoPlay is true. It returns early when checkDeviceAuth reports
     * that the device is gone or there is no message.
     */
    private void queryRecords(final boolean autoPlay) {
        if (checkDeviceAuth(alarmMessage))
            return;
        if (getArguments() != null && getArguments().containsKey("message_id")) {
            // In message_id mode an already applied record is kept, and nothing is queried.
            if (recordInfo == null) {
                final long messageId = getArguments().getLong("message_id");
                if (messageListener != null) {
                    messageListener.release();
                    messageListener = null;
                }
                messageListener = new BaseHandler() {
                    @Override
                    public void handleMessage2(Message msg) {
                        // Replies that arrive after the fragment stops being active are dropped
                        // without touching views.
                        if (!isFragmentActive()) {
                            return;
                        }
                        dismissProgressDialog();
                        // A "what" of 1 carries a VideoMessageInfo. Any other value goes to
                        // handleQueryError with the code in arg1.
                        if (msg.what == 1) {
                            VideoMessageInfo message = (VideoMessageInfo) msg.obj;
                            if (message != null) {
                                // The message is rebuilt from the reply's serial, channel index
                                // and time, keeping the region and id from the current message.
                                UniAlarmMessageInfo rebuiltMessage = new UniAlarmMessageInfo();
                                rebuiltMessage.setDeviceId(message.getDeviceSnCode());
                                rebuiltMessage.setChildId("" + message.getChanneIndex());
                                rebuiltMessage.setTime(message.getTime());
                                rebuiltMessage.setRegion(alarmMessage.getRegion());
                                rebuiltMessage.setId(messageId);
                                rebuiltMessage.setName(message.mChannelName);

                                ArrayList<String> possibleCoverUrls = new ArrayList<>();
                                // The current message's pictures are kept when there are any, so
                                // the cover does not change. Otherwise the reply's picture url is
                                // used.
                                if (alarmMessage.getPicurlArray() != null && alarmMessage.getPicurlArray().size() > 0) {
                                    possibleCoverUrls.addAll(alarmMessage.getPicurlArray());
                                } else {
                                    possibleCoverUrls.add(message.mPicUrl);
                                }

                                rebuiltMessage.setPicurlArray(possibleCoverUrls);
                                // This second setName wins, so the title keeps the current
                                // message's name rather than the reply's channel name.
                                rebuiltMessage.setName(alarmMessage.getName());
                                alarmMessage = rebuiltMessage;
                                loadCurrentCoverPreview();
                                // A record id of 0 is treated as "no recording".
                                if (message.mRecordInfo.getId() != 0) {
                                    // The reply's record is filled in and typed as a public-cloud
                                    // CloudVideoMsg record. That type decides the cloud branch in
                                    // applyRecord and the disabled share in updatePlayerSource.
                                    RecordInfo record = message.mRecordInfo;
                                    record.setBackgroudThumbUrl(message.mPicUrl);
                                    record.setChannelIndex("" + message.getChanneIndex());
                                    record.setDeviceSnCode(message.getDeviceSnCode());
                                    record.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
                                    record.setType(RecordInfo.RecordType.PublicCloud);
                                    applyRecord(record);
                                    if (autoPlay) {
                                        playCurrentRecord();
                                    }
                                } else {
                                    showNoRecordReason();
                                }
                            } else {
                                showNoRecordReason();
                            }
                        } else {
                            handleQueryError(msg);
                        }
                    }
                };
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                setProgressDialogCancelable(true);
                // QueryParams fields are reused as they stand: device id in sourceName, channel
                // index parsed from childId in pageNo, event description in fileName, region in
                // nextCursor and record id in lastRecordId.
                QueryParams params = new QueryParams();
                params.setSourceName(alarmMessage.getDeviceId());
                params.setPageNo(Integer.valueOf(alarmMessage.getChildId()));
                params.setFileName(RecordInfo.RecordEventType.CloudVideoMsg.getDescription());
                params.setNextCursor(alarmMessage.getRegion());
                params.setLastRecordId(alarmMessage.getRecordId());
                ProviderFactory.getRecordProvider().queryVideoMessage(params, messageListener);
            }
        } else {
            if (alarmMessage != null) {
                if (messageListener != null) {
                    messageListener.release();
                    messageListener = null;
                }
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                setProgressDialogCancelable(true);
                messageListener = new BaseHandler() {
                    @Override
                    public void handleMessage2(Message msg) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        hideProgress();
                        // Results 1 and 3 both carry a record list, result 4 is ignored, and every
                        // other result is handled as an error.
                        switch (msg.what) {
                            case 1:
                            case 3:
                                Logger2.debug(tag, "HMC_BATCH_MIDDLE_RESULT ");
                                List<RecordInfo> records = (List<RecordInfo>) msg.obj;
                                if (records != null && !records.isEmpty()) {
                                    RecordInfo closestRecord = pickClosestRecord(records);
                                    if (closestRecord != null) {
                                        closestRecord.setChannelIndex(alarmMessage.getChildId());
                                        String coverUrl = getCoverUrl(alarmMessage);
                                        // With no cover available from the message, the chosen
                                        // record's thumb becomes the message picture and the cover
                                        // is reloaded before the record is applied.
                                        if (TextUtils.isEmpty(coverUrl)) {
                                            ArrayList<String> urls = new ArrayList<>();
                                            urls.add(closestRecord.getBackgroudThumbUrl());
                                            alarmMessage.setPicurlArray(urls);
                                            loadCurrentCoverPreview();
                                        }
                                        applyRecord(closestRecord);
                                        if (autoPlay) {
                                            playCurrentRecord();
                                        }
                                    } else {
                                        showNoRecordReason();
                                    }
                                } else {
                                    showNoRecordReason();
                                }
                                break;
                            case 4:
                                break;
                            default:
                                handleQueryError(msg);
                                break;
                        }
                    }

                };
                RecordInfo.RecordEventType fileType = RecordInfo.RecordEventType.All;
                // Human alarms search for CloudHeaderDetect events; other alarm types search for
                // all events.
                if (TextUtils.equals(alarmMessage.getAlarmMessageType(), UniAlarmMessageType.human.name())) {
                    fileType = RecordInfo.RecordEventType.CloudHeaderDetect;
                }
                try {
                    // The search window runs from 30 s before to 60 s after the message. A message
                    // at 1,000,000 ms searches 970,000 to 1,060,000. The start is placed in
                    // endTime and the end in seekTime, as the fields stand.
                    long startTime = alarmMessage.getTime() - 30 * 1000L;
                    long endTime = alarmMessage.getTime() + 60 * 1000L;
                    QueryParams params = new QueryParams();
                    params.setSourceName(alarmMessage.getDeviceId());
                    params.setPageNo(Integer.valueOf(alarmMessage.getChildId()));
                    params.setFileName(fileType.getDescription());
                    params.setChannelId(alarmMessage.getToken());
                    params.setEndTime(startTime);
                    params.setSeekTime(endTime);
                    // At most 10 records are requested in a page of 10.
                    params.setCount(10);
                    params.setPageSize(10);
                    UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(alarmMessage.getDeviceId());
                    // Devices without the LocalStorage ability get the params disabled before the
                    // query.
                    if (deviceInfo != null && !deviceInfo.hasAbility("LocalStorage")) {
                        params.setEnabled(false);
                    }
                    ProviderFactory.getRecordProvider().queryRecords(params, fileType, messageListener);
                } catch (NumberFormatException e) {
                    hideProgress();
                    showToast(R.string.play_module_message_query_video_failed);
                    e.printStackTrace();
                } catch (BusinessException e) {
                    hideProgress();
                    showToast(R.string.play_device_deleted);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only acts when a camera exists in the selected window. The next speed level is derived from
     * the play speed, which is the same value shown by the speed button.
     */
    private void toggleSpeed() {
        int selectedWindow = videoView.getSelectedWinID();
        if (videoView.isCameraExist(selectedWindow)) {
            int speed = videoView.getPlaySpeed(selectedWindow);
            videoView.setPlaySpeed(selectedWindow, PlayModuleUtils.nextSpeedLevel(speed));
        }
    }

    /**
     * Downloads through the inherited downloadRecordFile, keyed by the message's device id.
     * Without a message it does nothing.
     */
    private void downloadRecord() {
        if (alarmMessage != null) {
            downloadRecordFile(alarmMessage.getDeviceId());
        }
    }

    /**
     * Shows the alarm picture popup over the player. onPopupOpened and onPopupClosed bracket its
     * lifetime through the listener below.
     */
    private void showCoverPopup() {
        if (alarmMessage != null) {
            onPopupOpened();
            ProviderFactory.getStatisticsProvider().onEvent("B11_message_see_alarm_message_cover", "B11_message_see_alarm_message_cover");
            if (getActivity() != null) {
                AlarmPicturePopup alarmPicturePopup = new AlarmPicturePopup(getActivity(), -1, -1, new AlarmPicturePopup.PopupEventListener() {
                    @Override
                    public void onShown() {
                        // While the popup is up, the window is flagged, a playing window is
                        // paused, and any other state except pause is stopped.
                        videoView.putBooleanProperty(getSelectedWindow(), "POPUP_WINDOW_SHOWN", true);
                        PlayState playState = videoView.getPlayState(getSelectedWindow());
                        if (playState != PlayState.PAUSE) {
                            if (playState == PlayState.PLAYING) {
                                videoView.pauseWindow(getSelectedWindow());
                            } else {
                                videoView.stopPlayer(getSelectedWindow());
                            }
                        }
                    }

                    @Override
                    public void onDismissed(boolean byGuide) {
                        videoView.putBooleanProperty(getSelectedWindow(), "POPUP_WINDOW_SHOWN", false);
                        // Playback is resumed only when the popup was closed by the guide. A
                        // paused window resumes; any other known state except FINISHED goes
                        // through resumeOrPlay.
                        if (byGuide) {
                            int selectedWin = videoView.getSelectedWinID();
                            PlayState state = videoView.getPlayState(selectedWin);
                            if (state == PlayState.PAUSE) {
                                resumePaused(selectedWin);
                            } else if (state != null && state != PlayState.FINISHED) {
                                resumeOrPlay(selectedWin);
                            }
                        }
                        onPopupClosed();
                    }
                });
                alarmPicturePopup.setActivity(getActivity().getSupportFragmentManager(), getActivity());
                String deviceId = alarmMessage.getDeviceId();
                String password = ProviderFactory.getDeviceProvider().getCloudPassword(deviceId);
                // The decrypt password is the saved cloud password, or the device id when none is
                // saved.
                alarmPicturePopup.setPassword(TextUtils.isEmpty(password) ? deviceId : password);
                // With switching supported, the popup shows the whole message list from the
                // arguments when one is present, or the single message otherwise. Without
                // switching, it shows only the resolved cover url.
                if (isMessageSwitchSupported) {
                    if (getArguments() != null && getArguments().containsKey("ALARM_MESSAGE_LIST")) {
                        //noinspection unchecked
                        alarmPicturePopup.showAlarmList((ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable("ALARM_MESSAGE_LIST"), alarmMessage);
                    } else {
                        alarmPicturePopup.showAlarmMessage(alarmMessage);
                    }
                } else {
                    alarmPicturePopup.showImageUrl(getCoverUrl(alarmMessage), deviceId);
                }
                alarmPicturePopup.setDismissListener(this);
                alarmPicturePopup.setSaveListener(this);
                alarmPicturePopup.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                // The swipe guide is considered only while the preference key is unset, and only
                // in switch mode. The key is passed to the guide dialog via setShownKey.
                if (!PreferenceStore.getInstance(getActivity()).getBooleanOrFalse("media_play_is_cover_preview_guide_shown")) {
                    if (isMessageSwitchSupported) {
                        GuideDialog dialog = new GuideDialog.Builder()
                                .setGravity(Gravity.CENTER)
                                .setOffset(0)
                                .setImage(R.raw.play_module_guide_videotape_slide)
                                .setShownKey("media_play_is_cover_preview_guide_shown")
                                .build();
                        dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getName());
                    }
                }
            }
        }
    }

    /**
     * When the selected window holds a camera that is paused or playing, its cover is redrawn and
     * the play button shown. In every other case only the lock button is hidden.
     */
    private void refreshSelectedCover() {
        int activeWindowID = getSelectedWindow();
        PlayState state = videoView.getPlayState(activeWindowID);
        if (videoView.isCameraExist(activeWindowID) && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            playPresenter.updateCover(activeWindowID);
            playPresenter.showPlayButton(activeWindowID);
        } else {
            playPresenter.hideLockButton(activeWindowID);
        }
    }

    /**
     * The device check runs first, which also refreshes the permission flags read on the next
     * line.
     */
    private void playCurrentRecord() {
        if (checkDeviceAuth(alarmMessage)) {
            return;
        }
        if (hasStorageAuth || hasRecordAuth || hasDownloadAuth) {
            togglePlaybackState();
        } else {
            showToast(R.string.common_no_authority);
        }
    }

    /**
     * Same order as getCoverUrl but for the current message only.
     */
    private String getRecordCoverUrl() {
        String url = "";
        if (alarmMessage != null) {
            List<String> picArray = alarmMessage.getPicurlArray();
            if (picArray == null) {
                url = "";
            } else if (picArray.isEmpty()) {
                url = alarmMessage.getThumbUrl();
            } else {
                url = picArray.get(0);
            }
        }
        // Falls back to the record's thumb in the same way as getCoverUrl.
        if (TextUtils.isEmpty(url)) {
            if (recordInfo != null) {
                url = recordInfo.getBackgroudThumbUrl();
            }
        }
        return url;
    }

    /**
     * Reports a failed query using the error code in msg.arg1. The controls are reset first, and a
     * missing channel or device short-circuits to the deleted toast.
     */
    private void handleQueryError(Message msg) {
        resetPlaybackControls();
        Logger2.debug(tag, "HMC_EXCEPTION errorCode " + msg.arg1);
        try {
            UniChannelInfo info = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            if (info == null) {
                showToast(R.string.play_device_deleted);
                return;
            }
            UniDeviceInfo device = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(alarmMessage.getDeviceId());
            if (device == null) {
                showToast(R.string.play_device_deleted);
                return;
            }
            // Outside message_id mode, window 0 is resumed and queryPending raised, as in
            // showNoRecordReason.
            if (getArguments() != null && !getArguments().containsKey("message_id")) {
                ((PlaybackController) playPresenter).resumeWindow(0);
                queryPending = true;
            }

            // Code to toast: 4 → no record, 12 → network unusual, 11 → timeout, 5 → query failed,
            // 3009 → device offline. For 3016 it is query failed when there is no network,
            // otherwise device deleted. Every other code gives query failed. This block serves
            // message_id mode and shared channels.
            if (getArguments().containsKey("message_id") || info.isShare()) {
                int code = msg.arg1;
                if (code == 4) {
                    showToast(R.string.play_record_no_record);
                } else if (code == 12) {
                    showToast(R.string.mobile_common_bec_common_network_unusual);
                } else if (code == 11) {
                    showToast(R.string.mobile_common_bec_common_timeout);
                } else if (code == 5) {
                    showToast(R.string.play_module_message_query_video_failed);
                } else if (3009 == msg.arg1) {
                    showToast(R.string.mobile_common_bec_device_offline);
                } else if (code == 3016) {
                    boolean hasNetWork = ProviderFactory.getDeviceProvider().isNetworkAvailable();
                    if (!hasNetWork) {
                        showToast(R.string.play_module_message_query_video_failed);
                    } else {
                        showToast(R.string.play_device_deleted);
                    }
                } else {
                    showToast(R.string.play_module_message_query_video_failed);
                }
                return;
            }

            // The same no-card, cloud-not-open condition as in showNoRecordReason shows nothing.
            // Every other non-shared case uses the mapping repeated below.
            if (info.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nocard && device.hasAbility("CloudStorage") && (info.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || info.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail)) {

            } else {
                int code = msg.arg1;
                if (code == 4) {
                    showToast(R.string.play_record_no_record);
                } else if (code == 12) {
                    showToast(R.string.mobile_common_bec_common_network_unusual);
                } else if (code == 11) {
                    showToast(R.string.mobile_common_bec_common_timeout);
                } else if (code == 5) {
                    showToast(R.string.play_module_message_query_video_failed);
                } else if (3009 == msg.arg1) {
                    showToast(R.string.mobile_common_bec_device_offline);
                } else if (code == 3016) {
                    boolean hasNetWork = ProviderFactory.getDeviceProvider().isNetworkAvailable();
                    if (!hasNetWork) {
                        showToast(R.string.play_module_message_query_video_failed);
                    } else {
                        showToast(R.string.play_device_deleted);
                    }
                } else {
                    showToast(R.string.play_module_message_query_video_failed);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            showToast(R.string.play_device_deleted);
        }
    }

    /**
     * Makes recordItem the current record and starts it through the presenter. A null argument is
     * ignored, which lets onActivityCreated call this with no passed record.
     */
    private void applyRecord(RecordInfo recordItem) {
        if (recordItem != null) {
            toolBar.setToolEnabled(false, "capture");
            this.recordInfo = recordItem;
            // Only public-cloud records get the speed button, enabled share (title index 2) and
            // download, and the cloud play path. Every other type gets them hidden or disabled and
            // goes through the device play path.
            if (recordItem.getType() == RecordInfo.RecordType.PublicCloud) {
                setSpeedButtonVisible(true);
                // The speed button's image level mirrors the window's current play speed.
                setSpeedLevel(videoView.getPlaySpeed(getSelectedWindow()));
                getTitleBar().getTextViewRight().setAlpha(1F);
                getTitleBar().setRightEnabled(true, 2);
                toolBar.setToolEnabled(true, "download");
                ((PlaybackPresenter) getPlayController()).playCloudRecord(videoView, recordInfo);
            } else {
                setSpeedButtonVisible(false);
                getTitleBar().setRightEnabled(false, 2);
                getTitleBar().getTextViewRight().setAlpha(0.3F);
                toolBar.setToolEnabled(false, "download");
                ((PlaybackPresenter) getPlayController()).playDeviceRecord(videoView, recordInfo);
            }
            toolBar.resetProgressBar();
            toolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            toolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            // Milliseconds to whole seconds, with the remainder dropped. A record from 1,000,000
            // to 1,059,500 gives 59.
            recordDurationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    /**
     * Shows the message in an ImageAlarmFragment. A fragment already in the manager under the
     * class's simple name is reused; otherwise a new one is added to root_layout with the popup
     * animations and put on the back stack, so back closes it.
     */
    private void showMessageDetailPopup(UniAlarmMessageInfo messageInfo) {
        if (messageInfo == null || getFragmentManager() == null)
            return;
        ImageAlarmFragment fragment = (ImageAlarmFragment) getFragmentManager().findFragmentByTag(ImageAlarmFragment.class.getSimpleName());
        String currentDeviceId = messageInfo.getDeviceId();
        // Falls back to the device id when no cloud password is saved, as in the cover loaders.
        String targetPassword = ProviderFactory.getDeviceProvider().getCloudPassword(currentDeviceId);
        if (TextUtils.isEmpty(targetPassword)) {
            targetPassword = currentDeviceId;
        }
        ArrayList<UniAlarmMessageInfo> alarmList = null;
        // The message list is passed only in switch mode. Otherwise a null list is put in the
        // bundle.
        if (isMessageSwitchSupported && getArguments() != null && getArguments().containsKey("ALARM_MESSAGE_LIST")) {
            //noinspection unchecked
            alarmList = (ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable("ALARM_MESSAGE_LIST");
        }
        String coverUrl = getCoverUrl(messageInfo);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", isMessageSwitchSupported);
            bundle.putString("DEVICE_SNCODE", currentDeviceId);
            bundle.putString("CLOUD_PASSWORD", targetPassword);
            bundle.putSerializable("ALARM_MESSAGE_LIST", alarmList);
            bundle.putSerializable("MESSAGE_INFO", messageInfo);
            bundle.putString("SINGLE_IMAGE_URL", coverUrl);
            fragment = ImageAlarmFragment.newInstance(bundle);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit)
                    .add(R.id.root_layout, fragment, ImageAlarmFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            fragment.setSaveCallback(this);
            fragment.setAlarmSelectListener(this);
            fragment.setVisibilityListener(new AlarmPicturePopup.PopupEventListener() {
                @Override
                public void onShown() {
                    onPopupOpened();
                }

                @Override
                public void onDismissed(boolean byGuide) {
                    onPopupClosed();
                }
            });
        } else {
            Bundle bundle = fragment.getArguments();
            if (getArguments() == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", isMessageSwitchSupported);
            bundle.putString("DEVICE_SNCODE", currentDeviceId);
            bundle.putString("CLOUD_PASSWORD", targetPassword);
            bundle.putSerializable("ALARM_MESSAGE_LIST", alarmList);
            bundle.putSerializable("MESSAGE_INFO", messageInfo);
            bundle.putString("SINGLE_IMAGE_URL", coverUrl);
            // The reused fragment is refreshed with the new arguments and listeners, then shown.
            // The save callback is set only on the creation path.
            fragment.restoreArguments(bundle, false);
            fragment.setAlarmSelectListener(this);
            fragment.setVisibilityListener(new AlarmPicturePopup.PopupEventListener() {
                @Override
                public void onShown() {
                    onPopupOpened();
                }

                @Override
                public void onDismissed(boolean byGuide) {
                    onPopupClosed();
                }
            });
            getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        if (getActivity() == null) {
            return;
        }
        // The swipe guide is considered only while the preference key is unset, and only in switch
        // mode.
        boolean isAlreadyShown = PreferenceStore.getInstance(getActivity()).getBooleanOrFalse("media_play_is_cover_preview_guide_shown");

        if (!isAlreadyShown) {
            if (isMessageSwitchSupported) {
                GuideDialog dialog = new GuideDialog.Builder()
                        .setGravity(Gravity.CENTER)
                        .setOffset(0)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setHeight(-2)
                        .setWidth(-2)
                        .setImage(R.raw.play_module_guide_videotape_slide)
                        .setShownKey("media_play_is_cover_preview_guide_shown")
                        .build();
                dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getName());
            }
        }
    }

    /**
     * Shows the encrypt dialog with the given title text, but only while there is a current
     * message.
     */
    private void showErrorTip(int windowId, int messageId) {
        if (alarmMessage != null) {
            PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, windowId, false, messageId);
        }
    }

    /**
     * Hidden uses GONE, so the button takes no space when hidden.
     */
    private void setSpeedButtonVisible(boolean visible) {
        speedButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the caller must stop. A null message returns true without a toast. It also
     * refreshes the three permission flags from share functions 32, 8 and 64 of the cached
     * channel.
     */
    private boolean checkDeviceAuth(UniAlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo == null) {
            return true;
        }
        boolean result = false;
        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;
        try {
            channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(alarmMessageInfo.getDeviceId());
            hasRecordAuth = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32);
            hasStorageAuth = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8);
            hasDownloadAuth = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64);
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        // When both cache lookups succeed, the caller may go on.
        if (channelInfo != null && deviceInfo != null) {
            result = false;
        } else {
            try {
                boolean netWorkState = ProviderFactory.getDeviceProvider().isNetworkAvailable();
                // Missing cache entries without a network are not treated as deleted, and the
                // caller goes on. With a network, the device is reported as deleted and the caller
                // stops. Any exception from the network check also stops the caller.
                if (!netWorkState) {
                    result = false;
                } else {
                    showToast(R.string.play_device_deleted);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = true;
            }
        }
        return result;
    }

    /**
     * Loads and decrypts the cover for a given message, which is the switch target in
     * onImageDismissed. With no cover url, the default full cover and the play button are shown
     * instead.
     */
    private void loadAlarmCoverPreview(UniAlarmMessageInfo message) {
        Logger2.debug(tag, "showCoverPreviewByPassword");
        if (message == null) {
            return;
        }
        // The device id is both the fallback password and the id passed to the decoder.
        final String cloudPassword = message.getDeviceId();
        String password = ProviderFactory.getDeviceProvider().getCloudPassword(cloudPassword);
        if (TextUtils.isEmpty(password)) {
            password = cloudPassword;
        }

        final String finalPassword = password;
        final int windowId = getSelectedWindow();
        final String finalCoverUrl = getCoverUrl(message);
        if (TextUtils.isEmpty(finalCoverUrl)) {
            playPresenter.setCoverState(windowId, R.drawable.play_module_common_defaultcover_full);
            playPresenter.showPlayButton(windowId);
        } else {
            final UniAlarmMessageInfo alarm = message;
            playPresenter.loadCover(windowId, finalCoverUrl, imageLoadingListener,
                    new DhFileDecoder(DhFileDecoder.keyOf(finalPassword), cloudPassword, new DhFileDecoder.DecryptCallback() {
                        @Override
                        public void onError(int errorCode) {
                            // loadingStates records per url whether the last decrypt failed (true)
                            // or succeeded (false).
                            loadingStates.put(finalCoverUrl, true);
                            Logger2.debug(tag, "onError" + errorCode);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view is refreshed on error unless the failed cover
                                        // belongs to the current message while a query is pending.
                                        // This keeps the state shown by showNoRecordReason or
                                        // handleQueryError from being overwritten.
                                        if (!alarm.equals(alarmMessage) || !queryPending) {
                                            refreshSelectedCover();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String key) {
                            loadingStates.put(finalCoverUrl, false);
                            Logger2.debug(tag, "onSuccess" + key);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the decrypted cover is drawn and the play
                                        // button shown on the selected window id captured at the
                                        // start.
                                        playPresenter.updateCover(windowId);
                                        playPresenter.showPlayButton(windowId);
                                    }
                                });
                            }
                        }
                    }));
        }
    }

    /**
     * Forwards the flag to the app provider's preview check setting.
     */
    private void setPreviewEnabled(boolean enabled) {
        ProviderFactory.getAppProvider().setCheckPreview(enabled);
    }

    /**
     * Accepts a password from the popup for the current cloud item. It applies only when a record
     * exists, the selected window holds a camera that is a RecordItem, and the password equals the
     * cloud password saved for the record's device. In that case it is set on the window and
     * CAN_PLAY is raised. An empty or non-matching password changes nothing.
     */
    private void applyCloudPassword(String deviceSnCode) {
        PlayerSource playSource = videoView.getPlayerSource(getSelectedWindow());
        if (hasRecord() && !TextUtils.isEmpty(deviceSnCode) && videoView.isCameraExist(getSelectedWindow()) && playSource != null && playSource instanceof RecordItem) {
            String password = ProviderFactory.getDeviceProvider().getCloudPassword(recordInfo.getDeviceSnCode());
            boolean keyEquals = deviceSnCode.equals(password);
            if (keyEquals) {
                videoView.setPassword(getSelectedWindow(), deviceSnCode);
                videoView.putBooleanProperty(getSelectedWindow(), "lc.player.property.CAN_PLAY", true);
            }
        }
    }

    /**
     * Same cover load as loadAlarmCoverPreview, but always for the current alarmMessage. On error
     * it is suppressed whenever queryPending is set, whatever the message. On success it only
     * re-shows the play button through notifyPlayerOnUiThread, without updateCover.
     */
    private void loadCurrentCoverPreview() {
        Logger2.debug(tag, "showCoverPreviewByPassword");
        if (alarmMessage == null) {
            return;
        }
        final String cloudPassword = alarmMessage.getDeviceId();
        String password = ProviderFactory.getDeviceProvider().getCloudPassword(cloudPassword);
        if (TextUtils.isEmpty(password)) {
            password = cloudPassword;
        }
        final String finalCoverUrl = getCoverUrl(alarmMessage);
        final String finalPassword = password;
        final int windowId = getSelectedWindow();
        if (TextUtils.isEmpty(finalCoverUrl)) {
            playPresenter.setCoverState(windowId, R.drawable.play_module_common_defaultcover_full);
            playPresenter.showPlayButton(windowId);
        } else {
            playPresenter.loadCover(windowId, finalCoverUrl, imageLoadingListener,
                    new DhFileDecoder(DhFileDecoder.keyOf(finalPassword), cloudPassword, new DhFileDecoder.DecryptCallback() {
                        @Override
                        public void onError(int errorCode) {
                            loadingStates.put(finalCoverUrl, true);
                            Logger2.debug(tag, "onError" + errorCode);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!queryPending) {
                                            refreshSelectedCover();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String key) {
                            loadingStates.put(finalCoverUrl, false);
                            Logger2.debug(tag, "onSuccess" + key);
                            notifyPlayerOnUiThread(windowId);
                        }
                    }));
        }
    }

    private void showCurrentMessageDetail() {
        showMessageDetailPopup(alarmMessage);
    }

    /**
     * Without a record the tap starts a query that plays once a record is found. With one, the
     * base class handles the tap.
     */
    @Override
    public void onPlayClick(int playWindowId) {
        if (recordInfo == null) {
            queryRecords(true);
        } else {
            super.onPlayClick(playWindowId);
        }
    }

    @Override
    public void onLockClick(int playWindowId) {
        // 101 tells onUnlockPassword that the entered password should be tried on the cover first.
        pendingAction = 101;
        playWithPermission(playWindowId);
    }

    @Override
    public void onThumbClick(int checkPassword) {
        // 101 enables the preview check and 100 disables it. Any other value is ignored.
        if (101 == checkPassword) {
            setPreviewEnabled(true);
        } else if (100 == checkPassword) {
            setPreviewEnabled(false);
        }
    }

    @Override
    public void onPreviewClick(int position) {
        Logger2.debug(tag, "onCheckPreview");
        if (alarmMessage == null)
            return;
        UniChannelInfo channelInfo = null;
        try {
            channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            // Opens the device detail for the message's channel. A failed or empty lookup ends in
            // the deleted toast below.
            if (channelInfo != null) {
                //打开设备
                ProviderFactory.getAppProvider().openDeviceDetail(getActivity(), channelInfo.getDeviceSnCode(), channelInfo.getUuid());
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo == null) {
            showToast(R.string.play_device_deleted);
        }
    }

    @Override
    public void onSaveSucceeded() {
        showToast(R.string.common_saved_to_my_file);
    }

    @Override
    public void onSaveFailed() {
        // A failed save is reported with the common timeout text.
        showToast(R.string.mobile_common_bec_common_timeout);
    }

    @Override
    public CoverViewAdapter createPresenter(LCVideoView videoView) {
        // The casts to PlaybackController elsewhere rely on this presenter type. Autoplay is off,
        // so playback starts only through the calls in this class.
        return new PlaybackController(videoView, this, null, new PlayerConfig.Builder()
                .setAutoPlay(false)
                .setShowController(false)
                .setFullScreen(true)
                .setActivity(getActivity())
                .build());
    }

    @Override
    public void onWindowTap(int windowId, float x, float y) {
        super.onWindowTap(windowId, x, y);
        PlayerSource playerSource = videoView.getPlayerSource(windowId);
        // Only cloud items resync the speed button level after a tap.
        if (playerSource != null && playerSource instanceof RecordItem) {
            setSpeedLevel(videoView.getPlaySpeed(windowId));
        }
    }

    @Override
    public void onPlayTime(int handle, long time) {
        // The toolbar receives the absolute play time from the player.
        toolBar.setCurrentTime(time);
    }

    /**
     * Handles a password entered in the encrypt dialog after the base class has processed it. With
     * no message, every encrypt dialog is closed and nothing else happens.
     */
    @Override
    public void onUnlockPassword(final int windowId, final String password) {
        super.onUnlockPassword(windowId, password);
        if (alarmMessage == null) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return;
        }
        if (pendingAction == 101) {
            ProviderFactory.getStatisticsProvider().onEvent("mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
            final String coverUrl = getRecordCoverUrl();
            final int activeWindowID = getSelectedWindow();
            // With no cover to check against, the dialog is closed and the cover refreshed without
            // decrypting.
            if (TextUtils.isEmpty(coverUrl)) {
                PasswordDialog existingDialog = PlayModuleUtils.findEncryptDialog(getActivity());
                if (existingDialog != null && existingDialog.isVisible()) {
                    existingDialog.clearInput();
                    existingDialog.hideInputMethod();
                    existingDialog.dismiss();
                }
                playPresenter.updateCover(activeWindowID);
                playPresenter.showPlayButton(activeWindowID);
            } else {
                // The entered password is tested by decrypting the cover. Failure shows the
                // dialog's error and refreshes the cover; success unlocks playback.
                playPresenter.loadCover(activeWindowID, coverUrl, imageLoadingListener,
                        new DhFileDecoder(DhFileDecoder.keyOf(password), alarmMessage.getDeviceId(), new DhFileDecoder.DecryptCallback() {
                            @Override
                            public void onError(int errorCode) {
                                loadingStates.put(coverUrl, true);
                                Logger2.debug(tag, "confirm---->onError");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PlayModuleUtils.showEncryptDialogError(getActivity(), windowId, false);
                                            refreshSelectedCover();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(final String key) {
                                loadingStates.put(coverUrl, false);
                                Logger2.debug(tag, "confirm---->onSuccess" + key);
                                final String cloudPassword = alarmMessage.getDeviceId();
                                // A key equal to the device id is not saved. The device id is
                                // already what the lookups fall back to when no cloud password is
                                // saved.
                                if (!key.equals(cloudPassword)) {
                                    ProviderFactory.getDeviceProvider().saveCloudPassword(cloudPassword, key);//将秘钥写入缓存,便于后续解密使用
                                    videoView.setPassword(getSelectedWindow(), key);
                                    videoView.putBooleanProperty(getSelectedWindow(), "lc.player.property.CAN_PLAY", true);
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger2.debug(tag, "confirm---->onSuccess--->runOnUiThread");
                                            playPresenter.updateCover(activeWindowID);
                                            playPresenter.showPlayButton(activeWindowID);
                                            PasswordDialog existingDialog = PlayModuleUtils.findEncryptDialog(getActivity());
                                            if (existingDialog != null && existingDialog.isVisible()) {
                                                existingDialog.clearInput();
                                                existingDialog.hideInputMethod();
                                                existingDialog.dismiss();
                                            }
                                            // After the dialog closes, the selected window resumes
                                            // or starts playback.
                                            resumeOrPlay(getSelectedWindow());
                                        }
                                    });
                                }
                            }
                        }));
            }
        } else if (pendingAction == 102) {
            videoView.setPassword(getSelectedWindow(), password);
            videoView.putBooleanProperty(getSelectedWindow(), "lc.player.property.CAN_PLAY", true);
            videoView.play(getSelectedWindow());
        }
    }

    @Override
    public void onPlayError(int windowId, String alias, int errorCode) {
        // Only errors on the selected window close its encrypt dialog.
        if (windowId == getSelectedWindow()) {
            PlayModuleUtils.dismissEncryptDialog(getActivity(), windowId);
        }
    }

    /**
     * The player reported a wrong key. Playback is blocked with CAN_PLAY false and the cover is
     * reloaded. If the password dialog is open, the error is shown inside it.
     */
    @Override
    public void onKeyMismatch(int windowId, boolean canPlay) {
        playPresenter.showPlayButton(windowId);
        loadCurrentCoverPreview();
        videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        PasswordDialog passwordDialog = PlayModuleUtils.findEncryptDialog(getActivity());
        if (passwordDialog != null && passwordDialog.isVisible()) {
            passwordDialog.showError(R.string.play_module_common_password_error_short);
        } else {
            // Assumes the source implements SecureInfo. An empty password means none was tried
            // yet, so the normal password prompt runs. A non-empty one gets the error dialog.
            String cloudPassword = ((SecureInfo) videoView.getPlayerSource(windowId)).getPassword();
            if (TextUtils.isEmpty(cloudPassword)) {
                playWithPermission(windowId);
            } else {
                showErrorTip(windowId, R.string.play_module_common_password_error_short);
            }
        }
        ViewUtils.setVisibility(checkImage, View.VISIBLE);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // The share icon sits at title index 2 and stays disabled until applyRecord enables it for
        // a public-cloud record.
        getTitleBar().setTitleRight(R.drawable.play_module_nav_icon_share_nor_white);
        getTitleBar().setRightEnabled(false, 2);
        getTitleBar().getTextViewRight().setAlpha(0.3F);
        toolBar.setToolEnabled(false, "download");
    }

    @Override
    public void onToolClick(View view, String type) {
        // Download and play are handled here first. The base class still receives every tool click
        // afterwards.
        if (TextUtils.equals(type, "download")) {
            downloadRecord();
        } else if (TextUtils.equals(type, "play")) {
            if (recordInfo == null) {
                queryRecords(true);
            } else {
                playCurrentRecord();
            }
        }
        super.onToolClick(view, type);
    }

    /**
     * Called when the user leaves the picture popup or detail view on a chosen message, with the
     * popup's autoPlay choice and password. A message whose channel or device is not cached is
     * reported as deleted.
     */
    @Override
    public void onImageDismissed(UniAlarmMessageInfo switchable, boolean autoPlay, String password) {
        if (switchable == null) {
            return;
        }
        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;
        try {
            channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(switchable.getDeviceId(), switchable.getChildId());
            deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(switchable.getDeviceId());
            isNotOpenedDoor = UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(switchable.getAlarmMessageType());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo == null || deviceInfo == null) {
            showToast(R.string.play_device_deleted);
            return;
        }
        // Not-opened-door messages have no video, so the detail view opens instead of a query.
        if (isNotOpenedDoor) {
            showMessageDetailPopup(switchable);
        } else {
            int windowID = videoView.getSelectedWinID();
            final PlayState playState = videoView.getPlayState(windowID);
            // The player pauses and the new cover loads when the message changed, or when the same
            // message's window is neither paused nor stopped.
            if (!switchable.equals(alarmMessage) || (playState != PlayState.PAUSE && playState != PlayState.STOPPED)) {//更换消息
                ((PlaybackController) playPresenter).pauseWindow(0);
                loadAlarmCoverPreview(switchable);
            }
            // Reselecting the current message applies the popup password. If a record is already
            // present, playback state is left as is and no query runs.
            if (switchable.equals(alarmMessage)) {
                applyCloudPassword(password);
                if (recordInfo != null) {
                    return;
                }
            }
            // queryPending is cleared before the new query, so cover errors for the new message
            // can refresh the view.
            queryPending = false;
            alarmMessage = switchable;
            getTitleBar().setTitleTextCenter(alarmMessage.getName());
            queryRecords(autoPlay);
        }
    }

    @Override
    protected void setupTitle(CommonTitle titleBar) {
        // The title shows the message name once the base title is set up.
        super.setupTitle(titleBar);
        if (alarmMessage != null) {
            titleBar.setTitleTextCenter(alarmMessage.getName());
        }
    }

    /**
     * Applies a finished progress-bar drag. The device and permission checks run first, and
     * nothing happens without a camera or source in the selected window.
     */
    @Override
    public void onSeekStopped(PlaybackTimeListener timeListener, final int position) {
        if (checkDeviceAuth(alarmMessage)) {
            return;
        }
        if (hasStorageAuth || hasRecordAuth || hasDownloadAuth) {
            if (!videoView.isCameraExist(getSelectedWindow())) {
                return;
            }
            int windowId = getSelectedWindow();
            PlayState state = videoView.getPlayState(windowId);
            PlayerSource playSource = videoView.getPlayerSource(windowId);
            if (playSource == null) {
                return;
            }
            DevRecordCamera devCamera = null;
            RecordItem itemCamera = null;
            String fileName = null;
            if (playSource instanceof DevRecordCamera) {
                devCamera = (DevRecordCamera) playSource;
                fileName = devCamera.getFileName();
            } else if (playSource instanceof RecordItem) {
                itemCamera = (RecordItem) playSource;
            }
            boolean noFileName = TextUtils.isEmpty(fileName);
            // From a stopped, finished or unknown state, the start is moved back 3 s before
            // playback restarts. Cloud items move back only when the drop is within 3 s of the
            // end, so a drop at 58 in a 60 s record moves back. Device records always move back:
            // by file offset, or by 3000 ms of absolute start time when there is no file name.
            if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
                if (itemCamera != null) {
                    if (position >= recordDurationSeconds - 3) {
                        itemCamera.setPlayStartTime(itemCamera.getPlayStartTime() - 3);
                    }
                } else if (devCamera != null) {
                    if (noFileName) {
                        devCamera.setStartTime(devCamera.getStartTime() - 3000L);
                    } else {
                        devCamera.setOffsetTime(devCamera.getBundle() - 3);
                    }
                }
                resumeOrPlay(windowId);
                return;
            }
            if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
                // A live window seeks directly. Position 0 is sent as 1, and other positions are
                // clamped, so 59 in a 60 s record seeks to 57.
                videoView.seek(getSelectedWindow(), position == 0 ? 1 : fixTimePosition(position));
            }
        } else {
            showToast(R.string.common_no_authority);
        }
    }

    @Override
    public void onTitleClick(int isFullScreen) {
        // 2 is the right-button index used for share throughout this class. Other values go to the
        // base class.
        if (isFullScreen == 2) {
            shareRecord();
        } else {
            super.onTitleClick(isFullScreen);
        }
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener timeListener, int position) {
        // Stores the dragged position in the source so that the next start uses it. Cloud items
        // take seconds. Device records take a file offset, or an absolute time in ms: record start
        // 1,000,000 and position 15 give 1,015,000. Without a record, the raw position in ms is
        // used.
        PlayerSource playerSource = videoView.getPlayerSource(getSelectedWindow());
        if (playerSource != null) {
            if (playerSource instanceof RecordItem) {
                RecordItem cameraItem = (RecordItem) playerSource;
                cameraItem.setPlayStartTime(position);
            } else if (playerSource instanceof DevRecordCamera) {
                DevRecordCamera devRecordCamera = (DevRecordCamera) playerSource;
                if (!TextUtils.isEmpty(devRecordCamera.getFileName())) {
                    devRecordCamera.setOffsetTime(position);
                } else {
                    if (recordInfo != null) {
                        devRecordCamera.setStartTime(recordInfo.getStartTime() + position * 1000);
                    } else {
                        devRecordCamera.setStartTime(position * 1000);
                    }
                }
            }
        }
    }

    /**
     * Any recording in progress is stopped on every state change. Sound is enabled while playing
     * or paused, record only while playing, and both only when the play speed is 1.
     */
    @Override
    public void onFirstFrameShown(int windowId) {
        super.onFirstFrameShown(windowId);
        int speed = videoView.getPlaySpeed(windowId);
        setSpeedLevel(speed);
        if (videoView.isRecording(windowId)) {
            videoView.stopRecord(windowId);
        }
        PlayState playState = videoView.getPlayState(windowId);
        // The same speed drives the speed button level just above.
        boolean ableToOpenSound = (playState == PlayState.PLAYING || playState == PlayState.PAUSE) && speed == 1;
        boolean ableToRecord = playState == PlayState.PLAYING && speed == 1;
        toolBar.setToolEnabled(ableToOpenSound, "sound");
        toolBar.setToolEnabled(ableToRecord, "record");
    }

    @Override
    void initViews(View rootView) {
        super.initViews(rootView);
        // The speed button belongs to this layout. Each tap steps the selected window's speed
        // through toggleSpeed.
        speedButton = (ImageView) rootView.findViewById(R.id.iv_corridor_play_speed);
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSpeed();
            }
        });
    }

    @Override
    public void onPageDirectionChanged(int windowId) {
        // Keeps the sound tool's selected state matching the selected window.
        if (windowId == getSelectedWindow()) {
            toolBar.setToolSelected(videoView.isSoundOpened(windowId), "sound");
        }
    }

    @Override
    protected void downloadCurrentRecord() {
        // Logs the statistics event, then downloads through the base class.
        ProviderFactory.getStatisticsProvider().onEvent("C04_playBack_record", "C04_playBack_record");
        super.downloadCurrentRecord();
    }

    @Override
    protected void takeSnapshot() {
        // Logs the statistics event, then takes the snapshot through the base class.
        ProviderFactory.getStatisticsProvider().onEvent("A06_realPlay_snapshot", "A06_realPlay_snapshot");
        super.takeSnapshot();
    }

    @Override
    public void onRecordStopped(int windowId) {
        // For the selected window, any recording still running is stopped, the record tool is
        // reset, dragging is re-enabled, capture and record are disabled, and the check image is
        // hidden.
        if (windowId == getSelectedWindow()) {
            if (videoView.isRecording(windowId)) {
                videoView.stopRecord(windowId);
            }
            toolBar.setToolSelected(false, "record");
            toolBar.setRecordProgressBarTouchable(true);
            toolBar.setToolEnabled(false, "capture");
            toolBar.setToolEnabled(false, "record");
            ViewUtils.setVisibility(checkImage, View.INVISIBLE);
        }
    }

    @Override
    public boolean handleBack() {
        // A visible detail fragment handles back first, so back closes it before leaving playback.
        BaseFragment fragment = PlayModuleUtils.findVisibleFragment(getActivity(), ImageAlarmFragment.class.getSimpleName());
        if (fragment != null && fragment.isVisible()) {
            return fragment.handleBack();
        }
        return super.handleBack();
    }

    @Override
    protected void onCheckImageClick() {
        // Rapid double taps are ignored so that only one popup opens.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        showCoverPopup();
    }

    @Override
    public void onPlayBegin(int windowId) {
        super.onPlayBegin(windowId);
        // Runs only when a record is current. The record's serial code is the key under which a
        // working password is saved.
        if (hasRecord()) {
            String targetPassword = recordInfo.getDeviceSnCode();
            PlayerSource playerSource = videoView.getPlayerSource(windowId);
            if (playerSource != null) {
                boolean recordItem = playerSource instanceof RecordItem;
                boolean devRecordItem = playerSource instanceof DevRecordCamera;
                if (recordItem) {//云录像
                    // For a cloud item, sound and
                    // record are enabled only when the play speed equals 1.
                    int speed = videoView.getPlaySpeed(windowId);
                    boolean soundOpened = speed == 1;
                    // The current speed is written back to the window unchanged.
                    videoView.setPlaySpeed(windowId, speed);
                    toolBar.setToolEnabled(soundOpened, "sound");
                    toolBar.setToolEnabled(soundOpened, "record");
                }
                String alias = ((SecureInfo) playerSource).getPassword();
                // A password that played and differs from the serial code is saved: as the cloud
                // password for cloud items, as the device password for device records.
                if (!targetPassword.equals(alias)) {
                    if (recordItem) {
                        ProviderFactory.getDeviceProvider().saveCloudPassword(targetPassword, alias);
                    } else if (devRecordItem) {
                        ProviderFactory.getDeviceProvider().saveDevicePassword(targetPassword, alias);
                    }
                }
            }
            // Once playback begins, the check image is hidden and any encrypt dialog is closed.
            ViewUtils.setVisibility(checkImage, View.INVISIBLE);
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        }
    }

    @Override
    public void onPlayerReset(int windowId) {
        // Only the selected window is reset. Its source is rewound to the start: 0 for cloud
        // items, and the record start with offset 0 for device records (start 0 without a record).
        if (windowId == getSelectedWindow()) {
            super.onPlayerReset(windowId);
            PlayerSource playerSource = videoView.getPlayerSource(getSelectedWindow());
            if (playerSource != null) {
                if (playerSource instanceof RecordItem) {
                    RecordItem recordItem = (RecordItem) playerSource;
                    recordItem.setPlayStartTime(0);
                } else if (playerSource instanceof DevRecordCamera) {
                    DevRecordCamera recordItem = (DevRecordCamera) playerSource;
                    if (recordInfo != null) {
                        recordItem.setStartTime(recordInfo.getStartTime());
                    } else {
                        recordItem.setStartTime(0L);
                    }
                    recordItem.setOffsetTime(0);
                }
            }
            ViewUtils.setVisibility(checkImage, View.INVISIBLE);
            toolBar.resetProgressBar();
        }
    }

    @Override
    protected void initData() {
        // Nothing is read when the fragment has no arguments. Otherwise the message, switch flag,
        // permission flags, message type and any passed record are loaded in that order.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MESSAGE_INFO")) {
                alarmMessage = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
            }
            if (bundle.containsKey("is_message_switch_support")) {
                isMessageSwitchSupported = getArguments().getBoolean("is_message_switch_support");
            }
            try {
                UniChannelInfo info = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());
                UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(alarmMessage.getDeviceId());
                hasRecordAuth = MediaPlayFuncSupportUtils.hasShareFunction(info, 32);
                hasStorageAuth = MediaPlayFuncSupportUtils.hasShareFunction(info, 8);
                hasDownloadAuth = MediaPlayFuncSupportUtils.hasShareFunction(info, 64);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // The message type decides here whether the detail view opens at once and whether
            // onActivityCreated queries.
            isNotOpenedDoor = UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType());
            if (bundle.containsKey("MediaPlayBackRecordItem")) {
                // A record passed in the arguments is applied in onActivityCreated, and in
                // message_id mode it also prevents the query.
                recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
            }
            if (isNotOpenedDoor) {
                showCurrentMessageDetail();
            }
        }
    }

    @Override
    protected BasePresenter createPlayController() {
        // applyRecord casts the play controller to PlaybackPresenter, which this provides.
        return new PlaybackPresenter(this, getClass().getSimpleName());
    }

    @Override
    public void onPlayStateChanged(int windowId) {
        // The check image shows only while the window is paused.
        int visibility = View.INVISIBLE;
        if (PlayState.PAUSE == videoView.getPlayState(windowId)) {
            visibility = View.VISIBLE;
        }
        ViewUtils.setVisibility(checkImage, visibility);
        super.onPlayStateChanged(windowId);
    }

    @Override
    public void onPlayerStopped(int windowId) {
        // A stopped player resets the toolbar playback state through hideLoading.
        hideLoading(windowId);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Landscape orientation starts the view in full screen.
        fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        playPresenter.showPlayButton(getSelectedWindow());
        // Order matters: the passed record is applied before the cover loads, so getCoverUrl can
        // fall back to its thumb. The query runs afterwards and, in message_id mode, is skipped
        // when a record was applied.
        applyRecord(recordInfo);
        loadCurrentCoverPreview();
        if (getArguments() != null) {
            if (!isNotOpenedDoor) {
                queryRecords(false);
            }
            // The base class's onActivityCreated is called only when the fragment has arguments.
            super.onActivityCreated(bundle);
        }
    }

    @Override
    public void onDestroy() {
        // The handler is released before the base class is destroyed, and any open cloud dialog is
        // closed.
        if (messageListener != null) {
            messageListener.release();
            messageListener = null;
        }
        dismissOpenCloudDialog();
        super.onDestroy();
    }

    @Override
    protected void refreshPlayerView() {
        // Redraws the current message's cover and shows the check image.
        loadCurrentCoverPreview();
        ViewUtils.setVisibility(checkImage, View.VISIBLE);
    }

    @Override
    public void onPlayReady(int windowId) {
        PlayerSource playerSource = videoView.getPlayerSource(windowId);
        // The player is ready: the window's password and the toolbar are set from the current
        // record before playback.
        updatePlayerSource(playerSource);
    }

    public void hideLoading(int windowId) {
        // Only the selected window resets the toolbar playback state and hides the check image.
        if (windowId == getSelectedWindow()) {
            toolBar.resetPlayback();
            checkImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, and all setup comes
     * from the arguments in initData.
     */
    public CorridorAlarmPlaybackFragment() {
    }

}
