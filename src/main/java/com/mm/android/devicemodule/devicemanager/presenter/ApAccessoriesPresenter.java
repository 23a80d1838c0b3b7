/*
 * Presents one AP's accessories switch and its guard plan. loadFromIntent looks up the AP from the
 * device_id and ap_id extras. loadAccessories, enableAccessories and loadGuardPlan then send model
 * requests, and three handlers receive the answers, update the fields and refresh the view. The AP
 * must be resolved first, because every request reads its device and AP ids. Switching is
 * optimistic: the requested value is stored before the call and restored from
 * previousAccessoriesEnabled if the device refuses or the call fails, and release drops the model
 * and all three handlers.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.ApPeriodContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * F must accept a DeviceRepository, because createModel casts one to F unchecked; a subclass can
 * override createModel to supply another model.
 */
public class ApAccessoriesPresenter<T extends ApPeriodContract.ApPeriodView, F extends DeviceModel> extends ApBasePresenter<T> implements ApPeriodContract.ApPeriodPresenter {

    protected DHAp ap;
    protected boolean accessoriesEnabled;
    /**
     * Holds the value from before the last enableAccessories call, so the switch can be undone
     * when saving fails.
     */
    private boolean previousAccessoriesEnabled;
    /**
     * Stays null until the guard plan request succeeds; getGuardPlan returns it as it is.
     */
    protected ApGuardPlanInfo guardPlan;

    protected F model;

    /**
     * Answers loadAccessories: what 1 carries the current switch state as a Boolean, and any other
     * code shows the save-failed toast.
     */
    protected BaseHandler queryHandler = new BaseWeakHandler<T>(viewRef) {
        @Override
        public void onMessageReady() {
        }

        @Override
        protected void onBeforeHandle() {
        }

        @Override
        protected void processMessage(Message msg) {
            // Answers that arrive after the view is no longer active are dropped without touching
            // any field.
            if (!viewRef.get().isViewActive()) {
                return;
            }
            if (msg.what == 1) {
                accessoriesEnabled = (Boolean) msg.obj;
                viewRef.get().showAccessoriesState(accessoriesEnabled);
            } else {
                viewRef.get().showToastInfo(R.string.device_manager_save_failed);
            }
        }
    };

    /**
     * Answers enableAccessories; it shows a progress dialog in onMessageReady and cancels it in
     * onBeforeHandle.
     */
    protected BaseHandler enableHandler = new BaseWeakHandler<T>(viewRef) {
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
                // accessoriesEnabled already holds the requested value from enableAccessories. On
                // failure the field and the view go back to the previous value.
                boolean success = (Boolean) msg.obj;
                if (success) {
                    viewRef.get().showAccessoriesState(accessoriesEnabled);
                } else {
                    accessoriesEnabled = previousAccessoriesEnabled;
                    viewRef.get().showAccessoriesState(accessoriesEnabled);
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            } else {
                accessoriesEnabled = previousAccessoriesEnabled;
                viewRef.get().showAccessoriesState(accessoriesEnabled);
                viewRef.get().showToastInfo(R.string.device_manager_save_failed);
            }
        }
    };

    /**
     * Answers loadGuardPlan: what 1 carries an ApGuardPlanInfo, which is kept for getGuardPlan and
     * whose rules go to showRules, while other codes turn arg1 into an error message.
     */
    protected BaseHandler planHandler = new BaseWeakHandler<T>(viewRef) {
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
                guardPlan = (ApGuardPlanInfo) msg.obj;
                ApAccessoriesPresenter.this.showRules(guardPlan.getRules());
            } else {
                viewRef.get().showErrorInfo(ErrorCodes.getErrorMessage(msg.arg1, viewRef.get().getContextInfo()));
            }
        }
    };

    public ApAccessoriesPresenter(T view) {
        super(view);
        // The model is built in the constructor, so it exists before loadFromIntent calls getAp.
        createModel();
    }

    @Override
    public void loadAccessories() {
        model.getApAbilityEnable(ap.getDeviceId(), ap.getApId(), "accessories", queryHandler);
    }

    @Override
    public void loadFromIntent(Intent intent) {
        super.loadFromIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            String deviceId = intent.getExtras().getString("device_id");
            String apId = intent.getExtras().getString("ap_id");
            // A null result finishes the view and leaves ap null, so no load, enable or ability
            // call may follow.
            ap = model.getAp(deviceId, apId);
            if (ap == null) {
                viewRef.get().finishView();
            }
        }
    }

    @Override
    public void enableAccessories(boolean enabled) {
        previousAccessoriesEnabled = accessoriesEnabled;
        accessoriesEnabled = enabled;
        model.setApAbilityEnable(ap.getDeviceId(), ap.getApId(), "accessories", accessoriesEnabled, enableHandler);
    }

    @Override
    public boolean hasAbility(String ability) {
        return ap.hasAbility(ability);
    }

    @Override
    public boolean isApEnabled() {
        // The comparison ignores case, so "ON" and "on" both count as enabled; any other value,
        // including null, gives false.
        return DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable());
    }

    @Override
    public ApGuardPlanInfo getGuardPlan() {
        return guardPlan;
    }

    @Override
    public void loadGuardPlan() {
        model.getApGuardPlan(ap.getDeviceId(), ap.getApId(), planHandler);
    }

    protected void createModel() {
        model = (F) new DeviceRepository();
    }

    /**
     * cancel plus removeCallbacksAndMessages(null) drops queued replies, and nulling the fields
     * lets the view go; afterwards the presenter cannot send requests, since model is null.
     */
    @Override
    public void release() {
        if (model != null) {
            model.releaseResources();
            model = null;
        }
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }
        if (enableHandler != null) {
            enableHandler.cancel();
            enableHandler.removeCallbacksAndMessages(null);
            enableHandler = null;
        }
        if (planHandler != null) {
            planHandler.cancel();
            planHandler.removeCallbacksAndMessages(null);
            planHandler = null;
        }
    }

}
