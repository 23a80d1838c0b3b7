/*
 * Wraps the Easy4Ip API calls behind device upgrades, shared as one lazily created instance.
 * fetchVersion posts the device's serial number and fills the caller's list with parsed versions.
 * startUpgrade and queryUpgradeStatus pass the device's user name and its password, decrypted with
 * the account's AES key. queryUpgradeStatus reduces the reply to a status string and a progress
 * number.
 */
package com.mm.android.olddevicemodule.task.upgrade;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.entity.DeviceVersion;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeService {

	public static UpgradeService getInstance() {
		if (instance == null) {
			instance = new UpgradeService();
		}
		return instance;
	}

	private static UpgradeService instance;

	public UpgradeService() {
	}

	public int fetchVersion(Device device, List<DeviceVersion> arrayList) {
		int result;
		try {
			JSONObject result2 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONArray jsonArray2 = new JSONArray();

			List DeviceSNs = new ArrayList<String>();
			List nullChannels = new ArrayList<Boolean>();
			// The request body has the form {"DeviceSN":[sn],"isChannel":[flag]}, where the flag
			// is true only when the device type equals -100.
			boolean b = device.getDeviceType() == -100;
			DeviceSNs.add(device.getSN());
			nullChannels.add(b);

			for (String s : (List<String>) DeviceSNs)
				jsonArray.put(s);
			for (Boolean channel : (List<Boolean>) nullChannels)
				jsonArray2.put(channel);
			result2.putOpt("DeviceSN", jsonArray);
			result2.put("isChannel", jsonArray2);
			String versionJson = Easy4IpComponentApi.instance().getDeviceVersion(result2.toString());
			Logger2.log("info", " UpGradeServer ret = " + versionJson);
			// A null or empty reply takes its code from GetErrorCode. Any other reply is parsed
			// into arrayList, and the parse result is returned. A JSONException while building the
			// request gives 60004.
			if (versionJson == null || versionJson.length() == 0) {
				result = Easy4IpComponentApi.instance().GetErrorCode();
			} else {
				result = DeviceJsonUtility.parseDeviceVersions(versionJson, arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = 60004;
		}
		return result;
	}

	public void startUpgrade(Device device, String downloadUrl, IAppListener iAppListener) {
		Easy4IpComponentApi.instance().startUpgrade(device.getUserName(), Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getAesKey(), device.getPassWord()), device.getSN(), downloadUrl, iAppListener);
	}

	public String[] queryUpgradeStatus(Device device) {
		String[] status = null;
		if (device != null) {
			// The array is null only for a null device. Otherwise it has two entries that stay
			// null unless the code is 20000 and an "Upgrade" object is present. In that case a
			// missing Status gives "" and a missing Progress gives "0".
			status = new String[2];
			String response = Easy4IpComponentApi.instance().QueryDeviceUpgradeProgress(device.getUserName(), Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getAesKey(), device.getPassWord()), device.getSN());
			int code = DeviceJsonUtility.getResultCode(response);
			if (code == 20000) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject upgrade = json.optJSONObject("Upgrade");
					if (upgrade != null) {
						status[0] = upgrade.optString("Status", "");
						status[1] = String.valueOf(upgrade.optInt("Progress", 0));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return status;
	}
}
