/*
 * Builds a four-wheel dialog (month, week of month, weekday, hour) whose labels are fixed US
 * English names, so the text it writes can be read back by the same parsing. The constructor lays
 * out the wheels, seeds them from the given text and then shows the dialog. A listener set after
 * construction is still in place before any tap, because it is read only at click time. Confirm
 * formats the four wheel positions into one string, with minutes always 00.
 */
package com.mm.android.devicemodule.devicemanager.views;

import com.mm.android.devicemodule.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Picks a summer time bound by week, "Mar 2nd Sun 02:00" (month, week of the month, weekday, hour),
 * starting from the given text. It opens when created; confirm reports the picked text and closes it.
 */
public class WeekPickerDialog extends Dialog {
    private static final String[] ORDINALS = {"1st", "2nd", "3rd", "4th", "5th"};
    /**
     * getShortMonths returns 13 entries, the last one empty; copying 12 keeps Jan to Dec, matching
     * the month wheel's values 0 to 11.
     */
    private final String[] months = Arrays.copyOf(DateFormatSymbols.getInstance(Locale.US).getShortMonths(), 12);
    /**
     * getShortWeekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7) with an empty slot 0, so
     * the range 1 to 8 gives Sun to Sat for wheel values 0 to 6.
     */
    private final String[] weekdays = Arrays.copyOfRange(DateFormatSymbols.getInstance(Locale.US).getShortWeekdays(), 1, 8);
    private final NumberPicker month;
    private final NumberPicker week;
    private final NumberPicker weekday;
    private final NumberPicker hour;
    private OnWeekSelectedListener listener;

    public WeekPickerDialog(Context context, String time) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        month = named(DatePickerDialog.picker(context, wheels, 0, 11), months);
        week = named(DatePickerDialog.picker(context, wheels, 0, 4), ORDINALS);
        weekday = named(DatePickerDialog.picker(context, wheels, 0, 6), weekdays);
        hour = DatePickerDialog.picker(context, wheels, 0, 23);
        root.addView(wheels);
        Button confirm = new Button(context);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Wheel values index the label arrays: month 2, week 1, weekday 0 and hour 2
                    // give "Mar 2nd Sun 02:00".
                    listener.onSelected(String.format(Locale.US, "%s %s %s %02d:00", months[month.getValue()],
                            ORDINALS[week.getValue()], weekdays[weekday.getValue()], hour.getValue()));
                }
                dismiss();
            }
        });
        root.addView(confirm);
        setContentView(root);
        // "Mar 2nd Sun 02:00" -> Mar, 2nd, Sun, 2; anything else keeps Jan 1st Sun 00:00.
        String[] parts = time == null ? new String[0] : time.trim().split("\\s+");
        if (parts.length >= 4) {
            // indexOf returns -1 for an unknown name, which Math.max turns into the first entry.
            month.setValue(Math.max(0, Arrays.asList(months).indexOf(parts[0])));
            week.setValue(Math.max(0, Arrays.asList(ORDINALS).indexOf(parts[1])));
            weekday.setValue(Math.max(0, Arrays.asList(weekdays).indexOf(parts[2])));
            try {
                // Only the part before the first colon is read, so "02:30" gives hour 2 and the
                // minutes are dropped.
                hour.setValue(Integer.parseInt(parts[3].split(":")[0]));
            } catch (RuntimeException e) {
                // keeps 00
            }
        }
        show();
    }

    private static NumberPicker named(NumberPicker picker, String[] names) {
        picker.setDisplayedValues(names);
        return picker;
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnWeekSelectedListener {
        void onSelected(String time);
    }
}
