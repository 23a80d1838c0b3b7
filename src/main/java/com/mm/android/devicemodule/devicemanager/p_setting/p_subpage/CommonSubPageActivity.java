/*
 * Hosts one device-setting sub-page fragment, chosen by the "DEVICE_SETTING_SUB_PAGE_TYPE" extra.
 * onCreate matches that type, ignoring case, against a fixed set of names and unpacks the
 * serialized DHChannel, DHDevice or DHAp extra that the type needs. It then adds the resulting
 * fragment to the R.id.comment container. Back presses go to that fragment first, so it can
 * consume them before the activity closes.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class CommonSubPageActivity extends BaseFragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_fragment);
        Bundle extras = this.getIntent().getExtras();
        // Without extras, or without a type key, there is nothing to show, so the activity
        // finishes at once.
        if (extras != null && extras.containsKey("DEVICE_SETTING_SUB_PAGE_TYPE")) {
            String subPageType = extras.getString("DEVICE_SETTING_SUB_PAGE_TYPE");
            Object fragment = null;
            // Each branch builds its fragment only when its required entity key is present; an
            // unknown type or a missing key leaves fragment null.
            if ("SUB_PAGE_SMART_TRACK".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = SmartTrackFragment.newInstance((DHChannel) extras.getSerializable("DHCHANNEL_INFO"));
                }
            } else if ("SUB_PAGE_SMART_LOCATE".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = SmartLocateFragment.newInstance((DHChannel) extras.getSerializable("DHCHANNEL_INFO"));
                }
            } else if ("SUB_PAGE_DEVICE_LOG".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    // The log fragment also gets "DEVICE_LOG_ENABLE", which falls back to -1 when
                    // that key is absent.
                    fragment = DeviceLogFragment.newInstance((DHDevice) extras.getSerializable("DHDEVICE_INFO"), extras.getInt("DEVICE_LOG_ENABLE", -1));
                }
            } else if ("SUB_PAGE_HOVERING_ALARM".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = HoverAlarmFragment.newInstance((DHChannel) extras.getSerializable("DHCHANNEL_INFO"));
                }
            } else if ("SUB_PAGE_DEVICE_ELECTRIC".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = ElectricInfoFragment.newInstance((DHChannel) extras.getSerializable("DHCHANNEL_INFO"));
                }
            } else if ("SUB_PAGE_BRIGHTNESS_SETTING".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHCHANNEL_INFO")) {
                    fragment = BrightnessFragment.newInstance((DHChannel) extras.getSerializable("DHCHANNEL_INFO"));
                }
            } else if ("SUB_PAGE_LOCAL_ALARM".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    fragment = AlarmInListFragment.newInstance((DHDevice) extras.getSerializable("DHDEVICE_INFO"));
                }
            } else if ("SUB_PAGE_SEARCH_LIGHT_SETTING".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    fragment = LightSettingFragment.newInstance((DHDevice) extras.getSerializable("DHDEVICE_INFO"));
                }
            } else if ("SUB_PAGE_LINKAGE_SCOUT_SIREN".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHAP_INFO")) {
                    fragment = LinkageScoutSirenFragment.newInstance((DHAp) extras.getSerializable("DHAP_INFO"));
                }
            }  else if ("SUB_PAGE_SCENE_MODE_SETTING".equalsIgnoreCase(subPageType)) {
                if (extras.containsKey("DHDEVICE_INFO")) {
                    fragment = SceneModeSettingFragment.newInstance((DHDevice) extras.getSerializable("DHDEVICE_INFO"));
                }
            }else if("SUB_PAGE_DEVICE_CARRIER".equalsIgnoreCase(subPageType)){
                if (extras.containsKey("DHDEVICE_INFO")) {
                    // The carrier fragment also gets "CARRIER_SIGNAL_VALUE", which defaults to an
                    // empty string when absent.
                    fragment = DeviceCarrierFragment.newInstance((DHDevice) extras.getSerializable
                            ("DHDEVICE_INFO"),extras.getString
                            ("CARRIER_SIGNAL_VALUE",""));
                }
            }
            // A null fragment means the extras fit no known page, so the screen closes instead of
            // showing empty.
            if (fragment == null) {
                this.finish();
            } else if (savedInstanceState == null) {
                this.getSupportFragmentManager().beginTransaction().add(R.id.comment, (Fragment) fragment).commit();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Casts the fragment in R.id.comment to BaseFragment. Default back handling runs only when no
     * fragment is there or its onBackPressed returns false.
     */
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) this.getSupportFragmentManager().findFragmentById(R.id.comment);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }

    }
}
