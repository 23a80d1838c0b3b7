/*
 * Drives the voice broadcast row of a device and shows its current alarm sound as the subtitle.
 * The constructor enables the row and creates the repository only under the conditions below, then
 * points the row at the voice setting screen with the device id. load fetches the sound type
 * through loadCallback, and onMessageEvent applies a type delivered by a RecoverEvent, so a change
 * made on the settings screen shows without reloading. Both paths go through showSoundType, which
 * sets the subtitle and stores the raw mode in the extras for the next launch.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VoiceSettingActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class VoiceBroadcastPresenter<T extends PresenterContract.DeviceSettingView,F extends DeviceModel> extends BasePresenter<T> {
	protected F model;
	protected DHDevice device;

	protected BaseHandler loadCallback;

	public VoiceBroadcastPresenter(T pView,DHDevice device) {
		super(pView);

		this.device = device;
		if (this.device != null) {
			// Enabled only when P2P login is off, the device is online, isAgwWithoutChannels
			// holds, and the device lacks the NoVA ability.
			this.state.setEnabledFlag(!DeviceLoginUtil.isP2PEnabled() && !"offline".equalsIgnoreCase(device.getStatus())
					&& DeviceUtils.isAgwWithoutChannels(device) && !device.hasAbility("NoVA"));
			if (this.state.isEnabledFlag()) {
				model = (F) new DeviceRepository();
				this.state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_voice_broadcast));
				Bundle extras = new Bundle();
				extras.putString("device_id", this.device.getDeviceId());
				this.state.setTargetClass(VoiceSettingActivity.class);
				this.state.setExtras(extras);
			}
		}
	}

	@Override
	public void load() {
		// Cancels the earlier query handler so a late reply cannot overwrite a newer one.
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

				// A reply with what 1 delivers the mode string in obj; any other value shows the
				// load-failed text.
				if (msg.what == 1) {
					String voiceBroadcast = (String) msg.obj;
					showSoundType(voiceBroadcast);
				} else {
					state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
				}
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
		model.queryAlarmSoundType(device.getDeviceId(), loadCallback);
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

	@Override
	public void onMessageEvent(BaseEvent msgEvent) {
		// Events are not tied to a request, so the host itself may be gone; both a null host and a
		// dead view are ignored.
		if (null == hostRef.get() || !hostRef.get().isViewAlive()) {
			return;
		}

		// Only recover events with this code, matched ignoring case, are applied, and only when
		// they carry response data.
		if (msgEvent instanceof RecoverEvent && "DEVICE_SETTING_VOICE_BROADCAST_SETTING"
				.equalsIgnoreCase(msgEvent.getCode())) {
			Bundle extras = ((RecoverEvent) msgEvent).getExtras();
			if (extras != null && extras.containsKey("DEVICE_SETTING_RESPONSE_DATA")) {
				showSoundType(extras.getString("DEVICE_SETTING_RESPONSE_DATA"));
			}
		}
	}

	private void showSoundType(String mode) {

		// An unknown or null mode matches no branch and leaves the subtitle empty; e.g. a null
		// mode gives an empty subtitle while null is still stored in the extras.
		String soundType = "";

		if (InterfaceConstant.AlarmSoundType.alert.name().equalsIgnoreCase(mode)) {
			soundType  = hostRef.get().getHostContext().getString(R.string.device_manager_loud_voice);
		} else if (InterfaceConstant.AlarmSoundType.notice.name().equalsIgnoreCase(mode)) {
			soundType  = hostRef.get().getHostContext().getString(R.string.device_manager_soft_voice);
		} else if (InterfaceConstant.AlarmSoundType.mute.name().equalsIgnoreCase(mode)) {
			soundType  = hostRef.get().getHostContext().getString(R.string.device_manager_silent);
		}

		state.setSubtitle(soundType);

		// The constructor sets extras only for an enabled row, hence the null check.
		if (state.getExtras() != null) {
			state.getExtras().putString("ALARM_SOUND_TYPE", mode);
		}
	}
}
