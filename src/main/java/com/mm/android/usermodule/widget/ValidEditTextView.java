package com.mm.android.usermodule.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.usermodule.R;

/**
 * Verification-code input: an edit field and a "get code" button. A tap on the button asks the
 * listener to send a code; after a code is sent the button counts down 60 s before it can be
 * tapped again.
 */
public class ValidEditTextView extends LinearLayout {
    private static final int COUNT_DOWN_SECONDS = 60;

    public interface ValidCodeClickListener {
        void sendValidCode();
    }

    private final EditText codeInput;
    private final TextView getCodeButton;
    private ValidCodeClickListener listener;
    private CountDownTimer timer;
    private CharSequence buttonText;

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
        buttonText = context.getText(R.string.user_valid_code_get);
        getCodeButton.setText(buttonText);
        addView(getCodeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sendValidCode();
                }
            }
        });
    }

    public void setValidCodeOnclickListener(ValidCodeClickListener listener) {
        this.listener = listener;
    }

    /** The text of the "get code" button, shown again when a count-down ends. */
    public void setValidText(String text) {
        buttonText = text;
        getCodeButton.setText(text);
    }

    public void addTextWatcher(TextWatcher watcher) {
        codeInput.addTextChangedListener(watcher);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public String getValidCode() {
        return codeInput.getText().toString().trim();
    }

    public void clear() {
        codeInput.setText("");
    }

    /**
     * Called after a code has been sent: the button waits out the count-down.
     */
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
