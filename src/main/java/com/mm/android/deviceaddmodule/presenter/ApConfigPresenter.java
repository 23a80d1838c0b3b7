/*
 * Polls for the AP pairing result of the current device on its gateway. start sets the manager's
 * looping flag and sends the first query. A reply with what equal to 1 ends polling and hands the
 * result to the custom provider and then the view; any other reply sends the same query again.
 * stop clears the looping flag.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.ApPairContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import java.lang.ref.WeakReference;

public class ApConfigPresenter implements ApPairContract.ApPairPresenter{

	/**
	 * Held weakly, so the view may be gone by the time a result arrives; onConfigResult checks for
	 * that.
	 */
	WeakReference<ApPairContract.ApPairView> viewRef;
	
	public ApConfigPresenter(ApPairContract.ApPairView v){
		this.viewRef = new WeakReference<ApPairContract.ApPairView>(v);
	}
	
	@Override
	public void start() {
		DeviceAddManager.getInstance().setPairLooping(true);
		DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
		String gatewayId = addInfo.getGatewayInfo().getGatewayId();
		String deviceSn = addInfo.getDeviceSn();
		requestConfig(gatewayId, deviceSn);
	}
	
	private void onConfigResult(AddApResult result){
		// The provider receives the result even when the view no longer exists.
		ProviderFactory.getDeviceAddCustomProvider().handleApPairResult(DeviceAddManager.getInstance().getDeviceAddInfo(), result);
		ApPairContract.ApPairView view = viewRef.get();
		if(view != null){
			view.onApPaired(result);
		}
	}
	
	// Keeps querying until the pairing result arrives
	private void requestConfig(String gatewayId, String deviceSn){
		BaseHandler handler = new BaseHandler() {
			
			@Override
			public void handleBusiness(Message msg) {
				if(1 == msg.what){
					AddApResult result = (AddApResult) msg.obj;
					onConfigResult(result);
				}else{
					// Any reply other than 1 re-queries with the same gateway id and serial, using
					// a new handler.
					requestConfig(gatewayId, deviceSn);
				}
			}
		};
		DeviceAddManager.getInstance().queryApPairResult(gatewayId, deviceSn, handler);
	}

	@Override
	public void stop() {
		DeviceAddManager.getInstance().setPairLooping(false);
	}
}
