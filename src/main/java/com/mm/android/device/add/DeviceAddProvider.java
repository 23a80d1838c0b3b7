/*
 * Runs the steps of adding a device: init stores a context and creates the task manager, and later
 * methods queue cloud and P2P work on that manager as HandlerSubscriber tasks while updating the
 * local device cache directly. release cancels those tasks. The chosen city flows through cityId:
 * parseTimeZoneResult or formatTimeZone sets it, goTimeZonePage passes it to the selection page,
 * and setDaylightSaving sends it with a zone id derived from it. setChannelNum must come before
 * cancelAdd's task runs for buildPreferences to list the right number of channels. init must run
 * before any method that touches taskExecutor or context.
 */
package com.mm.android.device.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.deviceadd.DeviceAddFlow;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.util.CodecUtils;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.logic.util.AuthUtils;
import com.mm.android.logic.p2p.P2PManager;
import com.mm.android.logic.util.EntityConverter;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;
import com.mm.easy4ip.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.android.devicemodule.base.p2p.P2PExtInfo;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device-add flow reached through the route path. cityId carries the city choice into
 * setDaylightSaving and goTimeZonePage, and channelCount feeds buildPreferences.
 */
@Route(path = "/apiModule/provider/DeviceAddCustomProvider")
public class DeviceAddProvider implements DeviceAddFlow {
    /**
     * Extra keys whose literal strings are the ones goDaylightSavingPage passes to the summer-time
     * page.
     */
    public static final String FROM_TIME = "from_time";
    public static final String TO_TIME = "to_time";
    public static final String DEV_SN = "devSN";

    /**
     * Created in init. Every background task in this class is subscribed here, and release cancels
     * through it.
     */
    RxTaskManager taskExecutor;

    /**
     * Stored by init. getSsid, formatTimeZone, getLoginErrorTip and setDaylightSaving read it, so
     * none of them work before init.
     */
    Context context;

    /**
     * Set by parseTimeZoneResult or formatTimeZone. setDaylightSaving uses it as an index into the
     * city list, so it must be a valid position there.
     */
    int cityId;
    
    /**
     * Written by setChannelNum. Values of 0 or less make buildPreferences emit one channel.
     */
    int channelCount;

    // Turns "<date> <hh>:<mm>..." into "<date>-<hh>-<mm>-00"
    private String formatDateTime(String time) {
        // Example: "d 12:05:40" splits on the space into "d" and "12:05:40", then on ":" into
        // hours and minutes, giving "d-12-05-00". The seconds are always replaced by "00". Input
        // without a space or without a colon throws ArrayIndexOutOfBoundsException.
        String[] split = time.split(" ");
        String[] split1 = split[1].split(":");
        return split[0] + "-" + split1[0] + "-" + split1[1] + "-00";
    }

    @Override
    public String getSsid() {
        // Returns the name of the connected Wi-Fi network, without surrounding quotes.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // Android returns SSIDs that decode as UTF-8 wrapped in double quotes. The length check
        // keeps a lone quote character from reaching substring(1, 0), which would throw.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void release() {
        // Cancels the tasks subscribed on the current taskExecutor, such as the ModifyDeviceInfo
        // and time-zone uploads.
        taskExecutor.cancelAll();
    }

    @Override
    public void setChannelNum(int step) {
        // buildPreferences reads this value when cancelAdd's task runs, not when cancelAdd is
        // called.
        this.channelCount = step;
    }

    @Override
    public void saveDeviceAuth(String sn, String password) {
        // The password is AES-encrypted with the account's key, then wrapped as a JSON object
        // under "DevPwd" before upload.
        JSONObject password4JSON = getPassword4JSON(Easy4IpComponentApi.instance()
                .AesEncrypt(ProviderFactory.getAccountProvider().getEncryptKey(), password));
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(null) {
            @Override
            public void execute() throws BusinessException {
                Easy4IpComponentApi.instance().ModifyDeviceInfo(sn, password4JSON.toString());
            }
        };
        // The upload runs in the background with no result handler. The two cache updates below do
        // not wait for its result.
        taskExecutor.subscribeTask(handlerSubscriber);
        ProviderFactory.getDeviceCacheManager().updateDeviceStatus(sn, "online");
        // The cache copy is encrypted with the serial as key. loginDevice and onBindSuccess use
        // the same scheme for DHDevice credentials.
        String encryptedPwd = CryptoUtils.encrypt(password, sn);
        ProviderFactory.getDeviceCacheManager().updateDevicePassword(sn, encryptedPwd);
    }

    @Override
    public void loginDevice(String s, String password, Handler resultHandler) {
        List<DeviceLoginParams> deviceLoginParamsList = new ArrayList<>();
        // Logs in as user admin on port 37777 with the given password. The single extra P2P entry
        // sets its channel field to 554.
        DeviceLoginParams loginParams = new DeviceLoginParams(s, 0, 37777, "admin", password);
        P2PExtInfo extP2PInfo = new P2PExtInfo();
        extP2PInfo.setChannel(554);
        List<P2PExtInfo> extP2PInfoList = new ArrayList<>();
        extP2PInfoList.add(extP2PInfo);
        loginParams.setExtP2PInfo(extP2PInfoList);
        deviceLoginParamsList.add(loginParams);
        // The device is registered with the P2P login manager and its private ports are requested
        // before the connect task is queued.
        P2PLoginManager.getInstance().addDevices(deviceLoginParamsList);
        P2PLoginManager.getInstance().fetchPrivatePorts(deviceLoginParamsList);
        HandlerSubscriber subscriber = new HandlerSubscriber(resultHandler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = new DHDevice();
                device.setDeviceId(s);
                device.setDeviceUsername(CryptoUtils.encrypt("admin", s));
                device.setDevicePassword(CryptoUtils.encrypt(password, s));
                device.setPort(String.valueOf(37777));
                LoginResult2 loginResult2 = P2PManager.getInstance().connectDevice(EntityConverter.toDevice(device));
                // A zero handle means the connection failed, so the manager's errorCode is
                // reported. Any other handle is reported as 0. The handler receives what=1 with
                // that Integer as obj.
                int error = loginResult2.handle == 0L ? loginResult2.errorCode : 0;
                resultHandler.obtainMessage(1, error).sendToTarget();
            }
        };
        taskExecutor.subscribeTask(subscriber);
    }


    @Override
    public void cancelAdd(DeviceAddInfo info) {
       // Only P2P devices are handled. For any other device cancelAdd does nothing.
       if (info.isP2PDev()) {
            Device device = new Device();
            device.setSN(info.getDeviceSn());
            device.setDeviceName(info.getDeviceDefaultName());
            device.setUserName("admin");
            String encryptKey = ProviderFactory.getAccountProvider().getEncryptKey();
            String encryptedPwd = Easy4IpComponentApi.instance().AesEncrypt256(encryptKey, info.getDevicePwd());
            // An empty or null password is stored unchanged. Otherwise the AES-256 form under the
            // account key is stored.
            device.setPassWord(TextUtils.isEmpty(info.getDevicePwd()) ? info.getDevicePwd() : encryptedPwd);
            device.setPreviewType(1);
            device.setPlaybackType(1);
            device.setAlarmSunscription("true");
            device.setCapacity("");
            device.setCloudFreePwd("");
            device.setDevCoverMode(0);

            HandlerSubscriber subscriber = new HandlerSubscriber(null) {
                @Override
                public void execute() throws BusinessException {
                    // With preview type 1 and playback type 1 as set above, buildPreferences picks
                    // "sub" for real-time and "main" for playback. A Channels array is added only
                    // when getDevPlatform() is 0.
                    JSONObject param = buildPreferences(device);

                    Easy4IpComponentApi.instance().ModifyDeviceInfo(device.getSN(), param.toString());
                }
            };
            taskExecutor.subscribeTask(subscriber);
        }
    }

    @Override
    public String parseTimeZoneResult(Intent intent) {
        // Expects the serializable extra "city". A missing extra leaves city null, and the next
        // line throws.
        CityHelper.City city = (CityHelper.City) intent.getSerializableExtra("city");
        this.cityId = city.getId();
        return CodecUtils.concat("(", city.getTimeZone(), ")", city.getName());
    }

    @Override
    public String formatTimeZone(String passwordContaingsTimeZone) {
        // Scans the city list in order and takes the first city whose time zone contains the
        // argument minus its first three characters. For example, "UTC+05:30" is matched as
        // "+05:30". An argument shorter than three characters throws
        // StringIndexOutOfBoundsException. With no match the method returns "" and leaves cityId
        // unchanged.
        for (CityHelper.City item : CityHelper.getHelper().getCityList(context)) {
            if (item.getTimeZone().contains(passwordContaingsTimeZone.substring(3))) {
                this.cityId = item.getId();
                return CodecUtils.concat("(", item.getTimeZone(), ")", item.getName());
            }
        }
        return "";
    }

    @Override
    public int getAddType() {
        return 0;
    }

    private JSONObject getPassword4JSON(String password) {
        JSONObject param = new JSONObject();
        // A JSONException is only printed, and the object is returned anyway.
        try {
            param.put("DevPwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    private void postDeviceEvent(String deviceSN, String eventID) {
        // The device serial travels in the event extras under "device_id", the same key
        // queryApElectricInfo uses.
        DeviceEvent event = new DeviceEvent(eventID);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceSN);
        event.setExtras(bundle);
        EventBus.getDefault().post(event);
    }

    public JSONObject buildPreferences(Device device) {
        JSONObject param = new JSONObject();
        try {
            // Preview type 2 selects the main real-time stream and any other value selects sub.
            // Playback type 1 selects the main playback stream and any other value selects sub.
            param.put("PreferStreamReal", device.getPreviewType() == 2 ? "main" : "sub");
            param.put("PreferStreamPlayback", device.getPlaybackType() == 1 ? "main" : "sub");
            param.put("AlarmSubscription", true);
            if (device.getDevPlatform() == 0) {
                // Example: channelCount 4 gives four entries with ChannelID 0 to 3 and empty
                // names.
                int count = channelCount > 0 ? channelCount : 1;
                JSONArray arr = new JSONArray();
                for (int i = 0; i < count; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("ChannelID", i);
                    obj.put("Name", "");
                    arr.put(i, obj);
                }
                param.put("Channels", arr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public void init(Context context) {
        // Each call creates a new manager. A later release cancels only tasks on the newest one.
        taskExecutor = new RxTaskManager();
        this.context = context;
    }

    @Override
    public void onDeviceAddFinished(final Context context) {
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes the add-flow
        // screens above the main activity. greenChannel skips ARouter interceptors.
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
        // Posts an ArgsHolder carrying LCConfiguration.back2MainDeviceTab to EventBus subscribers,
        // right after the main activity is requested.
        EventBus.getDefault().post(new ArgsHolder(LCConfiguration.back2MainDeviceTab) {
        });
    }

    @Override
    public void showAddGuide(Context context) {
        String languageCode = AuthUtils.getLanguageCode(context);

        // URL shape: <entry URL>/<projectId>_<appId>_viewWeb/FAQ.html?lan=<language code>.
        context.startActivity(CommonWebViewActivity.createIntent(context,
                "FAQ",
                ProviderFactory.getAccountProvider().getServerInfo().getEntryUrl() + "/" + OEMMoudle.getInstance().getProjectId() + "_" + OEMMoudle.getInstance().getAppId() + "_viewWeb/FAQ.html?lan=" + languageCode));
    }

    @Override
    public void onBindSuccess(DeviceAddInfo info) {
        // Builds the cache entry for the newly bound device. Its credentials are admin and the
        // entered password, each encrypted with the serial as key, and its port is 37777.
        DHDevice device = new DHDevice();
        String deviceSn = info.getDeviceSn();
        device.setDeviceId(deviceSn);
        device.setDeviceUsername(CryptoUtils.encrypt("admin", deviceSn));
        device.setDevicePassword(CryptoUtils.encrypt(info.getDevicePwd(), deviceSn));
        device.setPort("37777");
        device.setAbility(info.getAbility());
        device.setAccessType(info.getAccessType());
        device.setBrand(info.getBrand());
        device.setCatalog(info.getCatalog());
        device.setDeviceModel(info.getDeviceModel());
        // The default name is used when present. An empty or null one falls back to the model.
        if (!TextUtils.isEmpty(info.getDeviceDefaultName())) {
            device.setName(info.getDeviceDefaultName());
        } else {
            device.setName(info.getDeviceModel());
        }
        // P2P access, matched case-insensitively against the enum name, is marked online at once.
        // Other access types keep the status from info.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(info.getAccessType())) {
            device.setStatus("online");
        } else {
            device.setStatus(info.getStatus());
        }
        ProviderFactory.getDeviceCacheManager().addDevice(device);
    }

    @Override
    public void handleApPairResult(DeviceAddInfo info, AddApResult result) {
        String deviceSn = info.getDeviceSn();
        // getGatewayInfo() must not be null. The AP is stored with the gateway serial as device id
        // and the device's own serial as AP id.
        String gatewayDeviceSn = info.getGatewayInfo().getGatewaySn();
        if (null != result) {
            DHAp dhAP = new DHAp();
            dhAP.setDeviceId(gatewayDeviceSn);
            dhAP.setApEnable(result.getApEnable());
            dhAP.setApId(deviceSn);
            dhAP.setApModel(result.getApModel());
            dhAP.setApName(result.getApName());
            // Status 1 maps to online and anything else to offline. IoType 0 maps to in and
            // anything else to out.
            dhAP.setApStatus(result.getApStatus() == 1 ? DHAp.ApStatus.online.name() : DHAp.ApStatus.offline.name());
            dhAP.setIoType(result.getIoType() == 0 ? DHAp.IoType.in.name() : DHAp.IoType.out.name());
            dhAP.setApType(result.getApType());
            dhAP.setApVersion(result.getApVersion());
            // The AP reaches the cache only when the result reports it exists and is online.
            // Otherwise the DHAp built above is dropped.
            if (result.isExist()) {
                if (result.getApStatus() == 1) {
                    DHAp dhapDB;
                    try {
                        // A lookup failure is treated as not cached, so the add is still
                        // attempted.
                        dhapDB = ProviderFactory.getDeviceCacheManager().getAp(gatewayDeviceSn, deviceSn);
                    } catch (Exception e) {
                        dhapDB = null;
                        e.printStackTrace();
                    }
                    // Only store the AP when it is not cached yet under this id
                    if (null == dhapDB || !deviceSn.equals(dhapDB.getApId())) {
                        try {
                            // An add failure is only printed, and the caller gets no signal of it.
                            ProviderFactory.getDeviceCacheManager().addAp(dhAP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    @Override
    public String getLoginErrorTip(int step) {
        // The argument is used as the error code, and the message is resolved with the context
        // stored by init.
        return ErrorCodes.getErrorMessage(step,context);
    }

    @Override
    public void setDaylightSaving(final String sn, int addType, boolean deviceTimeSyncer, String deviceUTCTime, final String timestamp) {
        // Find the zone matching the time zone of the selected city
        int zoneId = 0;
        // zoneId stays 0 when no zone name contains the city's time zone minus its first three
        // characters.
        for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(context)) {
            String name = zone.getName();
            String str = CityHelper.getHelper().getCityList(context).get(this.cityId).getTimeZone();
            if (name.contains(str.substring(3))) {
                zoneId = zone.getId();
                break;
            }
        }
        String startTime = "";
        String endTime = "";
        // Start and end times are sent only when the device syncs its time. Otherwise both go as
        // empty strings.
        if (deviceTimeSyncer) {
            startTime = deviceUTCTime;
            endTime = timestamp;
        }

        // Final copies for the anonymous tasks. cityId itself is read when a task runs, so a
        // change to it before execution is what gets sent.
        final int zoneIdFinal = zoneId;
        final String endTimeFinal = endTime;
        final String startTimeFinal = startTime;
        HandlerSubscriber subscriber = null;
        // addType 1 calls setDeviceTimeZone and addType 2 calls updateDeviceTimeZone. Both use a
        // 15000 timeout and no result handler.
        if (addType == 1) {
            subscriber = new HandlerSubscriber(null) {
                @Override
                public void execute() throws BusinessException {
                    ProviderFactory.getSaasProvider().setDeviceTimeZone(sn, cityId + "", zoneIdFinal + "", startTimeFinal, endTimeFinal, 15000);
                }
            };
        } else if (addType == 2) {
            subscriber = new HandlerSubscriber(null) {
                @Override
                public void execute() throws BusinessException {
                    ProviderFactory.getSaasProvider().updateDeviceTimeZone(sn, cityId + "", zoneIdFinal + "", startTimeFinal, endTimeFinal, 15000);
                }
            };
        }
        taskExecutor.subscribeTask(subscriber);
    }

    @Override
    public void goDaylightSavingPage(Activity activity, String sn, String timeZone, String daylightTimeBegin) {
        // Values go under keys that differ from the parameter names: sn under "from_time",
        // timeZone under "to_time" and daylightTimeBegin under "devSN". Request code 151 is
        // distinct from the 150 used in goTimeZonePage.
        ARouter.getInstance().build("/OldDeviceModule/activity/SummerTimeActivity")
                .withString("from_time", sn).withString("to_time", timeZone).withString("devSN", daylightTimeBegin)
                .navigation(activity, 151);
    }

    @Override
    public void goTimeZonePage(Activity activity) {
        // cityId goes to the selection page under "AreaIndex". Request code 150 identifies this
        // page's result in the caller's onActivityResult.
        ARouter.getInstance().build("/OldDeviceModule/activity/SelectTimeZoneActivity")
                .withInt("AreaIndex", cityId).navigation(activity, 150);
    }
}
