/*
 * Shows and toggles an ap's linkage siren switch. The constructor creates the repository and title
 * when an ap is given. load checks whether the ap's device has an alarm bell ap; if so it asks for
 * the "linkageSiren" enable state, otherwise it shows the switch off and disabled. onClick asks to
 * set the opposite of the current switch and flips it only when the reply confirms success. Loads
 * and clicks use separate handlers, so one never cancels the other, and release cancels both.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.SwitchSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class LinkageSirenPresenter<T extends SwitchSettingContract.DeviceViewListener, F extends DeviceModel> extends BasePresenter<T> {
    /**
     * Created only for a non-null ap, and subscribeSiren and onClick rely on it.
     */
    protected F model;
    protected BaseHandler statusHandler;
    protected BaseHandler toggleHandler;
    protected DHAp ap;

    public LinkageSirenPresenter(T vew, DHAp ap) {
        super(vew);
        this.ap = ap;
        if (this.ap != null) {
            model = (F) new DeviceRepository();
            state.setClickable(true);
            state.setTitle(hostRef.get().getHostContext().
                    getString(R.string.device_manager_linkage_scout_siren));
        }
    }

    /**
     * Any earlier status handler is cancelled first, so only the reply to the newest query updates
     * the row.
     */
    private void subscribeSiren() {
        if (statusHandler != null) {
            statusHandler.cancel();
            statusHandler = null;
        }
        statusHandler = new BaseWeakHandler<T>(hostRef) {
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
                    // what 1 carries a Boolean, and setChecked also clears the subtitle. Any other
                    // value shows the load-failed text and blocks clicks.
                    if (msg.what == 1) {
                        boolean isCheck = (Boolean) msg.obj;
                        //状态置为开关状态
                        state.setChecked(isCheck);
                        state.setClickable(true);
                    } else {
                        state.setSubtitle(hostRef.get()
                                .getHostContext().getString(R.string.device_manager_load_failed));
                        state.setClickable(false);
                    }
                }
            }
        };

        model.queryApEnable(ap.getDeviceId(),
                ap.getApId(),
                "linkageSiren",
                statusHandler);
    }

    @Override
    public void load() {
        // A null ap, or one without a device, leaves the row as the constructor set it.
        DHDevice dhDevice = this.ap != null ? this.ap.getDhDevice() : null;
        if (dhDevice != null) {
            boolean hasWarnLight = false;
            // The loop variable shadows the field. It walks every ap of the same device and stops
            // at the first whose type matches AlarmBell in any case.
            for (DHAp ap : dhDevice.getAps()) {
                if (ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())) {
                    hasWarnLight = true;
                    break;
                }
            }
            if (hasWarnLight) {
                //查询联动警笛是否打开
                subscribeSiren();
            } else {
                // Without an alarm bell, the switch is shown off and cannot be clicked.
                state.setChecked(false);
                state.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // An earlier pending toggle is cancelled, so only the latest click's reply changes the
        // switch.
        if (toggleHandler != null) {
            toggleHandler.cancel();
            toggleHandler = null;
        }
        toggleHandler = new BaseWeakHandler<T>(hostRef) {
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

                    if (msg.what == 1) {
                        boolean flag = (Boolean) msg.obj;

                        // The switch is not changed before the request, so it flips only here on a
                        // confirmed success. A false flag or a failed reply leaves it as it was
                        // and shows a network toast.
                        if (flag) {
                            state.setChecked(!state.isChecked());
                        } else {
                            hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                        }
                    } else {
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                }
            }
        };
        // Requests the opposite of the current state: e.g. an unchecked switch sends true, and a
        // successful reply then checks it.
        model.setApEnable(ap.getDeviceId(), ap.getApId(), "linkageSiren",
                !state.isChecked(), toggleHandler);
    }

    @Override
    public void release() {
        // Both handlers and the repository are released and nulled, so a second call does nothing.
        if (statusHandler != null) {
            statusHandler.cancel();
            statusHandler.removeCallbacksAndMessages(null);
            statusHandler = null;
        }
        if (toggleHandler != null) {
            toggleHandler.cancel();
            toggleHandler.removeCallbacksAndMessages(null);
            toggleHandler = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }
}
