/*
 * Static helpers for the device main page. They map device and accessory state to string and
 * drawable resources, set battery, Wi-Fi and mobile-signal icons on ImageViews, and build slide
 * animations and image-loader options. They also join ids into comma lists and launch other
 * screens through ARouter paths or the app provider. The icon setters share one pattern: show the
 * view, then disable it and dim it to half alpha when the status is "offline" (case-insensitive),
 * then pick a drawable. An iconType of 0 selects the home_ drawable set, and any other value
 * selects the middlepage_ set. The capability checks combine DeviceUtils tests with model-name and
 * ability strings.
 */
package com.mm.android.devicemodule.devicemainpage.helper;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildItem;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DeviceMainPageHelper {

    public static String DEV_LIST_MODE_KEY = "dev_list_mode";
    public static int DEFAULT_PAGE_SIZE = 8;
    public static int LITE_PAGE_SIZE = 1000;
    public static int BATTERY_FULL_LEVEL = 100;
    /**
     * isWithinChildLimit compares against this bound strictly, so a device with exactly 32
     * accessories or channels is already over the limit.
     */
    public static int MAX_CHILD_COUNT = 32;
    public static final String KEY_SCENE_MODE = "key_scene_mode";

    public enum ClickType {

        PREVIEW,
        ADD_ARC,
        ARC_MID_DETAIL,
        DEV_MID_DETAIL,
        DEV_SETTINGS,
        AP_SETTINGS,
        ALARM_VIDEO,
        MORE_OPTIONS,
        CLOUD_STATE,
        POWER_STATE,
        WIFI_STATE,
        PLAY_ALL,
        HELP,
        CAMERA_ACTION
    }

    public enum DeviceBindType {
        bind,
        share,
        bindAndShare;

    }

    public enum ListSortState {
        SORT_ENABLE, SORT_DISABLE, SORT_HIDE
    }

    // Status text resource for an accessory
    public static int getApStatusResId(DHAp dhAp){
        int statusStrId = R.string.mobile_common_online;

        // Offline takes priority over everything else. Either the parent device's status or the
        // accessory's own status can mark it offline.
        if("offline".equalsIgnoreCase(dhAp.getDhDevice().getStatus())
                || DHAp.ApStatus.offline.name().equals(dhAp.getApStatus())) {
            statusStrId = R.string.mobile_common_offline;
        }else {
            // For an online accessory, abilities are checked before the IO type. OnlyArmed always
            // shows armed, and NoAccessories shows online.
            if(dhAp.hasAbility("OnlyArmed")){
                statusStrId = R.string.mobile_common_armed;
            }else if(dhAp.hasAbility("NoAccessories")) {
                statusStrId = R.string.mobile_common_online;
            }else if(DHAp.IoType.in.name().equalsIgnoreCase(dhAp.getIoType())) {
                // An input accessory shows disarmed only when its enable value is "off" in any
                // case. Any other value, including null, shows armed.
                statusStrId = DHAp.ApEnable.off.name().equalsIgnoreCase(dhAp.getApEnable()) ? R.string.mobile_common_disarmed: R.string.mobile_common_armed;
            }else if(DHAp.IoType.out.name().equalsIgnoreCase(dhAp.getIoType())) {
                statusStrId = R.string.mobile_common_online;
            }else {
                statusStrId = R.string.mobile_common_online;
            }

        }

        return statusStrId;
    }


    /**
     * Matches the accessory type name case-insensitively against the ApType names. A null or
     * unmatched type keeps the default middle-page icon.
     */
    public static int getApIconResId(String apType) {
        int iconId = R.drawable.middlepage_icon_default;
        if(DHAp.ApType.AlarmBell.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_alarmbell;
        }else if(DHAp.ApType.CurtainSensor.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_curtainsensor;
        }else if(DHAp.ApType.Defence.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_defence;
        }else if(DHAp.ApType.Magnetomer.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_magnetomer;
        }else if(DHAp.ApType.MobileSensor.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_mobilesensor;
        }else if(DHAp.ApType.RemoteControl.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.middlepage_icon_remote;
        }else if(DHAp.ApType.SmartLock.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_smartlock;
        }else if(DHAp.ApType.SmokeDetector.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_smokedetector;
        }else if(DHAp.ApType.UrgencyButton.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_urgencybutton;
        }else if(DHAp.ApType.WaterDetector.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_waterdetector;
        }else if(DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(apType)){
            iconId = R.drawable.gatewaylist_icon_remotecontrol;
        }
        return iconId;
    }


    /**
     * Starts the view one full height of itself above its position and slides it down into place
     * over 300 ms. createSlideUpAnimation plays the reverse movement.
     */
    public static TranslateAnimation createSlideDownAnimation() {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

    /**
     * The counter is compared with the list size so that the last id gets no separator. For
     * example, ids 1, 2 and 3 give "1,2,3", and an empty list gives an empty string.
     */
    public static String joinApIds(List<DHAp> apList) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (DHAp ap : apList) {
            count++;
            sb.append(ap.getApId());
            if (count < apList.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Only applies on API 21 and above; on older versions the window is left unchanged. Content is
     * laid out behind the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Converts this class's ChildType to Constants.ChildType. AP maps to AP, and CHANNEL or null
     * maps to CHANNEL. It then passes the serial, channel id and setting type to the app provider.
     */
    public static void openDeviceSettings(Activity activity, String deviceSN, String channelId, ChildType childType, Constants.DeviceSettingType type) {
        com.mm.android.mobilecommon.common.Constants.ChildType childType1 = com.mm.android.mobilecommon.common.Constants.ChildType.CHANNEL;
        if(childType == ChildType.AP){
            childType1 = com.mm.android.mobilecommon.common.Constants.ChildType.AP;
        }
        ProviderFactory.getAppProvider().openDeviceSetting(activity, childType1, deviceSN, channelId,type, 0);
    }

    public static void setElectricityIcon(ImageView electricityView, String batteryCtrl, int charge, String devStatus, int iconType) {
        electricityView.setVisibility(View.VISIBLE);
        boolean devOffline = "offline".equalsIgnoreCase(devStatus);
        electricityView.setEnabled(!devOffline);
        electricityView.setAlpha(devOffline ? 0.5f : 1f);
        // An offline device shows the disabled warning icon whatever its charge or power source.
        if (devOffline) {
            electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electricity_warning_d : R.drawable.middlepage_btn_electric_warning_d);
        } else {
            //电量未知显示警告图标
            if (charge == -1) {
                electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electricity_warning_n : R.drawable.middlepage_btn_electric_warning_n);
            }else if(!TextUtils.isEmpty(batteryCtrl) && !"battery".equals(batteryCtrl)){
                if("adapter".equals(batteryCtrl)){
                    electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electric_adapter : R.drawable.middlepage_btn_electric_adapter);
                }else if("batteryAdapter".equals(batteryCtrl)){
                    // For example, batteryAdapter with charge 100 shows the fully charged icon,
                    // and with charge 99 it shows the charging icon.
                    if(charge >= 100){
                        electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electric_already : R.drawable.middlepage_btn_electric_already);
                    } else {
                        electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electric_charge : R.drawable.middlepage_btn_electric_charge);
                    }
                }else {
                    // Any other non-empty power source string gets the warning icon.
                    electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electricity_warning_n : R.drawable.middlepage_btn_electric_warning_n);
                }
            } else {
                // The three ranges cover every remaining int. For example, 80 shows the "more"
                // icon, 50 shows "normal", and 20 or any negative value other than -1 shows
                // "less".
                if (charge >= 80) {
                    electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electric_more : R.drawable.middlepage_btn_electric_more);
                } else if (charge > 20 && charge < 80) {
                    electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electric_normal : R.drawable.middlepage_btn_electric_normal);
                } else if (charge <= 20) {
                    electricityView.setImageResource(iconType == 0 ? R.drawable.home_icon_electric_less : R.drawable.middlepage_btn_electric_less);
                }
            }
        }
    }

    public static void setWifiIcon(ImageView wifiView, String exist, String signalLevel, String devStatus, int iconType) {
        wifiView.setVisibility(View.VISIBLE);
        boolean devOffline = "offline".equalsIgnoreCase(devStatus);
        // A null or unmatched exist string counts as no link, and the no-network icon is shown
        // below.
        boolean isExist = DHDevice.LinkEnable.exist.name().equalsIgnoreCase(exist);
        wifiView.setEnabled(!devOffline);
        wifiView.setAlpha(devOffline ? 0.5f : 1f);

        if (devOffline) {
            wifiView.setImageResource(iconType == 0 ? R.drawable.home_icon_nonetwork_1 : R.drawable.middlepage_btn_wifi_warning_d);
        } else {
            // Returns early so that the signal level is never examined for a device without a
            // link.
            if (!isExist) {
                wifiView.setImageResource(iconType == 0 ? R.drawable.home_icon_wifi_nonetwork_1 : R.drawable.middlepage_btn_wifi_warning_d);
                return;
            }

            // Remaps the level string to an internal rank before the icon is chosen. For example,
            // "1" becomes 4, which gives the "less" icon. "2" and "3" give the "normal" icon, and
            // "4" and "5" give "more". Any other string keeps -1 and gets the warning icon.
            int signalLevelInt = -1;
            switch (signalLevel) {
                case "3":
                    signalLevelInt = 1;
                    break;
                case "2":
                    signalLevelInt = 0;
                    break;
                case "1":
                    signalLevelInt = 4;
                    break;
                case "4":
                    signalLevelInt = 2;
                    break;
                case "5":
                    signalLevelInt = 3;
                    break;
            }

            switch (signalLevelInt) {
                case -1:
                    wifiView.setImageResource(iconType == 0 ? R.drawable.home_icon_wifi_warning_1 : R.drawable.middlepage_btn_wifi_warning_n);
                    break;
                case 0:
                case 1:
                    wifiView.setImageResource(iconType == 0 ? R.drawable.home_icon_wifi_normal : R.drawable.middlepage_btn_wifi_normal);
                    break;
                case 2:
                case 3:
                    wifiView.setImageResource(iconType == 0 ? R.drawable.home_icon_wifi_more : R.drawable.middlepage_btn_wifi_more);
                    break;
                case 4:
                    wifiView.setImageResource(iconType == 0 ? R.drawable.home_icon_wifi_less : R.drawable.middlepage_btn_wifi_less);
                    break;
            }
        }
    }

    public static void setGatewaySignalIcon(ImageView mobileSignalView, boolean hasSim, String signalLevel, String devStatus) {

        mobileSignalView.setVisibility(View.VISIBLE);

        boolean devOffline = "offline".equalsIgnoreCase(devStatus);
        mobileSignalView.setEnabled(!devOffline);
        mobileSignalView.setAlpha(devOffline ? 0.5f : 1f);

        // The SIM check comes before the offline check. A gateway without a SIM therefore shows
        // the no-SIM icon even when offline, although it is still dimmed and disabled above.
        if (!hasSim) {
            mobileSignalView.setImageResource(R.drawable.middlepage_gatewaybtn_nosim);
            return;
        }

        if (devOffline) {
            mobileSignalView.setImageResource(R.drawable.middlepage_gatewaybtn_warning);
        } else {

            int signalLevelInt = -1;

            // "2" and "3" give the "normal" icon, and "4" and "5" give "more". Any other string,
            // including "1", falls to the default "less" icon; this method has no warning case for
            // an unknown level.
            switch (signalLevel){
                case "2":
                    signalLevelInt = 0;
                    break;
                case "3":
                    signalLevelInt = 1;
                    break;
                case "4":
                    signalLevelInt = 2;
                    break;
                case "5":
                    signalLevelInt = 3;
                    break;
            }

            switch (signalLevelInt) {
                case 0:
                case 1:
                    mobileSignalView.setImageResource(R.drawable.middlepage_gatewaybtn_signal_normal);
                    break;
                case 2:
                case 3:
                    mobileSignalView.setImageResource(R.drawable.middlepage_gatewaybtn_signal_more);
                    break;
                default:
                    mobileSignalView.setImageResource(R.drawable.middlepage_gatewaybtn_signal_less);
                    break;
            }
        }
    }

    /**
     * A selectedChannelId of -1 means the first channel is used. Otherwise the channel whose id
     * equals the decimal string of selectedChannelId, ignoring case, is used. When no channel
     * matches, or the list is empty, nothing is launched.
     */
    public static void openMediaPlayer(DHDevice dhDevice, int selectedChannelId, boolean isAiCloud) {
        Bundle data = new Bundle();
        List<DHChannel> channelList = dhDevice.getChannels();
        DHChannel dhChannel = null;
        if (selectedChannelId == -1 && channelList.size() > 0) {
            dhChannel = channelList.get(0);
        } else {
            for (DHChannel channel : channelList) {
                if (channel.getChannelId().equalsIgnoreCase("" + selectedChannelId)) {
                    dhChannel = channel;
                    break;
                }
            }
        }
        if (dhChannel != null) {
            // The single-channel type depends only on whether the chosen channel is shared.
            int resourceType = 4;
            if (dhChannel.isShared()) {
                resourceType = 1;
            }
            // A single-channel device or an explicit selection sends one CHANNEL_UUID. A -1
            // selection on a device with several channels sends every channel in
            // CHANNEL_UUID_ARRAY, each typed by its own shared flag.
            if (channelList.size() == 1 || selectedChannelId != -1) {
                data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid(dhDevice.getDeviceId(), dhChannel.getChannelId(), resourceType));
            } else {
                ArrayList<String> channels = new ArrayList<>();
                for (DHChannel channel : channelList) {
                    resourceType = channel.isShared() ? 1 : 4;
                    channels.add(DeviceUtils.createChannelUuid(dhDevice.getDeviceId(), channel.getChannelId(), resourceType));
                }
                data.putStringArrayList("CHANNEL_UUID_ARRAY", channels);
            }
            data.putBoolean("IS_VIDEO_ONLINE", true);
            data.putBoolean("is_go_live_share", isAiCloud);
            // greenChannel skips ARouter interceptors for this navigation.
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).greenChannel()
                   .navigation();
        }
    }

    /**
     * Each limit applies only to its own device kind, and a null list passes. For example, a
     * gateway with 31 accessories returns true, while one with 32 returns false.
     */
    public static boolean isWithinChildLimit(DHDevice dhDevice) {
        return (!DeviceUtils.isGateway(dhDevice) || dhDevice.getAps() == null || dhDevice.getAps().size() < MAX_CHILD_COUNT) &&
                (!DeviceUtils.isMultiChannel(dhDevice) || dhDevice.getChannels() == null || dhDevice.getChannels().size() < MAX_CHILD_COUNT);
    }

    public static boolean isAlarmEnabledDevice(DHDevice dhDevice, ChildItem item) {
        // A null item always gives false, whatever the device type.
        return item != null && (DeviceUtils.isMultiChannel(dhDevice) ||
                (dhDevice.getDeviceModelName() != null && dhDevice.getDeviceModelName().contains("Doorbell")));
    }

    /**
     * The mode matters only for multi-channel devices. The WIFI ability or a model name containing
     * "Doorbell" qualifies in either mode.
     */
    public static boolean isWifiDeviceInMode(DHDevice dhDevice, DHChannel dhChannel, ListMode mode) {
        return ((mode == ListMode.CHANNEL && DeviceUtils.isMultiChannel(dhDevice))
                || dhDevice.hasAbility("WIFI")
                || (dhDevice.getDeviceModelName() != null && dhDevice.getDeviceModelName().contains("Doorbell")));
    }

    /**
     * Moves the view from its position up by one full height of itself over 300 ms, hiding it
     * above its original place.
     */
    public static TranslateAnimation createSlideUpAnimation() {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

    /**
     * Uses the same separator rule as joinApIds. For example, channels "0" and "1" give "0,1".
     */
    public static String joinChannelIds(List<DHChannel> channelList) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (DHChannel channel : channelList) {
            count++;
            sb.append(channel.getChannelId());
            if (count < channelList.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * A null or empty name opens the plain add-device screen. Otherwise the name is passed as
     * device_param, with hub_pair_param set to false.
     */
    public static void openAddDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").navigation();
        } else {
            ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").withString("device_param", deviceName).withBoolean("hub_pair_param", false).navigation();
        }
    }

    /**
     * Sharing support is decided solely by the base-station check.
     */
    public static boolean isShareSupported(DHDevice dhDevice) {
        return DeviceUtils.isBaseStation(dhDevice);
    }

    public static boolean isElectricInfoSupported(DHDevice dhDevice, ChildItem item) {
        // The item is only dereferenced after its null check. The channel needs the ElecInfo
        // ability when no device-level rule matches.
        return item != null && (DeviceUtils.isMultiChannel(dhDevice) ||
                (dhDevice.getDeviceModelName() != null && (dhDevice.getDeviceModelName().contains("Doorbell") || DeviceUtils.isBaseStation(dhDevice)))
                || (item.getChannel() != null && item.getChannel().hasAbility("ElecInfo")));
    }

    /**
     * The mode matters only for multi-channel devices. The Electric ability,
     * DeviceUtils.supportsElectric or a base station qualifies in either mode.
     */
    public static boolean isElectricDevice(DHDevice dhDevice, DHChannel dhChannel, ListMode mode) {
        return ((mode == ListMode.CHANNEL && DeviceUtils.isMultiChannel(dhDevice))
                || dhDevice.hasAbility("Electric")
                || DeviceUtils.supportsElectric(dhDevice)
                || DeviceUtils.isBaseStation(dhDevice));
    }

    /**
     * The advertisement placeholder is shown while loading, on failure and for an empty URI.
     * Images are cached in memory and on disk at full ARGB_8888 quality.
     */
    public static DisplayImageOptions createAdvertiseImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.home_ad_default)
                .showImageOnLoading(R.drawable.home_ad_default)
                .considerExifParams(true)
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.home_ad_default)
                .build();
    }

    /**
     * Each channel's own device id is used, so the list may mix channels from several devices. An
     * empty list still launches the player with an empty array. Unlike openMediaPlayer, no
     * is_go_live_share flag is set.
     */
    public static void openMultiChannelPlayer(List<DHChannel> channels) {
        Bundle data = new Bundle();
        ArrayList<String> channelArray = new ArrayList<>();

        // The resource type is set per channel: 1 for shared channels and 4 for owned ones.
        int resourceType = 4;
        for (DHChannel dhChannel : channels) {
            resourceType = dhChannel.isShared() ? 1 : 4;
            channelArray.add(DeviceUtils.createChannelUuid(dhChannel.getDeviceId(), dhChannel.getChannelId(), resourceType));
        }
        data.putStringArrayList("CHANNEL_UUID_ARRAY", channelArray);
        data.putBoolean("IS_VIDEO_ONLINE", true);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).greenChannel()
                .navigation();
    }

    /**
     * Returns the builder without calling build(), so callers can change options before building.
     * The generic default_bg placeholder is used for loading, failure and an empty URI.
     */
    public static DisplayImageOptions.Builder createDefaultImageOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_bg)
                .showImageOnLoading(R.drawable.default_bg)
                .considerExifParams(true)
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.default_bg);
    }

    /**
     * Only CHANNEL changes the result of isWifiDeviceInMode and isElectricDevice, and only for
     * multi-channel devices.
     */
    public enum ListMode {
        DEVICE, CHANNEL
    }

    /**
     * openDeviceSettings converts this type to the common Constants.ChildType before opening
     * settings.
     */
    public enum ChildType {
        AP, CHANNEL
    }
}
