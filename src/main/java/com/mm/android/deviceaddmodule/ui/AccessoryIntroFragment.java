/*
 * Shows the accessory-mode pairing tip page: a layout inherited from TipFragment whose image, tip
 * text, help text and checkbox label are filled from the introduction info held by
 * DeviceAddManager. initContent runs initViews before initData, so the views exist before any text
 * or image is applied. Pressing next hands control to DeviceAddNavigator.nextFromAccessoryIntro,
 * and help opens navigator page 7002.
 */
package com.mm.android.deviceaddmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AccessoryIntroFragment extends TipFragment {

    public static AccessoryIntroFragment newInstance() {
        AccessoryIntroFragment fragment = new AccessoryIntroFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        confirmCheckBox.setVisibility(View.VISIBLE);
        // Syncs the next button with the checkbox's state at setup time, so an unchecked box
        // leaves the button disabled.
        nextButton.setEnabled(confirmCheckBox.isChecked());
        tipImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onNextClick() {
        DeviceAddNavigator.nextFromAccessoryIntro(this);
    }

    @Override
    protected void initContent() {
        initViews(rootView);
        initData();
    }

    @Override
    protected void onHelpClick() {
        DeviceAddNavigator.goToPage(this, 7002);
    }

    @Override
    protected void initData() {
        super.initData();
        // When the introduction info is null, every view keeps its layout default.
        DeviceAddDetail info = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        if (info != null) {
            // Texts come from the second map and the image URL from the first. Each value is
            // applied only when non-empty, so a missing key leaves that view unchanged, and the
            // help tip becomes visible only when it has text.
            String intro = (String) info.getSecondMap().get("AccessoryModePairOperationIntroduction");
            String tipImageUrl = (String) info.getFirstMap().get("AccessoryModePairStatusImage");
            String helpText = (String) info.getSecondMap().get("AccessoryModeResetGuideIntroduction");
            String checkBoxText = (String) info.getSecondMap().get("AccessoryModePairConfirmIntroduction");

            if (!TextUtils.isEmpty(tipImageUrl)) {
                ImageLoader.getInstance().displayImage(tipImageUrl, tipImage, DeviceAddImageHelper.getDisplayOptions());
            }
            if (!TextUtils.isEmpty(intro)) {
                tipText.setText(intro);
            }
            if (!TextUtils.isEmpty(helpText)) {
                helpTip.setVisibility(View.VISIBLE);
                helpTip.setText(helpText);
            }
            if (!TextUtils.isEmpty(checkBoxText)) {
                confirmCheckBox.setText(checkBoxText);
            }
        }
    }
}
