package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Verification-code input of the device pages: an edit field and a "get code" button. A tap on the
 * button asks the listener for a new code; after a code is sent the button counts down 60 s.
 */
public class ValidEditTextView extends LinearLayout {
    private static final int COUNT_DOWN_SECONDS = 60;

    public interface OnValidCodeClickListener {
        /** A (new) code is asked for. */
        void onRefreshValidCode();

        void onClearValidCode();

        void onClose();
    }

    private final EditText codeInput;
    private final TextView getCodeButton;
    private OnValidCodeClickListener listener;
    private CountDownTimer timer;
    private CharSequence buttonText = "";

    public ValidEditTextView(Context context) {
        this(context, null);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        codeInput = new EditText(context);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        getCodeButton = new TextView(context);
        addView(getCodeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshValidCode();
                }
            }
        });
    }

    public void setValidCodeOnclickListener(OnValidCodeClickListener listener) {
        this.listener = listener;
    }

    /** The text of the "get code" button. */
    public void setValidText(String text) {
        buttonText = text;
        getCodeButton.setText(text);
    }

    public void addTextWatcher(TextWatcher watcher) {
        codeInput.addTextChangedListener(watcher);
    }

    public String getValidCode() {
        return codeInput.getText().toString().trim();
    }

    public void clear() {
        codeInput.setText("");
    }

    /** Called after a code has been sent: the button waits out the count-down. */
    public void onValidCodeSent() {
        if (timer != null) {
            timer.cancel();
        }
        getCodeButton.setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(buttonText);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
