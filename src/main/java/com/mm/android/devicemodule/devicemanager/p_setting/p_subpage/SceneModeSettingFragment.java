/*
 * Shows a gateway's scene-mode settings as three entries: home mode, away mode and away delay.
 * initView sets up the title and the three items and makes this fragment their click listener.
 * onClick opens GatewayModeConfigActivity with the chosen mode's name, or
 * AwayDelayedTimeConfigActivity with the device id, using the device that initData read from the
 * arguments. initData also decides whether the away delay entry stays visible.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeConfigActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SceneModeSettingFragment extends MvpFragment implements View.OnClickListener,CommonTitle.OnTitleClickListener {

    protected CommonTitle title;
    protected CommonItem homeItem;
    protected CommonItem awayItem;
    protected CommonItem awayDelayItem;

    private DHDevice device;

    /**
     * Stores the device under "DHDEVICE_INFO", the key initData reads it back from.
     */
    public static SceneModeSettingFragment newInstance(DHDevice device) {
        SceneModeSettingFragment fragment = new SceneModeSettingFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_nav_icon_back,0, R.string.device_manager_scenemode_setting);
        title.setOnTitleClickListener(this);
        homeItem = (CommonItem)view.findViewById(R.id.scenemode_home_setting);
        awayItem = (CommonItem)view.findViewById(R.id.scenemode_away_setting);
        awayDelayItem = (CommonItem)view.findViewById(R.id.scenemode_away_delay_setting);
        homeItem.setTitle(R.string.mobile_common_mode_config_home_title);
        awayItem.setTitle(R.string.mobile_common_mode_config_away_title);
        awayDelayItem.setTitle(R.string.device_manager_away_delay_setting);

        homeItem.setOnClickListener(this);
        awayItem.setOnClickListener(this);
        awayDelayItem.setOnClickListener(this);
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon; every other position is ignored.
        switch (position) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The items are matched by identity, so only the three views wired in initView lead
        // anywhere.
        if (view == homeItem) {
            // The mode is passed as the enum constant's name string, so SceneMode.Home becomes
            // "Home".
            GatewayModeConfigActivity.start(getActivity(), DHDevice.SceneMode.Home.name(), device);
        } else if (view == awayItem) {
            GatewayModeConfigActivity.start(getActivity(), DHDevice.SceneMode.Away.name(), device);
        } else if (view == awayDelayItem) {
            // Only the device id is passed here, not the whole device.
            AwayDelayedTimeConfigActivity.start(getActivity(),device.getDeviceId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scenemode_setting,container,false);
    }

    @Override
    protected void initData() {
        // Without arguments, device stays null and the away delay item keeps the visibility set in
        // the layout.
        if (getArguments()!=null) {
            device = (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");
            // The away delay entry is shown only when the device supports it
            awayDelayItem.setVisibility(device.hasAbility("DDT")?View.VISIBLE:View.GONE);
        }
    }
}
