/*
 * Turns the clearable edit field it extends into a password field. The constructor sets
 * text-password input, and a tap released over the left compound drawable flips between masked and
 * plain text. A switch can block copy and paste. passwordShown records the mode that each toggle
 * inverts, and setToggleEnabled(false) forces it back to masked. Copy blocking acts on two paths:
 * the selection action mode and the context-menu text actions.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * A password field with a clear icon. A long press toggles between hidden and shown text when the
 * toggle is enabled; copying and pasting can be switched off.
 */
public class ClearPasswordEditText extends ClearEditText {
    private boolean copyAble = true;
    private boolean toggleEnabled = true;
    private boolean passwordShown;

    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** With false, the text can be neither copied nor pasted. */
    public void setCopyAble(boolean copyAble) {
        this.copyAble = copyAble;
        setLongClickable(copyAble);
        setTextIsSelectable(false);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste bar appears; passing null restores the default behaviour.
        setCustomSelectionActionModeCallback(copyAble ? null : new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // While copying is off, context-menu text actions such as copy and paste are refused here
        // as well, covering the path that does not go through the action-mode callback.
        if (!copyAble) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    /** Enables the show/hide switch of the password text. */
    public void setToggleEnabled(boolean enabled) {
        this.toggleEnabled = enabled;
        if (!enabled) {
            showPassword(false);
        }
    }

    public void showPassword(boolean show) {
        passwordShown = show;
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor at the end after the switch, so typing continues after the last
        // character.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingLeft counts the left padding, the left drawable and the drawable padding.
        // With 8px padding, a 48px drawable and no drawable padding (56 in all), a release at x=30
        // toggles and one at x=70 does not. Without a left drawable nothing toggles.
        if (toggleEnabled && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[0] != null
                && event.getX() < getTotalPaddingLeft()) {
            showPassword(!passwordShown);
        }
        // The event still reaches the super class, so the field's normal touch handling runs after
        // a toggle too.
        return super.onTouchEvent(event);
    }
}
