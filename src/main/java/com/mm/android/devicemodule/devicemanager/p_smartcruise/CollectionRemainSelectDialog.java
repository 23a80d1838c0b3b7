/*
 * Presents a bottom-anchored, full-width dialog with a cyclic wheel of thirteen fixed stay times
 * in seconds, from 10 to 300, and reports the chosen one as an int to an OnTimeSelectListener.
 * onCreateView inflates the layout, binds the buttons and the wheel, then configures the wheel and
 * preselects the STAY_TIME argument. The wheel's change callback keeps selectedIndex current, and
 * confirm parses the option at that index. Confirm does not close the dialog itself, so the
 * listener has to dismiss it, while cancel dismisses it directly.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;


import com.mm.android.devicemodule.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * Bottom dialog for choosing the stay time (in seconds) of a collection cruise.
 */
public class CollectionRemainSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private final String timeFormat = "%02d";
    /**
     * These entries are the wheel labels and, through Integer.parseInt on confirm, the returned
     * values, so every entry must be a plain decimal number or confirming it throws
     * NumberFormatException.
     */
    private String[] timeOptions = {"10", "15", "30", "45", "60", "90", "120", "150", "180", "210", "240", "270", "300"};
    public TextView confirmButton;
    public TextView cancelButton;
    public AbstractWheel secondWheel;
    private OnTimeSelectListener listener;
    /**
     * Index into timeOptions of the wheel's current item, changed only by the wheel's change
     * listener; it starts at 0, the 10-second entry.
     */
    private int selectedIndex = 0;

    /**
     * Linear search for an exact string match that returns the first matching index, or 0 when
     * nothing matches, so an unlisted value falls back to the 10-second entry; for example 45 maps
     * to index 3, while 20 maps to index 0.
     */
    private int findIndex(String value) {
        int index = 0;
        for (int i = 0; i < timeOptions.length; i += 1) {
            if (TextUtils.equals(timeOptions[i], value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void setupWheel() {
        secondWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), timeOptions));
        secondWheel.setCyclic(true);
        secondWheel.setInterpolator(new AnticipateOvershootInterpolator());
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing STAY_TIME key reads as 10, and the int is turned into text because the
            // options are compared as strings.
            int stayTime = arguments.getInt("STAY_TIME", 10);
            secondWheel.setCurrentItem(findIndex(String.valueOf(stayTime)));
        }
    }

    private void initViews(View view) {
        confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onConfirmClick(view);
            }
        });
        cancelButton = (TextView) view.findViewById(R.id.cancal_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCancelClick(view);
            }
        });
        secondWheel = (AbstractWheel) view.findViewById(R.id.secornd_wheel);
    }

    public void onConfirmClick(View view) {
        if (null != listener) {
            // Sends the seconds at the current index, so index 6 sends 120; with no listener set,
            // confirm does nothing.
            listener.onTimeSelected(Integer.parseInt(timeOptions[selectedIndex]));
        }
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collection_remain_time, container, false);
        // initViews must run first because setupWheel uses the secondWheel field that it assigns.
        initViews(view);
        setupWheel();
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the first back-key event and ignores auto-repeats; returning false leaves
        // the event unconsumed, so default handling still proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window attributes are set here, once the dialog exists, so it spans the screen width and
        // sits at the bottom, and touches outside it do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }


    /**
     * Receives the selected stay time in seconds; SmartCruiseActivity implements it and dismisses
     * the dialog when it gets the value.
     */
    interface OnTimeSelectListener {
        void onTimeSelected(int time);
    }
}
