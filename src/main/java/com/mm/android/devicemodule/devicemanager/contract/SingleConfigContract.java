package com.mm.android.devicemodule.devicemanager.contract;

/**
 * The single-setting page (BaseSingleConfigActivity) serves every choice presenter.
 */
public interface SingleConfigContract {

    interface ConfigSelectListener extends AutoLogoutContract.View {
    }
}
