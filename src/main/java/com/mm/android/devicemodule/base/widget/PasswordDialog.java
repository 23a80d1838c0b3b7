/*
 * Dialog fragment that asks for a password and reports cancel or confirm through a Listener.
 * Confirm shows progress, disables the button and passes the typed text with code 0. The caller
 * then reports the outcome through showErrorRes or showErrorText, or dismisses the dialog. A text
 * watcher strips invalid characters, caps input at 32 characters and enables confirm only at a
 * policy-dependent minimum length. The window width is reset on resume and on configuration
 * change, and dismiss clears the password and drops the view references.
 */
package com.mm.android.devicemodule.base.widget;


import com.mm.android.devicemodule.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.utils.ViewEnableHelper;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

/**
 * @Description: 拥有验证密码(也可用作其他验证)的对话框, 验证完成后通过监听器给出结果
 */
@SuppressLint("ValidFragment")
public class PasswordDialog extends BaseDialogFragment {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;
    private TextView errorTipView;
    private ClearPasswordEditText passwordInput;

    private Listener listener;
    /**
     * A non-zero value is shown by onActivityCreated; cancel and dismiss reset it to 0.
     */
    private int pendingErrorRes = 0;
    private int titleResId;
    private int subtitleResId;


    /**
     * Leaves the listener null and both title ids 0, so the layout's own texts stay and button
     * clicks notify no one, since the handlers check for null.
     */
    public PasswordDialog() {

    }

    /**
     * A title id of 0 keeps the text from the layout.
     */
    public PasswordDialog(Listener listener, int titleResId, int subtitleResId) {
        this.listener = listener;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
    }

    /**
     * Returns early when the activity is gone or the window attributes cannot be read; a
     * NullPointerException from the dialog or window chain is caught and logged.
     */
    private void adjustWindowSize() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams lp = null;
        try {
            lp = getDialog().getWindow().getAttributes();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (lp == null) {
            return;
        }
        // Moves the dialog up by a third of 100 density units, so at density 3.0 lp.y becomes -100
        // pixels.
        lp.y = (int) -(100.0F * DisplayUtils.getDensity((Context) getActivity()) / 3.0F);
        int orientation = getResources().getConfiguration().orientation;
        // Orientation 1 is portrait and 2 is landscape. Landscape takes four fifths of the screen
        // height, and portrait or undefined takes four fifths of the width.
        if (orientation == 1) {
            lp.width = DisplayUtils.getWidthFourFifths(getActivity());
        } else if (orientation == 2) {
            lp.width = DisplayUtils.getHeightFourFifths(getActivity());
        } else {
            lp.width = DisplayUtils.getWidthFourFifths(getActivity());
        }
        getDialog().getWindow().setAttributes(lp);

    }


    public String getPassword() {
        // Returns "" once dismiss has dropped the input reference.
        return passwordInput != null ? passwordInput.getText().toString() : "";
    }

    public void showErrorRes(int errorRes) {
        // The show methods ignore calls while the fragment is not visible, which also keeps them
        // off the views that dismiss has set to null.
        if (!isVisible()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        // An id of 0 hides the tip with INVISIBLE, keeping its space, whereas showProgress uses
        // GONE.
        if (errorRes != 0) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(errorTipView.getResources().getString(errorRes));
        } else {
            errorTipView.setVisibility(View.INVISIBLE);
        }
    }

    public void showErrorText(String text) {
        if (!isVisible()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        if (!TextUtils.isEmpty(text)) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(text);
        } else {
            errorTipView.setVisibility(View.INVISIBLE);
        }
    }

    public void clearPassword() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    public void showProgress() {
        if (!isVisible()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        errorTipView.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        errorTipView.setText(null);
    }

    /**
     * Shows whatever text the tip already holds; just after showProgress that text is empty.
     */
    public void showErrorTip() {
        if (!isVisible()) {
            return;
        }
        errorTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Must run before passwordInput is set to null, or the typed password would stay in the
        // field.
        clearPassword();
        // 释放进度条和密码输入框的引用, 避免内存泄漏
        pendingErrorRes = 0;
        progressBar = null;
        passwordInput = null;
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            if (passwordInput != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingErrorRes != 0) {
            // 刷新错误提示
            showErrorRes(pendingErrorRes);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 点击空白处, 返回键, 取消操作
        clearPassword();
        // Back press or an outside touch clears the password, just as dismiss does.
        pendingErrorRes = 0;
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The width is recomputed for the new orientation, since landscape uses the screen height.
        adjustWindowSize();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_check_play_video_password, container, false);
        titleView = (TextView) contentView.findViewById(R.id.title);
        if (titleResId != 0) {
            titleView.setText(titleView.getResources().getString(titleResId));
        }
        subtitleView = (TextView) contentView.findViewById(R.id.title1);
        if (subtitleResId != 0) {
            subtitleView.setText(subtitleView.getResources().getString(subtitleResId));
        }
        progressBar = (ProgressBar) contentView.findViewById(R.id.waiting_progressbar);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        errorTipView = (TextView) contentView.findViewById(R.id.tv_error_tip);
        passwordInput = (ClearPasswordEditText) contentView.findViewById(R.id.et_input_psw);
        // Confirm starts disabled, and only the text watcher turns it on once the length rule is
        // met.
        ViewUtils.setEnabled(false, new View[]{confirmButton}); //初始化防止密码为空时确认不可点击
        passwordInput.addTextChangedListener(textWatcher); //动态 确认是否可点击
        // Caps input at 32 characters, matching the upper bound in the watcher.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordInput.setCopyAble(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the input and hides the keyboard but does not close the dialog;
                // the listener decides that.
                passwordInput.setText("");
                hideKeyboard();
                if (listener != null) {
                    listener.onCancelClicked();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Progress is shown before the callback, so an error the listener reports
                // synchronously through showErrorRes or showErrorText replaces it instead of being
                // hidden by it.
                showProgress();
                if (listener != null) {
                    listener.onConfirmClicked(0, getPassword());
                }
            }

        });

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, so the next showing starts without an old error.
        if (errorTipView != null) {
            errorTipView.setVisibility(View.GONE);
            errorTipView.setText("");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustWindowSize();
    }

    public interface Listener {
        void onCancelClicked();

        void onConfirmClicked(int code, String password);
    }

    /**
     * Used only after onCreateView has set passwordInput, since it reads that field on every text
     * change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Before each edit a fresh 32-character length filter is installed, with the watcher
            // detached while the filters are replaced.
            passwordInput.removeTextChangedListener(textWatcher);
            passwordInput.getFilters()[0] = null;
            passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            passwordInput.addTextChangedListener(textWatcher);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher is detached while the filtered text is written back, otherwise that
            // write would call afterTextChanged again.
            passwordInput.removeTextChangedListener(textWatcher);
            String pswNew = PasswordVerifier.filterInvalidChars(editable.toString());
            CryptoUtils.applyFilteredText(editable.length(), pswNew, passwordInput, 32);
            passwordInput.addTextChangedListener(textWatcher);
            String text = passwordInput.getText().toString();
            // 策略为 1 时密码最少 8 位, 否则最少 6 位
            boolean isPasswordOverallEnable = ProviderFactory.getAppProvider().getPasswordPolicy() == 1;
            if (isPasswordOverallEnable) {
                ViewEnableHelper.setEnabled(text.length() >= 8 && text.length() <= 32, confirmButton);
            } else {
                ViewEnableHelper.setEnabled(text.length() >= 6 && text.length() <= 32, confirmButton);
            }

        }
    };

}
