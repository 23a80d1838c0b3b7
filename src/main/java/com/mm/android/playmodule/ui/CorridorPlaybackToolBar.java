/*
 * Playback control bar with a progress bar, current and end time labels and image buttons. It uses
 * one of two layouts, chosen once at construction by the local_file_mode attribute: a file layout
 * with rename and share, or a time layout with record and download. Button clicks go out as tag
 * strings to a PlaybackToolClickListener. Progress-bar events come back here, update the time
 * labels and are passed on to a second listener with this bar as their source. Tools missing from
 * the chosen layout keep null fields, which findToolView returns and the tag setters then skip.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CorridorPlaybackToolBar extends RelativeLayout implements View.OnClickListener,
        RecordProgressBar.RecordProgressBarListener, PlaybackTimeListener {

    public static final String PLAY = "play";
    public static final String CAPTURE = "capture";
    public static final String DOWNLOAD = "download";
    public static final String RECORD = "record";
    public static final String SOUND = "sound";
    public static final String RENAME = "rename";
    public static final String SHARE = "share";

    private RecordProgressBar progressBar;
    private TextView currentTimeView;
    private TextView endTimeView;

    private ImageView playView;
    private ImageView downloadView;
    private ImageView soundView;
    private ImageView captureView;
    private ImageView recordView;

    private ImageView renameView;
    private ImageView shareView;

    private PlaybackToolClickListener playbackToolBarListener;
    private RecordProgressBar.RecordProgressBarListener recordProgressBarListener;

    public CorridorPlaybackToolBar(Context context) {
        this(context, null);
    }

    public CorridorPlaybackToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorridorPlaybackToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes, or with the attribute unset, the time layout is used.
        boolean localFileMode = false;

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CorridorPlaybackToolBar);
            localFileMode = a.getBoolean(R.styleable.CorridorPlaybackToolBar_local_file_mode, false);
            a.recycle();
        }

        // The layout choice is final; the find and listener methods must match it, because each
        // one only knows the ids of its own layout.
        if(localFileMode) {
            LayoutInflater.from(context).inflate(R.layout.play_module_corridor_localfile_tool_bar, this);

            findLocalFileViews();
            initLocalFileListeners();
        } else {
            LayoutInflater.from(context).inflate(R.layout.play_module_corridor_time_tool_bar, this);

            findTimeViews();
            initTimeListeners();
        }
    }

    /**
     * Returns null for unknown tags and for tools of the other layout, for example DOWNLOAD in
     * file mode.
     */
    private View findToolView(String tag) {
        View result = null;
        if (TextUtils.equals(PLAY, tag)) {
            result = playView;
        } else if (TextUtils.equals(SOUND, tag)) {
            result = soundView;
        } else if (TextUtils.equals(CAPTURE, tag)) {
            result = captureView;
        } else if (TextUtils.equals(RECORD, tag)) {
            result = recordView;
        } else if (TextUtils.equals(DOWNLOAD, tag)) {
            result = downloadView;
        } else if (TextUtils.equals(SHARE, tag)) {
            result = shareView;
        } else if (TextUtils.equals(RENAME, tag)) {
            result = renameView;
        }
        return result;
    }

    private void setCurrentTimeText(String timeStr) {
        currentTimeView.setText(timeStr);
    }

    private void setEndTimeText(String timeStr) {
        endTimeView.setText(timeStr);
    }

    /**
     * The progress bar reports back to this class, which relays to recordProgressBarListener.
     * Record and download are not wired here, because this layout has no such views.
     */
    private void initLocalFileListeners() {
        progressBar.setRecordProgressBarListener(this);
        playView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        captureView.setOnClickListener(this);
        renameView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    private void findLocalFileViews() {
        progressBar = (RecordProgressBar) findViewById(R.id.time_progressbar);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        playView = (ImageView) findViewById(R.id.play);
        soundView = (ImageView) findViewById(R.id.sound);
        captureView = (ImageView) findViewById(R.id.picture);
        renameView = (ImageView) findViewById(R.id.rename);
        shareView = (ImageView) findViewById(R.id.share);
    }

    /**
     * Same ids as the file layout for progress, labels, play, sound and capture, plus record and
     * download.
     */
    private void findTimeViews() {
        progressBar = (RecordProgressBar) findViewById(R.id.time_progressbar);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        playView = (ImageView) findViewById(R.id.play);
        soundView = (ImageView) findViewById(R.id.sound);
        captureView = (ImageView) findViewById(R.id.picture);
        recordView = (ImageView) findViewById(R.id.record);
        downloadView = (ImageView) findViewById(R.id.download);
    }

    private void initTimeListeners() {
        progressBar.setRecordProgressBarListener(this);
        playView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        captureView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    /**
     * Shows download as selected and disables it, so it gets no further clicks until re-enabled.
     * In file mode both calls find no view.
     */
    public void setDownloadReady() {
        setToolSelected(true, DOWNLOAD);
        setToolEnabled(false, DOWNLOAD);
    }

    public void setToolVisibility(int visibility, String tag) {
        View target = findToolView(tag);
        if (target != null) {
            target.setVisibility(visibility);
        }
    }

    /**
     * Each relay passes this bar as the source instead of the incoming one, so the outer listener
     * sees the toolbar.
     */
    @Override
    public void onTouchStart(PlaybackTimeListener source) {
        if (recordProgressBarListener != null) {
            recordProgressBarListener.onTouchStart(this);
        }
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener source, int progress) {
        if (recordProgressBarListener != null) {
            recordProgressBarListener.onSeekStopped(this, progress);
        }
    }

    @Override
    public void onStartTimeChanged(PlaybackTimeListener source, String time) {
        // The outer listener is notified before the current-time label changes.
        if (recordProgressBarListener != null) {
            recordProgressBarListener.onStartTimeChanged(this, time);
        }
        setCurrentTimeText(time);
    }

    public void setToolEnabled(boolean enabled, String tag) {
        View target = findToolView(tag);
        if (target != null) {
            target.setEnabled(enabled);
        }
    }

    /**
     * Resets only the two labels; the progress bar keeps its state.
     */
    public void resetTimeText() {
        currentTimeView.setText("00:00:00");
        endTimeView.setText("00:00:00");
    }

    @Override
    public void onSeekStart(PlaybackTimeListener source) {
        if (recordProgressBarListener != null) {
            recordProgressBarListener.onSeekStart(this);
        }
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener source, int progress) {
        if (recordProgressBarListener != null) {
            recordProgressBarListener.onProgressUpdated(this, progress);
        }
    }

    @Override
    public void onEndTimeChanged(PlaybackTimeListener source, String time) {
        // The end-time label follows the progress bar whether or not a listener is set.
        if (recordProgressBarListener != null) {
            recordProgressBarListener.onEndTimeChanged(this, time);
        }
        setEndTimeText(time);
    }

    public void setToolSelected(boolean selected, String tag) {
        View target = findToolView(tag);
        if (target != null) {
            target.setSelected(selected);
        }
    }

    /**
     * Combines resetProgressBar with resetToolStates.
     */
    public void resetPlayback() {
        progressBar.resetProgress();
        enablePlayOnly();
        setToolSelected(false, PLAY);
        setToolSelected(false, SOUND);
        setToolSelected(false, RECORD);
    }

    public void resetProgressBar() {
        progressBar.resetProgress();
    }

    /**
     * Re-enables play alone and unselects the toggle tools; the progress position is kept.
     */
    public void resetToolStates() {
        enablePlayOnly();
        setToolSelected(false, PLAY);
        setToolSelected(false, SOUND);
        setToolSelected(false, RECORD);
    }

    /**
     * Leaves download, rename and share as they are.
     */
    public void enablePlayOnly() {
        setToolEnabled(true, PLAY);
        setToolEnabled(false, SOUND);
        setToolEnabled(false, RECORD);
        setToolEnabled(false, CAPTURE);
    }

    /**
     * Start state of the local-file bar: only play of the playback tools, while rename and share
     * work on the file itself and are enabled at once.
     */
    public void setupFileMode() {
        enablePlayOnly();
        setToolEnabled(true, RENAME);
        setToolEnabled(true, SHARE);
    }

    /**
     * Also locks seeking. None of the reset methods unlock it, so call
     * setRecordProgressBarTouchable(true) to allow seeking again.
     */
    public void disableAllTools() {
        setToolEnabled(false, PLAY);
        setToolEnabled(false, SOUND);
        setToolEnabled(false, RECORD);
        setToolEnabled(false, CAPTURE);
        setRecordProgressBarTouchable(false);
    }

    /**
     * Maps the clicked view's id to its tag and drops the click while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (playbackToolBarListener != null) {
            int id = v.getId();
            if(id == R.id.play) {
                playbackToolBarListener.onToolClick(v, PLAY);
            } else if(id == R.id.sound) {
                playbackToolBarListener.onToolClick(v, SOUND);
            } else if(id == R.id.picture) {
                playbackToolBarListener.onToolClick(v, CAPTURE);
            } else if(id == R.id.download) {
                playbackToolBarListener.onToolClick(v, DOWNLOAD);
            } else if(id == R.id.record) {
                playbackToolBarListener.onToolClick(v, RECORD);
            } else if(id == R.id.rename) {
                playbackToolBarListener.onToolClick(v, RENAME);
            } else if(id == R.id.share) {
                playbackToolBarListener.onToolClick(v, SHARE);
            }
        }
    }

    /**
     * The overridden time and progress setters all pass straight to the progress bar, which keeps
     * the timeline.
     */
    @Override
    public void setAbsoluteEndTime(long time) {
        progressBar.setAbsoluteEndTime(time);
    }

    @Override
    public void setAbsoluteStartTime(long time) {
        progressBar.setAbsoluteStartTime(time);
    }

    @Override
    public void setCurrentTime(long time) {
        progressBar.setCurrentTime(time);
    }

    public void setHlsHeaderRecord(boolean hlsHeaderRecord) {
        progressBar.setHlsHeaderRecord(hlsHeaderRecord);
    }

    public void setPlaybackToolBarListener(PlaybackToolClickListener listener) {
        playbackToolBarListener = listener;
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * This listener receives the relayed progress-bar events with this bar as their source.
     */
    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener listener) {
        recordProgressBarListener = listener;
    }

    public void setRecordProgressBarTouchable(boolean touchable) {
        progressBar.setCanTouchable(touchable);
    }

    @Override
    public void setRelativeEndTime(long time) {
        progressBar.setRelativeEndTime(time);
    }

    @Override
    public void setRelativeStartTime(long time) {
        progressBar.setRelativeStartTime(time);
    }

    /**
     * Gets the clicked view with its tag, for example PLAY or SHARE.
     */
    public interface PlaybackToolClickListener {
        void onToolClick(View v, String tag);
    }
}
