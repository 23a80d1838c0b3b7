/*
 * Collects a password for one index and hands it back through PasswordDialogListener. Resource ids
 * for the title, content, prompt and error are stored in fields, because the views exist only
 * after onCreateView. Setters apply a value at once when the view is there, and onCreateView
 * applies whatever was stored before. A confirm with non-empty input enters the verifying state,
 * hides the keyboard and passes index and password to the listener. The caller then ends that
 * state through showError, stopVerify or a dismiss. Both the cancel button and a system cancel
 * clear the input and call closeEncryptDialog.
 */
package com.mm.android.playmodule.dialog;

import com.mm.android.playmodule.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The password prompt of the play screens: asks for the video (or device RTSP) password of one
 * window/channel/picture and reports it with that index. Shown by PlayModuleUtils under its
 * encrypt-dialog tag, and directly by the picture and panorama screens.
 */
public class PasswordDialog extends DialogFragment {

    /**
     * What the play screens implement. The index is the window, channel or picture position the
     * dialog was opened for.
     */
    public interface PasswordDialogListener {
        void onUnlockPassword(int winId, String password);

        void closeEncryptDialog();
    }

    private PasswordDialogListener listener;
    private int titleRes;
    private int contentRes;
    /**
     * -1 means no index was given; the three-argument constructor also passes -1.
     */
    private int winId = -1;
    private boolean devicePassword;
    private int prompt;
    private int errorPrompt;
    private int gravity;

    private TextView titleView;
    private TextView contentView;
    private TextView errorTipView;
    private TextView confirmButton;
    private ProgressBar progressBar;
    private EditText passwordInput;

    /**
     * Empty constructor for framework recreation; it leaves the listener null, and every callback
     * checks for that.
     */
    public PasswordDialog() {
    }

    public PasswordDialog(PasswordDialogListener listener, int titleRes, int contentRes) {
        this(listener, titleRes, contentRes, -1);
    }

    public PasswordDialog(PasswordDialogListener listener, int titleRes, int contentRes, int winId) {
        this.listener = listener;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.winId = winId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    public int getWinId() {
        return winId;
    }

    /**
     * getChannel, getIndex and setPosition all read or write the same winId field.
     */
    public int getChannel() {
        return winId;
    }

    public int getIndex() {
        return winId;
    }

    public void setPosition(int position) {
        this.winId = position;
    }

    /**
     * The flag is only stored here and read back by isDevicePassword.
     */
    public void setDevicePassword(boolean devicePassword) {
        this.devicePassword = devicePassword;
    }

    public boolean isDevicePassword() {
        return devicePassword;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        // Skipped while the view is missing or the id is 0; onCreateView applies the stored id
        // later.
        if (titleView != null && titleRes != 0) {
            titleView.setText(titleRes);
        }
    }

    public void setContentRes(int contentRes) {
        this.contentRes = contentRes;
        if (contentView != null && contentRes != 0) {
            contentView.setText(contentRes);
        }
    }

    /**
     * A tip shown under the input when the dialog opens (0 = none).
     */
    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }

    /**
     * Shows the error now if the dialog is up, otherwise when it opens.
     */
    public void setErrorPrompt(int errorPrompt) {
        this.errorPrompt = errorPrompt;
        showError(errorPrompt);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void showError(int errorRes) {
        // Calls stopVerify first, so an error always ends the verifying state and re-enables
        // confirm. The view check comes after it because the error id is already kept in
        // errorPrompt by setErrorPrompt.
        stopVerify();
        if (errorTipView == null) {
            return;
        }
        if (errorRes != 0) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(errorRes);
        } else {
            // 0 uses INVISIBLE here, which keeps the tip's space, while other paths use GONE.
            errorTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tip with whatever text it already holds.
     */
    public void showErrorTip() {
        if (errorTipView != null) {
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Verifying: progress shown, confirm disabled until stopVerify or an error.
     */
    public void startVerify() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (errorTipView != null) {
            errorTipView.setVisibility(View.GONE);
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(false);
        }
    }

    public void showVerifying() {
        startVerify();
    }

    public void stopVerify() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
    }

    public void resetState() {
        stopVerify();
        // Clearing errorPrompt stops a stale error from coming back when the views are created
        // again.
        errorPrompt = 0;
        if (errorTipView != null) {
            errorTipView.setVisibility(View.GONE);
            errorTipView.setText("");
        }
    }

    public void clearInput() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    public void clearPassword() {
        clearInput();
    }

    public void resetInput() {
        // Order: empty the field, then drop the progress and error state.
        clearInput();
        resetState();
    }

    public String getPassword() {
        // Returns an empty string before the view exists, which the confirm check treats as no
        // input.
        return passwordInput != null ? passwordInput.getText().toString() : "";
    }

    public void hideSoftInput() {
        // Needs both the activity, for the input method service, and the field's window token.
        if (getActivity() != null && passwordInput != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        }
    }

    public void hideKeyboard() {
        // hideKeyboard and hideInputMethod are the same as hideSoftInput.
        hideSoftInput();
    }

    public void hideInputMethod() {
        hideSoftInput();
    }

    /**
     * Tells the listener the dialog is going away without a password.
     */
    public void notifyDismiss() {
        if (listener != null) {
            listener.closeEncryptDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_check_play_video_password, container, false);
        titleView = (TextView) root.findViewById(R.id.title);
        contentView = (TextView) root.findViewById(R.id.title1);
        errorTipView = (TextView) root.findViewById(R.id.tv_error_tip);
        progressBar = (ProgressBar) root.findViewById(R.id.waiting_progressbar);
        confirmButton = (TextView) root.findViewById(R.id.tv_confirm);
        passwordInput = (EditText) root.findViewById(R.id.et_input_psw);
        TextView cancelButton = (TextView) root.findViewById(R.id.tv_cancel);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (contentRes != 0) {
            contentView.setText(contentRes);
        }
        // Both start hidden. A stored error wins over the plain prompt, e.g. prompt and
        // errorPrompt both set shows only the error.
        progressBar.setVisibility(View.GONE);
        errorTipView.setVisibility(View.GONE);
        if (errorPrompt != 0) {
            showError(errorPrompt);
        } else if (prompt != 0) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(prompt);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is cleared before dismissing so the text is not kept.
                // dismissAllowingStateLoss does not fail after the state was saved, and a plain
                // dismiss does not trigger onCancel, so the listener hears closeEncryptDialog
                // once.
                clearInput();
                hideSoftInput();
                dismissAllowingStateLoss();
                notifyDismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = getPassword();
                // Empty input is ignored; the dialog stays open with no message.
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                // Verifying starts before the listener call, so confirm is already disabled and a
                // second tap cannot send the password twice.
                startVerify();
                hideSoftInput();
                if (listener != null) {
                    listener.onUnlockPassword(winId, password);
                }
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity 0 keeps the default placement. It is set in onStart because the dialog window
        // exists by then.
        if (gravity != 0 && getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(gravity);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back key or outside touch comes here. The input and stored error are cleared so a
        // reopened dialog starts empty, then the listener is told.
        clearInput();
        errorPrompt = 0;
        super.onCancel(dialog);
        notifyDismiss();
    }
}
