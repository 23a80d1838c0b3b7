/*
 * Plays back one recorded clip in the selected video window, which is either a cloud record item
 * or a device-side recording, and adds network-aware playback, encryption prompts, local
 * recording, snapshots, download, sharing and deletion. Every play or resume request goes through
 * PlayModuleUtils.checkCellularAndPlay, and its callbacks decide whether to play now, first show a
 * mobile-data prompt, or report that there is no network. Encrypted sources without a stored
 * password open the password dialog instead of playing. initData fills recordInfo, deviceInfo and
 * channelInfo from the fragment arguments, and the download, share, snapshot and delete paths do
 * nothing while recordInfo is null. Toolbar buttons follow the player's play and record callbacks,
 * and onPause and onResume pause and restart the selected window.
 */
package com.mm.android.playmodule.corridor;


import com.mm.android.playmodule.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.eventbus.event.TaskFinishedEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.downloadmanager.cloudrecord.ProcessDownloadManager;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.playback2.PlayerView;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.mm.android.playmodule.utils.PlayTimeKeys;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PlaybackRecordFragment extends CorridorPlaybackFragment implements PlayerView, PasswordDialog.PasswordDialogListener {
    protected UniDeviceInfo deviceInfo;
    protected UniChannelInfo channelInfo;
    RecordInfo recordInfo;
    String channelUuid;
    ImageView speedButton;

    /**
     * Maps an image uri to its load state: false means the cover is ready and true means decoding
     * failed. onDetach clears it, and isImageLoaded reads it.
     */
    final HashMap<String, Boolean> loadingStates = new HashMap<>();

    /**
     * Redraws the selected window's cover once a cover image has settled, so the cover view
     * reflects the final load result.
     */
    final SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load only triggers a redraw if the uri was already recorded as loaded,
            // which avoids replacing the cover with an empty one.
            if (isImageLoaded(imageUri) && playPresenter != null) {
                playPresenter.refreshCover(getSelectedWindow());
            }
            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The uri is marked loaded before the redraw, so any later cancel or failure for the
            // same uri still redraws.
            loadingStates.put(imageUri, false);
            if (playPresenter != null) {
                playPresenter.refreshCover(getSelectedWindow());
            }
            super.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A missing file is final, so the cover is redrawn to show its fallback. Other
            // failures redraw only if an earlier load for the uri had succeeded.
            if (failReason.getCause() instanceof FileNotFoundException || isImageLoaded(imageUri)) {
                if (playPresenter != null) {
                    playPresenter.refreshCover(getSelectedWindow());
                }
            }
            super.onLoadingFailed(imageUri, view, failReason);
        }
    };

    @Override
    public void onTitleClick(int winIndex) {
        super.onTitleClick(winIndex);
        // Title index 2 starts the delete flow through onRefresh, which picks a dialog depending
        // on whether the record is still downloading.
        if (winIndex == 2) {
            onRefresh();
        }
    }

    /**
     * Starts or restarts the window's source after the network check. If the window has no source,
     * nothing happens.
     */
    void resumeOrPlay(final int winId) {
        final PlayerSource source = videoView.getPlayerSource(winId);
        if (source != null) {
            final boolean isDevRecord = source instanceof DevRecordCamera;
            final boolean isRecordItem = source instanceof RecordItem;
            // The source is cast to SecureInfo, so every source used here must implement it. A
            // non-empty password means the encrypted stream can be opened without asking.
            final String password = ((SecureInfo) videoView.getPlayerSource(winId)).getPassword();
            if (!TextUtils.isEmpty(password)) {
                videoView.setProperty(winId, "lc.player.property.CAN_PLAY", true);
            }
            // The same value is set in playWithNetworkCheck before its network check; both play
            // paths leave pendingAction at 102.
            pendingAction = 102;
            // The Wi-Fi and silent-cellular callbacks may open the encryption dialog. After the
            // user confirms mobile data, an encrypted source is not prompted and stays unplayed.
            PlayModuleUtils.checkCellularAndPlay(getActivity(), new NetworkPromptCallback() {
                @Override
                public void onWifiPlay() {
                    playWindow(winId, isRecordItem, isDevRecord, password, source, true);
                }

                @Override
                public void onCellularPromptShow() {
                    onDialogShown();
                }

                @Override
                public void onPromptDismissed() {
                    onDialogDismissed();
                }

                @Override
                public void onCellularConfirmed() {
                    playWindow(winId, isRecordItem, isDevRecord, password, source, false);
                    onDialogDismissed();
                    CameraCloseStateEvent.showMobilePlayPrompt = false;
                }

                @Override
                public void onCellularPlay() {
                    playWindow(winId, isRecordItem, isDevRecord, password, source, true);
                    showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
                }

                @Override
                public void onNoNetwork() {
                    ((CorridorPlayPresenter) playPresenter).showNetworkError(getSelectedWindow());
                    showToast(R.string.mobile_common_bec_common_network_unusual);
                }

                @Override
                public void onCellularPromptShown() {
                    // While the mobile-data prompt is up, the cover and encryption tip are
                    // refreshed so the window does not show a stale frame behind the dialog.
                    refreshPlayerView();
                }
            });
        }
    }

    /**
     * Decides between playing directly and asking for the password. A clip without recordInfo, or
     * with a known password, always plays.
     */
    private void playWindow(int winId, boolean isRecordItem, boolean isDevRecord, String password, PlayerSource source, boolean showEncryptDialog) {
        // Because && binds tighter than ||, the encrypted branch is taken for a RecordItem with
        // encrypt mode 1 or for a DevRecordCamera that reports isEncrypt.
        if (recordInfo == null || !TextUtils.isEmpty(password)) {
            videoView.play(winId);
        } else if (isRecordItem && recordInfo.getEncryptMode() == 1 || isDevRecord && ((DevRecordCamera) source).isEncrypt()) { // 录像加密
            // When showEncryptDialog is false the encrypted clip is neither played nor prompted,
            // so the window stays idle.
            if (showEncryptDialog) {
                playWithPermission(winId);
            }
        } else {
            videoView.play(winId);
        }
    }

    /**
     * Resumes a paused window without the start flag, whereas the user's play button passes true
     * through togglePlaybackState.
     */
    void resumePaused(final int winId) {
        playWithNetworkCheck(winId, false);
    }

    /**
     * Redraws the overlay of the selected window for its source type without starting playback.
     */
    void refreshPlayerView() {
        if (videoView != null) {
            int winIndex = videoView.getSelectedWinID();
            PlayerSource source = videoView.getPlayerSource(winIndex);
            boolean isRecordItem = source instanceof RecordItem;
            if (source instanceof DevRecordCamera) {
                // Device recordings clear the recording tip first, then show either the encryption
                // tip or the normal cover, depending on whether applyEncryptionKey returns true.
                playPresenter.updateRecordTip(videoView.getSelectedWinID(), null);
                if (MediaPlayFuncSupportUtils.applyEncryptionKey(channelInfo, deviceInfo, source)) {
                    playPresenter.showEncryptTip(winIndex);
                } else {
                    playPresenter.refreshCover(winIndex);
                }
                // When the device supports local-record playback, the file name is reset to empty
                // on the device source.
                if (MediaPlayFuncSupportUtils.canPlaybackRecord(deviceInfo, RecordInfo.RecordType.DeviceLocal)) {
                    ((DevRecordCamera) source).setFileName("");
                }
            } else if (isRecordItem) {
                playPresenter.refreshCover(winIndex);
            }
        }
    }

    @Override
    public void onUnlockPassword(int winIndex, String url) {

    }

    @Override
    public void onToolClick(View v, String action) {
        // The snapshot or download runs first, and the base class then handles the same click for
        // any shared tool behaviour.
        if (TextUtils.equals(action, "capture")) {
            takeSnapshot();
        } else if (TextUtils.equals(action, "record")) {
            downloadCurrentRecord();
        }
        super.onToolClick(v, action);
    }

    @Override
    public void dismissPasswordDialog() {
        // Both password-dialog callbacks close any open encryption dialog through the same utility
        // call.
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    void playWithPermission(int winId) {
        // Opens the encryption dialog for the window, with this fragment as the listener that
        // receives the entered password.
        PlayModuleUtils.showEncryptDialog(getActivity(), this, winId, false);
    }

    @Override
    public void onPlayBegin(int err) {
        super.onPlayBegin(err);
        // The value passed in is compared with the selected window id, so record and capture are
        // enabled only for the window being viewed.
        if (err == getSelectedWindow()) {
            toolBar.setToolEnabled(true, "record");
            toolBar.setToolEnabled(true, "capture");
        }
    }

    @Override
    public void onPlayStateChanged(int winId) {
        // Events from windows that are not selected are ignored, so the toolbar always reflects
        // the selected window.
        if (winId == getSelectedWindow()) {
            ProviderFactory.getStatisticsProvider().onEvent("C02_playBack_playOrPause", "C02_playBack_playOrPause");
            if (PlayState.PAUSE == videoView.getPlayState(winId)) {
                // A local recording cannot continue while paused, so it is stopped before the
                // record button is disabled.
                if (videoView.isRecording(winId)) {
                    videoView.stopRecord(winId);
                }
                toolBar.setToolSelected(false, "play");
                toolBar.setToolEnabled(false, "record");
            } else if (PlayState.PLAYING == videoView.getPlayState(winId)) {
                toolBar.setToolSelected(true, "play");
                int windowSpeedLevel = videoView.getSpeed(winId);
                PlayerSource source = videoView.getPlayerSource(winId);
                boolean isRecordItem = source != null && source instanceof RecordItem;
                // Recording is allowed at any speed for device sources, but only at normal speed
                // for cloud items. For example, a RecordItem at speed 2 disables record, while a
                // DevRecordCamera at speed 2 keeps it enabled.
                boolean enableRecord = !isRecordItem || windowSpeedLevel == 1;
                toolBar.setToolEnabled(enableRecord, "record");
            }
        }
    }

    @Override
    protected void initData() {
        // Each lookup is independent. A BusinessException is printed and leaves that field unset,
        // so later code must cope with a null deviceInfo or channelInfo.
        if (getArguments() != null) {
            if (getArguments().containsKey("MediaPlayBackRecordItem")) {
                recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
                if (recordInfo != null) {
                    try {
                        // The device is looked up by the record's serial code, so deviceInfo is
                        // only set when a record argument was supplied.
                        deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(recordInfo.getDeviceSnCode());
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (getArguments().containsKey("CHANNEL_UUID")) {
                channelUuid = getArguments().getString("CHANNEL_UUID");
                try {
                    channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(channelUuid);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onCoverPlayClick(int winIndex) {
        togglePlaybackState();
    }

    @Override
    protected void onDeviceChanged(String ipChannelInfo) {
        // Stops the selected window only if it is running, then redraws its cover so it matches
        // the new device state.
        if (videoView != null && !videoView.isStopped(videoView.getSelectedWinID())) {
            videoView.stop(videoView.getSelectedWinID());
            refreshPlayerView();
        }
    }

    @Override
    public void onRecordStateChanged(int winIndex) {
        if (winIndex == videoView.getSelectedWinID()) {
            // Starting a recording locks the progress bar so the position cannot jump mid-clip.
            // The start time is stored as a window property so the stop branch can read it back.
            if (videoView.isRecording(winIndex)) {
                toolBar.setRecordProgressBarTouchable(false);
                toolBar.setToolSelected(true, "record");
                showToastWithIcon(videoView.getResources().getString(R.string.play_module_video_media_start_record), R.drawable.play_module_menu_record_hor_normal);
                Logger2.debug("record", "onRecordStateChanged: System.currentTimeMillis() == " + System.currentTimeMillis());
                videoView.setProperty(winIndex, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME",
                        System.currentTimeMillis());
                // The record tip is offset by the title bar height only while the title bar is
                // visible.
                playPresenter.updateRecordTip(videoView.getSelectedWinID(), getTitleBar().isShown() ? getTitleBar().getHeight() : 0);
            } else {
                toolBar.setRecordProgressBarTouchable(true);
                toolBar.setToolSelected(false, "record");
                String path = videoView.getStringProperty(winIndex, "lc.player.property.PLAYER_RECORD_PATH");
                // The start time written when recording began is read back here, so the property
                // must have been set earlier for this window.
                Long start = (Long) videoView.getProperty(winIndex, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
                Logger2.debug("record", "onRecordStateChanged: System.currentTimeMillis() == " + start);
                showBriefDialog();
                // Position 5 is used in place of the window position while the view is maximised,
                // and it tells the thumbnail where to animate from.
                int position = videoView.isMaximized() ? 5 : videoView.getWindowPosByWinID(winIndex);
                // Element 1 of the renamed paths is the thumbnail source. The long timeout is
                // scheduled on the handler after the thumbnail starts loading.
                String[] paths = renameRecordFile(start, path);

                if (thumbImage != null) {
                    thumbImage.loadThumbnail(paths[1], videoView, position);
                }
                PlayModuleUtils.scheduleLongTimeout(getHandler());
            }
        }
    }

    /**
     * Checks whether this record's mp4 is already in the app video directory by rebuilding its
     * expected name. A null record counts as not downloaded.
     */
    boolean isRecordDownloaded() {
        if (recordInfo == null) {
            return false;
        }
        ArrayList<String> downloadedFiles = LocalFileManager.listLocalFiles(ProviderFactory.getAppProvider().getVideoDirectory(), ".mp4");
        RecordInfo recordInfo = this.recordInfo;
        // Cloud header records use the "T" marker and all other event types use "C". The name is
        // built from the serial code, this marker and the start time.
        String fileType = RecordInfo.RecordEventType.CloudHeaderRecord == recordInfo.getEventType() ? "T" : "C";
        String recordSnapshotFilename = LocalFileManager.buildRecordPaths(recordInfo.getDeviceSnCode(),
                fileType, recordInfo.getStartTime())[0];
        return downloadedFiles.contains(LocalFileManager.toRelativeName(recordSnapshotFilename));
    }

    @Override
    public void onPlayClick(int winId) {
        togglePlaybackState();
    }

    @Override
    public void onResume() {
        // Auto-resume is skipped while a popup is marked as shown on the selected window, so the
        // popup is not covered by video.
        if (!videoView.getBooleanProperty(getSelectedWindow(), "POPUP_WINDOW_SHOWN")) {
            int winIndex = videoView.getSelectedWinID();
            PlayState windowPlayState = videoView.getPlayState(winIndex);
            // A paused window resumes in place. Any other known state except FINISHED restarts
            // through resumeOrPlay. A null state does nothing here, unlike togglePlaybackState.
            if (windowPlayState == PlayState.PAUSE) {
                resumePaused(winIndex);
            } else if (windowPlayState != null && windowPlayState != PlayState.FINISHED) {
                resumeOrPlay(winIndex);
            }
        }
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(String ipChannelInfo, String featureCode) {
        // Uses the same branch as onResume to restart playback once the network returns, but
        // without the popup check.
        if (videoView != null) {
            int winIndex = videoView.getSelectedWinID();
            PlayState windowPlayState = videoView.getPlayState(winIndex);
            if (windowPlayState == PlayState.PAUSE) {
                resumePaused(winIndex);
            } else if (windowPlayState != null && windowPlayState != PlayState.FINISHED) {
                resumeOrPlay(winIndex);
            }
        }
    }

    @Override
    public void onPause() {
        PlayTimeKeys.logPlayTime("fragment_on_pause_begin_time");
        PlayState windowPlayState = videoView.getPlayState(getSelectedWindow());
        // A playing window is paused so it can resume later, while any other non-paused state,
        // including null, is stopped.
        if (windowPlayState != PlayState.PAUSE) {
            if (windowPlayState == PlayState.PLAYING) {
                videoView.pause(getSelectedWindow());
            } else {
                videoView.stop(getSelectedWindow());
            }
        }
        super.onPause();
        PlayTimeKeys.logPlayTime("fragment_on_pause_end_time");
    }

    /**
     * The speed button floats over the video, so it is hidden while a picture popup covers the
     * screen and shown again when the popup closes.
     */
    void onPopupOpened() {
        speedButton.setVisibility(View.GONE);
    }

    void onPopupClosed() {
        speedButton.setVisibility(View.VISIBLE);
    }

    boolean hasRecord() {
        return recordInfo != null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the cover load states so a re-attached fragment starts with no cached results.
        loadingStates.clear();
    }

    /**
     * True only when the uri has an entry mapped to false; a missing entry or true gives false.
     * onLoadingComplete and the cover decoders' onSuccess write false, a decode error writes true.
     */
    private boolean isImageLoaded(String uri) {
        return loadingStates.get(uri) != null && !loadingStates.get(uri);
    }

    @Override
    public void onDestroy() {
        // Any encryption dialog is closed before the base class tears the fragment down.
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        super.onDestroy();
    }

    void downloadRecordFile(String filename) {
        // The same string is passed as both key and device code. That equality is what makes
        // startDownload look up an encryption key.
        checkNetworkAndDownload(filename, filename);
    }

    /**
     * Without a network the user only sees a toast. On Wi-Fi, or once mobile data has been
     * accepted, the download starts at once. Otherwise a confirmation dialog is shown first.
     */
    private void checkNetworkAndDownload(final String key, final String deviceSnCode) {
        if (recordInfo != null) {
            if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                showToast(R.string.mobile_common_bec_common_network_unusual);
            } else if (NetworkUtils.isWifiConnected(getActivity())) {
                startDownload(key, deviceSnCode);
            } else if (CameraCloseStateEvent.showMobileDownloadPrompt) {
                if (getActivity() != null) {
                    onDialogShown();
                    CommonDialog dialog = (new CommonDialog.Builder(getActivity())).setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                            .setMessage(R.string.mobile_common_download_manager_use_mobile_msg)
                            .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, int id, boolean isChecked) {
                                    onDialogDismissed();
                                }
                            }).setPositiveButton(R.string.common_download_continue, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, int id, boolean isChecked) {
                                    startDownload(key, deviceSnCode);
                                    onDialogDismissed();
                                    // The flag is static, so after one confirmation later
                                    // downloads in the process skip the mobile-data prompt.
                                    CameraCloseStateEvent.showMobileDownloadPrompt = false;
                                }
                            }).create();
                    dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                }
            } else {
                startDownload(key, deviceSnCode);
            }
        }
    }

    /**
     * Queues a single download task for recordInfo with the key and the device code to use for
     * decryption.
     */
    private void startDownload(String key, String deviceSnCode) {
        if (recordInfo != null) {
            ArrayList<RecordInfo> recordInfos = new ArrayList<>();
            recordInfos.add(recordInfo);
            if (TextUtils.equals(key, deviceSnCode)) {
                // Example: with key "SN" the provider's key for "SN" replaces the device code. If
                // that key is empty, or the record is not encrypted (mode 0), the code falls back
                // to "SN".
                deviceSnCode = ProviderFactory.getDeviceProvider().getEncryptKey(key);
            }
            if (TextUtils.isEmpty(deviceSnCode) || recordInfo.getEncryptMode() == 0) {
                deviceSnCode = key;
            }
            ProviderFactory.getCloudRecordDownloadProvider().addDownloadTasks(recordInfos, key, deviceSnCode);
            showToast(R.string.common_download_start_check_in_download_list);
        }
    }


    /**
     * Shares the already-downloaded mp4 through the system chooser. The statistics event is logged
     * even when a fast double-click stops the rest.
     */
    void shareRecord() {
        if (isAdded()) {
            String shareTitle = getString(R.string.common_share);
            ProviderFactory.getStatisticsProvider().onEvent("C12_cloud_Record_Share", "C12_cloud_Record_Share");
            if (!ViewUtils.isFastDoubleClick() && recordInfo != null) {
                // A clip that is still downloading cannot be shared, so the user is told about the
                // download and nothing else happens.
                if (ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).findTaskByRecord(recordInfo) != null) {
                    showToast(R.string.play_module_downloading_record);
                    return;
                }
                String deviceSnCode = recordInfo.getDeviceSnCode();
                RecordInfo recordInfo = this.recordInfo;
                String shareFileExtension = RecordInfo.RecordEventType.CloudHeaderRecord == recordInfo.getEventType() ? "T" : "C";
                String[] generatedNames = LocalFileManager.buildRecordPaths(deviceSnCode, shareFileExtension, recordInfo.getStartTime());
                ArrayList<String> existingNames = LocalFileManager.listLocalFiles(ProviderFactory.getAppProvider().getVideoDirectory(), ".mp4");
                String shareFileName = LocalFileManager.toRelativeName(generatedNames[0]);
                String sharePath = LocalFileManager.findRecordFile(shareFileName);
                // The file must be in the video directory listing before sharing. Otherwise the
                // user is asked to download it first.
                if (!existingNames.contains(shareFileName)) {
                    showToast(R.string.play_record_share_download_first);
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The file is passed as a content uri from FileUtils, with a generic video MIME
                // type.
                shareIntent.putExtra("android.intent.extra.STREAM", FileUtils.getUriForFile(getActivity(), new File(sharePath)));
                shareIntent.setType("video/*");
                startActivity(Intent.createChooser(shareIntent, shareTitle));
            }
        }
    }

    /**
     * A record that is still downloading gets a dialog that cancels the download as well as
     * deleting. Otherwise the plain delete dialog is shown.
     */
    private void onRefresh() {
        if (recordInfo != null) {
            if (ProviderFactory.getCloudRecordDownloadProvider().isDownloading(recordInfo)) {
                showDeleteDownloadedDialog();
            } else {
                showDeleteDialog();
            }
        }
    }

    private void showDeleteDialog() {
        onDialogShown();
        CommonDialog dialog = (new CommonDialog.Builder(getActivity()))
                .setTitle(R.string.play_file_is_delete_the_file)
                .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int id, boolean isChecked) {
                        onDialogDismissed();
                    }
                }).setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int id, boolean isChecked) {
                        onDialogDismissed();
                        deleteRecord();
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void deleteRecord() {
        // deleteRecord is reached only from the delete dialogs, after onRefresh has checked that
        // recordInfo is not null.
        final List<RecordInfo> recordList = Collections.singletonList(recordInfo);
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getRecordProvider().deleteRecords(recordList, recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex(),
                recordInfo.getEventType(), new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The result is ignored if the fragment is no longer active, so no dialog
                        // or toast touches a detached view.
                        if (isFragmentActive()) {
                            dismissProgressDialog();
                            boolean deleteSucceed = false;
                            // Success requires what == 1 and a true boolean in obj. Any other
                            // result shows the message for the error code in arg1.
                            if (msg.what == 1) {
                                deleteSucceed = (boolean) msg.obj;
                            }
                            if (deleteSucceed) {
                                // The calendar comes from the arguments when there are any,
                                // otherwise it is the current time. Listeners are told about it so
                                // day lists can refresh, and the activity closes with RESULT_OK.
                                Calendar date = getArguments() == null ? Calendar.getInstance()
                                        : (Calendar) getArguments().getSerializable("REMOVE_PUBLIC_RECORD_CALENDAR");
                                BroadcastUtil.postCalendarChanged(date);
                                showToast(R.string.common_delete_success);
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            } else {
                                showToast(ErrorCodes.getMessageRes(msg.arg1));
                            }
                        }
                    }
                });
    }

    private void showDeleteDownloadedDialog() {
        List<RecordInfo> list = new ArrayList<>();
        list.add(recordInfo);
        // If the provider no longer has a task for the record, the code falls back to the plain
        // delete dialog.
        final List<DownloadEntity> list1 = ProviderFactory.getCloudRecordDownloadProvider().getDownloadTasks(list);
        if (!list1.isEmpty()) {
            onDialogShown();
            CommonDialog dialog = (new CommonDialog.Builder(getActivity())).setTitle(list1.get(0).getName())
                    .setMessage(R.string.common_download_is_delete_downloading_file)
                    .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int id, boolean isChecked) {
                            onDialogDismissed();
                        }
                    })
                    .setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int id, boolean isChecked) {
                            onDialogDismissed();
                            // Only the first matching task is removed before the record itself is
                            // deleted.
                            ProviderFactory.getCloudRecordDownloadProvider().removeTask(list1.get(0));
                            deleteRecord();
                        }
                    }).create();
            dialog.show(getFragmentManager(), dialog.getClass().getName());
        } else {
            showDeleteDialog();
        }
    }

    /**
     * The event arrives on a background thread, so the toolbar update is posted to the UI thread
     * and matched against this record's id.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(final TaskFinishedEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadEntity entity = event.getTask();
                    if (isFragmentActive() && recordInfo != null && entity.getRecordId() == recordInfo.getId()) {
                        toolBar.setDownloadReady();
                    }
                }
            });
        }
    }

    void downloadCurrentRecord() {
        // A 1200 ms double-click window applies here, longer than the default used by
        // takeSnapshot.
        if (!ViewUtils.isFastDoubleClick(1200L) && hasRecord()) {
            String filename = recordInfo.getDeviceSnCode();
            downloadRecordFile(filename);
        }
    }

    void takeSnapshot() {
        // The snapshot file is named from the record's device serial code.
        if (!ViewUtils.isFastDoubleClick() && hasRecord()) {
            snapshotToFile(recordInfo.getDeviceSnCode());
        }
    }

    /**
     * Maps the current state to an action. Paused resumes with the start flag, null, stopped or
     * finished restart the source, and playing is paused by the user. Any other state is ignored.
     */
    void togglePlaybackState() {
        int winId = getSelectedWindow();
        PlayState windowPlayState = videoView.getPlayState(winId);
        if (windowPlayState == PlayState.PAUSE) {
            playWithNetworkCheck(winId, true);
        } else if (windowPlayState == null || windowPlayState == PlayState.STOPPED || windowPlayState == PlayState.FINISHED) {
            resumeOrPlay(winId);
        } else if (windowPlayState == PlayState.PLAYING) {
            videoView.pauseByUser(winId);
        }
    }

    /**
     * All four play outcomes call resume, including no network, where the toast is shown alongside
     * the resume attempt. Only the prompt show and dismiss callbacks skip it.
     */
    private void playWithNetworkCheck(final int winIndex, final boolean isStart) {
        this.pendingAction = 102;
        PlayModuleUtils.checkCellularAndPlay(getActivity(), new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                videoView.resume(winIndex, isStart);
            }

            @Override
            public void onCellularPromptShow() {
                onDialogShown();
            }

            @Override
            public void onPromptDismissed() {
                onDialogDismissed();
            }

            @Override
            public void onCellularConfirmed() {
                videoView.resume(winIndex, isStart);
                onDialogDismissed();
                CameraCloseStateEvent.showMobilePlayPrompt = false;
            }

            @Override
            public void onCellularPlay() {
                videoView.resume(winIndex, isStart);
                showToast(R.string.mobile_common_media_play_mobile_network_tip_title);
            }

            @Override
            public void onNoNetwork() {
                videoView.resume(winIndex, isStart);
                showToast(R.string.mobile_common_bec_common_network_unusual);
            }
        });
    }
}
