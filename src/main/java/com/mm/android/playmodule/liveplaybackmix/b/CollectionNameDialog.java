/*
 * Shows a dialog with one text field for naming a collection, plus confirm and cancel buttons. The
 * field starts from the DEFAULT_NAME argument in onCreateView and may be overwritten by the NAME
 * argument in onViewCreated. A TextWatcher routes every later edit through limitInput. Confirm
 * hands the current text to the caller's listener through the clicked view's tag, and cancel just
 * dismisses. onDismiss hides the keyboard, and onDestroy and onDetach drop listeners and view
 * references.
 */
package com.mm.android.playmodule.liveplaybackmix.b;


import com.mm.android.playmodule.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.ClearEditText;
public class CollectionNameDialog extends BaseDialogFragment {
    /**
     * Public argument key whose text is set before the watcher is attached, so it is shown without
     * going through limitInput.
     */
    public static final String DEFAULT_NAME_KEY = "DEFAULT_NAME";
    /**
     * Read in onViewCreated after the watcher is attached, so its text passes through limitInput
     * and replaces any DEFAULT_NAME text.
     */
    private static final String NAME_KEY = "NAME";
    private ClearEditText inputView;
    private TextView cancelView;
    private TextView confirmView;

    private View.OnClickListener confirmListener;
    /**
     * Fetched in onViewCreated only when an Activity is attached, and cleared in onDismiss;
     * hideKeyboard does nothing while it is null.
     */
    private InputMethodManager inputMethodManager;

    public CollectionNameDialog() {
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0, R.style.mobile_common_checks_dialog);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses do not close the dialog, and onViewCreated also turns off outside touches,
        // so only the buttons or a caller's dismiss end it.
        dialog.setCancelable(false);
        return dialog;
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_dialog_collection_name_layout, container, false);
        inputView = (ClearEditText)view.findViewById(R.id.et_user_input);
        inputView.setInputType(1);
        inputView.setEms(10);
        inputView.setVisibility(View.VISIBLE);

        confirmView = (TextView)view.findViewById(R.id.tv_confirm);
        cancelView = (TextView)view.findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(confirmListener != null) {
                    // The listener must read the name with v.getTag(); the dialog stays open
                    // unless the listener dismisses it.
                    v.setTag(inputView.getText().toString());
                    confirmListener.onClick(v);
                }

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        if(this.getArguments() != null) {
            inputView.setText(this.getArguments().getString(DEFAULT_NAME_KEY));
        }

        // Runs before the watcher is added, so neither the default text nor this cursor move
        // triggers limitInput.
        inputView.setSelection(inputView.getText().length());
        inputView.addTextChangedListener(textWatcher);
        return view;
    }

    public void onDestroy() {
        if(this.getDialog() != null) {
            // Clears the Dialog's cancel and dismiss messages so none is sent after this point;
            // onDetach and onDismiss repeat the same step.
            this.getDialog().setCancelMessage((android.os.Message)null);
            this.getDialog().setDismissMessage((android.os.Message)null);
        }

        super.onDestroy();
        this.setConfirmListener((View.OnClickListener)null);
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

        if(confirmView != null) {
            confirmView.setOnClickListener((View.OnClickListener)null);
            confirmView = null;
        }

        if(inputView != null) {
            // The watcher is removed before inputView is nulled, because limitInput dereferences
            // inputView on every change.
            inputView.removeTextChangedListener(textWatcher);
            inputView = null;
        }

        confirmListener = null;
        super.onDetach();
    }

    public void onDismiss(DialogInterface dialog) {
        // Runs before super.onDismiss, while inputView still has a window token.
        hideKeyboard();
        if(this.getDialog() != null) {
            this.getDialog().setCancelMessage((android.os.Message)null);
            this.getDialog().setDismissMessage((android.os.Message)null);
        }

        super.onDismiss(dialog);
        inputMethodManager = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getDialog().setCanceledOnTouchOutside(false);
        if(this.getArguments() != null && this.getArguments().containsKey(NAME_KEY)) {
            inputView.setText(this.getArguments().getString(NAME_KEY));
        }

        if(this.getActivity() != null) {
            inputMethodManager = (InputMethodManager)this.getActivity().getApplicationContext().getSystemService("input_method");
        }

    }

    private void hideKeyboard() {
        if(inputMethodManager != null && inputView != null) {
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }

    }

    // Drops characters rejected by the filter and trims the name to a measured length of 20,
    // keeping the cursor at the matching position.
    private void limitInput(CharSequence s) {
        // Detached so the setText calls below do not re-enter limitInput; it is added back at the
        // end.
        inputView.removeTextChangedListener(textWatcher);
        String inputString = PasswordVerifier.stripInvalidChars(s.toString());
        boolean isDelete = false;
        // Number of characters the filter removed. For example, if 2 are stripped while the cursor
        // is at 5, the text is reset and the cursor moves to 3.
        int modifyCount = s.length() - inputString.length();
        int startIndex = inputView.getSelectionStart();
        if(modifyCount > 0) {
            String oldInputString = inputView.getText().toString();
            if(!inputString.equals(oldInputString)) {
                inputView.setText(inputString);
                if(startIndex - modifyCount >= 0 && startIndex - modifyCount <= inputString.length()) {
                    inputView.setSelection(startIndex - modifyCount);
                    startIndex -= modifyCount;
                }
            }
        }

        // Each pass deletes the character just before the cursor and steps the cursor back, so
        // characters before the cursor go first. Once the cursor is at 0 or past the end, the last
        // character is cut instead. For example, "abcdef" with the cursor at 3 becomes "abdef"
        // with the cursor at 2. The length check ends the loop on an empty string.
        while(PasswordVerifier.measureLength(inputString) > 20 && inputString.length() > 0) {
            isDelete = true;
            if(startIndex <= 0 || startIndex > inputString.length()) {
                inputString = inputString.substring(0, inputString.length() - 1);
            } else {
                inputString = inputString.substring(0, startIndex - 1) + inputString.substring(startIndex, inputString.length());
            }

            --startIndex;
        }

        if(isDelete) {
            inputView.setText(inputString);
            // End trimming can push startIndex below 0, and then the cursor is not moved.
            if(startIndex >= 0 && startIndex <= inputString.length()) {
                inputView.setSelection(startIndex);
            }
        }

        inputView.addTextChangedListener(textWatcher);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit, including the NAME text set in onViewCreated, runs limitInput.
            CollectionNameDialog.this.limitInput(s);
        }

        public void afterTextChanged(Editable s) {
        }
    };
}
