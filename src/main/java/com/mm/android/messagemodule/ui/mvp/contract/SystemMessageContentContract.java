package com.mm.android.messagemodule.ui.mvp.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

/**
 * Detail of one system message: title, time and text, and its picture when it has one.
 */
public interface SystemMessageContentContract {
    interface SystemMessageContentView extends MvpView {
        void showContent(String title, long time, String content);

        void showImage(String url);
    }

    interface SystemMessageContentPresenter extends Presenter {
        UniSystemMessageInfo getMessage();

        void parseArguments(Bundle bundle);

        void loadContent();

        void loadImage();
    }
}
