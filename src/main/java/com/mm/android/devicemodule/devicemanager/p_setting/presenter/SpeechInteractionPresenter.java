/*
 * Drives the voice interaction row for one device. The constructor enables the row only for
 * suitable online devices, then fills it with a target activity, request code 216 and the device
 * id. load queries the current switch value and writes it both as the subtitle and as an int
 * extra, so the opened activity receives it. When that activity returns a result,
 * handleActivityResult updates the same subtitle and extra from the returned Boolean.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_voiceinteraction.VoiceInteractionActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class SpeechInteractionPresenter<T extends MvpView, F extends DeviceModel> extends BasePresenter<T> {
	protected F model;
	protected DHDevice device;

	protected BaseHandler loadCallback;

	public SpeechInteractionPresenter(T pView,DHDevice dhDevice){
		super(pView);
		device = dhDevice;
		if (device != null) {
			// Requires the device to be not offline, not a recorder, to report the SR ability, and
			// the app type to be 0.
			this.state.setEnabledFlag(!"offline".equalsIgnoreCase(device.getStatus()) && !DeviceUtils.isRecorderDevice(device) && device.hasAbility("SR")
					&& ProviderFactory.getAppProvider().getAppType() == 0);
			if (this.state.isEnabledFlag()) {
				model = (F) new DeviceRepository();
				Bundle extras = new Bundle();
				extras.putString("device_id", device.getDeviceId());
				this.state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_voice_interaction));
				this.state.setTargetClass(VoiceInteractionActivity.class);
				this.state.setExtras(extras);
				this.state.setRequestCode(216);

				enableSceneTransition();
			}
		}
	}

	@Override
	public void load() {
		// A missing device or a disabled row has no model, so there is nothing to query.
		if (device == null || !state.isEnabledFlag()) {
			return;
		}
		if (loadCallback != null) {
			loadCallback.cancel();
			loadCallback = null;
		}
		loadCallback = new BaseWeakHandler<T>(hostRef) {

			@Override
			protected void processMessage(Message msg) {
				if (!hostRef.get().isViewAlive()) {
					return;
				}

				// Stays -1 when the query fails, so the extra then holds -1 rather than 0 or 1,
				// which keeps unknown apart from off.
				int enable = -1;
				if (msg.what == 1) {
					enable = (int) msg.obj;
					state.setSubtitle(enable == 1 ? hostRef.get().getHostContext().getString(R.string.device_manager_open)
							: hostRef.get().getHostContext().getString(R.string.device_manager_not_open));
				} else {
					state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
				}

				// Written into the same Bundle handed to the target activity, so the next launch
				// carries the latest value.
				state.getExtras().putInt("SPEECH_INTERACTION_ENABLE", enable);
			}

			@Override
			protected void onBeforeHandle() {
				startLoading();
			}

			@Override
			public void onMessageReady() {
				stopLoading();
			}
		};
		model.forwardShareInfo(device.getDeviceId(), "", loadCallback);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code set in the constructor, together with result code 30002 and
		// non-null data, is handled; any other result leaves the row unchanged.
		if (requestCode == 216 && resultCode == 30002 && data != null) {
			boolean enable = data.getBooleanExtra("SPEECH_INTERACTION_ENABLE", false);
			state.setSubtitle(enable ? hostRef.get().getHostContext().getString(R.string.device_manager_open)
					: hostRef.get().getHostContext().getString(R.string.device_manager_not_open));
			// The Boolean is stored as 1 or 0 to match the int written by load.
			state.getExtras().putInt("SPEECH_INTERACTION_ENABLE", enable ? 1 : 0);
		}
	}

	@Override
	public void release() {
		if (loadCallback != null) {
			loadCallback.cancel();
			loadCallback.removeCallbacksAndMessages(null);
			loadCallback = null;
		}

		if (model != null) {
			model.releaseResources();
			model = null;
		}
	}
}
