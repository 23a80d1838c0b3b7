/*
 * Presents a row from a SettingItemState built by the caller, replacing the base's own. Nothing
 * loads or releases, and a click opens its target page.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;

public class PlainPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {

    public PlainPresenter(T host, SettingItemState state) {
        super(host);
        this.state = state;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

}
