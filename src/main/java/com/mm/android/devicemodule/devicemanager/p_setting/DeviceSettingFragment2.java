/*
 * Builds a device or channel settings screen by filling a fixed set of view stubs with
 * setting-item presenters, one per feature. Each item is either a dedicated presenter built from
 * the channel or device, or a generic item whose enabled flag comes from checks on the channel,
 * its device, the P2P login mode and the app type. The main presenter is created in onPrepare from
 * the fragment arguments, and prepareContent then runs every init method in a fixed order. A
 * camera-close broadcast is repackaged and handed to the camera-cover item. The transfer, delete
 * and remove buttons open bottom menu dialogs that showMenuDialog finishes. Each dialog choice
 * ends in presenter.deleteDevice, presenter.removeDevice or the transfer provider.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract3;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefenceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_doorlock.CallRecordActivity;
import com.mm.android.devicemodule.devicemanager.p_doorlock.KeyListActivity;
import com.mm.android.devicemodule.devicemanager.p_doorlock.SnapKeyListActivity;
import com.mm.android.devicemodule.devicemanager.p_doorlock.UnlockRecordActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.AlarmPushPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BreathingLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CameraCoverPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CloudStoragePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DefaultSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceLogPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceSharePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ElectricSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LocalStorageItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NetworkConfigItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.OpenDoorItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.PlainPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SoundLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SpeechInteractionPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SurfaceFlipPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.UpgradePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.VideoEncryptionPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.SirenConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_smartcruise.SmartCruiseActivity;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuideItem;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Settings fragment that acts as the View2 for every item presenter it creates, passing itself as
 * the first constructor argument of each one. T is bounded by the contract presenter, but
 * onPrepare always stores a DeviceSettingPresenter in it.
 */
public class DeviceSettingFragment2<T extends DeviceSettingContract3.Presenter> extends DeviceSettingFragment<T> implements DeviceSettingContract3.View2 {

    /**
     * Starts true so the first onResume does not call presenter.refresh. Every later resume does,
     * for example when the user returns from a sub-page activity that an item opened.
     */
    private boolean isFirstResume = true;

    public DeviceSettingFragment2() {
    }

    @Override
    protected void prepareContent() {
        // Every init method below calls presenter.getChannel().getDhDevice() with no null check of
        // its own. This guard is what keeps them from failing: it returns when the view is gone or
        // when the channel or its device is null.
        if (!isViewAlive() || null == presenter.getChannel() || null == presenter.getChannel().getDhDevice()) {
            return;
        }

        // Only channel-type devices get the channel-detail title. Other devices keep whatever
        // title was set earlier.
        if (DeviceUtils.isChannelDevice(presenter.getChannel().getDhDevice())) {
            title.setTitleCenter(R.string.device_manager_channel_detail);
        }

        //设备信息
        initDeviceInfo();

        //设备版本
        initDeviceVersion();

        //消息通知
        initAlarmNotification();

        //布撤防设置
        initDefenceSetting();

        // 本地告警
        initLocalAlarm();


        // Sound localization item. Like every init here, it reads the channel directly and relies
        // on the guard at the top of this method.
        initSmartLocate();

        initSmartCruise();

        //云存储计划
        initCloudStorage();
        //本地存储计划
        initLocalStorage();

        // The local video plan is a separate item from the local storage item built just before
        // it, and it has its own view stub.
        initLocalVideoPlan();

        //悬停告警
        initHoveringAlarm();

        initOpenedDoorAlarm();

        initWhiteLightSetting();

        initSirenSetting();

        initRelateChime();

        initElectric();

        initKeysManage();

        initUnlockRecord();

        initCallRecord();

        initSnapKey();

        // These init calls each fill a different view stub id, so two calls never target the same
        // stub.
        initTimeZone();
        initTimeFormat();
        initVoiceInteraction();
        initVideoEncryption();
        initDeviceShare();
        initNetworkConfig();
        initCameraCover();
        initDeviceLight();
        initSurfaceFlip();
        initDeviceLog();

        initSearchLightSetting();
        initSoundLightAlarm();
        initVolumeSetting();
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only one action is registered. onReceiveBroadcast compares against the same literal
        // string, so the two must change together.
        IntentFilter actionBoardcast = new IntentFilter();
        actionBoardcast.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return actionBoardcast;
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        // A broadcast can arrive after the view is gone. In that case it is dropped rather than
        // pushed into a dead item.
        if (!isViewAlive()) {
            return;
        }

        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            // An intent without extras is ignored. The closed state below is read through
            // intent.getExtras(), which would be null.
            if (null == intent.getExtras()) {
                return;
            }

            String sncode = intent.getStringExtra("sncode");
            // If the sender omits the index, -1 is used. It then reaches the item as the string
            // "-1" under channel_id.
            int channelIndex = intent.getIntExtra("channel_index", -1);

            // Repackages the broadcast into a Bundle for the camera-cover item. The index becomes
            // a string channel_id, sncode becomes device_id, and the new closed state goes under
            // DEVICE_SETTING_RESPONSE_DATA. Bundle.getBoolean yields false when CAMERA_CLOSE_STATE
            // is absent.
            Bundle extras = new Bundle();
            extras.putString("channel_id", String.valueOf(channelIndex));
            extras.putString("device_id", sncode);
            extras.putBoolean("DEVICE_SETTING_RESPONSE_DATA", intent.getExtras().getBoolean("CAMERA_CLOSE_STATE"));
            // Looks the item up by the same stub id that initCameraCover inflated into. If no item
            // is registered under that id, the result is null and nothing happens.
            BasePresenter settingItem = getSettingItem(R.id.viewstub_camera_cover);
            if (null != settingItem) {
                settingItem.restoreState(extras);
            }
        }
    }

    @Override
    protected void bindTransferButton(View view) {
        if (null == presenter.getChannel()) {
            return;
        }

        // The transfer button is hidden (GONE, so it takes no space) in any of these cases: the
        // channel is shared, the channel or the device is restricted, the device is a channel
        // device, or P2P login is enabled. Only an own, unrestricted, non-channel device in
        // non-P2P mode shows it.
        if (presenter.getChannel().isShared() || DeviceUtils.isRestrictedChannel(presenter.getChannel())
                || DeviceUtils.isChannelDevice(presenter.getChannel().getDhDevice())
                || DeviceUtils.isRestrictedDevice(presenter.getChannel().getDhDevice())
                || DeviceLoginUtil.isP2PEnabled()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // The click listener is attached even when the button was just hidden. A GONE view
        // receives no clicks, so this has no effect in that case.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransferDeviceDialog();
            }
        });
    }

    @Override
    protected void bindDeleteButton(View view) {
        if (null == presenter.getChannel()) {
            return;
        }

        // The button's state is chosen from the share status string, matched case-insensitively
        // against enum names. For "share" the button becomes a remove button, unless P2P is
        // enabled on a channel device, where it is made invisible. For auth or shareAndAuth, a
        // delete-restricted standalone channel, or an own non-standalone channel device, it is
        // invisible. In every other case the visibility from the layout is left alone.
        if (DHChannel.ShareStatus.share.name().equalsIgnoreCase(presenter.getChannel().getShareStatus())) {
            if (DeviceLoginUtil.isP2PEnabled() && DeviceUtils.isChannelDevice(presenter.getChannel().getDhDevice())) {
                view.setVisibility(View.INVISIBLE);
            } else {
                ((TextView) view).setText(R.string.device_manager_remove);
                view.setVisibility(View.VISIBLE);
            }
        } else if (DHChannel.ShareStatus.auth.name().equalsIgnoreCase(presenter.getChannel().getShareStatus())
                || DHChannel.ShareStatus.shareAndAuth.name().equalsIgnoreCase(presenter.getChannel().getShareStatus())
                || (DeviceUtils.isStandaloneChannel(presenter.getChannel().getDhDevice()) && DeviceUtils.isDeleteRestricted(presenter.getChannel().getDhDevice()))
                || (!presenter.getChannel().isShared() && DeviceUtils.isChannelDevice(presenter.getChannel().getDhDevice()) && !DeviceUtils.isStandaloneChannel(presenter.getChannel().getDhDevice()))) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the
            // surrounding views do not shift.
            view.setVisibility(View.INVISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded on every click, before the dialog choice, so it
                // also counts clicks that end in cancel.
                ProviderFactory.getEventProvider().onEvent("E16_device_deviceDetail_deleteDevice",
                        "E16_device_deviceDetail_deleteDevice");
                // The click handler branches on isShared(), while the label above was chosen from
                // the share status string. A shared channel gets the single-button remove dialog.
                // Any other channel gets the delete dialog, which has variants with and without
                // cloud storage.
                if (presenter.getChannel().isShared()) {
                    showRemoveDeviceDialog();
                } else {
                    showDeleteDeviceDialog();
                }
            }
        });
    }

    /**
     * A recorder channel was switched or operated: the channel is read again.
     */
    @Override
    public void onChannelOperated() {
        // Performs the same refresh that each onResume after the first triggers.
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag, so no refresh follows the initial build. From
        // then on, every resume refreshes.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            // Refresh only runs when a main presenter has been assigned.
            if (null != presenter) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onPrepare() {
        // Creates the main presenter with this fragment as its view. The cast to T is unchecked,
        // so nothing verifies T at runtime.
        presenter = (T) new DeviceSettingPresenter<>(this);
        // If the arguments cannot be parsed, the host activity is finished when one is attached.
        // This closes the screen instead of building items with no channel.
        if (!presenter.parseArguments(getArguments())) {
            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void initDeviceInfo() {
        // Inside these init methods a local named presenter hides the field, which is why the
        // channel is read through this.presenter. Items of this kind decide their own visibility
        // and state from the channel they receive.
        DeviceInfoPresenter presenter = new DeviceInfoPresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_device_info, presenter);
    }

    @Override
    public void initDeviceVersion() {
        UpgradePresenter presenter = new UpgradePresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_device_version, presenter);
    }

    @Override
    public void initAlarmNotification() {
        AlarmPushPresenter presenter = new AlarmPushPresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_alarm_notification, presenter);
    }

    /**
     * 布撤防设置
     */
    @Override
    public void initDefenceSetting() {
        // All four conditions must hold. P2P mode with a shared channel is excluded, but an own
        // channel in P2P mode is not. For example, a non-restricted camera that is shared while
        // P2P is enabled gets a disabled item, and so does any door lock.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && !(DeviceLoginUtil.isP2PEnabled() && presenter.getChannel().isShared())
                && !DeviceUtils.isDoorLock(presenter.getChannel().getDhDevice())
                && !DeviceUtils.isRestrictedDevice(presenter.getChannel().getDhDevice());

        // DefenceSettingActivity receives the device and channel ids as strings, not the
        // serialized channel.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        bundle.putString("channel_id", presenter.getChannel().getChannelId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_defence_setting))
                .setTargetClass(DefenceSettingActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);
        // The item is built and inflated even when enableState is false. The flag travels inside
        // SettingItemState.
        PlainPresenter fragmentet = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_defence_setting, fragmentet);
    }

    /**
     * 本地告警
     */
    @Override
    public void initLocalAlarm() {
        // Unlike defence setting, this item requires P2P mode and an own channel, and it excludes
        // doorbells. The device must also report at least one alarm-in channel: a device with
        // getAlarmInChannels() of 0 stays disabled even when every other check passes.
        boolean enableState = DeviceLoginUtil.isP2PEnabled()
                && !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && !presenter.getChannel().isShared()
                && !DeviceUtils.isDoorbell(presenter.getChannel().getDhDevice())
                && presenter.getChannel().getDhDevice().getAlarmInChannels() > 0;

        Bundle bundle = new Bundle();
        // The whole device object is passed serialized. The sub-page type string tells the shared
        // CommonSubPageActivity which page this item opens. Local alarm, smart locate, hovering
        // alarm, white light and search light all target that activity, each with a different type
        // value.
        bundle.putSerializable("DHDEVICE_INFO", presenter.getChannel().getDhDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LOCAL_ALARM");
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_local_alarm))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);

        PlainPresenter presenter = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_local_alarm, presenter);
    }

    /**
     * 声音定位
     */
    @Override
    public void initSmartLocate() {
        // Requires the SmartLocate ability somewhere on the device. It also excludes restricted
        // channels and shared channels in P2P mode.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && !(DeviceLoginUtil.isP2PEnabled() && presenter.getChannel().isShared())
                && presenter.getChannel().hasAbilityInDevice("SmartLocate");

        Bundle bundle = new Bundle();
        // This sub-page receives the serialized channel rather than the device.
        bundle.putSerializable("DHCHANNEL_INFO", presenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SMART_LOCATE");
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_sound_localization))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);

        BasePresenter presenter = new PlainPresenter(this, settingItemState);
        // Scene transition is turned on for this item only where it is called. Smart cruise,
        // hovering alarm, time format and volume do the same; the other items do not.
        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_smart_locate, presenter);
    }

    /**
     * 智能巡航
     */
    @Override
    public void initSmartCruise() {
        // Smart cruise needs the TimedCruise ability and an app type equal to 0. It has no P2P or
        // sharing check.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && presenter.getChannel().hasAbilityInDevice("TimedCruise")
                && ProviderFactory.getAppProvider().getAppType() == 0;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        bundle.putString("channel_id", presenter.getChannel().getChannelId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_smart_cruise))
                .setTargetClass(SmartCruiseActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);

        BasePresenter presenter = new PlainPresenter(this, settingItemState);
        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_smart_cruise, presenter);
    }

    /**
     * 云存储计划
     */
    @Override
    public void initCloudStorage() {
        // The cloud storage item builds its own state from the channel, as the other one-line init
        // methods do.
        CloudStoragePresenter presenter = new CloudStoragePresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_cloud_storage, presenter);
    }

    /**
     * 本地存储计划
     */
    @Override
    public void initLocalStorage() {
        // The local storage item is its own class that takes the channel. Its enabled rules are
        // not decided in this fragment.
        LocalStorageItem presenter = new LocalStorageItem(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_local_storage, presenter);
    }

    @Override
    public void initLocalVideoPlan() {
        // Any one of three ability names is enough. For example, an own channel on a device that
        // reports only LocalRecord is enabled. Restricted channels, and shared channels in P2P
        // mode, are disabled whatever their abilities.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && (presenter.getChannel().hasAbilityInDevice("LocalStorageEnable")
                || presenter.getChannel().hasAbilityInDevice("LocalRecord")
                || presenter.getChannel().hasAbilityInDevice("ChnLocalStorage"))
                && !(DeviceLoginUtil.isP2PEnabled() && presenter.getChannel().isShared());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        bundle.putString("channel_id", presenter.getChannel().getChannelId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_local_video_plan))
                .setTargetClass(LocalStorageActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);

        PlainPresenter presenter = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_local_video_plan, presenter);
    }

    /**
     * 悬停告警
     */
    @Override
    public void initHoveringAlarm() {
        // Like smart cruise, this item requires app type 0, plus the HoveringAlarm ability on a
        // non-restricted channel.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && ProviderFactory.getAppProvider().getAppType() == 0
                && presenter.getChannel().hasAbilityInDevice("HoveringAlarm");
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", presenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_HOVERING_ALARM");
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_hovering_alarm))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);

        // DefaultSettingPresenter also receives the device id, which PlainPresenter does not.
        DefaultSettingPresenter fragmentet = new DefaultSettingPresenter(this, settingItemState, presenter.getChannel().getDeviceId());
        fragmentet.enableSceneTransition();
        inflateItem(R.id.viewstub_hovering_alarm, fragmentet);
    }

    @Override
    public void initOpenedDoorAlarm() {
        // The opened-door item takes the channel and decides its own state.
        OpenDoorItem presenter = new OpenDoorItem(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_opened_door_alarm, presenter);
    }

    @Override
    public void initWhiteLightSetting() {
        // Whether the item is enabled and whether it can be clicked are decided separately.
        // Enabled follows the ability, restriction and P2P-sharing checks.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && !(DeviceLoginUtil.isP2PEnabled() && presenter.getChannel().isShared())
                && presenter.getChannel().hasAbilityInDevice("WhiteLight");
        // This reduces to: own channels are always clickable, and shared channels only when they
        // have the configure function. A shared channel without configure can therefore be enabled
        // but not clickable.
        boolean clickable = !presenter.getChannel().isShared() || (presenter.getChannel().isShared()
                && DeviceUtils.hasFunction(presenter.getChannel(), DHDevice.Function.configure.name()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", presenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_BRIGHTNESS_SETTING");
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_white_light_setting))
                .setTargetClass(CommonSubPageActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState)
                .setClickable(clickable);
        PlainPresenter presenter = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_white_light_setting, presenter);
    }

    @Override
    public void initSirenSetting() {
        // Siren settings exist only in P2P mode, need the SirenTime ability and are off for
        // config-restricted devices. Only the device id is passed, with no channel id.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && DeviceLoginUtil.isP2PEnabled()
                && presenter.getChannel().hasAbilityInDevice("SirenTime")
                && !DeviceUtils.isConfigRestricted(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_siren_setting))
                .setTargetClass(SirenConfigActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState);
        PlainPresenter presenter = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_siren_setting, presenter);
    }

    @Override
    public void initRelateChime() {
        // Relate chime needs P2P mode, a device that is not config-restricted, and chime support
        // reported by DeviceUtils.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && DeviceLoginUtil.isP2PEnabled()
                && !DeviceUtils.isConfigRestricted(presenter.getChannel().getDhDevice())
                && DeviceUtils.supportsChime(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_relate_chime))
                .setTargetClass(RelateChimeActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState);
        PlainPresenter presenter = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_relate_chime, presenter);
    }

    @Override
    public void initElectric() {
        // The electric item takes the channel and decides its own state.
        ElectricSettingPresenter presenter = new ElectricSettingPresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_electric, presenter);
    }

    @Override
    public void initKeysManage() {
        // Key management is enabled for any door lock on a non-restricted channel, with no P2P or
        // sharing check. The serialized channel is passed.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && DeviceUtils.isDoorLock(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", presenter.getChannel());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_keys_manager))
                .setTargetClass(KeyListActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);
        DefaultSettingPresenter presenter = new DefaultSettingPresenter(this, settingItemState, this.presenter.getChannel().getDeviceId());
        inflateItem(R.id.viewstub_keys_manage, presenter);
    }

    @Override
    public void initUnlockRecord() {
        // Unlock records need a door lock and are disabled in P2P mode, the opposite of the siren
        // and time-zone items.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && DeviceUtils.isDoorLock(presenter.getChannel().getDhDevice())
                && !DeviceLoginUtil.isP2PEnabled();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", presenter.getChannel().getDhDevice());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_unlock_record))
                .setTargetClass(UnlockRecordActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);
        DefaultSettingPresenter presenter = new DefaultSettingPresenter(this, settingItemState, this.presenter.getChannel().getDeviceId());
        inflateItem(R.id.viewstub_unlock_record, presenter);
    }

    @Override
    public void initCallRecord() {
        // Call records accept either a door lock or a doorbell, so a doorbell enables this item
        // but not the lock-only items.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && (DeviceUtils.isDoorLock(presenter.getChannel().getDhDevice())
                || DeviceUtils.isDoorbell(presenter.getChannel().getDhDevice()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", presenter.getChannel().getDhDevice());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_call_record))
                .setTargetClass(CallRecordActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);
        DefaultSettingPresenter presenter = new DefaultSettingPresenter(this, settingItemState, this.presenter.getChannel().getDeviceId());
        inflateItem(R.id.viewstub_call_record, presenter);
    }

    @Override
    public void initSnapKey() {
        // Uses the same condition as key management, but passes device and channel ids instead of
        // the serialized channel.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && DeviceUtils.isDoorLock(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        bundle.putString("channel_id", presenter.getChannel().getChannelId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_snap_key))
                .setTargetClass(SnapKeyListActivity.class)
                .setEnabledFlag(enableState)
                .setExtras(bundle);
        DefaultSettingPresenter presenter = new DefaultSettingPresenter(this, settingItemState, this.presenter.getChannel().getDeviceId());
        inflateItem(R.id.viewstub_snap_key, presenter);
    }

    @Override
    public void initTimeZone() {
        // Time zone is P2P-only and excluded for channel devices and config-restricted devices.
        // The device id comes from the main presenter's getDeviceId, not from the channel.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && DeviceLoginUtil.isP2PEnabled()
                && !DeviceUtils.isChannelDevice(presenter.getChannel().getDhDevice())
                && !DeviceUtils.isConfigRestricted(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_time_zone_config))
                .setTargetClass(TimeZoneConfigActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState);
        PlainPresenter presenter = new PlainPresenter(this, settingItemState);
        inflateItem(R.id.viewstub_time_zone, presenter);
    }

    @Override
    public void initTimeFormat() {
        // Requires a device with exactly one channel. For example, a device whose getChannelNum()
        // is 4 gets a disabled item even when it has the TimeFormat ability.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && presenter.getChannel().hasAbilityInDevice("TimeFormat")
                && presenter.getChannel().getDhDevice().getChannelNum() == 1
                && !DeviceUtils.isConfigRestricted(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.device_manager_time_format))
                .setTargetClass(TimeFormatActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState);
        BasePresenter presenter = new PlainPresenter(this, settingItemState);
        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_time_format, presenter);
    }

    @Override
    public void initVoiceInteraction() {
        // The speech interaction item is built from the device rather than the channel.
        SpeechInteractionPresenter presenter = new SpeechInteractionPresenter(this, this.presenter.getChannel().getDhDevice());
        inflateItem(R.id.viewstub_voice_interaction, presenter);
    }

    @Override
    public void initVideoEncryption() {
        // The video encryption item takes the channel and decides its own state.
        VideoEncryptionPresenter presenter = new VideoEncryptionPresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_video_encryption, presenter);
    }

    @Override
    public void initDeviceShare() {
        // The share item takes the channel and decides its own state.
        DeviceSharePresenter presenter = new DeviceSharePresenter(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_device_share, presenter);
    }

    @Override
    public void initNetworkConfig() {
        // The network configuration item takes the channel and decides its own state.
        NetworkConfigItem presenter = new NetworkConfigItem(this, this.presenter.getChannel());
        inflateItem(R.id.viewstub_network_config, presenter);
    }

    @Override
    public void initCameraCover() {
        CameraCoverPresenter presenter = new CameraCoverPresenter(this, this.presenter.getChannel());
        // This stub id is the one onReceiveBroadcast looks up when forwarding camera-close
        // changes, so the two must stay the same.
        inflateItem(R.id.viewstub_camera_cover, presenter);
    }

    @Override
    public void initDeviceLight() {
        BreathingLightPresenter presenter = new BreathingLightPresenter(this, this.presenter.getChannel());
        // The breathing light item takes the channel and decides its own state.
        inflateItem(R.id.viewstub_device_light, presenter);
    }

    @Override
    public void initSurfaceFlip() {
        SurfaceFlipPresenter presenter = new SurfaceFlipPresenter(this, this.presenter.getChannel());
        // The surface flip item takes the channel and decides its own state.
        inflateItem(R.id.viewstub_surface_flip, presenter);
    }

    @Override
    public void initDeviceLog() {
        DeviceLogPresenter presenter = new DeviceLogPresenter(this, this.presenter.getChannel());
        // The device log item takes the channel and decides its own state.
        inflateItem(R.id.viewstub_device_log, presenter);
    }

    @Override
    public void initSearchLightSetting() {
        // The search light item needs the SearchLight ability, and the channel and device must not
        // be restricted.
        boolean enableState = !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && presenter.getChannel().hasAbilityInDevice("SearchLight")
                && !DeviceUtils.isConfigRestricted(presenter.getChannel().getDhDevice());
        SettingItemState settingItemState = new SettingItemState();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", presenter.getChannel().getDhDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SEARCH_LIGHT_SETTING");
        settingItemState.setTitle(getString(R.string.device_manager_search_light_setting))
                .setTargetClass(CommonSubPageActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState);
        BasePresenter presenter = new PlainPresenter(this, settingItemState);
        // Attaches a guide item made of the floodlight guidance text and the fixed key
        // KEY_SEARCH_LIGHT_GUIDE. This is the only item here that gets a guide.
        presenter.setGuide(new GuideItem(
                getString(R.string.device_manager_floodlight_guidance)
                , KEY_SEARCH_LIGHT_GUIDE));
        inflateItem(R.id.viewstub_search_light_setting, presenter);
    }

    @Override
    public void initSoundLightAlarm() {
        // Like speech interaction, the sound-light item is built from the device, not the channel.
        SoundLightPresenter presenter = new SoundLightPresenter(this, this.presenter.getChannel().getDhDevice());
        inflateItem(R.id.viewstub_sound_light_alarm, presenter);
    }

    @Override
    public void initVolumeSetting() {
        // Either volume-config support or the AccessoryAlarmSound ability is enough, but both
        // restriction checks must also pass. For example, a restricted channel stays disabled even
        // when the device supports volume config.
        boolean enableState = (DeviceUtils.supportsVolumeConfig(presenter.getChannel().getDhDevice())
                || presenter.getChannel().hasAbilityInDevice("AccessoryAlarmSound"))
                && !DeviceUtils.isRestrictedChannel(presenter.getChannel())
                && !DeviceUtils.isConfigRestricted(presenter.getChannel().getDhDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getChannel().getDeviceId());
        SettingItemState settingItemState = new SettingItemState();
        settingItemState.setTitle(getString(R.string.mobile_common_volume))
                .setTargetClass(VolumeConfigActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enableState);
        BasePresenter presenter = new PlainPresenter(this, settingItemState);
        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_volume_setting, presenter);
    }

    /*** 以下弹窗 ***/

    /**
     * 设置通道操作为转移，弹出窗口
     */
    private void showTransferDeviceDialog() {
        // Builds the button list for the transfer dialog, chooses the title and message, and wires
        // a listener that dispatches by string id. The cancel button is appended later in
        // showMenuDialog.
        ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();

        int titleResId;
        int messageResId;
        // Without cloud storage the dialog offers a single transfer button.
        if (!presenter.hasCloudStorage()) {//无存储设备分享
            titleResId = R.string.device_manager_is_transfer_device;
            messageResId = R.string.device_manager_transfer_device_no_use;
            CommonMenu4Lc menu = new CommonMenu4Lc();
            menu.setStringId(R.string.device_manager_transfer_device);
            menu.setTextSize(ViewUtils.dp2px(getActivity(), 16));
            menu.setColorId(R.color.c32);
            menu.setDrawId(R.drawable.device_manager_grey_line_btn);
            buttonKeyList.add(menu);
        } else {
            // With cloud storage the user chooses between transferring and clearing data, or
            // transferring only. The order added here is the order the list holds.
            titleResId = R.string.device_manager_is_transfer_storage_device;
            messageResId = R.string.device_manager_transfer_device_and_service_close;
            CommonMenu4Lc clearDataButton = new CommonMenu4Lc();
            clearDataButton.setStringId(R.string.device_manager_transfer_device_and_clear_data);
            clearDataButton.setTextSize(ViewUtils.dp2px(getActivity(), 16));
            clearDataButton.setColorId(R.color.c32);
            clearDataButton.setDrawId(R.drawable.device_manager_grey_line_btn);
            buttonKeyList.add(clearDataButton);

            CommonMenu4Lc transferButton = new CommonMenu4Lc();
            transferButton.setStringId(R.string.device_manager_transfer_device_only);
            transferButton.setTextSize(ViewUtils.dp2px(getActivity(), 16));
            transferButton.setColorId(R.color.c32);
            transferButton.setDrawId(R.drawable.device_manager_grey_line_btn);
            buttonKeyList.add(transferButton);
        }

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                // Buttons are recognized by their string resource id. Both the transfer-only
                // button and the single transfer button call transferDevice(false). Cancel matches
                // neither branch, so it starts no action.
                if (menu.getStringId() == R.string.device_manager_transfer_device_and_clear_data) {
                    //转移设备并清除数据
                    transferDevice(true);

                } else if (menu.getStringId() == R.string.device_manager_transfer_device_only
                        || menu.getStringId() == R.string.device_manager_transfer_device) {
                    //转移设备但不清除数据
                    transferDevice(false);
                }
            }
        });
        showMenuDialog(titleResId, messageResId, buttonKeyList, bottomMenuDialog);
    }

    /**
     * 删除设备时显示弹出窗口
     */
    private void showDeleteDeviceDialog() {
        // Builds the delete dialog. With cloud storage it offers two delete choices; without, one.
        ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();

        int titleResId;
        int messageResId;
        if (presenter.hasCloudStorage()) {
            titleResId = R.string.device_manager_is_delete_cloud_device;
            // Gateways get the gateway warning in both branches, whatever the cloud storage state.
            messageResId = DeviceUtils.isGateway(presenter.getChannel().getDhDevice())
                    ? R.string.device_manager_delete_gateway_warn
                    : R.string.device_manager_is_delete_cloud_device_hint;
            // Both buttons in this branch use the red text style, unlike the transfer buttons,
            // which set a size and colour directly.
            CommonMenu4Lc deleteDeviceAndCloudVideoButton = new CommonMenu4Lc();
            deleteDeviceAndCloudVideoButton.setStringId(R.string.device_manager_delete_device_and_cloud_video);
            deleteDeviceAndCloudVideoButton.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
            deleteDeviceAndCloudVideoButton.setDrawId(R.drawable.device_manager_grey_line_btn);
            buttonKeyList.add(deleteDeviceAndCloudVideoButton);
            CommonMenu4Lc deleteDeviceButton = new CommonMenu4Lc();
            deleteDeviceButton.setStringId(R.string.device_manager_only_delete_device);
            deleteDeviceButton.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
            deleteDeviceButton.setDrawId(R.drawable.device_manager_grey_line_btn);
            buttonKeyList.add(deleteDeviceButton);
        } else {
            titleResId = R.string.device_manager_is_delete_device;
            messageResId = DeviceUtils.isGateway(presenter.getChannel().getDhDevice())
                    ? R.string.device_manager_delete_gateway_warn
                    : R.string.device_manager_delete_device_no_use;
            CommonMenu4Lc menu = new CommonMenu4Lc();
            menu.setStringId(R.string.device_manager_delete_device);
            menu.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
            menu.setDrawId(R.drawable.device_manager_grey_line_btn);
            buttonKeyList.add(menu);
        }

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                // The delete-with-cloud-video button calls deleteDevice(true). The plain delete
                // button and the delete-only button both call deleteDevice(false). Cancel reaches
                // neither branch.
                if (menu.getStringId() == R.string.device_manager_delete_device_and_cloud_video
                        || menu.getStringId() == R.string.device_manager_delete_device_and_cloud_video) {
                    //删除云存储数据
                    presenter.deleteDevice(true);

                } else if (menu.getStringId() == R.string.device_manager_delete_device
                        || menu.getStringId() == R.string.device_manager_only_delete_device) {
                    //删除设备
                    presenter.deleteDevice(false);
                }
            }
        });
        showMenuDialog(titleResId, messageResId, buttonKeyList, bottomMenuDialog);
    }

    /**
     * 显示移除设备操作的弹出窗口
     */
    private void showRemoveDeviceDialog() {
        // The remove dialog has a fixed title and message, and a single remove button next to the
        // cancel button.
        int titleResId = R.string.device_manager_is_remove_device;
        int messageResId = R.string.device_manager_remove_device_no_use;

        ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();
        CommonMenu4Lc menu4Lc = new CommonMenu4Lc();
        menu4Lc.setStringId(R.string.device_manager_remove_device);
        menu4Lc.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        menu4Lc.setDrawId(R.drawable.device_manager_grey_line_btn);
        buttonKeyList.add(menu4Lc);

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                // Only the remove button calls removeDevice. Cancel does nothing here.
                if (menu.getStringId() == R.string.device_manager_remove_device) {
                    //移除设备
                    presenter.removeDevice();
                }
            }
        });
        showMenuDialog(titleResId, messageResId, buttonKeyList, bottomMenuDialog);
    }

    /**
     * 显示菜单对话框
     */
    private void showMenuDialog(int titleResId, int messageResId, ArrayList<CommonMenu4Lc> buttonKeyList, BottomMenuDialog bottomMenuDialog) {
        // Adds the cancel button to the caller's list, so it always comes after the action
        // buttons. It has a 10 dp top margin to set it apart. The list passed in is modified.
        CommonMenu4Lc cancelButtonMenu = new CommonMenu4Lc();
        cancelButtonMenu.setStringId(R.string.common_cancel);
        cancelButtonMenu.setTextSize(ViewUtils.dp2px(getActivity(), 16));
        cancelButtonMenu.setColorId(R.color.c40);
        cancelButtonMenu.setDrawId(R.drawable.device_manager_grey_line_btn);
        cancelButtonMenu.setMargins(0, ViewUtils.dp2px(getActivity(), 10), 0, 0);
        buttonKeyList.add(cancelButtonMenu);

        Bundle bundle = new Bundle();
        // A value of -1 leaves TITLE or MESSAGE out of the arguments. The three callers in this
        // class always pass real resource ids.
        if (titleResId != -1) {
            bundle.putInt("TITLE", titleResId);
        }
        if (messageResId != -1) {
            bundle.putInt("MESSAGE", messageResId);
        }
        // The dialog receives everything through its arguments Bundle, with the button list as a
        // parcelable array list.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", buttonKeyList);
        bottomMenuDialog.setArguments(bundle);
        // Touching outside closes the dialog, like cancel, without calling any action.
        bottomMenuDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown through the child fragment manager, tagged with its simple class
        // name.
        bottomMenuDialog.show(getChildFragmentManager(), bottomMenuDialog.getClass().getSimpleName());
    }

    private void transferDevice(boolean deleteCloudVideo) {
        // Without an attached activity, the transfer flow is not started and the choice is
        // dropped.
        if (null != getActivity()) {
            // The count given to getDeviceKey is 1 for a shared channel and 4 otherwise. It is
            // passed with the device id, the fixed request code 212, the device catalog and the
            // clear-data choice.
            int channelCount = presenter.getChannel().isShared() ? 1 : 4;
            ProviderFactory.getTransferProvider().goTransferDevice(
                    getActivity(),
                    212,
                    DeviceUtils.getDeviceKey(presenter.getChannel().getDeviceId(), channelCount),
                    presenter.getChannel().getDhDevice().getCatalog(),
                    deleteCloudVideo);
        }
    }

    /**
     * The key passed with the search-light guide item in initSearchLightSetting.
     */
    private static final String KEY_SEARCH_LIGHT_GUIDE = "device_search_light_guide";
}
