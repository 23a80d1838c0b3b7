/*
 * Declares the view and presenter for a user push entry, whose detail can link to cloud storage, a
 * share plan or a channel.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;

public interface UserPushContract {
    interface UserPushView extends MvpView {
        /**
         * Each link call takes the View to act on plus a route and a Bundle, the same pair that
         * openPage accepts.
         */
        void showCloudStorageLink(View view, String route, Bundle args);

        void hideBuyLink(View view);

        void showSharePlanLink(View detailView, String route, Bundle args);

        void openChannelDetail();
    }

    interface UserPushPresenter extends Presenter {
        /**
         * The presenter receives the content View and passes it back to the view's link methods.
         */
        void bindBuyLink(UniUserPushMessageInfo entity, View contentView);

        void openPage(String route, Bundle arguments);
    }
}
