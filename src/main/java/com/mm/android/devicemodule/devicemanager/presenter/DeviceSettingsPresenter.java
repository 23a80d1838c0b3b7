/*
 * Fills the device info screen for one of three data types chosen by the DATA_TYPE extra: an AP, a
 * whole device or a channel. handleIntent stores the extras and device_id, and only for a
 * non-empty id runs parseIntent, showDeviceInfo and refreshOnlineState in that order, since each
 * later step reads fields set earlier. parseIntent resolves the channel, AP and device from the
 * device cache. showDeviceInfo fills the fields and hides rows by type, and refreshOnlineState
 * sets the online state and edit enablement. Other methods act on the same fields to copy the id,
 * change a channel cover, or open the rename and password screens.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceInfoContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceSettingsPresenter<T extends DeviceInfoContract.DeviceSettingsViewContract,F extends DeviceModel>
        extends BasePresenter<T> implements DeviceInfoContract.DeviceSettingsPresenterContract {

    protected F model;
    protected DHChannel channel;
    String deviceId;
    String channelId;
    String apId;
    DHAp ap;
    DHDevice device;
    Bundle extras;
    private String dataType;

    public DeviceSettingsPresenter(T view) {
        super(view);
        model = (F) new DeviceRepository();
    }

    /**
     * Needs deviceId set first, because every cache lookup here is keyed by it.
     */
    private void parseIntent(Intent intent) {
        if (intent.hasExtra("channel_id")) {
            channelId = intent.getStringExtra("channel_id");
            if (!TextUtils.isEmpty(channelId)) {
                channel = ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
            }
        }

        if (intent.hasExtra("ap_id")) {
            apId = intent.getStringExtra("ap_id");
            if (!TextUtils.isEmpty(apId)) {
                ap = ProviderFactory.getDeviceCacheManager().getAp(deviceId, apId);
            }
        }

        // handleIntent only calls this after reading a non-empty device_id, so the device lookup
        // always runs.
        if (intent.hasExtra("device_id")) {
            device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        }

        // Without this extra dataType stays null, so no info is filled and no rows are hidden.
        if (intent.hasExtra("DATA_TYPE")) {
            dataType = intent.getStringExtra("DATA_TYPE");
        }
    }

    private void showDeviceInfo() {
        if (TextUtils.equals(dataType, "DATA_AP")) {
            if (ap != null) {
                viewRef.get().setCoverVisible(false);
                viewRef.get().setDeviceName(
                        TextUtils.isEmpty(ap.getApName()) ? "" : ap.getApName()
                );

                viewRef.get().setDeviceModel(
                        TextUtils.isEmpty(ap.getApModel()) ? "" : ap.getApModel()
                );

                viewRef.get().setDeviceId(ap.getApId());

            }
        } else if (TextUtils.equals(dataType, "DATA_DEVICE")) {
            if (device != null) {
                viewRef.get().setCoverVisible(false);
                viewRef.get().setDeviceName(
                        TextUtils.isEmpty(device.getName()) ? "" : device.getName()
                );

                String devModel = TextUtils.isEmpty(device.getDeviceModel()) ? "" : device.getDeviceModel();
                // A non-empty model name replaces the model code. Example: code "X1" with an empty
                // name shows "X1".
                devModel = TextUtils.isEmpty(device.getDeviceModelName()) ? devModel : device.getDeviceModelName();

                viewRef.get().setDeviceModel(devModel);
                viewRef.get().setDeviceId(deviceId);

            }
        } else if (TextUtils.equals(dataType, "DATA_CHANNEL")) {
            if (channel != null) {
                String coverUrl = channel.getPicUrl();
                // In auto cover mode the stored picture URL is replaced by the provider's auto
                // cover URL.
                if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
                    String defaultCover = ProviderFactory.getDHDeviceCustomProvider().getAutoCoverUrl(channel.getDeviceId(), channel.getChannelId());
                    coverUrl = defaultCover;
                }
                viewRef.get().setCover(coverUrl, channel.getDeviceId());
                // device is read without a null check here, so this branch expects the cache
                // lookup to have found the device.
                if (!DeviceUtils.isMultiChannel(device)) {
                    viewRef.get().setDeviceName(
                            TextUtils.isEmpty(device.getName()) ? "" : device.getName()
                    );

                }

                viewRef.get().setChannelName(
                        TextUtils.isEmpty(channel.getChannelName()) ? "" : channel.getChannelName()
                );

                // The model text comes from the channel's own DHDevice, using the same
                // name-over-code rule as above.
                String devModel = TextUtils.isEmpty(channel.getDhDevice().getDeviceModel()) ? "" : channel.getDhDevice().getDeviceModel();
                devModel = TextUtils.isEmpty(channel.getDhDevice().getDeviceModelName()) ? devModel : channel.getDhDevice().getDeviceModelName();
                viewRef.get().setDeviceModel(devModel);
                viewRef.get().setDeviceId(channel.getDeviceId());

                viewRef.get().setDeviceType(DeviceUtils.getDeviceType(channel.getDhDevice()),channel.getDhDevice().getName());

            }
        }

        // A channel of a multi-channel device hides the model, id and type rows. A single-channel
        // device hides the detail row in non-P2P mode, and APs and whole devices always hide it.
        if (TextUtils.equals(dataType, "DATA_CHANNEL") && device != null) {
            if (device.getChannelNum() > 1) {
                //多通道
                viewRef.get().setModelVisible(false);
                viewRef.get().setIdVisible(false);
                viewRef.get().setTypeVisible(false);
            } else if (!DeviceLoginUtil.isP2PEnabled()) {
                viewRef.get().setDetailVisible(false);
            }
        } else if (TextUtils.equals(dataType, "DATA_AP") ||
                TextUtils.equals(dataType, "DATA_DEVICE")) {
            viewRef.get().setDetailVisible(false);
        }
        // Editing starts enabled here; refreshOnlineState, which runs next, then sets it from the
        // online state.
        applyEnabledState(true);

    }

    private void refreshOnlineState() {
        if (channel != null) {
            // A channel counts as online only when its status is not "offline" (ignoring case) and
            // DeviceUtils reports it online.
            boolean onlineState = !"offline".equalsIgnoreCase(channel.getStatus()) && //确保这个设备的状态是在线
                    (DeviceUtils.isChannelOnline(channel));            //确保这个通道有在线
            viewRef.get().setOnlineState(onlineState);
            applyEnabledState(onlineState);
        } else {
            // For an AP the device is reloaded from the cache before its status is read.
            if (!TextUtils.isEmpty(apId)) {
                device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            }
            // If no device is found, neither the online state nor the edit state is changed.
            if (device != null) {
                if (!"offline".equalsIgnoreCase(device.getStatus()) && //确保这个设备的状态是在线
                        (!DeviceUtils.isOfflineState(device))
                        ) {
                    viewRef.get().setOnlineState(true);
                    applyEnabledState(true);
                } else {
                    viewRef.get().setOnlineState(false);
                    applyEnabledState(false);
                }
            }
        }
    }


    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Extras are kept only when present, so returnResult does nothing for an intent without
        // them.
        super.handleIntent(intent);
        if (intent.getExtras() != null) {
            extras = intent.getExtras();
            deviceId = intent.getStringExtra("device_id");

            if (!TextUtils.isEmpty(deviceId)) {
                parseIntent(intent);
                showDeviceInfo();
                refreshOnlineState();
            }
        }
    }

    private void applyEnabledState(boolean enable) {
        // Editing is forced off in non-P2P mode, for a channel of a multi-channel device, and for
        // an AP. Otherwise it follows enable, so an offline single-channel camera in P2P mode gets
        // false.
        if (!DeviceLoginUtil.isP2PEnabled()
                || (TextUtils.equals(dataType, "DATA_CHANNEL") && device != null && device.getChannelNum() > 1)
                || TextUtils.equals(dataType, "DATA_AP")) {
            viewRef.get().setEditEnabled(false);

        } else {
            viewRef.get().setEditEnabled(enable);
        }
    }

    @Override
    public void openSettings(Fragment fragment) {
        DeviceNavigator.showCoverFragment(fragment, channel);
    }

    @Override
    public void updateChannelPic(String picType, String picUrl) {
        // Updates the channel object in memory only. Without a channel the call is ignored.
        if (channel != null) {
            channel.setPicType(picType);
            channel.setPicUrl(picUrl);
        }
    }

    @Override
    public void returnResult(boolean isChannel) {
        // The channel id is added or removed to match isChannel. The current name is read back
        // from the view, and the rename screen opens with request code 201.
        if (extras != null) {
            if (!isChannel) {
                extras.remove("channel_id");
            } else {
                extras.putString("channel_id", channelId);
            }
            extras.putString("DEVICE_NAME", isChannel ? viewRef.get().getChannelName() : viewRef.get().getDeviceName());
            DeviceNavigator.startModifyDeviceName(viewRef.get().getHostActivity(), extras, 201);
        }
    }

    @Override
    public void openDeviceDetail() {
        DeviceNavigator.startModifyDevicePassword(viewRef.get().getHostActivity(),deviceId);
    }

    @Override
    public void copyId() {
        // For a channel the device id is copied, not the channel id. An unknown dataType copies an
        // empty string, and each type expects its matching object to be non-null.
        ClipboardManager clipboardManager = (ClipboardManager) viewRef.get().getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            String identify = "";
            if (TextUtils.equals(dataType, "DATA_AP")) {
                identify = ap.getApId();
            } else if (TextUtils.equals(dataType, "DATA_DEVICE")) {
                identify = device.getDeviceId();
            } else if (TextUtils.equals(dataType, "DATA_CHANNEL")) {
                identify = channel.getDeviceId();
            }
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, identify));
            viewRef.get().showToast(R.string.device_manager_copy_success);
        }
    }

    @Override
    public void release() {
        // Releases the model once; later calls see it as null and skip this.
        if(model != null){
            model.releaseResources();
            model = null;
        }
    }
}
