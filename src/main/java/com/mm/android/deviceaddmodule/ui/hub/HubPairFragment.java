/*
 * Runs the hub pairing step. The tip text, image, help tip and next button start hidden, and a
 * HubPairPresenter created in initData drives the screen through the HubPairContract.View
 * callbacks. Once the activity is created, pairing for the hub type passed in the arguments starts
 * after a short delay. The presenter then fills the text, image and help note through
 * showIntroduction and reveals the content with showContent. The next button hands over to the
 * navigator's next step.
 */
package com.mm.android.deviceaddmodule.ui.hub;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.contract.HubPairContract;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.HubPairPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HubPairFragment extends TipFragment implements HubPairContract.View {

    HubPairContract.Presenter presenter;
    Handler handler;

    public static HubPairFragment newInstance(String deviceModel, String hubType) {
        HubPairFragment fragment = new HubPairFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_param", deviceModel);
        bundle.putString("hub_type_param", hubType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Everything starts hidden, so nothing shows until the presenter calls back.
        helpTip.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        tipImage.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void showIntroduction(String lightImage, String paringNotice, String helpNotice) {
        if (!TextUtils.isEmpty(paringNotice)) {
            tipText.setText(paringNotice);
        }
        if (!TextUtils.isEmpty(lightImage)) {
            ImageLoader.getInstance().displayImage(lightImage, tipImage, DeviceAddImageHelper.getDisplayOptions());
        }
        if (!TextUtils.isEmpty(helpNotice)) {
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setText(helpNotice);
        }
    }

    @Override
    protected void onHelpClick() {
        DeviceAddNavigator.startForResult(this, 7004);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new HubPairPresenter(this);
    }


    @Override
    public void showContent() {
        // The help tip is left out here; only showIntroduction with a non-empty help notice makes
        // it visible.
        tipText.setVisibility(View.VISIBLE);
        tipImage.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNextClick() {
        DeviceAddNavigator.navigateToNextStep(this);
    }


    @Override
    protected void initContent() {
        initViews(rootView);
        initData();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments there is no hub type, so pairing is never started.
        if (getArguments() == null) {
            return;
        }
        handler = new Handler();
        // Pairing starts 100 ms after activity creation. The runnable first checks that the view
        // still exists, because the fragment may be torn down during the delay and the presenter's
        // callbacks write into the views.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewDestroyed()) {
                    return;
                }
                presenter.startPairing(getArguments().getString("hub_type_param"));
            }
        }, 100);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }
}
