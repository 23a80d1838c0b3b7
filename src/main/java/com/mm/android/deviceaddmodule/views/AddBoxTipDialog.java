/*
 * Shows a tip dialog built from the box_add_tip layout, whose checkbox mirrors the
 * "show_add_box_tip" preference. Tapping close writes the checkbox state back to the preferences
 * and dismisses the dialog. onDismiss then forwards to the optional listener given to
 * setDismissListener.
 */
package com.mm.android.deviceaddmodule.views;


import com.mm.android.deviceaddmodule.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.PreferenceStore;

public class AddBoxTipDialog extends BaseDialogFragment {

    private PreferenceStore preferences=null;
    private CheckBox notShowCheckBox=null;
    private TextView closeView=null;
    private DialogInterface.OnDismissListener dismissListener;

    private void bindViews(View view){
        preferences=PreferenceStore.getInstance(getActivity());
        notShowCheckBox=(CheckBox)view.findViewById(R.id.not_show);
        closeView=(TextView)view.findViewById(R.id.close);

        // A missing key reads as false, so the box starts unchecked the first time.
        notShowCheckBox.setChecked(preferences.getBooleanOrFalse("show_add_box_tip"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is stored as is, true when checked and false otherwise,
                // overwriting any earlier value.
                if (notShowCheckBox.isChecked()){
                    preferences.putBoolean("show_add_box_tip",true);
                }else {
                    preferences.putBoolean("show_add_box_tip",false);
                }
                dismiss();
            }
        });
    }

    /**
     * Must be set before the dialog is dismissed to be notified; null turns notification off.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener){
        this.dismissListener=dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.checks_dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because Dialog.setContentView attaches it.
        View view = inflater.inflate(R.layout.box_add_tip, null, false);
        bindViews(view);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal handling runs first, then the listener gets the same
        // dialog.
        super.onDismiss(dialog);
        if (dismissListener != null){
            dismissListener.onDismiss(dialog);
        }
    }
}
