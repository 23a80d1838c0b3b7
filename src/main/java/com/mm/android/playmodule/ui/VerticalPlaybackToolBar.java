/*
 * A playback toolbar that inflates its layout, turns button clicks into ToolBarListener action ids
 * and sits between its RecordProgressBar and an outer progress listener. Time and progress values
 * set on it go straight to the progress bar. The bar's events come back through this class, which
 * updates the current and end time labels and forwards each event to the outer listener with
 * itself as source. The click listener starts as a no-op and the progress listener as null, so
 * either can be set at any time after construction.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VerticalPlaybackToolBar extends RelativeLayout implements View.OnClickListener, RecordProgressBar.RecordProgressBarListener, PlaybackTimeListener {

    private ImageView playButton;
    private ImageView soundButton;
    private ImageView fullScreenButton;
    private RecordProgressBar progressBar;
    private TextView currentTimeView;
    private TextView endTimeView;
    private View playSpeedDivider;
    private ImageView playSpeedButton;

    /**
     * Outer receiver of progress bar events; it is null until setRecordProgressBarListener runs,
     * and each forwarding method skips the call while it is null.
     */
    private RecordProgressBar.RecordProgressBarListener progressBarListener;
    /**
     * Receives click actions; setToolBarListener stores whatever value it is given.
     */
    private ToolBarListener toolBarListener;

    public VerticalPlaybackToolBar(Context context) {
        this(context, null);
    }

    public VerticalPlaybackToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPlaybackToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before initViews, because findViewById only finds the children this
        // layout adds; the listeners are then attached to those views.
        LayoutInflater.from(context).inflate(R.layout.play_module_time_tool_bar, this);
        initViews();
        initListeners();
    }

    private void setCurrentTimeText(String currentTime) {
        currentTimeView.setText(currentTime);
    }

    private void setEndTimeText(String endTime) {
        endTimeView.setText(endTime);
    }

    private void initViews() {
        playButton = (ImageView) findViewById(R.id.play);
        soundButton = (ImageView) findViewById(R.id.sound);
        fullScreenButton = (ImageView) findViewById(R.id.full_screen);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        playSpeedDivider = findViewById(R.id.v_play_speed_divider);
        playSpeedButton = (ImageView) findViewById(R.id.iv_play_speed);

        progressBar = (RecordProgressBar) findViewById(R.id.time_progressbar);
        // Routes the bar's touch, seek and time events through this toolbar, which relays them
        // outward.
        progressBar.setRecordProgressBarListener(this);
    }

    private void initListeners() {
        // The no-op default lets onClick call the listener before setToolBarListener has run.
        toolBarListener = new NoOpToolBarListener();
        playButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        playSpeedButton.setOnClickListener(this);
    }

    /**
     * Resets only the two labels; the progress bar keeps its times and progress.
     */
    public void resetTimes() {
        currentTimeView.setText("00:00:00");
        endTimeView.setText("00:00:00");
    }

    @Override
    public void onTouchStart(PlaybackTimeListener source) {
        if (progressBarListener != null) {
            // Passes this toolbar rather than the bar's source, so the outer listener sees the
            // toolbar as the sender.
            progressBarListener.onTouchStart(this);
        }
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener source, int progress) {
        if (progressBarListener != null) {
            progressBarListener.onSeekStopped(this, progress);
        }
    }

    @Override
    public void onStartTimeChanged(PlaybackTimeListener source, String startTime) {
        if (progressBarListener != null) {
            progressBarListener.onStartTimeChanged(this, startTime);
        }

        // The label updates even when no outer listener is set; the bar's start time string
        // becomes the shown current time.
        setCurrentTimeText(startTime);
    }

    public void setPlaySpeedVisible(boolean visible) {
        playSpeedDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        playSpeedButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as resetProgress followed by resetControls: play is enabled and deselected, and sound
     * is disabled and deselected.
     */
    public void resetPlayer() {
        progressBar.resetProgress();
        setPlayEnabled(true);
        setSoundEnabled(false);
        setPlay(false);
        setSound(0);
    }

    @Override
    public void onSeekStart(PlaybackTimeListener source) {
        if (progressBarListener != null) {
            progressBarListener.onSeekStart(this);
        }
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener source, int progress) {
        if (progressBarListener != null) {
            progressBarListener.onProgressUpdated(this, progress);
        }
    }

    @Override
    public void onEndTimeChanged(PlaybackTimeListener source, String endTime) {
        if (progressBarListener != null) {
            progressBarListener.onEndTimeChanged(this, endTime);
        }

        setEndTimeText(endTime);
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    public void resetProgress() {
        progressBar.resetProgress();
    }

    public void setPlayEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    /**
     * Same control reset as resetPlayer, but the progress bar is left untouched.
     */
    public void resetControls() {
        setPlayEnabled(true);
        setSoundEnabled(false);
        setPlay(false);
        setSound(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int action = ToolBarListener.NONE;
        // The play button maps to RECORD_PLAY; this toolbar never sends LIVE_PLAY.
        if (id == R.id.play) {
            action = ToolBarListener.RECORD_PLAY;
        } else if (id == R.id.sound) {
            action = ToolBarListener.SOUND;
        } else if (id == R.id.time_progressbar) {
            action = ToolBarListener.TIME_PROGRESS;
        } else if (id == R.id.full_screen) {
            action = ToolBarListener.FULL_SCREEN;
        } else if (id == R.id.iv_play_speed) {
            action = ToolBarListener.PLAY_SPEED;
        }

        // Clicks from views with no mapped id leave NONE and reach no listener.
        if (action != ToolBarListener.NONE) {
            toolBarListener.onToolBarAction(this, action);
        }
    }

    @Override
    public void setAbsoluteEndTime(long absoluteEndTime) {
        progressBar.setAbsoluteEndTime(absoluteEndTime);
    }

    @Override
    public void setAbsoluteStartTime(long absoluteStartTime) {
        progressBar.setAbsoluteStartTime(absoluteStartTime);
    }

    @Override
    public void setCurrentTime(long currentTime) {
        progressBar.setCurrentTime(currentTime);
    }

    public void setFullScreen(boolean fullScreen) {
        fullScreenButton.setSelected(fullScreen);
    }

    public void setHlsHeaderRecord(boolean hlsHeaderRecord) {
        progressBar.setHlsHeaderRecord(hlsHeaderRecord);
    }

    public void setPlay(boolean play) {
        playButton.setSelected(play);
    }

    public void setPlaySpeed(int playSpeed) {
        // The speed number is used directly as the drawable level, which a level-list drawable
        // maps to an image.
        playSpeedButton.setImageLevel(playSpeed);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setRecordProgressBarEnable(boolean enable) {
        progressBar.setEnabled(enable);
    }

    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener listener) {
        progressBarListener = listener;
    }

    public void setRecordProgressBarTouchable(boolean canTouchable) {
        progressBar.setCanTouchable(canTouchable);
    }

    @Override
    public void setRelativeEndTime(long relativeEndTime) {
        progressBar.setRelativeEndTime(relativeEndTime);
    }

    @Override
    public void setRelativeStartTime(long relativeStartTime) {
        progressBar.setRelativeStartTime(relativeStartTime);
    }

    public void setSound(int sound) {
        // Only 1 selects the button; 0 or any other value deselects it.
        soundButton.setSelected(sound == 1);
    }

    public void setSupportSeek(boolean supportSeek) {
        // Acts only on false, removing the thumb and turning off touch support. Passing true
        // changes nothing, so a thumb removed earlier is not restored.
        if (!supportSeek) {
            progressBar.setThumb(null);
            progressBar.setSupportTouchable(supportSeek);
        }
    }

    public void setToolBarListener(ToolBarListener listener) {
        toolBarListener = listener;
    }
}
