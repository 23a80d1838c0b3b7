package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;

import java.util.List;

/** The call records of a door lock or doorbell, newest first, loaded page by page. */
public interface CallRecordContract {

    interface CallRecordView extends MvpView {
        void showRecords(List<CallRecordInfo> records);

        void setEmptyVisible(boolean visible);

        void finishRefresh();

        void closePage();

        /** The presenter's names for the members above. */
        default void showCallRecords(List<CallRecordInfo> records) {
            showRecords(records);
        }

        default void showEmptyView(boolean visible) {
            setEmptyVisible(visible);
        }

        default void stopRefreshing() {
            finishRefresh();
        }

        default Context getViewContext() {
            return getContextInfo();
        }
    }

    interface CallRecordPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void refreshCallRecords();

        void loadMoreCallRecords();

        /** The page's names for the members above. */
        default void refreshRecords() {
            refreshCallRecords();
        }

        default void loadMoreRecords() {
            loadMoreCallRecords();
        }

        default void dispatchIntentData(Intent intent) {
            handleIntent(intent);
        }
    }
}
