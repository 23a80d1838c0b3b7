/*
 * Asks for the password of one Wi-Fi network and hands it back to the screen that opened it. The
 * device and network come from the "device" and "wlanInfo" extras. Only when both are present is
 * WlanPasswordPresenter built, tied to the back and next buttons, and the labels filled. A saved
 * password and remember flag are restored from PreferenceStore under keys made from the account
 * username and the SSID. The presenter reads the text with getPassword and calls rememberPassword
 * to store or clear it, and returnPassword sets RESULT_OK with "ssidPassword" and finishes.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.entity.WlanInfo;
import com.mm.android.olddevicemodule.presenter.WlanPasswordPresenter;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.ServerConfigView;

public class DevWifiPwdActivity extends DeviceBaseActivity implements ServerConfigView {
	private DeviceCommonTitle titleBar;
	private TextView topTipText;
	private TextView ssidTitleText;
	private TextView ssidText;
	private ClearPasswordEditText passwordEdit;
	private TextView rememberCheck;
	private WlanPasswordPresenter presenter;
	private WlanInfo wlanInfo;
	private TextView nextButton;
	/**
	 * Both prefixes are built from the current username when the activity object is created; with
	 * username u1 and SSID Home, the password key is "u1_WIFI_ADD_Home".
	 */
	public  String WIFI_PWD_KEY_PREFIX = ProviderFactory.getAccountProvider().getUsername() + "_WIFI_ADD_";
	public  String WIFI_CHECK_KEY_PREFIX = ProviderFactory.getAccountProvider().getUsername() + "_WIFI_CHECKBOX_ADD_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_setting_wifi_pwd);
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
		titleBar = (DeviceCommonTitle) findViewById(R.id.device_settings_wifi_pwd_title);
		topTipText = (TextView) findViewById(R.id.top_tip_tv);
		ssidTitleText = (TextView)findViewById(R.id.ssid_title);
		ssidText = (TextView) findViewById(R.id.ssid);
		passwordEdit = (ClearPasswordEditText) findViewById(R.id.device_settings_wifi_pwd);
		rememberCheck = (TextView) findViewById(R.id.wifi_pwd_check);
		nextButton = (TextView)findViewById(R.id.next);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Device device = (Device) bundle.getSerializable("device");
			this.wlanInfo = (WlanInfo) bundle.getSerializable("wlanInfo");
			// If either extra is missing, no presenter exists and the buttons get no listeners;
			// onDestroy checks for this null.
			if (device != null && wlanInfo != null) {
				this.presenter = new WlanPasswordPresenter(this, this, device,
						this.wlanInfo);
				this.titleBar.setLeftListener(this.presenter);
				
				topTipText.setText(getResources().getString(R.string.old_add_device_input_wifi_password));
				Drawable drawable = getResources().getDrawable(R.drawable.adddevice_icon_wifipassword);
				topTipText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				ssidTitleText.setText(getResources().getString(R.string.old_add_device_wifi_ssid));
				ssidText.setText(wlanInfo.getWlanSSID());
				passwordEdit.setHint(getResources().getString(R.string.old_add_device_input_wifi_password));
				
				restorePassword();
				
				rememberCheck.setText(getResources().getString(R.string.old_add_device_remember_password));
				rememberCheck.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The remember row works as a checkbox through its selected state, which
						// rememberPassword reads.
						v.setSelected(!v.isSelected());
					}
				});
				
				// Places the cursor after a restored password instead of at its start.
				if(passwordEdit.getText().toString().length()>0){
					passwordEdit.setSelection(passwordEdit.getText().toString().length());
				}
				nextButton.setOnClickListener(this.presenter);
			}
		}
	}
	
	/**
	 * 恢复密码，如果不记住密码，则不恢复
	 */
	private void restorePassword() {
		String password = loadSavedPassword();//保存了才恢复
		boolean isRemember = isRememberChecked();
		
		// TextUtils.isEmpty treats both null and "" as no saved password; the remember mark is
		// restored from its own flag either way.
		if(!TextUtils.isEmpty(password)){//保存了密码才恢复，包括记住密码
			passwordEdit.setText(password);
			rememberCheck.setSelected(isRemember);//记住密码的逻辑
		}else{
			passwordEdit.setText("");
			rememberCheck.setSelected(isRemember);//记住密码的逻辑
		}
	}

	@Override
	public void showMessage(String message) {
		this.showTip(message);
	}

	public String loadSavedPassword() {
		PreferenceStore defaultPreferenceStore = PreferenceStore.getInstance(this);
		// Keys are per SSID, so each network keeps its own saved password.
		return defaultPreferenceStore.getString(WIFI_PWD_KEY_PREFIX + wlanInfo.getWlanSSID());
	}

	@Override
	public void showLoadingMessage(String message) {
		this.showLoadingWithMessage(message, false);
	}

	public boolean isRememberChecked() {
		PreferenceStore defaultPreferenceStore = PreferenceStore.getInstance(this);
		return defaultPreferenceStore.getBooleanOrFalse(WIFI_CHECK_KEY_PREFIX + wlanInfo.getWlanSSID());
	}

	@Override
	public void rememberPassword() {
		String ssid = wlanInfo.getWlanSSID();
		String pwd = passwordEdit.getText().toString();

		// When remember is off, the stored password is overwritten with an empty string and the
		// flag is set to false, so the next restorePassword leaves the field empty and the row
		// unselected.
		if (rememberCheck.isSelected()) {
			PreferenceStore.getInstance(this).putString(WIFI_PWD_KEY_PREFIX + ssid, pwd);
			PreferenceStore.getInstance(this).putBoolean(WIFI_CHECK_KEY_PREFIX + ssid, true);
		} else {
			PreferenceStore.getInstance(this).putString(WIFI_PWD_KEY_PREFIX + ssid, "");
			PreferenceStore.getInstance(this).putBoolean(WIFI_CHECK_KEY_PREFIX + ssid, false);
		}
	}

	@Override
	public void close() {
		this.finish();
	}

	@Override
	public void returnPassword(String password) {
		// DevWifiListActivity reads this extra in its onActivityResult for request 147.
		Intent intent = new Intent();
		intent.putExtra("ssidPassword", password);
		setResult(RESULT_OK, intent);
		this.close();
	}

	@Override
	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	@Override
	public void stopLoading() {
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.presenter != null) {
			this.presenter.release();
		}
	}
}
