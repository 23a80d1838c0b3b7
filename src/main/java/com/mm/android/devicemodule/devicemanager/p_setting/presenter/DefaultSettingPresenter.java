/*
 * Shows a row whose state object is supplied by the caller, with dialog behaviour and tip handled
 * by the parent; load has nothing to fetch.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;

public class DefaultSettingPresenter<T extends PresenterContract.DeviceSettingView> extends DialogPresenter<T> {
	public DefaultSettingPresenter(T pView, SettingItemState dhAdapterItemState, String pTip) {
		super(pView, pTip);
		this.state = dhAdapterItemState;
	}

	@Override
	public void load() {

	}
}
