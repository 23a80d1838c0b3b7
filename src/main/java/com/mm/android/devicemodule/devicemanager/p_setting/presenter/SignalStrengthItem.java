/*
 * Shows a read-only signal-strength row for a DHAp. The constructor hides it for offline or
 * non-capable DHAp objects, and for shared ones under P2P; otherwise it stores the device and ap
 * ids. load first runs release, then creates a new DeviceRepository and queries signal strength.
 * The handler turns the first reported intensity into a weak, normal or strong label.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;

import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

public class SignalStrengthItem<T extends DeviceSettingContract.View> extends BasePresenter<T> {

    protected String deviceId;
    protected String apId;
    protected BaseHandler task;
    protected DeviceModel model;

    public SignalStrengthItem(T hostRef, DHAp ap) {
        super(hostRef);
        // Visible only when the DHAp is online, signal-capable and not shared while P2P is
        // enabled.
        boolean capable = !(DeviceUtils.isApOffline(ap) || !isSignalCapable(ap) || (DeviceLoginUtil.isP2PEnabled() && ap.isShared()));
        state.setVisible(capable);
        if (!capable) return;
        state.setName(this.hostRef.get().getContext().getString(R.string.device_manager_signal_strength));
        // Disabled so the row only displays text.
        state.setEnabled(false);
        deviceId = ap.getDeviceId();
        apId = ap.getApId();
    }

    /**
     * True only for a DHAp that is not also a DHChannel, when its type is SmartLock (case ignored)
     * or it has the SigInfo ability; anything else returns false.
     */
    private boolean isSignalCapable(DataInfo data) {
        boolean capable = false;
        if (!(data instanceof DHChannel) && data instanceof DHAp) {
            DHAp ap = (DHAp) data;
            capable = DHAp.ApType.SmartLock.name().equalsIgnoreCase(ap.getApType()) || ap.hasAbility("SigInfo");
        }
        return capable;
    }

    @Override
    public void load() {
        // Calling release first cancels any earlier query and frees its model, so load can run
        // repeatedly.
        release();
        model = new DeviceRepository();
        task = new BaseWeakHandler<T>(hostRef) {
            @Override
            public void onMessageReady(){
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message msg) {
                if (hostRef.get().isViewAlive() && msg.what == 1) {
                    List<SignalStrengthInfo> signals = (List) msg.obj;
                    // Only the first entry is used; an empty list leaves the description as it
                    // was.
                    if (signals.size() > 0) {
                        String strength;
                        int intensity = signals.get(0).getIntensity();
                        // Intensity 0–1 is weak, 2–3 normal and 4–5 strong; any other value, such
                        // as -1 or 6, shows the load-failed text.
                        switch (intensity) {
                            case 0:
                            case 1:
                                strength = hostRef.get().getContext().getString(R.string.mobile_common_weak);
                                break;
                            case 2:
                            case 3:
                                strength = hostRef.get().getContext().getString(R.string.mobile_common_normal);
                                break;
                            case 4:
                            case 5:
                                strength = hostRef.get().getContext().getString(R.string.mobile_common_strong);
                                break;
                            default:
                                strength = hostRef.get().getContext().getString(R.string.device_manager_load_failed);
                                break;
                        }
                        state.setDescription(strength);
                    }
                }else if(hostRef.get().isViewAlive()){
                    state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_load_failed));
                }
            }
        };
        // deviceId and apId are set only when the constructor kept the row visible.
        model.querySignalStrength(deviceId, apId, task);
    }

    @Override
    public void release() {
        if (task != null) {
            task.cancel();
            task.removeCallbacksAndMessages(null);
            task = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }
}
