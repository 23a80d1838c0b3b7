/*
 * Shows a door sensor's open or closed state as a read-only row for an ap. The constructor makes
 * the row visible only for an online ap with the "MGOCS" ability, excluding shared aps while P2P
 * is on, and stores the ids. load then creates the repository and a handler and asks for the
 * sensor state, whose reply becomes the subtitle. release cancels the handler and frees the
 * repository.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;

public class DoorDetectorPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {
    protected DeviceModel model;
    /**
     * Both are created in load, not in the constructor, so they are null until load runs.
     */
    protected BaseHandler handler;
    /**
     * Set only for an enabled row; otherwise null when load runs.
     */
    protected String deviceId;
    protected String apId;

    public DoorDetectorPresenter(T vew, DHAp ap) {
        super(vew);
        // E.g. with P2P off, an online ap with the ability is shown even if shared; with P2P on, a
        // shared ap is hidden.
        boolean enabled = !DeviceUtils.isApOffline(ap) && supportsDoorDetector(ap)
                && (!DeviceLoginUtil.isP2PEnabled() || !ap.isShared());
        state.setEnabledFlag(enabled);
        if (enabled) {
            state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_door_detector));
            // The row only displays the state, so it is not clickable.
            state.setClickable(false);
            this.deviceId = ap.getDeviceId();
            this.apId = ap.getApId();
        }
    }

    /**
     * Null and DHChannel both give false, since null is no instance of DHAp; only a DHAp with the
     * "MGOCS" ability gives true.
     */
    private boolean supportsDoorDetector(DataInfo dataInfo) {
        if (dataInfo instanceof DHChannel) {
            return false;
        }
        if (!(dataInfo instanceof DHAp)) {
            return false;
        }
        DHAp realApInfo = (DHAp) dataInfo;
        return realApInfo.hasAbility("MGOCS");
    }

    @Override
    public void load() {
        // A new repository and handler are made on every call.
        model = new DeviceRepository();
        handler = new BaseWeakHandler<T>(hostRef) {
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
                if (hostRef.get().isViewAlive()) {
                    // Starts from the load-failed text and keeps it for a failed reply or for a
                    // status that is neither open nor close.
                    String strError = hostRef.get().getHostContext().getString(R.string.device_manager_load_failed);
                    if (msg.what == 1) {
                        String doorStatus = (String) msg.obj;
                        // Compared case-insensitively with the enum names, so "OPEN" also shows
                        // the open text.
                        if (DHAp.DoorStatus.open.name().equalsIgnoreCase(doorStatus)) {
                            strError = hostRef.get()
                                    .getHostContext().getString(R.string.device_manager_open);
                        } else if (DHAp.DoorStatus.close.name().equalsIgnoreCase(doorStatus)) {
                            strError = hostRef.get()
                                    .getHostContext().getString(R.string.device_manager_not_open);
                        }
                    }
                    state.setSubtitle(strError);
                }
            }
        };
        model.queryDoorSensorState(deviceId, apId, handler);
    }

    @Override
    public void release() {
        // Nulling the fields makes a repeated release a no-op.
        if (handler != null) {
            handler.cancel();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }
}
