/*
 * Each guide step is its own fragment on the back stack, created with its index and a
 * SoftApPresenter for that index. The three setters receive the step's image, text and reset
 * guide. Next either opens the following step or, on the last one, asks the presenter to join the
 * hotspot. Connectivity broadcasts make the presenter recheck the connection, and
 * onSoftApConnected opens the device login page.
 */
package com.mm.android.deviceaddmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.TipFragment;
import com.mm.android.deviceaddmodule.contract.SoftApContract;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.SoftApPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the soft-AP guide (SoftApPresenter); on the last one, next joins the phone to the
 * device's hotspot and, once joined, the flow goes on to the device login.
 */
public class SoftApFragment extends TipFragment implements SoftApContract.SoftApView {
    private static final String STEP_PARAM = "step_param";

    SoftApPresenter presenter;
    int stepIndex;

    public static SoftApFragment newInstance(int stepIndex) {
        SoftApFragment fragment = new SoftApFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STEP_PARAM, stepIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initContent() {
        initViews(rootView);
        // Missing arguments mean step 0, the first page.
        stepIndex = getArguments() == null ? 0 : getArguments().getInt(STEP_PARAM);
        presenter = new SoftApPresenter(this, stepIndex);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }

    @Override
    public void setGuideImage(String imageUrl) {
        // Each of the three setters ignores empty values and keeps what the layout already shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, tipImage, DeviceAddImageHelper.getDisplayOptions());
        }
    }

    @Override
    public void setGuideIntroduction(String introduction) {
        if (!TextUtils.isEmpty(introduction)) {
            tipText.setText(introduction);
        }
    }

    @Override
    public void setResetGuide(String resetGuide) {
        if (!TextUtils.isEmpty(resetGuide)) {
            // The help tip is shown only when a reset guide exists.
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setText(resetGuide);
        }
    }

    @Override
    protected void onNextClick() {
        if (presenter.isLastStep()) {
            presenter.connectSoftAp();
        } else {
            // Example: on step 0 of a longer guide this opens step 1, and back then returns to
            // step 0.
            DeviceAddNavigator.goSoftApPage(this, stepIndex + 1);
        }
    }

    @Override
    protected void onHelpClick() {
        // 7002 is a help code for ErrorTipFragment, so its button pops back to this step rather
        // than ending the flow.
        DeviceAddNavigator.goToPage(this, 7002);
    }

    @Override
    public void onSoftApConnected() {
        DeviceAddNavigator.goDevLoginPage(this);
    }

    @Override
    public void onSsidAvailable() {
    }

    @Override
    public void onSsidUnavailable() {
        // The toast explains the location permission.
        showToastInfo(R.string.mobile_common_permission_explain_access_location_usage);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Same action string as ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        return filter;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // 网络变化时检查是否已连上设备热点
        if (presenter != null) {
            // Guarded above because presenter stays null until initContent has run.
            presenter.checkConnection();
        }
    }
}
