/*
 * A bottom-anchored, full-width dialog holding a MonthPickerView and a close button. When the view
 * is built, it inflates the layout, binds the picker's adapter, then presets months from the
 * serialised list under "KEY_REPORT_MONTH" in its arguments. The close button hands the picker to
 * the confirm listener and then dismisses the dialog. A first press of the back key dismisses it
 * without consuming the key.
 */
package com.mm.android.mobilecommon.widget.calendar.month;


import com.mm.android.mobilecommon.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 描述：选择多月份
 */

public class MonthSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    public ImageView closeButton;
    public MonthPickerView monthPicker;
    private OnMonthConfirmListener confirmListener;

    /**
     * refreshAdapter must come first, because setSelectedMonthList goes through the adapter it
     * creates; missing arguments or a missing key leave the selection empty.
     */
    private void restoreSelection() {
        monthPicker.refreshAdapter();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("KEY_REPORT_MONTH")) {
                ArrayList<SelectedMonth> selectedMonthList = (ArrayList<SelectedMonth>) args.getSerializable("KEY_REPORT_MONTH");
                monthPicker.setSelectedMonthList(selectedMonthList);
            }
        }
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection(view);
            }
        });

        monthPicker = (MonthPickerView) view.findViewById(R.id.daypicker);
    }

    /**
     * With no listener set, the close button does nothing and the dialog stays open.
     */
    public void confirmSelection(View v) {
        if (confirmListener != null) {
            confirmListener.onMonthsConfirmed(monthPicker);
            dismiss();
        }
    }

    public void setConfirmListener(OnMonthConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_month_select,
                container, false);
        initViews(v);
        restoreSelection();
        return v;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of zero means only the first press of a held back key dismisses;
        // returning false leaves the key for other handlers.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            dismissAllowingStateLoss();
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);

        // Stretches the window across the screen and pins it to the bottom at its content's
        // height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(attrs);
        }
    }


    public interface OnMonthConfirmListener {
        void onMonthsConfirmed(MonthPickerView monthPickerView);
    }
}
