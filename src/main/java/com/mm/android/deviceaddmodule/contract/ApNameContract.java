/*
 * Splits naming a paired accessory between a presenter, which receives the pairing result and
 * confirms the name, and a view that shows names and the image, supplies the input and ends the
 * add.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;
import com.mm.android.mobilecommon.entity.AddApResult;

/**
 * Naming a paired accessory (ApNameFragment + DeviceNamePresenter).
 */
public interface ApNameContract {

    interface ApNamePresenter {
        void setApResult(AddApResult result);

        void confirmName();
    }

    interface ApNameView extends FragmentView {
        void showName(String gatewayName);

        void loadDeviceImage(String url);

        String getInputName();

        void finishApAdd();
    }
}
