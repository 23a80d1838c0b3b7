/*
 * Shows a pop-up of the given type. Only DevCodePop is handled: a dialog titled with the device
 * name, with the serial number as its message and a confirm button that only closes it. Other
 * types do nothing.
 */
package com.mm.android.olddevicemodule.share.views.popwindow;

import android.app.Activity;
import android.app.AlertDialog;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.share.OldDeviceConstant;

/**
 * Pop-ups of the old-device settings. DevCodePop shows the device's serial number.
 */
public class PopWindowHelper {

    public void show(Activity activity, OldDeviceConstant.PopWindowType type, Device device) {
        // A finishing activity can't host a new dialog window, so the call is dropped, as it is
        // for a null device.
        if (activity == null || activity.isFinishing() || device == null) {
            return;
        }
        if (type == OldDeviceConstant.PopWindowType.DevCodePop) {
            new AlertDialog.Builder(activity)
                    .setTitle(device.getDeviceName())
                    .setMessage(device.getSN())
                    .setPositiveButton(R.string.common_confirm, null)
                    .show();
        }
    }
}
