/*
 * Lists a lock channel's keys under the shared titled layout. It loads them through
 * KeyRecordRequester into two parallel lists, key objects and their names. A row opens
 * KeyEditActivity with that key, and the add button opens it with no key. A RESULT_OK from there
 * repeats the same load with the same handler. Without a channel extra the page stays empty and
 * loads nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.TitledListActivity;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a door lock channel ("DHCHANNEL_INFO"), read from the cloud. A key's row opens it on the key edit
 * page, the title's add button a new key; a key saved or deleted there reads the list again.
 */
public class KeyListActivity extends TitledListActivity {

    /**
     * Request code for KeyEditActivity, checked again in onActivityResult.
     */
    private static final int EDIT_KEY = 1;
    /**
     * Key objects at the same index as keyNames, so a row's position picks its key.
     */
    private final List<DevKeyInfo> keys = new ArrayList<>();
    private final List<String> keyNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private KeyRecordRequester model = new KeyRecordRequester();
    private DHChannel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (DHChannel) getIntent().getSerializableExtra("DHCHANNEL_INFO");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keyNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editKey(keys.get(position));
            }
        });
        setContentView(R.drawable.home_icon_adddevice, R.string.device_manager_keys_manager, listView);
        // With no channel there is no handler and no load; the add button then falls through to
        // the base class's handling.
        if (channel == null) {
            return;
        }
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                // The list is replaced, not appended, because a reload after an edit must not
                // repeat keys.
                keys.clear();
                keyNames.clear();
                for (DevKeyInfo key : (List<DevKeyInfo>) msg.obj) {
                    keys.add(key);
                    keyNames.add(key.getName());
                }
                adapter.notifyDataSetChanged();
            }
        };
        // Keys are requested by the channel's device id, not its channel id.
        model.getDevKeys(channel.getDeviceId(), loadHandler);
    }

    /** Opens the key on the edit page; null: a new key. */
    private void editKey(DevKeyInfo key) {
        Intent intent = new Intent(this, KeyEditActivity.class);
        intent.putExtra("DHCHANNEL_INFO", channel);
        // A null key extra means the edit page is adding a new key.
        intent.putExtra("DEV_KEYS_KEY_INFO", key);
        startActivityForResult(intent, EDIT_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_KEY && resultCode == RESULT_OK) {
            // channel cannot be null here: the edit page opens only through a key row, and rows
            // exist only after a load, or through the add button, which checks channel.
            model.getDevKeys(channel.getDeviceId(), loadHandler);
        }
    }

    @Override
    public void onTitleClick(int id) {
        // The right button means a new key only when a channel exists; every other case, back
        // included, goes to the base class.
        if (id == CommonTitle.ID_RIGHT && channel != null) {
            editKey(null);
        } else {
            super.onTitleClick(id);
        }
    }

    @Override
    protected void releaseModel() {
        model.releaseResources();
    }
}
