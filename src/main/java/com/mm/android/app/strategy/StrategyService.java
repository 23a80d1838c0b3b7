package com.mm.android.app.strategy;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.StrategyInfo;

/**
 * 策略服务
 */
public interface StrategyService extends ProviderContract {

    /**
     * 查询策略
     * @param commonDeviceId 通用设备ID
     * @param channelId 通道ID
     * @param handler 线程控制handler
     */
    void queryStrategy(String commonDeviceId, String channelId, Handler handler);


    /**
     * 应用策略
     * @param commonDeviceId 通用设备ID
     * @param channelId 通道ID
     * @param enableStatus 可用状态
     * @param strategyType 策略类型
     * @param handler
     */
    void updateStrategyStatus(String commonDeviceId, String channelId, boolean enableStatus, StrategyInfo.StrategyType strategyType, Handler handler);

    /**
     *
     * @param commonDeviceId 通用设备ID
     * @param channelId 通道ID
     * @param handler 线程控制handler
     */
    void deleteStrategy(String commonDeviceId, String channelId, Handler handler);


    /**
     * 申请策略
     * @param commonDeviceId 通用设备ID
     * @param channelId 通道ID
     * @param strategyId 策略ID
     * @param strategyType 策略类型
     * @param handler 线程控制handler
     */
    void applyStrategy(String commonDeviceId, String channelId, long strategyId, StrategyInfo.StrategyType strategyType, Handler handler);

    /**
     * Takes no strategy ID, type or enable flag, unlike applyStrategy and updateStrategyStatus.
     * The device and channel pair is its only input, and results go to the handler like the other
     * methods.
     */
    void enableStrategy(String commonDeviceId, String channelId, Handler handler);
}
