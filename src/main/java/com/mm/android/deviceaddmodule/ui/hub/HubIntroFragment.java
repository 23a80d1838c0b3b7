/*
 * Shows the hub accessory-mode pairing introduction. initContent binds the views, then fills them
 * from the device introduction detail held by DeviceAddManager: text comes from the second map and
 * the image URL from the first. The help tip opens a help page for result, and the next button
 * moves the flow on to the hub pairing screen.
 */
package com.mm.android.deviceaddmodule.ui.hub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HubIntroFragment extends TipFragment {

    public static HubIntroFragment newInstance() {
        HubIntroFragment fragment = new HubIntroFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The help tip is shown from the start, even when initData finds no reset-guide text.
        helpTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHelpClick() {
        DeviceAddNavigator.startForResult(this, 7003);
    }

    @Override
    protected void initData() {
        super.initData();
        DeviceAddDetail devIntroductionInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        // Without introduction data the views keep their layout defaults.
        if (devIntroductionInfo == null) {
            return;
        }

        // Each value is cast to String, so a non-String entry would throw ClassCastException; a
        // missing or empty one leaves the matching view unchanged.
        String switchIntroduction = (String) devIntroductionInfo.getSecondMap().get("HubAccessoryModePairOperationIntroduction");
        String checkImage = (String) devIntroductionInfo.getFirstMap().get("HubAccessoryModePairStatusImage");
        String promptNotice = (String) devIntroductionInfo.getSecondMap().get("HubAccessoryModeResetGuideIntroduction");

        if (!TextUtils.isEmpty(switchIntroduction)) {
            tipText.setText(switchIntroduction);
        }

        if (!TextUtils.isEmpty(checkImage)) {
            ImageLoader.getInstance().displayImage(checkImage, tipImage, DeviceAddImageHelper.getDisplayOptions());
        }

        if (!TextUtils.isEmpty(promptNotice)) {
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setText(promptNotice);
        }
    }

    @Override
    protected void onNextClick() {
        DeviceAddNavigator.navigateToHubPair(this);
    }

    @Override
    protected void initContent() {
        // Views are bound before initData runs, since initData writes into tipText, tipImage and
        // helpTip.
        initViews(rootView);
        initData();
    }

}
