/*
 * Base screen for one device's settings. It builds the title bar and lets subclasses add rows and
 * wire the transfer and delete buttons. It also runs a wake-up step before the base class shows
 * guides and loads rows. When SettingBaseFragment.initData reaches onContentReady, WakeUpHelper
 * decides whether a countdown runs first, and guides are shown only once it reports done. The
 * PresenterProxy created in onPrepare supplies the device id used for wake-up, the debug detail
 * screen and the event posted on teardown.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.presenter.PresenterProxy;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public abstract class DeviceSettingFragment<T extends PresenterContract.DeviceSettingPresenter> extends SettingBaseFragment<T> implements PresenterContract.DeviceSettingView,CommonTitle.OnTitleClickListener {

    private WakeUpHelper wakeUpHelper;
    protected CommonTitle title;

    @Override
    protected void onContentReady() {
        // This replaces the base behaviour of showing guides at once. If the device is not offline
        // and has the Dormant ability, guides wait for the whole wake-up countdown. Otherwise
        // onDone runs synchronously inside wakeUp.
        wakeUpHelper = new WakeUpHelper(getActivity(), presenter.getDeviceId());
        wakeUpHelper.wakeUp(new WakeUpHelper.WakeUpCallback() {
            @Override
            public void onDone() {
                showGuides();
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_setting,container,false);
    }

    @Override
    protected View createContentView(View contentView) {
        title = (CommonTitle) contentView.findViewById(R.id.device_setting_title);
        // With P2P enabled there is never right-button text. Without it, only a debug build gets
        // the detail text, and that is what makes case 2 in onTitleClick reachable.
        if(DeviceLoginUtil.isP2PEnabled()){
            title.setTitleBar(R.drawable.mobile_common_title_back, 0, R.string.device_manager_device_setting);
        }else{
            title.setTitleBar(R.drawable.mobile_common_title_back, Logger2.isDebug ? R.string.device_detail : 0, R.string.device_manager_device_setting);
        }
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int id) {
        // Id 0 closes the hosting activity. Id 2 opens the device info detail screen, but only in
        // a debug build. Other ids are ignored.
        switch (id){
            case 0:
                if(getActivity() != null){
                    getActivity().finish();
                }
                break;
            case 2:
                if(Logger2.isDebug){
                    DeviceNavigator.startDeviceInfoDetail(getActivity(), presenter.getDeviceId());
                }
                break;
        }
    }

    protected abstract void bindTransferButton(View transferBtn);

    protected abstract void bindDeleteButton(View deleteBtn);

    @Override
    protected void setupViews(View rootView) {
        // Content is prepared before the buttons are bound. initData runs all of setupViews before
        // addDividers, so rows inflated in prepareContent are already in place when dividers are
        // computed.
        prepareContent();
        TextView transferBtn = (TextView) rootView.findViewById(R.id.device_setting_transfer_btn);
        TextView deleteBtn = (TextView) rootView.findViewById(R.id.device_setting_delete_btn);
        bindTransferButton(transferBtn);
        bindDeleteButton(deleteBtn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request 212 only refreshes the screen presenter and skips super, so no
        // row presenter sees that result. Every other result goes through super to each row
        // presenter.
        if (requestCode == 212 && resultCode == Activity.RESULT_OK) {
            presenter.refresh();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // super releases and unbinds the row presenters first. The event then carries the device
        // id under "device_id". Releasing the helper dismisses any countdown, so its finish
        // callback can no longer call showGuides.
        super.onDestroyView();
        DeviceEvent event = new DeviceEvent(DeviceEvent.DEVICE_SETTING_CHANGED);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        event.setData(bundle);
        EventBus.getDefault().post(event);
        if(wakeUpHelper != null){
            wakeUpHelper.release();
            wakeUpHelper = null;
        }
    }


    @Override
    public void onPrepare() {
        presenter = (T) new PresenterProxy<>(this);
    }

    @Override
    public void onFinishRequested() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    protected abstract void prepareContent();
}
