/*
 * The presenter's start and stop bound one pairing attempt, and the view receives either the
 * paired result or a failure.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;
import com.mm.android.mobilecommon.entity.AddApResult;

/**
 * Pairing an accessory with its gateway (ApPairFragment + ApConfigPresenter).
 */
public interface ApPairContract {

    interface ApPairPresenter {
        void start();

        void stop();
    }

    interface ApPairView extends FragmentView {
        void onApPaired(AddApResult result);

        void onPairFailed();
    }
}
