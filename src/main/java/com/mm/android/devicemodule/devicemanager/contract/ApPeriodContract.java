package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;

/**
 * An accessory's guard plan: its periods (as a schedule overview) and the accessory's on/off switch.
 */
public interface ApPeriodContract {

    interface ApPeriodView extends CruisePeriodContract.DefencePeriodListView {
        void setEnableState(boolean isEnabled);

        void finishView();

        /** The presenters' name for setEnableState. */
        default void showAccessoriesState(boolean enabled) {
            setEnableState(enabled);
        }

        default void showErrorInfo(String message) {
            showMessage(message);
        }
    }

    interface ApPeriodPresenter extends CruisePeriodContract.DefencePeriodListPresenter {
        ApGuardPlanInfo getGuardPlanInfo();

        boolean isPlanType(String type);

        void changeEnableState(boolean enabled);

        boolean isEnabled();

        /** Loads the switch state and the plan. */
        void loadData();

        void loadAccessories();

        void loadFromIntent(Intent intent);

        void enableAccessories(boolean enabled);

        boolean hasAbility(String ability);

        boolean isApEnabled();

        ApGuardPlanInfo getGuardPlan();

        void loadGuardPlan();
    }
}
