package com.mm.android.messagemodule.ui.mvp.contract;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;

public interface UserPushContract {
    interface UserPushView extends MvpView {
        void showDetailView(View view, String title, Bundle args);

        void hideView(View view);

        void openDetail(View detailView, String title, Bundle args);

        void showEmptyState();
    }

    interface UserPushPresenter extends Presenter {
        void onItemClick(UniUserPushMessageInfo entity, View contentView);

        /**
         * arguments travel as a Bundle, so every value must be a type a Bundle can hold.
         */
        void openPage(String title, Bundle arguments);
    }
}
