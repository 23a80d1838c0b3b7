/*
 * Declares the message service contract for alarm, channel-latest, system, personal, push-center
 * and video messages, and for unread counts. Results come back in three ways. Four methods return
 * values directly: getLatestChannelMessages, getAlarmMessages, removeAlarmMessages and
 * hasMessageOfType. Three deliver through an rx Subscriber. The remaining void methods either take
 * a Handler or return nothing at all.
 */
package com.mm.android.app.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.List;

import rx.Subscriber;

/**
 * 消息管理服务
 */
public interface MessageManager extends ProviderContract {

    void refreshUserPushMessages(Handler handler);
    /**
     * The two booleans sit side by side, so their order matters.
     */
    List<UniChannelLatestMessageInfo> getLatestChannelMessages(boolean sortByTime, boolean onlyCachedDevices);

    void deleteChannelAlarmMessages(int childType, String deviceId, String channelId, Handler handler);

    /**
     * 订阅报警消息
     *
     * @param childType  子设备类型
     * @param deviceId  设备序列号
     * @param channelId  通道号
     * @param startTime  开始时间
     * @param endTime  结束时间
     * @param subscriber  报警消息列表的接收器
     */
    void subscribeAlarmMessages(int childType, String deviceId, String channelId, String startTime, String endTime, Subscriber subscriber);

    void clearChannelCache( boolean persistent ) ;


    void hideSystemMessageDialog();

    void queryLinkageMessages( String deviceId, String apId, long alarmId, Handler handler );

    /**
     * Takes a raw Subscriber, as subscribeAlarmMessages does, so the element type is not checked
     * at compile time.
     */
    void subscribeChannelMessages(Subscriber msgHandler);

    void loadMoreUserPushMessages(Handler handler) ;

    void getPersonalMessageDetail(long messageId, Handler handler);

    List<UniAlarmMessageInfo> getAlarmMessages();

    void saveChannelMessages(List<UniChannelLatestMessageInfo> messageList);


    void resetMessages();

    void getSystemMessageDetail(long id, Handler handler);

    void refreshSystemMessages(Handler handler);

    void markMessageReadLocal(long messageId);

    /**
     * alarmId is a long placed between Strings, while deviceId, channelId and alarmType are
     * Strings that are told apart only by position.
     */
    void loadAlarmMessage( String deviceId, String channelId, long alarmId, String alarmType, Handler handler );

    void refreshVideoMessages(String deviceId, String channelId, Handler handler);

    /**
     * Overloaded with the markMessagesRead that takes a List<String> and a Handler; this one takes
     * Long IDs with a childType and no Handler, so the argument types pick the overload.
     */
    void markMessagesRead(int childType, List<Long> messageIds);

    /**
     * 删除指定消息
     */
    void deleteVideoMessages(List<Long> messageIds, Handler handler);

    void loadUnreadMessages(Handler handler);

    /**
     * 弹出最新的系统消息对话框
     */
    void showSystemMessageDialog();

    void loadMoreSystemMessages(Handler callback);


    /**
     * withPushCenter and withChannels are adjacent booleans, so their order matters; the count
     * arrives as an Integer through the subscriber.
     */
    void queryUnreadCount(Subscriber<Integer> subscriber, boolean withPushCenter, boolean withChannels);

    boolean removeAlarmMessages(int childType, String deviceId);

    // 是否存在指定设备和类型下的消息
    boolean hasMessageOfType(int childType, String deviceId, String channelId);

    void markMessagesRead(List<String> messageIds, Handler handler);

    //    查询历史消息
    void loadMoreVideoMessages(String deviceId, String channelId, Handler handler);
    /**
     * startKey and endKey, and beginTime and endTime, are pairs of the same type, so either pair
     * still compiles when swapped.
     */
    void querySosDealt(String deviceId, String channelId, String startKey, String endKey, long beginTime, long endTime, Handler handler);

    void markChannelRead(String channelKey);

    void setChannelUnreadCount(String id, int unreadCount);

    void markConversationRead(String deviceId, String channelId);

    /**
     * Keyed by a device and channel pair, unlike setChannelUnreadCount, which takes a single id
     * String.
     */
    void setUnreadCount(String deviceId, String channelId, int unreadCount);

    void openMessage(UniMessageInfo msg, boolean isPeripheralMessage);

    void clearChannelMessages( String deviceId, String channelId, Handler callback );
    void loadPushCenterMessages(Handler handler);

    // 标记报警消息已读
    void markAlarmRead(UniAlarmMessageInfo message);
    void updateLatestMessage(UniChannelLatestMessageInfo latestMessageInfo);

    void loadAlarmPictures(UniAlarmMessageInfo alarmMessage, Handler handler);

    void removeMessages(List<String> messageIds);

    void loadLatestAlarmMessages(List<ChannelAlarmQuery> queries, Handler handler);

    // 删除设备(或其某一通道/配件)的最新消息
    void deleteLatestMessages(int childType, String deviceId);

    /**
     * Differs from deleteLatestMessages only by the extra childId String.
     */
    void deleteLatestMessage(int childType, String deviceId, String childId);

    // 查询联动设备的状态
    void queryDevicesStatus(List<String> deviceIds, Handler handler);

    // 本地报警消息: 通道消息已读, 新增一条, 重新统计通道未读数
    void updateChannel(String deviceId, String childId);

    void addAlarmMessage(UniAlarmMessageInfo message);

    void refreshUnreadCount(String deviceId, String childId, Handler handler);


}
