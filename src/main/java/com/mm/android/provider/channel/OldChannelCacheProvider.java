/*
 * Declares lookups over cached channels of type T: all, cached only, by key, by device and key, or
 * by sn and channel index, which returns UniChannelInfo instead of T. getChannelState alone throws
 * no BusinessException.
 */
package com.mm.android.provider.channel;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface OldChannelCacheProvider<T> extends ProviderContract {

    List<T> getAllChannels() throws BusinessException;

    List<T> getCachedChannels() throws BusinessException;

    UniChannelInfo getChannelByIndex(String sn, int channelIndex) throws BusinessException;

    ChannelAlarmQuery getChannelState(String channelKey, boolean hasOnLine);

    T getChannel(String channelKey) throws BusinessException;

    T getChannelByKey(String deviceId, String channelKey) throws BusinessException;
}
