/*
 * Runs a device's defence settings screen as the view half of a presenter pair. Taps on the
 * detection switches and setting rows become presenter calls. The presenter calls back through the
 * View2 methods to set switch states, spinners, labels and row visibility. Rows depend on each
 * other: smart tracking can show only while motion detection is enabled, and
 * updateAutoZoomVisibility shows auto zoom only while smart tracking is selected. Turning motion
 * detection off can first ask for confirmation, and a per-user preference can skip that step.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract;
import com.mm.android.devicemodule.devicemanager.presenter.DefenceSettingPresenter;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Generic over the presenter type; onPrepare builds a DefenceSettingPresenter and casts it to T,
 * so a subclass that narrows T must supply its own presenter there.
 */
public class DefenceSettingFragment<T extends DefenceSettingContract.Presenter> extends PopWindowBaseFragment<T> implements View.OnClickListener, DefenceSettingContract.View2, CommonItem.OnCommonSwitchClickListener, CommonTitle.OnTitleClickListener {
    protected CommonTitle titleBar;
    /**
     * The *Layout fields are containers whose visibility hides or shows a whole row, and the
     * is*Enabled checks read them. The *Item fields are the rows themselves, either switches or
     * clickable entries.
     */
    protected LinearLayout motionDetectLayout;
    protected LinearLayout alarmPirLayout;
    protected LinearLayout humanDetectLayout;
    protected LinearLayout smartTrackLayout;
    protected CommonItem motionDetectItem;
    protected CommonItem alarmPirItem;
    protected CommonItem humanDetectItem;
    protected CommonItem smartTrackItem;
    protected CommonItem periodItem;
    protected CommonItem sensitivityItem;
    protected CommonItem motionZoneItem;
    protected CommonItem pirZoneItem;
    protected CommonItem autoZoomItem;

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment
    protected View createContentView(View view) {
        // Sets the back icon and screen title, listens for title clicks, and returns the bar to
        // the base class.
        this.titleBar = (CommonTitle) view.findViewById(R.id.title);
        this.titleBar.init(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_defence_setting);
        this.titleBar.setOnTitleClickListener(this);
        return this.titleBar;
    }

    @Override // com.mm.android.mobilecommon.widget.CommonTitle.OnTitleClickListener
    public void onTitleClick(int resId) {
        // Id 0 closes the host activity; every other id is ignored.
        switch (resId) {
            case 0:
                getActivity().finish();
                return;
            default:
                return;
        }
    }

    /**
     * Hands the host activity's intent to the presenter, so it can load its state from the extras
     * before filling in this view.
     */
    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment
    protected void initData() {
        ((DefenceSettingContract.Presenter) this.presenter).dispatchIntentData(getActivity().getIntent());
    }

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment
    protected void initView(View rootView) {
        // Each switch row starts with its subtitle hidden and its spinner shown. The spinners stay
        // until the presenter turns them off through setItemLoading or one of the *Loading
        // methods.
        this.motionDetectLayout = (LinearLayout) rootView.findViewById(R.id.defence_motion_detect_layout);
        this.motionDetectItem = (CommonItem) rootView.findViewById(R.id.defence_motion_detect_switch);
        this.motionDetectItem.setTitle(R.string.device_manager_motion_detect);
        this.motionDetectItem.setSubVisible(false);
        this.motionDetectItem.setLoadingVisible(true);
        this.motionDetectItem.setOnSwitchClickListener(this);
        this.alarmPirLayout = (LinearLayout) rootView.findViewById(R.id.defence_alarm_pir_layout);
        this.alarmPirItem = (CommonItem) rootView.findViewById(R.id.defence_alarm_pir_switch);
        this.alarmPirItem.setTitle(R.string.device_manager_alarm_pir);
        this.alarmPirItem.setSubVisible(false);
        this.alarmPirItem.setLoadingVisible(true);
        this.alarmPirItem.setOnSwitchClickListener(this);
        this.humanDetectLayout = (LinearLayout) rootView.findViewById(R.id.defence_human_detect_layout);
        this.humanDetectItem = (CommonItem) rootView.findViewById(R.id.defence_human_detect_switch);
        this.humanDetectItem.setTitle(R.string.device_manager_human_detect);
        this.humanDetectItem.setSubVisible(false);
        this.humanDetectItem.setLoadingVisible(true);
        this.humanDetectItem.setOnSwitchClickListener(this);
        this.smartTrackLayout = (LinearLayout) rootView.findViewById(R.id.defence_smart_track_layout);
        this.smartTrackItem = (CommonItem) rootView.findViewById(R.id.defence_smart_track_switch);
        this.smartTrackItem.setTitle(R.string.device_manager_smart_track);
        this.smartTrackItem.setSubVisible(false);
        this.smartTrackItem.setLoadingVisible(true);
        this.smartTrackItem.setOnSwitchClickListener(this);
        // Auto zoom has no container layout of its own, so its visibility is set on the item
        // directly.
        this.autoZoomItem = (CommonItem) rootView.findViewById(R.id.defence_auto_zoom_switch);
        this.autoZoomItem.setTitle(R.string.device_manager_auto_zoom);
        this.autoZoomItem.setSubVisible(false);
        this.autoZoomItem.setLoadingVisible(true);
        this.autoZoomItem.setOnSwitchClickListener(this);
        // The four setting rows below respond to whole-row clicks through onClick rather than
        // switch callbacks; of these, only sensitivity starts with a spinner.
        this.periodItem = (CommonItem) rootView.findViewById(R.id.defence_period_setting_item);
        this.periodItem.setTitle(R.string.device_manager_defence_time_set);
        this.periodItem.setOnClickListener(this);
        this.sensitivityItem = (CommonItem) rootView.findViewById(R.id.defence_detection_sensitivity_item);
        this.sensitivityItem.setTitle(R.string.device_manager_sensitive_detect);
        this.sensitivityItem.setLoadingVisible(true);
        this.sensitivityItem.setOnClickListener(this);
        this.motionZoneItem = (CommonItem) rootView.findViewById(R.id.defence_detection_area_setting_item);
        this.motionZoneItem.setTitle(R.string.device_manager_motion_zone_set);
        this.motionZoneItem.setOnClickListener(this);
        this.pirZoneItem = (CommonItem) rootView.findViewById(R.id.defence_pir_area_setting_item);
        this.pirZoneItem.setTitle(R.string.device_manager_pir_zone_set);
        this.pirZoneItem.setOnClickListener(this);
    }

    /**
     * Reads the switch's current state. If it is on, the request is to turn it off, which goes
     * through showUnsavedDialog. If it is off, the switch is enabled at once without asking.
     */
    private void handleMotionDetectToggle() {
        if (this.motionDetectItem.isSwitchSelected()) {
            showUnsavedDialog();
        } else {
            ((DefenceSettingContract.Presenter) this.presenter).setMotionDetect(true);
        }
    }

    @Override // com.mm.android.devicemodule.devicemanager.views.CommonItem.OnCommonSwitchClickListener
    public void onCommonSwitchClick(View view) {
        // Each branch sends the opposite of the switch's current state to the presenter and leaves
        // the switch itself unchanged here; set*Checked callbacks update it. Unknown ids do
        // nothing.
        int id = view.getId();
        if (id == R.id.defence_motion_detect_switch) {
            // The motion switch also reports a statistics event before the toggle is handled,
            // whatever the outcome.
            ProviderFactory.getStatisticsProvider().reportEvent("E10_device_DeviceDetail_remindSwitch", "E10_device_DeviceDetail_remindSwitch");
            handleMotionDetectToggle();
        } else if (id == R.id.defence_alarm_pir_switch) {
            ((DefenceSettingContract.Presenter) this.presenter).setAlarmPir(!this.alarmPirItem.isSwitchSelected());
        } else if (id == R.id.defence_human_detect_switch) {
            ((DefenceSettingContract.Presenter) this.presenter).setHumanDetect(!this.humanDetectItem.isSwitchSelected());
        } else if (id == R.id.defence_smart_track_switch) {
            ((DefenceSettingContract.Presenter) this.presenter).setSmartTrack(!this.smartTrackItem.isSwitchSelected());
        } else if (id == R.id.defence_auto_zoom_switch) {
            ((DefenceSettingContract.Presenter) this.presenter).setAutoZoom(!this.autoZoomItem.isSwitchSelected());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 202 with RESULT_OK (-1) and non-null data.
        if (requestCode == 202 && resultCode == -1 && data != null) {
            // A missing extra yields -1 and is dropped. For example, level 3 makes the presenter
            // store 3 and the row label read "3".
            int level = data.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
            if (level >= 0) {
                ((DefenceSettingContract.Presenter) this.presenter).setSensitivity(level);
                this.sensitivityItem.setName(String.valueOf(level));
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Row clicks hand navigation to the matching presenter goto method; unmatched ids do
        // nothing.
        int id2 = v.getId();
        if (id2 == R.id.defence_period_setting_item) {
            ((DefenceSettingContract.Presenter) this.presenter).gotoPeriodSetting();
        } else if (id2 == R.id.defence_detection_sensitivity_item) {
            ((DefenceSettingContract.Presenter) this.presenter).gotoSensitivitySetting();
        } else if (id2 == R.id.defence_detection_area_setting_item) {
            ((DefenceSettingContract.Presenter) this.presenter).gotoMotionAreaSetting();
        } else if (id2 == R.id.defence_pir_area_setting_item) {
            ((DefenceSettingContract.Presenter) this.presenter).gotoPirAreaSetting();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_defence_setting, container, false);
    }

    @Override
    public void onPrepare() {
        // Creates the presenter bound to this view; the cast to T is unchecked.
        this.presenter = (T) new DefenceSettingPresenter<>(this);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setPeriodVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE; GONE also removes the row's space from the
        // layout.
        this.periodItem.setVisibility(visible ? 0 : 8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setMotionTitle(int resId) {
        this.motionDetectItem.setTitle(resId);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setSensitivityVisible(boolean visible) {
        this.sensitivityItem.setVisibility(visible ? 0 : 8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setMotionAndPirNoArrowName(int resId) {
        // One label is applied to both rows at once; the human/smart variant below works the same
        // way.
        this.motionDetectItem.setNoArrowName(resId);
        this.alarmPirItem.setNoArrowName(resId);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setSensitivityNoArrowName(int resId) {
        this.sensitivityItem.setNoArrowName(resId);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setHumanAndSmartNoArrowName(int resId) {
        this.humanDetectItem.setNoArrowName(resId);
        this.smartTrackItem.setNoArrowName(resId);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setAutoZoomNoArrowName(int resId) {
        this.autoZoomItem.setNoArrowName(resId);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void showDefencePeriodTip() {
        // Information dialog with a single button that has no listener attached.
        CommonDialog dialog = new CommonDialog.Builder(getContext())
                .setMessage(R.string.device_manager_default_defence_period_tip)
                .setTitle(R.string.device_manager_common_remind)
                .setConfirmButton(R.string.device_manager_common_know, null)
                .create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setItemLoading(String tag, boolean loading) {
        // Motion tags match case-insensitively. For a device that DeviceUtils classes as a
        // doorbell by name, the spinner goes to the PIR row instead of the motion row.
        if (DHDevice.AbilitysSwitch.motionDetect.name().equalsIgnoreCase(tag) || DHDevice.AbilitysSwitch.mobileDetect.name().equalsIgnoreCase(tag)) {
            if (DeviceUtils.isDoorbellName(((DefenceSettingContract.Presenter) this.presenter).getDeviceEntity().getDhDevice())) {
                this.alarmPirItem.setLoadingVisible(loading);
                return;
            }
            this.motionDetectItem.setLoadingVisible(loading);
        } else if (DHDevice.AbilitysSwitch.headerDetect.name().equals(tag) || DHDevice.AbilitysSwitch.humanDetect.name().equals(tag)) {
            this.humanDetectItem.setLoadingVisible(loading);
        } else if (DHDevice.AbilitysSwitch.alarmPIR.name().equals(tag)) {
            this.alarmPirItem.setLoadingVisible(loading);
        } else if (DHDevice.AbilitysSwitch.smartTrack.name().equalsIgnoreCase(tag)) {
            this.smartTrackItem.setLoadingVisible(loading);
        } else if (DHDevice.AbilitysSwitch.autoZoomFocus.name().equalsIgnoreCase(tag)) {
            this.autoZoomItem.setLoadingVisible(loading);
        }
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setSensitivityValue(int level) {
        // Shows the raw level number as the row label, the same form onActivityResult writes.
        String sensitivityValue = String.valueOf(level);
        this.sensitivityItem.setName(sensitivityValue);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setMotionZoneVisible(boolean visible) {
        this.motionZoneItem.setVisibility(visible ? 0 : 8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setPirZoneVisible(boolean visible) {
        this.pirZoneItem.setVisibility(visible ? 0 : 8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setMotionDetectChecked(boolean checked) {
        // The switch is set first because updateHumanLayoutVisibility reads it through
        // isMotionDetectEnabled. With checked=false, the human row, smart track and auto zoom are
        // hidden. With checked=true and the motion layout visible, the human row shows (if
        // supported) and so does smart track, while auto zoom keeps its state.
        this.motionDetectItem.setSwitchSelected(checked);
        setHumanLayoutVisible(checked);
        updateHumanLayoutVisibility(checked);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public boolean isMotionLayoutVisible() {
        // 0 is View.VISIBLE; both INVISIBLE and GONE count as hidden.
        return this.motionDetectLayout.getVisibility() == 0;
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public boolean isMotionDetectEnabled() {
        // A hidden motion row counts as disabled even if its switch is still selected.
        return isMotionLayoutVisible() && this.motionDetectItem.isSwitchSelected();
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setHumanSwitchChecked(boolean checked) {
        this.humanDetectItem.setSwitchSelected(checked);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setMotionLayoutVisible(boolean visible) {
        this.motionDetectLayout.setVisibility(visible ? 0 : 8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setHumanLayoutVisible(boolean visible) {
        // The row is shown only when the presenter reports human detection support; otherwise it
        // is forced to GONE whatever is asked.
        if (((DefenceSettingContract.Presenter) this.presenter).isSupportHumanDetect()) {
            this.humanDetectLayout.setVisibility(visible ? 0 : 8);
        } else {
            this.humanDetectLayout.setVisibility(8);
        }
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setPirSwitchChecked(boolean checked) {
        this.alarmPirItem.setSwitchSelected(checked);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public boolean isPirEnabled() {
        // Same rule as isMotionDetectEnabled, applied to the PIR row.
        return this.alarmPirLayout.getVisibility() == 0 && this.alarmPirItem.isSwitchSelected();
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setPirLayoutVisible(boolean visible) {
        this.alarmPirLayout.setVisibility(visible ? 0 : 8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setMotionAndPirLoading(boolean loading) {
        this.motionDetectItem.setLoadingVisible(loading);
        this.alarmPirItem.setLoadingVisible(loading);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setControlsEnabled(boolean enabled) {
        // Toggles interaction on the switch rows and the sensitivity and zone rows; the period row
        // is not touched.
        this.motionDetectItem.setSwitchEnable(enabled);
        this.alarmPirItem.setSwitchEnable(enabled);
        this.humanDetectItem.setSwitchEnable(enabled);
        this.sensitivityItem.setItemEnable(enabled);
        // The sensitivity title stays enabled in both cases, so only setItemEnable follows the
        // flag.
        this.sensitivityItem.setTitleEnable(true);
        this.motionZoneItem.setItemClickable(enabled);
        this.pirZoneItem.setItemClickable(enabled);
        this.smartTrackItem.setSwitchEnable(enabled);
        this.autoZoomItem.setSwitchEnable(enabled);
        // The disabled look for the zone rows is applied only when disabling; enabling calls no
        // opposite method here.
        if (!enabled) {
            this.motionZoneItem.showDisabledState();
            this.pirZoneItem.showDisabledState();
        }
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void updateHumanLayoutVisibility(boolean human) {
        // With motion detection enabled, smart track follows human. For human=false auto zoom is
        // also hidden, since updateAutoZoomVisibility(false) gives GONE on both branches; for
        // human=true auto zoom is left as it is. With motion detection off, both rows are hidden.
        if (isMotionDetectEnabled()) {
            this.smartTrackLayout.setVisibility(human ? 0 : 8);
            if (!human) {
                updateAutoZoomVisibility(human);
                return;
            }
            return;
        }
        this.smartTrackLayout.setVisibility(8);
        this.autoZoomItem.setVisibility(8);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setSmartTrackChecked(boolean smartChecked) {
        // Unchecking smart track also unchecks auto zoom, but only in the view; no presenter call
        // is made for auto zoom.
        this.smartTrackItem.setSwitchSelected(smartChecked);
        if (!smartChecked) {
            setAutoZoomChecked(false);
        }
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setHumanAndSmartLoading(boolean loading) {
        this.humanDetectItem.setLoadingVisible(loading);
        this.smartTrackItem.setLoadingVisible(loading);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setAutoZoomChecked(boolean checked) {
        this.autoZoomItem.setSwitchSelected(checked);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void setAutoZoomLoading(boolean loading) {
        this.autoZoomItem.setLoadingVisible(loading);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract.View2
    public void updateAutoZoomVisibility(boolean checked) {
        // Auto zoom is visible only when smart track is selected and checked is true. For example,
        // smart track off with checked=true still gives GONE.
        if (this.smartTrackItem.isSwitchSelected()) {
            this.autoZoomItem.setVisibility(checked ? 0 : 8);
        } else {
            this.autoZoomItem.setVisibility(8);
        }
    }

    // Asks before turning motion detection off, unless the user chose not to be reminded again.
    private void showUnsavedDialog() {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        final long userId = ProviderFactory.getUserProvider().getUserId();
        // The skip flag is stored per signed-in user; user id 42, for example, uses key
        // MOTION_DETECT_CLOSE_NO_MESSAGE_42. The default false means the dialog is shown.
        if (!preferenceStore.getBoolean("MOTION_DETECT_CLOSE_NO_MESSAGE_" + userId, false)) {
            CommonDialog dialog = new CommonDialog.Builder(getActivity())
                    .setCheckBoxEnable(true)
                    .setCheckBoxText(R.string.device_disturb_not_remind_tip)
                    .setTitle(R.string.device_manager_no_alarm_video_message_tip)
                    .setCancelButton(R.string.common_cancel, null)
                    .setConfirmButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                        // Confirm sends the disable request and saves the flag only if the
                        // checkbox was ticked (is), so later disables skip the dialog. Cancel has
                        // no listener and sends nothing.
                        @Override
                        public void onClick(CommonDialog dialog2, int which, boolean is) {
                            ((DefenceSettingContract.Presenter) DefenceSettingFragment.this.presenter).setMotionDetect(false);
                            if (is) {
                                preferenceStore.putBoolean("MOTION_DETECT_CLOSE_NO_MESSAGE_" + userId, true);
                            }
                        }
                    }).create();
            dialog.show(getFragmentManager(), dialog.getClass().getName());
            // Returns so the disable waits for the dialog; the direct call below runs only when
            // the skip flag is already set.
            return;
        }
        ((DefenceSettingContract.Presenter) this.presenter).setMotionDetect(false);
    }
}
