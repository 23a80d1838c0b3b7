/*
 * Drives a paged list of call records for one device. A refresh asks for the first page and
 * replaces the shared callRecords list. A load-more asks for the records after the last one held
 * and appends them. Replies come back as messages to one of two weak handlers bound to the view;
 * each handler updates callRecords and pushes the whole list to the view. handleIntent must supply
 * the device before either request, since both read its id, and release drops the model and both
 * handlers, after which requests do nothing.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.CallRecordContract;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class CallRecordPresenterImpl<T extends CallRecordContract.CallRecordView, F extends KeyRecordRequester>
        extends BasePresenter<T> implements CallRecordContract.CallRecordPresenter {
    /**
     * Set only by handleIntent from the DHDEVICE_INFO extra, and dereferenced by both request
     * methods.
     */
    protected DHDevice device;
    /**
     * The single list that both handlers change and pass to the view; refresh replaces its
     * contents and load-more appends, so its last element also supplies the paging cursor.
     */
    protected List<CallRecordInfo> callRecords;
    protected F model;

    /**
     * Handles refresh replies: a reply counts as success only when what is 1 and arg1 is 0,
     * otherwise arg1 is mapped to an error string resource and shown as a toast.
     */
    protected BaseHandler refreshHandler = new BaseWeakHandler<T>(viewRef) {
        @Override
        public void onMessageReady() {
        }

        @Override
        protected void onBeforeHandle() {
            viewRef.get().stopRefreshing();
        }

        @Override
        public void handleBusiness(Message msg) {
            // Replies that arrive after the view became inactive are dropped without touching
            // callRecords.
            if (viewRef.get().isViewActive()) {
                if (msg.what == 1 && msg.arg1 == 0) {
                    List<CallRecordInfo> records = (List<CallRecordInfo>) msg.obj;
                    // An empty refresh clears the previous records and shows the empty view.
                    if (records == null || records.isEmpty()) {
                        callRecords.clear();
                        viewRef.get().showCallRecords(callRecords);
                        viewRef.get().showEmptyView(true);
                    } else {
                        callRecords.clear();
                        callRecords.addAll(records);
                        viewRef.get().showCallRecords(callRecords);
                        viewRef.get().showEmptyView(callRecords.isEmpty());
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorCodes.getErrorResId(msg.arg1));
                }
            }
        }
    };

    /**
     * Handles load-more replies: an empty page leaves callRecords as it is and shows a no-more
     * message, while a non-empty page is added after the records already held.
     */
    protected BaseHandler loadMoreHandler = new BaseWeakHandler<T>(viewRef) {
        @Override
        public void onMessageReady() {
        }

        @Override
        protected void onBeforeHandle() {
            viewRef.get().stopRefreshing();
        }

        @Override
        public void handleBusiness(Message msg) {
            if (viewRef.get().isViewActive()) {
                if (msg.what == 1 && msg.arg1 == 0) {
                    List<CallRecordInfo> records = (List<CallRecordInfo>) msg.obj;
                    if (records.isEmpty()) {
                        viewRef.get().showMessage(viewRef.get().getViewContext().getString(R.string.device_manager_no_more));
                    } else {
                        callRecords.addAll(records);
                        viewRef.get().showCallRecords(callRecords);
                        viewRef.get().showEmptyView(callRecords.isEmpty());
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorCodes.getErrorResId(msg.arg1));
                }
            }
        }
    };

    /**
     * createModel runs before callRecords is assigned, so an override must not touch the list.
     */
    public CallRecordPresenterImpl(T viewRef) {
        super(viewRef);
        createModel();
        callRecords = new ArrayList<>();
    }

    @Override
    public void refreshCallRecords() {
        if (model != null) {
            // Refresh always restarts paging at -1, the same cursor load-more uses when no records
            // are held.
            model.getCallRecords(device.getDeviceId(), -1L, refreshHandler);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // A missing extra leaves device unchanged, so the page closes below only if no device
            // was set earlier.
            device = (DHDevice) intent.getExtras().getSerializable("DHDEVICE_INFO");
        }

        if (device == null) {
            viewRef.get().closePage();
        }
    }

    @Override
    public void loadMoreCallRecords() {
        if (model != null) {
            // The cursor is the last loaded record's id; with no records loaded the first page is
            // requested with -1.
            long cursor = callRecords.isEmpty() ? -1L : callRecords.get(callRecords.size() - 1).getCallRecordId();
            model.getCallRecords(device.getDeviceId(), cursor,
                    loadMoreHandler);
        }
    }

    /**
     * Overridable factory; F is erased, so this cast does not fail here even when a subclass
     * narrows F, and such a subclass must override it to build its own type.
     */
    protected void createModel() {
        model = (F) new KeyRecordRequester();
    }

    @Override
    public void release() {
        if (model != null) {
            model.releaseResources();
            // With the model nulled, later refresh and load-more calls do nothing.
            model = null;
        }

        if (refreshHandler != null) {
            refreshHandler.cancel();
            // removeCallbacksAndMessages(null) removes every message still queued on the handler,
            // so a reply already posted is not handled after release.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }

        if (loadMoreHandler != null) {
            loadMoreHandler.cancel();
            loadMoreHandler.removeCallbacksAndMessages(null);
            loadMoreHandler = null;
        }
    }
}
