/*
 * A DialogFragment that keeps its inputs in its arguments Bundle, so they survive re-creation of
 * the fragment, and builds an AlertDialog around a single-line text field. Only the confirm button
 * does work: it trims the text and posts the name on the default EventBus. The cancel button, or
 * an empty name, just closes the dialog.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for a new file name, starting from the current one. Confirming a non-empty name posts
 * MessageEvent(renameSuccess) with the name as its object.
 */
public class RenameDialog extends BaseDialogFragment {
    private static final String KEY_NAME = "name";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_CONFIRM = "confirm";

    /**
     * A titleRes or cancelRes of 0 leaves out the title or the cancel button; a confirmRes of 0
     * falls back to android.R.string.ok.
     */
    public static RenameDialog newInstance(String name, int titleRes, int cancelRes, int confirmRes) {
        RenameDialog dialog = new RenameDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_CANCEL, cancelRes);
        args.putInt(KEY_CONFIRM, confirmRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments every key reads as missing: the name becomes "", and the title, cancel
        // and confirm ids become 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setText(args.getString(KEY_NAME, ""));
        // Puts the cursor after the last character, for example after the "4" in "clip4".
        input.setSelection(input.getText().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(input);
        if (args.getInt(KEY_TITLE) != 0) {
            builder.setTitle(args.getInt(KEY_TITLE));
        }
        if (args.getInt(KEY_CANCEL) != 0) {
            builder.setNegativeButton(args.getInt(KEY_CANCEL), null);
        }
        builder.setPositiveButton(args.getInt(KEY_CONFIRM) != 0 ? args.getInt(KEY_CONFIRM) : android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes "  clip4 " post "clip4", while an all-space name posts
                        // nothing.
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            // The (Object) cast makes the call resolve to the MessageEvent
                            // constructor overload that takes an Object.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.renameSuccess, (Object) name));
                        }
                    }
                });
        return builder.create();
    }
}
