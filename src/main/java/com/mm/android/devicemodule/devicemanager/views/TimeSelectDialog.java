/*
 * Builds a period picker in code, with no layout file: a title from the arguments, four wheels for
 * begin hour, begin minute, end hour and end minute, and an OK button. The wheels are created in
 * onCreateView and kept in fields, which the button reads when tapped. Missing arguments default
 * to 0, so an empty bundle opens at 00:00 to 00:00. An end earlier than the begin is passed on
 * unchanged.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks a period: begin hour and minute, end hour and minute (arguments BEGIN_HOUR, BEGIN_MINUTE,
 * END_HOUR, END_MINUTE, title commonSelectDialogTitle). Confirm hands the times to the listener,
 * which closes the dialog once it accepts them.
 */
public class TimeSelectDialog extends BaseDialogFragment {

    /**
     * Receives the four wheel values and this dialog; closing the dialog is left to the
     * implementer.
     */
    public interface PeriodListListener {
        void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute, BaseDialogFragment dialogFragment);
    }

    private PeriodListListener periodListListener;
    private NumberPicker beginHour;
    private NumberPicker beginMinute;
    private NumberPicker endHour;
    private NumberPicker endMinute;

    public void setPeriodListListener(PeriodListListener listener) {
        this.periodListListener = listener;
    }

    /**
     * Adds a wheel from 0 to max to the row, for example max 59 for minutes. The range is set
     * before the value so that setValue checks the value against the final range.
     */
    private NumberPicker picker(LinearLayout row, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker);
        return picker;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is null when none were set; an empty Bundle then makes every lookup fall
        // back to its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(args.getString("commonSelectDialogTitle", ""));
        root.addView(title);
        LinearLayout row = new LinearLayout(getActivity());
        beginHour = picker(row, 23, args.getInt("BEGIN_HOUR", 0));
        beginMinute = picker(row, 59, args.getInt("BEGIN_MINUTE", 0));
        endHour = picker(row, 23, args.getInt("END_HOUR", 0));
        endMinute = picker(row, 59, args.getInt("END_MINUTE", 0));
        root.addView(row);
        Button confirm = new Button(getActivity());
        confirm.setId(android.R.id.button1);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the picked times go nowhere, so the tap only closes the
                // dialog.
                if (periodListListener != null) {
                    periodListListener.onTimeSelected(beginHour.getValue(), beginMinute.getValue(),
                            endHour.getValue(), endMinute.getValue(), TimeSelectDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(confirm);
        return root;
    }
}
