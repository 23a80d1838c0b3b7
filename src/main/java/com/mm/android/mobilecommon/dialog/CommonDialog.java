/*
 * A DialogFragment whose content comes from a Builder that create() attaches. onCreateDialog turns
 * the builder's title, message, check box and button texts into an AlertDialog, and each button
 * listener gets the check box state as read at click time. Cancelling has two layers:
 * builder.cancelable applies when the dialog is built unless setDialogCancelable was called first,
 * and outsideCancelable is applied both at once and at build time. The dialog holds the Builder
 * itself, so changes made to it before onCreateDialog still take effect.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * The app's confirm dialog: optional title, message and "don't remind me" check box, with a
 * positive and a negative button. A button click dismisses the dialog and reports the dialog, the
 * button (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE) and the check box state.
 */
public class CommonDialog extends BaseDialogFragment {

    public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    /**
     * Each default method calls the other, so an implementation must override at least one of
     * them; with neither overridden, a click recurses until StackOverflowError.
     */
    public interface OnButtonClickListener {
        default void onClick(CommonDialog dialog, int which, boolean isChecked) {
            onButtonClick(dialog, which, isChecked);
        }

        default void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
            onClick(dialog, which, isChecked);
        }
    }

    /**
     * Neither this interface nor its parent has an abstract method, so neither can be implemented
     * by a lambda; an anonymous class is needed.
     */
    public interface OnClickListener extends OnButtonClickListener {
    }

    private Builder builder;
    private CheckBox checkBox;
    /**
     * Defaults to true. It is kept here so that a value set before the dialog exists is still
     * applied in onCreateDialog.
     */
    private boolean outsideCancelable = true;
    /**
     * Becomes true once setDialogCancelable is called, and from then on onCreateDialog leaves
     * builder.cancelable unused.
     */
    private boolean cancelableSet;

    public CommonDialog() {
    }

    /** Whether a touch outside the dialog closes it. */
    public void setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        // getDialog() is null until onCreateDialog has run; the stored field covers that case.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setCancelOutside(boolean cancelable) {
        setOutsideCancelable(cancelable);
    }

    /** Whether back (and a touch outside) may close the dialog. */
    public void setDialogCancelable(boolean cancelable) {
        cancelableSet = true;
        setCancelable(cancelable);
    }

    public boolean isChecked() {
        // False when no check box was created, which happens when the builder neither enabled it
        // nor set its text.
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // Without a builder, as for a fragment the system re-created through the no-argument
        // constructor, the dialog is empty.
        if (builder == null) {
            return b.create();
        }
        if (builder.title != null) {
            // titleColor is a colour resource id. 0 keeps the standard title, and any other value
            // swaps in a custom TextView.
            if (builder.titleColor != 0) {
                TextView titleView = new TextView(context);
                // This is 16 dp in pixels, truncated: density 1.5 gives 24 px and density 2.75
                // gives 44 px; the bottom padding is 0.
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                titleView.setPadding(pad, pad, pad, 0);
                // setTextSize(float) takes scaled pixels, so the 18 sp title follows the user's
                // font size setting.
                titleView.setTextSize(18);
                titleView.setText(builder.title);
                titleView.setTextColor(context.getResources().getColor(builder.titleColor));
                b.setCustomTitle(titleView);
            } else {
                b.setTitle(builder.title);
            }
        }
        if (builder.message != null) {
            b.setMessage(builder.message);
        }
        // Setting a check box text alone is enough to show the box; setCheckBoxEnable(true)
        // without a text shows an unlabelled one.
        if (builder.checkBoxEnable || builder.checkBoxText != null) {
            checkBox = new CheckBox(context);
            if (builder.checkBoxText != null) {
                checkBox.setText(builder.checkBoxText);
            }
            b.setView(checkBox);
        }
        // A null text hides the button. text(0) yields null, so passing resource id 0 also hides
        // it.
        if (builder.positiveText != null) {
            b.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.positiveListener != null) {
                        // isChecked() is read when the button is tapped, not when the dialog was
                        // built. AlertDialog then dismisses the dialog, and with a null listener
                        // the tap only dismisses it.
                        builder.positiveListener.onClick(CommonDialog.this, BUTTON_POSITIVE, isChecked());
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(CommonDialog.this, BUTTON_NEGATIVE, isChecked());
                    }
                }
            });
        }
        // DialogFragment.setCancelable is called before create(), so builder.cancelable takes
        // effect unless setDialogCancelable already set a value.
        if (!cancelableSet) {
            setCancelable(builder.cancelable);
        }
        Dialog dialog = b.create();
        // This is set on the created Dialog because AlertDialog.Builder has no setting for outside
        // touches.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        /**
         * A colour resource id, resolved in onCreateDialog; 0 means the default title is used.
         */
        private int titleColor;
        private CharSequence message;
        private CharSequence positiveText;
        private OnButtonClickListener positiveListener;
        private CharSequence negativeText;
        private OnButtonClickListener negativeListener;
        private CharSequence checkBoxText;
        private boolean checkBoxEnable;
        /**
         * Defaults to true, so back and outside touches close the dialog unless it is turned off.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resource id 0 maps to null, which onCreateDialog treats as leaving that part out. Any
         * other id is resolved now, so a missing one throws Resources.NotFoundException here.
         */
        private CharSequence text(int resId) {
            return resId == 0 ? null : context.getText(resId);
        }

        public Builder setTitle(int resId) {
            this.title = text(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(int resId) {
            return setTitle(resId);
        }

        public Builder setTitleText(CharSequence title) {
            return setTitle(title);
        }

        public Builder setTitleTextColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = text(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageRes(int resId) {
            return setMessage(resId);
        }

        public Builder setMessageText(CharSequence message) {
            return setMessage(message);
        }

        public Builder setPositiveButton(int resId, OnButtonClickListener listener) {
            return setPositiveButton(text(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnButtonClickListener listener) {
            return setNegativeButton(text(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * setConfirmButton, setCancelButton and setButton are aliases that end in the two button
         * setters above. Calling two of them for the same side keeps only the last text and
         * listener.
         */
        public Builder setConfirmButton(int resId, OnButtonClickListener listener) {
            return setPositiveButton(resId, listener);
        }

        public Builder setConfirmButton(CharSequence text, OnButtonClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setCancelButton(int resId, OnButtonClickListener listener) {
            return setNegativeButton(resId, listener);
        }

        public Builder setCancelButton(CharSequence text, OnButtonClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /** A single (positive) button. */
        public Builder setButton(CharSequence text, OnButtonClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setButton(int resId, OnButtonClickListener listener) {
            return setPositiveButton(resId, listener);
        }

        public Builder setCheckBoxText(int resId) {
            this.checkBoxText = text(resId);
            return this;
        }

        public Builder setCheckBoxText(CharSequence text) {
            this.checkBoxText = text;
            return this;
        }

        public Builder setCheckboxText(int resId) {
            return setCheckBoxText(resId);
        }

        public Builder setCheckBoxEnable(boolean enable) {
            this.checkBoxEnable = enable;
            return this;
        }

        public Builder setCheckBoxEnabled(boolean enable) {
            return setCheckBoxEnable(enable);
        }

        public Builder setShowCheckbox(boolean show) {
            return setCheckBoxEnable(show);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog();
            // The builder is shared, not copied, so later builder changes reach the dialog until
            // its onCreateDialog runs.
            dialog.builder = this;
            return dialog;
        }

        public CommonDialog build() {
            return create();
        }

        public CommonDialog show(FragmentManager manager, String tag) {
            CommonDialog dialog = create();
            // DialogFragment.show commits a fragment transaction that adds the dialog under tag;
            // the Dialog itself is built later, when the fragment runs onCreateDialog.
            dialog.show(manager, tag);
            return dialog;
        }
    }
}
