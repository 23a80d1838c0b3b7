/*
 * Hosts the add-device pages in one container and reacts to flow events posted on the EventBus.
 * onCreate picks the first page from the intent extras, but only on a fresh start. Back is offered
 * first to the current page, then to the back stack, and only then closes the activity. onDestroy
 * clears DeviceAddManager's shared state, so the next flow starts empty.
 */
package com.mm.android.deviceaddmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.deviceaddmodule.fragment.SerialNumberFragment;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.ui.hub.HubIntroFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host of the add-device flow; its title shows the model of the device being added. Opened plain (add a device by serial), with device_param (add an
 * accessory under that gateway), with hub_pair_param (pair a hub on that gateway) or with
 * offline_config_param (configure the Wi-Fi of that device again). The pages follow one another
 * through DeviceAddNavigator; the flow ends when a page posts ADD_FLOW_FINISHED_ACTION.
 */
@Route(path = "/DeviceAddModule/activity/DeviceAddActivity")
public class DeviceAddActivity extends FragmentActivity implements View.OnClickListener {
    public static final String DEVICE_PARAM = "device_param";
    public static final String HUB_PAIR_PARAM = "hub_pair_param";
    public static final String HUB_TYPE_PARAM = "hub_type_param";
    public static final String IS_DEVICE_DETAIL_PARAM = "is_device_detail_param";
    public static final String OFFLINE_CONFIG_PARAM = "offline_config_param";
    public static final String DEVICE_MODEL_NAME_PARAM = "device_model_name_param";

    View backButton;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        backButton = findViewById(R.id.title_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_center);
        // Registers before the early return, so a restored activity still receives flow events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // After a restore the fragment manager brings back the existing pages, so adding a first
        // page here would replace them.
        if (savedInstanceState != null) {
            return;
        }
        Fragment first;
        // The same id is used as the gateway for hub pairing and as the device to reconfigure
        // offline; the plain path ignores it.
        String deviceId = getIntent().getStringExtra(DEVICE_PARAM);
        // Hub pairing wins when both flags are set. device_param without either flag still opens
        // the serial page with no device.
        if (getIntent().getBooleanExtra(HUB_PAIR_PARAM, false)) {
            // Stores the gateway in DeviceAddManager's shared DeviceAddInfo instead of passing it
            // to the fragment.
            DeviceAddManager.getInstance().getDeviceAddInfo().setGatewayInfo(new DeviceAddInfo.GatewayInfo(deviceId));
            first = HubIntroFragment.newInstance();
        } else if (getIntent().getBooleanExtra(OFFLINE_CONFIG_PARAM, false)) {
            first = SerialNumberFragment.newInstance(deviceId);
        } else {
            first = SerialNumberFragment.newInstance(null);
        }
        // Uses replace without addToBackStack, so Back on this first page finds an empty stack and
        // finishes.
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_container, first).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.device_add_container);
        // A BaseFragment page that consumes Back by returning true stops the rest of this method;
        // other fragment types are never asked.
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        // Pushed pages are undone one at a time, and the flow closes only when none are left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeviceEvent(BaseEvent event) {
        String code = event.getCode();
        // BACK posted by a page takes the same path as the system Back key.
        if (AddDeviceEvent.BACK.equals(code)) {
            onBackPressed();
        } else if (AddDeviceEvent.ADD_FLOW_FINISHED_ACTION.equals(code) || AddDeviceEvent.AP_BIND_FINISHED_ACTION.equals(code)) {
            // Both finish events ask the device list to refresh before closing; the manager's
            // state is then cleared in onDestroy.
            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.REFRESH_DEVICE_LIST_ACTION));
            finish();
        } else if (AddDeviceEvent.TITLE_MODE_ACTION.equals(code)) {
            // The back button is hidden only in the free cloud storage title mode and shown in
            // every other mode.
            backButton.setVisibility(DeviceAddHelper.getTitleMode() == DeviceAddHelper.TitleMode.FREE_CLOUD_STORAGE ? View.GONE : View.VISIBLE);
            // 已知型号时标题显示型号
            String modelName = DeviceAddManager.getInstance().getDeviceAddInfo().getModelName();
            titleText.setText(TextUtils.isEmpty(modelName) ? getString(R.string.add_device_title) : modelName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the manager's polls and drops the device info whichever way the activity closes,
        // including by Back.
        DeviceAddManager.getInstance().stop();
    }
}
