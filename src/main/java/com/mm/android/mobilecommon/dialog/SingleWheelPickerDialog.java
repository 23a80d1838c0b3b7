/*
 * Shows a dialog anchored to the bottom of the screen with one wheel picker. The picker is filled
 * from a string list, a title and a unit label passed through newInstance arguments. onCreate sets
 * the style, onCreateView inflates the layout and wires the buttons and wheel through initViews,
 * and onViewCreated sizes the window. setConfirmListener must be called before the view is
 * created, because initViews reads the listener only once, when it wires the buttons. In the
 * confirm handler, the caller reads the chosen row with getSelectedPosition.
 */
package com.mm.android.mobilecommon.dialog;


import com.mm.android.mobilecommon.R;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.WheelPicker;

import java.util.ArrayList;

public class SingleWheelPickerDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener{

    private WheelPicker<String> wheelPicker;

    private static final String KEY_TITLE = "SINGLE_WHEEL_PICKER_DIALOG_TITLE";
    private static final String KEY_UNIT_OF_VALUE = "SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE";
    private static final String KEY_SELECT_DATA = "SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA";
    private static final String KEY_SELECTED_INDEX = "SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX";

    private View.OnClickListener confirmListener;

    /**
     * Packs every input into the arguments Bundle, which initViews reads back later; no field is
     * set here. The list fills the wheel, and selectedIndex is the row shown first.
     */
    public static SingleWheelPickerDialog newInstance(String title,String unitOfValue,ArrayList<String> data,int selectedIndex){
        SingleWheelPickerDialog dialog = new SingleWheelPickerDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE,title);
        args.putStringArrayList(KEY_SELECT_DATA,data);
        args.putInt(KEY_SELECTED_INDEX,selectedIndex);
        args.putString(KEY_UNIT_OF_VALUE,unitOfValue);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.mobile_common_single_wheel_picker_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back-key event dismisses the dialog; repeats from a held key are ignored.
        // Returning false leaves the event unconsumed, so other handling of the key still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A touch outside the dialog closes it.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if(window != null){
            // Clears the window background. MATCH_PARENT width and BOTTOM gravity then turn the
            // dialog into a full-width sheet on the bottom edge, only as tall as its content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }

    private void initViews(View view){
        TextView tv_title = (TextView) view.findViewById(R.id.center_title);
        wheelPicker = (WheelPicker<String>) view.findViewById(R.id.wheel_vertical_view);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The field is read here, while the view is being created. A listener set after this point
        // is never attached, and a null one leaves the button with no click handler.
        view.findViewById(R.id.confirm_btn).setOnClickListener(this.confirmListener);
        Bundle bundle = getArguments();
        if(bundle != null) {
            ArrayList<String> selectData = bundle.getStringArrayList(KEY_SELECT_DATA);
            // If an argument is missing, the row falls back to 0, the unit to an empty string and,
            // below, the title to an empty string.
            int selectedIndex = bundle.getInt(KEY_SELECTED_INDEX,0);
            String unitOfValue = bundle.getString(KEY_UNIT_OF_VALUE,"");
            // If the list is null or empty, nothing below runs: the title keeps its layout text
            // and the wheel is left unconfigured.
            if (selectData != null && !selectData.isEmpty()) {


                tv_title.setText(bundle.getString(KEY_TITLE,""));
                wheelPicker.setIndicatorText(unitOfValue);
                wheelPicker.setCyclic(false);
                wheelPicker.setDataList(selectData);
                // The data goes in before the position, so the index refers to the rows just
                // loaded.
                wheelPicker.setCurrentPosition(selectedIndex,false);
            }
        }
    }

    /**
     * Returns the wheel's current row, an index into the list passed to newInstance. wheelPicker
     * is assigned only in initViews, so this needs the view to have been created.
     */
    public int getSelectedPosition() {
        return wheelPicker.getCurrentPosition();
    }

    public void setConfirmListener(View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;
    }
}
