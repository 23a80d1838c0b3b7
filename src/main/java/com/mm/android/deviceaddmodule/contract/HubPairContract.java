/*
 * The presenter starts pairing for a given hub type; the view shows the indicator image with the
 * pairing and help notices, and can switch to the page content.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * Pairing a hub (HubPairFragment + HubPairPresenter).
 */
public interface HubPairContract {

    interface Presenter {
        void startPairing(String hubType);
    }

    interface View extends FragmentView {
        void showIntroduction(String lightImage, String paringNotice, String helpNotice);

        void showContent();
    }
}
