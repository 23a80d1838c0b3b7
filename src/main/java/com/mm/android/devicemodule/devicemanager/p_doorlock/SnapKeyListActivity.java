package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The temporary (snap) keys of a door lock ("device_id") handed out by this account.
 */
public class SnapKeyListActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private final List<String> keys = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private KeyRecordRequester model = new KeyRecordRequester();
    private BaseHandler loadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = getIntent().getStringExtra("device_id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_snap_key);
        title.setOnTitleClickListener(this);
        root.addView(title);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys);
        listView.setAdapter(adapter);
        root.addView(listView);
        setContentView(root);
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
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
        model.refreshSnapKeys(deviceId, ProviderFactory.getAccountProvider().getUsername(), loadHandler);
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
