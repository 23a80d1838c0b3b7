/*
 * The key list page of a lock accessory: the View shows grouped keys, an empty state, a load
 * failure or an error code, and opens a key's detail; the Presenter adds nothing to
 * ApKeyListContract.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.apkey.ApKeyListContract;
import com.mm.android.devicemodule.devicemanager.entity.KeyGroup;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/** The key list of a lock accessory, in the presenter's words. */
public interface ApKeyContract {

    interface View extends MvpView {
        /**
         * The presenter builds the Intent and the page only starts it.
         */
        void gotoKeyDetail(Intent intent);

        void showKeyGroups(List<KeyGroup> groups);

        void showEmptyView(boolean isEmpty);

        void showLoadFailed();

        void showErrorCode(int code);
    }

    interface Presenter extends ApKeyListContract {
    }
}
