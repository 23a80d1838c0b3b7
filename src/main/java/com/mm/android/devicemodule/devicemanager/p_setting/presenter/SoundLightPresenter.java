/*
 * Drives the sound-and-light alarm switch row for one device. The constructor decides from the
 * device and its access points whether the row is visible, and sets its title. load queries the
 * "sound-light" enable state and onClick asks to flip it, each through the DeviceModel with a
 * weak-referenced handler that starts and stops loading around the reply. release cancels both
 * handlers and frees the model, which exists only when a device was given.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public class SoundLightPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {
    /**
     * Created only for a non-null device, the same check that load and onClick make before using
     * it.
     */
    protected DeviceModel deviceModel;
    /**
     * One handler per request kind; a new request cancels and replaces the earlier one.
     */
    protected BaseHandler statusCallback;
    protected BaseHandler switchCallback;
    protected DHDevice device;

    public SoundLightPresenter(T baseView, DHDevice device) {
        super(baseView);
        this.device = device;
        if (this.device != null) {
            this.deviceModel = new DeviceRepository();
            List<DHAp> aps = this.deviceModel.getAps(this.device.getDeviceId());
            // Becomes true once any access point has type AlarmBell or SoundLight, compared by
            // enum name ignoring case.
            boolean hasAlarmBell = false;
            if (aps != null) {
                for (DHAp p : aps) {
                    if (DHAp.ApType.AlarmBell.name().equalsIgnoreCase(p.getApType())
                            || DHAp.ApType.SoundLight.name().equalsIgnoreCase(p.getApType())) {
                        hasAlarmBell = true;
                        break;
                    }
                }
            }
            // The row shows only if every condition holds: the device is not offline and is an AGW
            // device, it has such an access point, the app type is not 1 or the device has no
            // shared channel, and the model name contains "G1" or the device has the "SLAlarm"
            // ability. For example, an online AGW device with a SoundLight access point and a
            // shared channel stays hidden under app type 1.
            boolean supportedByDevice = !"offline".equalsIgnoreCase(device.getStatus())
                    && DeviceUtils.isAgwDevice(device)
                    && hasAlarmBell
                    && ((ProviderFactory.getAppProvider().getAppType() != 1
                    || !DeviceUtils.hasSharedChannel(device))
                    && ((!TextUtils.isEmpty(device.getDeviceModelName()) && device.getDeviceModelName().contains("G1"))
                    || device.hasAbility("SLAlarm")));
            this.state.setVisible(supportedByDevice);
            if (supportedByDevice) {
                this.state.setTitle(this.hostRef.get().getContext().getString(R.string.device_manager_sound_light_alarm));
            }
        }
    }

    @Override
    public void load() {
        if (this.device != null) {
            if (this.statusCallback != null) {
                this.statusCallback.cancel();
                this.statusCallback = null;
            }
            this.statusCallback = new BaseWeakHandler<T>(this.hostRef) {
                @Override
                protected void onBeforeHandle() {
                    SoundLightPresenter.this.startLoading();
                }

                @Override
                protected void processMessage(Message message) {
                    // Replies are applied only while the host view is alive. A what of 1 carries
                    // the enable flag as a Boolean; any other value shows the load-failed text.
                    if (SoundLightPresenter.this.hostRef.get().isViewAlive()) {
                        if (message.what == 1) {
                            boolean isAlarm = (Boolean) message.obj;
                            SoundLightPresenter.this.state.setSwitchSelected(isAlarm);
                        } else {
                            SoundLightPresenter.this.state.setErrorText(
                                    SoundLightPresenter.this.hostRef.get().getContext()
                                            .getString(R.string.device_manager_load_failed));

                        }
                    }
                }

                @Override
                public void onMessageReady() {
                    SoundLightPresenter.this.stopLoading();
                }
            };
            // Queries with the device id, an empty string and the "sound-light" type; the reply
            // goes to statusCallback.
            this.deviceModel.queryApEnable(this.device.getDeviceId(), "", "sound-light", this.statusCallback);
        }
    }


    @Override
    public void onClick(View v) {
        if (this.device != null) {
            if (this.switchCallback != null) {
                this.switchCallback.cancel();
                this.switchCallback = null;
            }
            this.switchCallback = new BaseWeakHandler<T>(this.hostRef) {
                @Override
                protected void onBeforeHandle() {
                    SoundLightPresenter.this.startLoading();
                }

                @Override
                protected void processMessage(Message message) {
                    if (SoundLightPresenter.this.hostRef.get().isViewAlive()) {
                        if (message.what == 1) {
                            // Success needs both a what of 1 and a true result. Only then is the
                            // local switch flipped, because the request asked for the opposite of
                            // its current state. Any other reply shows a network error toast and
                            // leaves the switch unchanged.
                            if ((Boolean) message.obj) {
                                SoundLightPresenter.this.state.setSwitchSelected(!SoundLightPresenter.this.state.isSwitchSelected());
                            } else {
                                SoundLightPresenter.this.hostRef.get().showToast(
                                        R.string.mobile_common_bec_common_network_unusual);
                            }
                        } else {
                            SoundLightPresenter.this.hostRef.get().showToast(
                                    R.string.mobile_common_bec_common_network_unusual);
                        }

                    }
                }

                @Override
                public void onMessageReady() {
                    SoundLightPresenter.this.stopLoading();
                }
            };
            // The requested value is the negation of the switch as shown; for example, a selected
            // switch sends false.
            this.deviceModel.setApEnable(this.device.getDeviceId(), "", "sound-light", !this.state.isSwitchSelected(), this.switchCallback);
        }
    }

    @Override
    public void release() {
        // Each handler is cancelled and emptied of queued messages, and the model's resources are
        // released; the null checks let release run more than once or without a device.
        if (this.statusCallback != null) {
            this.statusCallback.cancel();
            this.statusCallback.removeCallbacksAndMessages(null);
            this.statusCallback = null;
        }
        if (this.switchCallback != null) {
            this.switchCallback.cancel();
            this.switchCallback.removeCallbacksAndMessages(null);
            this.switchCallback = null;
        }
        if (this.deviceModel != null) {
            this.deviceModel.releaseResources();
            this.deviceModel = null;
        }
    }
}
