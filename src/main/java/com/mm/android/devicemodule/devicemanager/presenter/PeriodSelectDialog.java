/*
 * Presents the snap key list of an accessory. initIntentData must take the accessory from the
 * extras first; without it refresh, load more, obtain and detail do nothing. Every request gets
 * its handler from newHandler, which cancels the previous one so only the latest reply reaches the
 * page. A reply replaces snapKeys, the list that showSnapKeys turns into view items and that
 * openSnapKeyDetail indexes into.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.SnapKeyListContract;
import com.mm.android.devicemodule.devicemanager.entity.ApSnapKeyItem;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApSnapKeyDetailActivity;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApSnapKeyObtainActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The snap keys of the accessory ("DHAP_INFO"): a refresh reads the first page again, a pull up the
 * next one; the record manager keeps the pages, so each reply is the whole list so far. An obtained
 * key goes on top; a reset one makes the list read again.
 */
public class PeriodSelectDialog<T extends SnapKeyListContract.SnapKeyListView> extends BasePresenter<T>
        implements SnapKeyListContract.SnapKeyListPresenter {

    protected KeyRecordRequester model = new KeyRecordRequester();
    private DHAp ap;
    private BaseHandler handler;
    /**
     * Mirrors what the view shows, so a position in the view is the same index here.
     */
    private final List<ApSnapKeyInfo> snapKeys = new ArrayList<>();

    public PeriodSelectDialog(T view) {
        super(view);
    }

    @Override
    public void initIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            ap = (DHAp) intent.getExtras().getSerializable("DHAP_INFO");
        }
    }

    private BaseHandler newHandler() {
        // Cancelling the earlier request's handler keeps a slower old reply from overwriting a
        // newer list.
        if (handler != null) {
            handler.cancel();
        }
        handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.completeRefresh();
                if (msg.what == 1) {
                    // The reply holds every page read so far, so it replaces the list rather than
                    // appending; a null obj leaves the list empty and the empty view shows.
                    snapKeys.clear();
                    if (msg.obj != null) {
                        snapKeys.addAll((List<ApSnapKeyInfo>) msg.obj);
                    }
                    showSnapKeys();
                } else {
                    // arg1 holds the error code the view turns into a message.
                    view.showErrorMessage(msg.arg1);
                }
            }
        };
        return handler;
    }

    private void showSnapKeys() {
        List<IApSnapKeyItem> items = new ArrayList<>();
        for (ApSnapKeyInfo info : snapKeys) {
            items.add(new ApSnapKeyItem(info));
        }
        viewRef.get().showSnapKeys(items);
        // The empty view is toggled on each redraw, including after addSnapKey.
        viewRef.get().setEmptyVisible(items.isEmpty());
    }

    @Override
    public void refreshSnapKeys() {
        if (ap != null) {
            model.refreshSnapKeys(ap.getDeviceId(), ap.getApId(), newHandler());
        }
    }

    @Override
    public void loadMoreSnapKeys() {
        if (ap != null) {
            model.loadMoreSnapKeys(ap.getDeviceId(), ap.getApId(), newHandler());
        }
    }

    @Override
    public void obtainSnapKey() {
        if (ap == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SNAP_KEYS_OBTAIN_ACCOUNT", ProviderFactory.getAccountProvider().getUsername());
        intent.putExtra("device_id", ap.getDeviceId());
        intent.putExtra("ap_id", ap.getApId());
        // Request code 1 lets the view tell this result apart from the detail page's, which uses
        // 2.
        viewRef.get().startTargetActivity(intent, ApSnapKeyObtainActivity.class, 1);
    }

    @Override
    public void addSnapKey(ApSnapKeyInfo keyInfo) {
        if (keyInfo != null) {
            // Index 0 puts the new key at the top; the list is not read from the device again.
            snapKeys.add(0, keyInfo);
            showSnapKeys();
        }
    }

    @Override
    public void updateResetSnapKey(long recordId) {
        // The record id is not used; the whole list is read again instead.
        refreshSnapKeys();
    }

    @Override
    public void openSnapKeyDetail(int index) {
        // An out-of-range index, or no accessory, does nothing.
        if (ap == null || index < 0 || index >= snapKeys.size()) {
            return;
        }
        ApSnapKeyInfo info = snapKeys.get(index);
        IApSnapKeyItem item = new ApSnapKeyItem(info);
        Intent intent = new Intent();
        // The item goes into the intent only when it is Serializable, while the key and record id
        // are added in either case.
        if (item instanceof Serializable) {
            intent.putExtra("SNAP_KEY_INFO", (Serializable) item);
        }
        intent.putExtra("SNAP_KEY_INFO_ID", info.getSnapKey());
        intent.putExtra("AP_SNAP_KEY_INFO_RECORD_ID", info.getSnapKeyRecordId());
        intent.putExtra("device_id", ap.getDeviceId());
        intent.putExtra("ap_id", ap.getApId());
        viewRef.get().startTargetActivity(intent, ApSnapKeyDetailActivity.class, 2);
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
