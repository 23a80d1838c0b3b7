/*
 * Shows whether a device cancellation succeeded, from one boolean passed through the arguments.
 * onCreateView binds the views, then updateResultView reads the flag into cancelSuccess and picks
 * the icon, message and button text. Leaving the screen finishes the host activity, and may post a
 * "cancelDevicesEnd" BaseEvent on the default EventBus first.
 */
package com.mm.android.usermodule.account;


import com.mm.android.usermodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;
import org.greenrobot.eventbus.EventBus;

public class CancelDevicesResultFragment extends BaseFragment {
    private CommonTitle titleBar;
    private ImageView resultIcon;
    private Button doneButton;
    private TextView resultText;

    /**
     * Stays false until updateResultView reads the arguments; the done listener reads it at click
     * time, so it sees the value set after binding.
     */
    private boolean cancelSuccess = false;

    public static CancelDevicesResultFragment newInstance(boolean cancelDevicesSuccess) {
        CancelDevicesResultFragment fragment = new CancelDevicesResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelDevicesSuccess", cancelDevicesSuccess);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fragment_cancel_devices_result, container, false);
        initViews(view);
        updateResultView();
        return view;
    }

    private void updateResultView() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key or missing arguments leave the failure view.
            cancelSuccess = args.getBoolean("cancelDevicesSuccess", false);
        }

        // All three views switch on the same flag; for example, false gives the fail icon, the
        // fail tip and a Retry label.
        resultIcon.setImageDrawable(cancelSuccess ? getResources().getDrawable(R.drawable.user_module_me_device_cancel_success) : getResources().getDrawable(R.drawable.user_module_me_device_cancel_fail));
        resultText.setText(cancelSuccess ? getResources().getString(R.string.user_account_cancel_devices_success_tip) : getResources().getString(R.string.user_account_cancel_devices_fail_tip));
        doneButton.setText(cancelSuccess ? getResources().getString(R.string.common_button_done) : getResources().getString(R.string.mobile_common_retry));
    }

    private void initViews(View view) {

        initTitle(view);

        resultIcon = view.findViewById(R.id.user_module_cancel_devices_result_iv);
        resultText = view.findViewById(R.id.user_module_cancel_devices_result_tv);

        doneButton = view.findViewById(R.id.user_module_cancel_devices_result_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted only after success; on failure the Retry button still only
                // finishes the activity.
                if (cancelSuccess) {
                    EventBus.getDefault().post(new BaseEvent("cancelDevicesEnd"));
                }

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initTitle(View view) {
        // This layout's title uses the common_title id, not the title id the other screens use.
        titleBar = (CommonTitle) view.findViewById(R.id.common_title);
        titleBar.setup(R.drawable.user_module_title_back, 0, R.string.user_account_cancel_devices);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int i) {
                if (i == CommonTitle.ID_LEFT) {
                    // Back posts the end event whatever the result, then finishes the activity
                    // rather than popping the back stack.
                    EventBus.getDefault().post(new BaseEvent("cancelDevicesEnd"));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }
}
