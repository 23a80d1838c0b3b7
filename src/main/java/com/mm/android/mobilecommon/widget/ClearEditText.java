/*
 * An EditText that keeps a clear icon in its right compound-drawable slot. The icon shows only
 * while the field has focus and text and the icon is enabled; both focus changes and text changes
 * recompute it. A touch released over the icon's strip empties the text. Before- and after-change
 * events reach the optional TextChangeListener through an inner watcher that calls this class's
 * TextWatcher methods, while the on-change event comes from the view's own onTextChanged override.
 * One extra caller-supplied watcher can be attached and swapped.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the field. Text changes are also reported to an optional TextChangeListener.
 */
public class ClearEditText extends EditText implements TextWatcher {

    /**
     * Receives text events together with the field that raised them. Only onTextChanged must be
     * implemented; the default before and after methods come in pairs that are always called
     * together.
     */
    public interface TextChangeListener {
        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);

        default void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {
        }

        default void onBeforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {
        }

        default void afterTextChanged(EditText editText, Editable s) {
        }

        default void onAfterTextChanged(EditText editText, Editable s) {
        }
    }

    private Drawable clearDrawable;
    /**
     * When false, setClearIconVisible never shows the icon, whatever the focus or text.
     */
    private boolean clearIconEnabled = true;
    private TextChangeListener textChangeListener;
    private TextWatcher textWatcher;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable. An icon set in the layout is kept; otherwise a platform
        // clear icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Drawables passed to setCompoundDrawables are drawn at their bounds, so the intrinsic
        // size must be set here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call replaces this listener, and focus then no longer
        // updates the icon.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ClearEditText.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Delivered by the view's own onTextChanged hook.
            }

            @Override
            public void afterTextChanged(Editable s) {
                ClearEditText.this.afterTextChanged(s);
            }
        });
    }

    private void updateClearIcon() {
        setClearIconVisible(isFocused() && getText() != null && getText().length() > 0);
    }

    /** Shows or hides the clear icon (a disabled icon stays hidden). */
    public void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        Drawable right = visible && clearIconEnabled ? clearDrawable : null;
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    /** Enables or disables the clear icon altogether. */
    public void setVisiableClearIcon(boolean enabled) {
        clearIconEnabled = enabled;
        updateClearIcon();
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /** One extra watcher, replacing the previous one. */
    public void setTextWathcher(TextWatcher watcher) {
        // The previous extra watcher is removed first, so at most one is attached. Passing null
        // just removes it.
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, and only while the icon is showing in the right slot.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between where the total right padding begins (padding plus drawable
            // and its spacing) and the plain right padding edge, in view coordinates.
            boolean onIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (onIcon) {
                // The event still reaches the superclass afterwards. Setting empty text triggers
                // onTextChanged, which hides the icon.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangeListener != null) {
            // Both variants are called, so a listener that overrides both receives the event
            // twice. The same holds for the after pair below.
            textChangeListener.beforeTextChanged(this, s, start, count, after);
            textChangeListener.onBeforeTextChanged(this, s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // onTextChanged can run from the superclass constructor before clearDrawable is assigned,
        // so the icon update waits until it exists.
        if (clearDrawable != null) {
            updateClearIcon();
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(this, s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangeListener != null) {
            textChangeListener.afterTextChanged(this, s);
            textChangeListener.onAfterTextChanged(this, s);
        }
    }
}
