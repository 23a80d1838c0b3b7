/*
 * Composite widget that shows a GearViewIndicator row of selectable circles and places one text
 * label per circle in textContainer. The indicator calls onIndicatorChanged whenever its circle
 * positions may have changed, and the labels are then rebuilt from the indicator's circle centers.
 * Selection, click handling and padding go straight through to the indicator.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

import java.util.List;

public class GearView extends LinearLayout implements GearViewIndicator.OnDrawListener {
    private GearViewIndicator indicator;
    private RelativeLayout textContainer;
    private TextView gearTextView;
    private List<String> gearNames;

    public GearView(Context context) {
        this(context, null);
    }

    public GearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // inflate with this as root attaches the layout's children to the GearView and returns
        // this same view, so the lookups below find the inflated children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_gear_view, this);
        indicator = (GearViewIndicator) rootView.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);

        textContainer = (RelativeLayout) rootView.findViewById(R.id.rl_text_container);
    }

    public GearView setGearNames(List<String> gearNames) {
        // The indicator stores this same list object. A null list is ignored by the indicator,
        // which keeps its old circles, while onIndicatorChanged here builds no labels.
        this.gearNames = gearNames;
        indicator.setGearNames(this.gearNames);
        return this;
    }

    @Override
    public void onIndicatorChanged() {
        if (textContainer != null) {
            // All labels are removed and recreated on each callback, so labels from an earlier
            // layout do not remain.
            textContainer.removeAllViews();
        } else {
            return;
        }
        List<Float> circleCenterXList = indicator.getCircleCenterXList();
        if (gearNames != null && circleCenterXList != null && circleCenterXList.size() > 0) {

            // Stops at the shorter of the names and the circle centers, so a name without a
            // computed center gets no label.
            for (int i = 0; i < gearNames.size() && i < circleCenterXList.size(); i++) {
                gearTextView = new TextView(getContext());
                gearTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                gearTextView.setText(gearNames.get(i));
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                gearTextView.measure(spec, spec);
                // Each label is 2*padding wide and starts padding to the left of its circle's
                // center, so centered gravity puts the text over the circle; with padding 60px and
                // a center at 200px the label spans 140px to 260px.
                gearTextView.setX(circleCenterXList.get(i) - indicator.getPadding());
                gearTextView.setGravity(Gravity.CENTER);
                gearTextView.setLayoutParams(new ViewGroup.LayoutParams((int)(indicator.getPadding() * 2), ViewGroup.LayoutParams.WRAP_CONTENT));
                gearTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.c42));
                textContainer.addView(gearTextView);
            }
        }
    }

    public int getCheckedPosition() {
        return indicator.getCheckedPosition();
    }

    public void setCheckedPosition(int checkedPosition) {
        indicator.setCheckedPosition(checkedPosition);
    }

    public void setOnItemClickListener(GearViewIndicator.OnItemClickListener listener) {
        indicator.setOnItemClickListener(listener);
    }

    public void setPadding(float padding) {
        // Only stores the indicator's padding, which is used the next time the indicator measures
        // and changes size.
        indicator.setPadding(padding);
    }
}
