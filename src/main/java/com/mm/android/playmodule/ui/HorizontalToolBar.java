/*
 * A horizontal tool bar for live and recorded playback. Its buttons cover PTZ, definition, sound,
 * picture, talk, video recording and the alarm list, plus switching between live play, record play
 * and back to live. It also exposes the dataSeekBar container to callers. Each click becomes an
 * integer action code that is passed, together with this bar, to a ToolBarListener that starts as
 * a no-op. setLayoutMode swaps between an expanded button set and a collapsed set that shows the
 * seek container, and the expanded field makes repeated calls with the same mode do nothing.
 * applyMode disables most actions and then handles definition by a mode code. The getters read the
 * buttons' selected flags, which the int-state setters write.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HorizontalToolBar extends LinearLayout implements View.OnClickListener {

    private ImageView ptzButton;

    private ImageView definitionButton;

    private ImageView soundButton;

    private ImageView takePictureButton;

    private ImageView talkButton;

    private ImageView recordVideoButton;

    private ImageView alarmListButton;

    private LinearLayout dataSeekBar;

    private ImageView backToLiveButton;

    private ImageView recordPlayButton;

    private ImageView livePlayButton;

    private ToolBarListener toolBarControl;

    /**
     * Starts true, so setLayoutMode(true, ...) on a new bar changes nothing and leaves the
     * visibilities from the inflated layout.
     */
    private boolean expanded = true;

    public HorizontalToolBar(Context context) {
        this(context, null);
    }

    public HorizontalToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.play_module_horizontal_tool_bar, this);

        this.initViews();
        this.initListeners();
    }

    private void initViews() {
        this.livePlayButton = (ImageView) this.findViewById(R.id.live_play);
        this.recordPlayButton = (ImageView) this.findViewById(R.id.record_play);
        this.dataSeekBar = (LinearLayout) this.findViewById(R.id.data_seek_bar);
        this.ptzButton = (ImageView) this.findViewById(R.id.ptz);
        this.definitionButton = (ImageView) this.findViewById(R.id.definition);
        this.soundButton = (ImageView) this.findViewById(R.id.sound);
        this.takePictureButton = (ImageView) this.findViewById(R.id.take_picture);
        this.talkButton = (ImageView) this.findViewById(R.id.talk);
        this.recordVideoButton = (ImageView) this.findViewById(R.id.record_video);
        this.alarmListButton = (ImageView) this.findViewById(R.id.alarm_list);
        this.backToLiveButton = (ImageView) this.findViewById(R.id.back_to_live);
        // Minimum width is the screen's shorter side whatever the orientation, e.g. 1080 on a
        // 1080x1920 display.
        this.dataSeekBar.setMinimumWidth(Math.min(this.getResources().getDisplayMetrics().heightPixels, this.getResources().getDisplayMetrics().widthPixels));
    }

    private void initListeners() {
        // The no-op default lets onClick call the listener without a null check.
        this.toolBarControl = new NoOpToolBarListener();

        this.ptzButton.setOnClickListener(this);
        this.definitionButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.takePictureButton.setOnClickListener(this);
        this.talkButton.setOnClickListener(this);
        this.recordVideoButton.setOnClickListener(this);
        this.alarmListButton.setOnClickListener(this);
        this.livePlayButton.setOnClickListener(this);
        this.recordPlayButton.setOnClickListener(this);
        this.backToLiveButton.setOnClickListener(this);
    }

    /**
     * Every mode first disables sound, PTZ, talk, record and picture and deselects talk and
     * record. Mode 257 then clears the definition selection (setDefinition(1) deselects), disables
     * definition and deselects sound. Modes 258 and 259 enable definition. Other codes stop after
     * the common part. The alarm list and the play buttons are not touched.
     */
    public void applyMode(int mode) {
        this.setSoundEnabled(false);
        this.setPtzEnabled(false);
        this.setTalkEnabled(false);
        this.setRecordEnabled(false);
        this.setTakePictureEnabled(false);
        this.setTalk(0);
        this.setRecord(0);
        switch (mode) {
            case 257:
                this.setDefinition(1);
                this.setDefinitionEnabled(false);
                this.setSound(0);
                break;
            case 258:
            case 259:
                this.setDefinitionEnabled(true);
                break;
            default:
                break;
        }

    }

    public void toggleSelected(View view) {
        view.setSelected(!view.isSelected());
    }

    public void setPtzEnabled(boolean enabled) {
        this.ptzButton.setEnabled(enabled);
    }

    public void setLayoutMode(boolean isExpanded, boolean toggleExpanded) {
        // Returns early when the mode is unchanged, so toggleExpanded only has an effect on an
        // actual switch.
        if (this.expanded != isExpanded) {
            this.expanded = isExpanded;
            if (isExpanded) {
                this.setBackgroundColor(2097152000);
                this.recordPlayButton.setVisibility(View.GONE);
                this.backToLiveButton.setVisibility(View.GONE);
                dataSeekBar.setVisibility(View.GONE);
                livePlayButton.setVisibility(View.VISIBLE);
                // PTZ is made visible only when toggleExpanded is true; otherwise it keeps the
                // GONE that collapsing gave it, or whatever it had before.
                if (toggleExpanded) {
                    ptzButton.setVisibility(View.VISIBLE);
                }

                definitionButton.setVisibility(View.VISIBLE);
                talkButton.setVisibility(View.VISIBLE);
                alarmListButton.setVisibility(View.VISIBLE);
            } else {
                setBackgroundColor(-7171164);
                this.recordPlayButton.setVisibility(View.VISIBLE);
                this.backToLiveButton.setVisibility(View.VISIBLE);
                dataSeekBar.setVisibility(View.VISIBLE);
                livePlayButton.setVisibility(View.GONE);
                ptzButton.setVisibility(View.GONE);
                definitionButton.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                alarmListButton.setVisibility(View.GONE);
            }

        }
    }

    public void setDefinitionEnabled(boolean enabled) {
        this.definitionButton.setEnabled(enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundButton.setEnabled(enabled);
    }

    public void setTalkEnabled(boolean enabled) {
        this.talkButton.setEnabled(enabled);
    }

    public void setRecordEnabled(boolean enabled) {
        this.recordVideoButton.setEnabled(enabled);
    }

    public void setTakePictureEnabled(boolean enabled) {
        this.takePictureButton.setEnabled(enabled);
    }

    public void setAlarmListEnabled(boolean enabled) {
        this.alarmListButton.setEnabled(enabled);
    }

    /**
     * Returns the container itself, typed as ViewGroup.
     */
    public ViewGroup getDataSeekBar() {
        return this.dataSeekBar;
    }

    public boolean getDefinition() {
        return definitionButton.isSelected();
    }

    public boolean getPTZ() {
        return ptzButton.isSelected();
    }

    public boolean getRecord() {
        return recordVideoButton.isSelected();
    }

    public boolean getSound() {
        return soundButton.isSelected();
    }

    public boolean getTalkEnable() {
        return talkButton.isSelected();
    }

    public void setRecordPlayEnabled(boolean enabled) {
        this.recordPlayButton.setEnabled(enabled);
    }

    public void setLivePlayEnabled(boolean enabled) {
        this.livePlayButton.setEnabled(enabled);
    }

    /**
     * Always passes true for toggleExpanded, so expanding through this method makes PTZ visible
     * again.
     */
    public void setExpanded(boolean isExpanded) {
        setLayoutMode(isExpanded, true);
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view without a code, and such clicks are ignored. Each of the ten buttons
        // gets a distinct code from 1 to 11, and 2 is unused.
        int toolAction = -1;
        int viewId = v.getId();
        if (viewId == R.id.live_play) {
            toolAction = 8;
        } else if (viewId == R.id.record_play) {
            toolAction = 9;
        } else if (viewId == R.id.back_to_live) {
            toolAction = 11;
        }else if (viewId == R.id.ptz) {
            toolAction = 4;
        } else if (viewId == R.id.definition) {
            toolAction = 1;
        } else if (viewId == R.id.sound) {
            toolAction = 3;
        } else if (viewId == R.id.take_picture) {
            toolAction = 7;
        } else if (viewId == R.id.talk) {
            toolAction = 5;
        } else if (viewId == R.id.record_video) {
            toolAction = 6;
        } else if (viewId == R.id.alarm_list) {
            toolAction = 10;
        }

        if (toolAction != -1) {
            this.toolBarControl.onToolBarAction(this, toolAction);
        }
    }

    public void setDefinition(int state) {
        // Inverted compared with the other setters: state 1 clears the selection and any other
        // value sets it, so getDefinition returns true only after a state other than 1.
        definitionButton.setSelected(state != 1);
    }

    public void setLivePlay(boolean selected) {
        livePlayButton.setSelected(selected);
    }

    public void setPTZ(int state) {
        ptzButton.setSelected(state == 1);
    }

    public void setPTZVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE directly, and bypasses
        // setLayoutMode's expanded tracking.
        ptzButton.setVisibility(visibility);
    }

    public void setRecord(int state) {
        // Only 1 selects; any other value clears it. The same rule holds for setPTZ, setSound and
        // setTalk.
        recordVideoButton.setSelected(state == 1);
    }

    public void setRecordPlay(boolean selected) {
        recordPlayButton.setSelected(selected);
    }

    public void setSound(int state) {
        soundButton.setSelected(state == 1);
    }

    public void setTalk(int state) {
        talkButton.setSelected(state == 1);
    }

    public void setToolBarControl(ToolBarListener toolBarControl) {
        this.toolBarControl = toolBarControl;
    }
}
