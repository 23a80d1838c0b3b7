/*
 * Siren settings screen built on the single-value config page, with an added linkage-siren switch.
 * A SirenPresenter, created by newPresenter, loads the switch state once the views are set up and
 * reports back through setSwitchState and setLoading. Value changes arrive through onValueChanged.
 * Turning the switch on asks for confirmation in a dialog first, while turning it off goes
 * straight to the presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract;
import com.mm.android.devicemodule.devicemanager.presenter.ChoicePresenter;
import com.mm.android.devicemodule.devicemanager.presenter.SirenPresenter;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.dialog.CommonDialog;

public class SirenConfigActivity<T extends SirenPresenter> extends BaseSingleConfigActivity implements DeviceSettingContract.DeviceSettingView, CommonItem.OnCommonSwitchClickListener {

    /**
     * Row that holds the linkage-siren switch; it also shows the current value and a loading
     * indicator.
     */
    protected CommonItem sirenSwitch;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_siren_config);
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.sirenSwitch = (CommonItem) this.findViewById(R.id.linkage_siren_switch);
        this.sirenSwitch.setTitle(R.string.device_manager_alarm_linkage_siren);
        this.sirenSwitch.setSubVisible(false);
        // The presenter is cast to SirenPresenter, which holds because createPresenter returns
        // newPresenter's SirenPresenter. The load starts only after the row and its listener
        // exist.
        this.sirenSwitch.setOnSwitchClickListener(this);
        ((SirenPresenter) this.presenter).loadLinkageSirenState();
    }

    @Override
    public void setSwitchState(boolean state) {
        this.sirenSwitch.setSwitchSelected(state);
    }

    /**
     * On confirm the presenter enables the linkage siren and the dialog closes; cancel closes it
     * with no change, and tapping outside does not dismiss it.
     */
    private void showConfirmDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this.context);
        builder.setTitle(R.string.common_hint)
                .setMessage(R.string.device_manager_open_linkage_siren_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        ((SirenPresenter) SirenConfigActivity.this.presenter).setLinkageSirenEnable(true);
                        clickedDialog.dismiss();
                    }
                });
        CommonDialog dialog = builder.create();
        dialog.setCancelOutside(false);
        dialog.show(((FragmentActivity) this.context).getSupportFragmentManager(), (String) null);
    }

    @Override
    public void setLoading(boolean loading) {
        this.sirenSwitch.setLoadingVisible(loading);
    }

    @Override
    SingleConfig getDescription() {
        return new SingleConfig()
                .setItemName(getString(R.string.device_manager_siren_time))
                .setTitle(getString(R.string.device_manager_siren_setting))
                .setUnit("S");
    }

    /**
     * Subclasses with a narrower presenter type can override this method; createPresenter returns
     * whatever this unchecked cast to T yields.
     */
    T newPresenter() {
        return (T) new SirenPresenter<>(this);
    }

    @Override
    ChoicePresenter createPresenter() {
        return newPresenter();
    }


    @Override
    public void onValueChanged(int i) {
        sirenSwitch.setNoArrowName(i);
    }

    @Override
    public void onCommonSwitchClick(View v) {
        int i = v.getId();
        if (i == R.id.linkage_siren_switch) {
            // If the switch is not selected, enabling goes through the confirmation dialog and
            // stops here; otherwise the presenter disables the siren directly.
            if (!this.sirenSwitch.isSwitchSelected()) {
                showConfirmDialog();
                return;
            }
            ((SirenPresenter) this.presenter).setLinkageSirenEnable(false);
        }
    }
}
