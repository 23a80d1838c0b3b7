package com.mm.android.app.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

/**
 *  录像查询接口
 *
 */
public interface RecordService<T> extends ProviderContract {
    /**
     * @param deviceId       设备ID
     * @param index          页号
     * @param count          每一页的数量
     * @param handler
     */
    void queryRecordsByPage(String deviceId, int index, int count, Handler handler);

    /**
     * @param deviceId  设备ID
     * @param channelId 通道ID
     * @param index     页号
     * @param count     每一页的数量
     * @param handler
     */
    void queryRecordsByPageAndChannel(String deviceId, String channelId, int index, int count, Handler handler);

    /**
     * @param deviceId  设备ID
     * @param channelId 通道ID
     * @param handler
     */
    void queryRecordsByDevice(String deviceId, String channelId, Handler handler);


    /**
     * @param commonDeviceId 通用设备ID
     * @param recordId 录像ID
     * @param handler
     */
    void queryRecordsByDeviceAndChannel(String commonDeviceId,String recordType, String recordId, Handler handler);

    /**
     * @param commonDeviceId 通用设备ID
     * @param handler
     */
    void queryRecordById(long commonDeviceId, Handler handler);

    /**
     * @param entity QueryParams 类，与接口的请求的参数对应
     * @param handler
     */
    void queryRecordsByEntity(QueryParams entity, Handler handler);

    /**
     * 查询录像文件
     * @param entity
     * @param event 数据来源
     * @param handler
     *
     */
    void queryRecords(QueryParams entity, RecordInfo.RecordEventType event, Handler handler);

    /**
     * 下载录像文件
     * @param details
     * @param fileEvent 数据来源
     * @param handler
     *
     */
    void deleteRecords(List<RecordInfo> details,  String deviceId,  String channelId,RecordInfo.RecordEventType fileEvent, Handler handler);

    /**
     *
     * @param entity 删除相应
     * @param handler
     */
    void queryLocalRecords(QueryParams entity, Handler handler);

    /**
     * 获取记录总数
     * @return
     */
    int getLocalRecordPageSize();

    /**
     * 获取记录总数
     * @return
     */
    int getCloudRecordPageSize();

    /**
     * 根据事件类型查询记录集合
     * @param deviceId 设备id
     * @param channelId 通道id
     * @param eventType 事件类型
     * @param endTime 结束时间
     * @param handler
     */
    void deleteRecordsByTime(String deviceId, String channelId, RecordInfo.RecordEventType eventType, long beginTime, long endTime, Handler handler);

    /**
     * 根据时间段查询记录
     * @param deviceId 设备id
     * @param channelId 通道id
     * @param beginTime    开始时间
     * @param endTime    结束时间
     * @param recordEventType 事件类型
     * @param handler
     */
    void queryRecordsByTimeRange(String deviceId, String channelId, long beginTime, long endTime,RecordInfo.RecordEventType recordEventType,Handler handler);

    /**
     * 查询录像文件
     * @param deviceId    设备id
     * @param channelId 通道id
     * @param currentPage    当前页码
     * @param pageCount    页面条目个数
     * @param recordEventType 事件类型
     * @param handler
     */
    void queryRecordsByPageAndEvent(String deviceId, String channelId, int currentPage, int pageCount,RecordInfo.RecordEventType recordEventType,Handler handler);


    /**
     * 更新录像
     * @param entity
     * @param handler
     */
    void queryCloudRecords(QueryParams entity, Handler handler);

    /**
     * 移除记录
     * @param entity
     * @param handler
     */
    void removeRecord(QueryParams entity, Handler handler);

    void queryPublicCloudRecords(QueryParams entity, Handler handler);

    void queryPrivateCloudRecords(QueryParams entity, Handler handler);

    void queryVideoMessage(QueryParams entity, Handler handler);

    void deleteCloudRecords(List<RecordInfo> records, Handler handler);

    int getPublicCloudPageSize();

    int getPageSize();

}
