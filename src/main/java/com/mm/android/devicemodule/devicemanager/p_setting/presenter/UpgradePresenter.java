/*
 * Shows the firmware version of a device, channel or ap in a row that opens the cloud upgrade
 * page. Each constructor fills the title, a formatted version subtitle, the loaded flag from
 * whether an upgrade is possible, and clickability. It also sets the extras, the target class and
 * request code 207. For a channel of a base-station recorder, the version comes instead from an
 * asynchronous upgrade-status query. When the upgrade page returns OK, handleActivityResult shows
 * the returned version, and formatVersion shortens long dotted versions for display.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;

public class UpgradePresenter<T extends PresenterContract.DeviceSettingView, F extends DeviceModel>
        extends BasePresenter<T> {
    /**
     * Created by the ap constructor and by the channel constructor for a visible row; release
     * frees it when set.
     */
    protected F model;
    /**
     * Set only for a base-station recorder channel, the one case with a query.
     */
    protected BaseHandler handler;

    /**
     * This constructor never calls setEnabledFlag, so the row keeps the state's default and stays
     * visible.
     */
    public UpgradePresenter(T view, DHDevice device) {
        super(view);
        if (device != null) {
            state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_program_version));
            String version = formatVersion(device.getVersion());
            // While the status is "upgrade" in any case, the subtitle shows the updating text and
            // the loaded flag is left as it was; otherwise the flag follows isCanBeUpgrade.
            if ("upgrade".equalsIgnoreCase(device.getStatus())) {
                version = hostRef.get().getHostContext().getString(R.string.device_manager_updating);
            } else {
                state.setLoading(device.isCanBeUpgrade());
            }
            state.setSubtitle(version);
            // Clicks need a device that is not "offline" and has no shared channel.
            boolean clickable = !"offline".equalsIgnoreCase(device.getStatus())
                    && !DeviceUtils.hasSharedChannel(device);
            state.setClickable(clickable);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", device.getDeviceId());
            state.setExtras(bundle);
            // setTargetClass with a non-null class also sets the showSwitch flag.
            state.setTargetClass(CloudUpgradeActivity.class);
            // handleActivityResult acts only on this request code.
            state.setRequestCode(207);
        }
    }

    public UpgradePresenter(T view, DHChannel channel) {
        super(view);
        if (channel != null) {
            DHDevice dhDevice = channel.getDhDevice();
            if (dhDevice != null) {
                // E.g. a channel of a non-recorder is shown, a base-station recorder channel is
                // shown, and any other recorder channel is hidden.
                boolean enabled = !DeviceUtils.isRecorderDevice(channel.getDhDevice())
                        || DeviceUtils.isBaseStation(channel.getDhDevice());
                state.setEnabledFlag(enabled);
                if (enabled) {
                    model = (F) new DeviceRepository();
                    state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_program_version));
                    // Recorder base stations fetch their version by channel code, and their
                    // subtitle stays unset until the reply.
                    if (DeviceUtils.isRecorderDevice(channel.getDhDevice())) {
                        if (DeviceUtils.isBaseStation(channel.getDhDevice())) {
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
                                        // what 1 with an UpgradeInfo shows its current version and
                                        // sets the loaded flag from isCanBeUpgrade. A null info
                                        // changes nothing, and any other what shows "--".
                                        if (msg.what == 1) {
                                            UpgradeInfo upgradeInfo = (UpgradeInfo) msg.obj;
                                            if (upgradeInfo != null) {
                                                state.setSubtitle(upgradeInfo.getCurrentVersion());
                                                state.setLoading(upgradeInfo.isCanBeUpgrade());
                                            }
                                        } else {
                                            state.setSubtitle("--");
                                        }
                                    }
                                }
                            };
                            model.queryUpgradeStatus(channel.getChannelCode(), handler);
                        }
                    } else {
                        // Other channels show the parent device's version, handled the same way as
                        // in the device constructor.
                        String version = formatVersion(dhDevice.getVersion());
                        if ("upgrade".equalsIgnoreCase(dhDevice.getStatus())) {
                            version = hostRef.get().getHostContext().getString(R.string.device_manager_updating);
                        } else {
                            state.setLoading(dhDevice.isCanBeUpgrade());
                        }
                        state.setSubtitle(version);
                    }
                    // Uses the channel's own online state but the parent device's shared-channel
                    // test.
                    boolean clickable = !DeviceUtils.isChannelOffline(channel)
                            && !DeviceUtils.hasSharedChannel(dhDevice);
                    state.setClickable(clickable);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", channel.getDeviceId());
                    bundle.putString("channel_id", channel.getChannelId());
                    state.setExtras(bundle);
                    state.setTargetClass(CloudUpgradeActivity.class);
                    state.setRequestCode(207);
                }
            }
        }
    }

    public UpgradePresenter(T view, DHAp ap) {
        super(view);
        if (ap != null) {
            // Any non-null ap is made visible here.
            state.setEnabledFlag(true);
            model = (F) new DeviceRepository();
            state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_program_version));
            state.setSubtitle(formatVersion(ap.getApVersion()));
            state.setLoading(ap.isCanBeUpgrade());
            // Clicks need an online, unshared ap with the "XUpgrade" ability.
            boolean clickable = !DeviceUtils.isApOffline(ap) && !ap.isShared()
                    && ap.hasAbility("XUpgrade");
            state.setClickable(clickable);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", ap.getDeviceId());
            bundle.putString("ap_id", ap.getApId());
            state.setExtras(bundle);
            state.setTargetClass(CloudUpgradeActivity.class);
            state.setRequestCode(207);
        }
    }

    /**
     * Null and empty input come back as given; otherwise the text is uppercased and split on dots.
     * With four or more segments and a first segment holding "V" of length two or more, the result
     * joins the last two characters of that segment, the second segment and the last two segments.
     * E.g. "abc_v2.620.0000001.3.r.12345" becomes "V2.620.R.12345".
     */
    private static String formatVersion(String versionWithModel) {
        if (versionWithModel == null || TextUtils.isEmpty(versionWithModel)) {
            return versionWithModel;
        }
        versionWithModel = versionWithModel.toUpperCase();
        StringBuilder stringBuilder = new StringBuilder();
        String[] versionSegs = versionWithModel.split("\\.");
        // E.g. "1.2.3" has three segments and comes back as "1.2.3".
        if (versionSegs.length < 4) {
            stringBuilder.append(versionWithModel);
        } else {
            if (versionSegs[0].contains("V") && versionSegs[0].length() >= 2) {
                // last two chars of the first segment, the second segment and the last two segments
                String head = versionSegs[0].substring(versionSegs[0].length() - 2, versionSegs[0].length());
                String second = versionSegs[1];
                String last = versionSegs[versionSegs.length - 1];
                String beforeLast = "R";
                if (versionSegs.length >= 2) {
                    beforeLast = versionSegs[versionSegs.length - 2];
                }
                stringBuilder.append(head).append(".").append(second).append(".").append(beforeLast).append(".").append(last);
            } else {
                return versionWithModel;
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public void load() {
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, whatever the codes.
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 207 && resultCode == Activity.RESULT_OK) {
            // An OK result without an intent keeps the current subtitle.
            if (data == null) {
                return;
            }
            String upgradeVer = data.getStringExtra("UPGRADE_INFO");
            // A missing extra gives null, which formatVersion returns as is; the loaded flag is
            // then cleared.
            state.setSubtitle(formatVersion(upgradeVer));
            state.setLoading(false);
        }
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
