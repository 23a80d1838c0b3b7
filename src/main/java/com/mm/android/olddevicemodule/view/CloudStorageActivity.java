/*
 * Lists the channels of one device, found by the serial in the "devSN" extra, and opens a
 * per-channel cloud storage screen through the app provider when a row is tapped.
 * DeviceInfoPresenter is built with this screen and handles title clicks. It reports back through
 * the LifecycleView callbacks here, which show errors and a loading dialog, rebuild the channel
 * list or finish the screen. A RESULT_OK answer to request code 146 makes the presenter load the
 * device again from the database.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.adapter.ChannelStateAdapter;
import com.mm.android.olddevicemodule.base.BaseFragment;
import com.mm.android.olddevicemodule.presenter.DeviceInfoPresenter;
import com.mm.android.olddevicemodule.view.callback.LifecycleView;

import java.util.List;

public class CloudStorageActivity extends BaseFragment implements AdapterView.OnItemClickListener, LifecycleView {
	private CommonTitle titleBar;
	private ListView channelListView;
	private DeviceInfoPresenter presenter;
	private ChannelStateAdapter adapter;
	private List<Channel> channels;
	private String deviceSN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_setting_cloud_storage);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		titleBar = (CommonTitle) findViewById(R.id.device_settings_cloud_storage_title);
		channelListView = (ListView) findViewById(R.id.device_settings_cloud_storage_list);
		// The starting intent must carry extras with a "devSN" string; getExtras() returns null
		// when there are none, and this call would then throw.
		deviceSN = getIntent().getExtras().getString("devSN");
		channels = ChannelManager.getInstance().getChannels(deviceSN);
		presenter = new DeviceInfoPresenter(this);
		titleBar.initView(R.drawable.common_title_back, 0, R.string.device_setting_cloud_storage);
		titleBar.setOnTitleClickListener(presenter);
		// The adapter gets the channels read just above, so the rows show the channels stored for
		// deviceSN when the screen opened, until reloadChannels runs.
		adapter = new ChannelStateAdapter(R.layout.activity_channel_state_list, channels, this);
		channelListView.setAdapter(adapter);
		channelListView.setOnItemClickListener(this);
	}

	@Override
	public void showError(int errorCode) {
		// The code is turned into a text by ErrorCodes and shown together with the raw code.
		showTipWithCode(ErrorCodes.getErrorMessage(errorCode, this), errorCode);
	}

	@Override
	public void startLoading() {
		showLoadingWithMessage("", false);
	}

	@Override
	public void stopLoading() {
		this.dismissLoading();
	}

	@Override
	public void reloadChannels() {
		// Reads the channels again for the same serial, then gives the list a new adapter over them.
		channels = ChannelManager.getInstance().getChannels(deviceSN);
		adapter = new ChannelStateAdapter(R.layout.activity_channel_state_list, channels, this);
		channelListView.setAdapter(adapter);
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 146:
			if (resultCode == Activity.RESULT_OK) {
				// The device is read again from the database by serial instead of being kept in a
				// field, then handed to the presenter to load.
				presenter.loadDeviceInfo(DeviceDbManager.getInstance().getDevice(deviceSN));
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Channel curitem = (Channel) parent.getItemAtPosition(position);
		if (curitem != null) {
			Bundle data = new Bundle();
			// The channel number is sent as a string, so channel 3 travels as "3" under
			// CHANNEL_INDEX, next to the channel's own serial.
			data.putString("CHANNEL_INDEX", String.valueOf(curitem.getNum()));
			data.putString("DEVICE_SNCODE", curitem.getDeviceSN());
			ProviderFactory.getAppProvider().startCloudStorageActivity(this, data);
		}
	}
}
