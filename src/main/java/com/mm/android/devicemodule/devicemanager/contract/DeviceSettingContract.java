package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Hosts of the setting rows: each row presenter reaches its page through View.
 */
public interface DeviceSettingContract {

    interface View extends MvpView {
    }

    /** A page with one on/off setting (the siren) whose value is loaded first. */
    interface DeviceSettingView extends View {
        void setSwitchState(boolean state);

        void setLoading(boolean loading);

        /** A text resource shown beside the switch. */
        void onValueChanged(int resId);
    }
}
