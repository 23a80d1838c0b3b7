/*
 * Declares an empty view and a presenter that derives from an Intent both the fragment to show and
 * an integer channel type.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;

public interface ChannelContract {
    interface ChannelView extends MvpView {
    }

    interface ChannelPresenter extends Presenter {

        /**
         * The presenter builds the fragment, and the view only hosts it.
         */
        BaseFragment parseIntent(Intent intent);

        int getChannelType(Intent intent);
    }
}
