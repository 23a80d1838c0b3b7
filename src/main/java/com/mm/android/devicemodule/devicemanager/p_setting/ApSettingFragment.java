/*
 * Builds the settings screen for a single DHAp that the presenter loads from the fragment
 * arguments, and handles deleting or removing it. onPrepare creates the presenter and closes the
 * activity if the arguments are rejected. prepareContent then fills one view stub per setting
 * item, but only while the view is alive and the ap is loaded. Some add methods hand the ap
 * straight to a dedicated item presenter. The others first test its online state, type, io type,
 * abilities and sharing, and then build a PlainPresenter whose target activity and extras carry
 * the device id, ap id or the whole ap. The delete button opens a bottom-menu confirmation that
 * ends in the presenter's deleteDevice or removeDevice.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.setting.ApSettingPresenter;
import com.mm.android.devicemodule.devicemanager.contract.setting.ApSettingView;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApKeyListActivity;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApSnapKeyListActivity;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApUnLockRecordActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.devicemodule.devicemanager.p_protectionsetting.ApPeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ApSettingPresenterImpl;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceSharePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DoorDetectorPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ElectricSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LidDetectorPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.PlainPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SignalStrengthItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.UpgradePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Settings fragment for an ap, generic over the presenter type so a subclass can supply a more
 * specific ApSettingPresenter.
 */
public class ApSettingFragment<T extends ApSettingPresenter> extends DeviceSettingFragment<T> implements ApSettingView{


    @Override
    protected void bindTransferButton(View alarmButton) {
        // The transfer button is never offered for an ap, so it is hidden without taking layout
        // space.
        alarmButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindDeleteButton(View deleteButton) {
        // When the ap is not loaded yet, the button keeps its inherited state and gets no click
        // listener.
        if(presenter.getAp()!=null){
            // A "share" status relabels the button as remove. Auth and shareAndAuth hide it. Any
            // other status leaves it as the parent class set it up.
            if(DHAp.ShareStatus.share.name().equalsIgnoreCase(presenter.getAp().getShareStatus())){
                ((TextView) deleteButton).setText(R.string.device_manager_remove);
                ViewUtils.setViewsEnabled(true, deleteButton);
                deleteButton.setVisibility(View.VISIBLE);
            }else if( DHAp.ShareStatus.auth.name().equalsIgnoreCase(presenter.getAp().getShareStatus()) || DHAp.ShareStatus.shareAndAuth.name().equalsIgnoreCase(presenter.getAp().getShareStatus())){
                deleteButton.setVisibility(View.INVISIBLE);
            }
            // Runs after the share check, so an offline parent device hides the button whatever
            // the share status is.
            if(presenter.getAp().getDhDevice() != null && "offline".equalsIgnoreCase(presenter.getAp().getDhDevice().getStatus())){
                deleteButton.setVisibility(View.INVISIBLE);
            }
        // The listener is attached even when the button is made invisible; invisibility alone is
        // what keeps it from being tapped.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProviderFactory.getStatisticsProvider().recordEvent("E16_device_deviceDetail_deleteDevice", "E16_device_deviceDetail_deleteDevice");
                // Chooses the dialog by isShared() rather than by the share status string tested
                // above.
                if(presenter.getAp().isShared()){
                    showRemoveDialog();
                }else{
                    showDeleteDialog();
                }
            }
        });
        }

    }

    /**
     * Offers one red delete action; showConfirmDialog adds the cancel entry below it.
     */
    private void showDeleteDialog() {
        int title = R.string.device_manager_is_delete_device;
        int message = R.string.device_manager_delete_device_no_use;

        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();
        CommonMenu4Lc cancel2 = new CommonMenu4Lc();
        cancel2.setStringId(R.string.device_manager_delete_device);
        cancel2.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        cancel2.setDrawId(R.drawable.device_manager_grey_line_btn);
        menuList.add(cancel2);

        BottomMenuDialog bottomDialog = new BottomMenuDialog();
        bottomDialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final CommonMenu4Lc item) {
                // The match is by string id, so tapping the appended cancel item (common_cancel)
                // falls through and does nothing.
                if (item.getStringId() == R.string.device_manager_delete_device) {
                    ((ApSettingPresenter)presenter).deleteDevice();
                }
            }
        });
        showConfirmDialog(title, message, menuList, bottomDialog);
    }

    /**
     * Same flow as showDeleteDialog, but with remove wording and removeDevice as the action, used
     * for shared aps.
     */
    private void showRemoveDialog() {
        int title = R.string.device_manager_is_remove_device;
        int message = R.string.device_manager_remove_device_no_use;

        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();
        CommonMenu4Lc cancel2 = new CommonMenu4Lc();
        cancel2.setStringId(R.string.device_manager_remove_device);
        cancel2.setTextAppearance(R.style.TextAppearance_17sp_lc_red);
        cancel2.setDrawId(R.drawable.device_manager_grey_line_btn);
        menuList.add(cancel2);

        BottomMenuDialog bottomDialog = new BottomMenuDialog();
        bottomDialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final CommonMenu4Lc item) {
                // Only the remove entry triggers removeDevice; the cancel entry has a different
                // string id and is ignored.
                if (item.getStringId() == R.string.device_manager_remove_device) {
                    ((ApSettingPresenter)presenter).removeDevice();
                }
            }
        });
        showConfirmDialog(title, message, menuList, bottomDialog);
    }

    // A title or message of -1 is left out of the dialog
    private void showConfirmDialog(int title, int message, ArrayList<CommonMenu4Lc> menuList, BottomMenuDialog bottomDialog) {
        // The caller's menuList is mutated: cancel is appended last so it sits after the action
        // item, with a 10dp top margin setting it apart.
        CommonMenu4Lc cancel = new CommonMenu4Lc();
        cancel.setStringId(R.string.common_cancel);
        // Text size and margin are converted from dp to pixels against the current activity, so
        // this must run while the fragment is attached.
        cancel.setTextSize(ViewUtils.dip2px(getActivity(), 16.0F));
        cancel.setColorId(R.color.c40);
        cancel.setDrawId(R.drawable.device_manager_grey_line_btn);
        cancel.setMargins(0, ViewUtils.dip2px(getActivity(), 10.0F), 0, 0);
        menuList.add(cancel);

        Bundle bundle = new Bundle();
        if (title != -1)
            bundle.putInt("TITLE", title);
        if (message != -1)
            bundle.putInt("MESSAGE", message);
        // The menu list is put into the dialog's arguments Bundle, so its items must be
        // Parcelable.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", menuList);
        bottomDialog.setArguments(bundle);
        bottomDialog.setCanceledOnTouchOutside(true);
        // Showing through the child fragment manager ties the dialog to this fragment; the tag is
        // the dialog's simple class name.
        bottomDialog.show(getChildFragmentManager(), bottomDialog.getClass().getSimpleName());
    }

    @Override
    public void addProtectionStatusItem() {
        // Shown only for an online input-type ap that is neither an AlarmBell nor a RemoteControl,
        // and whose parent device has SceneMode. getApType() is called directly on the result, so
        // the ap type must be non-null to reach the io type test.
        boolean showProtectionStatus = !DeviceUtils.isApOffline(presenter.getAp()) && !presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())
                && !presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.RemoteControl.name())
                && DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType())
                && presenter.getAp().getDhDevice()!=null && presenter.getAp().getDhDevice().hasAbility("SceneMode");

        if (showProtectionStatus) {
            boolean isShare = presenter.getAp().isShared();
            String checkType;
            // OnlyArmed wins over ApEnable. Otherwise only an ApEnable of "off", compared ignoring
            // case, reads as defend off. A null ApEnable fails that comparison and so reads as
            // defend on.
            if(presenter.getAp().hasAbility("OnlyArmed")){
                checkType=getString(R.string.mobile_common_armed);
            }else {
                if( DHAp.ApEnable.off.name().equalsIgnoreCase(presenter.getAp().getApEnable())){
                    checkType=getString(R.string.device_list_ap_child_defend_off);
                }else{
                    checkType=getString(R.string.device_list_ap_child_defend_on);
                }
            }

            SettingItemState state = new SettingItemState();
            // Display-only row: it is not clickable and shows the computed text as its content.
            state.setTitle(getString(R.string.device_manager_protection_status)).setShared(isShare).setClickable(false).setContent(checkType);
            PlainPresenter protectionStatusPresenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_ap_protection_status, protectionStatusPresenter);
        }
    }

    @Override
    public void addDeviceInfoItem() {
        // No condition is checked here, so the item presenter receives the ap whatever its state.
        DeviceInfoPresenter deviceInfoPresenter = new DeviceInfoPresenter<>(this, presenter.getAp());
        inflateItem(R.id.viewstub_device_info, deviceInfoPresenter);
    }

    @Override
    public void addDeviceVersionItem() {
        // The local name shadows the field, so the ap is read through this.presenter.
        UpgradePresenter presenter = new UpgradePresenter<>(this, this.presenter.getAp());
        inflateItem(R.id.viewstub_device_version, presenter);
    }

    @Override
    public void addProtectionSettingItem() {
        // Requires that the parent device is null or lacks SceneMode, the opposite of the
        // protection status test. An ap with a SceneMode device gets the status row, and any other
        // ap can get only this setting row. Locks, bells, water and smoke detectors, non-input aps
        // and those with NoAccessories or OnlyArmed abilities are excluded.
        boolean showProtectionSetting = !DeviceUtils.isApOffline(presenter.getAp())
                && !presenter.getAp().hasAbility("NoAccessories") && !presenter.getAp().hasAbility("OnlyArmed")
                && (presenter.getAp().getDhDevice()==null || !presenter.getAp().getDhDevice().hasAbility("SceneMode"))
                && !DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType()) && !DHAp.ApType.AlarmBell.name().equalsIgnoreCase(presenter.getAp().getApType())
                && !DHAp.ApType.WaterDetector.name().equalsIgnoreCase(presenter.getAp().getApType()) && !DHAp.ApType.SmokeDetector.name().equalsIgnoreCase(presenter.getAp().getApType())
                && DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType());
        if (showProtectionSetting) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", presenter.getAp().getDeviceId());
            bundle.putString("ap_id", presenter.getAp().getApId());
            // A shared ap opens the period list with period editing flagged as disabled.
            bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", presenter.getAp().isShared());
            SettingItemState state = new SettingItemState();
            state.setTitle(getString(R.string.device_manager_protection_setting)).setTargetActivity(ApPeriodListActivity.class).setExtras(bundle);
            PlainPresenter presenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_protection_setting, presenter);
        }
    }

    @Override
    public void addElectricItem() {
        // Added unconditionally, as with the other dedicated item presenters.
        ElectricSettingPresenter presenter = new ElectricSettingPresenter<>(this, this.presenter.getAp());
        inflateItem(R.id.viewstub_electric, presenter);
    }

    @Override
    public void addKeysManageItem() {
        // Only online SmartLock aps get key management. The whole ap travels as a Serializable
        // extra rather than as separate ids.
        boolean showKeysManage = !DeviceUtils.isApOffline(presenter.getAp()) && DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType());
        if (showKeysManage) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHAP_INFO", presenter.getAp());
            SettingItemState state = new SettingItemState();
            state.setTitle(getContext().getString(R.string.device_manager_keys_manager)).setTargetActivity(ApKeyListActivity.class).setExtras(bundle).setExtras(bundle);
            PlainPresenter presenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_keys_manage, presenter);
        }
    }

    @Override
    public void addUnlockRecordItem() {
        // Same lock test as key management, plus P2P login must be off for the unlock record row
        // to appear.
        boolean showUnlockRecord = !DeviceUtils.isApOffline(presenter.getAp()) && DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType())
                && !DeviceLoginUtil.isP2PEnabled();
        if (showUnlockRecord) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHAP_INFO", presenter.getAp());
            SettingItemState state = new SettingItemState();
            state.setTitle(getContext().getString(R.string.device_manager_unlock_record)).setTargetActivity(ApUnLockRecordActivity.class).setExtras(bundle);
            PlainPresenter presenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_unlock_record, presenter);
        }
    }

    @Override
    public void addDeviceShareItem() {
        DeviceSharePresenter presenter = new DeviceSharePresenter<>(this, this.presenter.getAp());
        inflateItem(R.id.viewstub_device_share, presenter);
    }

    @Override
    public void addSnapKeyItem() {
        // Same condition as key management, so an online SmartLock shows both the key and snap key
        // rows.
        boolean showSnapKey = !DeviceUtils.isApOffline(presenter.getAp()) && DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType());
        if (showSnapKey) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHAP_INFO", presenter.getAp());
            SettingItemState state = new SettingItemState();
            state.setTitle(getContext().getString(R.string.device_manager_snap_key)).setTargetActivity(ApSnapKeyListActivity.class).setExtras(bundle);
            PlainPresenter presenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_snap_key, presenter);
        }
    }

    @Override
    public void addLinkCameraItem() {
        // Excludes AlarmBell and requires an input io type. As in addProtectionStatusItem,
        // getApType() is dereferenced without a null check.
        boolean showLinkCamera = !DeviceUtils.isApOffline(presenter.getAp()) && !presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())
                && DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType());
        if (showLinkCamera) {
            boolean isShare = presenter.getAp().isShared();
            Bundle bundle = new Bundle();
            bundle.putString("device_id", presenter.getAp().getDeviceId());
            bundle.putString("ap_id", presenter.getAp().getApId());
            SettingItemState state = new SettingItemState();
            // The shared flag is passed into the row state alongside the device and ap ids that
            // LinkageListActivity receives.
            state.setTitle(getString(R.string.device_manager_link_camera)).setShared(isShare).setTargetActivity(LinkageListActivity.class).setExtras(bundle);
            PlainPresenter presenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_link_camera, presenter);
        }
    }

    @Override
    public void addSignalStrengthItem() {
        // Handed the ap unconditionally, like the other dedicated item rows.
        SignalStrengthItem signalPresenter = new SignalStrengthItem<>(this, presenter.getAp());
        inflateItem(R.id.viewstub_signal_strength, signalPresenter);
    }

    @Override
    public void addLidDetectorItem() {
        // Added without checks here, the same way as the signal strength row.
        LidDetectorPresenter lidPresenter = new LidDetectorPresenter<>(this, presenter.getAp());
        inflateItem(R.id.viewstub_lid_detector, lidPresenter);
    }

    @Override
    public void addDoorDetectorItem() {
        // The local presenter shadows the field; the ap comes from this.presenter.
        DoorDetectorPresenter presenter = new DoorDetectorPresenter<>(this, this.presenter.getAp());
        inflateItem(R.id.viewstub_door_detector, presenter);
    }


    @Override
    public void addLinkageSirenItem() {
        // Needs an online input ap with the LinkageSiren ability; the variable name is carried
        // over from the camera method.
        boolean showLinkCamera = !DeviceUtils.isApOffline(presenter.getAp()) && presenter.getAp().hasAbility("LinkageSiren") && DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType());
        if (showLinkCamera) {
            boolean isShare = presenter.getAp().isShared();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHAP_INFO", presenter.getAp());
            // CommonSubPageActivity is shared, so the extra carries the sub-page type along with
            // the ap.
            bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE","SUB_PAGE_LINKAGE_SCOUT_SIREN");
            SettingItemState state = new SettingItemState();
            state.setTitle(getString(R.string.device_manager_linkage_scout_siren)).setShared(isShare).setTargetActivity(CommonSubPageActivity.class).setExtras(bundle);
            PlainPresenter presenter = new PlainPresenter<>(this, state);
            inflateItem(R.id.viewstub_linkage_scout_siren, presenter);
        }
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: the fragment always builds an ApSettingPresenterImpl and treats it as T.
        presenter = (T) new ApSettingPresenterImpl<>(this);
        // If the arguments are rejected, the hosting activity is closed; when the fragment is
        // already detached, nothing further happens here.
        if (!presenter.initArguments(getArguments())) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void prepareContent() {
        // Guards every add call, since many of them call methods on getAp() directly and inflate
        // views. With a null ap or a dead view, no item is added.
        if (isViewAlive() && presenter.getAp() != null) {
            addDeviceInfoItem();
            addDeviceVersionItem();
            addDeviceShareItem();
            addProtectionSettingItem();
            addElectricItem();
            addKeysManageItem();
            addSnapKeyItem();
            addUnlockRecordItem();
            addLinkCameraItem();
            addSignalStrengthItem();
            addLidDetectorItem();
            addDoorDetectorItem();
            // Protection status is added near the end of the sequence; it and the protection
            // setting row are never both inflated for the same ap.
            addProtectionStatusItem();
            addLinkageSirenItem();
        }
    }
}
