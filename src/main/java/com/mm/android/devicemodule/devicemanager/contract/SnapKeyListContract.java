package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

import java.util.List;

/** The snap (temporary) keys of a lock accessory: refreshed and paged by pulling, obtained, opened. */
public interface SnapKeyListContract {

    interface SnapKeyListView extends MvpView {
        /** A load finished: the pull indicator stops. */
        void completeRefresh();

        void showErrorMessage(int error);

        /** type is the request code: 1 an obtained key, 2 a reset one. */
        void startTargetActivity(Intent intent, Class clazz, int type);

        void showSnapKeys(List<IApSnapKeyItem> list);

        void setEmptyVisible(boolean isEmpty);

        void showValidCodeHint(boolean isPhone);
    }

    interface SnapKeyListPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        /** Reads the accessory ("DHAP_INFO") the list is about. */
        void initIntentData(Intent intent);

        void refreshSnapKeys();

        void loadMoreSnapKeys();

        void obtainSnapKey();

        void addSnapKey(ApSnapKeyInfo keyInfo);

        void updateResetSnapKey(long recordId);

        void openSnapKeyDetail(int index);
    }
}
