/*
 * MVP contract whose presenter and view interfaces add no methods beyond their MVP base types.
 */
package com.mm.android.devicemodule.devicemanager.contract;

public interface DeviceContract {
    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {

    }

    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
    }
}
