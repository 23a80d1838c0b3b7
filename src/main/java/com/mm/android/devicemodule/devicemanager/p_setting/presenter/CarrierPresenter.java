/*
 * Shows a device's mobile carrier signal as a settings row. Only an online device with the SIMCA
 * ability gets an enabled row. For such a row the constructor starts the signal query at once and
 * sets up a sub page that openPage will launch. The reply handler turns the signal into a text,
 * writes it as the subtitle and copies it into the row's extras for that page. load does nothing,
 * so the signal is queried only once per presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;

public class CarrierPresenter<T extends PresenterContract.DeviceSettingView, F extends DeviceModel> extends BasePresenter<T> {

    /**
     * Only a DHDevice can report the SIMCA ability; any other DataInfo, or null, counts as no SIM
     * card.
     */
    private boolean hasSimCard(DataInfo o) {
        if (o instanceof DHDevice){
            return ((DHDevice) o).hasAbility("SIMCA");
        }
            return false;
    }

    public CarrierPresenter(T host, DHDevice device) {
        super(host);
        boolean enabled = !device.isOffline() && hasSimCard(device);
        state.setEnabledFlag(enabled);
        if (enabled) {
            state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_carrier));
            // Field initializers run after super(host) returns, so signalTask already exists here,
            // and its weak handler holds the filled hostRef.
            ProviderFactory.getDHDeviceCustomProvider().queryNetworkSignal(device.getDeviceId(), "", signalTask);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHDEVICE_INFO", device);
            bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_DEVICE_CARRIER");
            state.setTargetClass(CommonSubPageActivity.class).setExtras(bundle);
        }
    }

    protected BaseHandler signalTask = new BaseWeakHandler<T>(hostRef) {

        @Override
        public void onMessageReady() {
            stopLoading();
        }

        @Override
        protected void onBeforeHandle() {
            startLoading();
        }

        @Override
        protected void processMessage(Message message) {
            if (hostRef.get().isViewAlive()) {
                // The load-failed text is the default. It stays for a failed reply, a null signal,
                // or an intensity outside 0 to 5.
                String text = hostRef.get().getHostContext().getString(R.string.device_manager_load_failed);
                if (message.what == 1) {
                    DHNetworkSignal signal = (DHNetworkSignal) message.obj;
                    if (null != signal) {
                        // With no SIM card the no-SIM tip is stored and the method returns early,
                        // skipping the intensity mapping.
                        if (DHDevice.SignalType.NOSIM.name().equals(signal.getType())) {
                            text = hostRef.get().getHostContext().getString(R.string.device_netaccess_no_simcard_tip);
                            state.setSubtitle(text);
                            state.getExtras().putString("CARRIER_SIGNAL_VALUE", text);
                            return;
                        }
                        String level = signal.getIntensity();
                        // An empty intensity counts as 0, which is the no-signal text. For
                        // example, "3" gives the normal text and "5" the strong text.
                        int value = TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level);
                        switch (value) {
                            case 0:
                                text = hostRef.get().getHostContext().getString(R.string.mobile_common_no_signal);
                                break;

                            case 1:
                                text = hostRef.get().getHostContext().getString(R.string.device_wifi_weak);
                                break;

                            case 2:
                            case 3:
                                text = hostRef.get().getHostContext().getString(R.string.device_wifi_normal);
                                break;

                            case 4:
                            case 5:
                                text = hostRef.get().getHostContext().getString(R.string.device_wifi_strong);
                                break;

                            default:
                                break;
                        }
                    }
                }
                state.setSubtitle(text);
                // getExtras is non-null here because the query is started only for an enabled row,
                // and that is where the bundle was set.
                state.getExtras().putString("CARRIER_SIGNAL_VALUE", text);
            }
        }
    };

    @Override
    public void load() {
    }

    @Override
    public void release() {
        if (null != signalTask) {
            signalTask.cancel();
            signalTask.removeCallbacksAndMessages(null);
            signalTask = null;
        }
    }
}
