/*
 * A playback tool bar that places play, sound, picture and record buttons over a RecordProgressBar
 * with current-time and end-time labels. Button clicks become integer action codes that go to a
 * ToolBarListener; it starts as a no-op listener, so it is never null unless replaced with null.
 * The bar registers itself as the progress bar's listener, copies start and end time texts into
 * its labels, and forwards each progress event to an optional outside listener with itself as the
 * source. The PlaybackTimeListener time and progress setters pass straight through to the progress
 * bar. The control row's top margin is derived from the progress bar's height and recomputed on
 * every layout.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Listens to its own progress bar and re-exposes those events, so outside code subscribes here
 * rather than to the inner bar.
 */
public class HorizontalPlaybackToolBar extends FrameLayout implements View.OnClickListener, RecordProgressBar.RecordProgressBarListener, PlaybackTimeListener {


    private RecordProgressBar progressBar;

    private ImageView playButton;

    private ImageView soundButton;

    private ImageView pictureButton;

    private ImageView recordButton;

    private TextView currentTimeText;

    private TextView endTimeText;

    /**
     * Receives this bar and an action code for each recognised button click.
     */
    private ToolBarListener toolBarListener;

    /**
     * Optional; each forwarding callback checks it for null before calling it.
     */
    private RecordProgressBar.RecordProgressBarListener progressListener;

    private RelativeLayout controlLayout;

    public HorizontalPlaybackToolBar(Context context) {
        this(context, null);
    }

    public HorizontalPlaybackToolBar(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public HorizontalPlaybackToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.play_module_horizonta_time_tool_bar, this);

        initViews();
        initListeners();
    }

    /**
     * Maps the action codes used in onClick back to buttons, e.g. 9 gives the play button. Any
     * other code throws NullPointerException, so setButtonVisible accepts only 9, 3, 7 and 6.
     */
    private View viewForId(int id) {
        switch (id) {
            case 9:
                return playButton;
            case 3:
                return soundButton;
            case 7:
                return pictureButton;
            case 6:
                return recordButton;
            default:
                throw new NullPointerException("no id for view");
        }
    }

    private void setCurrentTimeText(String text) {
        currentTimeText.setText(text);
    }

    private void setEndTimeText(String text) {
        endTimeText.setText(text);
    }

    private void initViews() {
        progressBar = (RecordProgressBar) findViewById(R.id.time_progressbar);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        playButton = (ImageView) findViewById(R.id.play);
        soundButton = (ImageView) findViewById(R.id.sound);
        pictureButton = (ImageView) findViewById(R.id.picture);
        recordButton = (ImageView) findViewById(R.id.record);
        controlLayout = (RelativeLayout) findViewById(R.id.layout);

        // Makes the inner bar's events arrive at the callbacks below, which forward them.
        progressBar.setRecordProgressBarListener(this);
    }

    private void initListeners() {
        // The no-op default lets onClick call the listener without a null check.
        toolBarListener = new NoOpToolBarListener();
        // Runs before the first layout, when getHeight of the progress bar still returns 0;
        // onLayout recomputes the margin later.
        adjustLayoutMargin();

        playButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    private void adjustLayoutMargin() {
        // Half of the progress bar height plus 1dp, e.g. a 40 px bar at density 2 gives (40 + 2) /
        // 2 = 21 px.
        float topMargin = (progressBar.getHeight() + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics())) / 2.0F;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlLayout.getLayoutParams();
        // Compares truncated ints and sets the margin only on a change. setLayoutParams requests
        // another layout and onLayout calls this method again, so the check ends that cycle.
        if (layoutParams.topMargin != (int) topMargin) {
            layoutParams.setMargins(0, (int) topMargin, 0, 0);

            controlLayout.setLayoutParams(layoutParams);
        }
    }

    public void resetTimeText() {
        // Resets only the labels; the progress bar keeps its position.
        currentTimeText.setText("00:00:00");
        endTimeText.setText("00:00:00");
    }

    public void setButtonVisible(int id, boolean visible) {
        viewForId(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the selected flag of any view passed in, not only these buttons.
     */
    public void toggleSelected(View view) {
        view.setSelected(!view.isSelected());
    }

    @Override
    public void onTouchStart(PlaybackTimeListener source) {
        if (progressListener != null) {
            progressListener.onTouchStart(this);
        }
    }

    @Override
    public void onStartTimeChanged(PlaybackTimeListener source, String text) {
        // Forwarded first; the label is updated afterwards whether or not an outside listener
        // exists.
        if (progressListener != null) {
            progressListener.onStartTimeChanged(this, text);
        }

        setCurrentTimeText(text);
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener source, int seekId) {
        if (progressListener != null) {
            progressListener.onSeekStopped(this, seekId);
        }
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    public void resetToolBar() {
        // Does what resetAll does and also zeroes the progress bar. Play is left enabled but
        // unselected, the other three are disabled, and the picture button's selection is left
        // unchanged.
        progressBar.resetProgress();
        setPlayEnabled(true);
        setSoundEnabled(false);
        setRecordEnabled(false);
        setPictureEnabled(false);

        setPlay(false);
        setSound(0);
        setRecord(0);
    }

    @Override
    public void onSeekStart(PlaybackTimeListener source) {
        if (this.progressListener != null) {
            progressListener.onSeekStart(this);
        }
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener source, int progress) {
        if (progressListener != null) {
            progressListener.onProgressUpdated(this, progress);
        }
    }

    @Override
    public void onEndTimeChanged(PlaybackTimeListener source, String text) {
        if (progressListener != null) {
            progressListener.onEndTimeChanged(this, text);
        }

        setEndTimeText(text);
    }

    public void setRecordEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
    }

    public void resetProgress() {
        progressBar.resetProgress();
    }

    public void setPictureEnabled(boolean enabled) {
        pictureButton.setEnabled(enabled);
    }

    public void resetAll() {
        setPlayEnabled(true);
        setSoundEnabled(false);
        setRecordEnabled(false);
        setPictureEnabled(false);

        setPlay(false);
        setSound(0);
        setRecord(0);

    }

    public void setPlayEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view that is not one of the four buttons, and such clicks are ignored. The
        // codes match those in viewForId.
        int toolAction = -1;
        int viewId = v.getId();
        if (viewId == R.id.play) {
            toolAction = 9;
        } else if (viewId == R.id.picture) {
            toolAction = 7;
        } else if (viewId == R.id.sound) {
            toolAction = 3;
        } else if (viewId == R.id.record) {
            toolAction = 6;
        }

        if (toolAction != -1) {
            toolBarListener.onToolBarAction(this, toolAction);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Re-applied after each layout, once the progress bar has a measured height.
        adjustLayoutMargin();
    }

    @Override
    public void setAbsoluteEndTime(long endTime) {
        progressBar.setAbsoluteEndTime(endTime);
    }

    @Override
    public void setAbsoluteStartTime(long startTime) {
        progressBar.setAbsoluteStartTime(startTime);
    }

    @Override
    public void setCurrentTime(long currentTime) {
        progressBar.setCurrentTime(currentTime);
    }

    public void setHlsHeaderRecord(boolean isHlsHeaderRecord) {
        progressBar.setHlsHeaderRecord(isHlsHeaderRecord);
    }

    public void setPicture(boolean selected) {
        pictureButton.setSelected(selected);
    }

    public void setPlay(boolean selected) {
        playButton.setSelected(selected);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setRecord(int state) {
        // Only 1 selects the button; any other value clears it.
        recordButton.setSelected(state == 1);
    }

    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener listener) {
        progressListener = listener;
    }

    public void setRecordProgressBarTouchable(boolean canTouchable) {
        progressBar.setCanTouchable(canTouchable);
    }

    @Override
    public void setRelativeEndTime(long endTime) {
        progressBar.setRelativeEndTime(endTime);
    }

    @Override
    public void setRelativeStartTime(long startTime) {
        progressBar.setRelativeStartTime(startTime);
    }

    public void setSound(int state) {
        // Only 1 selects the button; any other value clears it.
        soundButton.setSelected(state == 1);
    }

    public void setToolBarListener(ToolBarListener listener) {
        this.toolBarListener = listener;
    }

}
