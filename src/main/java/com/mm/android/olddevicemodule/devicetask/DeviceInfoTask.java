/*
 * Checks a user's rights on a device after a P2P login. doLogin fills a LoginInfo from the device
 * and the params, and NetSdkConfigManager.checkUserRight writes its answer into a fresh
 * ChannelSwitch. The listener receives that ChannelSwitch after onPostExecute.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.devicecfg.NetSdkConfigManager;
import com.mm.android.olddevicemodule.entity.ChannelSwitch;
import com.mm.android.olddevicemodule.entity.LoginInfo;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class DeviceInfoTask extends P2pLoginTask {

	public DeviceInfoTask(Device device,DeviceInfoListener listener){
		this.listener = listener;
		this.device = device;
	}
	private ChannelSwitch channelSwitch;
	private DeviceInfoListener listener;
	@Override
	protected Integer doLogin(LoginResult2 loginResult, String... params) {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.host = device.getUserName();
		// params must hold at least one value, the user name; the password is optional and stays
		// unset when only one value is passed.
		loginInfo.username = params[0];
		if(params.length>1){
			loginInfo.password = params[1];
		}

		channelSwitch = new ChannelSwitch();
		NetSdkConfigManager.getInstance().checkUserRight( loginResult.handle, loginInfo, channelSwitch);
		return 0;
	}

	protected void notifyResult(Integer result) {
		if(listener!=null){
			// If doLogin never assigned channelSwitch, a new one is built with the integer result
			// in its channel field, so the listener never receives null.
			if(channelSwitch == null){
				channelSwitch = new ChannelSwitch();
				channelSwitch.channel = (int)result;
			}
			listener.onDeviceInfo(channelSwitch);
		}
	}

	public interface DeviceInfoListener{
		void onDeviceInfo(ChannelSwitch channelSwitch);
		
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Integer) result);
	}

}
