/*
 * Shows one tip text chosen by a page code, with a single button whose label and action depend on
 * that code. Help codes pop the back stack to the page that opened the tip, and all other codes
 * finish the activity, ending the whole flow. The code is read from the arguments in initContent,
 * before getTipRes and isHelpPage use it.
 */
package com.mm.android.deviceaddmodule.fragment;

import android.os.Bundle;
import android.view.View;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;

/**
 * The add flow's error and help pages, by page code. Help pages (7001-7004) and the accessory
 * pairing failure (8002) go back to the step before; every other code ends the flow.
 */
public class ErrorTipFragment extends TipFragment {
    private static final String CODE_PARAM = "error_code_param";

    int code;

    public static ErrorTipFragment newInstance(int code) {
        ErrorTipFragment fragment = new ErrorTipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CODE_PARAM, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isHelpPage() {
        // Example: 7003 is a help page, so the button reads back-to-step and pops; 7005 and 7006
        // (bound by others) are not, so they quit.
        return (code >= 7001 && code <= 7004) || code == 8002;
    }

    private int getTipRes() {
        switch (code) {
            case 1002:
                return R.string.add_device_error_tip_1002;
            case 6002:
                return R.string.add_device_error_tip_6002;
            case 7001:
                return R.string.add_device_error_tip_7001;
            case 7002:
            case 7003:
            case 7004:
                // 7002 to 7004 share one text.
                return R.string.add_device_error_tip_7002;
            case 7005:
                return R.string.add_device_error_tip_7005;
            case DeviceAddNavigator.BOUND_BY_OTHERS:
                return R.string.add_device_error_tip_7006;
            case 7009:
                return R.string.add_device_error_tip_7009;
            case 7010:
                return R.string.add_device_error_tip_7010;
            case 7011:
                return R.string.add_device_error_tip_7011;
            case 7012:
                return R.string.add_device_error_tip_7012;
            case 8002:
                return R.string.add_device_error_tip_8002;
            // Any code without its own text, including 0 from missing arguments, gets the 7007
            // (BIND_FAILED) text.
            default:
                return R.string.add_device_error_tip_7007;
        }
    }

    @Override
    protected void initContent() {
        // The views used below come from this call, so it must run first.
        initViews(rootView);
        code = getArguments() == null ? 0 : getArguments().getInt(CODE_PARAM);
        tipText.setText(getTipRes());
        // The confirm box and help link stay hidden on this page, which is why onHelpClick does
        // nothing.
        confirmCheckBox.setVisibility(View.GONE);
        helpTip.setVisibility(View.GONE);
        nextButton.setEnabled(true);
        nextButton.setText(isHelpPage() ? R.string.add_device_back_to_step : R.string.add_device_quit);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }

    @Override
    protected void onNextClick() {
        // A click can land after the fragment is detached; then there is nothing to pop or finish.
        if (getActivity() == null) {
            return;
        }
        if (isHelpPage()) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    protected void onHelpClick() {
    }
}
