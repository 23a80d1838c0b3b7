/*
 * Shows the device's current network and the networks it can see, with the work done by a
 * WifiListPresenter created in onPrepare. The presenter reads the intent, supplies the device, the
 * current network and each listed network, and calls back showWifiList and showWifiEnabled. A
 * tapped network opens DeviceWifiPasswordActivity with request 210. A RESULT_OK with data from
 * there updates the current network and is passed on unchanged as this page's own result.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.WifiContract;
import com.mm.android.devicemodule.devicemanager.presenter.WifiListPresenter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks an online device sees, with the one it is connected to. The device comes under
 * "DHDEVICE_INFO", the current network may come under "DEVICE_CURRENT_WIFI_INFO".
 */
public class DeviceWifiListActivity<T extends WifiContract.Presenter> extends PopWindowBaseMvpActivity<T> implements WifiContract.View2, CommonTitle.OnTitleClickListener {
    /**
     * SSID of the network the device is connected to; empty when none is known.
     */
    protected TextView currentSsid;
    protected ListView wifiList;

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The presenter is built here and cast to T, so T must accept a WifiListPresenter.
        presenter = (T) new WifiListPresenter<>(this);
    }

    @Override
    protected void initListener() {
        // The presenter reads the device and current network from the intent. initViews relies on
        // this having run already when it reads them back.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_wifi_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        currentSsid = (TextView) findViewById(R.id.device_wifi_current_ssid);
        wifiList = (ListView) findViewById(R.id.device_wifi_list);
        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeviceWifiListActivity.this, DeviceWifiPasswordActivity.class);
                intent.putExtra("DHDEVICE_INFO", presenter.getBoundDevice());
                // The row position goes to presenter.getWifiInfo. This matches because
                // showWifiList adds rows in the order of the list it gets.
                intent.putExtra("WIFI_INFO", presenter.getWifiInfo(position));
                // 210 is the request code checked in onActivityResult.
                startActivityForResult(intent, 210);
            }
        });
        showCurrentWifi(presenter.getCurrentWifi());
        presenter.refreshWifi();
    }

    @Override
    protected View createContentView() {
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.device_wifi_list_title);
        titleBar.setTitleContent(R.drawable.mobile_common_title_back, 0, R.string.device_manager_network_config);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleClick(int whichType) {
        // 0 is the back button here; other title ids are ignored.
        if (whichType == 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            // The password page returns the device's new current network under
            // "DEVICE_CURRENT_WIFI_INFO". A missing extra shows an empty SSID.
            showCurrentWifi((CurWifiInfo) data.getSerializableExtra("DEVICE_CURRENT_WIFI_INFO"));
            // The same Intent is passed up, so the caller also gets "DEVICE_CURRENT_WIFI_INFO".
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void showCurrentWifi(CurWifiInfo wifiInfo) {
        // A null network clears the text instead of keeping the old SSID.
        currentSsid.setText(wifiInfo == null ? "" : wifiInfo.getSSID());
    }

    @Override
    public void showWifiList(List<WifiInfo> wifiInfo) {
        List<String> names = new ArrayList<>();
        if (wifiInfo != null) {
            for (WifiInfo info : wifiInfo) {
                names.add(info.getSSID());
            }
        }
        // A new adapter every call replaces all rows. A null list gives an empty list.
        wifiList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void showWifiEnabled(boolean enable) {
        // The presenter passes true when there is no network to pick (none seen, or Wi-Fi disabled).
        wifiList.setEnabled(!enable);
    }
}
