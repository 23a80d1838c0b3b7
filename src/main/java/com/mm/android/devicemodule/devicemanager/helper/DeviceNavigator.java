/*
 * Static launchers for device-setting screens. Some build a Bundle of extras and start an
 * activity, optionally for a result; others push a fragment into the R.id.comment container; and
 * one opens a screen by its ARouter path. Activity starts go through startActivityWithExtras or
 * startActivityForResultWithExtras, except startDeviceInfoDetail, which builds its Intent inline.
 * Receivers read the "device_id" and "channel_id" literals and the DeviceConstant.ExtraKey keys,
 * so a renamed key must change on both sides.
 */
package com.mm.android.devicemodule.devicemanager.helper;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyCoverFragment;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDeviceNameActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDevicePasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateNewChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RingConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.SdCardFormatFragment;
import com.mm.android.devicemodule.devicemanager.p_localstorage.SdcardStorageFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceInfoDetailActivity;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.SetPasswordFragment;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.ArrayList;
import java.util.List;

public class DeviceNavigator {
    /**
     * The caller supplies the Bundle and the request code, and receives ModifyDeviceNameActivity's
     * result in its own onActivityResult under that code.
     */
    public static void startModifyDeviceName(Activity activity, Bundle extras, int code){
        startActivityForResultWithExtras(activity, ModifyDeviceNameActivity.class, extras, code);
    }

    /**
     * Creates an explicit Intent to target with all extras copied in; no result is expected back.
     */
    public static void startActivityWithExtras(Activity activity, Class target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Works like startActivityWithExtras but starts for a result, so the launching activity gets
     * onActivityResult with the same code.
     */
    public static void startActivityForResultWithExtras(Activity activity, Class target, Bundle extras, int code) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, code);
    }

    /**
     * 启动 修改设备密码 界面
     *
     * @param activity   Activity
     * @param deviceId 设备ID
     */
    public static void startModifyDevicePassword(Activity activity, String deviceId) {
        Bundle bundle = new Bundle();
        // The key is the literal "device_id", not an ExtraKey constant, so the target must read
        // that exact string.
        bundle.putString("device_id", deviceId);
        startActivityWithExtras(activity, ModifyDevicePasswordActivity.class, bundle);
    }

    /**
     * 启动 铃声配置 界面
     *
     * @param activity  Activity
     * @param deviceId   设备ID
     * @param chimeList    铃声列表
     */
    public static void startRingConfig(Activity activity, String deviceId, List<String> chimeList) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // The cast requires chimeList to be an ArrayList or null. Any other List implementation
        // throws ClassCastException here, before anything is launched.
        bundle.putStringArrayList(DeviceConstant.ExtraKey.CHIME_LIST, (ArrayList<String>) chimeList);
        startActivityWithExtras(activity, RingConfigActivity.class, bundle);
    }

    /**
     * 启动 pir区域侦测 界面
     *
     * @param activity  Activity
     * @param deviceId 设备ID
     * @param chnnlId 通道ID
     */
    public static void startPirArea(Activity activity, String deviceId, String chnnlId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", chnnlId);
        startActivityWithExtras(activity, PIRAreaActivity.class, bundle);
    }

    /**
     * 启动人体检测灵敏度 界面
     *
     * @param activity  Activity
     * @param deviceId 设备ID
     * @param chnnlId 通道ID
     * @param sensitivityLevel 探测灵敏度
     * @param hasMobileDetect 是否具备手机侦测能力
     * @param code 启动activity响应码
     */
    public static void startDetectionSensitivity(Activity activity, String deviceId, String chnnlId, int sensitivityLevel, boolean hasMobileDetect, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", chnnlId);
        // The level is stored as an int and the mobile-detect flag as a boolean, so the receiver
        // must read them with getInt and getBoolean under the same keys.
        bundle.putInt(DeviceConstant.ExtraKey.DETECTION_SENSITIVITY_LEVEL, sensitivityLevel);
        bundle.putBoolean(DeviceConstant.ExtraKey.HAS_MOBILE_DETECT_ABILITY, hasMobileDetect);
        startActivityForResultWithExtras(activity, DetectionSensitivityActivity.class, bundle, code);
    }


    /**
     * 启动 修改封面 界面
     * @param context 上下文
     * @param channel 通道信息
     */
    public static void showCoverFragment(Fragment context, DHChannel channel) {
        ModifyCoverFragment modifyCoverFragment = ModifyCoverFragment.newInstance(channel);
        // On a support Fragment, getFragmentManager() returns the manager that holds this
        // fragment. The new fragment therefore goes into the host's R.id.comment container, not
        // into a child of context.
        FragmentTransaction fgTransaction = context.getFragmentManager().beginTransaction();
        // This is add, not replace: the current fragment stays underneath and the new one is drawn
        // over it.
        fgTransaction.add(R.id.comment, modifyCoverFragment); //第一个参数附着的控件ID，第二个参数fragment
        // Pressing back pops this transaction, which removes the added fragment and returns to the
        // one beneath.
        fgTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state. The cost is that the transaction may be lost if that state is later restored.
        fgTransaction.commitAllowingStateLoss();
    }

    /**
     * 启动 存储记录 界面
     * @param context fragment上下文
     * @param deviceId 设备id
     */
    public static void showLocalStorageFragment(Fragment context, String deviceId) {
        SdcardStorageFragment localStorageFragment = SdcardStorageFragment.newInstance(deviceId);
        FragmentTransaction fgTransaction = context.getFragmentManager().beginTransaction();
        // Follows the same add, back stack and commitAllowingStateLoss sequence as
        // showCoverFragment, so storage pages stack over the current one.
        fgTransaction.add(R.id.comment, localStorageFragment); //第一个参数附着的控件ID，第二个参数fragment
        fgTransaction.addToBackStack(null);
        fgTransaction.commitAllowingStateLoss();
    }

    /**
     * 启动 视频加密 界面
     * @param context fragment 上下文
     * @param id 通道Id
     * @param deviceId 设备Id
     */
    public static void showVideoEncryptionFragment(Fragment context, String id,String deviceId,String password_type) {
        SetPasswordFragment setPasswordFragment = SetPasswordFragment.newInstance(id,deviceId,password_type);
        FragmentTransaction fgTransaction = context.getFragmentManager().beginTransaction();
        fgTransaction.add(R.id.comment, setPasswordFragment); //第一个参数附着的控件ID，第二个参数fragment
        fgTransaction.addToBackStack(null);
        fgTransaction.commitAllowingStateLoss();
    }

    /**
     * 启动 本地存储记录 界面
     * @param context fragment 上下文
     * @param deviceId 设备Id
     * @param storageData 存储容量数据
     */
    public static void  showLocalStorageRecordFragment(Fragment context, String deviceId, long[] storageData) {
        // The storageData array is handed to SdCardFormatFragment.newInstance as is, together with
        // the device id.
        SdCardFormatFragment sdCardFormatFragment  = SdCardFormatFragment.newInstance(deviceId,storageData);
        FragmentTransaction fgTransaction = context.getFragmentManager().beginTransaction();
        fgTransaction.add(R.id.comment, sdCardFormatFragment); //第一个参数附着的控件ID，第二个参数fragment
        fgTransaction.addToBackStack(null);
        fgTransaction.commitAllowingStateLoss();
    }


    /**
     * 启动 设备信息详情 界面
     * @param activity activity
     * @param deviceId 设备id
     */
    public static void startDeviceInfoDetail(Activity activity, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // Builds the Intent directly instead of calling startActivityWithExtras. The result is the
        // same explicit start carrying only "device_id".
        Intent intent = new Intent(activity, DeviceInfoDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 启动 绑定新铃声 界面
     * @param activity activity
     * @param deviceId 设备id
     * @param chimeList 已配对铃声id列表
     */
    public static void startRelateNewChime(Activity activity, String deviceId, List<String> chimeList) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putStringArrayList(DeviceConstant.ExtraKey.CHIME_LIST, (ArrayList<String>) chimeList);
        // The request code is fixed at ResultCode.CODE_205 (205), unlike
        // startDetectionSensitivity, where the caller chooses it.
        startActivityForResultWithExtras(activity, RelateNewChimeActivity.class, bundle, DeviceConstant.ResultCode.CODE_205);
    }

    /**
     * 通过路由打开 预览设置 界面
     */
    public static void openPreviewSetting(Activity activity, String deviceId, String chnnlId) {
        // Routes by path string, so the target opens only if an activity is registered with
        // ARouter under exactly this path. IS_REMIND_REGION is always sent as true.
        ARouter.getInstance()
                .build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", chnnlId)
                .withBoolean("IS_REMIND_REGION", true)
                .navigation();
    }

}
