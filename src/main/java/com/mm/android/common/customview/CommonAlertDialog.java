/*
 * Builds a two-button alert dialog whose setters each return the dialog, so calls can be chained
 * before show(). Both constructors inflate the layout and look up the message and button views, so
 * any setter may be called right after construction. Each button setter makes its button visible,
 * stores the listener and installs a click handler that calls the listener with the dialog and an
 * id, then dismisses the dialog.
 */
package com.mm.android.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.android.common.R;

public class CommonAlertDialog extends Dialog {
    private TextView rightButton;
    /**
     * Read when the button is clicked, so the listener from the latest right-button setter call is
     * the one used; if it is null, a click only dismisses.
     */
    private ButtonClickListener rightListener;
    private TextView leftButton;
    private ButtonClickListener leftListener;
    private TextView messageView;

    public CommonAlertDialog(Context context) {
        super(context);
        initView();
    }

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    /**
     * Runs from both constructors before any setter can be called; until it runs the view fields
     * are null. The starting visibility of the message and buttons comes from the layout.
     */
    private void initView() {
        View root = View.inflate(getContext(), R.layout.common_alert_dialog_layout, null);
        messageView = (TextView) root.findViewById(R.id.dialog_msg);
        rightButton = (TextView) root.findViewById(R.id.right_btn);
        leftButton = (TextView) root.findViewById(R.id.left_btn);
        setContentView(root);
    }

    /**
     * A later setRightButton or setRightButtonWithListener call makes the button visible again, so
     * hide it after those calls, not before.
     */
    public CommonAlertDialog hideRightButton() {
        rightButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * The id is resolved through the dialog's context, so it must be a string resource.
     */
    public CommonAlertDialog setMessage(int resId) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(getContext().getString(resId));
        return this;
    }

    public CommonAlertDialog setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * Unlike the other button setters, the listener receives the caller's id argument rather than
     * the view id; for example, passing 1 leads to listener.onClick(dialog, 1).
     */
    public CommonAlertDialog setRightButton(String text, int id, ButtonClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightListener = listener;
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(CommonAlertDialog.this, id);
                }
                // Dismissal follows the listener call whether or not a listener was set.
                dismiss();
            }
        });
        return this;
    }


    public CommonAlertDialog setLeftButton(String text, ButtonClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        leftListener = listener;
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    // Reports the left button's view id from the layout.
                    leftListener.onClick(CommonAlertDialog.this, leftButton.getId());
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Controls whether the back key can cancel the dialog.
     */
    public CommonAlertDialog setAllowCancel(boolean cancel) {
        super.setCancelable(cancel);
        return this;

    }


    /**
     * Only the right button's background changes; the argument is a drawable or colour resource
     * id.
     */
    public CommonAlertDialog setButtonBackground(int id) {
        rightButton.setBackgroundResource(id);
        return this;
    }

    /**
     * Same as setRightButton but reports the right button's view id; each call replaces the click
     * handler set by the other.
     */
    public CommonAlertDialog setRightButtonWithListener(String text,
                                                        ButtonClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightListener = listener;
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(CommonAlertDialog.this, rightButton.getId());
                }
                dismiss();
            }
        });
        return this;

    }


    /**
     * Shared by both buttons; the id tells them apart according to which setter installed the
     * handler.
     */
    public interface ButtonClickListener {
        void onClick(CommonAlertDialog dialog, int id);
    }


}
