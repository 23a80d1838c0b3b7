/*
 * Builds a list-style AlertDialog from a builder that build() attaches to a new fragment instance.
 * onCreateDialog reads the title, message and choices from that builder, wires item taps to the
 * choice listener and fires the callback. onDismiss hands on to the builder's dismiss listener
 * after the base class has run. The builder lives only in a field, so its setters must all be
 * called before the fragment creates its dialog.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to play over cellular data: a title, a message and a list of choices; the index of
 * the tapped choice goes to the choice listener. The callback is told once the dialog is shown.
 */
public class CellularDataDialogFragment extends BaseDialogFragment {

    public interface CellularDataChoiceListener {
        void onChoice(CellularDataDialogFragment dialog, int which);
    }

    public interface CellularDataCallback {
        void onCellularCallback();
    }

    /**
     * Set only by build(). A fragment the system re-creates through the no-argument constructor
     * has this null, and it shows a bare dialog with no title, items or listeners.
     */
    private CellularDataDialogBuilder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        if (builder != null) {
            if (builder.title != null) {
                b.setTitle(builder.title);
            }
            if (builder.message != null) {
                b.setMessage(builder.message);
            }
            // choices must not be null here, since setChoices(null) makes toArray throw; an empty
            // list shows no items.
            final String[] items = builder.choices.toArray(new String[0]);
            b.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the zero-based position in choices, so with choices [A, B] a tap on
                    // B passes 1; AlertDialog dismisses the dialog after an item tap.
                    if (builder.choiceListener != null) {
                        builder.choiceListener.onChoice(CellularDataDialogFragment.this, which);
                    }
                }
            });
            // Runs while the dialog is being built, before create(), and again each time
            // onCreateDialog runs.
            if (builder.callback != null) {
                builder.callback.onCellularCallback();
            }
        }
        return b.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base class's dismiss handling runs first, then the caller's listener if one was set
        // on the builder.
        if (builder != null && builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(dialog);
        }
    }

    public static class CellularDataDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private List<String> choices = new ArrayList<>();
        private CellularDataCallback callback;
        private CellularDataChoiceListener choiceListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public CellularDataDialogBuilder(Context context) {
            this.context = context;
        }

        public CellularDataDialogBuilder setTitle(int resId) {
            // Resource ids are resolved at once through the builder's context; an id that does not
            // exist throws Resources.NotFoundException.
            this.title = context.getText(resId);
            return this;
        }

        public CellularDataDialogBuilder setMessage(int resId) {
            this.message = context.getText(resId);
            return this;
        }

        public CellularDataDialogBuilder setChoices(List<String> choices) {
            this.choices = choices;
            return this;
        }

        public CellularDataDialogBuilder setCallback(CellularDataCallback callback) {
            this.callback = callback;
            return this;
        }

        public CellularDataDialogBuilder setChoiceListener(CellularDataChoiceListener listener) {
            this.choiceListener = listener;
            return this;
        }

        public CellularDataDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public CellularDataDialogFragment build() {
            CellularDataDialogFragment dialog = new CellularDataDialogFragment();
            dialog.builder = this;
            return dialog;
        }
    }
}
