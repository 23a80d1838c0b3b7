/*
 * Shows a door lock's unlock records in a RecyclerView under the shared titled layout. It asks
 * KeyRecordRequester for records of the device's id and gives each good reply to
 * UnlockRecordAdapter.addRecords. Without a device extra the list stays empty and nothing is
 * requested.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.TitledListActivity;
import com.mm.android.devicemodule.devicemanager.adapter.UnlockRecordAdapter;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock records of a door lock ("DHDEVICE_INFO"), newest first, read from the cloud page by
 * page (the next page starts after the last record shown).
 */
public class UnlockRecordActivity extends TitledListActivity {

    private UnlockRecordAdapter adapter;
    private KeyRecordRequester model = new KeyRecordRequester();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DHDevice device = (DHDevice) getIntent().getSerializableExtra("DHDEVICE_INFO");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so the page shows no rows until the first reply.
        adapter = new UnlockRecordAdapter(this, new ArrayList<UnlockRecordInfo>());
        recyclerView.setAdapter(adapter);
        setContentView(0, R.string.device_manager_unlock_record, recyclerView);
        if (device == null) {
            return;
        }
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Failures, null payloads and replies after destroy add nothing.
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                adapter.addRecords((List<UnlockRecordInfo>) msg.obj);
            }
        };
        // Only this one request is made here, with -1 as its second argument.
        model.getUnlockRecords(device.getDeviceId(), -1, loadHandler);
    }

    @Override
    protected void releaseModel() {
        model.releaseResources();
    }
}
