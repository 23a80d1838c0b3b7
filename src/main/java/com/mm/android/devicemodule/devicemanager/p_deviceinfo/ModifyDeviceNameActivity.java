/*
 * Name editor for a device or one of its channels, built on the base name screen and backed by a
 * DeviceNamePresenter that reads the launching intent. onSaveName records a statistic and passes
 * the name to modifyName. The presenter fills the field through displayName and calls
 * finishWithResult, which returns the name to the caller, broadcasts it on EventBus and closes the
 * screen.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.DeviceNameContract;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceNamePresenter;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;

import org.greenrobot.eventbus.EventBus;

public class ModifyDeviceNameActivity<T extends DeviceNameContract.Presenter> extends BaseModifyNameActivity<T> implements DeviceNameContract.View2 {
    @Override // com.mm.android.devicemodule.devicemanager.p_deviceinfo.BaseModifyNameActivity
    protected void initListener() {
        ((DeviceNameContract.Presenter) this.presenter).dispatchIntentData(getIntent());
        // Intent data must reach the presenter first, since isChannel answers from it; the hint
        // and title then use channel or device wording.
        if (((DeviceNameContract.Presenter) this.presenter).isChannel()) {
            showHint(R.string.device_manager_input_channel_name);
            this.titleBar2.setTitleCenter(R.string.device_manager_channel_name);
            return;
        }
        showHint(R.string.device_manager_input_device_name);
        this.titleBar2.setTitleCenter(R.string.device_manager_device_name);
    }

    @Override
    public void onPrepare() {
        this.presenter = (T) new DeviceNamePresenter<>(this);
    }

    @Override // com.mm.android.devicemodule.devicemanager.p_deviceinfo.BaseModifyNameActivity
    public void onSaveName(String deviceName) {
        ProviderFactory.getStatisticsProvider().reportEvent("E20_device_deviceDetail_setName", "E20_device_deviceDetail_setName");
        ((DeviceNameContract.Presenter) this.presenter).modifyName(deviceName);
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DeviceNameContract.View2
    public void finishWithResult() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The same trimmed text goes under CHANNEL_NAME or DEVICE_NAME into both the result intent
        // (RESULT_OK, -1) and the bundle posted as a MODIFY_DEVICE_INFO event. That way the caller
        // and any subscriber see the same value.
        if (((DeviceNameContract.Presenter) this.presenter).isChannel()) {
            intent.putExtra("CHANNEL_NAME", getNameText());
            bundle.putString("CHANNEL_NAME", getNameText());
        } else {
            intent.putExtra("DEVICE_NAME", getNameText());
            bundle.putString("DEVICE_NAME", getNameText());
        }
        setResult(-1, intent);
        EventBus.getDefault().post(new EventTypes.MessageEvent("MODIFY_DEVICE_INFO", bundle));
        finish();
    }

    @Override // com.mm.android.devicemodule.devicemanager.contract.DeviceNameContract.View2
    public void displayName(String name) {
        // setNameText also attaches the text watcher, so each call adds a registration.
        setNameText(name);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses; "input_method" is the system input method
        // service name.
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
        }
    }
}
