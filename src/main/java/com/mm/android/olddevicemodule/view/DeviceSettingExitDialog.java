/*
 * Asks the user to confirm leaving a settings screen: cancel only closes the dialog, confirm
 * closes it and finishes the host activity. While the dialog's view exists the host window is
 * dimmed to alpha 0.7, and onDismiss sets it back to 1. A "Flag" argument equal to "TimeZone"
 * swaps in a different message; otherwise the layout's text stays.
 */
package com.mm.android.olddevicemodule.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.olddevicemodule.R;

public class DeviceSettingExitDialog extends android.app.DialogFragment implements View.OnClickListener {

    /**
     * 设置当前窗口的透明度
     */
    private void setWindowAlpha(float alpha) {
        // Skipped when the fragment has no activity; the alpha applies to the whole activity
        // window, not just the dialog.
        if(getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    private void bindMessage(View view) {
        TextView messageTextView = (TextView) view.findViewById(R.id.device_settings_exit_text);
        String flag = null;
        if (getArguments() != null) {
            flag = getArguments().getString("Flag");
        }
        // The null check comes first because the argument is optional; any other flag keeps the
        // layout's default text.
        if (flag != null && flag.equals("TimeZone")) {
            messageTextView.setText(getString(R.string.common_is_abandon_change));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_cancel) {
            dismiss();
        } else if (v.getId() == R.id.exit_confirm) {
            dismiss();
            if (getActivity() != null) {
                // Finishing is skipped if the fragment is already detached.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置背景透明
        if(getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // 设置屏幕外触摸无效
        getDialog().setCanceledOnTouchOutside(false);
        // Dimming happens on each view creation, and onDismiss is the only place that restores it.
        setWindowAlpha(0.7f);
        View view = inflater.inflate(R.layout.dialog_device_setting_exit, null);
        view.findViewById(R.id.exit_cancel).setOnClickListener(this);
        view.findViewById(R.id.exit_confirm).setOnClickListener(this);
        bindMessage(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setWindowAlpha(1);
        super.onDismiss(dialog);
    }
}
