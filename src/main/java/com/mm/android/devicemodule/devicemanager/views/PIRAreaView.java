package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * The PIR detection fan: one toggle per area (3 or 5) and the detection range in percent. Tapping
 * an area flips it and tells the listener the new states.
 */
public class PIRAreaView extends LinearLayout {

    public interface PIRAreaListener {
        /** The areas changed by a tap; with none selected the range is cleared. */
        void clearRangeIfNoneSelected(SparseBooleanArray newStates);
    }

    private SparseBooleanArray states = new SparseBooleanArray();
    private PIRAreaListener listener;
    private int radius;
    private int range;

    public PIRAreaView(Context context) {
        this(context, null);
    }

    public PIRAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(PIRAreaListener listener) {
        this.listener = listener;
    }

    public void setStates(SparseBooleanArray states) {
        this.states = states;
        removeAllViews();
        for (int i = 0; i < states.size(); i++) {
            final int index = states.keyAt(i);
            ToggleButton area = new ToggleButton(getContext());
            area.setChecked(states.valueAt(i));
            area.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PIRAreaView.this.states.put(index, ((ToggleButton) v).isChecked());
                    if (listener != null) {
                        listener.clearRangeIfNoneSelected(PIRAreaView.this.states);
                    }
                }
            });
            addView(area, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public SparseBooleanArray getStates() {
        return states;
    }

    /** The saved detection radius, in percent. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** The range being edited, in percent. */
    public void updateRange(int range) {
        this.range = range;
        invalidate();
    }
}
