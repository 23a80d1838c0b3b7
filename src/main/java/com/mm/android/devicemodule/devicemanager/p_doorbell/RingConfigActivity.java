package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell's ("device_id") ring tones from the cloud, the one in use checked.
 */
public class RingConfigActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private final List<String> ringNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private DeviceModel model = new DeviceRepository();
    private BaseHandler loadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_relate_chime);
        title.setOnTitleClickListener(this);
        root.addView(title);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, ringNames);
        listView.setAdapter(adapter);
        root.addView(listView);
        setContentView(root);
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                ringNames.clear();
                List<RingsInfo> rings = (List<RingsInfo>) msg.obj;
                for (RingsInfo ring : rings) {
                    ringNames.add(ring.getRingsName());
                }
                adapter.notifyDataSetChanged();
                for (int i = 0; i < rings.size(); i++) {
                    listView.setItemChecked(i, rings.get(i).isChecked());
                }
            }
        };
        model.queryRingsList(getIntent().getStringExtra("device_id"), loadHandler);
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
