/*
 * Loads the cloud channel status for a device and closes the screen on title tag 0. loadDeviceInfo
 * shows loading and sends the query, whose answer comes back to onChannelStatusResult.
 */
package com.mm.android.olddevicemodule.presenter;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.devicetask.CloudChannelStatusTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.view.callback.LifecycleView;

public class DeviceInfoPresenter implements CommonTitle.OnTitleClickListener, CloudChannelStatusTask.CloudChannelStatusListener {
    private LifecycleView view;

    public DeviceInfoPresenter(LifecycleView view) {
        this.view = view;
    }

    @Override
    public void onTitleClick(int tag) {
        // Only tag 0 is handled; other title taps are ignored.
        switch (tag) {
            case 0:
                view.close();
                break;
            default:
                break;
        }
    }

    public void loadDeviceInfo(Device device) {
        view.startLoading();
        TaskDispatcher.getInstance().queryCloudChannelStatus(this,device);
    }

    @Override
    public void onChannelStatusResult(int status) {
        // stopLoading runs for every result, before the success check. Only 20000 reaches reloadChannels;
        // any other status goes to showError.
        view.stopLoading();
        if (status == 20000) {
            view.reloadChannels();
        } else {
            view.showError(status);
        }
    }
}
