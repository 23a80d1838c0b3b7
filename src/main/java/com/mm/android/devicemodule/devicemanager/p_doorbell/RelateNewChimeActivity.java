/*
 * Builds a picker of chimes from the account's cached devices, leaving out any whose id is in the
 * CHIME_LIST extra. Tapping a row sets RESULT_OK with that chime's id under "CHIME_ID" and closes
 * the page. Leaving by the back button sets no result, so the caller treats it as cancelled.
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
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a chime of the account that the doorbell ("device_id") does not ring yet (CHIME_LIST
 * holds the related ones); the pick goes back as "CHIME_ID" with RESULT_OK.
 */
public class RelateNewChimeActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the caller sent no list; then no chime is left out.
        List<String> related = getIntent().getStringArrayListExtra(DeviceConstant.ExtraKey.CHIME_LIST);
        // Kept chimes and their names are filled together, so a row's position indexes chimes
        // directly.
        final List<DHDevice> chimes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<DHDevice> devices = ProviderFactory.getDeviceCacheManager().getDevices();
        if (devices != null) {
            for (DHDevice device : devices) {
                // For example, related ["A"] with cached chimes A and B and a doorbell C shows
                // only B: C is not a chime and A is already related.
                if (DeviceUtils.isChimeDevice(device) && (related == null || !related.contains(device.getDeviceId()))) {
                    chimes.add(device);
                    names.add(device.getName());
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_relate_chime);
        title.setOnTitleClickListener(this);
        root.addView(title);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The device id is the value RelateChimeActivity sends in its link request.
                data.putExtra("CHIME_ID", chimes.get(position).getDeviceId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    @Override
    public void onTitleClick(int id) {
        // Only the back button is handled, and it finishes without a result.
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}
