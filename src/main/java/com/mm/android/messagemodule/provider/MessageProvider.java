/*
 * Keeps per-process caches of video, system and user-push messages, plus alarm read marks, and
 * fills them from the SaaS provider obtained through ProviderFactory, with each cache guarded by
 * its own lock object. Refresh methods request the first page with message id -1, clear the
 * matching cache and refill it. Load-more methods read the last cached message id under the lock,
 * request the next page outside it, then append. Both kinds throw BusinessException 4003 when the
 * server returns an empty page, and both return the live cache rather than the fetched page. Other
 * methods forward single requests (details, linkage, push-center summary, latest channel messages
 * in batches) to the SaaS provider with TIMEOUT_MS.
 */
package com.mm.android.messagemodule.provider;

import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageProvider {
    public static final int PAGE_LIMIT = 100;

    /**
     * Number of devices sent in each getLatestChannelMessages request; the batch arithmetic is
     * worked through there.
     */
    public static final int BATCH_SIZE = 10;

    public static final int DEFAULT_PAGE_SIZE = 20;

    // 获取云服务数据超时时间
    public static int TIMEOUT_MS = 15 * 1000;

    /**
     * getInstance reads this without a lock, so it is volatile to make the double-checked locking
     * publish a fully constructed instance.
     */
    private static volatile MessageProvider INSTANCE;

    /**
     * There is one lock per cache, so work on one message kind never waits on another; every read
     * or write of a cache inside this class happens under that cache's own lock.
     */
    private final Object ALARM_LOCK = new Object();

    private final Object SYSTEM_LOCK = new Object();

    private final Object USER_PUSH_LOCK = new Object();

    private final Object VIDEO_LOCK = new Object();

    /**
     * Page size sent with every video, system and user-push list request.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;

    private AlarmMessageFactory alarmMessages = new AlarmMessageFactory();

    private SystemMessageFactory systemMessages = new SystemMessageFactory();

    private UserPushMessageFactory userPushMessages = new UserPushMessageFactory();

    private volatile VideoMessageStore videoMessages = new VideoMessageStore();

    private MessageProvider() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the class lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static MessageProvider getInstance() {
        if (INSTANCE == null) {
            synchronized (MessageProvider.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageProvider();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Maps a channel type string to a child type. A case-insensitive match of BoxChild gives
     * BoxChild, any other non-empty string gives Ap, and null or empty gives Channel. For example
     * "boxchild" yields BoxChild and "0" yields Ap.
     */
    public static UniChannelLatestMessageInfo.ChildType getChildType(String channelType) {
        if (!TextUtils.isEmpty(channelType)) {
            if (channelType.equalsIgnoreCase(UniChannelLatestMessageInfo.ChildType.BoxChild.name())) {
                return UniChannelLatestMessageInfo.ChildType.BoxChild;
            } else {
                return UniChannelLatestMessageInfo.ChildType.Ap;
            }
        } else {
            return UniChannelLatestMessageInfo.ChildType.Channel;
        }
    }

    /**
     * messageId is the paging anchor; -1 is the value refreshVideoMessages passes to get the first
     * page.
     */
    private List<VideoMessageInfo> requestVideoMessages(long messageId, String requestSn, String   channelSn) throws BusinessException {
        return ProviderFactory.getSaasProvider().getVideoMessages(messageId, requestSn, channelSn, pageSize, TIMEOUT_MS);
    }

    /**
     * Uses the id of the last cached video message as the paging anchor, or -1 when the cache is
     * empty or has no last message. The id is read under VIDEO_LOCK, but the request runs after
     * the lock is released, so a slow network call does not block other users of the video cache.
     */
    private List<VideoMessageInfo> fetchVideoMessages(String requestSn, String   channelSn) throws BusinessException {
        long messageId = -1;
        synchronized (VIDEO_LOCK) {
            if (!videoMessages.isEmpty()) {
                VideoMessageInfo messageInfo = videoMessages.getLastMsg();
                if (messageInfo != null) {
                    messageId = messageInfo.getId();
                }
            }
        }
        return requestVideoMessages(messageId, requestSn, channelSn);
    }

    private List<UniSystemMessageInfo> fetchSystemMessages(long messageId) throws BusinessException {
        return ProviderFactory.getSaasProvider().getSystemMessages(messageId, pageSize, TIMEOUT_MS);
    }

    private List<UniUserPushMessageInfo> fetchUserPushMessages(long messageId) throws BusinessException {
        return ProviderFactory.getSaasProvider().getUserPushMessages(messageId, pageSize, TIMEOUT_MS);
    }

    /**
     * Same anchor rule as fetchVideoMessages, applied to the system cache: the last cached id,
     * else -1. The request is made outside SYSTEM_LOCK.
     */
    private List<UniSystemMessageInfo> fetchSystemMessagesAfterLast() throws BusinessException {
        long messageId = -1;
        synchronized (SYSTEM_LOCK) {
            if (!systemMessages.isEmpty()) {
                messageId = systemMessages.getLastMessage().getId();
            }
        }

        return fetchSystemMessages(messageId);
    }

    /**
     * The anchor is the last cached user-push id, else -1, read under USER_PUSH_LOCK; the request
     * happens after the lock is released.
     */
    private List<UniUserPushMessageInfo> fetchUserPushMessagesAfterLast() throws BusinessException {
        long messageId = -1;
        synchronized (USER_PUSH_LOCK) {
            if (!userPushMessages.isEmpty()) {
                messageId = userPushMessages.getLastMessage().getId();
            }
        }

        return fetchUserPushMessages(messageId);
    }

    /**
     * 根据消息id，获取系统消息详情
     *
     * @param messageId 消息id
     */
    public UniSystemMessageInfo getSystemMessage(long messageId) throws BusinessException {
        // Fetched directly from the server; the system cache is neither read nor updated.
        return ProviderFactory.getSaasProvider().getSystemMessageDetail(messageId, TIMEOUT_MS);
    }

    /**
     * 获取视频包消息
     *
     * @param deviceId
     * @param channelId
     */
    public List<VideoMessageInfo> refreshVideoMessages(String deviceId, String   channelId) throws BusinessException {
        // 获取刷新数据
        List<VideoMessageInfo> messageInfoList = requestVideoMessages(-1L, deviceId, channelId);
        // The cache is cleared before the empty check, so an empty first page leaves no stale
        // messages behind when 4003 is thrown.
        synchronized (VIDEO_LOCK) {
            // 清空已有数据
            videoMessages.clear();
            if (messageInfoList != null && messageInfoList.isEmpty()) {
                throw new BusinessException(4003);
            }
            // 添加刷新数据
            videoMessages.add(messageInfoList);
            // Returns the cache's whole list after the page is added, not just the fetched page.
            return videoMessages.getList();
        }
    }

    /**
     * 获取报警联动消息详情
     */
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId) throws BusinessException {
        // Not cached; every call goes to the server.
        return ProviderFactory.getSaasProvider().getLinkageMessages(deviceId, apId, alarmId, TIMEOUT_MS);
    }

    public void onMessageRead(long messageId) {
    }

    /**
     * 标记告警消息已读
     *
     * @param message 消息
     */
    public void markAlarmRead(UniAlarmMessageInfo message) {
        synchronized (ALARM_LOCK) {
            // message must not be null; only its id is passed to the alarm factory's mark call.
            alarmMessages.mark(message.getId());
        }
    }

    /**
     * 删除视频包消息
     *
     * @param messageIds
     */
    public boolean deleteVideoMessages(List<Long> messageIds) throws BusinessException {
        // The local video cache is touched only after the server reports success. A false result
        // or a BusinessException from the call leaves the cached messages unchanged.
        boolean isSuccess = ProviderFactory.getSaasProvider().deleteVideoMessages(messageIds, TIMEOUT_MS);
        if (isSuccess) {
            synchronized (VIDEO_LOCK) {
                if (videoMessages.containsKey(messageIds)) {
                    videoMessages.remove(messageIds);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 根据消息id，获取基础推送详情
     *
     * @param messageId 消息id
     */
    public UniUserPushMessageInfo getUserPushMessage(long messageId) throws BusinessException {
        return ProviderFactory.getSaasProvider().getUserPushMessageDetail(messageId, TIMEOUT_MS);
    }

    /**
     * 上请视频包消息
     *
     * @param deviceId
     * @param channelId
     */
    public List<VideoMessageInfo> loadMoreVideoMessages(String deviceId, String   channelId) throws BusinessException {
        // 获取刷新数据
        List<VideoMessageInfo> messageInfoList = fetchVideoMessages(deviceId, channelId);
        // Unlike refresh, a null or empty page throws 4003 before the lock is taken, which leaves
        // already loaded messages in place.
        if (messageInfoList == null || messageInfoList.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (VIDEO_LOCK) {
            // 添加刷新数据
            videoMessages.add(messageInfoList);
            return videoMessages.getList();
        }
    }

    /**
     * 清空所有消息
     */
    public void clearAll() {
        // Each cache is cleared under its own lock, one after another, and no two locks are held
        // at the same time.
        synchronized (ALARM_LOCK) {
            alarmMessages.clear();
        }
        synchronized (SYSTEM_LOCK) {
            systemMessages.clear();
        }
        synchronized (USER_PUSH_LOCK) {
            userPushMessages.clear();
        }
        synchronized (VIDEO_LOCK) {
            videoMessages.clear();
        }
    }

    public List<UniSystemMessageInfo> refreshSystemMessages() throws BusinessException {
        // 获取刷新数据
        List<UniSystemMessageInfo> messages = fetchSystemMessages(-1);
        synchronized (SYSTEM_LOCK) {
            // 清空已有数据
            systemMessages.clear();
            // Clearing happens first, so an empty first page empties the cache before 4003 is
            // thrown.
            if (messages != null && messages.isEmpty()) {
                throw new BusinessException(4003);
            }
            // 添加刷新数据
            systemMessages.addAll(messages);

            // Returns the shared cache object itself, which later refresh, load-more or clearAll
            // calls keep changing.
            return systemMessages;
        }
    }

    /**
     * Appends the page that follows the last cached system message; a null or empty page throws
     * 4003 without changing the cache.
     */
    public List<UniSystemMessageInfo> loadMoreSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> messages = fetchSystemMessagesAfterLast();
        if (messages == null || messages.isEmpty()) {
            throw new BusinessException(4003);
        }

        synchronized (SYSTEM_LOCK) {
            systemMessages.addAll(messages);
            return systemMessages;
        }
    }

    public HashMap<String, UniPushCenterMessageInfo> getAllPushCenterMessages() throws BusinessException {
        HashMap<String, UniPushCenterMessageInfo> pushCenterMessageInfs;
        // Delegates to fetchPushCenterMessages, and that result is what the method returns.
        pushCenterMessageInfs = fetchPushCenterMessages();

        if (ProviderFactory.getAppProvider().isPushDetailEnabled()) {
        }

        return pushCenterMessageInfs;
    }

    /**
     * Saas 首页消息分合并数据
     */
    public HashMap<String, UniPushCenterMessageInfo> fetchPushCenterMessages() throws BusinessException {
        // The server is asked only for the message kinds the account state allows: system,
        // user-push and video messages when logged in, and only system messages otherwise. The
        // returned map comes straight from the SaaS provider.
        List<String> types = new ArrayList<>();
        if (ProviderFactory.getAccountProvider().isLogin()) {
            types.add(UniMessageInfo.MsgType.SystemMessage.name());
            types.add(UniMessageInfo.MsgType.UserPushMessage.name());
            types.add(UniMessageInfo.MsgType.VideoMessage.name());
        } else {
            types.add(UniMessageInfo.MsgType.SystemMessage.name());
        }
        return ProviderFactory.getSaasProvider().getPushCenterMessages(types, TIMEOUT_MS);
    }

    public List<UniUserPushMessageInfo> refreshUserPushMessages() throws BusinessException {
        // Follows the same refresh pattern as system messages: first page with anchor -1, cache
        // cleared, 4003 on an empty page, then the live cache is returned.
        List<UniUserPushMessageInfo> messages = fetchUserPushMessages(-1);
        synchronized (USER_PUSH_LOCK) {
            userPushMessages.clear();
            if (messages != null && messages.isEmpty()) {
                throw new BusinessException(4003);
            }
            userPushMessages.addAll(messages);

            return userPushMessages;
        }
    }

    /**
     * Appends the next user-push page; a null or empty page throws 4003 before the lock is taken,
     * so cached messages stay as they were.
     */
    public List<UniUserPushMessageInfo> loadMoreUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> messages = fetchUserPushMessagesAfterLast();
        if (messages == null || messages.isEmpty()) {
            throw new BusinessException(4003);
        }

        synchronized (USER_PUSH_LOCK) {
            userPushMessages.addAll(messages);
            return userPushMessages;
        }
    }

    /**
     * 获取最新消息列表
     *
     */
    public List<UniChannelLatestMessageInfo> getLatestChannelMessages() {
        // Reads the cached device list, passing the two flags as they stand, and returns an empty
        // list when there are no devices.
        List<UniDeviceInfo> devices = ProviderFactory.getOldDeviceCacheProvider().getDeviceList(true, true);
        List<UniChannelLatestMessageInfo> latestMessages = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            return latestMessages;
        }
        int numOfDevices = devices.size();
        // The batch count is the ceiling of devices / BATCH_SIZE. For example, 23 devices give 23
        // / 10 = 2, plus one batch for the remainder of 3, so 3 batches.
        int groupSize = numOfDevices / BATCH_SIZE;
        // 余数不为零补一组
        groupSize = (numOfDevices % BATCH_SIZE == 0) ? groupSize + 0 : groupSize + 1;
        for (int batch = 0; batch < groupSize; batch++) {
            int start = batch * BATCH_SIZE;
            // end is clamped to the device count, so with 23 devices the batches cover [0,10),
            // [10,20) and [20,23).
            int end = (batch + 1) * BATCH_SIZE;
            end = (end < numOfDevices) ? end : numOfDevices;
            // subList is a view over devices and is read only within this iteration.
            List<UniDeviceInfo> divDevices = devices.subList(start, end);
            List<ChannelAlarmQuery> params = new ArrayList<>();
            for (int index = 0; index < divDevices.size(); index++) {
                UniDeviceInfo deviceInfo = divDevices.get(index);
                // Each device contributes one query, built from its serial code and from whether
                // the device cache reports it as a DMSS device.
                boolean isDmss = ProviderFactory.getOldDeviceCacheProvider().isDmssDevice(deviceInfo);
                ChannelAlarmQuery param = ProviderFactory.getOldChannelCacheProvider().createAlarmQuery(deviceInfo.getSnCode(), isDmss);
                params.add(param);
            }
            try {
                // isLang is true when the app language type is 1; it is sent to the server with
                // each batch.
                boolean isLang = ProviderFactory.getAppProvider().getLanguageType() == 1;
                latestMessages.addAll(ProviderFactory.getSaasProvider().getChannelLatestMessages(params, isLang, TIMEOUT_MS));
            } catch (BusinessException e) {
                e.printStackTrace();
                // A failed batch stops the loop. Messages from earlier batches are returned and
                // later batches are never requested, so the caller gets a partial list instead of
                // an exception.
                return latestMessages;
            }
        }
        return latestMessages;
    }

}
