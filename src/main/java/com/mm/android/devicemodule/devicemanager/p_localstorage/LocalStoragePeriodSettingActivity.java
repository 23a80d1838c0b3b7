/*
 * Period editor for local-storage schedules: the generic PeriodSettingActivity, with
 * buildPresenter supplying a PeriodSettingPresenter that takes this activity as its view.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.presenter.PeriodSettingPresenter;

public class LocalStoragePeriodSettingActivity<T extends CruisePeriodSettingContract.DefencePeriodSettingPresenter> extends PeriodSettingActivity<T> {

    @Override
    public CruisePeriodSettingContract.DefencePeriodSettingPresenter buildPresenter() {
        return new PeriodSettingPresenter<>(this);
    }
}
