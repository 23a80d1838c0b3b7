/*
 * Bottom-anchored dialog with a cyclic wheel for choosing how long a key stays valid: 1 to 90
 * days, or permanent. onCreateView fills the 91 wheel labels before binding views and building the
 * adapter, since setupWheel and the adapter both read them. The wheel's change listener tracks
 * selectedIndex. On confirm, the label at that index is turned back into a day count (or -1 for
 * permanent) and handed to the listener. The starting position comes from the "VALIDE_TIME"
 * argument.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;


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
 * Description: 时效选择框
 */
public class ValidTimeDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener{

    /**
     * Must be set through setListener before confirm; otherwise confirm neither reports nor
     * dismisses.
     */
    private OnTimeSelectedListener listener;

    public AbstractWheel wheel;

    public TextView confirmButton;

    public TextView cancelButton;

    private final String valueFormat = "%02d";

    private String[] values;

    /**
     * Index into values of the wheel item last reported by the change listener; starts at 0, the
     * label "1".
     */
    private int selectedIndex = 0;

    interface OnTimeSelectedListener{
        /** 时间被选中
         * @param time value = 1.....90,表示天 ,value = -1,表示永久
         * @param fragment 返回的Fragment
         * */
        void onTimeSelected(int time, BaseDialogFragment fragment);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Slots 0 to 89 hold "1" to "90" (index plus one), and slot 90 is overwritten with the
     * permanent label, giving 91 entries.
     */
    private void fillValues(){
        values = new String[91];
        for(int i = 0; i< values.length;i++){
            values[i] = String.valueOf(i+1);
            if (i == values.length - 1){
                values[i] = getResources().getString(R.string.device_manager_key_valid_time_permanent);
            }
        }
    }

    /**
     * Returns -1 for the permanent label. For other labels it returns position plus one, which
     * equals the day count because values[i] is i+1, e.g. "30" at position 29 gives 30. It returns
     * 0 if nothing matches.
     */
    private int findValueIndex(String valueIndex){
        if (!TextUtils.equals(valueIndex, getResources().getString(R.string.device_manager_key_valid_time_permanent))){
            for(int i = 0; i< values.length;i++){
                if (TextUtils.equals(values[i], valueIndex)){
                    return i + 1;
                }
            }
        } else {
            return -1;
        }
        return 0;
    }

    private void bindViews(View rootView){
        confirmButton = (TextView) rootView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm(view);
            }
        });
        cancelButton = (TextView) rootView.findViewById(R.id.cancal_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel(view);
            }
        });
        wheel = (AbstractWheel) rootView.findViewById(R.id.secornd_wheel);
        TextView title = (TextView) rootView.findViewById(R.id.title_name);
        title.setText(R.string.device_manager_key_valid_time);
    }

    private void setupWheel() {

        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), values ) {
            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                View itemView = super.getItem(index, cachedView, parent);
                if (null == itemView) {
                    return null;
                }
                try {
                    View buttonView = itemView.findViewById(R.id.day);

                    // The permanent entry hides the day unit view. Visibility is set in both
                    // branches because item views can be reused. The catch covers a layout without
                    // that view.
                    if (index == values.length - 1){
                        buttonView.setVisibility(View.GONE);
                    } else {
                        buttonView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return itemView;
            }
        };
        arrayWheelAdapter.setItemResource(R.layout.item_valid_time_list);
        arrayWheelAdapter.setItemTextResource(R.id.text);
        wheel.setViewAdapter(arrayWheelAdapter);

        // Cyclic, so scrolling past permanent wraps back to 1.
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Set up listener
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue,
                                    int newValue) {
                selectedIndex = newValue;
            }
        });
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing values default to 91, which maps to index 90, the permanent entry. A value
            // of -1 also maps to index 90, and d days maps to index d-1, e.g. 30 gives 29. With no
            // arguments at all, the wheel keeps its initial item.
            int index = bundle.getInt("VALIDE_TIME", 91);
            index = index == -1 ? values.length -1 : index - 1;
            wheel.setCurrentItem(index);
        }
    }

    public void onConfirm(View view) {
        if (null != listener){
            // Converts the selected label back to days, e.g. selectedIndex 6 gives "7" and then 7,
            // and the permanent entry gives -1.
            listener.onTimeSelected(findValueIndex(values[selectedIndex]), this);
            dismiss();
        }
    }

    public void onCancel(View view) {
        dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_valid_time_select, container, false);
        fillValues();
        bindViews(rootView);
        setupWheel();
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Dismisses once per back press, ignoring key repeats, and returns false, so the event is
        // not reported as consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches outside do not close the dialog. The window is sized to full width and content
        // height and pinned to the bottom edge.
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }
}
