/*
 * Lists the doorbells of the account's cached devices for a chime page. Tapping one opens
 * RelateChimeActivity for that doorbell, where chimes are linked. The cache is read once, in
 * onCreate, so the list does not follow later changes to it.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * For a chime ("device_id"): the account's doorbells it can ring; a row opens that doorbell's
 * chime list, where the relation is made.
 */
public class RelateDoorbellActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matching doorbells and their names are filled in the same loop, so a row's position
        // indexes doorbells directly.
        final List<DHDevice> doorbells = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<DHDevice> devices = ProviderFactory.getDeviceCacheManager().getDevices();
        // With no cached devices the list is just empty.
        if (devices != null) {
            for (DHDevice device : devices) {
                // For example, a cache of a camera and two doorbells gives two rows, in cache
                // order.
                if (DeviceUtils.isDoorbell(device)) {
                    doorbells.add(device);
                    names.add(device.getName());
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_relate_doorbell);
        title.setOnTitleClickListener(this);
        root.addView(title);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RelateDoorbellActivity.this, RelateChimeActivity.class);
                // Only the doorbell's id goes on; RelateChimeActivity loads that doorbell's chimes
                // itself.
                intent.putExtra("device_id", doorbells.get(position).getDeviceId());
                startActivity(intent);
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    @Override
    public void onTitleClick(int id) {
        // Only the back button is handled; other title ids do nothing.
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}
