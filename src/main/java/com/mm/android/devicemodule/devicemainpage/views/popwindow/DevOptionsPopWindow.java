/*
 * Builds and runs the options sheet for one device channel on the device main page. show(Activity)
 * looks up the items in the content view it was given and sizes the four state buttons to
 * popWidth. It then sets each item's visibility, label and icon from the device and channel flags:
 * online state, sharing, abilities, model checks and whether P2P login is on. Later rules override
 * earlier ones, so the sharing and offline checks can hide items that the ability checks showed.
 * Click listeners are attached only in show, which also stores the activity that onClick needs.
 * onClick routes each item to a settings page, a router path, an EventBus event or the record
 * manager, then dismisses the window.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.device.DeviceConverter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.jjevent.JJEvent;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

public class DevOptionsPopWindow extends BasePopupWindow implements View.OnClickListener {
    /**
     * Width in pixels for each of the four state buttons. It stays at 300 unless setPopWidth is
     * called, and it takes effect only if that call comes before show.
     */
    int popWidth = 300;
    DHDevice device;
    DHChannel channel;
    private Activity activity;

    /**
     * Holds the device and channel that drive both the visibility rules in show and the routing in
     * onClick. Neither is null-checked, and both are dereferenced in show, so both must be
     * non-null.
     */
    DevOptionsPopWindow(View contentView, int width, int height, DHDevice devInfo, DHChannel channel) {
        super(contentView, width, height);
        this.device = devInfo;
        this.channel = channel;
    }

    /**
     * Opens the record manager screen for this channel by path. A Bundle carries the channel's
     * identity and which record views the user may use.
     */
    private void openRecordManager() {
        UniDeviceInfo uniDeviceInfo = DeviceConverter.toUniDeviceInfo(device);
        UniChannelInfo uniChannelInfo = DeviceConverter.toUniChannelInfo(channel);
        // True only when the device reports the CloudStorage ability and the channel's cloud state
        // is NoneOpen or Fail. A device without that ability gives false whatever the state.
        boolean cloud_storage_not_open = uniDeviceInfo.hasAbility("CloudStorage")
                && (uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                || uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);

        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", uniChannelInfo.getDeviceSnCode());

        bundle.putString("CHANNEL_INDEX", String.valueOf(uniChannelInfo.getIndex()));

        // With P2P login on, local record access is granted outright. Otherwise it depends on the
        // channel's localVideoRecord function permission.
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY",
                DeviceLoginUtil.isP2PEnabled() ? true : DeviceUtils.isChannelFunctionAllowed(channel,
                        DHDevice.Function.localVideoRecord.name()));
        // The order of checks matters. A P2P device gets neither right, even under P2P login.
        // Under P2P login, any other device gets video record, plus cloud manage unless it has a
        // shared channel. Otherwise each right comes from the channel's own function permission.
        if (device.isP2PDevice()) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else if (DeviceLoginUtil.isP2PEnabled()) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", DeviceUtils.hasSharedChannel(device) ? false : true);
        } else {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY",
                    DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.videoRecord.name()));
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY",
                    DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.cloudRecordManage.name()));
        }

        bundle.putString("CHANNEL_UUID", uniChannelInfo.getUuid());
        bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", uniDeviceInfo.hasAbility("HeaderDetect"));
        bundle.putBoolean("issharefrom", uniChannelInfo.isShare());
        bundle.putBoolean("cloud_storage_not_open", cloud_storage_not_open);
        bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", true);

        ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(bundle).navigation();
    }

    public void setPopWidth(int width) {
        this.popWidth = width;
    }

    @Override
    public void show(Activity activity) {
        this.activity = activity;
        View contentView = getContentView();

        LinearLayout device_state_container = (LinearLayout) contentView.findViewById(R.id.device_state_container);
        TextView share_state_btn = (TextView) contentView.findViewById(R.id.share_state_btn);
        TextView upgrade_state_btn = (TextView) contentView.findViewById(R.id.upgrade_state_btn);
        TextView sdcard_state_btn = (TextView) contentView.findViewById(R.id.sdcard_state_btn);
        TextView alarm_state_btn = (TextView) contentView.findViewById(R.id.alarm_state_btn);

        // Only the four state buttons take popWidth. With the factory's quarter of the display
        // width, a 1080-pixel-wide display gives each button 270.
        share_state_btn.getLayoutParams().width = popWidth;
        upgrade_state_btn.getLayoutParams().width = popWidth;
        sdcard_state_btn.getLayoutParams().width = popWidth;
        alarm_state_btn.getLayoutParams().width = popWidth;

        RelativeLayout ring_container = (RelativeLayout) contentView.findViewById(R.id.ring_container);
        RelativeLayout arc_detail_container = (RelativeLayout) contentView.findViewById(R.id.arc_detail_container);
        RelativeLayout dev_detail_container = (RelativeLayout) contentView.findViewById(R.id.dev_detail_container);
        RelativeLayout alarm_video_container = (RelativeLayout) contentView.findViewById(R.id.alarm_video_container);
        RelativeLayout live_share_container = (RelativeLayout) contentView.findViewById(R.id.live_share_container);
        TextView live_txt = (TextView) contentView.findViewById(R.id.live_txt);

        TextView dev_detail_txt = (TextView) contentView.findViewById(R.id.dev_detail_txt);

        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);

        // The ring and live-share containers get their listeners only in the branches below that
        // make them visible.
        share_state_btn.setOnClickListener(this);
        upgrade_state_btn.setOnClickListener(this);
        sdcard_state_btn.setOnClickListener(this);
        alarm_state_btn.setOnClickListener(this);
        dev_detail_container.setOnClickListener(this);
        alarm_video_container.setOnClickListener(this);
        arc_detail_container.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        // Ring settings appear only for a doorbell-catalog device when neither the device nor the
        // channel is offline and nothing is shared in at either level. The offline test ignores
        // case.
        if (DeviceUtils.isDoorbellCatalog(device) && !"offline".equalsIgnoreCase(device.getStatus()) && !"offline"
                .equalsIgnoreCase(channel.getStatus()) && !channel.isShared() && !device.isShare()) {
            ring_container.setVisibility(View.VISIBLE);
            ring_container.setOnClickListener(this);
        } else {
            ring_container.setVisibility(View.GONE);
        }

        // Live share is hidden under P2P login and for the K5 and Ihg checks. When shown here, the
        // shared-in or offline rules below may still disable it.
        if (DeviceLoginUtil.isP2PEnabled() || DeviceUtils.isK5Model(device) || DeviceUtils.isIhgDevice(device)) {
            live_share_container.setVisibility(View.GONE);
        } else {
            live_share_container.setVisibility(View.VISIBLE);
            live_share_container.setOnClickListener(this);
        }

        arc_detail_container.setVisibility(DeviceUtils.isAgwDevice(device) && !DeviceUtils.isSharedWithoutAp(device) ? View.VISIBLE : View
                .GONE);

        // Upgrade is hidden when neither the device nor the channel can be upgraded, when the
        // channel is shared in, or for a multi-channel device. An upgradable single-channel device
        // that owns its channel shows it.
        upgrade_state_btn.setVisibility((!device.isCanBeUpgrade() && !channel.isCanBeUpgrade()) || channel.isShared() || DeviceUtils
                .isMultiChannelDevice(device) ? View
                .GONE : View.VISIBLE);

        // Recorder devices label this item as channel detail, and all other devices as device
        // detail.
        dev_detail_txt.setText(DeviceUtils.isRecorderDevice(device) ? R.string.device_option_channel_detail : R.string
                .device_option_dev_detail);

        // The SD-card button needs the LocalStorage ability and a status other than empty. It is
        // hidden for recorder, K5 and IHG-catalog devices. An abnormal status only switches its
        // icon.
        if (!device.hasAbility("LocalStorage") || DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device
                .getSdcardStatus())
                || DeviceUtils.isRecorderDevice(device) || DeviceUtils.isK5Model(device) || DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())) {
            sdcard_state_btn.setVisibility(View.GONE);
        } else {
            sdcard_state_btn.setVisibility(View.VISIBLE);

            Drawable drawable = activity.getResources().getDrawable(DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device
                    .getSdcardStatus())
                    ? R.drawable.home_btn_memorycardabnormal : R.drawable.home_btn_memorycard);
            // setCompoundDrawables draws with the bounds already set, so each icon is first
            // bounded to its minimum size. The same step repeats for every icon below.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sdcard_state_btn.setCompoundDrawables(null, drawable, null, null);
        }

        // The motion-detect label is used only for a non-PaaS device with P2P login off. Every
        // other case shows the alarm label.
        alarm_state_btn.setText(!DeviceLoginUtil.isP2PEnabled() && device.isNonPaasDevice() ? R.string.device_option_motion_detect : R.string
                .device_option_alarm);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.home_btn_openinspectopn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        alarm_state_btn.setCompoundDrawables(null, drawable, null, null);


        // The share button shows when either the channel or the device is shared in or shared out.
        // The drawable variable is reused for its icon.
        if (!channel.isShared() && !channel.hasSharedToOthers() && !device.isShare() && !device.hasSharedToOthers()) {
            share_state_btn.setVisibility(View.GONE);
        } else {
            share_state_btn.setVisibility(View.VISIBLE);

            // For a shared-in channel or device, the SD-card and upgrade buttons are hidden,
            // overriding the rules above. Outside P2P login, live share stays visible but is
            // disabled, drawn at half opacity and relabelled as having no right.
            if (channel.isShared() || device.isShare()) {
                sdcard_state_btn.setVisibility(View.GONE);
                upgrade_state_btn.setVisibility(View.GONE);
                share_state_btn.setText(R.string.device_option_others_share);
                drawable = activity.getResources().getDrawable(R.drawable.home_btn_share_in);
                if (!DeviceLoginUtil.isP2PEnabled()) {
                    live_share_container.setEnabled(false);
                    live_share_container.setAlpha(0.5f);
                    live_txt.setText(R.string.device_option_live_no_right);
                }
                // For a shared-in Agw device without channels, the detail item is hidden as well.
                if (DeviceUtils.isAgwWithoutChannels(device)) {
                    dev_detail_container.setVisibility(View.GONE);
                }
            } else {
                share_state_btn.setText(R.string.device_option_share_to_others);
                drawable = activity.getResources().getDrawable(R.drawable.home_btn_share);
            }

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            share_state_btn.setCompoundDrawables(null, drawable, null, null);
        }

        // An offline device or channel overrides the earlier choices: SD-card, upgrade and alarm
        // are hidden. The share button stays as it was only for a shared-in channel, so that
        // channel can still reach its share-right page. Outside P2P login, live share is disabled.
        if ("offline".equalsIgnoreCase(device.getStatus()) || "offline".equalsIgnoreCase(channel.getStatus())) {
            sdcard_state_btn.setVisibility(View.GONE);
            upgrade_state_btn.setVisibility(View.GONE);
            alarm_state_btn.setVisibility(View.GONE);
            if (!channel.isShared()) {
                share_state_btn.setVisibility(View.GONE);
            }
            if (!DeviceLoginUtil.isP2PEnabled()) {
                live_share_container.setEnabled(false);
                live_share_container.setAlpha(0.5f);
            }
        } else {
            // When online, alarm shows unless the channel is shared in or the K5 or Ihg check
            // matches.
            alarm_state_btn.setVisibility((channel.isShared() || DeviceUtils.isK5Model(device) || DeviceUtils
                    .isIhgDevice(device))
                    ? View.GONE : View.VISIBLE);
        }

        // The record entry is hidden only for Ihg devices.
        alarm_video_container.setVisibility(DeviceUtils.isIhgDevice(device) ? View.GONE : View.VISIBLE);

        // If all four state buttons ended up hidden, the whole row is set to GONE so it takes no
        // space. Nothing here sets the row back to visible.
        if (alarm_state_btn.getVisibility() == View.GONE && share_state_btn.getVisibility() == View.GONE && sdcard_state_btn
                .getVisibility() == View.GONE && upgrade_state_btn.getVisibility() == View.GONE) {
            device_state_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh(Activity context, boolean invisibledelay) {

    }

    /**
     * Maps the tapped view id to one action. Every settings call passes the channel as the child
     * type and differs only in the setting type. Every tap ends in dismiss(), including cancel and
     * taps that do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_state_btn) {
            // A shared-in channel opens the share-right page, but only with P2P login off. Under
            // P2P login the tap just closes the window.
            if (channel.isShared()) {
                if (!DeviceLoginUtil.isP2PEnabled())
                    DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper
                            .ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SHARE_RIGHT);
            } else {
                DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                        .CHANNEL, Constants.DeviceSettingType.DEV_SHARE);
            }
        } else if (id == R.id.upgrade_state_btn) {
            DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                    .CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_UPGRADE);

        } else if (id == R.id.sdcard_state_btn) {
            JJEvent.trackEvent(EventBean.EventType.sd_card1.type);
            DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                    .CHANNEL, Constants.DeviceSettingType.DEV_SDCARD);
        } else if (id == R.id.alarm_state_btn) {
            // The PaaS access type, compared without regard to case, opens general device settings
            // instead of alarm subscription.
            if (DHDevice.AccessType.PaaS.name().equalsIgnoreCase(device.getAccessType())) {
                DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                        .CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
            } else {
                DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                        .CHANNEL, Constants.DeviceSettingType.DEV_ALARM_SUBSCRIBE);
            }
        } else if (id == R.id.ring_container) {
            DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                    .CHANNEL, Constants.DeviceSettingType.DEV_RELATE_BELL);
        } else if (id == R.id.live_share_container) {
            // Live share is not handled here. It posts a LIVE_SHARE_ACTION event on the default
            // EventBus, carrying the channel and its custom-encryption flag.
            DeviceEvent deviceEvent = new DeviceEvent(DeviceEvent.LIVE_SHARE_ACTION);
            Bundle bundle = new Bundle();
            bundle.putBoolean("deviceEncryptParam", DeviceUtils.isCustomEncrypted(device));
            bundle.putSerializable("DATA_CHANNEL", channel);
            deviceEvent.setBundle(bundle);
            EventBus.getDefault().post(deviceEvent);
        } else if (id == R.id.arc_detail_container) {
            // Device detail is opened by router path, with the whole device passed as a
            // serializable extra.
            ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity").withSerializable("DEVICE_INFO", device).navigation();
        } else if (id == R.id.dev_detail_container) {
            DeviceMainPageHelper.openDeviceSettings(activity, device.getDeviceId(), channel.getChannelId(), DeviceMainPageHelper.ChildType
                    .CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        } else if (id == R.id.alarm_video_container) {
            openRecordManager();
        }
        dismiss();
    }
}
