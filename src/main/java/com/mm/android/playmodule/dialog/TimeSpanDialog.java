/*
 * Bottom-anchored dialog for picking a duration from an hour wheel and a half-hour minute wheel,
 * reported in seconds by getDurationSeconds. bindViews runs from onCreateView, wiring the buttons
 * and seeding 0 hours 30 minutes. Each wheel change recomputes the duration and enables the
 * confirm button only for a positive span within the hour limit. The confirm and dismiss listeners
 * must be set before the view is created, since they are read in onCreateView and onViewCreated;
 * the cancel button only dismisses.
 */
package com.mm.android.playmodule.dialog;


import com.mm.android.playmodule.R;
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
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import java.util.Locale;

public class TimeSpanDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private AbstractWheel minuteWheel, hourWheel;
    /**
     * Current wheel selections as two-digit strings, parsed back to numbers by getDurationSeconds.
     */
    private String minuteText, hourText;
    private View.OnClickListener confirmListener;
    private DialogInterface.OnDismissListener dismissListener;
    private TextView confirmButton;

    private final String timeFormat = "%02d";
    private long selectedSeconds = -1;

    /**
     * The confirm click listener is attached only if it was set beforehand; a later
     * setConfirmListener call does not reach the button.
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
        initDefaults();
    }

    private void initDefaults() {
        // Default selection is 00:30, which is 1800 seconds.
        hourText = String.format(Locale.US, timeFormat, 0);
        minuteText = String.format(Locale.US, timeFormat, 30);
        setupWheels();
    }

    private int getMaxHours() {
        int limit = 24;
        int devType = ProviderFactory.getAppProvider().getAppType();
        // app type 1 is limited to 6 hours
        if (devType == 1) {
            limit = 6;
        }

        return limit;
    }

    private void setupWheels() {
        // The hour wheel covers 0 to the limit inclusive, so 25 values for 24 or 7 for 6, and
        // wraps around.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(ProviderFactory.getAppProvider().getAppContext(), 0, getMaxHours(), timeFormat);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                hourText = String.format(Locale.US, timeFormat, newValue);
                long duration = getDurationSeconds();
                if (confirmButton != null) {
                    // Disabled and faded to 30% opacity when the span is zero or beyond the limit.
                    ViewUtils.setEnabled(duration != -1 && duration != -2, confirmButton);
                    confirmButton.setAlpha((duration == -1 || duration == -2) ? 0.3f : 1f);
                }
            }
        });

        // Parses "00" back to index 0, which is the adapter's first value.
        hourWheel.setCurrentItem(Integer.valueOf(hourText));

        // Minutes take only 00 or 30; index 1 selects 30 to match the default minuteText.
        String[] values = {"00", "30"};
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(
                ProviderFactory.getAppProvider().getAppContext(), values);
        minuteWheel.setViewAdapter(dayAdapter);
        minuteWheel.setCyclic(false);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Reads the text of the chosen entry, so index 0 gives "00" and 1 gives "30".
                minuteText = (String) ((ArrayWheelAdapter<String>) wheel.getViewAdapter()).getItemText(newValue);
                long duration = getDurationSeconds();
                if (confirmButton != null) {
                    ViewUtils.setEnabled(duration != -1 && duration != -2, confirmButton);
                    confirmButton.setAlpha((duration == -1 || duration == -2) ? 0.3f : 1f);
                }
            }
        });

        minuteWheel.setCurrentItem(1);
    }

    /**
     * @return 返回时间跨度，单位s
     * -1 时间跨度小于等于0
     * -2，录像超过6h/24h
     */
    public long getDurationSeconds() {
        // For example 2 hours and "30" give 7200 + 1800 = 9000. With a 6-hour limit, 6 and 30 give
        // 23400, above 21600, so -2; 0 and 00 give -1. With 24, the top choice 24h30 also gives
        // -2.
        long hour = Long.valueOf(hourText);
        long minute = Long.valueOf(minuteText);
        long seconds = hour * 60 * 60 + minute * 60;
        if (seconds <= 0) {
            seconds = -1;
        } else if (seconds > getMaxHours() * 60 * 60) {
            seconds = -2;
        }
        return seconds;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        return context == null ? ProviderFactory.getAppProvider().getAppContext() : context;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style; onViewCreated then sets the window to full width, content height and
        // bottom gravity.
        setStyle(STYLE_NORMAL, R.style.mobile_common_Dialog_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_pop_date_edit_no_day_layout, null);
        bindViews(view);

        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Dismisses on the first back press and ignores repeats; returning false leaves the event
        // to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Outside taps do not close the dialog, and the dismiss listener is handed straight to the
        // Dialog.
        getDialog().setCanceledOnTouchOutside(false);
        if (null != dismissListener) {
            getDialog().setOnDismissListener(dismissListener);
        }

        if (null != getDialog().getWindow()) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }
}
