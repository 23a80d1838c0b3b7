package com.mm.android.app.deviceadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/**
 * 设备添加流程接口
 */
public interface DeviceAddFlow extends ProviderContract {
    /**
     * 获取当前添加类型
     *
     * @return 添加类型
     */
    int getAddType() ;
    /**
     * 处理设备添加步骤变化
     *
     * @param step 当前步骤
     */
    void onStepChanged(int step) ;

    /**
     * 开始WiFi连接流程
     *
     * @param context 上下文
     */
    void startWifiConnect(Activity context , String wifiname ,String password ,String magic) ;

    /**
     * 开始AP配网流程
     *
     * @param context 上下文
     */
    void startApConfig(Activity context) ;
    /**
     * 开始添加流程
     */
    void startAdd(DeviceAddInfo info) ;

    /**
     * 显示添加引导页面
     *
     * @param context 上下文
     */
    void showAddGuide(Context context) ;

    /**
     * 获取WiFi SSID
     *
     * @return WiFi名称
     */
    String getSsid() ;

    /**
     * 加密WiFi密码
     *
     * @param password 原始密码
     * @return 加密后的密码
     */
    String encryptPassword(String password) ;

    /**
     * 保存WiFi凭证
     *
     * @param ssid WiFi名称
     * @param password 密码
     */
    void saveCredentials(String ssid , String password) ;

    /**
     * 查询设备状态
     *
     * @param deviceId 设备ID
     * @param wifiStatusInfos WiFi状态信息
     * @param handler 回调处理器
     */
    void queryDeviceState(String deviceId, String wifiStatusInfos , Handler handler) ;

    /**
     * 提交设备信息
     *
     * @param devId 设备ID
     * @param netType 网络类型
     * @param isThing 是否为IoT设备
     * @param wifiName 实际WiFi名称
     * @param wifiPassword 实际WiFi密码
     */
    void submitDeviceInfo(String devId , int netType , boolean isThing,
                          String wifiName , String wifiPassword) ;

    /**
     * 取消添加流程
     *
     * @param deviceAddInfo 设备信息
     */
    void cancelAdd(DeviceAddInfo deviceAddInfo) ;

    /**
     * 获取步骤名称
     *
     * @param step 步骤索引
     * @return 步骤名称
     */
    String getStepName(int step) ;

    /**
     * 处理AP配网结果
     *
     * @param deviceAddInfo 设备信息
     * @param apAddResult 配网结果
     */
    void onApResult(DeviceAddInfo deviceAddInfo , AddApResult apAddResult) ;
    /**
     * 显示添加成功页面
     *
     * @param context 上下文
     */
    void showSuccess(Context context) ;

    /**
     * 从Intent获取WiFi名称
     *
     * @param intent Intent对象
     * @return WiFi名称
     */
    String getSsidFromIntent(Intent intent) ;
}
