/*
 * Declares a host view that shows a fragment and sets its title, either as text or as a string
 * resource, and a presenter that receives the Intent.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;

public interface FragmentContract {
    interface FragmentView extends MvpView {
        void showFragment(Fragment fragment);

        void setTitleText(String text);

        void setTitleRes(@StringRes int titleRes);
    }

    interface FragmentPresenter extends Presenter {
        void onIntent(Intent intent);
    }
}
