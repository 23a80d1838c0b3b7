/*
 * Shows the snap key strings of a door lock under the shared titled layout. It asks
 * KeyRecordRequester for the snap keys this user has handed out, with the current account's
 * username, and each good reply replaces the rows.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.TitledListActivity;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The temporary (snap) keys of a door lock ("device_id") handed out by this account.
 */
public class SnapKeyListActivity extends TitledListActivity {

    /**
     * The snap key text of each record, backing the adapter directly.
     */
    private final List<String> keys = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private KeyRecordRequester model = new KeyRecordRequester();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = getIntent().getStringExtra("device_id");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys);
        listView.setAdapter(adapter);
        setContentView(0, R.string.device_manager_snap_key, listView);
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Failures, null payloads and replies after destroy keep the current rows.
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                keys.clear();
                for (ApSnapKeyInfo key : (List<ApSnapKeyInfo>) msg.obj) {
                    keys.add(key.getSnapKey());
                }
                adapter.notifyDataSetChanged();
            }
        };
        // One request at creation. The list does not reload unless the page is opened again.
        model.refreshSnapKeys(deviceId, ProviderFactory.getAccountProvider().getUsername(), loadHandler);
    }

    @Override
    protected void releaseModel() {
        model.releaseResources();
    }
}
