package com.mm.android.provider.channel;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.StatusInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.List;

/**
 * Every method returns void and takes a Handler, so outcomes arrive through that Handler rather
 * than as return values.
 */
public interface ChannelProvider<T extends UniChannelInfo> extends ProviderContract {

    void requestChannel(ChannelRequest channelRequest, Handler handler);

    void generateSnapKey(GenerateSnapKeyParam generateSnapKeyParam, Handler handler);

    /**
     * pageIndex is not sent.
     */
    void deletePublicLive(String uuid, int channelNum, int pageIndex, Handler handler);

    void createPublicLive(String uuid, int channelNum, long time, Handler handler);

    void getPublicLive(String uuid, int channelNum, Handler handler);

    void queryPanoramaProgress(String channelKey, Handler handler);

    void controlPtz(String key, PtzReqParams ptzReqParams, Handler handler);

    void turnToPanoramaPoint(String key, StatusInfo statusInfo, Handler handler);

    /**
     * The value is always passed as a double, whatever funcNo refers to.
     */
    void setZoomFocus(String key, String funcNo, double value, Handler handler);

    /**
     * The live token is not sent.
     */
    void updatePublicLive(String uuid, String liveToken, int channelNum, long time, Handler handler);

    void buildPanorama(String key, String name, Handler handler);

    void addSecretKey(String uuid, String secretKey, String accessToken, Handler handler);

    void setChannelFlag(String uuid, String abilitySwitch, boolean enable, Handler handler);

    void queryZoomFocus(String key, List<Integer> contrastIds, Handler handler);

    /**
     * Sends (what 1) the panorama picture URL.
     */
    void getPanoramaUrl(String key, Handler handler);

    void startSiren(String key, String itemKey, Handler handler);

    void removeChannelEntry(String key, String itemKey, String field, Handler handler);

    void stopSiren(String key, Handler handler);

    void querySirenStatus(String key, String itemKey, Handler handler);

    void queryOverturnStatus(String key, Handler handler);

    void pauseChannel(String key, Handler handler);

    void resetPanorama(String key, Handler handler);

    /**
     * Sends (what 1) the device's channels whose cloud storage is in use.
     */
    void queryCloudStorage(String deviceSn, Handler handler);

    /**
     * The cached channel of this channel uuid, or null when it is not cached.
     */
    UniChannelInfo getChannel(String channelUuid);

    /**
     * The cached channel of this device and channel id, or null when it is not cached.
     */
    UniChannelInfo getChannel(String deviceId, String channelId) throws com.mm.android.mobilecommon.exception.BusinessException;
}
