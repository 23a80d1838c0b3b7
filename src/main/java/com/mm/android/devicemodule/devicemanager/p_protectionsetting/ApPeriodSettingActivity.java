/*
 * Period editor for access point guard plans. It reuses the generic PeriodSettingActivity screen
 * and only swaps in an ApGuardPlanPresenter bound to this activity, which ApPeriodListActivity
 * opens with the plan info in its bundle.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ApGuardPlanPresenter;

public class ApPeriodSettingActivity<T extends CruisePeriodSettingContract.DefencePeriodSettingPresenter> extends PeriodSettingActivity<T> {

    @Override
    public CruisePeriodSettingContract.DefencePeriodSettingPresenter buildPresenter() {
        return new ApGuardPlanPresenter<>(this);
    }
}
