/*
 * Shows the Wi-Fi networks a device can see and the one it is connected to, and collects a
 * password for a chosen network. The device comes from the serializable "device" extra and is
 * given to WlanSettingsPresenter, which listens to list rows, the connected row, the loading view
 * and both title buttons. The presenter drives the screen through the WlanView callbacks:
 * showLoadingView hides the lists, setWlanList fills them, showNetwork or hideNetwork shows the
 * connected network, and showLoadFailed handles errors. Picking a network opens
 * DevWifiPwdActivity; the password it returns goes to the presenter, which is released in
 * onDestroy.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.adapter.WlanInfoAdapter;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.entity.WlanInfo;
import com.mm.android.olddevicemodule.presenter.WlanSettingsPresenter;
import com.mm.android.olddevicemodule.share.views.DeviceLoadingView;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.WlanView;

import java.util.ArrayList;
import java.util.List;

public class DevWifiListActivity extends DeviceBaseActivity implements WlanView {
    private DeviceCommonTitle titleBar;
    private LinearLayout connectedArea;
    private TextView connectedSsid;
    private ImageView connectedMode;
    private ImageView connectedSignal;
    private ListView wifiListView;
    private TextView connectedTitle;
    private LinearLayout listArea;
    /**
     * Created once and handed to the adapter; setWlanList refills this same instance and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<WlanInfo> wlanList;
    private DeviceLoadingView loadingView;
    private WlanSettingsPresenter presenter;
    private Device device;

    private WlanInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_wifi_list);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        wifiListView = (ListView) this.findViewById(R.id.device_settings_wifi_list);
        connectedArea = (LinearLayout) this.findViewById(R.id.device_settings_wifi_connected_area);
        connectedSsid = (TextView) this.findViewById(R.id.device_settings_wifi_connected_ssid);
        connectedTitle = (TextView) this.findViewById(R.id.device_settings_wifi_connected_title);
        connectedMode = (ImageView) this.findViewById(R.id.device_settings_wifi_connected_mode);
        connectedSignal = (ImageView) this.findViewById(R.id.device_settings_wifi_connected_len);
        listArea = (LinearLayout) this.findViewById(R.id.device_settings_wifi_list_area);
        loadingView = (DeviceLoadingView) this.findViewById(R.id.device_settings_wifi_loading);
        titleBar = (DeviceCommonTitle) this.findViewById(R.id.device_settings_wifi_title);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the device stays null and the presenter is built with null.
            this.device = (Device) bundle.getSerializable("device");
        }
        this.presenter = new WlanSettingsPresenter(this, this, this.device);
        wlanList = new ArrayList<WlanInfo>();
        adapter = new WlanInfoAdapter(R.layout.item_old_device_wifi_list, wlanList, this);
        wifiListView.setAdapter(adapter);
        wifiListView.setOnItemClickListener(this.presenter);
        connectedArea.setOnClickListener(this.presenter);
        loadingView.setLoadingHandler(this.presenter);
        this.titleBar.setLeftVisibility(true);
        this.titleBar.setRightVisibility(true);
        // Refresh starts disabled; setWlanList enables it, and showLoadFailed disables it again
        // when no list has been shown.
        this.titleBar.setRightEnable(false);
        this.titleBar.setRightIcon(R.drawable.common_nav_refresh_n);
        this.titleBar.setLeftListener(this.presenter);
        this.titleBar.setRightListener(this.presenter);
    }

    @Override
    public void openPasswordPage(Device device, WlanInfo wlanInfo) {
        Intent intent = new Intent(this, DevWifiPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wlanInfo", wlanInfo);
        bundle.putSerializable("device", device);
        intent.putExtras(bundle);
        // Request code 147 is the one onActivityResult checks for the returned password.
        this.startActivityForResult(intent, 147);
    }

    @Override
    public void showNetwork(String title, WlanInfo wlanInfo) {
        connectedTitle.setVisibility(View.VISIBLE);
        connectedArea.setVisibility(View.VISIBLE);
        connectedSsid.setText(wlanInfo.getWlanSSID());
        connectedTitle.setText(title);
        // The lock icon is hidden only when both the auth mode and the encryption algorithm are 0,
        // so an entry with auth 0 and algorithm 2 still shows it.
        if ((wlanInfo.getWlanAuthMode() == 0) && (wlanInfo.getWlanEncrAlgr() == 0)) {
            connectedMode.setVisibility(View.INVISIBLE);
        } else {
            connectedMode.setVisibility(View.VISIBLE);
        }
        // Quality picks one of three icons: below 35 gives wifi2, 35 to 74 gives wifi1, and 75 or
        // more gives the full icon; a quality of 50 gives wifi1.
        if (wlanInfo.getWlanQuality() < 35) {
            connectedSignal.setImageResource(R.drawable.device_body_wifi_list_wifi2_n);
        } else if (wlanInfo.getWlanQuality() < 75) {
            connectedSignal.setImageResource(R.drawable.device_body_wifi_list_wifi1_n);
        } else {
            connectedSignal.setImageResource(R.drawable.device_body_wifi_list_wifi_n);
        }
    }

    @Override
    public void setWlanList(List<WlanInfo> wlanInfos) {
        // A received list ends any loading, turns refresh on and shows the list area again after
        // showLoadingView hid it.
        hideLoading();
        this.titleBar.setRightEnable(true);
        this.listArea.setVisibility(View.VISIBLE);
        this.wlanList.clear();
        this.wlanList.addAll(wlanInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startLoadingView(String password) {
        this.loadingView.startLoading();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        this.showTip(message);
    }

    @Override
    public void showWaiting() {
        this.showLoading(R.string.common_msg_wait, false);
    }

    @Override
    public void stopLoadingView() {
        this.loadingView.stopLoading();
    }

    @Override
    public void showLoadFailed() {
        hideLoading();
        // If an earlier list exists, it stays on screen and a failure tip is shown. With no list,
        // refresh is disabled and the loading view shows its failed state.
        if (wlanList.size() > 0) {
            this.showTip(R.string.device_list_wifi_failed);
        } else {
            this.titleBar.setRightEnable(false);
            this.loadingView.showFailed();
        }
    }

    @Override
    public void showSaved(String password) {
        // The success tip is shown before the presenter saves the password that came back from the
        // password screen.
        this.showMessage(this.getResources().getString(R.string.device_settings_wifi_config_save_succeed));
        this.presenter.saveWifiPassword(password);
    }

    @Override
    public void hideNetwork() {
        this.connectedTitle.setVisibility(View.GONE);
        this.connectedArea.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 147:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK answer to request 147 is used, and its intent is expected
                    // to hold "ssidPassword"; a missing password is ignored.
                    String password = data.getStringExtra("ssidPassword");
                    if (password != null) {
                        this.showSaved(password);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has run its own teardown.
        this.presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the title's left button is INVISIBLE, the back key returns false without calling
        // super, so the default back handling that would close the screen does not run.
        if (((keyCode == KeyEvent.KEYCODE_BACK) && (this.titleBar.getLeftVisibility() == View.INVISIBLE))) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoadingView() {
        // Hides both the list area and the connected network section so only the loading view is
        // on screen; setWlanList shows the list area again.
        this.listArea.setVisibility(View.GONE);
        this.connectedArea.setVisibility(View.GONE);
        this.connectedTitle.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }
}
