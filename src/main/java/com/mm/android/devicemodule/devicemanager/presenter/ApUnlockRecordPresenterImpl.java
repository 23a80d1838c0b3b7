/*
 * Loads an accessory's unlock records through KeyRecordRequester: refresh gets the first page, and
 * load more gets the next one. Each request gets a new handler, and the previous handler is
 * cancelled first, so one handler is held at a time. Each reply refreshes the list, then shows the
 * records or the error code. release cancels the handler and frees the requester.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.contract.ApUnlockRecordContract;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

/**
 * The unlock records of the accessory ("DHAP_INFO"): a refresh reads the first page again, a pull
 * up the next one; the record manager keeps the pages, so each reply is the whole list so far.
 */
public class ApUnlockRecordPresenterImpl<T extends ApUnlockRecordContract.ApUnlockRecordView> extends BasePresenter<T>
        implements ApUnlockRecordContract.ApUnlockRecordPresenter {

    protected KeyRecordRequester model = new KeyRecordRequester();
    private DHAp ap;
    private BaseHandler handler;

    public ApUnlockRecordPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Without this extra, ap stays null and both loads do nothing.
            ap = (DHAp) intent.getExtras().getSerializable("DHAP_INFO");
        }
    }

    private BaseHandler newHandler() {
        // The previous handler is cancelled before it is replaced, so the field never holds more
        // than one live handler.
        if (handler != null) {
            handler.cancel();
        }
        handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                // A reply that arrives after the screen is gone is dropped.
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                // refreshList runs on success and failure alike, before the records or the error
                // are shown.
                view.refreshList();
                if (msg.what == 1) {
                    List<ApUnlockRecordInfo> records = (List<ApUnlockRecordInfo>) msg.obj;
                    view.showRecords(records);
                    // A null or empty list shows the empty state; any what other than 1 carries an
                    // error code in arg1.
                    view.showEmpty(records == null || records.isEmpty());
                } else {
                    view.showErrorMessage(msg.arg1);
                }
            }
        };
        return handler;
    }

    @Override
    public void refreshRecords() {
        if (ap != null) {
            model.refreshUnlockRecordsByUser(ap.getDeviceId(), ap.getApId(), newHandler());
        }
    }

    @Override
    public void loadMoreRecords() {
        if (ap != null) {
            model.loadMoreUnlockRecords(ap.getDeviceId(), ap.getApId(), newHandler());
        }
    }

    @Override
    public void release() {
        super.release();
        if (handler != null) {
            handler.cancel();
        }
        model.releaseResources();
    }
}
