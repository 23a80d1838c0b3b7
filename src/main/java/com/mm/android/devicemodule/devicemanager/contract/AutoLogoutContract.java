package com.mm.android.devicemodule.devicemanager.contract;

/**
 * The choice page of a device time setting (auto logout, alarm duration).
 */
public interface AutoLogoutContract {

    interface View extends ChoiceContract.View {
    }
}
