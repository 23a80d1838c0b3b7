/*
 * Renames one channel on a device over a P2P login. doLogin takes the login handle and packs the
 * new name as UTF-8 bytes into an AV_CFG_ChannelName. It then passes that to
 * NetSdkConfigManager.setNewDevConfig inside a PaasDeviceState that carries the channel index and
 * is tagged "ChannelTitle". onPostExecute casts the result to Integer and forwards it to the
 * listener, together with the index and name given to the constructor.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.devicecfg.NetSdkConfigManager;
import com.mm.android.olddevicemodule.entity.ChannelAlarmSet;
import com.mm.android.olddevicemodule.entity.PaasDeviceState;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

import java.io.UnsupportedEncodingException;

public class ChannelNameTask extends P2pLoginTask {

	public ChannelNameTask(ChannelNameListener listener,Device device,int channelIndex,String channelName){
		this.channelIndex = channelIndex;
		this.channelName = channelName;
		this.device = device;
		this.listener = listener;
	}
	private ChannelNameListener listener;
	private int channelIndex;
	private String channelName;
	@Override
	protected Integer doLogin(LoginResult2 loginResult, String... params) {

		// The channel index travels in the channelType field, and the name "ChannelTitle" selects
		// which setting is written.
		PaasDeviceState deviceState = new PaasDeviceState();
		deviceState.channelType=channelIndex;
		deviceState.name="ChannelTitle";

		AV_CFG_ChannelName channelName = new AV_CFG_ChannelName();

		try {
			// The bytes are copied from offset 0 into szName with no terminator added, so the
			// encoded name must fit the szName buffer.
			byte[] nameBuff = this.channelName.getBytes("utf-8");
			System.arraycopy(nameBuff, 0, channelName.szName, 0, nameBuff.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}

		deviceState.extra=channelName;
		ChannelAlarmSet retStru = new ChannelAlarmSet();

		boolean ret = NetSdkConfigManager.getInstance().setNewDevConfig( loginResult.handle, deviceState, retStru);

		// A false reply makes retStru.channelId the result, and a true reply makes it 0.
		if (!ret) {
			return retStru.channelId;
		} else {
			return 0;
		}
	}

	protected void notifyResult(Integer result) {
		if(listener!=null){
			listener.onChannelNameSet(result, channelIndex, channelName);
		}
	}

	public interface ChannelNameListener{

		void onChannelNameSet(int result, int channelIndex, String channelName);
		
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Integer) result);
	}
}
