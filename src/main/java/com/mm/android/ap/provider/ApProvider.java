/*
 * Implements the AP guard controller by passing each request to the SaaS provider from
 * ProviderFactory and reporting the outcome through a message handler. Every operation makes its
 * SaaS call inside an OnSubscribe handed to RxSchedulers.subscribeOnIo. On success it sends what=1
 * with the result as obj. On a BusinessException it sends what=2 with errorCode as arg1,
 * expandCode as arg2 and errorDescription as obj. deleteApDevice, modifyApDevice and setApEnable
 * also update the device cache manager, but only after the SaaS call returns, so a failing call
 * leaves the cache unchanged. getLinkageDevices combines the server's linkages with cached
 * channels into the selectable linkage list, and the class holds no mutable state.
 */
package com.mm.android.ap.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device.ApGuardController;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.ResultCallback;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * ApProvider is registered with ARouter under this path, so callers can obtain it by route path
 * instead of constructing the class directly.
 */
@Route(path = "/DeviceModule/provider/ApProvider")
public class ApProvider implements ApGuardController {
    /**
     * Sentinel for getLinkageDevices's index meaning that no selected linkage is the current one.
     */
    private final int noIndex;

    public ApProvider() {
        this.noIndex = -1;
    }

    /**
     * Nothing is prepared here and nothing is freed in release, because each operation fetches its
     * SaaS provider and cache manager from ProviderFactory at call time.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void deleteApDevice(final String deviceId, final String channelId, final Handler handler) {
        // Results travel only through the handler and the subscriber is never signalled, so
        // callers must watch for message what=1 or what=2.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().deleteApDevice(deviceId, channelId, 15000);
                    // The cache is updated only after deleteApDevice returns without throwing, so
                    // a failed delete leaves the cached AP guard state as it was.
                    ProviderFactory.getDeviceCacheManager().updateApGuard(deviceId, channelId);
                    // The Boolean from the server is forwarded as is, so what=1 can still carry
                    // false, and receivers must check obj as well as what.
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    // Only BusinessException is caught here; any other exception thrown by the
                    // SaaS call is not turned into a what=2 message.
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getApGuardPlan(final String deviceId, final String channelId, final ResultCallback handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<ApGuardPlanInfo>() {
            @Override
            public void call(Subscriber<? super ApGuardPlanInfo> subscriber) {
                try {
                    ApGuardPlanInfo result = ProviderFactory.getSaasProvider().getApGuardPlan(deviceId, channelId, 15000);
                    // obj is the ApGuardPlanInfo returned by the server and may be whatever the
                    // SaaS call returns, so receivers should not assume it is non-null.
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void saveApGuardPlan(final String deviceId, final String channelId, final ApGuardPlanInfo planInfo, final ResultCallback handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The plan is sent as given, and the cache manager is not touched afterwards,
                    // unlike deleteApDevice and modifyApDevice.
                    boolean result = ProviderFactory.getSaasProvider().setApGuardPlan(deviceId, channelId, planInfo, 15000);
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void addApDevice(final String deviceId, final String channelId, final String wiFiId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The empty string is passed through as the fourth SaaS argument, and adding a
                    // device does not update the device cache.
                    boolean result = ProviderFactory.getSaasProvider().addApDevice(deviceId, channelId, wiFiId, "", 15000);
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void modifyApDevice(final String deviceId, final String channelId, final String wiFiId, final boolean second, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().modifyApDevice(deviceId, channelId, wiFiId, second, 15000);
                    // The cached AP guard detail takes the new wiFiId only once the server call
                    // succeeds, so the cache and server stay in step on failure.
                    ProviderFactory.getDeviceCacheManager().updateApGuardDetail(deviceId, channelId, wiFiId);
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void deleteApLinkages(final String deviceId, final String channelId, final List<LinkageInfo> linkageInfos, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The whole linkageInfos list goes to the server in one call, and the handler
                    // receives a single Boolean for the batch.
                    boolean result = ProviderFactory.getSaasProvider().deleteApLinkages(deviceId, channelId, linkageInfos, 15000);
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getLinkageDevices(final List<LinkageInfo> selectedLinkages, final int index, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<List<LinkageDeviceInfo>>() {
            @Override
            public void call(Subscriber<? super List<LinkageDeviceInfo>> subscriber) {
                try {
                    // The server's full linkage list is fetched first, because buildLinkageDevices
                    // marks cached channels by matching them against these entries.
                    List<LinkageInfo> linkageInfos = ProviderFactory.getSaasProvider().getLinkages(15000);
                    List<LinkageDeviceInfo> result = buildLinkageDevices(linkageInfos, selectedLinkages, index);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void release() {
    }

    /**
     * Preconditions are a non-null selectedLinkages and index equal to noIndex or a valid position
     * in selectedLinkages; otherwise get(index) throws. Cached channels become candidates after
     * three filters: those with no device, DS11 models, and then shared or IHG-catalog channels
     * are dropped. Each candidate that matches a server linkage on device and channel id is
     * refreshed from the cache and flagged. Candidates with no matching linkage keep the defaults
     * from toLinkageDeviceInfo, with isLinkage, isCurrentIndex and isLinkageMax all false.
     */
    private List<LinkageDeviceInfo> buildLinkageDevices(List<LinkageInfo> linkageInfos, List<LinkageInfo> selectedLinkages, int index) {
        List<DHChannel> data = ProviderFactory.getDeviceCacheManager().getChannels();
        List<DHChannel> channelInfos = new ArrayList<>();
        // A null channel cache simply yields an empty candidate list, so the result is then an
        // empty list rather than an error.
        if (data != null) {
            // DS11 devices are left out of the linkage candidates
            for (DHChannel node : data) {
                if (node.getDhDevice() != null && !"DS11".equalsIgnoreCase(node.getDhDevice().getDeviceModel())) {
                    channelInfos.add(node);
                }
            }
        }
        List<LinkageDeviceInfo> linkageDeviceInfos = new ArrayList<>();
        for (DHChannel node : channelInfos) {
            // Shared channels and devices whose catalog equals IHG's name, ignoring case, are
            // never offered as linkage targets.
            if (node.isShared() || (node.getDhDevice() != null && DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(node.getDhDevice().getCatalog()))) {
                continue;
            }
            linkageDeviceInfos.add(toLinkageDeviceInfo(node));
        }
        for (LinkageDeviceInfo linkageDeviceInfo : linkageDeviceInfos) {
            for (LinkageInfo linkageInfo : linkageInfos) {
                // Both ids must be equal; a server linkage with the same channel id on another
                // device does not match.
                if (linkageInfo.getLinkChannelId().equals(linkageDeviceInfo.getChannelId()) && linkageInfo.getLinkDeviceId().equals(linkageDeviceInfo.getDeviceId())) {
                    // deviceUuid was set from the channel's device id in toLinkageDeviceInfo, so
                    // this looks up the same cached channel again; if the cache no longer has it,
                    // the candidate keeps its defaults.
                    DHChannel dhChannel = ProviderFactory.getDeviceCacheManager().getChannel(linkageDeviceInfo.getDeviceUuid(), linkageInfo.getLinkChannelId());
                    if (dhChannel != null) {
                        linkageDeviceInfo.setDeviceId(linkageInfo.getLinkDeviceId());
                        linkageDeviceInfo.setChannelId(linkageInfo.getLinkChannelId());
                        // The UUID rule is the same as in toLinkageDeviceInfo; for device X,
                        // unshared channel 0, it yields X$4$0.
                        linkageDeviceInfo.setChannelUUid(dhChannel.getDeviceId() + "$" + (dhChannel.isShared() ? 1 : 4) + "$" + dhChannel.getChannelId());
                        linkageDeviceInfo.setName(dhChannel.getChannelName());
                        // A channel whose status is sleep, in any letter case, still counts as
                        // online for linkage purposes.
                        linkageDeviceInfo.setIsOnLine("online".equalsIgnoreCase(dhChannel.getStatus()) || "sleep".equalsIgnoreCase(dhChannel.getStatus()));
                        linkageDeviceInfo.setIsLinkage(false);
                        linkageDeviceInfo.setIsCurrentIndex(false);
                        // Example: with selectedLinkages [A/0, B/1] and index 1, candidate B/1
                        // gets isLinkage and isCurrentIndex true, while A/0 gets only isLinkage
                        // true. With index equal to noIndex, no candidate is marked current.
                        if (!selectedLinkages.isEmpty()) {
                            for (LinkageInfo selectedInfo : selectedLinkages) {
                                if (selectedInfo.getLinkDeviceId().equals(linkageInfo.getLinkDeviceId()) && selectedInfo.getLinkChannelId().equals(linkageInfo.getLinkChannelId())) {
                                    linkageDeviceInfo.setIsLinkage(true);
                                    if (index != noIndex) {
                                        LinkageInfo indexLinkage = selectedLinkages.get(index);
                                        if (indexLinkage.getLinkDeviceId().equals(linkageInfo.getLinkDeviceId()) && indexLinkage.getLinkChannelId().equals(linkageInfo.getLinkChannelId())) {
                                            linkageDeviceInfo.setIsCurrentIndex(true);
                                        }
                                    }
                                }
                            }
                        }
                        // isLinkageMax comes only from the server's exceed flag on the matching
                        // linkage; unmatched candidates keep false.
                        linkageDeviceInfo.setIsLinkageMax(linkageInfo.getIsExceed());
                        linkageDeviceInfo.setIsEnable(dhChannel.hasAbilityInDevice("RemoteControl"));
                        // Matched candidates count PT as well as PTZ ability, while unmatched ones
                        // built by toLinkageDeviceInfo check only PTZ.
                        linkageDeviceInfo.setIsPTZ(dhChannel.hasAbilityInDevice("PTZ") || dhChannel.hasAbilityInDevice("PT"));
                    }
                }
            }
        }
        return linkageDeviceInfos;
    }

    /**
     * Builds a candidate with every flag false except isOnLine, isEnable and isPTZ, which come
     * from the channel. deviceUuid is set to the device id so buildLinkageDevices can look the
     * channel up again.
     */
    private LinkageDeviceInfo toLinkageDeviceInfo(DHChannel node) {
        LinkageDeviceInfo linkageDeviceInfo = new LinkageDeviceInfo();
        linkageDeviceInfo.setDeviceId(node.getDeviceId());
        linkageDeviceInfo.setDeviceUuid(node.getDeviceId());
        linkageDeviceInfo.setChannelId(node.getChannelId());
        // channel UUID is "deviceId$type$channelId", type 1 for shared channels and 4 otherwise
        int type = node.isShared() ? 1 : 4;
        linkageDeviceInfo.setChannelUUid(node.getDeviceId() + "$" + type + "$" + node.getChannelId());
        linkageDeviceInfo.setName(node.getChannelName());
        linkageDeviceInfo.setIsOnLine("online".equalsIgnoreCase(node.getStatus()) || "sleep".equalsIgnoreCase(node.getStatus()));
        linkageDeviceInfo.setIsLinkage(false);
        linkageDeviceInfo.setIsCurrentIndex(false);
        linkageDeviceInfo.setIsLinkageMax(false);
        linkageDeviceInfo.setIsEnable(node.hasAbilityInDevice("RemoteControl"));
        linkageDeviceInfo.setIsPTZ(node.hasAbilityInDevice("PTZ"));
        return linkageDeviceInfo;
    }

    @Override
    public void executeApUpgrade(final String deviceId, final String channelId, final String wiFiId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().executeApUpgrade(deviceId, channelId, wiFiId, 15000);
                    // This method and getUpgradeStatus accept a null handler and then drop the
                    // result. The other methods require a non-null handler.
                    if (handler != null) {
                        handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void getApUpgradeInfo(final String deviceId, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<UpgradeInfo>() {
            @Override
            public void call(Subscriber<? super UpgradeInfo> subscriber) {
                try {
                    // obj is the UpgradeInfo returned by the server, and the handler is not
                    // null-checked here, unlike in executeApUpgrade.
                    com.mm.android.mobilecommon.entity.things.UpgradeInfo result = ProviderFactory.getSaasProvider().getApUpgradeInfo(deviceId, channelId, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void getApLinkages(final String deviceId, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<List<LinkageInfo>>() {
            @Override
            public void call(Subscriber<? super List<LinkageInfo>> subscriber) {
                try {
                    // The per-device linkages are returned as the server sends them, without the
                    // cache-based filtering that getLinkageDevices applies.
                    List<LinkageInfo> result = ProviderFactory.getSaasProvider().getDeviceLinkages(deviceId, channelId, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void getUpgradeStatus(final String deviceId, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<UpgradeStatusInfo>() {
            @Override
            public void call(Subscriber<? super UpgradeStatusInfo> subscriber) {
                try {
                    // Suits repeated status polling, since a null handler only drops the result
                    // and does not stop the server call.
                    UpgradeStatusInfo result = ProviderFactory.getSaasProvider().getUpgradeStatus(deviceId, channelId, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                    }
                }
            }
        });

    }

    @Override
    public void getApEnable(final String deviceId, final String channelId, final String wiFiId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The handler always receives a Boolean in obj even though the OnSubscribe is
                    // typed as String, so receivers should cast obj to Boolean.
                    boolean result = ProviderFactory.getSaasProvider().isApEnabled(deviceId, channelId, wiFiId, 15000);
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void setApEnable(final String deviceId, final String channelId, final String wiFiId, final boolean enabled, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The server receives the literal strings on or off, while the cache receives
                    // the names of the DHAp.ApEnable constants.
                    boolean result = ProviderFactory.getSaasProvider().setApEnable(deviceId, channelId, wiFiId, enabled ? "on" : "off", 15000);
                    // The cached enable state is written only after the server call returns, so
                    // when setApEnable throws, the cache keeps the previous value.
                    ProviderFactory.getDeviceCacheManager().setApEnable(deviceId, channelId, enabled ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name());
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }
}
