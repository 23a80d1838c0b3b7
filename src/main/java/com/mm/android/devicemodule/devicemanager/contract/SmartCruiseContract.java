/*
 * Declares the view and presenter of a channel's smart cruise page. The presenter reads its
 * channel from the intent through dispatchIntentData and fetches the cruise configuration, which
 * reaches the view through refreshCruiseConfig. Changes to the switch, the mode and the stay time
 * go through the presenter, and the view answers with tip dialogs, enabled states or leaving the
 * page.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

/**
 * Smart cruise (PTZ patrol) of a channel: on/off, panorama or collection mode, stay time, periods.
 */
public interface SmartCruiseContract {

    interface View extends MvpView {
        void refreshCruiseConfig(CruiseConfig config);

        void setViewsEnabled(boolean enabled);

        void showSetPeriodTipDialog();

        void showCollectionCountTipDialog();

        /** Tells that a stay time must be set first. */
        void getDescription();

        void exitPage();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void dispatchIntentData(Intent intent);

        DHChannel getChannel();

        void requestCruiseConfig();

        ArrayList<CruiseConfig> getCruiseConfigs();

        int getStayTime();

        void setStayTime(int stayTime);

        /**
         * This is the presenter-side check that pairs with the view's
         * showCollectionCountTipDialog.
         */
        boolean hasEnoughCollections();

        boolean isCollectionCruiseSupported();

        void setCruiseEnable(boolean enable);

        void setCruiseMode(int mode);

        /**
         * The page forwards its activity results here, so the presenter receives results from
         * pages opened from this one.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
