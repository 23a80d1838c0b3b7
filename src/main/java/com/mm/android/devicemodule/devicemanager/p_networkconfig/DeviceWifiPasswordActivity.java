/*
 * Lets the user enter a Wi-Fi password for a device and hands saving and connecting to a
 * presenter. onPrepare creates the presenter, initListener gives it the launch intent, and
 * initViews fills in the SSID and any stored password from it. A text watcher strips whatever
 * PasswordFilter rejects as the user types. The Done button hides the keyboard, then after 100 ms
 * asks the presenter to save and connect. getPassword and isEncrypted expose the field and toggle
 * state, and showWifiInfo returns the resulting Wi-Fi info as the activity result and closes.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.WifiDetailContract;
import com.mm.android.devicemodule.devicemanager.helper.PasswordFilter;
import com.mm.android.devicemodule.devicemanager.presenter.WifiPasswordPresenter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceWifiPasswordActivity<T extends WifiDetailContract.Presenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, WifiDetailContract.View, CommonTitle.OnTitleClickListener {
    protected TextView ssidText;
    protected Button doneButton;
    protected ClearPasswordEditText passwordInput;
    private TextView passwordCheck;
    /**
     * Detaches itself while rewriting the text, because setText would otherwise call onTextChanged
     * again.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // replace the input with its filtered form without re-triggering this watcher
            passwordInput.removeTextChangedListener(passwordWatcher);
            String etWifiPassString = PasswordFilter.filter(s.toString());
            // The text is only replaced when filtering changed it, with the cursor moved to the
            // end, so ordinary typing keeps its caret position.
            if (!etWifiPassString.equals(s.toString())) {
                passwordInput.setText(etWifiPassString);
                passwordInput.setSelection(etWifiPassString.length());
            }
            passwordInput.addTextChangedListener(passwordWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initLayout() {
        // The view lookups in initViews and createContentView depend on this layout
        // being set.
        this.setContentView(R.layout.activity_device_wifi_password);
    }

    /**
     * Result code -1 is Activity.RESULT_OK, and the info travels under the
     * "DEVICE_CURRENT_WIFI_INFO" extra.
     */
    @Override
    public void showWifiInfo(CurWifiInfo wifiInfo) {
        this.showToastRes(R.string.device_manager_config_success);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_CURRENT_WIFI_INFO", wifiInfo);
        this.setResult(-1, intent);
        this.finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.ssidText = (TextView) findViewById(R.id.device_wifi_ssid);
        this.doneButton = (Button) findViewById(R.id.device_wifi_password_done_btn);
        this.passwordInput = (ClearPasswordEditText) findViewById(R.id.device_wifi_password);
        // Reads from the presenter, so it must already exist from onPrepare.
        this.ssidText.setText(((WifiDetailContract.Presenter) this.presenter).getSsid());
        this.doneButton.setOnClickListener(this);
        this.passwordInput.addTextChangedListener(this.passwordWatcher);
        this.passwordCheck = (TextView) this.findViewById(R.id.wifi_pwd_check);
        this.passwordCheck.setOnClickListener(this);
        String pwd = ((WifiDetailContract.Presenter) this.presenter).getWifiPassword();
        boolean isEncrypted = ((WifiDetailContract.Presenter) this.presenter).isWifiEncrypted();
        // A stored password is only prefilled when non-empty, with the cursor placed after it.
        if (!TextUtils.isEmpty(pwd)) {
            this.passwordInput.setText(pwd);
            this.passwordInput.setSelection(pwd.length());
        }

        // The toggle's selected state is the encryption flag that isEncrypted reports.
        this.passwordCheck.setSelected(isEncrypted);
    }

    @Override
    public void onTitleClick(int whichType) {
        // Only position 0, the back icon, is handled.
        switch (whichType) {
            case 0:
                this.finish();
                break;
        }

    }

    @Override
    protected void initListener() {
        ((WifiDetailContract.Presenter) this.presenter).handleIntent(this.getIntent());
    }

    @Override
    protected View createContentView() {
        CommonTitle titleBar = (CommonTitle) this.findViewById(R.id.device_wifi_password_title);
        titleBar.setTitleContent(R.drawable.mobile_common_title_back, 0, R.string.device_manager_network_config);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public String getPassword() {
        return this.passwordInput.getText().toString();
    }

    @Override
    public boolean isEncrypted() {
        return this.passwordCheck.isSelected();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.device_wifi_password_done_btn) {
            // "input_method" is the system input method service name.
            InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
            imm.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
            // The 100 ms delay lets the keyboard close first; the Wi-Fi is saved before
            // connectWifi is called.
            this.passwordInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((WifiDetailContract.Presenter) DeviceWifiPasswordActivity.this.presenter).saveWifi();
                    ((WifiDetailContract.Presenter) DeviceWifiPasswordActivity.this.presenter).connectWifi();
                }
            }, 100L);
        } else if (viewId == R.id.wifi_pwd_check) {
            // Flips the encryption toggle, but saves only when it becomes deselected; selecting it
            // saves nothing.
            v.setSelected(!v.isSelected());
            if (!v.isSelected()) {
                ((WifiDetailContract.Presenter) this.presenter).saveWifi();
            }
        }

    }

    @Override
    public void onPrepare() {
        // The presenter receives this activity as its view.
        this.presenter = (T) new WifiPasswordPresenter<>(this);
    }
}
