package com.mm.android.devicemodule.devicemanager.contract;

/**
 * The smart track page: when smart tracking is switched, the auto zoom row follows it.
 */
public interface DeviceSettingContract2 {

    interface View2 extends DeviceSettingContract.View {
        void updateAutoZoom(boolean isSupport);
    }
}
