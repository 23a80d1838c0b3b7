/*
 * Concrete cloud-connect page. It forwards countdown timing to the countdown view and routes
 * presenter outcomes to pages through DeviceAddNavigator. On setup it either binds the device at
 * once or first polls until the device is online. The choice comes from a boolean that the factory
 * stores in the fragment arguments. The base class calls onConfigStarted before setupCloudState,
 * so the presenter is marked started before any poll or bind begins.
 */
package com.mm.android.deviceaddmodule.cloudconnect;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;

public class CloudProcessFragment extends ConnectProcessFragment {

    /**
     * Stores the flag under BASE_CLOUD_TYPE_KEY so setupCloudState can read it back from the
     * arguments, which Android keeps when the fragment is recreated.
     */
    public static CloudProcessFragment newInstance(boolean isBaseCloudType) {
        CloudProcessFragment cloudProcessFragment = new CloudProcessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BASE_CLOUD_TYPE_KEY, isBaseCloudType);
        cloudProcessFragment.setArguments(bundle);
        return cloudProcessFragment;
    }

    /**
     * Arguments are set but hold no key, so setupCloudState reads false and takes the polling
     * path.
     */
    public static CloudProcessFragment newInstance() {
        CloudProcessFragment cloudProcessFragment = new CloudProcessFragment();
        Bundle bundle = new Bundle();
        cloudProcessFragment.setArguments(bundle);
        return cloudProcessFragment;
    }

    private static final String BASE_CLOUD_TYPE_KEY = "BaseCloudType";

    @Override
    public void setCountDownTime(int totalTime) {
        countDownView.setCountdownTime(totalTime);
    }

    @Override
    public void setMiddleTime(int stepTime) {
        countDownView.setMiddleTime(stepTime);
    }

    @Override
    public void goBindSuccessPage() {
        DeviceAddNavigator.goBindSuccessPage(this);
    }

    @Override
    public void goDeviceBoundByOthersPage() {
        DeviceAddNavigator.goDeviceBoundByOthersPage(this);
    }

    @Override
    public void onConnectTimeout() {
        ProviderFactory.getStatisticsProvider().trackEvent("J10_device_connecting_platform_timeout", "J10_device_connecting_platform_timeout");
        DeviceAddNavigator.goErrorTipPage(this, 6002);
    }

    @Override
    public void goDeviceBindFailedPage() {
        DeviceAddNavigator.goDeviceBindFailedPage(this);
    }

    @Override
    public void onConfigStarted() {
        presenter.markConfigStarted();
    }

    /**
     * Also reached from the base class's goDevInitPage when a device password is already known.
     */
    @Override
    public void startBindDevice() {
        tipText.setText(R.string.add_device_binding_to_account);
        presenter.bindDevice();
    }

    @Override
    public void setupCloudState() {
        // Example: newInstance(true) gives true, while newInstance() or missing arguments give
        // false.
        boolean isBaseCloudType = getArguments() != null && getArguments().containsKey(BASE_CLOUD_TYPE_KEY) ? getArguments().getBoolean(BASE_CLOUD_TYPE_KEY) : false;
        // Started in both branches, so onCountDownFinish can end either the bind or the online
        // poll.
        countDownView.startCountDown();
        if (isBaseCloudType) {
            startBindDevice();
        } else {
            tipText.setText(R.string.add_device_connect_cloud_please_wait);
            presenter.pollDeviceOnline();
        }
    }
}
