/*
 * Plugs the defence-specific presenter into the shared period editing screen; all layout and
 * editing behaviour is inherited from `PeriodSettingActivity`.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DefencePeriodSettingPresenterImpl;

public class DefencePeriodSettingActivity<T extends CruisePeriodSettingContract.DefencePeriodSettingPresenter> extends PeriodSettingActivity<T> {

    @Override
    public CruisePeriodSettingContract.DefencePeriodSettingPresenter buildPresenter() {
        return new DefencePeriodSettingPresenterImpl<>(this);
    }
}
