/*
 * MVP contract for a list of AP groups. The view shows a title, the items and an empty state, and
 * enables or disables saving. The presenter loads and saves the items, switches an AP on or off by
 * index, and returns the current items.
 */
package com.mm.android.devicemodule.devicemainpage.contract;

import com.mm.android.devicemodule.devicemainpage.p_detail.entity.ApGroup;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/**
 * 详情列表相关的Contract定义
 */
public interface DetailListContract {
    /**
     * 详情列表View接口
     */
    interface View2 extends MvpView {
        void setSaveEnabled(boolean enabled);

        void showTitle(String title);

        void showDetailItems(List<ApGroup> items);

        void showEmptyState(boolean noAp);
    }

    /**
     * 详情列表Presenter接口
     */
    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void loadDetails();

        void saveDetails();

        void setApEnabled(int itemIndex, boolean enabled);

        List<ApGroup> getDetailItems();
    }

}
