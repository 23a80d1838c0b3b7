package com.mm.android.deviceaddmodule.helper;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.logic.util.ErrorCodes;

import org.greenrobot.eventbus.EventBus;

/**
 * Small helpers of the add-device pages: the title bar mode the current page wants, name
 * filtering and login error checks.
 */
public class DeviceAddHelper {

    /**
     * What the add-device title bar shows on its right: nothing, the more menu (MORE, MORE2 for
     * pages that also offer the LAN mode), share, or the free cloud storage page (no back).
     */
    public enum TitleMode {
        BLANK, MORE, MORE2, SHARE, FREE_CLOUD_STORAGE
    }

    private static TitleMode titleMode = TitleMode.BLANK;

    public static TitleMode getTitleMode() {
        return titleMode;
    }

    /** Remembers the page's title mode and tells the add-device activity to redraw its title. */
    public static void setTitleMode(TitleMode mode) {
        titleMode = mode;
        EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.TITLE_MODE_ACTION));
    }

    /** Drops every character a device name may not hold (the pattern of the name input filter). */
    public static String filterDeviceName(String name) {
        return name.replaceAll("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]", "");
    }

    /**
     * Device login errors that mean a wrong user name or password: those the app's error table shows as such, in the P2P
     * login's form and the device SDK's (as the callers take the lock error, 205 and -2147483544).
     */
    public static boolean isPasswordError(int errorCode) {
        return ErrorCodes.toErrorResId(errorCode) == R.string.login_user_or_pwd_error;
    }
}
