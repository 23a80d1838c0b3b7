/*
 * Backs a device storage settings screen for the SDK device interface. refresh queries the
 * hard-disk state; a successful reply stores the first disk, shows its sizes and then requests the
 * localStorageEnable property, whose answer sets the record-plan switch. Toggling that switch
 * sends the opposite of the switch's current state and updates it only on success. The stored disk
 * state gates the format dialog, whose confirmation opens a disk-verify page for a result. The
 * cloud storage item opens a separate page with the device serial number. Task callbacks use 0 for
 * success and the interface-manager callbacks use 20000.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.settings.ChannelInfo;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;
import com.mm.android.olddevicemodule.devicetask.HarddiskStateTask;
import com.mm.android.olddevicemodule.devicetask.RecordCheckTask;
import com.mm.android.olddevicemodule.devicetask.RecordPlanTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.view.CloudStorageActivity;
import com.mm.android.olddevicemodule.view.DiskVerifyActivity;
import com.mm.android.olddevicemodule.view.callback.RecordView;

import java.util.ArrayList;
import java.util.List;

public class DeviceStoragePresenter extends BasePresenter implements RecordPlanTask.RecordPlanListener, HarddiskStateTask.HarddiskStateListener, RecordCheckTask.RecordCheckListener, AlertDialogBuilder.AlertDialogListener {
    private Device device;
    /**
     * First disk from the last successful disk query; null until then, which keeps the format
     * dialog from opening.
     */
    private NET_DEV_DISKSTATE diskState;
    private Context context;
    private DeviceInterfaceManager interfaceManager;
    private RecordView view;

    public DeviceStoragePresenter(Context context, RecordView view, Device device) {
        this.view = view;
        this.context = context;
        this.device = device;
        // Always built with the SDK device type, so every request here goes through that path.
        this.interfaceManager = new DeviceInterfaceManager(DeviceInterfaceManager.DeviceType.SDK_TYPE);
    }

    /**
     * Called only after a disk reply with at least one disk; the storage area is enabled again and
     * the record-plan state is then fetched, with the request registered through addSubscription.
     */
    private void showDiskUsage(long dwTotalSize, long dwUsedSize) {
        view.setStorageEnabled(true);
        view.showDiskSize(dwTotalSize, dwUsedSize);
        List<String> props = new ArrayList<>();
        props.add("localStorageEnable");
        this.addSubscription(this.interfaceManager.requestChannelAlarms(device, props, storageCallback));
    }

    /**
     * A null reply only hides the loading indicator and leaves the switch unchanged; 20000 takes
     * the switch state from isSelected.
     */
    private BaseCallback<ChannelInfo> storageCallback = new BaseCallback<ChannelInfo>() {
        @Override
        public void onResult(ChannelInfo value) {
            view.hideFormatLoading();
            if (value == null) {
                return;
            }

            if (value.getValue() == 20000) {
                view.setRecordPlanOn(value.isSelected());
            } else {
                view.showResult(context.getString(R.string.common_msg_get_cfg_failed));
                view.setRecordPlanOn(false);
            }
        }
    };

    /**
     * Runs after a toggle request. The switch has not been changed yet, so its inverse is the
     * state that was requested. The result must be non-null because it is unboxed in the
     * comparison.
     */
    private BaseCallback<Integer> configCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(Integer bEncode) {
            view.hideFormatLoading();
            boolean encode = !view.isRecordPlanOn();
            if (bEncode == 20000) {
                view.setRecordPlanOn(encode);
                // The extra hint is shown only when recording was turned on for a single-channel
                // device that records locally and whose ability string lacks "LocalStorageEnable".
                if (encode && DeviceHelper.hasLocalRecord(device)
                        && device.getChannelCount() == 1
                        && device.getAbility() != null
                        && !device.getAbility().contains("LocalStorageEnable")){
                    view.showResult(context.getString(R.string.device_setting_local_videos_planDefault));
                }
            } else {
                // This code gets the no-permission message; other failures say open or close
                // failed according to the requested state.
                if (bEncode == -2147483623) {
                    view.showResult(context.getString(R.string.common_msg_no_permission));
                } else {
                    view.showResult(context.getString(encode ? R.string.common_open_failed : R.string.common_close_failed));
                }
            }
        }
    };

    @Override
    public void onHarddiskStateResult(int ret, SDK_HARDDISK_STATE state) {
        if (ret == 0) {
            // Zero or negative disk counts are reported as no SD card.
            if (state.dwDiskNum <= 0) {
                view.hideFormatLoading();
                view.showMessage(context.getString(R.string.common_msg_no_sdcard));
            } else {
                // The device values are scaled by 1024×1024 after widening to long, which avoids
                // int overflow. The first argument is the free space, not the total: with volume
                // 1024 and free 256 it is 268435456 bytes, and the second is 1073741824 −
                // 268435456 = 805306368.
                long lengthTotal = 1024L * 1024L * (long) state.stDisks[0].dwFreeSpace;
                long lengthUsed = 1024L * 1024L * (long) state.stDisks[0].dwVolume - lengthTotal;
                diskState = state.stDisks[0];
                showDiskUsage(lengthTotal, lengthUsed);
            }
        } else {
            view.hideFormatLoading();
            view.showMessage(ErrorCodes.getErrorMessage(ret, context));
        }
    }

    @Override
    public void onRecordCheckResult(int ret, boolean isPlanOpen) {
        // Uses 0 as success, unlike the 20000 checked by the interface-manager callbacks.
        view.hideFormatLoading();
        if (ret == 0) {
            view.setRecordPlanOn(isPlanOpen);
        } else {
            view.showResult(context.getString(R.string.common_msg_get_cfg_failed));
            view.setRecordPlanOn(false);
        }
    }

    @Override
    public void onShareDialogConfirm(AlertDialogBuilder dialog, int which) {
        // The device and first disk state travel as serializable extras. The context must be an
        // Activity because it is cast to start the page with request code 145.
        Intent intent = new Intent(context, DiskVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putSerializable("devDiskState", diskState);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 145);
    }

    /**
     * Does nothing without a device; the storage area stays disabled until the disk reply
     * re-enables it.
     */
    public void refresh() {
        if (device != null) {
            view.showFormatLoading();
            view.setStorageEnabled(false);
            TaskDispatcher.getInstance().queryHarddiskState(device, (HarddiskStateTask.HarddiskStateListener) this);
        }
    }

    @Override
    public void onRecordPlanResult(int ret, boolean isPlanOpen) {
        view.hideFormatLoading();
        if (ret == 0) {
            view.setRecordPlanOn(isPlanOpen);
        } else if (ret == -2147483623) {
            view.showResult(context.getString(R.string.common_msg_no_permission));
        } else if (isPlanOpen) {
            view.showResult(context.getString(R.string.common_open_failed));
        } else {
            view.showResult(context.getString(R.string.common_close_failed));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.title_left) {
            view.finishPage();
        } else if (id == R.id.device_settings_format_disk) {
            // The format dialog is offered only once a disk has been found.
            if (diskState != null) {
                view.showFormatDialog();
            }
        } else if (id == R.id.device_settings_device_storage) {
            view.showStorageDetail(!view.isStorageDetailShown());
        } else if (id == R.id.device_settings_device_storage_cb) {
            // Sends the opposite of the switch's current state; configCallback applies it only if
            // the device accepts it.
            view.showFormatLoading();
            addSubscription(this.interfaceManager.setConfigFlag(device, "localStorageEnable", !view.isRecordPlanOn(), configCallback));
        } else if (id == R.id.device_settings_cloud_storage && device != null) {
            Intent intent = new Intent(context, CloudStorageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("devSN", device.getSN());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
