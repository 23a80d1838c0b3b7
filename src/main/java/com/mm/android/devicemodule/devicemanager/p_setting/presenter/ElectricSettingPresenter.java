/*
 * Shows a battery-level row for a device, a channel or an AP. Each constructor checks online
 * status and a capability for its kind, sets visibility and the title, and records the device,
 * child id and childType that load later uses to choose a query. load creates the repository and a
 * weak handler. It then either queries the level (AP, base station, doorbell or plain device) and
 * shows it as a percentage, or, for the remaining channels, turns the row into a link to the
 * electric sub page. release runs the parent's release, then cancels the handler and releases the
 * model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;

public class ElectricSettingPresenter<T extends PresenterContract.DeviceSettingView> extends DialogPresenter<T> {

    protected DHDevice device;

    protected DeviceModel model;
    protected BaseHandler updateCallback;
    protected String apOrChannelId;
    protected Constants.ChildType childType;

    public ElectricSettingPresenter(T host,DHDevice device) {
        // getDeviceId is called before any null check, so the device argument must not be null;
        // the channel and AP constructors have the same precondition.
        super(host, device.getDeviceId());
        // Only an online device with the Electric ability shows the row. childType stays null
        // here, and load treats null as the whole-device case.
        boolean supportElectric = !device.isOffline() && device.hasAbility("Electric");
        state.setVisible(supportElectric);
        if (supportElectric) {
            this.device = device;
            state.setTitle(hostRef.get().getHostContext().getString(R.string.mobile_common_electric));
        }
    }

    public ElectricSettingPresenter(T host,DHChannel channel) {
        super(host,channel.getDeviceId());
        // A channel qualifies when it is online and its device is a K5 model, a base station or a
        // doorbell; these are device-type helpers, not an ability flag.
        boolean supportElectric = !DeviceUtils.isChannelOffline(channel) &&
                (DeviceUtils.isK5Model(channel.getDhDevice()) ||
                        DeviceUtils.isBaseStation(channel.getDhDevice()) ||
                        DeviceUtils.isDoorbellName(channel.getDhDevice()));
        state.setVisible(supportElectric);
        if (supportElectric){
            state.setTitle(hostRef.get().getHostContext().getString(R.string.mobile_common_electric));
            // a shared channel without configure permission cannot be queried
            boolean error = !DeviceLoginUtil.isP2PEnabled() && channel.isShared()&& !DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name());
            state.setNoPermission(error);
            // Without permission the row stays visible but is marked no-permission, and device,
            // child id and childType remain unset.
            if (!error) {
                this.device = channel.getDhDevice();
                this.apOrChannelId = channel.getChannelId();
                this.childType = Constants.ChildType.CHANNEL;
            }
        }
    }

    public ElectricSettingPresenter(T host, DHAp ap){
        super(host, ap.getDeviceId());

        boolean isDeviceOffline = DeviceUtils.isApOffline(ap);
        // An AP qualifies when it lists ElecInfo or its type is SmartLock, compared
        // case-insensitively.
        boolean isSmartLock = ap.hasAbility("ElecInfo") || DHAp.ApType.SmartLock.name().equalsIgnoreCase(ap.getApType());
        boolean hasElectric = !isDeviceOffline && isSmartLock;
        state.setVisible(hasElectric);
        if (hasElectric){
            state.setTitle(hostRef.get().getHostContext().getString(R.string.mobile_common_electric));
            this.device = ap.getDhDevice();
            this.apOrChannelId = ap.getApId();
            this.childType = Constants.ChildType.AP;
        }
    }

    @Override
    public void load() {
        model = new DeviceRepository();
        updateCallback = new BaseWeakHandler<T>(hostRef) {
            @Override
            public void onMessageReady() {
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message msg) {
                if (!hostRef.get().isViewAlive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A reply carries either a DeviceEletricInfo, whose minimum level is used, or
                    // a plain Integer. For example, 57 shows "57%", and any negative value shows
                    // the no-electric text.
                    int electric = msg.obj instanceof DeviceEletricInfo ?
                            ((DeviceEletricInfo) msg.obj).getMinElectric() : (int) msg.obj;
                    if (electric < 0) {
                        state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_no_electric));
                    } else {
                        state.setContent(electric + "%");
                    }
                } else {
                    state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                }

            }
        };
        // AP, base-station and doorbell rows show a read-only value, so each is disabled before
        // its query; the three use different repository calls that feed the same handler.
        if (childType == Constants.ChildType.AP){
            state.setEnabled(false);
            model = new DeviceRepository();
            model.queryApElectric(device.getDeviceId(),apOrChannelId,updateCallback);
        }else if (childType == Constants.ChildType.CHANNEL){
            if (DeviceUtils.isBaseStation(device)) {
                state.setEnabled(false);
                model = new DeviceRepository();
                model.queryElectricAndSave(device.getDeviceId(), apOrChannelId, updateCallback);
            }else if(DeviceUtils.isDoorbellName(device)) {
                state.setEnabled(false);
                model = new DeviceRepository();
                model.queryElectricInfo(device.getDeviceId(), updateCallback);
            }else {
                // The remaining channels send no query. The row instead opens
                // CommonSubPageActivity with the channel taken from the device cache, and
                // updateCallback is never used.
                Bundle bundle = new Bundle();
                bundle.putSerializable("DHCHANNEL_INFO", ProviderFactory.getDeviceCacheManager().getChannel(device.getDeviceId(),apOrChannelId));
                bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_DEVICE_ELECTRIC");
                state.setTargetActivity(CommonSubPageActivity.class);
                state.setBundle(bundle);
            }
        }else {
            // Reached when childType is null, as after the whole-device constructor; it queries
            // the device's own level.
            state.setEnabled(false);
            model = new DeviceRepository();
            model.queryElectric(device.getDeviceId(), updateCallback);
        }
    }

    @Override
    public void release() {
        super.release();
        if (updateCallback != null) {
            updateCallback.cancel();
            updateCallback.removeCallbacksAndMessages(null);
            updateCallback = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }

}
