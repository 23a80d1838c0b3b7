/*
 * Bottom-anchored dialog fragment for picking an hour and minute on two looping numeric wheels and
 * passing the pair to a listener. onCreateView inflates the layout, binds the views, reads the
 * starting hour, minute and title from the fragment arguments, then builds the wheels. Change
 * listeners keep the hour and minute fields in step with the wheels, and onConfirm hands those
 * fields to the listener. Confirming does not close the dialog, so the listener receives the
 * dialog itself; cancel and the back key dismiss it.
 */
package com.mm.android.devicemodule.devicemanager.views;


import com.mm.android.devicemodule.R;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

public class TimeSelectDialog2 extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    public static final String HOUR_KEY = "time_dialog_hour";
    public static final String MINUTE_KEY = "time_dialog_minute";
    public static final String TITLE_KEY = "time_dialog_title";
    public AbstractWheel hourWheel;
    public AbstractWheel minuteWheel;
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * Zero-pads each wheel label to two digits, so hour 5 shows as "05" and minute 30 as "30".
     */
    private final String timeFormat = "%02d";
    private OnTimeSelectListener listener;
    /**
     * These start at 0 and are replaced by the argument values in loadArguments. After that they
     * track the wheels and are what onConfirm reports.
     */
    private int hour = 0;
    private int minute = 0;
    private TextView titleView;

    private void loadArguments() {
        Bundle args = getArguments();
        // Missing keys fall back to 0, and a missing title to an empty string. titleView must
        // already be bound, which onCreateView ensures by calling bindViews first.
        hour = args.getInt(HOUR_KEY, 0);
        minute = args.getInt(MINUTE_KEY, 0);
        titleView.setText(args.getString(TITLE_KEY, ""));
    }

    private void setupWheels() {
        // Both adapters start at 0, so a wheel's item index equals its value: index 7 on the hour
        // wheel is hour 7, shown as "07".
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23, timeFormat);
        hourAdapter.setTextSize(20);
        hourAdapter.setItemResource(R.layout.dialog_time_select_hour_item);
        hourAdapter.setItemTextResource(R.id.text);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 59, timeFormat);
        minuteAdapter.setTextSize(20);
        minuteAdapter.setItemResource(R.layout.dialog_time_select_minute_item);
        minuteAdapter.setItemTextResource(R.id.text);

        hourWheel.setViewAdapter(hourAdapter);
        // Cyclic wheels wrap around, so scrolling past 23 returns to 00, and the minute wheel
        // likewise wraps past 59.
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The new item index is stored directly as the hour, which is valid only because
                // the adapter range begins at 0.
                hour = newValue;
            }
        });
        // Positions the wheel at the hour read from the arguments, so hour must be loaded before
        // this runs.
        hourWheel.setCurrentItem(hour);

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                minute = newValue;
            }
        });
        minuteWheel.setCurrentItem(minute);
    }

    private void bindViews(View view) {
        confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
        cancelButton = (TextView) view.findViewById(R.id.cancal_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(v);
            }
        });
        hourWheel = (AbstractWheel) view.findViewById(R.id.begin_hour_wheel);
        minuteWheel = (AbstractWheel) view.findViewById(R.id.begin_minute_wheel);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
    }

    /**
     * Does not dismiss the dialog; the listener gets this dialog so it can close it after handling
     * the time. With no listener set, confirming does nothing.
     */
    public void onConfirm(View view) {
        if (listener != null) {
            listener.onTimeSelected(hour, minute, this);
        }
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void onCancel(View view) {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Routes a click by view id to the same handlers that the buttons' own listeners call.
        if (view.getId() == R.id.confirm_btn) {
            onConfirm(view);
        }
        if (view.getId() == R.id.cancal_btn) {
            onCancel(view);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(int hour, int minute, BaseDialogFragment dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_time_select, container, false);
        bindViews(contentView);
        // Order matters here: the views must exist before the arguments set the title, and the
        // arguments must set hour and minute before the wheels are positioned.
        loadArguments();
        setupWheels();
        return contentView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back-key event closes the dialog, and auto-repeats while the key is held
        // are ignored. Returning false lets default key handling continue.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps outside the dialog leave it open.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));//设置dialog背景透明
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height and pinned to the bottom of the screen, so the picker sits
        // like a bottom sheet.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;// 设置显示位置
        getDialog().getWindow().setAttributes(params);// 设置生效
    }
}
