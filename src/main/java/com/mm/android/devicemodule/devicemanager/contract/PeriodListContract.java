package com.mm.android.devicemodule.devicemanager.contract;

/** The local record schedule overview: a schedule overview of the channel's record plan. */
public interface PeriodListContract {

    interface View extends CruisePeriodContract.DefencePeriodListView {
    }

    interface Presenter extends CruisePeriodContract.DefencePeriodListPresenter {
    }
}
