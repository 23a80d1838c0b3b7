/*
 * Renames a device, a channel or an accessory and reports the outcome to the view. handleIntent
 * stores the ids from the extras and shows the current name. modifyName then picks the target:
 * with an ap_id the name goes through the accessory provider, otherwise through the model with the
 * channel id, or an empty one when no channel is given. The weak handler shows a dialog while
 * waiting, closes it before handling the answer, and finishes the page on success.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.DeviceNameContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Renames the device ("device_id") or, when "channel_id" or "ap_id" is given, that channel or accessory; the current name
 * comes under "DEVICE_NAME". The name goes to the cloud (DeviceNameModify) and into the cache.
 */
public class DeviceNamePresenter<T extends DeviceNameContract.View2, F extends DeviceModel> extends BasePresenter<T>
        implements DeviceNameContract.Presenter {

    /**
     * The cast to F is unchecked and erased at run time, so it cannot fail on this line.
     */
    protected F model = (F) new DeviceRepository();
    protected String deviceId;
    protected String channelId;
    protected String apId;
    /**
     * Held so release can cancel a rename still pending.
     */
    private BaseWeakHandler<T> renameHandler;

    public DeviceNamePresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent, or one without extras, leaves the ids and the shown name unchanged.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            deviceId = extras.getString("device_id");
            channelId = extras.getString("channel_id");
            apId = extras.getString("ap_id");
            // An empty name is shown when DEVICE_NAME is absent.
            viewRef.get().displayName(extras.getString("DEVICE_NAME", ""));
        }
    }

    @Override
    public boolean isChannel() {
        // A null or empty channel id means the device itself is renamed.
        return !TextUtils.isEmpty(channelId);
    }

    @Override
    public void modifyName(String name) {
        renameHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void processMessage(Message msg) {
                // Success needs what 1 and a true obj; any other answer keeps the page open and
                // shows a toast.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    viewRef.get().finishWithResult();
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        };
        // an accessory (the device info page passes its "ap_id") is renamed under its gateway (ModifyAPDevice)
        if (!TextUtils.isEmpty(apId)) {
            ProviderFactory.getApProvider().modifyApDevice(deviceId, apId, name, true, renameHandler);
            return;
        }
        // For the device itself the channel id is sent as an empty string.
        model.modifyDeviceName(deviceId, isChannel() ? channelId : "", name, renameHandler);
    }

    @Override
    public void release() {
        super.release();
        if (renameHandler != null) {
            // Nulled after cancelling so a second release skips it.
            renameHandler.cancel();
            renameHandler = null;
        }
        model.releaseResources();
    }
}
