/*
 * Shows an access point's defence period list with an on/off switch, with the presenter doing the
 * data work. initViews picks one of two layouts. When the plan type is "NoPlan" it shows only the
 * title bar, with its right action hidden; otherwise it uses the inherited list. It then wires the
 * enable button to the presenter, shows the presenter's current state and loads data. Opening the
 * editor puts the presenter's guard plan info into the bundle and targets ApPeriodSettingActivity.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.ApPeriodContract;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.devicemodule.devicemanager.ui.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ApAccessoriesPresenter;
import com.mm.android.mobilecommon.utils.ViewUtils;

/**
 * AP 布防时间段列表
 */
public class ApPeriodListActivity<T extends ApPeriodContract.ApPeriodPresenter> extends PeriodListActivity<T> implements ApPeriodContract.ApPeriodView {
    /**
     * Set in initViews, so setEnableState must not run before initViews.
     */
    protected ImageButton enableButton;

    @Override
    public CruisePeriodContract.DefencePeriodListPresenter createPresenter() {
        return new ApAccessoriesPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getEditorClass(Bundle data) {
        // The guard plan info must be in the bundle before the editor starts, so the setting
        // screen edits the same plan.
        data.putSerializable("AP_GUARD_PLAN_INFO", presenter.getGuardPlanInfo());
        return ApPeriodSettingActivity.class;
    }

    @Override
    protected void initLayout() {
        // Logs a statistics event each time this screen builds its layout.
        ProviderFactory.getStatisticsProvider().logEvent("device_fittings_setDefence", "device_fittings_setDefence");
        setContentView(R.layout.activity_ap_period_list);
    }

    @Override
    public void setEnableState(boolean isEnabled) {
        enableButton.setSelected(isEnabled);
    }

    /** The accessory is not in the cache: nothing to show. */
    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected void initViews() {
        // With no plan there is no list to show, so only the title bar is built.
        if (presenter.isPlanType("NoPlan")) {
            createContentView();
            titleBar.setVisibleRight(View.GONE);
        } else {
            super.initViews();
            listView.setVisibility(View.VISIBLE);
        }
        enableButton = (ImageButton) findViewById(R.id.ap_enable_btn);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the shown state; the button's selection changes only
                // through setEnableState, not here.
                presenter.changeEnableState(!enableButton.isSelected());
            }
        });
        // The switch shows the presenter's current state before loadData runs.
        setEnableState(presenter.isEnabled());
        presenter.loadData();
        // Both the intent and its extras may be absent; when the flag is set only the switch is
        // disabled, not the list.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean isDisablePeriodSetting = getIntent().getExtras().getBoolean("IS_DISABLE_PERIOD_SETTING", false);
            if (isDisablePeriodSetting) {
                ViewUtils.setViewsEnabled(false, new View[]{enableButton});
            }
        }
    }

    @Override
    protected View createContentView() {
        super.createContentView();
        if (null != this.titleBar) {
            // Gives the bare screen the protection-setting title; the returned title bar may be
            // null.
            this.titleBar.setTitleCenter(R.string.device_manager_protection_setting);
        }
        return this.titleBar;
    }
}
