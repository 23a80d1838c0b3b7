/*
 * Decides from a personal message's type whether its detail view shows a cloud-storage buy link, a
 * share-plan link or none. It builds the bundle of device and channel ids that goes with the link,
 * and opens the link's page through ARouter.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.ui.mvp.contract.UserPushContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;

/**
 * Personal (user-push) message detail: a message about cloud storage or sharing offers the buy
 * link, whose page is opened by its route.
 */
public class MessageActionPresenter<T extends UserPushContract.UserPushView> extends BasePresenter<T>
        implements UserPushContract.UserPushPresenter {

    public static final String ROUTE_CLOUD_STORAGE = "/app/activity/MyCloudWebViewActivity";
    public static final String ROUTE_SHARE_STRATEGY = "/OldDeviceModule/activity/ShareListActivity";

    public MessageActionPresenter(T view) {
        super(view);
    }

    /**
     * Shows the cloud-storage or share-plan buy link for messages of those kinds and hides it for
     * the rest.
     */
    @Override
    public void bindBuyLink(UniUserPushMessageInfo entity, View contentView) {
        T view = viewRef.get();
        if (view == null || contentView == null) {
            return;
        }
        // A null message gets its link hidden. Matching ignores case and looks for a substring,
        // and "cloud" is tested first, so a type containing both words gets the cloud link.
        String type = entity == null ? null : entity.getType();
        Bundle params = new Bundle();
        // The device id is put under both DEVICE_SNCODE and devSN; with a null message the bundle
        // stays empty.
        if (entity != null) {
            params.putString("DEVICE_SNCODE", entity.getDeviceId());
            params.putString("CHANNEL_INDEX", entity.getChannelId());
            params.putString("devSN", entity.getDeviceId());
        }
        if (!TextUtils.isEmpty(type) && type.toLowerCase().contains("cloud")) {
            view.showCloudStorageLink(contentView, ROUTE_CLOUD_STORAGE, params);
        } else if (!TextUtils.isEmpty(type) && type.toLowerCase().contains("share")) {
            view.showSharePlanLink(contentView, ROUTE_SHARE_STRATEGY, params);
        } else {
            view.hideBuyLink(contentView);
        }
    }

    @Override
    public void openPage(String route, Bundle arguments) {
        // An empty or null route does nothing; otherwise the arguments are passed to the page as
        // given.
        if (TextUtils.isEmpty(route)) {
            return;
        }
        ARouter.getInstance().build(route).with(arguments).navigation();
    }
}
