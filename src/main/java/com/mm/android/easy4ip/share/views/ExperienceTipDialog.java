/*
 * Builds a tip dialog from arguments packed by newInstance. onCreateDialog reads the title and
 * image resource back out of the bundle, stacks the image above the text in a vertical layout, and
 * wraps that layout in an AlertDialog pinned to the top of the window. The offset from the top and
 * the tap handler are held in plain fields. Both are read only when the dialog is created, so set
 * them before showing it. A tap anywhere on the content runs the listener, or dismisses the dialog
 * when no listener is set.
 */
package com.mm.android.easy4ip.share.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-time tip pointing at a feature (the user-experience plan in Settings): a picture and a
 * title, placed topMargin pixels from the top; tapping it runs the confirm listener.
 */
public class ExperienceTipDialog extends DialogFragment {
    private int topMargin;
    private View.OnClickListener confirmListener;

    /**
     * The values go into the argument Bundle under "title", "image" and "flag". An imageRes of 0
     * means no picture is shown.
     */
    public static ExperienceTipDialog newInstance(String title, int imageRes, String flag) {
        ExperienceTipDialog dialog = new ExperienceTipDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("image", imageRes);
        args.putString("flag", flag);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, an empty Bundle is used. Its getInt returns 0, so no image is set,
        // and its getString returns null for the title.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getActivity());
        // 0 is the missing-resource value, so setImageResource is skipped and the ImageView stays
        // empty.
        if (args.getInt("image") != 0) {
            image.setImageResource(args.getInt("image"));
        }
        TextView title = new TextView(getActivity());
        title.setText(args.getString("title"));
        content.addView(image);
        content.addView(title);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the tap does not dismiss the dialog; the listener has to do
                // that itself.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(content).create();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            // Because gravity is TOP, params.y is an offset down from the top edge. For example,
            // topMargin 120 places the dialog 120 pixels down, and it stays 0 if setTopMargin was
            // never called.
            params.y = topMargin;
            window.setAttributes(params);
        }
        return dialog;
    }
}
