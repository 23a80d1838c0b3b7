/*
 * Drives one toggle row in a device setting list that turns alarm-message reminders on or off for
 * a single channel. The constructor decides whether the row is enabled, and only then creates the
 * repository and copies the device and channel ids. load asks the repository for the current
 * reminder status through statusCallback, and a click sends the opposite of the shown state
 * through deviceCallback. Both handlers show loading before handling a reply and hide it
 * afterwards, and both write into the shared row state. Turning reminders off may first pass
 * through a confirmation dialog, and release cancels both handlers and frees the repository.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.utils.PreferenceStore;

public class AlarmPushPresenter<T extends MvpView> extends BasePresenter<T> {

    /**
     * Created only when the row is enabled, so it stays null for a disabled row and is set back to
     * null by release.
     */
    protected DeviceModel settingModel;

    protected String deviceId;

    protected String channelId;

    /**
     * Replaced on every load; the previous instance is cancelled first so a late reply from an
     * older query cannot overwrite the row.
     */
    protected BaseHandler statusCallback;

    /**
     * Receives the outcome of a set request and flips the checked state only when what is 1 and
     * the Boolean payload is true, so the switch moves only after the request succeeds.
     */
    protected BaseHandler deviceCallback = new BaseWeakHandler<T>(hostRef) {
        @Override
        protected void processMessage(Message msg) {
            // Drops replies that arrive after the view is gone.
            if (!hostRef.get().isViewAlive()) {
                return;
            }

            if (msg.what == 1) {
                if (!((boolean) msg.obj)) {
                    hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    return;
                }

                // The request asked for the opposite of the current state, so toggling on success
                // lands on exactly the value that was sent, e.g. checked true sends false and the
                // row then becomes unchecked.
                state.setChecked(!state.isChecked());
            } else {
                hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
            }
        }

        @Override
        protected void onBeforeHandle() {
            startLoading();
        }

        @Override
        public void onMessageReady() {
            stopLoading();
        }
    };

    public AlarmPushPresenter(T pView, DHChannel dhChannel) {
        super(pView);
        if (dhChannel != null) {
            // Enabled only when the channel is online, is not shared while P2P login is on, and
            // its device is neither a K5 model nor an Ihg device; a null channel leaves the flag
            // as the parent set it.
            this.state.setEnabledFlag(!DeviceUtils.isChannelOffline(dhChannel)
                    && (!DeviceLoginUtil.isP2PEnabled() || !dhChannel.isShared())
                    && !DeviceUtils.isK5Model(dhChannel.getDhDevice()) && !DeviceUtils.isIhgDevice(dhChannel.getDhDevice()));
            if (this.state.isEnabledFlag()) {
                deviceId = dhChannel.getDeviceId();
                channelId = dhChannel.getChannelId();
                settingModel = new DeviceRepository();
                this.state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_alarm_message_warn));
                // Starts unchecked until load reports the real status.
                this.state.setChecked(false);
            }
        }
    }

    @Override
    public void load() {
        if (statusCallback != null) {
            statusCallback.cancel();
            statusCallback.removeCallbacksAndMessages(null);
            statusCallback = null;
        }

        // A reply with what 1 carries the stored reminder flag in obj and makes the row clickable;
        // any other value marks the row as failed and unclickable, so the user cannot toggle from
        // an unknown state.
        statusCallback = new BaseWeakHandler<T>(hostRef) {

            @Override
            protected void processMessage(Message msg) {
                if (!hostRef.get().isViewAlive()) {
                    return;
                }

                if (msg.what == 1) {
                    boolean isRemind = (boolean) msg.obj;
                    state.setChecked(isRemind);
                    state.setClickable(true);
                } else {
                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                    state.setClickable(false);
                }
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            public void onMessageReady() {
                stopLoading();
            }
        };
        settingModel.queryRemindStatus(deviceId, channelId, statusCallback);
    }

    @Override
    public void onClick(View view) {
        // Checked means reminders are on, so this click turns them off and first goes through the
        // warning dialog when the host is a FragmentActivity; a host of any other type gets no
        // dialog and no request. An unchecked row sends true directly.
        if (state.isChecked()) {
            if (hostRef.get().getHostContext() instanceof FragmentActivity) {
                showRemindDialog((FragmentActivity) hostRef.get().getHostContext());
            }
        } else {
            settingModel.setRemindStatus(deviceId, channelId, !state.isChecked(), deviceCallback);
        }
    }

    private void showRemindDialog(final FragmentActivity activity) {
        final PreferenceStore prefs = PreferenceStore.getInstance(activity);
        final long userId = ProviderFactory.getUserProvider().getUserId();
        // The key ends with the user id, so ticking the checkbox suppresses the dialog only for
        // the signed-in user, e.g. user 42 reads and writes the key ending in 42.
        if (!prefs.getBoolean("ALARM_REMIND_CLOSE_NO_PUSH_" + userId, false)) {
            CommonDialog dialog = new CommonDialog.Builder(activity).setShowCheckbox(true)
                    .setCheckboxText(R.string.device_disturb_not_remind_tip)
                    .setMessage(R.string.device_manager_no_alarm_remind_push_tip)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog pDialog, int button, boolean isChecked) {
                            // The choice is stored only when the user confirms; cancelling leaves
                            // both the preference and the reminder status untouched.
                            if (isChecked) {
                                prefs.putBoolean("ALARM_REMIND_CLOSE_NO_PUSH_" + userId, true);
                            }
                            // Sends the opposite of the current state, which is false here because
                            // the dialog opens only for a checked row.
                            settingModel.setRemindStatus(deviceId, channelId, !state.isChecked(), deviceCallback);
                        }
                    }).create();
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
        } else {
            settingModel.setRemindStatus(deviceId, channelId, !state.isChecked(), deviceCallback);
        }
    }

    @Override
    public void release() {
        // Cancels and clears pending messages on both handlers before freeing the repository, so
        // no queued reply reaches the view afterwards.
        if (statusCallback != null) {
            statusCallback.cancel();
            statusCallback.removeCallbacksAndMessages(null);
            statusCallback = null;
        }
        if (deviceCallback != null) {
            deviceCallback.cancel();
            deviceCallback.removeCallbacksAndMessages(null);
            deviceCallback = null;
        }
        if (settingModel != null) {
            settingModel.releaseResources();
            settingModel = null;
        }
    }
}
