/*
 * Shows the result of hub pairing and closes the flow. initContent binds the views, relabels the
 * next button as done, and fills the tip text, image and help note from the device introduction
 * detail in DeviceAddManager. Pressing done posts a hub-pair-done event and then an
 * add-flow-finished event on the default EventBus. The help tip clears the whole fragment back
 * stack instead.
 */
package com.mm.android.deviceaddmodule.ui.hub;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class HubResultFragment extends TipFragment {

    public static HubResultFragment newInstance() {
        HubResultFragment fragment = new HubResultFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        helpTip.setVisibility(View.VISIBLE);
        // The next button ends the flow on this screen, so it carries the done label.
        nextButton.setText(R.string.add_device_done);
    }

    @Override
    protected void onHelpClick() {
        if (this.getActivity() == null || this.getActivity().getSupportFragmentManager() == null) {
            return;
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just
        // the top one.
        this.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void initData() {
        super.initData();
        DeviceAddDetail devIntroductionInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        if (devIntroductionInfo == null) {
            return;
        }

        // Text values come from the second map and the image URL from the first; an empty or
        // missing value leaves that view as laid out.
        String infoNotice = (String) devIntroductionInfo.getSecondMap().get("HUBModeResultIntroduction");
        String confirmImage = (String) devIntroductionInfo.getFirstMap().get("HUBModeResultPromptImage");
        String promptNotice = (String) devIntroductionInfo.getSecondMap().get("HUBModeConfirmIntroduction");

        if (!TextUtils.isEmpty(infoNotice)) {
            tipText.setText(infoNotice);
        }

        if (!TextUtils.isEmpty(confirmImage)) {
            ImageLoader.getInstance().displayImage(confirmImage, tipImage, DeviceAddImageHelper.getDisplayOptions());
        }

        if (!TextUtils.isEmpty(promptNotice)) {
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setText(promptNotice);
        }


    }

    @Override
    protected void onNextClick() {
        // Events are only posted while the fragment is attached, and the pair-done event goes out
        // before the flow-finished one.
        if (getActivity() != null) {
            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.HUB_PAIR_DONE_ACTION));
            EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.ADD_FLOW_FINISHED_ACTION));
        }

    }


    @Override
    protected void initContent() {
        initViews(rootView);
        initData();
    }

}
