/*
 * Shows a bottom dialog for choosing a duration with an hour wheel and a half-hour minute wheel,
 * and reports the choice in seconds through getSelectedSeconds. onCreateView inflates the layout,
 * and bindViews wires the buttons, sets the defaults and builds the wheels. Each wheel change
 * rewrites the hour or minute string and checks the duration again, which enables confirm or greys
 * it out. Callers must set the confirm and dismiss listeners before the view is created, because
 * bindViews and onViewCreated are the only places that read them.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Locale;

public class TimeSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * The hour and minute selections are kept as zero-padded text and parsed back into numbers in
     * getSelectedSeconds.
     */
    private String hour;
    private String minute;
    /**
     * Pads to two digits, so 5 becomes "05".
     */
    private final String timeFormat = "%02d";
    private AbstractWheel hourWheel;
    private AbstractWheel minuteWheel;
    private DialogInterface.OnDismissListener dismissListener;
    private View.OnClickListener confirmListener;
    private long selectedSeconds = -1;
    private TextView confirmButton;

    /**
     * Confirm gets only the caller's listener, so it does not close the dialog by itself here, and
     * it gets no listener if none was set. Cancel goes to onClick, which dismisses.
     */
    private void bindViews(View view) {
        minuteWheel = (AbstractWheel) view.findViewById(R.id.minute_wheel);
        hourWheel = (AbstractWheel) view.findViewById(R.id.hour_wheel);
        confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancal_btn);
        cancelButton.setOnClickListener(this);
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }
        setDefaultTime();
    }


    /**
     * The default of 0 hours 30 minutes is 1800 seconds, which is valid, so confirm starts
     * enabled. The strings must be set before setupWheels, which reads hour to place the wheel.
     */
    private void setDefaultTime() {
        int hourValue = 0;
        int minuteValue = 30;
        hour = String.format(Locale.US, timeFormat, hourValue);
        minute = String.format(Locale.US, timeFormat, minuteValue);
        setupWheels();
    }

    /**
     * App type 1 caps the duration at 6 hours; every other type caps it at 24.
     */
    private int getHourLimit() {
        return ProviderFactory.getAppProvider().getAppType() == 1 ? 6 : 24;
    }

    private void setupWheels() {
        // If the limit hour itself is chosen, a minute of 30 pushes the total past the limit and
        // getSelectedSeconds returns -2, which greys out confirm.
        hourWheel.setViewAdapter(new NumericWheelAdapter(ProviderFactory.getAppProvider().getAppContext(), 0, getHourLimit(), timeFormat));
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // newValue is the item index, which equals the hour because the adapter starts at
                // 0.
                hour = String.format(Locale.US, timeFormat, newValue);
                long second = getSelectedSeconds();
                if (confirmButton != null) {
                    // Both -1 and -2 disable confirm and dim it to 30% opacity; any positive count
                    // enables it again at full opacity.
                    ViewUtils.setEnabled(second != -1 && second != -2, confirmButton);
                    confirmButton.setAlpha((second != -1 && second != -2) ? 1.0f : 0.3f);
                }
            }
        });
        // Places the wheel at the default hour. This runs before the user makes any change, so the
        // default is shown without going through the listener's check.
        hourWheel.setCurrentItem(Integer.valueOf(hour));

        // Only whole and half hours can be chosen.
        String[] minutes = {"00", "30"};
        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<>(ProviderFactory.getAppProvider().getAppContext(), minutes);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(false);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                //noinspection unchecked
                ArrayWheelAdapter<String> adapter = (ArrayWheelAdapter<String>) wheel.getViewAdapter();
                // Unlike the hour wheel, this listener maps the index back through the adapter
                // text, so index 1 gives "30".
                minute = (String) adapter.getItemText(newValue);
                long second = getSelectedSeconds();
                if (confirmButton != null) {
                    ViewUtils.setEnabled(second != -1 && second != -2, confirmButton);
                    confirmButton.setAlpha((second != -1 && second != -2) ? 1.0f : 0.3f);
                }
            }
        });
        // Index 1 is "30", which matches the default minute string.
        minuteWheel.setCurrentItem(1);
    }

    /**
     * Returns the selected duration in seconds, -1 if it is zero or less,
     * or -2 if it exceeds the hour limit.
     */
    public long getSelectedSeconds() {
        // Example: hour "01" and minute "30" give 3600 + 1800 = 5400. With a 6-hour limit, 6:30
        // gives 23400, which is above 21600, so -2 is returned. 0:00 gives 0, so -1 is returned.
        long second = Long.valueOf(hour) * 60 * 60 + Long.valueOf(minute) * 60;
        if (second <= 0) {
            return -1;
        } else if (second > getHourLimit() * 60 * 60) {
            return -2;
        } else {
            return second;
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Falls back to the application context while the fragment is not attached to a host.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            context = ProviderFactory.getAppProvider().getAppContext();
        }
        return context;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; only the fullscreen theme is applied here.
        setStyle(0, R.style.mobile_common_Dialog_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_live_pop_date_edit_no_day_layout,
                null);
        bindViews(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
        // Dismisses on the first back press only and ignores auto-repeats.
        // dismissAllowingStateLoss also works after the state has been saved. Returning false lets
        // the event keep propagating.
        if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches outside do not cancel the dialog; it closes through the cancel button, the back
        // key or code.
        getDialog().setCanceledOnTouchOutside(false);
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dismissListener);
        }

        // Pins the window to the bottom of the screen at full width and content height.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }
}
