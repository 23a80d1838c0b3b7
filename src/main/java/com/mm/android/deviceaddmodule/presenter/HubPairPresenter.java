/*
 * startPairing creates a handler and subscribes a task that fetches the introduction info for
 * hubType in the app language, with a 15000 timeout. The task posts the result as message 1. The
 * handler fills the view's image and two texts from the detail's maps, but only while the view is
 * still active. Each call replaces the handler field.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.HubPairContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

import java.lang.ref.WeakReference;

/**
 * Presenter of the hub pairing step: fetches the hub type's pairing guide from the cloud and shows
 * it (the page's own texts stay when the cloud has none).
 */
public class HubPairPresenter implements HubPairContract.Presenter {
    WeakReference<HubPairContract.View> viewRef;
    RxTaskManager taskManager = new RxTaskManager();
    BaseHandler handler;

    public HubPairPresenter(HubPairContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void startPairing(final String hubType) {
        // A new handler for each call; the field keeps it referenced for the running task.
        handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                HubPairContract.View view = viewRef.get();
                // Drops the answer once the page is gone or inactive.
                if (view == null || !view.isViewActive()) {
                    return;
                }
                // The image comes from the first map and both texts from the second. Any other
                // message, or a null detail, leaves the page's own texts in place.
                if (msg.what == 1 && msg.obj != null) {
                    DeviceAddDetail detail = (DeviceAddDetail) msg.obj;
                    view.showIntroduction((String) detail.getFirstMap().get("HUBModePairStatusImage"),
                            (String) detail.getSecondMap().get("HUBModePairOperationIntroduction"),
                            (String) detail.getSecondMap().get("HUBModeResetGuideIntroduction"));
                }
                // Runs in both branches, so content appears whether or not the cloud returned a
                // guide.
                view.showContent();
            }
        };
        taskManager.subscribeTask(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceAddDetail detail = ProviderFactory.getSaasProvider().getIntroductionInfos(
                        ProviderFactory.getAppProvider().getAppLanguage(), hubType, 15000);
                handler.obtainMessage(1, detail).sendToTarget();
            }
        });
    }
}
