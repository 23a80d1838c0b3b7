/*
 * Shows the storage switches, the schedule entry and the stream type picker for a device, and
 * passes user actions to a presenter that updates the view through the contract's setters. The
 * presenter is built in onPrepare and is given the host activity's intent in initData. Click and
 * switch callbacks call presenter methods. Each switch gets its toggle back only when
 * updateAbilityState reports that the matching ability is no longer waiting. The stream type
 * picker is built on demand from the presenter's list of stream types, and the picked index goes
 * back to the presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.LocalStorageContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.LocalStoragePresenter;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

public class LocalStorageFragment<T extends LocalStorageContract.Presenter> extends PopWindowBaseFragment<T> implements View.OnClickListener, LocalStorageContract.View, CommonItem.OnCommonSwitchClickListener, CommonTitle.OnTitleClickListener {
    protected CommonItem videoStorageSwitch;
    protected CommonItem normalStorageSwitch;
    protected CommonItem timeScheduleItem;
    protected CommonTitle titleBar;
    protected LinearLayout normalStorageLayout;
    protected LinearLayout videoStorageLayout;
    protected CommonItem streamTypeItem;
    /**
     * Set when the picker is shown. The confirm listener reads its selection, and
     * dismissStreamTypeDialog closes it and clears the field.
     */
    protected SingleWheelPickerDialog streamTypeDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_storage,container,false);
    }

    @Override
    public void refreshOnResume() {
        // On each resume both switches are disabled again and their sub text hidden, while the
        // schedule item stays clickable.
        disableSwitches();
    }

    @Override
    protected void initData() {
        // The presenter receives the activity's intent, not this fragment's arguments;
        // LocalStorageActivity copies the same extras into both. The presenter must already exist
        // at this point, which onPrepare ensures.
        presenter.handleIntent(getActivity().getIntent());
    }

    @Override
    public void setStreamTypeName(int resId) {
        // Both switches get the same resource as their no-arrow name.
        videoStorageSwitch.setNoArrowName(resId);
        normalStorageSwitch.setNoArrowName(resId);
    }

    @Override
    protected void initView(View view) {
        normalStorageLayout = (LinearLayout) view.findViewById(R.id.normal_video_storage_switch_ll);
        videoStorageLayout = (LinearLayout) view.findViewById(R.id.video_storage_switch_ll);
        videoStorageSwitch = (CommonItem) view.findViewById(R.id.video_storage_switch);
        videoStorageSwitch.setTitle(R.string.device_manager_video_store);
        videoStorageSwitch.setSubVisible(false);
        normalStorageSwitch = (CommonItem) view.findViewById(R.id.normal_video_storage_switch);
        normalStorageSwitch.setTitle(R.string.device_manager_normal_record_storage);
        normalStorageSwitch.setSubVisible(false);
        timeScheduleItem = (CommonItem) view.findViewById(R.id.time_schedule_setup);
        timeScheduleItem.setTitle(R.string.device_manager_time_schedule_setup);
        streamTypeItem = (CommonItem) view.findViewById(R.id.stream_type_config_item);
        streamTypeItem.setTitle(R.string.device_manager_stream_type_setting);
        streamTypeItem.setSubVisible(true);
        streamTypeItem.setLoadingVisible(true);
        // Setting a click listener makes a view clickable, so setClickable(false) has to come
        // after it. Until setStreamTypeClickable(true) is called, taps on the loading stream type
        // row are ignored.
        streamTypeItem.setOnClickListener(this);
        streamTypeItem.setClickable(false);

        timeScheduleItem.setOnClickListener(this);
        videoStorageSwitch.setOnSwitchClickListener(this);
        normalStorageSwitch.setOnSwitchClickListener(this);
    }

    @Override
    protected View createContentView(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_nav_icon_back,0,R.string.device_manager_local_video_plan);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void setStreamTypeValue(String result) {
        streamTypeItem.setName(result);
    }

    @Override
    public void updateAbilityState(String ability, boolean waiting) {
        // Ability names are matched to the enum names ignoring case. A finished wait makes that
        // switch's toggle visible, and nothing here hides it again. Any other ability name drives
        // the page-wide progress indicator.
        if(DHDevice.AbilitysSwitch.localStorageEnable.name().equalsIgnoreCase(ability)){
            videoStorageSwitch.setLoadingVisible(waiting);
            if (!waiting) {
                videoStorageSwitch.setSwitchVisible(true);
            }
        }else if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(ability)){
            normalStorageSwitch.setLoadingVisible(waiting);
            if (!waiting) {
                normalStorageSwitch.setSwitchVisible(true);
            }
        }else {
            if(waiting) {
                showProgress();
            }else{
                hideProgress();
            }
        }
    }

    @Override
    public void setVideoStorageSelected(boolean selected) {
        videoStorageSwitch.setSwitchSelected(selected);
    }

    @Override
    public void setVideoStorageLayoutVisible(boolean visible) {
        // Showing the row also puts its switch into loading, which lasts until updateAbilityState
        // reports localStorageEnable as no longer waiting.
        videoStorageLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        if(visible){
            videoStorageSwitch.setLoadingVisible(true);
        }
    }

    @Override
    public void setStorageLoading(boolean loading) {
        videoStorageSwitch.setLoadingVisible(loading);
        normalStorageSwitch.setLoadingVisible(loading);
    }

    @Override
    public void disableSwitches() {

        videoStorageSwitch.setSubVisible(false);
        videoStorageSwitch.setSwitchEnable(false);

        normalStorageSwitch.setSubVisible(false);
        normalStorageSwitch.setSwitchEnable(false);

        timeScheduleItem.setItemClickable(true);

    }


    @Override
    public void setNormalStorageVisible(boolean visible) {
        normalStorageLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        // The schedule row appears only when the section is shown and the normal storage switch is
        // already checked. For example, visible true with the switch off keeps the schedule
        // hidden, so setNormalStorageSelected should run first.
        timeScheduleItem.setVisibility(visible && normalStorageSwitch.isChecked()?View.VISIBLE:View.GONE);
    }

    @Override
    public void setNormalStorageSelected(boolean selected) {
        normalStorageSwitch.setSwitchSelected(selected);
        // Unlike setNormalStorageVisible, this sets the schedule row from the selection alone,
        // without looking at the section's visibility.
        timeScheduleItem.setVisibility(selected?View.VISIBLE:View.GONE);
    }

    @Override
    public void showStreamTypeDialog(int position) {
        // With no stream types from the presenter, no picker opens.
        if(presenter.getStreamTypes()==null||presenter.getStreamTypes().isEmpty()){
            return;
        }
        ArrayList<String> streamTypeValues = new ArrayList<>();
        // Only "extra1" and "main" (ignoring case) get labels; any other type is skipped. Picker
        // positions therefore count recognised types only: for example, ["main","x","extra1"]
        // gives two entries, with extra1 at position 1.
        for(String recordStreamType : presenter.getStreamTypes()){
            if(InterfaceConstant.RecordStreamType.extra1.name().equalsIgnoreCase(recordStreamType)) {
                streamTypeValues.add(getString(R.string.device_manager_sub_stream));
            }else if(InterfaceConstant.RecordStreamType.main.name().equalsIgnoreCase(recordStreamType)){
                streamTypeValues.add(getString(R.string.device_manager_main_stream));
            }
        }
        if(!streamTypeValues.isEmpty()) {
            streamTypeDialog = SingleWheelPickerDialog.newInstance(getString(R.string.device_manager_stream_type_setting), "", streamTypeValues, position);
            streamTypeDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local position shadows the method parameter. It is the picker's
                    // selection at the moment of confirming, not the initial one.
                    int position = streamTypeDialog.getSelectedPosition();
                    presenter.onStreamTypeSelected(position);
                }
            });
            streamTypeDialog.show(getChildFragmentManager(), "StreamTypeSelectDialog");
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and clicks from any other view are ignored.
        if(v == timeScheduleItem) {
            presenter.onTimeScheduleClick();
        }else if (v == streamTypeItem) {
                presenter.onStreamTypeClick();
        }
    }

    @Override
    public void dismissStreamTypeDialog() {
        // The null check makes repeated calls harmless, and clearing the field stops a later call
        // from dismissing a dialog that is already closed.
        if(streamTypeDialog!=null) {
            streamTypeDialog.dismiss();
            streamTypeDialog = null;
        }
    }

    @Override
    public void setStreamTypeVisible(boolean visible) {
        // The row is shown only when DeviceLoginUtil reports P2P enabled and the caller asks for
        // it, so visible true still hides it without P2P.
        streamTypeItem.setVisibility(DeviceLoginUtil.isP2PEnabled()&&visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void setStreamTypeLoading(boolean loading) {
        streamTypeItem.setLoadingVisible(loading);
    }

    @Override
    public void setStreamTypeClickable(boolean clickable) {
        streamTypeItem.setClickable(clickable);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The cast is unchecked and always yields a LocalStoragePresenter, so T must be a type
        // that LocalStoragePresenter satisfies.
        presenter = (T) new LocalStoragePresenter(this);
    }

    @Override
    public void onTitleClick(int itemType) {
        // Item type 0 finishes the whole host activity rather than popping this fragment.
        if(itemType==0){
            getActivity().finish();
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {

        if(v == videoStorageSwitch){
                // The requested target is the opposite of the switch's current checked state.
                presenter.switchAbility(DHDevice.AbilitysSwitch.localStorageEnable.name(),!videoStorageSwitch.isChecked());
        }else if(v == normalStorageSwitch){
            // Multi-channel devices with per-channel storage switch the channel ability
            if(presenter.getDeviceInfo()!=null && presenter.getDeviceInfo().hasAbilityInDevice("ChnLocalStorage") && presenter.getDeviceInfo().getDhDevice()!=null && presenter.getDeviceInfo().getDhDevice().getChannelNum()>1) {
                presenter.switchChannelAbility(DHDevice.AbilitysSwitch.localRecord.name(),!normalStorageSwitch.isChecked());
            }else{
                presenter.switchAbility(DHDevice.AbilitysSwitch.localRecord.name(),!normalStorageSwitch.isChecked());
            }

        }
    }

}
