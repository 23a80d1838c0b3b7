/*
 * Reads the stored home-list advertisement through PreferencesHelper: a presence flag, an id, an
 * image URL and a target URL, each under its own fixed key. The getters only read these keys, and
 * nothing in this class writes them.
 */
package com.mm.android.devicemodule.devicemainpage.advertise;

import android.content.Context;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.PreferencesHelper;

public class AdvertiseStore {

    private static final String advertiseHasKey = "HOME_LIST_ADVERTISE_HAS";
    private static final String advertiseIdKey = "HOME_LIST_ADVERTISE_ID";
    private static final String advertisePicUrlKey = "HOME_LIST_ADVERTISE_PIC_URL";
    private static final String advertiseUrlKey = "HOME_LIST_ADVERTISE_URL";
    /**
     * The application context is taken from the app provider when the object is constructed, and
     * every getter uses it.
     */
    Context context = ProviderFactory.getAppProvider().getAppContext();

    public AdvertiseStore() {
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public boolean hasAdvertise() {

        return PreferencesHelper
                .getInstance(context).getBoolean(advertiseHasKey, false);
    }

    public long getAdvertiseId() {

        return PreferencesHelper
                .getInstance(context).getLong(advertiseIdKey);
    }

    public String getAdvertisePicUrl() {

        return PreferencesHelper
                .getInstance(context).getString(advertisePicUrlKey);
    }

    public String getAdvertiseUrl() {
        return PreferencesHelper
                .getInstance(context).getString(advertiseUrlKey);
    }
}
