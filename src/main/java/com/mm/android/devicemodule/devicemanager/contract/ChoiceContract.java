package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * A page that shows one setting of a device as a choice among options, picked from a wheel.
 */
public interface ChoiceContract {

    interface View extends MvpView {
        void showLoading(boolean isShow);

        void setItemClickable(boolean isEnable);

        void showSelectedItem(String selectedItem);

        void dismissPicker();

        void showLoadFailed();

        void exit();
    }
}
