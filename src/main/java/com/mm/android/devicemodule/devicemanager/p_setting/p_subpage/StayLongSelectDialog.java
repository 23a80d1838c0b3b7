/*
 * Shows a wheel of fixed stay times in seconds and preselects the one passed under "STAY_TIME".
 * The wheel's change callback keeps selectedIndex equal to the visible item. On confirm, the
 * option at that index goes to the listener as an int; cancel only dismisses.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * Bottom dialog for choosing how long (in seconds) someone must stay before the hover alarm goes
 * off; the current time comes under "STAY_TIME". Confirm reports the choice, the listener closes it.
 */
public class StayLongSelectDialog extends BaseDialogFragment {
    /**
     * Kept as strings so the wheel adapter can show them as they are; confirm parses the chosen
     * one with Integer.parseInt, so every entry must be a plain integer.
     */
    private String[] timeOptions = {"10", "15", "30", "45", "60", "90", "120", "150", "180", "210", "240", "270", "300"};
    private OnStayLongSelectListener listener;
    /**
     * Index into timeOptions; it stays 0 (ten seconds) when there are no arguments and the wheel
     * has not moved.
     */
    private int selectedIndex = 0;

    public void setOnStayLongSelectListener(OnStayLongSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom dialog theme before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collection_remain_time, container, false);
        ((TextView) view.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (null != listener) {
                    // The dialog stays open here; with no listener set, confirm does nothing.
                    listener.onStayLongSelected(Integer.parseInt(timeOptions[selectedIndex]));
                }
            }
        });
        ((TextView) view.findViewById(R.id.cancal_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        AbstractWheel secondWheel = (AbstractWheel) view.findViewById(R.id.secornd_wheel);
        secondWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), timeOptions));
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // newValue is the wheel position, which maps one to one onto timeOptions because
                // the adapter is built from the same array.
                selectedIndex = newValue;
            }
        });
        if (getArguments() != null) {
            // Matching is done as text. For example, a stored 45 becomes "45" and matches index 3,
            // and a missing key defaults to 10, which is index 0. A value such as 20 matches
            // nothing and leaves selectedIndex as it was.
            String stayTime = String.valueOf(getArguments().getInt("STAY_TIME", 10));
            for (int i = 0; i < timeOptions.length; i++) {
                if (TextUtils.equals(timeOptions[i], stayTime)) {
                    selectedIndex = i;
                }
            }
            // Moves the wheel to the matched option; this only happens when arguments were given.
            secondWheel.setCurrentItem(selectedIndex);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the dialog window to full width and content height, pinned to the bottom edge of
        // the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    public interface OnStayLongSelectListener {
        void onStayLongSelected(int time);
    }
}
