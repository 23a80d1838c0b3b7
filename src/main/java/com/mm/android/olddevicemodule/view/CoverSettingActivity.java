/*
 * Lets the user pick how a device's cover is chosen. The device is read from the database by the
 * "devSN" extra and given to CoverPresenter, which handles the back button and, for single-channel
 * devices, taps on the auto-snapshot row. Picking the snapshot mode runs selectMode,
 * selectAutoSnapshot and setSnapshotMode, which shows the loading dialog and asks the presenter to
 * upload mode 0. The presenter answers through the FileSaveView callbacks to show tips, stop
 * loading or close.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.olddevicemodule.base.BaseFragment;
import com.mm.android.olddevicemodule.presenter.CoverPresenter;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.FileSaveView;

public class CoverSettingActivity extends BaseFragment implements FileSaveView {
	/**
	 * selectMode compares against this value; passing 1 there leads to an upload of cover mode 0,
	 * not 1.
	 */
	public static final int SNAPSHOT_MODE = 1;
	private CoverPresenter presenter;
	private DeviceCommonTitle title;
	private RelativeLayout autoSnapshotLayout;
	private ImageView autoSnapshotSelect;
	private ImageView customSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_setting_cover_setting);
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
		title = (DeviceCommonTitle) findViewById(R.id.device_settings_cover_title);
		autoSnapshotLayout = (RelativeLayout) this.findViewById(R.id.auto_snapshot);
		autoSnapshotSelect = (ImageView) this.findViewById(R.id.auto_snapshot_select);
		customSelect = (ImageView) this.findViewById(R.id.cover_custom_select);
		ViewUtils.setVisible(false, 
				findViewById(R.id.cover_custom_tv)); //定制
		ViewUtils.setVisible(false, 
				findViewById(R.id.device_settings_cover_snapshot)); //截图
		ViewUtils.setVisible(false, 
				findViewById(R.id.device_settings_cover_photo)); //通道封面
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String sn = bundle.getString("devSN");
		// The device must be found for this serial, since its channel count and cover mode are
		// read below.
		Device device = DeviceDbManager.getInstance().getDevice(sn);
		
		presenter = new CoverPresenter(this, this, device);
		// With more than one channel the auto-snapshot option is hidden and its row gets no click
		// listener, so it can't be picked. With one channel the mark shows the stored mode: 0
		// marks auto snapshot and any other value marks the custom option.
		if (device.getChannelCount() > 1) {
			//多通道隐藏自动截图
			ViewUtils.setVisible(false, 
					findViewById(R.id.cover_snapshot_tv)); //自动截图
			autoSnapshotSelect.setVisibility(View.INVISIBLE);

		} else if (device.getDevCoverMode() == 0) {
			autoSnapshotSelect.setVisibility(View.VISIBLE);
			customSelect.setVisibility(View.INVISIBLE);
			autoSnapshotLayout.setOnClickListener(presenter);
		} else {
			autoSnapshotSelect.setVisibility(View.INVISIBLE);
			customSelect.setVisibility(View.VISIBLE);
			autoSnapshotLayout.setOnClickListener(presenter);
		}

		title.setLeftListener(presenter);
	}

	@Override
	public void selectMode(Context context, int mode) {
		switch (mode) {
		case SNAPSHOT_MODE:
			this.selectAutoSnapshot();
			break;
		// Any mode other than SNAPSHOT_MODE is ignored.
		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog first, then uploads the mode with false as the second argument.
	 */
	public void setSnapshotMode(int fileType) {
		startLoading();
		this.presenter.uploadCoverMode(fileType, false);
	}

	@Override
	public void showMessage(String message) {
		this.showTip(message);
	}

	@Override
	public void close() {
		this.finish();
	}

	@Override
	public void showErrorCode(int resId, int code) {
		this.showTipResourceAt(resId, code);
	}

	@Override
	public void startLoading() {
		this.showLoadingWithMessage("", false);
	}

	@Override
	public void stopLoading() {
		this.dismissLoading();
	}

	public void selectAutoSnapshot() {
		this.setSnapshotMode(0);
	}

}
