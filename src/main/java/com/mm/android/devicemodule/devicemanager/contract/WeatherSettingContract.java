package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.entity.NamedItemList;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceAddressPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/** The weather location page: the device's province / city / district, picked or located, and saved. */
public interface WeatherSettingContract {

    interface View extends MvpView {
        void showAddress(String address);

        void onAddressSaved();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        DHDevice getDevice();

        void initDevice(Bundle bundle);

        void setAddress(String province, String city, String district);

        void loadDeviceAddress();

        void startLocation();

        List<NamedItemList> getProvinceList();

        void stopLocation();

        /** True while the edited address differs from the device's. */
        boolean getCurrentDevice();

        void saveAddress();

        DeviceAddressPresenter.AddressInfo getEditedAddress();
    }
}
