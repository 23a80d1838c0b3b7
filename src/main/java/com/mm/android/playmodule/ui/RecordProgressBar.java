/*
 * A seek bar for recorded playback whose progress counts seconds and which reports formatted start
 * and end times and seeks to a RecordProgressBarListener. In absolute mode, used when both
 * absolute times are non-zero, the maximum is their span in seconds and labels are local HH:mm:ss.
 * Otherwise relative times are shown through formatTime. After a drag of more than 2 units, the
 * dragged value is held as pending for up to 3 s, so playback updates still reporting the old
 * position do not pull the thumb back; a Handler message clears it. Touches are blocked whenever
 * canTouchable or supportTouchable is false.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mm.android.mobilecommon.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordProgressBar extends AppCompatSeekBar implements PlaybackTimeListener {

    /**
     * Handler message that clears the pending drag target when its 3 s window ends.
     */
    private final static int MSG_RESET_DRAG = 1;
    private SimpleDateFormat timeFormat;
    //用于进度条拖动时的时间提示
    private RecordProgressBarListener listener;
    //时间开始时间
    private long absoluteStartTime;
    //时间结束时间
    private long absoluteEndTime;

    //    录像相对开始时间
    private long relativeStartTime;
    //    录像相对结束时间
    private long relativeEndTime;

    private Handler handler;

    /**
     * A value of 0 means no pending seek, so a drag to position 0 is never held.
     */
    private int pendingProgress;
    private boolean canTouchable = true;
    private boolean supportTouchable = true;

    /**
     * True from drag start to drag stop; setCurrentTime ignores playback updates during that time.
     */
    private boolean tracking = false;
    /**
     * Selects how setCurrentTime reads time in relative mode: taken as-is when true, scaled from a
     * 0–10000 fraction when false.
     */
    private boolean hlsHeaderRecord = false;

    public RecordProgressBar(Context context) {
        super(context);

        initialize(context);

    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    /**
     * Turns seconds into HH:mm:ss with hours wrapping at 24. For example, 3725 gives 01:02:05 and
     * 90061 gives 01:01:01.
     */
    private String formatTime(long time) {
        long hour = time % (24 * 3600) / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;

        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * In absolute mode, the start time is cut to whole seconds and progress seconds are added. For
     * example, a start of 1000500 ms with progress 10 gives (1000 + 10) * 1000 = 1010000 ms.
     */
    private void notifyProgress(int progress) {
        if (absoluteStartTime != 0 && absoluteEndTime != 0) {
            Date date = new Date((absoluteStartTime / 1000 + progress) * 1000);
            String time = timeFormat.format(date);

            if (listener != null) {
                listener.onStartTimeChanged(this, time);
            }
        } else {
            if (listener != null) {
                listener.onStartTimeChanged(this, formatTime(progress));
            }
        }

        if (listener != null) {
            listener.onProgressUpdated(this, progress);
        }
    }

    private void initialize(Context context) {
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());


        // Handler() binds to the constructing thread's Looper, so the view must be built on a
        // thread with a Looper, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RESET_DRAG) {
                    pendingProgress = 0;
                }

                super.handleMessage(msg);
            }
        };

        // Returning true consumes the event so the thumb cannot move. A blocked ACTION_DOWN still
        // reports onTouchStart so the caller can react.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean block = false;

                if (!canTouchable || !supportTouchable) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                        listener.onTouchStart(RecordProgressBar.this);
                    }

                    block = true;
                }

                return block;
            }
        });

        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            int startProgress;
            int trackedProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update trackedProgress; programmatic setProgress calls from
                // setCurrentTime do not.
                if (fromUser) {
                    trackedProgress = progress;
                    notifyProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
                trackedProgress = startProgress;
                tracking = true;

                if (listener != null) {
                    listener.onSeekStart(RecordProgressBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger2.debug("seek", "onStopTrackingTouch: ");
                tracking = false;

                if (listener != null) {
                    listener.onSeekStopped(RecordProgressBar.this, trackedProgress);

                    // Drags of 2 units or less, such as a tap, are not held. For example, a drag
                    // from 100 to 150 holds 150 for 3 s. This step runs only when a listener is
                    // set.
                    if (Math.abs(trackedProgress - startProgress) > 2) {
                        pendingProgress = trackedProgress;

                        // Any earlier timer is removed first so only one reset is ever pending.
                        handler.removeMessages(MSG_RESET_DRAG);
                        handler.sendEmptyMessageDelayed(MSG_RESET_DRAG, 3000);
                    }
                }
            }
        });
    }

    /**
     * Reports a playback update as stale while it is more than 2 units from the pending target.
     * With target 150, an update of 101 is skipped, and 149 clears the target and its timer so it
     * is applied.
     */
    private boolean isPendingSeek(int progress) {
        if (pendingProgress > 0) {
            if (Math.abs(progress - pendingProgress) > 2) {
                return true;
            } else {
                pendingProgress = 0;
                handler.removeMessages(MSG_RESET_DRAG);
            }
        }

        return false;
    }

    /**
     * Unlike notifyProgress, it formats absoluteStartTime directly as milliseconds. It also drops
     * any pending seek and re-enables the bar.
     */
    public void resetProgress() {
        if (absoluteStartTime != 0 && absoluteEndTime != 0) {
            Date date = new Date(absoluteStartTime);
            String time = timeFormat.format(date);

            if (listener != null) {
                listener.onStartTimeChanged(this, time);
            }
        } else {
            if (listener != null) {
                listener.onStartTimeChanged(this, formatTime(relativeStartTime));
            }
        }
        pendingProgress = 0;
        handler.removeMessages(MSG_RESET_DRAG);

        this.setProgress(0);
        this.setEnabled(true);
    }

    @Override
    public void setAbsoluteEndTime(long time) {
        absoluteEndTime = time;
        // The maximum is the span in seconds, so setAbsoluteStartTime must be called first. For
        // example, a span of 3600000 ms gives a maximum of 3600.
        setMax((int) ((absoluteEndTime - absoluteStartTime) / 1000));

        Date date = new Date(absoluteEndTime);
        String endTime = timeFormat.format(date);
        if (listener != null) {
            listener.onEndTimeChanged(this, endTime);
        }
    }

    @Override
    public void setAbsoluteStartTime(long time) {
        absoluteStartTime = time;

        Date date = new Date(absoluteStartTime);
        String startTime = timeFormat.format(date);
        if (listener != null) {
            listener.onStartTimeChanged(this, startTime);
        }
    }

    public void setCanTouchable(boolean canTouchable) {
        this.canTouchable = canTouchable;
    }

    @Override
    public void setCurrentTime(long time) {
        if (!tracking) {
            int progress;

            if (absoluteStartTime != 0 && absoluteEndTime != 0) {
                // In absolute mode, time is read as seconds and compared with the start in
                // seconds. A start of 1000000 ms and a time of 1030 give progress 30.
                progress = (int)(time - absoluteStartTime / 1000);
            } else {
                if (!hlsHeaderRecord) {
                    // Scales a 0–10000 fraction over the relative span. A time of 5000 over a span
                    // of 600 gives 300.
                    progress = (int)((double)time / 10000 * (relativeEndTime - relativeStartTime));
                } else {
                    progress = (int)time;
                }
            }

            if (isPendingSeek(progress)) {
                return;
            }

            setProgress(progress);
            notifyProgress(progress);
        }
    }

    public void setHlsHeaderRecord(boolean hlsHeaderRecord) {
        this.hlsHeaderRecord = hlsHeaderRecord;
    }

    public void setRecordProgressBarListener(RecordProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRelativeEndTime(long relativeTime) {
        relativeEndTime = relativeTime;
        // The maximum is the relative end itself, not the end minus the start.
        setMax((int) relativeEndTime);
        if (listener != null) {
            listener.onEndTimeChanged(this, formatTime(relativeTime));
        }
    }

    @Override
    public void setRelativeStartTime(long relativeTime) {
        relativeStartTime = relativeTime;
        if (listener != null) {
            listener.onStartTimeChanged(this, formatTime(relativeTime));
        }
    }

    public void setSupportTouchable(boolean supportTouchable) {
        this.supportTouchable = supportTouchable;
    }

    //进度条信息回调
    public interface RecordProgressBarListener {
        void onEndTimeChanged(PlaybackTimeListener bar, String endTime);

        /**
         * Fires both for user drags and for playback updates that setCurrentTime accepts.
         */
        void onProgressUpdated(PlaybackTimeListener bar, int progress);

        void onSeekStart(PlaybackTimeListener bar);

        /**
         * progress is the last value reached during the drag, or the starting value if the thumb
         * never moved.
         */
        void onSeekStopped(PlaybackTimeListener bar, int progress);

        void onStartTimeChanged(PlaybackTimeListener bar, String startTime);

        /**
         * Fires only when a touch-down is blocked by canTouchable or supportTouchable.
         */
        void onTouchStart(PlaybackTimeListener bar);
    }
}
