/*
 * Period editor for smart cruise that differs from the generic PeriodSettingActivity only in
 * supplying a CruiseSavePresenter to handle the edited periods.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.CruiseSavePresenter;

public class CruisePeriodSettingActivity<T extends CruisePeriodSettingContract.DefencePeriodSettingPresenter> extends PeriodSettingActivity<T> {

    @Override
    public CruisePeriodSettingContract.DefencePeriodSettingPresenter buildPresenter() {
        return new CruiseSavePresenter<>(this);
    }
}
