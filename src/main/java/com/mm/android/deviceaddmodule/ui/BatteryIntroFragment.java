/*
 * Shows a fixed tip page asking the user to install the battery, using a bundled drawable and
 * string rather than downloaded introduction data. initContent builds the views before loading
 * data, next moves on through DeviceAddNavigator.nextFromBatteryIntro, and help has no action on
 * this page.
 */
package com.mm.android.deviceaddmodule.ui;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;

public class BatteryIntroFragment extends TipFragment {
    public static BatteryIntroFragment newInstance() {
        BatteryIntroFragment fragment = new BatteryIntroFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        resetTipImageLayout();
        tipImage.setImageResource(R.drawable.adddevice_netsetting_battery);
        tipImage.setScaleType(ImageView.ScaleType.FIT_XY);
        tipText.setText(R.string.add_device_ap_install_battery);
    }

    @Override
    protected void onNextClick() {
        DeviceAddNavigator.nextFromBatteryIntro(this);
    }

    @Override
    protected void initContent() {
        initViews(rootView);
        initData();
    }

    @Override
    protected void onHelpClick() {
        // do nothing
    }

}
