/*
 * Shows a centred loading dialog with optional title and message lines, built with the myDialog
 * style. Construction inflates the layout, looks up both text views and sizes the window to its
 * content. setTitle and setLoadingText then each reveal and fill one line and return the dialog
 * for chaining.
 */
package com.mm.android.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.common.R;

public class CommonProgressDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;

    public CommonProgressDialog(Context context) {
        super(context, R.style.myDialog);
        initView();
    }

    public CommonProgressDialog(Context context, int theme) {
        this(context);
    }

    private void initView() {
        View root = View.inflate(getContext(), R.layout.common_progress_dialog_layout, null);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.dialog_title);
        messageView = (TextView) root.findViewById(R.id.dialog_massage);


        // Both dimensions use WRAP_CONTENT, so the window is only as large as its inflated
        // content.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Makes the title line visible whatever its starting state in the layout; the null check skips
     * the update if the layout lacks the view.
     */
    public CommonProgressDialog setTitle(String title) {
        if(titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Same pattern as setTitle, applied to the message line under the progress indicator.
     */
    public CommonProgressDialog setLoadingText(String message) {
        if(messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        return this;
    }




}
