package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.mm.android.devicemodule.devicemanager.views.PIRAreaView;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The PIR area page of a device: which detection areas are on and the detection range.
 */
public interface PIRAreaContract {

    interface PIRAreaContractView extends MvpView, PIRAreaView.PIRAreaListener {
        void showAreaStates(SparseBooleanArray states, int rangeProgress);

        void setEditable(boolean editable);

        void closePage();
    }

    interface PIRAreaPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void initAreaData(Intent intent);

        /** Devices with a single PIR show three areas instead of five. */
        boolean isSimpleArea();

        DHDevice getChannelInfo();

        void loadAreaConfig();

        void saveAreaConfig(int range, SparseBooleanArray states);
    }
}
