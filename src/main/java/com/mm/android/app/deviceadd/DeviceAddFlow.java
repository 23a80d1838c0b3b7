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
     * 设置设备通道数
     *
     * @param step 通道数
     */
    void setChannelNum(int step) ;

    /**
     * 跳转夏令时设置页面
     *
     * @param context 上下文
     */
    void goDaylightSavingPage(Activity context , String fromTime ,String toTime ,String deviceSn) ;

    /**
     * 跳转时区选择页面
     *
     * @param context 上下文
     */
    void goTimeZonePage(Activity context) ;
    /**
     * 绑定成功后缓存设备
     */
    void onBindSuccess(DeviceAddInfo info) ;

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
     * 格式化时区
     *
     * @param timeZone 时区文本
     * @return "(时区)城市"
     */
    String formatTimeZone(String timeZone) ;

    /**
     * 保存设备密码
     *
     * @param ssid 设备序列号
     * @param password 密码
     */
    void saveDeviceAuth(String ssid , String password) ;

    /**
     * 登录设备
     *
     * @param deviceId 设备ID
     * @param wifiStatusInfos 设备密码
     * @param handler 回调处理器
     */
    void loginDevice(String deviceId, String wifiStatusInfos , Handler handler) ;

    /**
     * 设置设备时区与夏令时
     *
     * @param devId 设备ID
     * @param netType 设置类型
     * @param isThing 夏令时是否开启
     * @param wifiName 开始时间
     * @param wifiPassword 结束时间
     */
    void setDaylightSaving(String devId , int netType , boolean isThing,
                          String wifiName , String wifiPassword) ;

    /**
     * 取消添加流程
     *
     * @param deviceAddInfo 设备信息
     */
    void cancelAdd(DeviceAddInfo deviceAddInfo) ;

    /**
     * 获取登录错误提示
     *
     * @param step 错误码
     * @return 错误提示
     */
    String getLoginErrorTip(int step) ;

    /**
     * 处理AP配网结果
     *
     * @param deviceAddInfo 设备信息
     * @param apAddResult 配网结果
     */
    void handleApPairResult(DeviceAddInfo deviceAddInfo , AddApResult apAddResult) ;
    /**
     * 添加结束，回到主页设备列表
     *
     * @param context 上下文
     */
    void onDeviceAddFinished(Context context) ;

    /**
     * 从时区选择结果获取时区文本
     *
     * @param intent Intent对象
     * @return "(时区)城市"
     */
    String parseTimeZoneResult(Intent intent) ;
}
