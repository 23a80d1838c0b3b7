package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.UnlockRecordAdapter;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock records of a door lock ("DHDEVICE_INFO"), newest first, read from the cloud page by
 * page (the next page starts after the last record shown).
 */
public class UnlockRecordActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private UnlockRecordAdapter adapter;
    private KeyRecordRequester model = new KeyRecordRequester();
    private BaseHandler loadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DHDevice device = (DHDevice) getIntent().getSerializableExtra("DHDEVICE_INFO");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_unlock_record);
        title.setOnTitleClickListener(this);
        root.addView(title);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnlockRecordAdapter(this, new ArrayList<UnlockRecordInfo>());
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView);
        setContentView(root);
        if (device == null) {
            return;
        }
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                adapter.addRecords((List<UnlockRecordInfo>) msg.obj);
            }
        };
        model.getUnlockRecords(device.getDeviceId(), -1, loadHandler);
    }

    @Override
    public void onTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadHandler != null) {
            loadHandler.cancel();
        }
        model.releaseResources();
        super.onDestroy();
    }
}
