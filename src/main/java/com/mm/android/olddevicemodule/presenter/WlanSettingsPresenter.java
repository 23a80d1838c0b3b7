/*
 * Loads a device's WLAN settings, lists the networks it can see and lets the user join one. The
 * constructor starts queryWlanConfig, and onConfigResult records the configured network as
 * selectedWlan. If WLAN is disabled, it first writes the config back enabled so that
 * onSetConfigResult can continue. scanWlanList then asks for nearby networks, which arrive in
 * onGetDevConfigResult. Picking an item either saves an open network at once or opens the password
 * page, and the save reports back through onWlanConfigResult.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.google.gson.Gson;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.devicecfg.GetDevConfigTask;
import com.mm.android.olddevicemodule.devicecfg.GetNewDevConfigTask;
import com.mm.android.olddevicemodule.devicecfg.SetNewDevConfigTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.devicetask.WlanConfigTask;
import com.mm.android.olddevicemodule.entity.WlanInfo;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.android.olddevicemodule.share.views.DeviceLoadingView;
import com.mm.android.olddevicemodule.view.callback.WlanView;

import java.util.ArrayList;
import java.util.List;

public class WlanSettingsPresenter extends BasePresenter implements AdapterView.OnItemClickListener, GetDevConfigTask.GetDevConfigListener, GetNewDevConfigTask.GetNewDevConfigListener, SetNewDevConfigTask.SetNewDevConfigListener, WlanConfigTask.WlanConfigListener, DeviceLoadingView.LoadingListener {

    private WlanView view;
    private Context context;
    private List<WlanInfo> wlanList;
    private WlanInfo selectedWlan;

    private Device device;
    Gson gson;

    public WlanSettingsPresenter(Context context, WlanView wlanSettingsView, Device device) {
        this.view = wlanSettingsView;
        this.context = context;

        this.wlanList = new ArrayList<>();
        this.device = device;
        gson = new Gson();

        // The load starts from the constructor, so the view must already accept startLoadingView
        // and showLoadingView calls here.
        requestWifiInfo(false);
    }

    /**
     * onClick calls showWaiting before passing true, so the loading view is started here only for
     * the first load and for onReload. A null device makes this do nothing.
     */
    private void requestWifiInfo(boolean fromWifiButton) {
        if (device != null) {
            if (!fromWifiButton) {
                view.startLoadingView("");
                view.showLoadingView();
            }

            TaskDispatcher.getInstance().queryWlanConfig(device, this);
        }
    }

    private void scanWlanList() {
        // Clearing first keeps a repeated scan from adding each network a second time.
        wlanList.clear();

        Logger2.log("32752", "--start get the wifi list---");
        TaskDispatcher.getInstance().queryWlanDeviceList(device, this);
    }

    @Override
    public void onConfigResult(int msg, int seq, Object obj) {
        Logger2.log("32752", "get wifi connection callback = " + msg);
        if (msg == 0 && obj instanceof CFG_NETAPP_WLAN) {
            CFG_NETAPP_WLAN wlanInfo = (CFG_NETAPP_WLAN) obj;
            // Only the first WLAN entry and its first key are read. A stored value such as
            // "abc&&&xyz" is cut to "abc".
            boolean bEnalbe = wlanInfo.stuWlanInfo[0].bEnable;
            selectedWlan = new WlanInfo();
            selectedWlan.setWlanSSID(FormatUtils.removeInvalidChars(FormatUtils.bytesToString(wlanInfo.stuWlanInfo[0].szSSID)));
            selectedWlan.setWlanQuality(0);
            String password = FormatUtils.removeInvalidChars(FormatUtils.bytesToString(wlanInfo.stuWlanInfo[0].szKeys[0]));
            // 只保留 &&& 之前的部分作为密码
            if (password.contains("&&&")) {
                password = password.substring(0, password.indexOf("&&&"));
            }
            selectedWlan.setWlanPassword(password);
            // An empty password marks the network as open, with auth mode and algorithm both 0,
            // the same pair that onItemClick treats as open; a non-empty one gets auth mode 7.
            if (password.length() == 0) {
                selectedWlan.setWlanAuthMode(0);
                selectedWlan.setWlanEncrAlgr(0);
            } else {
                selectedWlan.setWlanAuthMode(7);
                selectedWlan.setWlanEncrAlgr(0);
            }

            // When WLAN is already enabled, the scan starts at once. Otherwise the scan waits for
            // the write below to succeed in onSetConfigResult.
            if (bEnalbe) {
                scanWlanList();
            } else {
                // The enable flag is set on the config just read, and that whole config is written
                // back under "WLan"; the scan then waits for onSetConfigResult.
                wlanInfo.stuWlanInfo[0].bEnable = true;
                Logger2.log("32752", "-----------start DHCP enable-------------");
                SetNewDevConfigTask setConfig = new SetNewDevConfigTask(device, -1, "WLan", wlanInfo, this);
                setConfig.execute();
            }
        } else {
            // Any other message code or object type counts as a load failure; -2147483569 also
            // shows the not-supported text.
            view.showLoadFailed();
            if (msg == -2147483569) {
                view.showMessage(context.getResources().getString(R.string.device_settings_wifi_not_support));
            }
        }
    }

    @Override
    public void onSetConfigResult(int msg, String parameters) {
        Logger2.log("32752", "set DHCP enable callback = " + msg);
        // Only a successful write of "WLan" continues to the scan; otherwise loading stops and the
        // failure view is shown.
        if (msg == 0 && parameters.equals("WLan")) {
            scanWlanList();
        } else {
            view.stopLoadingView();
            view.showLoadFailed();
        }
    }

    public void saveWifiPassword(String pass) {
        // Does nothing until onConfigResult or onItemClick has set selectedWlan.
        if (selectedWlan != null) {
            selectedWlan.setWlanPassword(pass);
            String prompt = context.getResources().getString(R.string.device_settings_saved_network);
            view.showNetwork(prompt, selectedWlan);
        }
    }

    @Override
    public void onWlanConfigResult(boolean isSuc, int errCode) {
        view.stopLoadingView();
        Logger2.log("32752", "change wifi callback = " + errCode);
        if (isSuc == false) {
            view.showMessage(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
        } else {
            view.showSaved("");
        }
    }

    @Override
    public void onReload() {
        requestWifiInfo(false);
    }

    @Override
    public void onGetDevConfigResult(int msg, int seq, Object obj) {
        Logger2.log("32752", "get wifi list callback = " + msg);
        view.stopLoadingView();
        if (msg == 0 && obj instanceof SDKDEV_WLAN_DEVICE_LIST_EX) {
            SDKDEV_WLAN_DEVICE_LIST_EX wifiList = (SDKDEV_WLAN_DEVICE_LIST_EX) obj;
            byte wifiCount = wifiList.bWlanDevCount;

            for (int i = 0; i < wifiCount; i++) {
                // Quality is the reported RSSI quality plus 100, so -60 becomes 40. An entry whose
                // SSID equals the configured network is not added to the list. Its scan data
                // refresh selectedWlan instead and keep the saved password, so the current network
                // is shown apart from the others.
                int encry = DeviceHelper.mapChannelType(wifiList.lstWlanDev[i].byAuthMode, wifiList.lstWlanDev[i].byEncrAlgr);
                String ssid = FormatUtils.removeInvalidChars(FormatUtils.bytesToString(wifiList.lstWlanDev[i].szSSID));
                WlanInfo info = new WlanInfo();
                info.setWlanQuality(wifiList.lstWlanDev[i].nRSSIQuality + 100);
                info.setWlanSSID(ssid);
                info.setWlanEncry(encry);
                info.setWlanAuthMode(wifiList.lstWlanDev[i].byAuthMode);
                info.setWlanEncrAlgr(wifiList.lstWlanDev[i].byEncrAlgr);
                if (selectedWlan != null && ssid.equals(selectedWlan.getWlanSSID())) {
                    info.setWlanPassword(selectedWlan.getWlanPassword());
                    selectedWlan.setWlanQuality(wifiList.lstWlanDev[i].nRSSIQuality + 100);
                    selectedWlan.setWlanEncry(encry);
                    selectedWlan.setWlanAuthMode(wifiList.lstWlanDev[i].byAuthMode);
                    selectedWlan.setWlanEncrAlgr(wifiList.lstWlanDev[i].byEncrAlgr);
                } else
                    wlanList.add(info);
            }
            // The current-network row is shown only when the configured SSID is non-empty.
            if (selectedWlan != null && selectedWlan.getWlanSSID().length() != 0) {
                String text = context.getResources().getString(R.string.device_setting_current_network);
                view.showNetwork(text, selectedWlan);
            } else {
                view.hideNetwork();
            }

            // The same list object is handed to the view, so positions in onItemClick index the
            // same entries.
            view.setWlanList(wlanList);
        } else {
            if (msg == -2147483569) {
                view.showMessage(context.getResources().getString(R.string.device_settings_wifi_not_support));
            }
            view.showLoadFailed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.title_left) {
            this.view.close();
        } else if (id == R.id.title_right) {
            this.view.showWaiting();
            requestWifiInfo(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        selectedWlan = wlanList.get(position);
        // Auth mode and algorithm both 0 mean an open network, which is saved at once with an
        // empty password; any other pair needs the password page.
        if (selectedWlan.getWlanAuthMode() == 0 && selectedWlan.getWlanEncrAlgr() == 0) {
            this.view.startLoadingView("");
            TaskDispatcher.getInstance().setWlanConfig(device, selectedWlan, "", this);
        } else {
            this.view.openPasswordPage(device, selectedWlan);
        }
    }
}
