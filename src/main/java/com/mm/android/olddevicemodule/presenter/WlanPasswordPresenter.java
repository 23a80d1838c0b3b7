package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.devicetask.WlanConfigTask;
import com.mm.android.olddevicemodule.entity.WlanInfo;
import com.mm.android.olddevicemodule.view.callback.ServerConfigView;

/**
 * Sends the chosen network to the device with the password typed on this screen.
 */
public class WlanPasswordPresenter extends BasePresenter implements WlanConfigTask.WlanConfigListener {
    private ServerConfigView view;
    private Context context;
    private WlanInfo wlanInfo;

    private Device device;
    Gson gson;

    public WlanPasswordPresenter(Context context, ServerConfigView settingsView, Device device, WlanInfo wlanInfo) {
        this.view = settingsView;
        this.context = context;
        this.wlanInfo = wlanInfo;
        this.device = device;
        gson = new Gson();
    }

    @Override
    public void onWlanConfigResult(boolean isSuc, int errCode) {
        // stopLoading runs on both outcomes. A failure shows the message and closes; a success
        // returns the typed password.
        view.stopLoading();
        if (isSuc == false) {
            view.showMessage(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
            view.close();
        } else {
            view.returnPassword(view.getPassword());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.next) {
            // The password is read from the view when the click happens, after the loading dialog
            // is shown and rememberPassword is called.
            this.view.showLoadingMessage("");
            this.view.rememberPassword();
            TaskDispatcher.getInstance().setWlanConfig(device, wlanInfo, this.view.getPassword(), this);
        } else if (id == R.id.title_left) {
            this.view.close();
        }
    }
}
