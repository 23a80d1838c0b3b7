package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a door lock channel ("DHCHANNEL_INFO"), read from the cloud.
 */
public class KeyListActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private final List<String> keyNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private KeyRecordRequester model = new KeyRecordRequester();
    private BaseHandler loadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DHChannel channel = (DHChannel) getIntent().getSerializableExtra("DHCHANNEL_INFO");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_keys_manager);
        title.setOnTitleClickListener(this);
        root.addView(title);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keyNames);
        listView.setAdapter(adapter);
        root.addView(listView);
        setContentView(root);
        if (channel == null) {
            return;
        }
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                keyNames.clear();
                for (DevKeyInfo key : (List<DevKeyInfo>) msg.obj) {
                    keyNames.add(key.getName());
                }
                adapter.notifyDataSetChanged();
            }
        };
        model.getDevKeys(channel.getDeviceId(), loadHandler);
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
