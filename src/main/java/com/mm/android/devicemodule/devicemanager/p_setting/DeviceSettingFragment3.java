/*
 * Builds the settings screen for one device and handles its transfer, delete and remove actions.
 * onPrepare creates a DeviceOperatePresenter and closes the host activity if that presenter
 * rejects the fragment arguments. prepareContent then calls the add…Item methods in a fixed
 * sequence, and each builds a row presenter and passes it to inflateItem with its own view stub
 * id. A row either gets a dedicated presenter that receives the device, or a PlainPresenter fed a
 * SettingItemState holding title, subtitle, enabled flag, target activity and extras. The transfer
 * and delete buttons open bottom menu dialogs assembled by showActionDialog; the chosen entry
 * leads to presenter.removeDevice, presenter.deleteDevice or startDeviceOperation. The inherited
 * presenter field is read by every method, and most add methods shadow it with a local row
 * presenter, reaching the field through this.presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract4;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceOperatePresenter;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateDoorbellActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BreathingLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CarrierPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceLogPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceSharePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ElectricSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LocalStorageItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NetworkConfigItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.PlainPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SoundLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.UpgradePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.VideoEncryptionPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.VoiceBroadcastPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.AlarmDurationConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Generic over the operate-presenter contract so the inherited presenter field is typed T.
 * onPrepare fills that field with a DeviceOperatePresenter through an unchecked cast, so any T
 * used here must be a type that DeviceOperatePresenter satisfies.
 */
public class DeviceSettingFragment3<T extends DeviceSettingContract4.DeviceOperatePresenterContract> extends DeviceSettingFragment<T> implements DeviceSettingContract4.DeviceOperateViewContract {

    @Override
    public void onPrepare() {
        // The cast is unchecked because of type erasure, so it cannot fail on this line. A
        // mismatch would only surface later, where code uses the value as a narrower T.
        presenter = (T) new DeviceOperatePresenter(this);
        // A false result from initArguments means the arguments cannot drive this screen, so the
        // host activity is finished. getActivity() returns null when the fragment is not attached,
        // which is why the call is guarded.
        if (!presenter.initArguments(getArguments())) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void prepareContent() {
        // isViewAlive keeps rows from being inflated into a destroyed view. The null check matters
        // because the add methods call presenter.getDevice() and dereference the result without
        // checking it again. Every call below targets a different stub id, so each row is inflated
        // at most once per pass.
        if (isViewAlive() && presenter.getDevice() != null) {
            addDeviceInfoItem();
            addDeviceVersionItem();
            addVoiceBroadcastItem();
            addSoundLightAlarmItem();
            addDeviceLogItem();
            addNetworkConfigItem();
            addTimeZoneItem();
            addLocalStorageItem();
            addVideoEncryptionItem();
            addDeviceLightItem();
            addVolumeSettingItem();
            addRelateDoorbellItem();
            addDeviceShareItem();
            addSceneModeItem();
            addPowerSourceItem();
            addElectricItem();
            addAlarmDurationItem();
            addCarrierItem();
            addNetworkTypeItem();
            addWifiSignalItem();
            addLocalAlarmItem();
            addTimeFormatItem();
        }
    }

    @Override
    protected void bindTransferButton(View view) {
        // The button is visible only for a device that is not a sub-device, whose status is not
        // "offline" (compared case-insensitively) and when P2P is disabled. For example, an online
        // top-level device with P2P on hides the button. The listener is attached in both
        // branches; a GONE view simply receives no taps.
        if (!DeviceUtils.isSubDevice(presenter.getDevice()) && !"offline".equalsIgnoreCase(presenter.getDevice().getStatus()) && !DeviceLoginUtil.isP2PEnabled()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransferMenu();
            }
        });
    }

    @Override
    protected void bindDeleteButton(View view) {

        // Visibility is changed only for shared devices, which also get the remove label.
        // Otherwise the button keeps whatever visibility it already had. The click handler records
        // a statistics event, then picks a menu.
        if (presenter.getDevice() != null) {
            // The share status string is compared case-insensitively with the name of
            // ShareStatus.share. The click handler below decides with isShare() instead, so the
            // label and the chosen menu come from two separate checks.
            if (DHDevice.ShareStatus.share.name().equalsIgnoreCase(presenter.getDevice().getShareStatus())) {
                TextView textView = (TextView) view;
                textView.setText(R.string.device_manager_remove);
                view.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProviderFactory.getStatisticsProvider().onEvent("E16_device_deviceDetail_deleteDevice", "E16_device_deviceDetail_deleteDevice");
                    // Shared devices get the remove menu, which calls presenter.removeDevice. All
                    // others get the delete menu, whose choices call presenter.deleteDevice.
                    if (presenter.getDevice().isShare()) {
                        showRemoveMenu();
                    } else {
                        showDeleteMenu();
                    }

                }
            });
        }
    }

    @Override
    public void addDeviceShareItem() {
        // The local named presenter shadows the fragment field, so this.presenter is needed to
        // reach the fragment's presenter. The same pattern appears in the other add methods.
        BasePresenter presenter = new DeviceSharePresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_device_share, presenter);
    }

    @Override
    public void addPowerSourceItem() {
        // Enabled only when the device is available and reports the "Electric" ability. The
        // subtitle uses case-sensitive equals: an electric type of exactly "batteryAdapter" or
        // "adapter" shows the adapter text. Anything else shows the battery text, including null
        // or "Adapter". The row is display-only because setClickable(false) is set.
        boolean enabled = !DeviceUtils.isUnavailable(presenter.getDevice()) && presenter.getDevice().hasAbility("Electric");
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_power_source))
                .setSubtitle(!"batteryAdapter".equals(this.presenter.getDevice().getElectricType()) && !"adapter".equals(this.presenter.getDevice().getElectricType()) ?
                        getString(R.string.mobile_common_battery) :
                        getString(R.string.device_manager_power_type_adapter))
                .setEnabledFlag(enabled)
                .setClickable(false)
        );
        inflateItem(R.id.viewstub_power_source, presenter);
    }

    @Override
    public void addDeviceInfoItem() {
        BasePresenter presenter = new DeviceInfoPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_device_info, presenter);
    }

    @Override
    public void addDeviceVersionItem() {
        BasePresenter presenter = new UpgradePresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_device_version, presenter);
    }

    @Override
    public void addVoiceBroadcastItem() {
        BasePresenter presenter = new VoiceBroadcastPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_voice_broadcast, presenter);
    }

    @Override
    public void addSoundLightAlarmItem() {
        BasePresenter presenter = new SoundLightPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_sound_light_alarm, presenter);
    }

    @Override
    public void addNetworkConfigItem() {
        BasePresenter presenter = new NetworkConfigItem<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_network_config, presenter);
    }

    @Override
    public void addDeviceLogItem() {
        BasePresenter presenter = new DeviceLogPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_device_log, presenter);
    }

    @Override
    public void addTimeZoneItem() {
        // All four conditions must hold: online, P2P enabled, not a doorbell chime and not a
        // sub-device. When they fail, the stub is never inflated, unlike most rows here, which are
        // inflated with a disabled flag. The device id travels to TimeZoneConfigActivity under
        // "device_id".
        boolean isShow = (!"offline".equalsIgnoreCase(presenter.getDevice().getStatus())
                && DeviceLoginUtil.isP2PEnabled()
                && !DeviceUtils.isDoorbellChime(presenter.getDevice())
                && !DeviceUtils.isSubDevice(presenter.getDevice()));
        if (isShow) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", presenter.getDeviceId());
            BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                    .setTitle(getString(R.string.device_manager_time_zone_config))
                    .setTargetClass(TimeZoneConfigActivity.class)
                    .setExtras(bundle));
            inflateItem(R.id.viewstub_time_zone, presenter);
        }
    }

    @Override
    public void addLocalStorageItem() {
        BasePresenter presenter = new LocalStorageItem<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_local_storage, presenter);
    }

    @Override
    public void addVideoEncryptionItem() {
        BasePresenter presenter = new VideoEncryptionPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_video_encryption, presenter);
    }

    @Override
    public void addDeviceLightItem() {
        BasePresenter presenter = new BreathingLightPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_device_light, presenter);
    }

    @Override
    public void addRelateDoorbellItem() {
        // The row is always inflated and only its enabled flag varies. It is enabled for an online
        // doorbell chime that is not a sub-device, with P2P enabled, so this is the reverse of the
        // time zone rule on the chime check.
        boolean enabled = presenter.getDevice() != null
                && DeviceUtils.isDoorbellChime(presenter.getDevice())
                && !"offline".equalsIgnoreCase(presenter.getDevice().getStatus())
                && DeviceLoginUtil.isP2PEnabled()
                && !DeviceUtils.isSubDevice(presenter.getDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDevice().getDeviceId());
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_relate_doorbell))
                .setTargetClass(RelateDoorbellActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enabled)
        );
        inflateItem(R.id.viewstub_relate_doorbell, presenter);
    }

    @Override
    public void addSceneModeItem() {
        // Enabled when the device is available and has the "SceneMode" ability. The whole device
        // is passed as a Serializable under "DHDEVICE_INFO". "DEVICE_SETTING_SUB_PAGE_TYPE"
        // selects which page CommonSubPageActivity shows; the local alarm row opens the same
        // activity with a different type string.
        boolean enabled = !DeviceUtils.isUnavailable(presenter.getDevice()) && presenter.getDevice().hasAbility("SceneMode");
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", presenter.getDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SCENE_MODE_SETTING");
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_scenemode_setting))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnabledFlag(enabled)
                .setExtras(bundle)
        );
        inflateItem(R.id.viewstub_gateway_mode_setting, presenter);
    }

    @Override
    public void addElectricItem() {
        BasePresenter presenter = new ElectricSettingPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_electric, presenter);
    }


    @Override
    public void addAlarmDurationItem() {
        // Enabled when the device is available and reports the "ACT" ability. The device id is
        // passed as "device_id" to AlarmDurationConfigActivity.
        boolean enabled = !DeviceUtils.isUnavailable(presenter.getDevice()) &&
                presenter.getDevice().hasAbility("ACT");
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_alarm_sound_duration))
                .setTargetClass(AlarmDurationConfigActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enabled));
        // The scene transition flag is set on the row presenter before it is inflated, the same
        // order used for the volume and time format rows.
        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_alarm_duration, presenter);
    }

    @Override
    public void addCarrierItem() {
        BasePresenter presenter = new CarrierPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.viewstub_carrier, presenter);
    }

    @Override
    public void addNetworkTypeItem() {
        // Enabled when the device is available and reports the "SIMCA" ability. The subtitle comes
        // from getNetworkTypeText, and the row cannot be clicked, so it is display-only.
        boolean enabled = !DeviceUtils.isUnavailable(presenter.getDevice()) &&
                presenter.getDevice().hasAbility("SIMCA");
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_network_type)).setSubtitle(getNetworkTypeText())
                .setEnabledFlag(enabled)
                .setClickable(false));
        inflateItem(R.id.viewstub_network_type, presenter);
    }

    @Override
    public void addWifiSignalItem() {
        // Three conditions must hold: the device is available, has the "WIFI" ability, and its
        // access type matches Wifi case-insensitively. A device on LAN therefore shows this row
        // disabled. The subtitle is still computed through getWifiSignalText even when the row is
        // disabled.
        boolean enabled = !DeviceUtils.isUnavailable(presenter.getDevice()) &&
                presenter.getDevice().hasAbility("WIFI")
                && DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(presenter.getDevice().getNetworkAccessType());
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_wifi_signal)).setSubtitle(getWifiSignalText())
                .setEnabledFlag(enabled)
                .setClickable(false));
        inflateItem(R.id.viewstub_wifi_signal, presenter);
    }

    @Override
    public void addLocalAlarmItem() {
        // Enabled only with P2P on, an available device that is not shared, and at least one alarm
        // input channel. For example, getAlarmInChannels() returning 0 disables the row whatever
        // the other conditions are.
        boolean enabled = DeviceLoginUtil.isP2PEnabled() &&
                !DeviceUtils.isUnavailable(presenter.getDevice()) &&
                !presenter.getDevice().isShare() && presenter.getDevice().getAlarmInChannels() > 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", presenter.getDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LOCAL_ALARM");
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_local_alarm))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnabledFlag(enabled)
                .setExtras(bundle));
        inflateItem(R.id.viewstub_local_alarm, presenter);
    }

    @Override
    public void addVolumeSettingItem() {
        // Any one of four volume capabilities is enough, but the device must also be online and
        // not a sub-device. This row tests the "offline" status string rather than
        // DeviceUtils.isUnavailable, which most other rows use.
        boolean enabled = (DeviceUtils.isDoorbellChime(presenter.getDevice())
                || DeviceUtils.isVolumeAdjustable(presenter.getDevice())
                || presenter.getDevice().hasAbility("AccessoryAlarmSound")
                || presenter.getDevice().hasAbility("RingAlarmSound"))
                && !"offline".equalsIgnoreCase(presenter.getDevice().getStatus())
                && !DeviceUtils.isSubDevice(presenter.getDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDevice().getDeviceId());
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.mobile_common_volume))
                .setTargetClass(VolumeConfigActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enabled)
        );
        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_volume_setting, presenter);
    }

    @Override
    public void addTimeFormatItem() {
        // Enabled when the device is available, has the "TimeFormat" ability and is not a
        // sub-device. The device id is passed as "device_id" to TimeFormatActivity.
        boolean enabled = !DeviceUtils.isUnavailable(presenter.getDevice()) && presenter.getDevice().hasAbility("TimeFormat") && !DeviceUtils.isSubDevice(presenter.getDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        BasePresenter presenter = new PlainPresenter<>(this, new SettingItemState()
                .setTitle(getString(R.string.device_manager_time_format))
                .setTargetClass(TimeFormatActivity.class)
                .setExtras(bundle)
                .setEnabledFlag(enabled));

        presenter.enableSceneTransition();
        inflateItem(R.id.viewstub_time_format, presenter);
    }

    /**
     * The cancel entry is appended to the caller's list, so it always comes after the action
     * entries. A value of -1 for either resource leaves that key out of the bundle. The dialog is
     * shown through the child fragment manager and tagged with its simple class name.
     */
    private void showActionDialog(int titleStrRes, int msgStrRes, ArrayList<CommonMenu4Lc> list, BottomMenuDialog bottomMenuDialog) {
        CommonMenu4Lc cancelMenu = new CommonMenu4Lc();
        cancelMenu.setStringId(R.string.common_cancel);
        cancelMenu.setTextSize(ViewUtils.dp2px(getActivity(), 16));
        cancelMenu.setColorId(R.color.c40);
        cancelMenu.setDrawId(R.drawable.device_manager_grey_line_btn);
        cancelMenu.setMargins(0, ViewUtils.dp2px(getActivity(), 10), 0, 0);
        list.add(cancelMenu);

        Bundle bundle = new Bundle();
        if (titleStrRes != -1) {
            bundle.putInt("TITLE", titleStrRes);
        }
        if (msgStrRes != -1) {
            bundle.putInt("MESSAGE", msgStrRes);
        }
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", list);
        bottomMenuDialog.setArguments(bundle);
        bottomMenuDialog.setCanceledOnTouchOutside(true);
        bottomMenuDialog.show(getChildFragmentManager(), bottomMenuDialog.getClass().getSimpleName());
    }

    /**
     * One remove entry plus the cancel entry that showActionDialog adds, with a confirmation title
     * and message.
     */
    private void showRemoveMenu() {
        int title = R.string.device_manager_is_remove_device;
        int strRes = R.string.device_manager_remove_device_no_use;
        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();
        CommonMenu4Lc menuBean = new CommonMenu4Lc();
        menuBean.setStringId(R.string.device_manager_remove_device);
        menuBean.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        menuBean.setDrawId(R.drawable.device_manager_grey_line_btn);
        menuList.add(menuBean);

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc button) {
                // Entries are matched by their string resource id, so the label resource also
                // serves as the action key. Tapping cancel matches nothing and triggers no
                // presenter call.
                if (button.getStringId() == R.string.device_manager_remove_device) {
                    presenter.removeDevice();
                }
            }
        });

        showActionDialog(title, strRes, menuList, dialog);
    }

    private void showDeleteMenu() {
        // The title starts as the cloud-device question and is replaced only in the branch without
        // cloud storage. strRes is always reassigned in both branches.
        int title = R.string.device_manager_is_delete_cloud_device;
        int strRes = -1;
        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();

        // With cloud storage there are two choices: delete the device together with its cloud
        // video, or delete only the device. Without cloud storage there is a single delete entry.
        // In both branches a gateway gets the gateway warning as its message.
        if (presenter.hasCloudStorage()) {
            if (DeviceUtils.isGateway(presenter.getDevice())) {
                strRes = R.string.device_manager_delete_gateway_warn;
            } else {
                strRes = R.string.device_manager_is_delete_cloud_device_hint;
            }
            CommonMenu4Lc menuBean1 = new CommonMenu4Lc();
            menuBean1.setStringId(R.string.device_manager_delete_device_and_cloud_video);
            menuBean1.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
            menuBean1.setDrawId(R.drawable.device_manager_grey_line_btn);
            menuList.add(menuBean1);

            CommonMenu4Lc menuBean2 = new CommonMenu4Lc();
            menuBean2.setStringId(R.string.device_manager_only_delete_device);
            menuBean2.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
            menuBean2.setDrawId(R.drawable.device_manager_grey_line_btn);
            menuList.add(menuBean2);
        } else {
            title = R.string.device_manager_is_delete_device;
            if (DeviceUtils.isGateway(presenter.getDevice())) {
                strRes = R.string.device_manager_delete_gateway_warn;
            } else {
                strRes = R.string.device_manager_delete_device_no_use;
            }
            CommonMenu4Lc menuBean1 = new CommonMenu4Lc();
            menuBean1.setStringId(R.string.device_manager_delete_device);
            menuBean1.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
            menuBean1.setDrawId(R.drawable.device_manager_grey_line_btn);
            menuList.add(menuBean1);
        }

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc button) {
                // Deleting with cloud video passes true to deleteDevice. Both plain-delete labels
                // pass false.
                if (button.getStringId() == R.string.device_manager_delete_device_and_cloud_video
                        || button.getStringId() == R.string.device_manager_delete_device_and_cloud_video) {
                    presenter.deleteDevice(true);
                } else if (button.getStringId() == R.string.device_manager_delete_device
                        || button.getStringId() == R.string.device_manager_only_delete_device) {
                    presenter.deleteDevice(false);
                }
            }
        });

        showActionDialog(title, strRes, menuList, dialog);
    }

    /**
     * Does nothing when the fragment is detached, because startTransfer needs the activity.
     * nOpRight ends as 1 for a sub-device and 4 otherwise, and is combined with the device id by
     * DeviceUtils.getDeviceIdWithOpRight. bClearBusinessData is true only for the "transfer and
     * clear data" choice.
     */
    private void startDeviceOperation(boolean bClearBusinessData) {
        if (getActivity() == null) {
            return;
        }
        int nOpRight = 1;
        if (DeviceUtils.isSubDevice(presenter.getDevice())) {
            nOpRight = 1;
        } else {
            nOpRight = 4;
        }
        ProviderFactory.getDeviceAddProvider().startTransfer(getActivity(), 212, DeviceUtils.getDeviceIdWithOpRight(presenter.getDevice().getDeviceId(), nOpRight), presenter.getDevice().getCatalog(), bClearBusinessData);
    }

    /**
     * Both branches overwrite the -1 starting values, so the transfer dialog always has a title
     * and a message. Without cloud storage there is one transfer entry. With cloud storage the
     * user chooses between clearing data and transferring only.
     */
    private void showTransferMenu() {
        int title = -1;
        int strRes = -1;
        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();

        if (!presenter.hasCloudStorage()) {
            title = R.string.device_manager_is_transfer_device;
            strRes = R.string.device_manager_transfer_device_no_use;

            CommonMenu4Lc menuBean1 = new CommonMenu4Lc();
            menuBean1.setStringId(R.string.device_manager_transfer_device);
            menuBean1.setTextSize(ViewUtils.dp2px(getActivity(), 16));
            menuBean1.setColorId(R.color.c32);
            menuBean1.setDrawId(R.drawable.device_manager_grey_line_btn);
            menuList.add(menuBean1);
        } else {
            title = R.string.device_manager_is_transfer_storage_device;
            strRes = R.string.device_manager_transfer_device_and_service_close;

            CommonMenu4Lc menuBean1 = new CommonMenu4Lc();
            menuBean1.setStringId(R.string.device_manager_transfer_device_and_clear_data);
            menuBean1.setTextSize(ViewUtils.dp2px(getActivity(), 16));
            menuBean1.setColorId(R.color.c32);
            menuBean1.setDrawId(R.drawable.device_manager_grey_line_btn);
            menuList.add(menuBean1);

            CommonMenu4Lc menuBean2 = new CommonMenu4Lc();
            menuBean2.setStringId(R.string.device_manager_transfer_device_only);
            menuBean2.setTextSize(ViewUtils.dp2px(getActivity(), 16));
            menuBean2.setColorId(R.color.c32);
            menuBean2.setDrawId(R.drawable.device_manager_grey_line_btn);
            menuList.add(menuBean2);
        }

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc button) {
                // "Clear data" calls startDeviceOperation(true). Either plain transfer label calls
                // startDeviceOperation(false).
                if (button.getStringId() == R.string.device_manager_transfer_device_and_clear_data) {
                    startDeviceOperation(true);
                } else if (button.getStringId() == R.string.device_manager_transfer_device_only || button.getStringId() == R.string.device_manager_transfer_device) {
                    startDeviceOperation(false);
                }
            }
        });

        showActionDialog(title, strRes, menuList, dialog);
    }

    /**
     * Maps the access type to a label by case-insensitive name match, so "wifi" and "WIFI" both
     * give the Wi-Fi text. equalsIgnoreCase returns false for null, so a missing type falls
     * through to the no-network text.
     */
    protected String getNetworkTypeText() {
        String networkTypeStr = presenter.getDevice().getNetworkAccessType();
        if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(networkTypeStr)) {
            networkTypeStr = getString(R.string.mobile_common_cellular);
        } else if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(networkTypeStr)) {
            networkTypeStr = getString(R.string.mobile_common_wired);
        } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(networkTypeStr)) {
            networkTypeStr = getString(R.string.mobile_common_wifi);
        } else {
            networkTypeStr = getString(R.string.mobile_common_no_network);
        }

        return networkTypeStr;
    }

    protected String getWifiSignalText() {
        String text = "";
        // A null or empty intensity counts as 0. Values 0–1 give weak, 2–3 normal and 4–5 strong,
        // and any other number falls to normal. For example, "3" gives normal, "" gives weak, and
        // "7" or "-1" gives normal.
        int wifiIntensity = TextUtils.isEmpty(presenter.getDevice().getWifiIntensity()) ? 0 : Integer.parseInt(presenter.getDevice().getWifiIntensity());
        switch (wifiIntensity) {
            case 0:
            case 1:
                text = getString(R.string.device_wifi_weak);
                break;
            case 2:
            case 3:
                text = getString(R.string.device_wifi_normal);
                break;
            case 4:
            case 5:
                text = getString(R.string.device_wifi_strong);
                break;
            default:
                text = getString(R.string.device_wifi_normal);
                break;
        }

        return text;
    }
}
