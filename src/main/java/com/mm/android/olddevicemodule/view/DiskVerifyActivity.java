/*
 * Collects a device password on a screen driven by DiskFormatPresenter, which gets the intent
 * extras and handles both title buttons. The presenter talks back through the LoginView methods,
 * which here show a loading dialog (setHost), show a tip (setToken), hide loading (disconnect),
 * finish (connect), set the device name label (setName) and return the trimmed password
 * (getAddress).
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.DiskFormatPresenter;
import com.mm.android.olddevicemodule.view.callback.LoginView;

public class DiskVerifyActivity extends DeviceBaseActivity implements LoginView {
	private CommonTitle titleBar;

	private TextView devNameText;

	private ClearPasswordEditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_setting_disk_verify);
		super.onCreate(savedInstanceState);
		initViews();
		initTitle();
	}

	private void initViews() {
		titleBar = (CommonTitle) this.findViewById(R.id.device_settings_disk_verify_title);
		devNameText = (TextView) this.findViewById(R.id.device_settings_disk_verify_dev_name);
		passwordEdit = (ClearPasswordEditText) this.findViewById(R.id.device_settings_disk_verify_dev_pwd);
	}

	private void initTitle() {
		// The presenter is held only as the title's click listener, not in a field.
		DiskFormatPresenter presenter = new DiskFormatPresenter(this, this, this.getIntent().getExtras());
		titleBar.initView(R.drawable.common_title_back, R.string.common_confirm, R.string.device_settings_disk_input_psw);
		titleBar.setOnTitleClickListener(presenter);
		passwordEdit.requestFocus();
	}

	@Override
	public void setHost(String token) {
		this.showLoadingWithMessage(token, false);
	}

	@Override
	public void connect() {
		finish();
	}

	@Override
	public void setToken(String token) {
		this.showTip(token);
	}

	@Override
	public void disconnect() {
		this.hideLoading();
	}

	@Override
	public String getAddress() {
		// Spaces around the entry are dropped, so " 1234 " is returned as "1234".
		return passwordEdit.getText().toString().trim();
	}

	@Override
	public void setName(String devAccount) {
		this.devNameText.setText(devAccount);
	}
}
