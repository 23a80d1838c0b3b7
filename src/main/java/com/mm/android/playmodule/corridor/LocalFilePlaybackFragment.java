/*
 * Plays one local video file, whose path comes from the file_path argument, full screen in the
 * selected window of videoView, and offers share, rename, delete and snapshot actions on it.
 * onActivityCreated adds a FileInfo source for filePath, onPlayReady fills in the title, cover and
 * relative end, and onPlayProgress keeps duration current. During a drag the target is stored as
 * the FileInfo start time, and onSeekStopped either seeks a running window or plays a stopped one
 * from there. Pause and resume go through togglePlayPause, pausePlayback/resumePlayback and the
 * onPause/onResume lifecycle, each branching on the window's PlayState. A rename renames the
 * matching .jpg and then the .mp4, and on success points the source and the title at the new path.
 */
package com.mm.android.playmodule.corridor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.FileInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.dialog.RenameDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayStateController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LocalFilePlaybackFragment extends CorridorPlaybackFragment {

    /**
     * Length of the file as end minus start from the last onPlayProgress, in that callback's
     * units; it stays 0 until the first progress report.
     */
    private int duration;

    /**
     * Path of the played file; set from the file_path argument in initData and replaced after a
     * successful rename.
     */
    private String filePath;

    /**
     * 裁剪起始播放时间，避开末尾3秒
     */
    private int clampSeekPosition(int position) {
        // A position within 3 of the end moves back 3: with duration 100, 99 becomes 96 and 97
        // becomes 94, while 50 is unchanged.
        if (position >= duration - 3) {
            position -= 3;
        }
        return position;
    }

    private void onRefresh() {
        // The window is maximized and put in freeze mode before the source is added; the source is
        // a FileInfo of type 1 pointing at filePath.
        videoView.maximizeSelectedWindow();
        videoView.setFreezeMode(true);
        FileInfo localBundle = new FileInfo();
        localBundle.setFilePath(this.filePath);
        localBundle.setFileType(1);
        videoView.addLocalCamera(getSelectedWindow(), localBundle);
    }

    /**
     * 分享录像文件
     */
    private void shareVideoFile() {
        // Skipped when the fragment is detached, since getActivity and getString need an attached
        // fragment.
        if (isAdded()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The file is shared as a URI from FileUtils.getUriForFile, with a video MIME type,
            // through a system chooser.
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(getActivity(), new File(filePath)));
            intent.setType("video/*");
            startActivity(Intent.createChooser(intent, getString(R.string.common_share)));
        }
    }

    /**
     * 弹出重命名对话框
     */
    private void showRenameDialog() {
        ProviderFactory.getStatisticsProvider().onEvent("H10_me_MyFiles_RecordDetail_Rename", "H10_me_MyFiles_RecordDetail_Rename");
        // Needs both a path and an activity; the dialog opens prefilled with the file's relative
        // name.
        if (filePath != null && getActivity() != null) {
            RenameDialog dlg = RenameDialog.newInstance(
                                                    LocalFileManager.toRelativeName(filePath),
                                                    R.string.play_file_rename,
                                                    R.string.play_module_common_cancel_formatted,
                                                    R.string.play_module_common_confirm_formatted);
            dlg.show(this.getActivity().getSupportFragmentManager(), this.getClass().getName());
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        if (getActivity() != null) {
            // Playback is paused while the question is open: cancel resumes it, and delete removes
            // the file and closes the screen.
            pausePlayback();
            CommonDialog.Builder alertDialog = new CommonDialog.Builder(getActivity());
            alertDialog.setMessage(R.string.play_file_is_delete_the_file);
            alertDialog.setNegativeButton(R.string.common_cancel, new CommonDialog.OnClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean checked) {
                    resumePlayback();
                }
            });
            alertDialog.setPositiveButton(R.string.common_delete, new CommonDialog.OnClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean checked) {
                    deleteFile();
                    // Checked again because the activity may be gone by the time the button is
                    // pressed.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            alertDialog.create().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
        }
    }

    /**
     * 删除录像
     */
    private void deleteFile() {
        // The app provider does the deletion, and the statistics event is logged after it.
        ProviderFactory.getAppProvider().deleteFile(filePath);
        ProviderFactory.getStatisticsProvider().onEvent("mine_myFiles_record_Delete", "mine_myFiles_record_Delete");
    }

    /**
     * 结束当前页面
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void saveSnapshot() {
        // Fast repeated taps are ignored; the snapshot is saved using the prefix LocalFileManager
        // takes from filePath.
        if (!ViewUtils.isFastDoubleClick()) {
            String suffix = LocalFileManager.getPrefixFromPath(filePath);
            snapshotToFile(suffix);
        }
    }

    private void togglePlayPause() {
        int selectedWnd = getSelectedWindow();
        PlayState state = videoView.getPlayState(selectedWnd);
        // CAN_PLAY is set before every state change here. A playing window is paused.
        videoView.putBooleanProperty(selectedWnd, "lc.player.property.CAN_PLAY", true);
        // A paused window resumes. A window that has no state, is stopped or is finished plays
        // from its source's stored start time. A playing window pauses. Any other state only gets
        // CAN_PLAY set.
        if (state == PlayState.PAUSE) {
            videoView.resumeWindow(selectedWnd, true);
        } else if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            videoView.play(selectedWnd);
        } else if (state == PlayState.PLAYING) {
            videoView.pauseWindow(selectedWnd);
        }
    }

    /**
     * Pauses the selected window only while it plays; resumePlayback undoes it.
     */
    private void pausePlayback() {
        int selectedWnd = getSelectedWindow();
        if (videoView.getPlayState(selectedWnd) == PlayState.PLAYING) {
            videoView.pauseWindow(selectedWnd);
        }
    }

    private void resumePlayback() {
        int selectedWnd = getSelectedWindow();
        // Only a paused window is resumed, so a window that was not playing when pausePlayback ran
        // stays as it is.
        if (videoView.getPlayState(selectedWnd) == PlayState.PAUSE) {
            videoView.resumeWindow(selectedWnd, false);
        }
    }

    @Override
    public void onPlayClick(int id) {
        togglePlayPause();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_corridor_localfile_play_back_layout, null);
    }

    @Override
    public CoverViewAdapter createPresenter(LCVideoView videoView) {
        // Auto-play and the built-in controller are turned off, and the player runs full screen.
        return new PlayStateController(videoView, this, (new PlayerConfig.Builder()).setAutoPlay(false)
                .setShowController(false)
                .setFullScreen(true)
                .setActivity(getActivity())
                .build());
    }

    @Override
    public void onPlayTime(int id, long arg1) {
        toolBar.setCurrentTime(arg1);
    }

    @Override
    public void onPlayProgress(int id, long start, long end) {
        // Sets the relative range for the progress bar; duration follows it so seek clamping
        // always uses the latest length.
        toolBar.setRelativeStartTime(start);
        toolBar.setRelativeEndTime(end);
        this.duration = (int) (end - start);
    }

    @Override
    protected void setupViews(View content) {
        super.setupViews(content);
        // The progress bar stays untouchable and capture stays disabled until onPlayBegin enables
        // them.
        toolBar.setupFileMode();
        toolBar.setRecordProgressBarTouchable(false);
        toolBar.setToolEnabled(false, "capture");
    }

    @Override
    public void onToolClick(View v, String tag) {
        // The base class handles every tag first; this class then adds play, capture, share and
        // rename.
        super.onToolClick(v, tag);
        if (TextUtils.equals(tag, "play")) {
            togglePlayPause();
        } else if (TextUtils.equals(tag, "capture")) {
            saveSnapshot();
        } else if (TextUtils.equals(tag, "share")) {
            shareVideoFile();
        } else if (TextUtils.equals(tag, "rename")) {
            showRenameDialog();
        }
    }

    @Override
    protected void setupTitle(CommonTitle title) {
        super.setupTitle(title);
        title.setTitleRight(R.drawable.play_module_nav_icon_deleteall_white);
    }

    @Override
    public void onTouchStart(PlaybackTimeListener arg0) {
        // Only warns while the selected window is recording; the drag itself is not stopped here.
        if (videoView.isRecording(getSelectedWindow())) {
            showToast(R.string.play_record_no_drag_while_recordings);
        }
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener listener, int position) {
        // A finished drag restarts the toolbar's auto-hide timer when the toolbar is visible.
        if (toolBar != null && toolBar.isShown()) {
            PlayModuleUtils.startAutoHide(getHandler());
        }
        PlayerSource mCameraBundle = videoView.getPlayerSource(getSelectedWindow());
        if (mCameraBundle != null) {
            PlayState state = videoView.getPlayState(getSelectedWindow());
            // A stopped, finished or state-less window plays from the start time stored by
            // onProgressUpdated; near the end that start becomes getBundle() minus 3. A paused or
            // playing window seeks instead, with 0 sent as 1.
            if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
                if (position >= duration - 3) {
                    ((FileInfo) mCameraBundle).setStartTime(((FileInfo) mCameraBundle).getBundle() - 3);
                }
                videoView.play(getSelectedWindow());
            } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
                videoView.seek(getSelectedWindow(), position == 0 ? 1 : clampSeekPosition(position));
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 closes the screen and id 2 asks whether to delete the file; quick double taps are
        // ignored.
        if (!ViewUtils.isFastDoubleClick()) {
            if (id == 0) {
                finishActivity();
            } else if (id == 2) {// 删除录像
                ProviderFactory.getStatisticsProvider().onEvent("H08_me_MyFiles_RecordDetail_Delete", "H08_me_MyFiles_RecordDetail_Delete");
                showDeleteDialog();
            }
        }
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener listener, int progress) {
        PlayerSource mCameraBundle = videoView.getPlayerSource(getSelectedWindow());
        // The dragged position becomes the FileInfo start time, so a stopped window plays from it.
        if (mCameraBundle != null && mCameraBundle instanceof FileInfo) {
            ((FileInfo) mCameraBundle).setStartTime(progress);
        }
    }

    @Override
    public void onSnapSuccess(int id) {
        super.onSnapSuccess(id);
        // After the base class handles the snapshot, other listeners are told of it through the
        // event bus.
        EventBus.getDefault().post(new Event(R.id.mobile_common_snap_shot_success));
    }

    @Override
    public void onRecordStopped(int id) {
        // Recording is stopped for whichever window reports it, but the toolbar is updated only
        // for the selected window.
        if (videoView.isRecording(id)) {
            videoView.stopRecord(id);
        }
        if (id == getSelectedWindow()) {
            toolBar.setToolSelected(false, "record");
            toolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public boolean handleBack() {
        // Always consumes the back press; if the base class did not handle it, the activity
        // finishes.
        if (!super.handleBack()) {
            finishActivity();
        }
        return true;
    }

    @Override
    public void onPlayBegin(int id) {
        // Capture, sound and play become usable, and dragging is allowed, only once the selected
        // window plays.
        if (id == getSelectedWindow()) {
            toolBar.setToolEnabled(true, "capture");
            toolBar.setToolEnabled(true, "sound");
            toolBar.setToolEnabled(true, "play");
            toolBar.setToolSelected(true, "play");
            toolBar.setToolSelected(videoView.isSoundOpened(id), "sound");
            toolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public void onPlayerStopped(int id) {
        if (id == getSelectedWindow()) {
            // Rewinds the file source to 0 so the next play starts from the beginning.
            PlayerSource bundle = videoView.getPlayerSource(getSelectedWindow());
            if (bundle != null && bundle instanceof FileInfo) {
                ((FileInfo) bundle).setStartTime(0);
            }
            toolBar.resetProgressBar();
        }
    }

    @Override
    protected void initData() {// File Play
        Bundle bundle = getArguments();
        // Without a file_path argument, filePath stays null.
        if (bundle != null && bundle.containsKey("file_path")) {
            filePath = bundle.getString("file_path");
        }
    }

    @Override
    public void onPlayStateChanged(int Id) {
        if (Id == getSelectedWindow()) {
            // A pause also ends any recording on that window, so a recording does not continue
            // over a pause.
            if (PlayState.PAUSE == videoView.getPlayState(Id)) {
                toolBar.setToolSelected(false, "play");
                if (videoView.isRecording(Id)) {
                    videoView.stopRecord(Id);
                }
            } else if (PlayState.PLAYING == videoView.getPlayState(Id)) {
                toolBar.setToolSelected(true, "play");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The file source is added after the base setup in super.onActivityCreated.
        onRefresh();
        ProviderFactory.getStatisticsProvider().onEvent("C08_FilePlayBack", "C08_FilePlayBack");
    }

    @Override
    public void onMessageEvent(BaseEvent event) {// 重命名文件
        super.onMessageEvent(event);
        // Only the rename-success message event is handled; its object is the new name.
        if (event instanceof MessageEvent) {
            if ("event_message_rename_success".equals(event.getEventName())) {
                String name = (String) ((MessageEvent) event).getObject();
                // The new path comes from LocalFileManager.replaceSuffixTag applied to the current
                // path and the new name.
                String newFilePath = LocalFileManager.replaceSuffixTag(filePath, name);
                // The .jpg beside the .mp4 is renamed first, for example a.mp4 pairs with a.jpg,
                // and only the .mp4 result decides success.
                String oldFilePath = filePath;
                // mp4对应jpg图片
                FileUtils.renameFile(filePath.replace(".mp4", ".jpg"),
                                        newFilePath.replace(".mp4", ".jpg"));
                // mp4
                boolean b = FileUtils.renameFile(oldFilePath, newFilePath);
                // 页面仍在时提示重命名结果
                if (isFragmentActive()) {
                    // On success, filePath, the player source and the title switch to the new
                    // path, and other screens are told through the event bus. If the fragment is
                    // no longer active, the files are renamed but none of this state changes.
                    if (b) {
                        showToast(R.string.play_file_rename_success);
                        filePath = newFilePath;
                        ((FileInfo) videoView.getPlayerSource(getSelectedWindow())).setFilePath(filePath);
                        name = LocalFileManager.toRelativeName(filePath);
                        this.getTitleBar().setTitleTextCenter(name);
                        EventBus.getDefault().post(new Event(R.id.mobile_common_rename_file_success));
                    } else {
                        showToast(R.string.play_file_rename_fail);
                    }
                    ProviderFactory.getStatisticsProvider().onEvent("mine_myFiles_record_Rename", "mine_myFiles_record_Rename");
                }
            }
        }
    }

    @Override
    public void onPause() {
        // On leaving, a playing window is paused and any other non-paused state, including no
        // state, is stopped; a paused window is left as it is.
        int activeID = getSelectedWindow();
        PlayState state = videoView.getPlayState(activeID);
        if (state != PlayState.PAUSE) {
            if (state == PlayState.PLAYING) {
                videoView.pauseWindow(activeID);
            } else {
                videoView.stopPlayer(getSelectedWindow());
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // On return, a paused window resumes, and a window with no state or a finished one is left
        // alone; any other state, such as stopped, plays again.
        int winId = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(winId);
        if (state == PlayState.PAUSE) {
            videoView.resumePlayer(winId);
        } else if (state == null || state == PlayState.FINISHED) {
        } else {
            videoView.play(winId);
        }
        super.onResume();
    }

    @Override
    public void onPlayReady(int id) {
        if (id == getSelectedWindow()) {
            // This local duration hides the field; its value comes from
            // LocalFileManager.getChannelIndexFromPath on filePath and becomes the relative end.
            int duration = LocalFileManager.getChannelIndexFromPath(filePath);
            toolBar.setRelativeStartTime(0);
            toolBar.setRelativeEndTime(duration);
            String jpgPath = LocalFileManager.mp4ToJpgPath(filePath);
            if (!TextUtils.isEmpty(jpgPath)) {
                playPresenter.loadCover(id, "file://" + jpgPath,
                        null, null);
            }
            String name = LocalFileManager.toRelativeName(filePath);
            this.getTitleBar().setTitleTextCenter(name);
            playPresenter.refreshWindow(id);
        }
    }

    @Override
    public void onPlayerReset(int id) {
        // A reset disables sound and play until onPlayBegin enables them again.
        toolBar.setToolEnabled(false, "sound");
        toolBar.setToolEnabled(false, "play");
    }

    @Override
    public void onReplayClick(int id) {
        // Replay uses the same toggle, so a finished window plays again.
        this.togglePlayPause();
    }

}
