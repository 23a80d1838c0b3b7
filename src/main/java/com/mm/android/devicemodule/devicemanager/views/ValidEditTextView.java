package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Verification-code input of the device pages: the account pages' input
 * ({@link com.mm.android.usermodule.widget.ValidEditTextView}) under the name and listener the device pages use.
 */
public class ValidEditTextView extends com.mm.android.usermodule.widget.ValidEditTextView {

    public interface OnValidCodeClickListener {
        /** A (new) code is asked for. */
        void onRefreshValidCode();

        void onClearValidCode();

        void onClose();
    }

    public ValidEditTextView(Context context) {
        super(context);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap on the "get code" button asks the listener for a new code. */
    public void setValidCodeOnclickListener(final OnValidCodeClickListener listener) {
        setValidCodeOnclickListener(listener == null ? null : new ValidCodeClickListener() {
            @Override
            public void sendValidCode() {
                listener.onRefreshValidCode();
            }
        });
    }
}
