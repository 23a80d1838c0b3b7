/*
 * Bottom-anchored dialog with a non-cyclic wheel showing the values of a TreeMap in ascending key
 * order. newInstance packs the title, map, start index and description into arguments, and
 * bindViews wires the buttons and then reads those arguments into the views. A wheel listener
 * keeps selectedIndex current, and the confirm listener, set before the view is created, can call
 * getSelectedIndex. The index is a position in the wheel, not a key of the map.
 */
package com.mm.android.mobilecommon.dialog;


import com.mm.android.mobilecommon.R;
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
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A dialog contains a roll list view
 */
@Deprecated
public class RollSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private TextView titleText, descriptionText;

    private String[] items;

    /**
     * A wheel position; it starts as the passed index and then follows every wheel change.
     */
    private int selectedIndex;

    private View.OnClickListener confirmListener;

    private AbstractWheel wheel;

    private TextView confirmButton;

    public static RollSelectDialog newInstance(String title, int curSelectedIndex, String description, TreeMap<Integer, String> sourceArray) {
        RollSelectDialog rollSelectDialog = new RollSelectDialog();
        Bundle args = new Bundle();
        args.putString("commonSelectDialogTitle", title);
        args.putSerializable("commonSourceInfo", sourceArray);
        // Stored as a boxed Integer, which readArguments reads back with getInt.
        args.putSerializable("commonCurrentSelectedIndex", curSelectedIndex);
        args.putString("commonSelectDialogDescription", description);
        rollSelectDialog.setArguments(args);

        return rollSelectDialog;
    }

    /**
     * bind UI controls
     */
    private void bindViews(View v) {
        titleText = (TextView) v.findViewById(R.id.center_title);
        wheel = (AbstractWheel) v.findViewById(R.id.wheel_vertical_view);
        descriptionText = (TextView) v.findViewById(R.id.description);
        confirmButton = (TextView) v.findViewById(R.id.confirm_btn);
        TextView cancelButton = (TextView) v.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener is captured here, so setConfirmListener must be called before the view is
        // created.
        confirmButton.setOnClickListener(confirmListener);
        // Must follow the view lookups, since it writes into titleText, descriptionText and the
        // wheel.
        readArguments();
    }

    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            TreeMap<Integer, String> sourceInfo = (TreeMap<Integer, String>) args.getSerializable("commonSourceInfo");
            selectedIndex = args.getInt("commonCurrentSelectedIndex", -1);
            String content = args.getString("commonSelectDialogDescription", "");

            // Missing or empty map, or no index, returns early, leaving the title, description and
            // wheel unset.
            if (sourceInfo == null || sourceInfo.size() == 0 || selectedIndex == -1) {
                // arguments are not reliable
                return;
            }

            String title = args.getString("commonSelectDialogTitle", "");
            // TreeMap keys iterate in ascending order; for example {3:"C", 1:"A"} gives items
            // ["A","C"], so wheel index 1 means "C".
            List<Integer> sourceList = new ArrayList<>(sourceInfo.keySet());
            items = new String[sourceList.size()];
            for (int i = 0; i < sourceList.size(); i++) {
                Integer key = sourceList.get(i);
                // A null value leaves that slot of items null.
                if (sourceInfo.get(key) != null) {
                    items[i] = sourceInfo.get(key);
                }
            }

            titleText.setText(title);
            descriptionText.setText(content);
            setupWheel();
        }
    }


    private void setupWheel() {
        AbstractWheel dateWheel = wheel;
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(getActivity(), items);
        dateWheel.setViewAdapter(adapter);
        dateWheel.setCyclic(false);
        dateWheel.setInterpolator(new AnticipateOvershootInterpolator());

        dateWheel.addOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Keeps selectedIndex in step so getSelectedIndex reflects the user's current
                // choice.
                selectedIndex = newValue;
            }
        });

        // The starting index is a position in items, taken from the argument as given.
        dateWheel.setCurrentItem(selectedIndex);
    }

    /**
     * get index from roll list view
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mobile_common_roll_select_dialog, null);
        bindViews(v);
        return v;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // dismiss on back pressed
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press counts, since repeats are skipped; returning false leaves
            // the event unconsumed.
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets a tap outside the bottom panel cancel the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background plus full width and bottom gravity make the layout
            // sit flush at the screen bottom.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(attributes);
        }
    }
}
