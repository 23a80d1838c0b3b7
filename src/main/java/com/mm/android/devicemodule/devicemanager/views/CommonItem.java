/*
 * Builds a settings row in code rather than from a layout file: a vertical container holds a
 * horizontal row of widgets and a one-pixel line beneath it. The title stretches to fill the row,
 * and the optional widgets to its right all start hidden until the setters show, hide or swap
 * them. The switch and the loading spinner share one place: setLoadingVisible hides the switch
 * while loading and brings it back only on rows that have a switch listener. The enable methods
 * differ in whether the row stops taking clicks or is only greyed out.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * A settings row: a title on the left and, on the right, a value text (with or without an arrow),
 * a check mark, a cover picture, a loading spinner or an on/off switch. A line under the row
 * separates it from the next one.
 */
public class CommonItem extends LinearLayout {

    /**
     * Receives the whole row, not the switch image, so one listener can tell rows apart by the
     * view it is given.
     */
    public interface OnCommonSwitchClickListener {
        void onCommonSwitchClick(View view);
    }

    private TextView titleView;
    private TextView nameView;
    private ImageView arrowView;
    private ImageView checkView;
    private ImageView coverView;
    private ProgressBar loadingView;
    private ImageView switchView;
    private View bottomLine;
    private OnCommonSwitchClickListener switchClickListener;

    public CommonItem(Context context) {
        super(context);
        init(context);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The children are added in this order, which fixes their order from left to right: title,
     * value text, cover, check mark, spinner, switch, arrow.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // This is 15 dp in pixels. At density 2 it is 30 px, which also sizes the cover (120 x 90
        // px there) and the spinner (60 x 60 px).
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        // A zero width with weight 1 lets the title take all the space the right-hand widgets
        // leave.
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        nameView = new TextView(context);
        nameView.setVisibility(GONE);
        row.addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        coverView = new ImageView(context);
        coverView.setVisibility(GONE);
        row.addView(coverView, new LayoutParams(padding * 4, padding * 3));
        checkView = new ImageView(context);
        checkView.setImageResource(android.R.drawable.checkbox_on_background);
        checkView.setVisibility(GONE);
        row.addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        row.addView(loadingView, new LayoutParams(padding * 2, padding * 2));
        switchView = new ImageView(context);
        switchView.setImageResource(android.R.drawable.button_onoff_indicator_off);
        switchView.setVisibility(GONE);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchClickListener != null) {
                    switchClickListener.onCommonSwitchClick(CommonItem.this);
                }
            }
        });
        row.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.ic_media_play);
        arrowView.setVisibility(GONE);
        row.addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xffe5e5e5);
        // The height of 1 is in pixels, not dp.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleEnable(boolean enable) {
        titleView.setEnabled(enable);
    }

    /** The value on the right, followed by an arrow that says the row opens a page. */
    public void setName(String name) {
        nameView.setText(name);
        // setName always shows the arrow too, even if setItemClickable had turned it off before.
        nameView.setVisibility(VISIBLE);
        arrowView.setVisibility(VISIBLE);
    }

    public void setName(int resId) {
        setName(getContext().getString(resId));
    }

    /** The value on the right, without an arrow. */
    public void setNoArrowName(String name) {
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);
    }

    public void setNoArrowName(int resId) {
        setNoArrowName(getContext().getString(resId));
    }

    /**
     * Returns the text even while the value view is hidden.
     */
    public String getName() {
        return nameView.getText().toString();
    }

    public void setSubVisible(boolean visible) {
        nameView.setVisibility(visible ? VISIBLE : GONE);
        // Hiding the value also hides the arrow; showing the value again does not bring the arrow
        // back.
        if (!visible) {
            arrowView.setVisibility(GONE);
        }
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
        // The spinner takes the switch's place. When loading ends, the switch comes back only if a
        // switch listener is set, whatever setSwitchVisible said before.
        if (visible) {
            switchView.setVisibility(GONE);
        } else if (switchClickListener != null) {
            // a switch row shows its switch again once loading ends
            switchView.setVisibility(VISIBLE);
        }
    }

    public void setSwitchVisible(boolean visible) {
        switchView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSwitchSelected(boolean selected) {
        // The selected flag and the on/off picture are set together; isSwitchSelected reads only
        // the flag.
        switchView.setSelected(selected);
        switchView.setImageResource(selected ? android.R.drawable.button_onoff_indicator_on
                : android.R.drawable.button_onoff_indicator_off);
    }

    public boolean isSwitchSelected() {
        return switchView.isSelected();
    }

    /**
     * Reports the switch state, not the check mark set by setRightDrawableCheck.
     */
    public boolean isChecked() {
        return isSwitchSelected();
    }

    public void setSwitchEnable(boolean enable) {
        switchView.setEnabled(enable);
    }

    public void setOnSwitchClickListener(OnCommonSwitchClickListener listener) {
        this.switchClickListener = listener;
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightDrawableCheck(boolean checked) {
        checkView.setVisibility(checked ? VISIBLE : GONE);
    }

    /** Shows the picture at a local path; an empty path hides it. */
    public void setCoverImage(String coverPath, String channelId) {
        if (TextUtils.isEmpty(coverPath)) {
            coverView.setVisibility(GONE);
            return;
        }
        coverView.setVisibility(VISIBLE);
        String uri = coverPath.contains("://") ? coverPath : ImageDownloader.Scheme.FILE.wrap(coverPath);
        ImageLoader.getInstance().displayImage(uri, coverView);
    }

    public void setItemClickable(boolean clickable) {
        setClickable(clickable);
        // The arrow shows only when the row is clickable and its value text is visible.
        arrowView.setVisibility(clickable && nameView.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /** Enables or disables the whole row, texts and switch included. */
    public void setItemEnable(boolean enable) {
        setEnabled(enable);
        // Unlike setItemEnableWithoutClickEnable, this also stops the row from taking clicks; the
        // arrow and the cover are left as they are.
        setClickable(enable);
        titleView.setEnabled(enable);
        nameView.setEnabled(enable);
        switchView.setEnabled(enable);
    }

    /** Greys the row out or back in, leaving whether it takes clicks as it is. */
    public void setItemEnableWithoutClickEnable(boolean enable) {
        titleView.setEnabled(enable);
        nameView.setEnabled(enable);
        switchView.setEnabled(enable);
    }

    public void disable() {
        // Same as setItemEnable(false): the row is greyed out and no longer takes clicks.
        setItemEnable(false);
    }

    /** Shows the row as disabled while it can still be tapped (to explain why). */
    public void showDisabledState() {
        setItemEnableWithoutClickEnable(false);
    }
}
