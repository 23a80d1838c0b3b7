package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;

import java.util.List;

/** The unlock records of a lock accessory, newest first, refreshed and paged by pulling. */
public interface ApUnlockRecordContract {

    interface ApUnlockRecordView extends MvpView {
        /** A load finished: the pull indicator stops. */
        void refreshList();

        void showRecords(List<ApUnlockRecordInfo> records);

        void showEmpty(boolean show);

        void showErrorMessage(int code);
    }

    interface ApUnlockRecordPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void dispatchIntentData(Intent intent);

        void refreshRecords();

        void loadMoreRecords();
    }
}
