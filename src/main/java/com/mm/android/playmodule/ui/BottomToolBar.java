/*
 * Inflates a bottom bar of image buttons for live viewing and sends each click to one listener as
 * a string tag. Callers address the same buttons with those tag constants through
 * setToolVisibility, setToolEnabled and setToolSelected. Each of these maps the tag to its view
 * through findToolView and ignores unknown tags. toggleRightLayout shows or hides a side panel and
 * mirrors that state in the more-action button.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BottomToolBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Tags passed to the click listener and accepted by the tool setters; each maps to one
     * ImageView.
     */
    public static final String LIVE_PLAY = "live_play";
    public static final String CAPTURE = "capture";
    public static final String TALK = "talk";
    public static final String RECORD = "record";
    public static final String MORE_ACTION = "more_action";
    public static final String ALARM_LIST = "alarm_list";
    public static final String SOUND = "sound";
    public static final String DEFINITION = "definition";

    private ImageView livePlayView;
    private ImageView captureView;
    private ImageView talkView;
    private ImageView recordView;
    private ImageView moreActionView;
    private ImageView definitionView;
    private ImageView soundView;
    private RelativeLayout rightLayout;

    private ImageView alarmListView;

    private ToolClickListener listener;

    public BottomToolBar(Context context) {
        this(context, null);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before findViews. Click listeners are attached
        // only after findViews, because setClickListeners dereferences every field.
        LayoutInflater.from(context).inflate(R.layout.play_module_corridor_bottom_tool_bar, this);

        findViews();
        setClickListeners();
    }

    /**
     * TextUtils.equals accepts a null tag. Any tag not listed gives null, and every caller checks
     * for null before use.
     */
    private View findToolView(String tag) {
        View result = null;
        if (TextUtils.equals(LIVE_PLAY, tag)) {
            result = livePlayView;
        } else if (TextUtils.equals(DEFINITION, tag)) {
            result = definitionView;
        } else if (TextUtils.equals(SOUND, tag)) {
            result = soundView;
        } else if (TextUtils.equals(CAPTURE, tag)) {
            result = captureView;
        } else if (TextUtils.equals(TALK, tag)) {
            result = talkView;
        } else if (TextUtils.equals(RECORD, tag)) {
            result = recordView;
        } else if (TextUtils.equals(MORE_ACTION, tag)) {
            result = moreActionView;
        } else if (TextUtils.equals(ALARM_LIST, tag)) {
            result = alarmListView;
        }
        return result;
    }

    private void findViews() {
        livePlayView = (ImageView) findViewById(R.id.live_play);
        captureView = (ImageView) findViewById(R.id.take_picture);
        talkView = (ImageView) findViewById(R.id.talk);
        recordView = (ImageView) findViewById(R.id.record_video);
        moreActionView = (ImageView) findViewById(R.id.more_action);
        // More-action starts unselected. toggleRightLayout later keeps its selected state equal to
        // whether the panel was made visible.
        moreActionView.setSelected(false);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right_layout);
        definitionView = (ImageView) findViewById(R.id.definition);
        soundView = (ImageView) findViewById(R.id.sound);
        alarmListView = (ImageView) findViewById(R.id.alarm_list);
    }

    private void setClickListeners() {
        definitionView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        alarmListView.setOnClickListener(this);
        captureView.setOnClickListener(this);
        talkView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        moreActionView.setOnClickListener(this);
        livePlayView.setOnClickListener(this);
    }

    public void toggleRightLayout() {
        // isShown is also false when this bar or any ancestor is hidden, so in that case the call
        // always takes the show branch.
        if(rightLayout.isShown()){
            moreActionView.setSelected(false);
            rightLayout.setVisibility(GONE);
        }else {
            rightLayout.setVisibility(VISIBLE);
            moreActionView.setSelected(true);
        }
    }
    /**
     * Sound is disabled for every status. With 257, definition is shown selected but disabled and
     * sound unselected. With 258 or 259, definition is enabled again. Any other status changes
     * only sound.
     */
    public void updateForStatus(int status) {
        setToolEnabled(false, SOUND);
        switch (status) {
            case 257:
                setToolSelected(true, DEFINITION);
                setToolEnabled(false, DEFINITION);
                setToolSelected(false, SOUND);
                break;

            case 258:
            case 259:
                setToolEnabled(true, DEFINITION);
                break;
        }
    }

    /**
     * Takes a View visibility constant; an unknown tag does nothing.
     */
    public void setToolVisibility(int visibility, String tag) {
        View target = findToolView(tag);
        if (target != null) {
            target.setVisibility(visibility);
        }
    }

    public void setToolEnabled(boolean enabled, String tag) {
        View target = findToolView(tag);
        if (target != null) {
            target.setEnabled(enabled);
        }
    }

    /**
     * The selected state usually switches the drawable through a selector, as toggleRightLayout
     * does for more-action.
     */
    public void setToolSelected(boolean selected, String tag) {
        View target = findToolView(tag);
        if (target != null) {
            target.setSelected(selected);
        }
    }

    /**
     * Maps the clicked view's id back to its tag. Clicks are dropped while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.live_play) {
                listener.onToolClick(v, LIVE_PLAY);
            } else if (id == R.id.definition) {
                listener.onToolClick(v, DEFINITION);
            } else if (id == R.id.sound) {
                listener.onToolClick(v, SOUND);
            } else if (id == R.id.take_picture) {
                listener.onToolClick(v, CAPTURE);
            } else if (id == R.id.talk) {
                listener.onToolClick(v, TALK);
            } else if (id == R.id.record_video) {
                listener.onToolClick(v, RECORD);
            } else if (id == R.id.more_action) {
                listener.onToolClick(v, MORE_ACTION);
            } else if (id == R.id.alarm_list) {
                listener.onToolClick(v, ALARM_LIST);
            }
        }
    }

    public void setListener(ToolClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the clicked view with its tag, so one handler can tell the buttons apart.
     */
    public interface ToolClickListener {
        void onToolClick(View v, String tag);
    }
}
