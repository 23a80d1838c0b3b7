/*
 * Collects the device password and hands the login to DeviceLoginPresenter, which answers by
 * calling one of the go* methods or quitAddFlow below. Each go* method pushes the next page
 * through DeviceAddNavigator onto the activity's back stack, so back returns here. The navigator
 * drops the step if the activity is gone or finishing.
 */
package com.mm.android.deviceaddmodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.DeviceLoginContract;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.DeviceLoginPresenter;

/**
 * The device password page of the add flow: logs in to the device (DeviceLoginPresenter), then
 * goes on to the bind.
 */
public class DeviceLoginFragment extends BaseFragment implements DeviceLoginContract.View, View.OnClickListener {
    DeviceLoginContract.Presenter presenter;
    EditText passwordInput;
    TextView nextButton;

    public static DeviceLoginFragment newInstance() {
        DeviceLoginFragment fragment = new DeviceLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_login, container, false);
    }

    @Override
    protected void initViews(View view) {
        passwordInput = (EditText) view.findViewById(R.id.device_pwd_input);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        // Posts the title-mode event, so the activity shows the more menu in its title bar while
        // this page is up.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }

    @Override
    protected void initData() {
        presenter = new DeviceLoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // The presenter decides the outcome; this page only reacts through the View callbacks
            // below.
            presenter.login();
        }
    }

    @Override
    public String getDevicePassword() {
        // Returned as typed and not trimmed, so leading or trailing spaces stay part of the
        // password.
        return passwordInput.getText().toString();
    }

    @Override
    public void goWifiConfigPage() {
        DeviceAddNavigator.goCloudConnectPage(this);
    }

    @Override
    public void goDevInitPage() {
        DeviceAddNavigator.goDevBindPage(this);
    }

    @Override
    public void goBindSuccessPage() {
        DeviceAddNavigator.goBindSuccessPage(this);
    }

    @Override
    public void goBindByOtherPage() {
        DeviceAddNavigator.goDeviceBoundByOthersPage(this);
    }

    /**
     * Reopens the serial page with the current serial filled in. If that serial already has a bind
     * status, its next button stores the device code and goes to the bind page instead of querying
     * the device again.
     */
    @Override
    public void goRegCodePage() {
        DeviceAddNavigator.goRegCodePage(this);
    }

    @Override
    public void goErrorTipPage(int resultCode) {
        DeviceAddNavigator.goErrorTipPage(this, resultCode);
    }

    @Override
    public void quitAddFlow() {
        // The activity is null once the fragment is detached, for example when the login answer
        // arrives after the page has been left.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
