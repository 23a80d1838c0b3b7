/*
 * Creates, places and shows the bottom popups of the device main page, and dims the host
 * activity's window while one is open. show() sets window alpha to 0.5 with the dim-behind flag,
 * then picks a builder by PopWindowType. It attaches a dismiss listener that restores alpha 1 and
 * clears the flag. Each builder inflates its layout, builds the window, shows it at the bottom of
 * the decor view, then calls the window's own show(activity) to fill in its content.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class PopWindowFactory {
    /**
     * Returns the window that was shown, or null. The dim is applied before the switch, and the
     * restoring listener is attached only to a non-null window.
     */
    public BasePopupWindow show(Activity activity, PopWindowType type, DHDevice devInfo, DHChannel channel, DHAp apInfo) {
        BasePopupWindow popupWindow = null;
        // 设置背景
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        switch (type) {
            case DEVOPTIONS:
                popupWindow = showDevOptions(activity, devInfo, channel);
                break;

            // The six status types share one layout and one window class. The type is passed
            // through to decide what it shows.
            case WIFI:
            case POWER:
            case SIGNAL:
            case SIMCARD:
            case NO_SIMCARD:
            case LAN:
                popupWindow = showStatusPop(activity, devInfo, channel, apInfo, type);
                break;
            default:
        }

        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 设置透明度回来
                    params.alpha = 1;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(params);
                }
            });
        }
        return popupWindow;
    }

    private BasePopupWindow showDevOptions(Activity activity, DHDevice devInfo, DHChannel channel) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View innerView = inflater.inflate(R.layout.dev_options_pop, null);

        // The window matches the parent's width and wraps its content's height. The state buttons
        // then get a quarter of the display width, for example 270 on a 1080-wide display.
        BasePopupWindow popupWindow = new DevOptionsPopWindow(innerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                devInfo, channel);
        ((DevOptionsPopWindow) popupWindow).setPopWidth(activity.getWindowManager().getDefaultDisplay().getWidth() / 4);
        popupWindow.setAnimationStyle(R.style.device_base_pop_style);
        // The window goes on screen before show(activity) fills in its items.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.show(activity);
        return popupWindow;
    }

    private BasePopupWindow showStatusPop(Activity activity, DHDevice devInfo, DHChannel channel, DHAp apInfo, PopWindowType type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View innerView = inflater.inflate(R.layout.status_pop, null);

        BasePopupWindow popupWindow;
        // The status subject is chosen in order of precedence: an AP record wins over a channel,
        // which wins over the device. The device is used only when both are null.
        if (apInfo != null) {
            popupWindow = new DeviceStatusPopWindow(innerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    type, apInfo);

        } else if (channel != null) {
            popupWindow = new DeviceStatusPopWindow(innerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    type, channel);
        } else {
            popupWindow = new DeviceStatusPopWindow(innerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    type, devInfo);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.show(activity);
        return popupWindow;
    }

    public enum PopWindowType {
        DEVOPTIONS,
        WIFI,
        POWER,
        SIGNAL,
        SIMCARD,
        NO_SIMCARD,
        LAN
    }
}
