/*
 * Lists the keys registered on one access point and groups them by password, card and fingerprint
 * for an expandable list. handleIntent must run first to store the DHAp, because loadKeys reads
 * its device and AP ids; onStart then calls loadKeys, whose handler copies the reply into keys and
 * rebuilds keyGroups through groupKeys. The flat keys list is the source, and keyGroups is rebuilt
 * from it both after a load and after a rename reported through onKeyRenamed. onKeyClicked turns a
 * group and child position back into an ApKeyInfo for the detail page.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.contract.ApKeyContract;
import com.mm.android.devicemodule.devicemanager.entity.ApKeyData;
import com.mm.android.devicemodule.devicemanager.entity.KeyGroup;
import com.mm.android.devicemodule.devicemanager.entity.KeyGroupData;
import com.mm.android.devicemodule.devicemanager.entity.KeyItem;
import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

import java.util.ArrayList;
import java.util.List;

public class ApKeyPresenter<T extends ApKeyContract.View, F extends ApKeyModel>
        extends BasePresenter<T>
        implements ApKeyContract.Presenter {

    /**
     * Built by createModel as a KeyRecordRequester cast to F; release sets it to null.
     */
    protected F keyModel;

    /**
     * Derived from keys by groupKeys: at most one group per key type, ordered by each type's first
     * appearance.
     */
    protected List<KeyGroup> keyGroups;
    protected DHAp apInfo;

    protected BaseHandler loadTask;

    protected Context context;

    protected List<ApKeyInfo> keys;

    public ApKeyPresenter(T view) {
        super(view);
        // The context is read once here and used later for group titles, so the view must be
        // attached when the presenter is built.
        context = viewRef.get().getContextInfo();
        keyGroups = new ArrayList<>();
        keys = new ArrayList<>();
        createModel();
    }

    private void updateKeys(ArrayList<ApKeyInfo> apKeys) {
        // A null reply leaves the previous keys and groups untouched, while an empty list clears
        // both.
        if (apKeys != null) {
            keys.clear();
            keys.addAll(apKeys);
            groupKeys();
        }
    }

    /**
     * Returns a new ApKeyInfo copied from the list item's name, id and type, or null when the item
     * is missing; groupPos must lie within the current groups.
     */
    private ApKeyInfo findKey(int groupPos, int childPos) {
        ApKeyInfo keyInfo = null;
        if (keyGroups != null &&
                keyGroups.get(groupPos) != null &&
                keyGroups.get(groupPos).getItem(childPos) != null) {
            KeyItem item = keyGroups.get(groupPos).getItem(childPos);
            keyInfo = new ApKeyInfo();
            keyInfo.setName(item.getName());
            keyInfo.setKeyId(item.getKeyId());
            keyInfo.setType(item.getType());
        }
        return keyInfo;
    }

    private void renameKey(ApKeyInfo key) {
        if (key != null && keys != null) {
            for (ApKeyInfo info : keys) {
                // A key matches only on both id and type, so a card and a password that share an
                // id stay distinct; every matching entry is renamed, then the groups are rebuilt
                // so the new name shows.
                if (info != null && key.getKeyId().equals(info.getKeyId())
                        && key.getType() == info.getType()) {
                    info.setName(key.getName());
                }
            }
            groupKeys();
        }
    }

    private void groupKeys() {
        // Cleared first so that a rebuild never appends onto the old groups.
        keyGroups.clear();
        if (keys != null) {
            // Each index records where that type's group sits in keyGroups, with -1 meaning no
            // group yet. Example: keys [card A, password B, card C] give groups [Card: A, C] and
            // [Password: B]. Keys of any other type are left out.
            int indexPassword = -1;
            int indexCard = -1;
            int indexFinger = -1;
            for (ApKeyInfo key : keys) {
                ApKeyData item = new ApKeyData(key);
                if (key.getType() == DHDevice.KeyType.password) {
                    if (indexPassword == -1) {
                        KeyGroup group = new KeyGroupData();
                        group.setTitle(context.getString(
                                R.string.device_manager_key_type_password));
                        group.addItem(item);
                        keyGroups.add(group);
                        indexPassword = keyGroups.size() - 1;
                    } else {
                        keyGroups.get(indexPassword).addItem(item);
                    }
                } else if (key.getType() == DHDevice.KeyType.card) {
                    if (indexCard == -1) {
                        KeyGroupData group = new KeyGroupData();
                        group.setTitle(context.getString(
                                R.string.device_manager_key_type_card));
                        group.addItem(item);
                        keyGroups.add(group);
                        indexCard = keyGroups.size() - 1;
                    } else {
                        keyGroups.get(indexCard).addItem(item);
                    }
                } else if (key.getType() == DHDevice.KeyType.fingerPrint) {
                    if (indexFinger == -1) {
                        KeyGroupData group = new KeyGroupData();
                        group.setTitle(context.getString(
                                R.string.device_manager_key_type_fingerprint));
                        group.addItem(item);
                        keyGroups.add(group);
                        indexFinger = keyGroups.size() - 1;
                    } else {
                        keyGroups.get(indexFinger).addItem(item);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        loadKeys();
    }

    @Override
    public void onKeyClicked(int groupPos, int childPos) {
        Intent intent = new Intent();
        // The AP is passed along with the key so the detail page can address it; the key extra is
        // null when the position has no item.
        intent.putExtra("DHAP_INFO", apInfo);
        intent.putExtra("AP_KEY_INFO", findKey(groupPos, childPos));
        viewRef.get().gotoKeyDetail(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            apInfo = (DHAp) intent.getExtras()
                    .getSerializable("DHAP_INFO");
        }
    }

    @Override
    public void onKeyRenamed(ApKeyInfo key) {
        renameKey(key);
        // The list refreshes from local data without reloading from the device.
        viewRef.get().showKeyGroups(keyGroups);
        viewRef.get().showEmptyView(keyGroups.isEmpty());
    }

    @Override
    public void loadKeys() {
        // Dropping the earlier handler stops a stale reply from replacing a newer list.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        loadTask = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void processMessage(Message msg) {
                if (viewRef.get().isViewActive()) {
                    if (msg.what == 1) {
                        ArrayList<ApKeyInfo> devKeys = (ArrayList<ApKeyInfo>) msg.obj;
                        updateKeys(devKeys);
                        viewRef.get().showKeyGroups(keyGroups);
                        viewRef.get().showEmptyView(keyGroups.isEmpty());
                    } else {
                        // On failure the old groups are kept, and the view gets both a load-failed
                        // state and the error code from arg1.
                        viewRef.get().showLoadFailed();
                        viewRef.get().showErrorCode(msg.arg1);
                    }
                }
            }
        };
        // apInfo comes from handleIntent, so this needs the DHAP_INFO extra to have been read
        // first.
        keyModel.getApKeys(apInfo.getDeviceId(), apInfo.getApId(), loadTask);
    }

    protected void createModel() {
        keyModel = (F) new KeyRecordRequester();
    }

    @Override
    public void release() {
        // Cancels the pending load and clears its queued messages, then frees the model.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask.removeCallbacksAndMessages(null);
            loadTask = null;
        }
        if (keyModel != null) {
            keyModel.releaseResources();
            keyModel = null;
        }
    }
}
