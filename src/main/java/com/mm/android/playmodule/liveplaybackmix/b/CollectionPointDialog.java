/*
 * Shows a bottom-anchored action sheet for one collection point, with rename, delete and cancel
 * entries. A single onClick dispatches by view id. Rename and delete call the matching
 * OnPointActionListener method when one is set, then dismiss; cancel only dismisses. The sheet's
 * minimum width is the screen width read in onCreate. onDetach unhooks the click listeners and
 * drops the view and listener references.
 */
package com.mm.android.playmodule.liveplaybackmix.b;


import com.mm.android.playmodule.R;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
public class CollectionPointDialog extends BaseDialogFragment implements android.view.View.OnClickListener {
    /**
     * Screen width in pixels from onCreate; it stays 0 when no Activity or display is available,
     * because the fresh DisplayMetrics is never filled.
     */
    private int width;
    private CollectionPointDialog.OnPointActionListener listener;
    private TextView renameView;
    private TextView deleteView;
    private TextView cancelView;

    public CollectionPointDialog() {
    }

    public void setListener(CollectionPointDialog.OnPointActionListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_rename) {
            if(listener != null) {
                // Called before dismiss, so the callback runs while the sheet is still showing.
                listener.onRename();
            }

            dismiss();
        } else if(id == R.id.tv_delete) {
            if(listener != null) {
                listener.onDelete();
            }

            dismiss();
        } else if(id == R.id.tv_cancel) {
            dismiss();
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        if(this.getActivity() != null && this.getActivity().getWindowManager() != null && this.getActivity().getWindowManager().getDefaultDisplay() != null) {
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        width = metrics.widthPixels;
        int height = metrics.heightPixels;
        this.setStyle(0, R.style.mobile_common_checks_dialog);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if(window != null) {
            // Gravity 80 is Gravity.BOTTOM, which pins the window to the bottom edge.
            window.setGravity(80);
        }

        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_dialog_collection_point_setting, container, false);
        // Makes the sheet at least as wide as the screen measured in onCreate.
        view.setMinimumWidth(width);
        renameView = (TextView)view.findViewById(R.id.tv_rename);
        deleteView = (TextView)view.findViewById(R.id.tv_delete);
        cancelView = (TextView)view.findViewById(R.id.tv_cancel);
        renameView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return view;
    }

    public void onDetach() {
        if(this.getDialog() != null) {
            this.getDialog().setCancelMessage((android.os.Message)null);
            this.getDialog().setDismissMessage((android.os.Message)null);
        }

        if(cancelView != null) {
            cancelView.setOnClickListener((View.OnClickListener)null);
            cancelView = null;
        }

        if(renameView != null) {
            renameView.setOnClickListener((View.OnClickListener)null);
            renameView = null;
        }

        if(deleteView != null) {
            deleteView.setOnClickListener((View.OnClickListener)null);
            deleteView = null;
        }

        listener = null;
        super.onDetach();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back key is disabled through setCancelable(false), but a touch outside closes the
        // sheet without calling the listener.
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Callbacks for the two actions; the dialog dismisses itself after each one, so
     * implementations need not.
     */
    public interface OnPointActionListener {
        void onRename();

        void onDelete();
    }
}
