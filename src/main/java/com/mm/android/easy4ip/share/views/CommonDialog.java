package com.mm.android.easy4ip.share.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The shell's tip dialog (fingerprint and account tips). Its arguments carry the icon
 * ("commonIcon", 0 for none), title, tip text and the two button labels; an empty label leaves
 * that button out. Either button closes the dialog.
 */
public class CommonDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("commonTitle"))
                .setMessage(args.getString("commonTips"));
        int icon = args.getInt("commonIcon", 0);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        String left = args.getString("commonLeftBtnText");
        if (!TextUtils.isEmpty(left)) {
            builder.setNegativeButton(left, null);
        }
        String right = args.getString("commonRightBtnText");
        if (!TextUtils.isEmpty(right)) {
            builder.setPositiveButton(right, null);
        }
        return builder.create();
    }
}
