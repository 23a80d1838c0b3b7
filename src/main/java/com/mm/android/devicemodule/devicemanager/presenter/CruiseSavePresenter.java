/*
 * Takes the cruise configurations passed in the intent and replaces the first configuration's time
 * slices with the ones the user edited. It then sends the whole list to the device through a
 * DeviceRepository model. The reply comes back as a message to saveCallback, a weak handler bound
 * to the view. That handler opens a progress dialog when the request starts and closes it before
 * handling the reply, then reports success, a save failure or an error-code tip. readIntent must
 * run before saveTimeSlices, and release drops both the model and the handler.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;

import java.util.List;

public class CruiseSavePresenter<T extends CruisePeriodSettingContract.PeriodSettingView>
	extends CruiseSaveBasePresenter<T>
{
	protected DeviceModel model;
	protected String deviceId;
	protected String channelId;
	protected List<CruiseConfig> cruiseConfigs;
	/**
	 * A message with what == 1 means the request completed: a non-null obj counts as success, and
	 * the view gets the now updated cruise list of configuration 0, while a null obj shows the
	 * save-failed toast. Any other what is an error, and its arg1 is turned into a tip message
	 * using the view's context.
	 */
	protected BaseHandler saveCallback = new BaseWeakHandler<T>(this.viewRef) {
		@Override
		public void onMessageReady() {
			((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get()).showProgressDialog();
		}
		
		@Override
		protected void onBeforeHandle() {
			((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get()).cancelProgressDialog();
		}
		
		@Override
		protected void processMessage(Message message) {
			// A reply that arrives after the view is no longer active is dropped without touching
			// the view.
			if (((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get()).isViewActive()) {
				if (message.what == 1) {
					if (message.obj != null) {
						((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get())
							.onSaveSuccess(((CruiseConfig) CruiseSavePresenter.this.cruiseConfigs.get(0))
																																																					.getCruises());
					} else {
						((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get())
							.showToastInfo(R.string.device_manager_save_failed);
					}
				} else {
					((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get())
						.showToastMessage(
							ErrorCodes.getErrorTipMessage(
								message.arg1,
								((CruisePeriodSettingContract.PeriodSettingView)CruiseSavePresenter.this.viewRef.get()).getContextInfo()
							)
						);
				}
			}
		}
	};
	
	public CruiseSavePresenter(T view)
	{
		super(view);
		
		// initModel is protected and runs in the constructor, so a subclass can supply a different
		// DeviceModel before any save is made.
		initModel();
	}
	
	protected void initModel()
	{
		this.model = new DeviceRepository();
	}
	
	@Override
	public void readIntent(Intent intent)
	{
		super.readIntent(intent);
		if ((intent != null) && (intent.getExtras() != null))
		{
			this.deviceId = intent.getExtras().getString("device_id");
			this.channelId = intent.getExtras().getString("channel_id");

			this.cruiseConfigs = ((List)intent.getExtras().getSerializable("CRUISE_CONFIG_LIST"));
		}
	}
	
	@Override
	public void saveTimeSlices(List<TimeSlice> cruiseInfos)
	{
		if (this.cruiseConfigs == null) {
			((CruisePeriodSettingContract.PeriodSettingView)this.viewRef.get()).showToastInfo(R.string.device_manager_save_failed);
		} else {
			((CruiseConfig)this.cruiseConfigs.get(0)).getCruises().clear();
			((CruiseConfig)this.cruiseConfigs.get(0)).getCruises().addAll(cruiseInfos);
			
			this.model.setCruiseConfigs(this.deviceId, this.channelId, this.cruiseConfigs, this.saveCallback);
		}
	}
	
	@Override
	public void release()
	{
		if (this.model != null)
		{
			this.model.releaseResources();
			this.model = null;
		}
		if (this.saveCallback != null)
		{
			this.saveCallback.cancel();
			// Cancelling the handler and removing its queued messages stops a pending reply from
			// reaching the view after release.
			this.saveCallback.removeCallbacksAndMessages(null);
			this.saveCallback = null;
		}
	}
}
