/*
 * Declares two advertisement loads, one taking an ad id and a cloud flag, both taking an Android
 * Handler.
 */
package com.mm.android.provider.advertise;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

public interface AdvertiseProvider extends ProviderContract {
	
	void loadAdvertise(long adId,boolean isCloud,Handler handler);
	
	void loadAdvertise(Handler handler);
}
