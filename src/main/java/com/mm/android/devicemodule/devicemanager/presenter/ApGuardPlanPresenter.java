/*
 * Edits and saves an AP guard plan. loadFromIntent resolves the AP from the device_id and ap_id
 * extras and takes the plan passed in the AP_GUARD_PLAN_INFO extra. saveRules then writes new
 * rules into that plan and sends it, and saveHandler reports the outcome to the view.
 * loadFromIntent must succeed first, because saveRules reads both ap and guardPlan.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

public class ApGuardPlanPresenter<T extends CruisePeriodSettingContract.PeriodSettingView> extends ApGuardBasePresenter<T> {

    protected DeviceModel model;

    protected DHAp ap;
    protected ApGuardPlanInfo guardPlan;

    /**
     * Answers setApGuardPlan: for what 1 the Boolean result decides between passing the saved
     * rules to onRulesSaved and showing the save-failed toast, while other codes turn arg1 into an
     * error message.
     */
    protected BaseHandler saveHandler = new BaseWeakHandler<T>(viewRef) {
        @Override
        public void onMessageReady() {
            viewRef.get().showProgressDialog();
        }

        @Override
        protected void onBeforeHandle() {
            viewRef.get().cancelProgressDialog();
        }

        @Override
        protected void processMessage(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            if (msg.what == 1) {
                boolean result = (Boolean) msg.obj;
                if (result) {
                    viewRef.get().onRulesSaved(guardPlan.getRules());
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            } else {
                viewRef.get().showErrorInfo(ErrorCodes.getErrorMessage(msg.arg1, viewRef.get().getContextInfo()));
            }
        }
    };

    public ApGuardPlanPresenter(T view) {
        super(view);
        createModel();
    }

    protected void createModel() {
        model = new DeviceRepository();
    }

    @Override
    public void loadFromIntent(Intent intent) {
        super.loadFromIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            String deviceId = intent.getExtras().getString("device_id");
            String apId = intent.getExtras().getString("ap_id");
            // When the AP is missing, the view closes and guardPlan is left unset.
            ap = model.getAp(deviceId, apId);
            if (ap == null) {
                viewRef.get().closeView();
            } else {
                guardPlan = (ApGuardPlanInfo) intent.getExtras().getSerializable("AP_GUARD_PLAN_INFO");
            }
        }
    }

    @Override
    public void saveRules(List<TimeSlice> rules) {
        // The rules are set on guardPlan before sending, so it holds them even if the save fails,
        // and the success branch reads them back from guardPlan.
        guardPlan.setRules(rules);
        model.setApGuardPlan(ap.getDeviceId(), ap.getApId(), guardPlan, saveHandler);
    }

    @Override
    public void release() {
        // Nulls the model and drops pending replies, so no callback reaches the view after
        // release.
        if (model != null) {
            model.releaseResources();
            model = null;
        }
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler.removeCallbacksAndMessages(null);
            saveHandler = null;
        }
    }

}
