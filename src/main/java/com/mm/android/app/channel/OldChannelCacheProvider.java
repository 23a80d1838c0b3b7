package com.mm.android.app.channel;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Channels of the device cache, converted to UniChannelInfo for the parts that use the old
 * channel model (player, messages, records).
 */
public interface OldChannelCacheProvider<T> extends ProviderContract {

    List<T> getChannelList() throws BusinessException;

    List<T> getCachedChannels() throws BusinessException;

    UniChannelInfo getChannel(String deviceId, int channelIndex) throws BusinessException;

    ChannelAlarmQuery createAlarmQuery(String deviceId, boolean isQueryAp);

    T getChannel(String channelUuid) throws BusinessException;

    T getChannelByUuid(String channelUuid) throws BusinessException;

    T getChannelInfo(String channelUuid) throws BusinessException;

    T getChannel(String deviceId, String channelId) throws BusinessException;
}
