/*
 * Acts as a single entry point that starts one background task per device operation. Each method
 * builds a new task from the caller's arguments and listener and executes it at once, returning
 * before the work is done. Results arrive later through the listener. The type of the execute
 * argument array matters: CloudChannelStatusTask and CryptKeyTask cast to an Integer array in
 * doInBackground, and DeviceNameTask casts to a String array.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.devicecfg.GetDevConfigTask;
import com.mm.android.olddevicemodule.devicecfg.GetNewDevConfigTask;
import com.mm.android.olddevicemodule.entity.WlanInfo;

public class TaskDispatcher {

    /**
     * Created lazily by getInstance on first use; the dispatcher holds no other state.
     */
    private static TaskDispatcher instance;

    public static TaskDispatcher getInstance() {

        if (instance == null) {
            instance = new TaskDispatcher();
        }

        return instance;
    }

    public void formatDisk(Device device, NET_DEV_DISKSTATE diskState, DiskFormatTask.DiskFormatListener listener) {
        DiskFormatTask task = new DiskFormatTask(device, diskState, listener);
        // A new task is built on every call because an AsyncTask instance can execute only once.
        task.execute(new String[0]);
    }

    public void queryWlanDeviceList(Device device, GetDevConfigTask.GetDevConfigListener listener) {
        SDKDEV_WLAN_DEVICE_LIST_EX config = new SDKDEV_WLAN_DEVICE_LIST_EX();
        // Passes channel 0 and type 88 with a new, empty SDKDEV_WLAN_DEVICE_LIST_EX.
        GetDevConfigTask task = new GetDevConfigTask(device, 0, 88, config, listener);
        task.execute(new String[0]);
    }

    public void queryWlanConfig(Device device, GetNewDevConfigTask.GetNewDevConfigListener listener) {
        CFG_NETAPP_WLAN config = new CFG_NETAPP_WLAN();
        // Uses channel -1 with the "WLan" name, the same request that WlanConfigTask reads before
        // writing.
        GetNewDevConfigTask task = new GetNewDevConfigTask(device, -1, "WLan", config, listener);
        task.execute(new String[0]);
    }

    public void setRecordPlan(Device device, RecordPlanTask.RecordPlanListener listener, boolean enable) {
        RecordPlanTask task = new RecordPlanTask(device, listener, enable);
        // enable is kept by the task and echoed to the listener with the status.
        task.execute(new String[0]);
    }

    public void queryHarddiskState(Device device, HarddiskStateTask.HarddiskStateListener listener) {
        HarddiskStateTask task = new HarddiskStateTask(device, listener);
        task.execute(new String[0]);
    }

    public void checkRecordPlan(Device device, RecordCheckTask.RecordCheckListener listener) {
        RecordCheckTask task = new RecordCheckTask(device, listener);
        task.execute(new String[0]);
    }

    public void setWlanConfig(Device device, WlanInfo wlanInfo, String password, WlanConfigTask.WlanConfigListener listener) {
        // WlanConfigTask has a package-private constructor, so this method is the way to start it
        // from outside the package.
        WlanConfigTask task = new WlanConfigTask(device, wlanInfo, password, listener);
        task.execute(new String[0]);
    }

    public void modifyUserPassword(Device device, String oldPwd, String newPwd, UserPasswordTask.UserPasswordListener listener) {
        UserPasswordTask task = new UserPasswordTask(device, oldPwd, newPwd, listener);
        // On success the task also sends the encrypted new password to the cloud through
        // modifyDeviceName.
        task.execute(new String[0]);
    }

    public void queryDeviceInfo(Device device, String uuid, String deviceId, DeviceInfoTask.DeviceInfoListener listener) {
        DeviceInfoTask task = new DeviceInfoTask(device, listener);
        // uuid and deviceId go as execute arguments, while only the device and listener go to the
        // constructor.
        task.execute(new String[]{uuid, deviceId});
    }

    public void queryCloudChannelStatus(CloudChannelStatusTask.CloudChannelStatusListener listener, Device device) {
        CloudChannelStatusTask task = new CloudChannelStatusTask(listener, device);
        // Must be an Integer array because CloudChannelStatusTask casts to Integer[] in
        // doInBackground; a String array would throw ClassCastException.
        task.execute(new Integer[0]);
    }

    public void startChannelTask(ChannelNameTask.ChannelNameListener listener, Device device, int chanelId, String channelName) {
        ChannelNameTask task = new ChannelNameTask(listener, device, chanelId, channelName);
        task.execute(new String[0]);
    }

    public void sendBinaryData(UpdateImageTask.ImageUpdateListener listener, String sn, byte[] data) {
        UpdateImageTask task = new UpdateImageTask(listener, sn);
        // The data travels as the single element of a byte array array, while the serial number
        // goes to the constructor.
        task.execute(new byte[][]{data});
    }

    public void modifyDeviceName(String deviceId, DeviceNameTask.DeviceNameListener listener, String name) {
        DeviceNameTask task = new DeviceNameTask(listener, name);
        // The device ID goes in as params[0], which DeviceNameTask reads, and the name goes to the
        // constructor.
        task.execute(new String[]{deviceId});
    }

    public void checkCryptKey(String deviceId, String oldKey, String newKey, CryptKeyTask.CryptKeyListener listener) {
        CryptKeyTask task = new CryptKeyTask(deviceId, oldKey, newKey, listener);
        // Same Integer-array requirement as the cloud status query; oldKey is the key CryptKeyTask
        // checks before it sets newKey.
        task.execute(new Integer[0]);
    }

    public void shareAccount(boolean share, String devId, String userId, ShareAccountTask.ShareAccountListener listener) {
        ShareAccountTask task = new ShareAccountTask(share, devId, userId, listener);
        task.execute(new Integer[0]);
    }

}
