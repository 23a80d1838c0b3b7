/*
 * Reads the device id, channel id and a serializable list of cruise configurations from the
 * launching intent. When asked to save, it hands the first configuration's cruises to the base
 * presenter's saveCruiseList. readIntent must run before saveCruises; otherwise the list stays
 * null and saving does nothing.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.List;

public class CruisePresenter<T extends CruisePeriodContract.DefencePeriodListView>
	extends CruiseBasePresenter<T>
{
	protected String deviceId;
	protected String channelId;
	protected List<CruiseConfig> cruiseConfigs;
	
	public CruisePresenter(T view)
	{
		super(view);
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
	public void saveCruises()
	{
		if (this.cruiseConfigs != null) {
			// Only the configuration at index 0 is read; any other configurations in the list are
			// ignored.
			saveCruiseList(((CruiseConfig)this.cruiseConfigs.get(0)).getCruises());
		}
	}
	
	@Override
	public void release() {}
}
