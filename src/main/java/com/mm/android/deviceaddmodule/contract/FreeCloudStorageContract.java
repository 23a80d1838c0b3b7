package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * The free cloud storage offer after a bind (FreeCloudStorageFragment + FreeCloudStoragePresenter).
 */
public interface FreeCloudStorageContract {

    interface Presenter {
        void activate();
    }

    interface View extends FragmentView {
        void showFreeCloudInfo(String usedDay, String totalService);

        void openCloudWebView(String deviceSerialNo, String channelIndex);
    }
}
