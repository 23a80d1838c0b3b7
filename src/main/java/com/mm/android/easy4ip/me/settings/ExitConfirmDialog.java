/*
 * Shows a title-less confirmation dialog whose text and buttons depend on the "Flag" string
 * argument. On confirm it either asks the hosting SettingsActivity's presenter to log out or
 * finishes the host activity. onCreate reads the arguments, then onCreateView builds the view,
 * binds annotated fields and click handlers through ViewInjector, and fills in the text. While the
 * dialog is up, the host activity's window alpha is 0.7; onDismiss puts it back to 1.0.
 */
package com.mm.android.easy4ip.me.settings;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.inject.OnClickEvent;
import com.mm.android.common.inject.ViewInjector;

public class ExitConfirmDialog extends DialogFragment {

    /**
     * Selects the text and the confirm action: "Logout", "TimeZone" or "PwdReset". Any other
     * value, or null, keeps the layout's default text, and confirming then finishes the activity.
     */
    private String flag;
    /**
     * Shown only when flag is "PwdReset".
     */
    private String tip;
    private TextView tipText;
    
    @BindView(viewId = R.id.exit_cancel)
    private TextView cancelButton;
    
    /**
     * With no arguments Bundle, flag and tip stay null.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            flag = bundle.getString("Flag");
            tip = bundle.getString("Tip");
        }
    }
    
    /**
     * Changes the alpha of the whole host activity window, not the dialog's own. Does nothing once
     * the fragment has no activity.
     */
    private void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = alpha;
            getActivity().getWindow().setAttributes(params);
        }
    }
    
    private void initViews(View view) {
        tipText = (TextView) view.findViewById(R.id.device_settings_exit_text);
        if (flag != null) {
            if (flag.equals("Logout")) {
                tipText.setText(getString(R.string.device_settings_exit_tips));
            } else if (flag.equals("TimeZone")) {
                tipText.setText(getString(R.string.common_is_abandon_change));
            } else if (flag.equals("PwdReset")) {
                tipText.setText(tip);
                // A password-reset notice offers only the confirm button.
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    // return dp to px
    public int dpToPx(Context context, float dp) {
        // densityDpi/160 is the scale factor. At 480 dpi, 10 dp gives 480/160*10 = 30 px,
        // truncated toward zero by the int cast.
        return (int) (context.getResources().getDisplayMetrics().densityDpi / 160.0F * dp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        readArguments();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        setWindowAlpha(0.7f);
        View view = inflater.inflate(R.layout.device_settings_exit_dialog, null);
        ViewInjector.inject(this, view);
        // initViews uses cancelButton, which is only assigned by the inject call above, so this
        // order must hold.
        initViews(view);
        return view;
    }
    
    @OnClickEvent(viewId1 = R.id.exit_cancel)
    private void onCancelClicked(View v) {
        dismiss();
    }
    
    @OnClickEvent(viewId1 = R.id.exit_confirm)
    private void onConfirmClicked(View v) {
        dismiss();
        // Any flag other than "Logout", including null, finishes the host activity.
        if ("Logout".equals(flag)) {
            ((SettingsActivity) getActivity()).presenter.logout();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores full opacity however the dialog closes, whether by either button or by back.
        setWindowAlpha(1.0f);
        super.onDismiss(dialog);
    }
}
