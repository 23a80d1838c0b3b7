/*
 * A dialog that builds four number wheels for month, day, hour and minute, fills them from a
 * "MM-dd HH:mm" text and shows itself as soon as it is constructed. Confirm formats the wheel
 * values back into the same pattern, passes them to the listener if one is set, then dismisses the
 * dialog.
 */
package com.mm.android.devicemodule.devicemanager.views;

import com.mm.android.devicemodule.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Picks a summer time bound by date, "MM-dd HH:mm" (e.g. "03-01 02:00"), starting from the given
 * text. It opens when created; confirm reports the picked text and closes it.
 */
public class DatePickerDialog extends Dialog {
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context, String time) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        // The day wheel always allows 1 to 31, so a date such as "02-31" can be picked.
        month = picker(context, wheels, 1, 12);
        day = picker(context, wheels, 1, 31);
        hour = picker(context, wheels, 0, 23);
        minute = picker(context, wheels, 0, 59);
        root.addView(wheels);
        Button confirm = new Button(context);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Locale.US keeps the digits and the zero padding fixed, so 3, 1, 2, 0 becomes
                    // "03-01 02:00".
                    listener.onSelected(String.format(Locale.US, "%02d-%02d %02d:%02d",
                            month.getValue(), day.getValue(), hour.getValue(), minute.getValue()));
                }
                dismiss();
            }
        });
        root.addView(confirm);
        setContentView(root);
        // "03-01 02:00" -> 3, 1, 2, 0; anything else keeps 01-01 00:00.
        try {
            // The text is split on a dash, a space or a colon. For a short text such as "03-01",
            // month 3 and day 1 are set, then the missing hour throws and is caught, so the hour
            // and minute wheels keep their minimums. A null text throws at once and changes
            // nothing.
            String[] parts = time.trim().split("[- :]");
            month.setValue(Integer.parseInt(parts[0]));
            day.setValue(Integer.parseInt(parts[1]));
            hour.setValue(Integer.parseInt(parts[2]));
            minute.setValue(Integer.parseInt(parts[3]));
        } catch (RuntimeException e) {
            // no usable start text
        }
        // Because the dialog shows itself here, the listener must be set right after construction;
        // a confirm before that only closes the dialog.
        show();
    }

    /**
     * Wheels appear in the order they are added, so the order of calls fixes their order on
     * screen.
     */
    static NumberPicker picker(Context context, LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        parent.addView(picker);
        return picker;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onSelected(String time);
    }
}
