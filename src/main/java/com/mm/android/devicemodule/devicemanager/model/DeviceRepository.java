/*
 * Implements the device settings model by turning each call into either a direct read of the
 * device cache or a background task that calls a remote provider and posts the outcome to an
 * Android Handler. Most asynchronous methods build a HandlerSubscriber whose execute() makes one
 * provider call with a timeout, sometimes writes the outcome into the device cache, and then sends
 * a Message with what value 1 and the result as obj. These tasks share one lazily created
 * RxTaskManager, which releaseResources() cancels and drops; a few methods instead give the
 * Handler straight to a provider. A shared volatile polling flag drives three upgrade polling
 * loops that repeat every two seconds until a finished status arrives or stopPolling() clears the
 * flag.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.entity.SIMInfo;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceRepository implements DeviceModel {

    /**
     * Timeout for the slower wifi requests: getWifiConfig in queryWifiConfig, operateWifi, and
     * getCurrentWifi in queryWifiInfo. It is three times DEFAULT_TIMEOUT.
     */
    private final int LONG_TIMEOUT = 45000;

    /**
     * Timeout passed to every SaaS provider call except the three that use LONG_TIMEOUT. Calls to
     * the custom provider and the cache manager take no timeout argument at all.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * Built on first use by getTaskRunner() and set back to null by releaseResources(). Under the
     * Java memory model, volatile ensures that a thread passing the unlocked null check sees a
     * manager fully built by another thread.
     */
    private volatile RxTaskManager mTaskRunner;

    /**
     * Returns the shared task manager and builds it on demand with double-checked locking. The
     * first, unlocked check skips the lock once the field is set. The second check, under the
     * lock, stops two threads that both saw null from each creating a manager. The lock is the
     * class object of BaseProvider, so it is shared with any other code that synchronizes on that
     * class. After releaseResources() the next call builds a new manager, which is why every
     * method here fetches it through this getter instead of keeping a reference.
     */
    protected SubscriptionManager getTaskRunner() {
        if (mTaskRunner == null) {
            synchronized (BaseProvider.class) {
                if (mTaskRunner == null) {
                    mTaskRunner = new RxTaskManager();
                }
            }
        }

        return mTaskRunner;
    }

    /**
     * 直接从缓存获取通道对象数据
     */
    @Override
    public DHChannel getChannel(String deviceId, String channelId) {
        // Runs on the calling thread with no network request. queryCruiseConfig calls it inside
        // its task and treats a null return as a failure.
        return ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
    }

    /**
     * 直接从缓存获取设备对象数据
     */
    @Override
    public DHDevice getDevice(String deviceId) {
        // Synchronous. Callers in this class, such as setAlarmAbilities and setDeviceEncryption,
        // check the returned device for null before using it.
        return ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    public UniUserInfo getCurrentUser() {
        // Reads the signed-in user from the account provider on the calling thread; no task or
        // Handler is involved.
        return ProviderFactory.getAccountProvider().getUserInfo();
    }
    
    /**
     * 测试联动铃声
     */
    @Override
    public void testBellRing(final int type, final List<String> channelIds) {

        // The subscriber gets a null Handler and execute() posts nothing, so the caller never
        // receives a reply for the test ring. The task still goes through the shared task runner,
        // so releaseResources() can cancel it like any other.
        HandlerSubscriber subscriber = new HandlerSubscriber(null) {
            @Override
            public void execute() throws BusinessException {

                ProviderFactory.getSaasProvider().testLinkedBellRing(type, channelIds, DEFAULT_TIMEOUT);

            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

	@Override
	public void queryCloudStorage(final ChannelRequest request, final Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The list goes out as obj of a what-1 message. The reply is sent only if
                // getHandler() returns non-null when the request has finished.
                List<CloudStorageInfo> results = ProviderFactory.getSaasProvider().getCloudStorages(request, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, results).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
	}

	/**
	 * 设备通用设置属性获取
	 */
	@Override
	public void setMusicVolume(final String deviceId, final int flags, Handler handler) {

		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// flags is forwarded to setVolume unchanged and its Boolean result is posted. If
				// setVolume throws BusinessException, execute() exits before any message is built.
				boolean result = ProviderFactory.getSaasProvider().setVolume(deviceId, flags, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	/**
	 * 根据角标获取设备通道扩展属性
	 */
	@Override
	public void setHoverStayTime(final String deviceId, final int flag, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// flag reaches setDevStayTime exactly as given; the repository checks no range on
				// it.
				boolean result = ProviderFactory.getSaasProvider().setDevStayTime(deviceId, flag, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

    @Override
    public void setSirenDuration(final String deviceId, final int status, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
	            // status is passed through to setSirenDuration; querySirenDuration reads the
	            // setting back as a SirenDurationInfo.
	            boolean deviceSetFlagResult = ProviderFactory.getSaasProvider().setSirenDuration(deviceId, status, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, deviceSetFlagResult).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setPirArea(final String deviceId, final int channelNumber, final SparseBooleanArray booleanArray, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // channelNumber and the SparseBooleanArray are forwarded as given; queryPirArea
                // reads the area back as a PIRAreaInfo.
                boolean setChannelFlagsResult = ProviderFactory.getSaasProvider().setPirArea(deviceId, channelNumber, booleanArray, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, setChannelFlagsResult).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setAlarmInEnabled(final String deviceId, final int channelNumber, final boolean isOn, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // isOn is sent as the new state of the given channel; queryAlarmInStates reads
                // switch states for a list of channels.
                boolean result = ProviderFactory.getSaasProvider().setAlarmInAbility(deviceId, channelNumber, isOn, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryLinkagesByBell(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // The list of serial numbers returned by getSerialNumbers is posted as obj without
                // checks, so a null list arrives as a null obj.
                List<String> retList = ProviderFactory.getSaasProvider().getSerialNumbers(deviceId, DEFAULT_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, retList).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setLocalAlarmPlan(final String deviceId, final SparseArray<List<TimeSlice>> array, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // The whole SparseArray of time-slice lists goes through setTimeSliceMap in one
                // request; queryLocalAlarmPlan reads the same shape back through getTimeSliceMap.
                boolean result = ProviderFactory.getSaasProvider().setTimeSliceMap(deviceId, array, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setSimInfo(final String deviceId, final SIMInfo simInfo, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().setSimInfo(deviceId, simInfo, DEFAULT_TIMEOUT);
                // Unlike most methods here, the reply goes to the handler parameter captured from
                // the enclosing method, not to getHandler().
                if(handler != null){
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setTimeZoneByDay(final String deviceId, final DeviceDetail deviceDetail, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // String concatenation turns the int from getChannelNo() into decimal text, so
                // channel 2 is sent as "2". The serial number, user name and password come from
                // the same DeviceDetail, which queryTimeZone can supply.
                String channelNumber = "" + deviceDetail.getChannelNo();
                boolean result = ProviderFactory.getSaasProvider().setDeviceTimeZone(deviceId, deviceDetail.getSn(), channelNumber, deviceDetail.getUserName(), deviceDetail.getPassword(), DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryWifiConfig(final String deviceId, final CurWifiInfo wifiInfo, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // The current wifi is fetched only when the caller passed none; a given wifiInfo
                // is reused and that request is skipped.
                CurWifiInfo curWifiInfo = null;
                if (wifiInfo == null) {
                    curWifiInfo = ProviderFactory.getSaasProvider().getCurrentWifi(deviceId, DEFAULT_TIMEOUT);
                }
                // Runs after the current-wifi lookup and uses LONG_TIMEOUT. With no wifiInfo, the
                // two requests run one after the other in this task, and an exception from either
                // one stops the reply.
                WifiConfig wifiConfig = ProviderFactory.getSaasProvider().getWifiConfig(deviceId, LONG_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    // Both results travel in the Bundle under string keys, not in obj, so the
                    // receiver must read msg.getData().
                    Message msg = handler.obtainMessage(1);
                    Bundle bundle = new Bundle();
					bundle.putSerializable("DEVICE_CURRENT_WIFI_INFO", wifiInfo != null ? wifiInfo : curWifiInfo);
					bundle.putSerializable("DEVICE_WIFI_CONFIG_INFO", wifiConfig);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }

            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setGear(final String deviceId, final String type, final int value, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // type names the gear setting and value is its new level; both are forwarded
                // unchanged, and queryGears reads gear lists back.
                boolean result = ProviderFactory.getSaasProvider().setGear(deviceId, type, value, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void verifyCustomPassword(final String deviceId, final String password, Handler handler){

        // Not run through getTaskRunner(), so releaseResources() does not cancel it. The provider
        // is given the handler directly.
        // The caller reads a VerifyEncryptInfo (the access token for saving a stream password):
        // the verify request of the channel provider.
        ProviderFactory.getDHChannelNetProvider().verifyEncryptKey(deviceId, password, handler);

    }

    @Override
    public void setApGuardPlan(final String deviceId, final String apId, final ApGuardPlanInfo guardPlan, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // apId chooses the accessory whose guard plan is replaced; queryGuardPlan reads
                // the plan back with the same pair of ids.
                boolean result = ProviderFactory.getSaasProvider().setApGuardPlan(deviceId, apId, guardPlan, DEFAULT_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }
    
    /**
     * 设备名称修改
     */
    @Override
    public void modifyDeviceName(final String deviceId, final String channelId, final String name, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                final boolean result = ProviderFactory.getSaasProvider().modifyDeviceName(deviceId, channelId, name, DEFAULT_TIMEOUT);
                // The cache is updated whether or not modifyDeviceName returned true. An exception from
                // it skips both the cache update and the reply. An empty or null channelId takes the
                // updateDeviceName branch instead of renaming a channel.
                if (TextUtils.isEmpty(channelId)) {
                    ProviderFactory.getDeviceCacheManager().updateDeviceName(deviceId, name);
                } else {
                    ProviderFactory.getDeviceCacheManager().updateChannelName(deviceId, channelId, name);
                }

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void deleteApAlarmMessages(final String deviceId, final String type, final String file, final String fileContent, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // type, file and fileContent are forwarded unchanged to
                // deleteApAlarmMessagesByTime, and its Boolean result is posted.
                boolean result = ProviderFactory.getSaasProvider().deleteApAlarmMessagesByTime(deviceId, type, file, fileContent, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void operateWifi(final String deviceId, final String secret, final String newAdminPsw, final String type, final String value, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // Uses LONG_TIMEOUT. secret and newAdminPsw are passed unchanged with the type and
                // value of the wifi operation.
                boolean result = ProviderFactory.getSaasProvider().operateWifi(deviceId, secret, newAdminPsw, type, value, LONG_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setApEnable(final String deviceId, final String UUID, final String objectType, final boolean isChecked, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // The checkbox state becomes the name of an ApEnable constant, on or off. That
                // same string is sent to the server and, when cached, stored.
                final String status = isChecked? DHAp.ApEnable.on.name():DHAp.ApEnable.off.name();
                final boolean result = ProviderFactory.getSaasProvider().setApEnable(deviceId, UUID, objectType, status, DEFAULT_TIMEOUT);

                // Only objects of type accessories are copied into the cache, and only after the
                // server returned true. The comparison ignores case, so Accessories also matches.
                // For any other objectType the cache keeps its earlier state.
                if ("accessories".equalsIgnoreCase(objectType) && result) {
                    ProviderFactory.getDeviceCacheManager().setApEnable(deviceId, UUID, status);
                }
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setCruiseConfigs(final String deviceId, final String channelId, final List<CruiseConfig> cruiseConfigs, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // The custom provider call takes no timeout. On true, the same list that was
                // passed in is posted back; on false, obj is null, so receivers tell success by a
                // non-null obj.
                boolean result = ProviderFactory.getDHDeviceCustomProvider().saveCruiseConfigs(deviceId, channelId, cruiseConfigs);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result ? cruiseConfigs : null).sendToTarget();
                }

            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setAlarmAbilities(final String deviceId, final String channelId, final List<String> abilities, final boolean enable, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // Becomes true only when a default schedule is saved below, and it drives the
                // IS_SHOW_DEFAULT_SETTING_DIALOG flag in the reply.
                boolean defaultPeriod = false;

                AbilityStatusInfo info = new AbilityStatusInfo();

                boolean result = false;

                DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                // A cached device with exactly one channel gets its abilities set at device level
                // with an empty channel id. A device with more channels, or one missing from the
                // cache, takes the per-channel branch.
                if (dhDevice != null && dhDevice.getChannelNum() == 1) {
                    HashMap<String, String> status = new HashMap<>();
                    for (String ability : abilities) {
                        // Every ability in the list gets the same value: on when enable is true,
                        // off otherwise. An empty list sends an empty map.
                        status.put(ability, enable?"on":"off");
                    }
                    info.setDeviceMap(status);

                    result = ProviderFactory.getSaasProvider().setAbilityStatus(deviceId, "", info, DEFAULT_TIMEOUT);
                } else {
                    SparseArray<HashMap<String, String>> array = new SparseArray<>();
                    HashMap<String, String> map = new HashMap<>();

                    for (String ability : abilities) {
                        map.put(ability, enable?"on":"off");
                    }

                    // channelId must be decimal text, so channel "3" becomes key 3.
                    // Integer.valueOf throws NumberFormatException for anything else, and that
                    // unchecked exception is not caught here.
                    array.put(Integer.valueOf(channelId), map);

                    info.setChannelArray(array);

                    result = ProviderFactory.getSaasProvider().setAbilityStatus(deviceId, channelId, info, DEFAULT_TIMEOUT);
                }

                // A default schedule is considered only after a successful enable; turning
                // abilities off never reads or writes time slices.
                if (result && enable) {
                    try {
                        List<TimeSlice> timeSlices = ProviderFactory.getSaasProvider().getTimeSlices(deviceId, channelId, DEFAULT_TIMEOUT);
                        // An existing non-empty schedule is left alone. A null or empty one is
                        // filled with one slice per Period constant, each running from T000000 to
                        // T235959, so two constants would give two full-day slices.
                        if (timeSlices == null || timeSlices.size() == 0) {
                            if (timeSlices == null) {
                                timeSlices = new ArrayList<>();
                            }
                            for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
                                TimeSlice timeSlice = new TimeSlice(period.name(), "T000000", "T235959");
                                timeSlices.add(timeSlice);
                            }
                            // The slices are saved with setTimeSliceList, the same request
                            // setTimeSchedule uses, and only a true result turns on the
                            // default-setting flag.
                            boolean saveSuccess = ProviderFactory.getSaasProvider().setTimeSliceList(deviceId, channelId, timeSlices, DEFAULT_TIMEOUT);
                            defaultPeriod = saveSuccess;
                        }

                    } catch (BusinessException e) {
                        // A BusinessException from reading or saving the schedule is only printed.
                        // The ability result obtained above is still reported, with defaultPeriod
                        // left false.
                        e.printStackTrace();
                    }
                }

                Handler handler = getHandler();
                if (handler != null) {
                    // Both booleans go in the Bundle under their keys, not in obj.
                    Message msg = handler.obtainMessage(1);
                    Bundle bundle = new Bundle();
					bundle.putBoolean("SET_ALARM_ENABLE_RESULT", result);
					bundle.putBoolean("IS_SHOW_DEFAULT_SETTING_DIALOG", defaultPeriod);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setRemindStatus(final String deviceId, final String channelId, final boolean isOpen, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // The cache is written only after the server accepts the change, using the on or
                // off name of RemindStatus; a false result leaves the cached state as it was.
                boolean result = ProviderFactory.getSaasProvider().setPushRemindSwitch(deviceId, channelId, isOpen, DEFAULT_TIMEOUT);

                if (result) {
                    ProviderFactory.getDeviceCacheManager().setRemindStatus(deviceId, channelId, isOpen ? DHChannel.RemindStatus.on.name():DHChannel.RemindStatus.off.name());
                }
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void addLinkage(final String deviceId, final List<String> deviceAbilities, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // deviceAbilities is sent as given, and deleteLinkage takes the same kind of list
                // to undo it.
                boolean result = ProviderFactory.getSaasProvider().addLinkage(deviceId, deviceAbilities, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setDebugLog(final String deviceId, final boolean isOpen, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // Uses the custom provider with the fixed ability key LogDebug and no timeout;
                // queryDebugLog reads the same key back.
                boolean result = ProviderFactory.getDHDeviceCustomProvider().setAbilitySwitch(deviceId, "LogDebug", isOpen);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void unbindAccount(boolean isMobile, final UniAccountUniversalInfo accountInfo ,Handler handler) {

        // The branches reply differently. The mobile branch runs isApSupported on the account
        // string inside a task and posts its Boolean. The other branch hands the Handler directly
        // to sendValidCode, outside this class's task runner, so releaseResources() does not reach
        // that request.
        if (isMobile) {
            HandlerSubscriber subscriber = new HandlerSubscriber(handler){
                @Override
                public void execute() throws BusinessException {
                    boolean result = ProviderFactory.getDHDeviceCustomProvider().isApSupported(accountInfo.getAccount());

                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                }
            };
            getTaskRunner().subscribeTask(subscriber);
        } else {
            ProviderFactory.getAccountProvider().sendValidCode(accountInfo, handler);
        }
    }

    @Override
    public DHAp getAp(String deviceId, String apId) {
        // Synchronous cache read; the null check on the result is left to callers.
        return ProviderFactory.getDeviceCacheManager().getAp(deviceId, apId);
    }

    @Override
    public List<DHChannel> getChannels(String deviceId) {
        // Returns null, not an empty list, when deviceId is null or empty or the device is not
        // cached. Otherwise it returns whatever getChannels() on the cached device returns.
        List<DHChannel> channels = null;
        if (!TextUtils.isEmpty(deviceId)) {
            DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            if (dhDevice != null) {
                channels = dhDevice.getChannels();
            }
        }
        return channels;
    }

    @Override
    public void notifyThirdRingType(final String deviceId, final int type, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // type is forwarded unchanged, and queryThirdRingType reads the value back as an
                // int.
                boolean result = ProviderFactory.getSaasProvider().notifyThirdRingType(deviceId, type, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void getUpgradeInfo(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // One request through getUpgradeInfo; queryUpgradeStatus makes a similar single
                // request through getUpgradeInfoByDevice.
                UpgradeInfo info = ProviderFactory.getSaasProvider().getUpgradeInfo(deviceId, DEFAULT_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setTimeZoneByWeek(final String deviceId, final DeviceDetail deviceDetail, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // The channel number goes over as its decimal string, as in setTimeZoneByDay.
                boolean result = ProviderFactory.getSaasProvider().updateDeviceTimeZone(deviceId, deviceDetail.getSn(), "" + deviceDetail.getChannelNo(), deviceDetail.getUserName(), deviceDetail.getPassword(), DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setMotionDetectStall(final String deviceId, final String channelId, final int mode, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // mode is forwarded unchanged to setMotionDetectStall, and the Boolean result is
                // posted.
                boolean result = ProviderFactory.getSaasProvider().setMotionDetectStall(deviceId, channelId, mode, DEFAULT_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void clearCustomPassword(final String deviceId, final String token, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                boolean result = ProviderFactory.getSaasProvider().removeSecretKey(deviceId, token, DEFAULT_TIMEOUT);

                // The cache reset runs only on success: the encryption mode goes back to the
                // DEFAULT name in lower case, and setEncryptPassword receives an empty string.
                if (result) {
                    ProviderFactory.getDeviceCacheManager().setEncryptMode(deviceId, DHDevice.EncryptMode.DEFAULT.name().toLowerCase());
                    ProviderFactory.getDeviceCacheManager().setEncryptPassword(deviceId, "");
                }

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setDeviceEncryption(final String deviceId, final String oldKey, final String newKey, Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().addSecretKey(deviceId, oldKey, newKey, DEFAULT_TIMEOUT);
                // These cache writes run only when the server returned true. An exception from
                // addSecretKey skips them as well.
                if (result) {
                    ProviderFactory.getDeviceCacheManager().setEncryptMode(deviceId, DHDevice.EncryptMode.custom.name());
                    // The value written through setEncryptPassword and saveCloudPassword is computed
                    // from oldKey and deviceId.
                    String password = CryptoUtils.encryptForDevice(oldKey, deviceId);
                    ProviderFactory.getDeviceCacheManager().setEncryptPassword(deviceId, password);
                    ProviderFactory.getDeviceCacheManager().saveCloudPassword(deviceId, password);
                }

                // Channels are passed to saveChannels with 0L only on success, and only when the
                // device and its channel list are cached.
                if(result){
                    DHDevice subDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                    if(subDevice != null && subDevice.getChannels() != null){
                        ProviderFactory.getDeviceCacheManager().saveChannels(subDevice.getChannels(), 0L);
                    }
                }

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }
    
    @Override
    public void setCoverPicture(final String deviceId,final String channelId, final String mode, final String coverMode, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                String result = ProviderFactory.getSaasProvider().modifyChannelPicture(deviceId,channelId, mode, coverMode, DEFAULT_TIMEOUT);
                // In auto mode the string returned by modifyChannelPicture is replaced by the cover
                // URL fetched from the custom provider. That URL is what gets cached, posted and
                // returned.
                if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(coverMode)) {
                    String coverUrl = ProviderFactory.getDHDeviceCustomProvider().getAutoCoverUrl(deviceId, channelId);
                    result = coverUrl;
                }

                // The cache is updated with coverMode and result even when result is null; only
                // the event below is skipped in that case.
                ProviderFactory.getDeviceCacheManager().updateChannelCover(deviceId, channelId, coverMode, result);

                // Listeners on the default EventBus receive MODIFY_DEVICE_INFO with the cover type
                // and picture URL, whether or not a Handler was supplied.
                if (result != null) {
                    Bundle bundle = new Bundle();
					bundle.putString("DEVICE_COVER_TYPE", coverMode);
					bundle.putString("DEVICE_COVER_PICURL", result);
					EventBus.getDefault().post(new MessageEvent("MODIFY_DEVICE_INFO", bundle));
                }

                // Uses the captured handler parameter instead of getHandler(), and a null result
                // is still posted as a null obj.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setApStatus(final String deviceId, final String channelId, final String apId, final String status, final String isNowSet, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // The custom provider call takes no timeout, and status and isNowSet are passed as
                // strings.
                boolean result = ProviderFactory.getDHDeviceCustomProvider().configureApKey(deviceId, channelId, apId, status, isNowSet);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setTransferEnabled(final String deviceId, final String channelId, final String recordMode, final boolean isOpen, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // updateOverturnStatus runs whether setAbilitySwitch returned true or false, and
                // it receives recordMode but not isOpen. Only an exception from the server call
                // skips it.
                boolean result = ProviderFactory.getSaasProvider().setAbilitySwitch(deviceId, channelId, recordMode, isOpen, DEFAULT_TIMEOUT);
                ProviderFactory.getDeviceCacheManager().updateOverturnStatus(deviceId, channelId, recordMode);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setTimeSchedule(final String deviceId, final String channelId, final List<TimeSlice> timeSlices, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // Same request that setAlarmAbilities uses for its default schedule;
                // setLocalRecordPlan uses setTimeSliceListV2 instead.
                boolean result = ProviderFactory.getSaasProvider().setTimeSliceList(deviceId, channelId, timeSlices, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setReverseMode(final String deviceId, final String channelId, final boolean isOpen, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // true maps to reverse and false to normal. queryReverseMode turns the string back
                // into a Boolean by comparing it with reverse.
                String mode = isOpen ? "reverse":"normal";
                boolean result = ProviderFactory.getSaasProvider().setVideoDirection(deviceId, channelId, mode, DEFAULT_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void deleteLinkage(final String deviceId, final List<String> abilities, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // abilities lists the linkages to remove; the Boolean from deleteLinkage is
                // posted.
                boolean result = ProviderFactory.getSaasProvider().deleteLinkage(deviceId, abilities, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setAlarmSwitch(final String deviceId,final boolean openSwitch, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {

                // Reuses the setApEnable request with an empty UUID and object type alarm. Unlike
                // the setApEnable method of this class, it never writes to the cache.
                boolean result = ProviderFactory.getSaasProvider().setApEnable(deviceId, "", "alarm", openSwitch ? "on" : "off", DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void requestValidCode(boolean isMobile, final UniAccountUniversalInfo accountInfo, Handler handler) {
        if (isMobile) {
            HandlerSubscriber subscriber = new HandlerSubscriber(handler){
                @Override
                public void execute() throws BusinessException {
                    // The reply is the code itself when isKeyExpired returns true and an empty
                    // string when it returns false, so receivers test the string for emptiness
                    // rather than reading a Boolean.
                    boolean result = ProviderFactory.getDHDeviceCustomProvider().isKeyExpired(accountInfo.getAccount(), accountInfo.getValideCode());
                    Handler handler = getHandler();
                    String currentCode = "";
                    if(result){
                        currentCode = accountInfo.getValideCode();
                    }
                    if (handler != null) {
                        handler.obtainMessage(1, currentCode).sendToTarget();
                    }
                }
            };
            getTaskRunner().subscribeTask(subscriber);
        } else {
            // The Handler goes directly to verifyValidCode, outside this class's task runner.
            ProviderFactory.getAccountProvider().verifyValidCode(accountInfo, handler);
        }
    }

    @Override
    public List<DHAp> getAps(final String deviceId) {
        // Synchronous cache read of the accessory list for one device.
        return ProviderFactory.getDeviceCacheManager().getApList(deviceId);
    }

    // Cleared by stopPolling() to end the upgrade status polling loops
    private volatile boolean polling = true;

    /**
     * Clears the flag shared by pollUpgradeStatus, pollUpgradeWithPkg and pollDeviceUpgrade, so
     * one call stops every running loop. Each loop notices only at its next check, after its
     * current request and two-second sleep. Starting any poll sets the flag to true again.
     */
    @Override
    public void stopPolling() {
        polling = false;
    }

    @Override
    public void queryUpgradeStatus(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // A single request, not a loop; this method neither reads nor changes the polling
                // flag.
                UpgradeInfo info = ProviderFactory.getSaasProvider().getUpgradeInfoByDevice(deviceId, DEFAULT_TIMEOUT);

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setSpeechState(final String deviceId,final String channelId, final int status, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // status is passed to checkPermission as given. Only on a true result does the
                // cache record Open for status 1 and Close for any other value, so 0 and 2 both
                // cache Close.
                boolean result = ProviderFactory.getDHDeviceCustomProvider().checkPermission(deviceId, channelId, status);
                if (result) {
                    ProviderFactory.getDeviceCacheManager().setSpeechState(deviceId, status == 1? DHDevice.SpeechState.Open.name():DHDevice.SpeechState.Close.name());
                }
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryMotionRegion(final String deviceId,final String channelId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                MotionRegionInfo regionInfo = ProviderFactory.getSaasProvider().getMotionRegion(deviceId, channelId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                // A null region sends no message at all, so the receiver gets no reply rather than
                // a null obj.
                if (handler != null && regionInfo != null) {
                    handler.obtainMessage(1, regionInfo).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void executeApUpgrade(final String deviceId,final String channelId, final String alarmAssist, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // alarmAssist is forwarded as a string, and the Boolean from executeApUpgrade is
                // posted.
                boolean result = ProviderFactory.getSaasProvider().executeApUpgrade(deviceId,  channelId, alarmAssist, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setLocalRecordPlan(final String deviceId,final String channelId, final List<TimeSlice> slices, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // Sends the slices with setTimeSliceListV2, not the setTimeSliceList request that
                // setTimeSchedule uses.
                boolean result = ProviderFactory.getSaasProvider().setTimeSliceListV2(deviceId, channelId, slices, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryGears(final String deviceId,final List<String> channelIds, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // channelIds chooses which channels' gears are returned, and the list is posted as
                // is.
                List<GearInfo> gears = ProviderFactory.getSaasProvider().getGearList(deviceId, channelIds, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, gears).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void pollUpgradeStatus(final String deviceId, Handler handler) {

        // Set before subscribing so that an earlier stopPolling() does not make the new loop exit
        // at once. Because the flag is shared, this also keeps any other poll loop that has not
        // yet checked it from stopping.
        polling = true;
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                while (polling) {
                    // Each pass makes one request, posts the status, returns on a finished state
                    // and otherwise sleeps.
                    UpgradeStatusInfo status = ProviderFactory.getSaasProvider().getUpgradeStatusByDevice(deviceId, DEFAULT_TIMEOUT);

                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(1, status).sendToTarget();
                    }

                    // A finished state is idle, or upgrading with percent exactly "100". Upgrading
                    // at "99", or a status such as downloading, keeps the loop going. The
                    // finishing status has already been posted above when the return happens.
                    if (UpgradeStatusInfo.UpgradeStatus.idle.name().equalsIgnoreCase(status.getStatus())
                            ||(UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(status.getStatus())
                            && "100".equalsIgnoreCase(status.getPercent()))) {
                        return;
                    }

                    try {
                        // An interrupt during the sleep is caught and printed and the loop goes
                        // on. It ends only when the flag is cleared, a finished status arrives, or
                        // the request throws.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        getTaskRunner().subscribeTask(subscriber);

    }

    @Override
    public void setMotionDetectSensitivity(final String deviceId,final String channel, final int channelNumber, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // channel and channelNumber are both forwarded unchanged to
                // setMotionDetectSensitivity.
                boolean result = ProviderFactory.getSaasProvider().setMotionDetectSensitivity(deviceId, channel, channelNumber, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryCruiseConfig(final String deviceId,final String channelId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {

                // Both lookups come from the cache. A missing channel, or a channel without its
                // device, ends the task with BusinessException code 9 before any network request.
                DHChannel channel = getChannel(deviceId, channelId);
                if (channel == null) {
                    throw new BusinessException(9);
                }

                DHDevice device = channel.getDhDevice();
                if (device == null) {
                    throw new BusinessException(9);
                }

                // Whether regular cruise is switched on is asked of the server by the name of the
                // regularCruise ability switch.
                boolean enable = ProviderFactory.getSaasProvider().isDeviceMatched(deviceId, channelId, DHDevice.AbilitysSwitch.regularCruise.name(), DEFAULT_TIMEOUT);
                List<String> currentCollectionNames = new ArrayList<String>();
                // Collection point names are fetched only when the channel or its device has the
                // CollectionPoint ability; otherwise an empty list is attached.
                if (channel.hasAbility("CollectionPoint") || device.hasAbility("CollectionPoint")) {
                   currentCollectionNames = ProviderFactory.getDHDeviceCustomProvider().getCollectionPointNames(channel.getDeviceId(), channel.getChannelId());
                }
                //获取巡航路径列表
                List<CruiseConfig> cruiseConfigs = ProviderFactory.getDHDeviceCustomProvider().getCruiseConfigs(channel.getDeviceId(), channel.getChannelId());
                // With no saved paths, a placeholder is added with mode -1, path default, no
                // cruises, and the fetched switch state and names, so the posted list is never
                // empty. With saved paths, only the first entry carries the switch state and the
                // names.
                if (cruiseConfigs.size() == 0) {
                    CruiseConfig defaultConfig = new CruiseConfig();
                    defaultConfig.setMode(-1);
                    defaultConfig.setCruiseEnable(enable);
                    defaultConfig.setCurrentCollectionName(currentCollectionNames);
                    cruiseConfigs.add(defaultConfig);
                    // Setting fields after the add still changes the listed entry, since the list
                    // holds the same object.
                    defaultConfig.setCruises(new ArrayList<>());
                    defaultConfig.setCruisePath("default");
                } else {
                    cruiseConfigs.get(0).setCruiseEnable(enable);
                    cruiseConfigs.get(0).setCurrentCollectionName(currentCollectionNames);
                }

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, cruiseConfigs).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void executeRemoteUpgrade(final String deviceId,final String channelId, final String type, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // type is forwarded unchanged with the channel, and the Boolean from
                // executeRemoteUpgrade is posted.
                boolean result = ProviderFactory.getSaasProvider().executeRemoteUpgrade(deviceId, channelId, type, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryAlarmInStates(final String deviceId,final List<Integer> channelIdList, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // One request covers every channel in channelIdList, and the SparseBooleanArray is
                // posted as returned.
                SparseBooleanArray states = ProviderFactory.getSaasProvider().getChannelSwitchMap(deviceId, channelIdList, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, states).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setBellMusic(final String deviceId,final int key, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // key is forwarded as an int to setBellMusic.
                boolean result = ProviderFactory.getSaasProvider().setBellMusic(deviceId, key, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryStorageCapacity(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // The List<Long> from getStorageCapacity is posted unchanged.
                List<Long> result = ProviderFactory.getSaasProvider().getStorageCapacity(deviceId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryRemindStatus(final String deviceId,final String key, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // key is passed to getPushRemindSwitch in the channel position, where
                // setRemindStatus passes a channelId.
                boolean result = ProviderFactory.getSaasProvider().getPushRemindSwitch(deviceId, key, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryApEnable(final String deviceId,final String content, final String password, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // content and password are forwarded unchanged to isApEnabled.
                boolean result = ProviderFactory.getSaasProvider().isApEnabled(deviceId, content, password, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void setContacts(final String deviceId, final List<String> accountList, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().setSimContacts(deviceId, accountList, DEFAULT_TIMEOUT);
                // Uses the captured handler parameter rather than getHandler().
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void releaseResources() {
        // Calls cancelAll() on the manager and drops it, so the next task method starts a new
        // manager through getTaskRunner(). The polling flag is left as it is. Requests handed
        // straight to providers, as in verifyCustomPassword, forwardShareStatus, forwardShareInfo,
        // and the non-mobile branches of unbindAccount and requestValidCode, are not held by this
        // manager.
        if (mTaskRunner != null) {
            mTaskRunner.cancelAll();
            mTaskRunner = null;
        }
    }

    @Override
    public void queryWifiInfo(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // Uses LONG_TIMEOUT, whereas queryWifiConfig fetches the current wifi with
                // DEFAULT_TIMEOUT.
                CurWifiInfo curWifiInfo = ProviderFactory.getSaasProvider().getCurrentWifi(deviceId, LONG_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, curWifiInfo).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

	@Override
	public void queryApUpgradeInfo(final String deviceId, final String password, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// password is forwarded to getApUpgradeInfo, and the UpgradeInfo is posted.
				UpgradeInfo upgradeInfo = ProviderFactory.getSaasProvider().getApUpgradeInfo(deviceId, password, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, upgradeInfo).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

    @Override
    public void updateDevicePassword(final String deviceId, final String content, final String password, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().updateDevicePassword(deviceId, content, password, DEFAULT_TIMEOUT);
                // Uses the captured handler parameter rather than getHandler().
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

	@Override
	public void queryAlarmDuration(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The value from getAlarmContinueTime is posted as a String, not parsed into a
				// number.
				String result = ProviderFactory.getSaasProvider().getAlarmContinueTime(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void executeUpgrade(final String deviceId, final String content, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Calls isSirenEnabled with content and posts the Boolean it returns.
				boolean result = ProviderFactory.getSaasProvider().isSirenEnabled(deviceId, content, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryMusicVolume(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The int volume is boxed into an Integer to travel as obj.
				int result = ProviderFactory.getSaasProvider().getVolume(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

    @Override
    public void pollUpgradeWithPkg(final String deviceId, final String mode, Handler handler) {

        // Resets the shared flag as pollUpgradeStatus does, with the same effect on any other loop
        // still running.
        polling = true;
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // Latches once any status has been upgrading or downloading, and it is never reset
                // within this task.
                boolean isUpgrading = false;
                while (polling) {
                    UpgradeStatusInfo status = ProviderFactory.getSaasProvider().getApUpgradeProgress(deviceId, mode, DEFAULT_TIMEOUT);
                    // downloading counts as in progress here, which the other two loops do not
                    // track.
                    if (UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(status.getStatus())||
                            UpgradeStatusInfo.UpgradeStatus.downloading.name().equalsIgnoreCase(status.getStatus())) {
                        isUpgrading = true;
                    }
                    if (UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(status.getStatus())||
                            UpgradeStatusInfo.UpgradeStatus.downloading.name().equalsIgnoreCase(status.getStatus())) {
                        isUpgrading = true;
                    }

                    Handler handler = getHandler();
                    // Statuses before the first upgrading or downloading are not posted. For the
                    // sequence idle, downloading, upgrading 40, upgrading 100, the first idle
                    // sends nothing and does not end the loop; the next three are posted, and the
                    // last one ends it.
                    if (handler != null && isUpgrading) {
                        handler.obtainMessage(1, status).sendToTarget();
                    }

                    // An idle status, or an upgrading status at "100", ends this loop only after
                    // upgrading or downloading has been seen.
                    if ((UpgradeStatusInfo.UpgradeStatus.idle.name().equalsIgnoreCase(status.getStatus())
                            ||(UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(status.getStatus())
                            && "100".equalsIgnoreCase(status.getPercent())))
                            && isUpgrading) {
                        return;
                    }

                    try {
                        // Same two-second interval as the other loops; an interrupt is printed and
                        // polling continues.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        getTaskRunner().subscribeTask(subscriber);

    }

    @Override
    public void queryChimeList(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // The list of related chimes is posted as returned, null included.
                List<RelateChimeInfo> chimeList = ProviderFactory.getSaasProvider().getRelatedChimes(deviceId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, chimeList).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void pollDeviceUpgrade(final String deviceId,final String sub, Handler handler) {
        // Resets the shared flag before subscribing, with the same effect as in the other poll
        // methods.
        polling = true;
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                while (polling) {
                    // Differs from pollUpgradeStatus only in the request: getUpgradeStatus takes
                    // sub along with deviceId.
                    UpgradeStatusInfo status = ProviderFactory.getSaasProvider().getUpgradeStatus(deviceId, sub, DEFAULT_TIMEOUT);

                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(1, status).sendToTarget();
                    }

                    // Same finished test as pollUpgradeStatus: idle, or upgrading at exactly
                    // "100". Every status, the last included, is posted first.
                    if (UpgradeStatusInfo.UpgradeStatus.idle.name().equalsIgnoreCase(status.getStatus())
                            ||(UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(status.getStatus())
                            && "100".equalsIgnoreCase(status.getPercent()))) {
                        return;
                    }

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

    @Override
    public void queryRingsList(final String deviceId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // The RingsInfo list is posted unchanged.
                List<RingsInfo> rings = ProviderFactory.getSaasProvider().getRings(deviceId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, rings).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

	@Override
	public void forwardShareStatus(String deviceId, String userId, Handler handler) {

		// The Handler goes directly to the custom provider's refreshApKeys; no task is created
		// here, so releaseResources() does not reach it.
		ProviderFactory.getDHDeviceCustomProvider().refreshApKeys(deviceId, userId, handler);

	}

	@Override
	public void forwardShareInfo(String deviceId, String userId, Handler handler) {

		// Like forwardShareStatus, this delegates straight to lockAp with the Handler, outside the
		// task runner.
		ProviderFactory.getDHDeviceCustomProvider().lockAp(deviceId, userId, handler);

	}

	@Override
	public void queryThirdRingType(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The int result is boxed into obj; notifyThirdRingType sets the same value.
				int result = ProviderFactory.getSaasProvider().queryThirdRingType(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

    @Override
    public void queryGuardPlan(final String deviceId, final String apId, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                // Reads the plan that setApGuardPlan writes, keyed by the same device and
                // accessory ids.
                ApGuardPlanInfo info = ProviderFactory.getSaasProvider().getApGuardPlan(deviceId, apId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeTask(subscriber);
    }

	@Override
	public void queryPirArea(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The PIRAreaInfo returned by getPirArea is posted as obj.
				PIRAreaInfo info = ProviderFactory.getSaasProvider().getPirArea(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryShareInfo(final String deviceId, final String channelId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Uses getDeviceShareInfoByChannel and leaves the cache untouched, unlike
				// queryDeviceShare, which records the sharing state.
				DeviceShareInfo info = ProviderFactory.getSaasProvider().getDeviceShareInfoByChannel(deviceId, channelId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryLocalAlarmPlan(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Reads the SparseArray shape that setLocalAlarmPlan writes.
				SparseArray<List<TimeSlice>> result = ProviderFactory.getSaasProvider().getTimeSliceMap(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryTimeSlices(final String deviceId,final String channelID, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Same request that setAlarmAbilities uses to decide whether a default schedule is
				// needed.
				List<TimeSlice> info = ProviderFactory.getSaasProvider().getTimeSlices(deviceId, channelID, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryDebugLog(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Reads the LogDebug switch that setDebugLog sets, with no timeout.
				boolean result = ProviderFactory.getDHDeviceCustomProvider().isAbilitySwitchOn(deviceId, "LogDebug");
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryBoolOfDevice(final String deviceId, final String key, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Sends key through setAlarmSound, the same request setAlarmSound() below makes
				// with its soundType, and posts the Boolean.
				boolean result = ProviderFactory.getSaasProvider().setAlarmSound(deviceId, key, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryDefenceDelay(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The delay comes back and is posted as a String, with no parsing.
				String result = ProviderFactory.getSaasProvider().getDefenceDelayTime(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryReverseMode(final String deviceId, final String channelID, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Posts true only when the direction equals reverse, ignoring case; normal, any
				// other text and null all give false.
				String result = ProviderFactory.getSaasProvider().getVideoDirection(deviceId, channelID, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, "reverse".equalsIgnoreCase(result)).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryHoverAlarm(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The HoverAlarmInfo from getHoverAlarm is posted unchanged.
				HoverAlarmInfo info = ProviderFactory.getSaasProvider().getHoverAlarm(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryElectric(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Uses getDeviceElectric; queryElectricInfo returns the same type through
				// getElectricInfoV2.
				DeviceEletricInfo info = ProviderFactory.getSaasProvider().getDeviceElectric(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryApElectric(final String deviceId, final String type, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The int from getTransferApElectric is boxed into obj.
				int result = ProviderFactory.getSaasProvider().getTransferApElectric(deviceId, type, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryElectricInfo(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				DeviceEletricInfo info = ProviderFactory.getSaasProvider().getElectricInfoV2(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryDeviceShare(final String deviceId, final String channelId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				DeviceShareInfo info = ProviderFactory.getSaasProvider().getDeviceShareInfo(deviceId, channelId, DEFAULT_TIMEOUT);
				// A share count of "0" marks the accessory as not shared and "2" as shared.
				// TextUtils.equals returns false for a null count, so null also counts as shared.
				boolean isShared = !TextUtils.equals("0", info.getShareCount());
				// The cache is written before the reply, so a receiver reading the cache already
				// sees the new state.
				ProviderFactory.getDeviceCacheManager().setApShareToOthers(deviceId, channelId, isShared);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryTimeZone(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Returns the DeviceDetail whose serial number, channel and credentials
				// setTimeZoneByDay and setTimeZoneByWeek read.
				DeviceDetail info = ProviderFactory.getSaasProvider().getDeviceDetail(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryLocalRecordPlan(final String deviceId,final String type, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// type goes to getTimeSliceMapByChannel, and the map is posted in the shape
				// queryLocalAlarmPlan uses.
				SparseArray<List<TimeSlice>> result = ProviderFactory.getSaasProvider().getTimeSliceMapByChannel(deviceId, type, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void querySirenDuration(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The SirenDurationInfo from getSirenDuration is posted unchanged.
				SirenDurationInfo result = ProviderFactory.getSaasProvider().getSirenDuration(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void querySignalStrength(final String deviceId, final String channelId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {

				// The single channel is wrapped in a one-element list, because getSignalStrengths
				// takes a list of channels.
				List<String> params = new ArrayList<String>();
				params.add(channelId);
				List<SignalStrengthInfo> result = ProviderFactory.getSaasProvider().getSignalStrengths(deviceId, params, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void setDisarmScene(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Sends the name of the Disarm scene constant and posts the String the server
				// returns.
				String result = ProviderFactory.getSaasProvider().setDefenceSceneMode(deviceId, DHDevice.SceneMode.Disarm.name(), DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryDepartDefenceState(final String deviceId,final String mode, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// mode is forwarded unchanged, and the state comes back as a String.
				String result = ProviderFactory.getSaasProvider().getDepartDefenceState(deviceId, mode, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryContacts(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				List<String> result = ProviderFactory.getSaasProvider().getSimContacts(deviceId, DEFAULT_TIMEOUT);
				// Uses the captured handler parameter rather than getHandler().
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryDoorSensorState(final String deviceId,final String content, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// content is forwarded unchanged, and the String state is posted.
				String result = ProviderFactory.getSaasProvider().getDoorSensorState(deviceId, content, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void querySimInfo(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				SIMInfo result = ProviderFactory.getSaasProvider().getSimInfo(deviceId, DEFAULT_TIMEOUT);
				// Uses the captured handler parameter; the SIMInfo is the type setSimInfo writes.
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryElectricAndSave(final String deviceId,final String channelId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Stays -1 when the server returns no electric info, so receivers can tell missing
				// data from a real level.
				int result = -1;
				// channelId must be decimal text; Integer.valueOf throws NumberFormatException
				// otherwise, and it is not caught here.
				DeviceEletricInfo eletricInfo = ProviderFactory.getSaasProvider().getApElectric(deviceId, Integer.valueOf(channelId), DEFAULT_TIMEOUT);
				if (eletricInfo != null) {
					// The electric text is parsed to an int, so "85" is posted as 85; non-numeric
					// text throws NumberFormatException.
					result = Integer.valueOf(eletricInfo.getElectric());

					// The cache receives the type and the electric, alkaline and lithium values
					// only when info was returned.
					ProviderFactory.getDeviceCacheManager().updateChannelElectric(deviceId, channelId, eletricInfo.getType(),
							eletricInfo.getElectric(), eletricInfo.getAlkElec(), eletricInfo.getLitElec());
				}

				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryLocalRecordParam(final String deviceId,final String from, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				String result = ProviderFactory.getSaasProvider().getLocalRecordParam(deviceId, from, DEFAULT_TIMEOUT);
				// Uses the captured handler parameter; from is forwarded to getLocalRecordParam
				// unchanged.
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};

		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void getAlarmSound(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The sound type comes back as a String; queryAlarmSoundType reuses this method.
				String result = ProviderFactory.getSaasProvider().getAlarmSound(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void queryAlarmSoundType(String deviceId, Handler handler) {
		// Delegates entirely, so both methods send the same request and reply.
		getAlarmSound(deviceId, handler);
	}

	@Override
	public void setAlarmSound(final String deviceId, final String soundType, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// soundType is forwarded unchanged to setAlarmSound, and the Boolean is posted.
				boolean result = ProviderFactory.getSaasProvider().setAlarmSound(deviceId, soundType, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void startFormat(final String deviceId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// The status String returned by formatStorage is posted, not a Boolean.
				String status = ProviderFactory.getSaasProvider().formatStorage(deviceId, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, status).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void getApAbilityEnable(final String deviceId, final String apId, final String type, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Same isApEnabled request as queryApEnable, with apId and type in the two string
				// positions.
				boolean result = ProviderFactory.getSaasProvider().isApEnabled(deviceId, apId, type, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void getSpeechState(final String deviceId, String channelId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Reads only the cache, with no network request, although it still runs as a task.
				DHDeviceExtra extra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceId);
				// Posts 1 when the cached speech state equals Open, ignoring case, and 0
				// otherwise, including when the device has no cached extra data.
				int state = extra != null && DHDevice.SpeechState.Open.name().equalsIgnoreCase(extra.getSpeechState()) ? 1 : 0;
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, state).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void getDeviceAddress(String deviceId, String channelId, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Every run throws BusinessException code 9 with this message, so execute() never
				// posts a reply.
				throw new BusinessException(9, "the cloud client has no request for the device address");
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void setDeviceAddress(String deviceId, String province, String city, String district, String channelId, Handler handler) {
		// Delegates to getDeviceAddress with deviceId, channelId and handler only, so the result
		// is the same exception.
		getDeviceAddress(deviceId, channelId, handler);
	}

	@Override
	public void verifyDevicePassword(final String deviceId, final String password, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// Goes through the SaaS verifyEncrypt request inside a task, while
				// verifyCustomPassword hands its Handler to the channel provider directly.
				VerifyEncryptInfo info = ProviderFactory.getSaasProvider().verifyEncrypt(deviceId, password, DEFAULT_TIMEOUT);
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, info).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}

	@Override
	public void removeCustomPassword(final String deviceId, final String password, Handler handler) {
		HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
			@Override
			public void execute() throws BusinessException {
				// password is the access token of the verified current password: the stream password
				// is removed (the caller turns the switch off), as clearCustomPassword does.
				boolean result = ProviderFactory.getSaasProvider().removeSecretKey(deviceId, password, DEFAULT_TIMEOUT);
				if (result) {
					ProviderFactory.getDeviceCacheManager().setEncryptMode(deviceId, DHDevice.EncryptMode.DEFAULT.name().toLowerCase());
					ProviderFactory.getDeviceCacheManager().setEncryptPassword(deviceId, "");
				}
				Handler handler = getHandler();
				if (handler != null) {
					handler.obtainMessage(1, result).sendToTarget();
				}
			}
		};
		getTaskRunner().subscribeTask(subscriber);
	}
}
