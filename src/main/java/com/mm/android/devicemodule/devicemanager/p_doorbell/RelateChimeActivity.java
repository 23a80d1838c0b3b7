/*
 * Builds its title bar and list in code, then asks the model for the doorbell's chimes. A reply
 * fills two parallel lists, one of chime serial numbers and one of names, and the adapter shows
 * the names. The add button hands the known serial numbers to the picker, so chimes already
 * related can be left out. A chime picked there is linked through the model, and any reply to that
 * link request reloads the whole list. onDestroy cancels the last load handler and then releases
 * the model.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The chimes a doorbell rings ("device_id" is the doorbell): the list comes from the cloud; the
 * title's add button relates a new chime, a row opens the ring configuration.
 */
public class RelateChimeActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private String deviceId;
    /**
     * Chime serial numbers, kept at the same index as the names in chimeNames. The whole list goes
     * both to the ring page and to the new-chime picker.
     */
    private final ArrayList<String> chimeIds = new ArrayList<>();
    private final List<String> chimeNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private DeviceModel model = new DeviceRepository();
    private BaseHandler loadHandler;
    private BaseHandler relateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("device_id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, R.drawable.home_icon_adddevice, R.string.device_manager_relate_chime);
        title.setOnTitleClickListener(this);
        root.addView(title);
        ListView listView = new ListView(this);
        listView.setId(R.id.list_view);
        // The adapter is backed by chimeNames itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged redraws the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chimeNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ring page gets the doorbell id and every related chime id, whatever row was
                // tapped.
                DeviceNavigator.startRingConfig(RelateChimeActivity.this, deviceId, chimeIds);
            }
        });
        root.addView(listView);
        setContentView(root);
        loadChimes();
    }

    private void loadChimes() {
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // A reply after destroy, a failure (what other than 1) or a missing payload leaves
                // the shown list as it was.
                if (isActivityDestroyed() || msg.what != 1 || msg.obj == null) {
                    return;
                }
                // Both lists are cleared and refilled in one pass, so index i still names the same
                // chime in each.
                chimeIds.clear();
                chimeNames.clear();
                for (RelateChimeInfo info : (List<RelateChimeInfo>) msg.obj) {
                    chimeIds.add(info.getBellSN());
                    chimeNames.add(info.getBellName());
                }
                adapter.notifyDataSetChanged();
            }
        };
        // Each load makes a new handler and stores it in loadHandler, so onDestroy cancels only
        // the latest one.
        model.queryChimeList(deviceId, loadHandler);
    }

    @Override
    public void onTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        } else if (id == CommonTitle.ID_RIGHT || id == CommonTitle.ID_RIGHT_2) {
            // Both right-side buttons open the picker. chimeIds goes with them, so the picker can
            // hide chimes this doorbell already rings.
            DeviceNavigator.startRelateNewChime(this, deviceId, chimeIds);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen chime's id under "CHIME_ID" with RESULT_OK; any other code
        // or result is ignored.
        if (requestCode == DeviceConstant.ResultCode.CODE_205 && resultCode == RESULT_OK) {
            relateHandler = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    // Reloads on any reply, success or not, so the list always shows what the
                    // cloud now holds.
                    if (!isActivityDestroyed()) {
                        loadChimes();
                    }
                }
            };
            List<String> bellIds = new ArrayList<>();
            bellIds.add(data.getStringExtra("CHIME_ID"));
            // The link request carries a one-element list holding only the picked chime.
            model.addLinkage(deviceId, bellIds, relateHandler);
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
