/*
 * Plays one local video file in window 0 of the inherited video view and offers snapshot, share,
 * rename and delete for it. initData reads "file_path" from the arguments and matches it to a
 * download entry, and onActivityCreated then registers the file as a FileInfo source. Player
 * callbacks (ready, loading, begin, progress, finished, stopped, state changed) keep the vertical
 * and horizontal tool bars in step. onPlayProgress stores segmentLength, which seeks use to stay
 * away from the end. A rename comes back as a message event that moves the mp4 and its jpg cover
 * and updates the player source, the title and the download record.
 */
package com.mm.android.playmodule.playback;


import com.mm.android.playmodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.FileInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.dialog.RenameDialog;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayStateController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilePlaybackFragment extends PlaybackBaseFragment {
    public static final String LOG_TAG = "examplecam.MLRA";
    /**
     * Set by onPlayProgress as end minus begin, cast to int, and 0 until that callback fires;
     * clampProgress and onSeekStopped compare drag times against it.
     */
    private int segmentLength;
    /**
     * Disabled in setupExtraViews, setupViews and onPlayStopped; only onPlayBegin enables it.
     */
    private ImageView screenshotButton;
    /**
     * Null when the arguments lack "file_path"; replaced by the new path after a successful
     * rename.
     */
    private String filePath;
    /**
     * First download entry whose path equals filePath, or null; deleteRecord and the rename
     * handler act on the download database only through it.
     */
    private DownloadEntity recordFile;

    // positions within the last 3 of the segment are moved back by 3
    private int clampProgress(int progress) {
        // With segmentLength 60, progress 57 becomes 54 while 56 stays 56.
        return progress >= segmentLength - 3 ? progress - 3 : progress;
    }

    /**
     * Sets the audio flag through the app provider rather than on a video window; onThumbClick is
     * its only caller.
     */
    private void setAudioEnabled(boolean enabled) {
        ProviderFactory.getAppProvider().setAudioOpened(enabled);
    }

    /**
     * Needs filePath from initData; the FileInfo added here is the player source that later
     * callbacks cast back to FileInfo to change its start time or path.
     */
    private void openLocalFile() {
        videoView.maximizeSelectedWindow();
        videoView.setFreezeMode(true);

        FileInfo resource = new FileInfo();
        resource.setFilePath(this.filePath);
        resource.setFileType(1);
        videoView.addLocalCamera(getCurrentWindowId(), resource);
    }

    /**
     * Returns early when the fragment is detached, because getActivity and getString need an
     * attached fragment; otherwise sends the file's URI as EXTRA_STREAM through a chooser titled
     * with the share string.
     */
    private void shareVideoFile() {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(getActivity(), new File(filePath)));
        intent.setType("video/*");
        intent = Intent.createChooser(intent, getString(R.string.common_share));
        startActivity(intent);
    }

    private void showRenameDialog() {
        // The statistics event is sent before the guard, so it is counted even when no dialog is
        // shown.
        ProviderFactory.getStatisticsProvider().onEvent("H10_me_MyFiles_RecordDetail_Rename", "H10_me_MyFiles_RecordDetail_Rename");
        if (filePath == null || getActivity() == null) {
            return;
        }
        // The dialog is prefilled with LocalFileManager.toRelativeName(filePath); the entered name
        // is handled in onMessageEvent.
        RenameDialog.newInstance(LocalFileManager.toRelativeName(filePath), R.string.play_file_rename, R.string.play_module_common_cancel_formatted, R.string.play_module_common_confirm_formatted).show(getActivity().getSupportFragmentManager(), getClass().getName());
    }

    private void confirmDelete() {
        // onDialogShown runs before the activity check. Cancel calls onDialogDismissed, and
        // confirm deletes the record and finishes the activity.
        onDialogShown();
        if (getActivity() == null) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setMessage(R.string.play_file_is_delete_the_file);
        builder.setCancelButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                onDialogDismissed();
            }
        });
        builder.setConfirmButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                deleteRecord();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        builder.create().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * The file is always deleted, but the download row and the delete-success event only when
     * recordFile still points at the current filePath; recordFile.getFilePath() must not be null
     * here.
     */
    private void deleteRecord() {
        ProviderFactory.getAppProvider().deleteFile(this.filePath);
        if (this.recordFile != null && this.recordFile.getFilePath().equals(this.filePath)) {
            ProviderFactory.getDownloadDbProvider().deleteTask(this.recordFile);
            EventBus.getDefault().post(new Event(R.id.mobile_common_file_delete_success));
        }
        ProviderFactory.getStatisticsProvider().onEvent("mine_myFiles_record_Delete", "mine_myFiles_record_Delete");
    }

    private void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void takeSnapshot() {
        // Fast repeated taps are dropped; the snapshot file name starts with a prefix taken from
        // filePath.
        if (!ViewUtils.isFastDoubleClick()) {
            snapshotToFile(LocalFileManager.getPrefixFromPath(this.filePath));
        }
    }

    private void togglePlayPause() {
        // Always window 0 on this page. PAUSE resumes and null, STOPPED or FINISHED start a new
        // play. PLAYING pauses. Other states do nothing.
        final int winId = getCurrentWindowId();
        PlayState state = videoView.getPlayState(winId);
        // Set before every branch, so the flag is true even when the state matches none of them.
        videoView.putBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);

        if (state == PlayState.PAUSE) {
            videoView.resumeWindow(winId, true);
        } else if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            videoView.play(getCurrentWindowId());
        } else if (state == PlayState.PLAYING) {
            videoView.pauseWindow(winId);
        }
    }

    @Override
    public void onPlayClick(int windowId) {
        togglePlayPause();
    }

    @Override
    public void onThumbClick(int windowId) {
        // Window ids 101 and 100 switch audio on and off; any other id is ignored.
        if (101 == windowId) {
            setAudioEnabled(true);
        } else if (100 == windowId) {
            setAudioEnabled(false);
        }
    }

    @Override
    public CoverViewAdapter createPresenter(LCVideoView videoView) {
        // Playback does not start by itself, and neither full screen nor the built-in controller
        // is shown; this fragment drives playback through its own tool bars.
        return new PlayStateController(videoView, this, new PlayerConfig.Builder().setAutoPlay(false).setFullScreen(false).setShowController(false).setActivity(getActivity()).build());
    }

    @Override
    public void onPlayTime(int winId, long currentTime) {
        // Both bars get the same time, so the portrait and landscape views agree.
        verticalToolBar.setCurrentTime(currentTime);
        this.horizontalToolBar.setCurrentTime(currentTime);
    }

    @Override
    public void onPlayProgress(int win_id, long begin_time, long end_time) {
        verticalToolBar.setRelativeStartTime(begin_time);
        verticalToolBar.setRelativeEndTime(end_time);
        this.horizontalToolBar.setRelativeStartTime(begin_time);
        this.horizontalToolBar.setRelativeEndTime(end_time);
        // For example, begin 1000 and end 61000 give segmentLength 60000; a difference beyond int
        // range does not fit the cast.
        segmentLength = (int) (end_time - begin_time);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Until onPlayBegin, dragging the progress bar, pictures, snapshots and recording stay
        // off.
        this.horizontalToolBar.resetAll();
        verticalToolBar.resetPlayer();

        verticalToolBar.setRecordProgressBarTouchable(false);
        this.horizontalToolBar.setRecordProgressBarTouchable(false);

        this.horizontalToolBar.setPictureEnabled(false);
        screenshotButton.setEnabled(false);
        this.horizontalToolBar.setRecordEnabled(false);
    }

    @Override
    protected void setupTitle(CommonTitle title) {
        super.setupTitle(title);
        // The right title icon is delete, and onCommonTitleClick sends id 2 to confirmDelete.
        title.setTitleRight(R.drawable.play_module_nav_icon_delete_selector);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base setup so videoView exists; filePath must already be filled by
        // initData.
        openLocalFile();
        ProviderFactory.getStatisticsProvider().onEvent("C08_FilePlayBack", "C08_FilePlayBack");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return super.onCreateView(inflater, container, saveInstanceState);
    }

    @Override
    public void onPause() {
        // PLAYING is paused and PAUSE is left alone; any other state, null included, stops the
        // player.
        PlayState state = videoView.getPlayState(getCurrentWindowId());
        Logger2.d(LOG_TAG, state != null ? state.name() : "null");
        if (state != PlayState.PAUSE) {
            if (state == PlayState.PLAYING) {
                videoView.pauseWindow(getCurrentWindowId());
            } else {
                videoView.stopPlayer(getCurrentWindowId());
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Uses the selected window rather than getCurrentWindowId. PAUSE resumes, null and
        // FINISHED do nothing, and every other state starts playing.
        int winId = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(winId);
        Logger2.d(LOG_TAG, state != null ? state.name() : "null");
        if (state == PlayState.PAUSE) {
            videoView.resumePlayer(winId);
        } else if (state != null && state != PlayState.FINISHED) {
            videoView.play(winId);
        }
        super.onResume();
    }

    @Override
    public void onTouchStart(PlaybackTimeListener listener) {
        // Only shows a warning; the drag itself is not blocked here.
        if (videoView.isRecording(getCurrentWindowId())) {
            showToast(R.string.play_record_no_drag_while_recordings);
        }
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener listener, int time) {
        // Restarts the timer that hides the horizontal bar when that bar is showing.
        if (this.horizontalToolBar != null && this.horizontalToolBar.isShown()) {
            PlayModuleUtils.startAutoHide(getHandler());
        }

        PlayerSource source = videoView.getPlayerSource(getCurrentWindowId());
        if (source == null) {
            return;
        }

        PlayState state = videoView.getPlayState(getCurrentWindowId());
        // From null, STOPPED or FINISHED a seek becomes a new play, which starts at the start time
        // onProgressUpdated set on the source.
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            // too close to the end: start 3 earlier
            if (time >= segmentLength - 3) {
                ((FileInfo) source).setStartTime(((FileInfo) source).getBundle() - 3);
            }
            videoView.play(getCurrentWindowId());
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // A drag to 0 seeks to 1; other times go through clampProgress, so with segmentLength
            // 60 a drop at 59 seeks to 56.
            if (time == 0) {
                time = 1;
            } else {
                time = clampProgress(time);
            }
            videoView.seek(getCurrentWindowId(), time);
        }
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener listener, int time) {
        // While dragging, the position is stored as the FileInfo start time so that a later play
        // from a stopped state begins there; sources of other types are ignored.
        PlayerSource source = videoView.getPlayerSource(getCurrentWindowId());
        if (source == null || !(source instanceof FileInfo)) {
            return;
        }
        ((FileInfo) source).setStartTime(time);
    }

    /**
     * Every callback on this page compares against or acts on window 0.
     */
    int getCurrentWindowId() {
        return 0;
    }

    @Override
    public void onCommonTitleClick(int win_id) {
        // Fast double clicks are dropped; id 0 closes the page, id 2 logs an event and asks before
        // deleting, and other ids do nothing.
        if (!ViewUtils.isFastDoubleClick()) {
            if (win_id == 0) {
                closePage();
            } else if (win_id == 2) {
                ProviderFactory.getStatisticsProvider().onEvent("H08_me_MyFiles_RecordDetail_Delete", "H08_me_MyFiles_RecordDetail_Delete");
                confirmDelete();
            }
        }
    }

    @Override
    public void onToolBarAction(View v, int viewId) {
        // The base class handles the action first; ids 7 and 9 then add snapshot and play/pause.
        super.onToolBarAction(v, viewId);
        if (viewId == 7) {
            takeSnapshot();
        } else if (viewId == 9) {
            togglePlayPause();
        }
    }

    @Override
    protected void setupExtraViews(View view) {
        screenshotButton = (ImageView) view.findViewById(R.id.iv_first_icon);
        screenshotButton.setOnClickListener(this);

        final ImageView shareButton = (ImageView) view.findViewById(R.id.iv_second_icon);
        shareButton.setOnClickListener(this);

        final ImageView renameButton = (ImageView) view.findViewById(R.id.iv_third_icon);
        renameButton.setOnClickListener(this);

        // onClick reads these tags: 1 takes a snapshot, 4 shares and 8 renames.
        screenshotButton.setTag(Integer.valueOf(1));
        shareButton.setTag(Integer.valueOf(4));
        renameButton.setTag(Integer.valueOf(8));
        screenshotButton.setEnabled(false);

        screenshotButton.setImageResource(R.drawable.play_module_livepreview_icon_screenshot_selector);
        shareButton.setImageResource(R.drawable.play_module_livepreview_icon_share_selector);
        renameButton.setImageResource(R.drawable.play_module_livepreview_icon_rename_selector);
    }

    @Override
    public void onSnapSuccess(int win_id) {
        super.onSnapSuccess(win_id);
        // Posted after the base class has handled the snapshot so other screens can react to it.
        EventBus.getDefault().post(new Event(R.id.mobile_common_snap_shot_success));
    }

    @Override
    public void onPlayStopped(int winId) {
        // A recording is stopped with the playback. For window 0, dragging is enabled again but
        // pictures stay off until the next onPlayBegin.
        if (videoView.isRecording(winId)) {
            videoView.stopRecord(winId);
        }
        if (winId == getCurrentWindowId()) {
            verticalToolBar.resetPlayer();
            verticalToolBar.setRecordProgressBarTouchable(true);

            screenshotButton.setEnabled(false);

            this.horizontalToolBar.resetToolBar();
            this.horizontalToolBar.setPictureEnabled(false);
            this.horizontalToolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true: either the base class consumed the back press or the page is closed
        // here.
        if (!super.onBackPressed()) {
            closePage();
        }
        return true;
    }

    @Override
    public void onPlayBegin(int winId) {
        // Re-enables what setupViews and onPlayLoading turned off, and sets the sound icon on both
        // bars to 1 or 0 from isSoundOpened.
        if (winId == getCurrentWindowId()) {
            verticalToolBar.setPlayEnabled(true);
            verticalToolBar.setSoundEnabled(true);
            verticalToolBar.setPlay(true);
            screenshotButton.setEnabled(true);
            verticalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
            verticalToolBar.setRecordProgressBarTouchable(true);

            this.horizontalToolBar.setPictureEnabled(true);
            this.horizontalToolBar.setSoundEnabled(true);
            this.horizontalToolBar.setPlayEnabled(true);
            this.horizontalToolBar.setPlay(true);
            this.horizontalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
            this.horizontalToolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public void onPlayFinished(int win_id) {
        if (win_id == getCurrentWindowId()) {
            // Resets the start time to 0 so the next play starts from the beginning instead of the
            // last drag position.
            PlayerSource source = videoView.getPlayerSource(getCurrentWindowId());
            if (source != null && (source instanceof FileInfo)) {
                ((FileInfo) source).setStartTime(0);
            }

            verticalToolBar.resetControls();
            this.horizontalToolBar.resetAll();
        }
    }

    @Override
    protected void initData() {
        final Bundle arguments = getArguments();
        // Without "file_path", filePath stays null and recordFile stays null; showRenameDialog then does
        // nothing.
        if (arguments == null || !arguments.containsKey("file_path")) {
            return;
        }
        filePath = arguments.getString("file_path");
        // The first entry with an equal path is kept; every entry must have a non-null path for
        // the equals call.
        List<DownloadEntity> downloadList = ProviderFactory.getDownloadDbProvider().getDownloadList();
        for (DownloadEntity entity : downloadList) {
            if (entity.getFilePath().equals(filePath)) {
                recordFile = entity;
                return;
            }
        }
    }

    @Override
    protected BasePresenter createPlayController() {
        // Returns null; playback control here goes through playPresenter and videoView.
        return null;
    }

    @Override
    public void onPlayStateChanged(int winId) {
        if (winId == getCurrentWindowId()) {
            PlayState state = videoView.getPlayState(winId);
            Logger2.d(LOG_TAG, state.name());

            // A pause also ends any running recording, and the play icons on both bars follow the
            // state.
            if (PlayState.PAUSE == state) {
                this.horizontalToolBar.setPlay(false);
                verticalToolBar.setPlay(false);

                if (videoView.isRecording(winId)) {
                    videoView.stopRecord(winId);
                }
            } else if (PlayState.PLAYING == state) {
                verticalToolBar.setPlay(true);
                this.horizontalToolBar.setPlay(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only views tagged with an Integer in setupExtraViews reach the switch; the base class
        // sees every click first.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int id = ((Integer) v.getTag()).intValue();
        if (id == 1) {
            ProviderFactory.getStatisticsProvider().onEvent("C06_playBack_snapshot", "C06_playBack_snapshot");
            takeSnapshot();
        } else if (id == 4) {
            shareVideoFile();
        } else if (id == 8) {
            showRenameDialog();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if ((event instanceof MessageEvent) && "event_message_rename_success".equals(event.getType())) {
            String newFileName = (String) ((MessageEvent) event).getObject();
            boolean autoRename = false;
            // Only the part of filePath after the root path is split on '_'.
            int prefixLength = ProviderFactory.getAppProvider().getFileRootPath().length();
            // the new path is built differently for names with fewer than four '_' parts
            if (filePath.substring(prefixLength).split("_").length < 4) {
                autoRename = true;
            }
            String newFilePath;
            if (autoRename) {
                // buildLeftPathFromDate forms the name for short paths and replaceSuffixTag for
                // the others; both receive the name from the dialog.
                newFilePath = LocalFileManager.buildLeftPathFromDate(filePath, newFileName);
            } else {
                newFilePath = LocalFileManager.replaceSuffixTag(filePath, newFileName);
            }
            String oldFilePath = filePath;

            // The jpg cover is renamed first and its result is ignored; only the mp4 rename
            // decides success.
            FileUtils.renameFile(filePath.replace(".mp4", ".jpg"), newFilePath.replace(".mp4", ".jpg"));

            boolean result = FileUtils.renameFile(oldFilePath, newFilePath);
            // Nothing is shown or updated if the fragment is no longer active, even when the file
            // was renamed.
            if (isFragmentActive()) {
                if (result) {
                    showToast(R.string.play_file_rename_success);
                    filePath = newFilePath;

                    FileInfo playerSource = (FileInfo) videoView.getPlayerSource(getCurrentWindowId());
                    // The player source keeps the new path, so later plays open the renamed file.
                    playerSource.setFilePath(filePath);

                    String title = LocalFileManager.toRelativeName(filePath);
                    getTitleBar().setTitleTextCenter(title);

                    // The download row is updated with the new path and name only when this file
                    // came from a download entry.
                    if (this.recordFile != null) {
                        this.recordFile.setFilePath(filePath);
                        this.recordFile.setFileName(newFileName);
                        ProviderFactory.getDownloadDbProvider().updateTask(this.recordFile);
                    }

                    EventBus.getDefault().post(new Event(R.id.mobile_common_rename_file_success));
                } else {
                    showToast(R.string.play_file_rename_fail);
                }
                ProviderFactory.getStatisticsProvider().onEvent("mine_myFiles_record_Rename", "mine_myFiles_record_Rename");
            }
        }
    }

    @Override
    public void onPlayReady(int win_id) {
        if (win_id == getCurrentWindowId()) {
            // Both bars get 0 as start and a value from
            // LocalFileManager.getChannelIndexFromPath(filePath) as end until onPlayProgress
            // reports the real bounds.
            int channelIndexFromPath = LocalFileManager.getChannelIndexFromPath(filePath);
            verticalToolBar.setRelativeStartTime(0L);
            verticalToolBar.setRelativeEndTime(channelIndexFromPath);
            this.horizontalToolBar.setRelativeStartTime(0L);
            this.horizontalToolBar.setRelativeEndTime(channelIndexFromPath);

            String thumbnailPath = LocalFileManager.mp4ToJpgPath(filePath);
            if (!TextUtils.isEmpty(thumbnailPath)) {
                playPresenter.setCoverImage(win_id, "file://" + thumbnailPath, null, null);
            }
            String title = LocalFileManager.toRelativeName(filePath);
            getTitleBar().setTitleTextCenter(title);
            this.titleText.setText(title);
            // preparePlay is the last step, after the bars, cover and title are set.
            playPresenter.preparePlay(win_id);
        }
    }

    @Override
    public void onPlayLoading(int win_id) {
        // Play and sound are disabled while loading, and onPlayBegin enables them again.
        verticalToolBar.setPlayEnabled(false);
        verticalToolBar.setSoundEnabled(false);
        this.horizontalToolBar.setSoundEnabled(false);
        this.horizontalToolBar.setPlayEnabled(false);
    }

    @Override
    public void onReplayClick(int win_id) {
        // Same as the play button: from FINISHED this starts a new play from the start time that
        // onPlayFinished reset.
        togglePlayPause();
    }
}
