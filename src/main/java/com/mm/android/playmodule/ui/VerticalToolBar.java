/*
 * A vertical toolbar that inflates its buttons, maps each click to a ToolBarListener action id and
 * offers setters for each button's enabled, selected and visible state. setExpanded swaps between
 * two button sets, and applyModeCode sets the definition and sound buttons from a numeric mode
 * code. The click listener is a no-op until setToolBarListener replaces it.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VerticalToolBar extends LinearLayout implements View.OnClickListener {

    private ImageView livePlayButton;
    private ImageView recordPlayButton;
    private ImageView definitionButton;
    private ImageView soundButton;
    private ImageView fullScreenButton;
    private ImageView fourSplitButton;
    private ImageView playSpeedButton;
    private View fourSplitDivider;
    private View definitionDivider;
    private View playSpeedDivider;

    private ToolBarListener toolBarListener;
    /**
     * Starts true, so a first setExpanded(true) does nothing; visibility changes only when the new
     * value differs from the stored one.
     */
    private boolean isExpanded = true;

    public VerticalToolBar(Context context) {
        this(context, null);
    }

    public VerticalToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflate first so initViews can find the buttons and dividers.
        LayoutInflater.from(context).inflate(R.layout.play_module_vertical_tool_bar, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        livePlayButton = (ImageView) findViewById(R.id.live_play);
        recordPlayButton = (ImageView) findViewById(R.id.record_play);
        fourSplitButton = (ImageView) findViewById(R.id.four_split);
        definitionButton = (ImageView) findViewById(R.id.definition);
        soundButton = (ImageView) findViewById(R.id.sound);
        fullScreenButton = (ImageView) findViewById(R.id.full_screen);
        playSpeedButton = (ImageView) findViewById(R.id.iv_play_speed);
        fourSplitDivider = findViewById(R.id.v_four_split_divider);
        definitionDivider = findViewById(R.id.v_definition_divider);
        playSpeedDivider = findViewById(R.id.v_play_speed_divider);
        findViewById(R.id.v_sound_divider);
        findViewById(R.id.v_tail_divider);
    }

    private void initListeners() {
        toolBarListener = new NoOpToolBarListener();
        livePlayButton.setOnClickListener(this);
        recordPlayButton.setOnClickListener(this);
        fourSplitButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        playSpeedButton.setOnClickListener(this);
    }

    public void setRecordPlayEnabled(boolean enabled) {
        recordPlayButton.setEnabled(enabled);
    }

    public void setLivePlayEnabled(boolean enabled) {
        livePlayButton.setEnabled(enabled);
    }

    public void setPlaySpeedVisible(boolean visible) {
        playSpeedButton.setVisibility(visible ? VISIBLE : GONE);
        playSpeedDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void applyModeCode(int modeCode) {
        // Sound is disabled for every code, including codes that match no case.
        setSoundEnabled(false);
        switch (modeCode) {
            // Code 257 forces definition value 1, which deselects the button, then locks the
            // definition button and deselects sound.
            case 257:
                setDefinition(1);
                setDefinitionEnabled(false);
                setSound(0);
                break;
            case 258:
            // Codes 258 and 259 share one branch and only re-enable the definition button, leaving
            // its selection as it was.
            case 259:
                setDefinitionEnabled(true);
                break;
        }
    }

    public void setDefinitionEnabled(boolean enabled) {
        definitionButton.setEnabled(enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    public void setExpanded(boolean expanded) {
        // Expanded shows live play, four-split, definition and their dividers and hides record
        // play; collapsed does the reverse. Sound, full screen and play speed are not touched
        // here, so setPlaySpeedVisible alone controls the speed button.
        if (isExpanded != expanded) {
            isExpanded = expanded;
            if (expanded) {
                livePlayButton.setVisibility(VISIBLE);
                recordPlayButton.setVisibility(GONE);
                fourSplitButton.setVisibility(VISIBLE);
                definitionButton.setVisibility(VISIBLE);
                fourSplitDivider.setVisibility(VISIBLE);
                definitionDivider.setVisibility(VISIBLE);
            } else {
                livePlayButton.setVisibility(GONE);
                recordPlayButton.setVisibility(VISIBLE);
                fourSplitButton.setVisibility(GONE);
                definitionButton.setVisibility(GONE);
                fourSplitDivider.setVisibility(GONE);
                definitionDivider.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int action = ToolBarListener.NONE;
        // Each button maps to its own action; an id with no match leaves NONE, which the check
        // below drops.
        if (id == R.id.live_play) {
            action = ToolBarListener.LIVE_PLAY;
        } else if (id == R.id.record_play) {
            action = ToolBarListener.RECORD_PLAY;
        } else if (id == R.id.four_split) {
            action = ToolBarListener.FOUR_SPLIT;
        } else if (id == R.id.definition) {
            action = ToolBarListener.DEFINITION;
        } else if (id == R.id.sound) {
            action = ToolBarListener.SOUND;
        } else if (id == R.id.full_screen) {
            action = ToolBarListener.FULL_SCREEN;
        } else if (id == R.id.iv_play_speed) {
            action = ToolBarListener.PLAY_SPEED;
        }

        if (action != ToolBarListener.NONE) {
            toolBarListener.onToolBarAction(this, action);
        }
    }

    public void setDefinition(int definition) {
        // Selected for any value except 1. For example, 0 or 2 selects the button and 1 deselects
        // it, which is how applyModeCode clears it for code 257.
        definitionButton.setSelected(definition != 1);
    }

    public void setFourSplite(boolean fourSplite) {
        fourSplitButton.setSelected(fourSplite);
    }

    public void setFullScreen(boolean fullScreen) {
        fullScreenButton.setSelected(fullScreen);
    }

    public void setLivePlay(boolean livePlaying) {
        livePlayButton.setSelected(livePlaying);
    }

    public void setPlaySpeed(int playSpeed) {
        // The speed number becomes the drawable level of the button image.
        playSpeedButton.setImageLevel(playSpeed);
    }

    public void setRecordPlay(boolean recordPlaying) {
        recordPlayButton.setSelected(recordPlaying);
    }

    public void setSound(int sound) {
        // Only 1 selects the sound button; any other value deselects it.
        soundButton.setSelected(sound == 1);
    }

    public void setToolBarListener(ToolBarListener listener) {
        toolBarListener = listener;
    }

}
