/*
 * Shows the doorbell's ring tones in a single-choice list under the shared titled layout. The
 * model's reply fills the names and then checks the rows the cloud marks as in use. Release of the
 * model is left to the base class through releaseModel.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.TitledListActivity;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell's ("device_id") ring tones from the cloud, the one in use checked.
 */
public class RingConfigActivity extends TitledListActivity {

    private final List<String> ringNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private DeviceModel model = new DeviceRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        // In single-choice mode, checking one row clears the others. So if the cloud marks two
        // rings as checked, only the later one stays checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, ringNames);
        listView.setAdapter(adapter);
        setContentView(0, R.string.device_manager_relate_chime, listView);
        // loadHandler is a field of the base class.
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Failures, null payloads and replies after destroy leave the current rows as they
                // were.
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                ringNames.clear();
                List<RingsInfo> rings = (List<RingsInfo>) msg.obj;
                for (RingsInfo ring : rings) {
                    ringNames.add(ring.getRingsName());
                }
                // The rows are refreshed before the check marks are set. Index i of rings is row i
                // because names were added in the same order.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < rings.size(); i++) {
                    listView.setItemChecked(i, rings.get(i).isChecked());
                }
            }
        };
        model.queryRingsList(getIntent().getStringExtra("device_id"), loadHandler);
    }

    @Override
    protected void releaseModel() {
        model.releaseResources();
    }
}
