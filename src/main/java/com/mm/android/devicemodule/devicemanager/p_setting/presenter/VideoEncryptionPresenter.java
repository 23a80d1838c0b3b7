/*
 * Drives the custom video encryption row, built from either a channel or a device. Both
 * constructors hand the device to bindDevice, which sets the title, the target activity with
 * request code 203, and a subtitle showing whether the encrypt mode is custom. When that activity
 * returns, handleActivityResult rereads the device from the device cache and refreshes the extra
 * and the subtitle, so changes made there appear in the row. There is nothing to query, so load
 * and release do nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.VideoEncryptionActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class VideoEncryptionPresenter<T extends PresenterContract.DeviceSettingView,F extends DeviceModel> extends BasePresenter<T> {

	private DHDevice device;

	public VideoEncryptionPresenter(T pView,DHChannel channel) {
		super(pView);

		if (channel != null) {
			// bindDevice computes its own enabled flag and overwrites this one, so this check only
			// decides whether bindDevice runs.
			this.state.setEnabledFlag(!DeviceUtils.isRecorderDevice(channel.getDhDevice()));
			if (this.state.isEnabledFlag()) {
				bindDevice(channel.getDhDevice());
				// bindDevice creates the extras only for a non-null device, so the channel is
				// added to that same Bundle only when it exists.
				if (this.state.getExtras() != null) {
					this.state.getExtras().putSerializable("CHANNEL_INFO", channel);
				}
			}
		}
	}

	public VideoEncryptionPresenter(T pView,DHDevice dhDevice){
		super(pView);
		if (dhDevice != null) {
			// An Agw device skips binding; any other device is bound, and its flag is recomputed
			// there.
			this.state.setEnabledFlag(!DeviceUtils.isAgwDevice(dhDevice));
			if (this.state.isEnabledFlag()) {
				bindDevice(dhDevice);
			}
		}
	}

	@Override
	public void load() {

	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);

		// Any result code for this request triggers the refresh, so the row follows the cached
		// device whenever the activity returns.
		if (requestCode == 203) {
			device = ProviderFactory.getDeviceCacheManager().getDevice(device.getDeviceId());
			if (this.state.getExtras() != null) {
				this.state.getExtras().putSerializable("DEVICE_INFO", device);
			}
			this.state.setSubtitle(DHDevice.EncryptMode.custom.name().equalsIgnoreCase(device.getEncryptMode())
					?hostRef.get().getHostContext().getString(R.string.device_manager_open)
					:hostRef.get().getHostContext().getString(R.string.device_manager_not_open));
		}
	}

	@Override
	public void release() {

	}

	protected void bindDevice(DHDevice dhDevice) {
		this.device = dhDevice;
        if (this.device != null) {
            // Enabled only when the device is online, has the CK ability or a doorbell name, is
            // not a chime, and has no shared channel while P2P login is on.
            this.state.setEnabledFlag(!"offline".equalsIgnoreCase(device.getStatus()) && (device.hasAbility("CK") || DeviceUtils.isDoorbellName(device)) && !DeviceUtils.isChimeDevice(dhDevice) && (!DeviceLoginUtil.isP2PEnabled() || !DeviceUtils.hasSharedChannel(device)));
            state.setTitle(hostRef.get().getHostContext().getResources().getString(R.string.mobile_common_custom_video_encryption));
            Bundle extras = new Bundle();
            extras.putSerializable("DEVICE_INFO", this.device);
            state.setExtras(extras);
            state.setTargetClass(VideoEncryptionActivity.class);
            state.setRequestCode(203);
            // Compared ignoring case against the name of the custom mode, so any other mode, or a
            // null one, shows not open.
            state.setSubtitle(DHDevice.EncryptMode.custom.name().equalsIgnoreCase(device.getEncryptMode())
            		?hostRef.get().getHostContext().getString(R.string.device_manager_open) 
            		:hostRef.get().getHostContext().getString(R.string.device_manager_not_open));
        }
    }
}
