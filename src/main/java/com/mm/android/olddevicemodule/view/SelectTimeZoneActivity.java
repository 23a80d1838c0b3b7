/*
 * Shows the city list from CityHelper as a time-zone picker and returns the tapped city to the
 * caller. onCreate preselects and scrolls to the row for the "AreaIndex" extra, after mapping it
 * through CityHelper.getListIndex. Tapping a row returns adapter.getSelectedCity() under "city"
 * with RESULT_OK. The back icon finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.mm.android.olddevicemodule.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.adapter.TimeZoneAdapter;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.share.views.title.OnLeftClickListener;

/**
 * Registered under this ARouter path, so it can be opened by path string.
 */
@Route(path = "/OldDeviceModule/activity/SelectTimeZoneActivity")
public class SelectTimeZoneActivity extends DeviceBaseActivity {
    private DeviceCommonTitle titleBar;
    private ListView timeZoneList;
    private TimeZoneAdapter adapter;

    private void initViews() {
        titleBar = (DeviceCommonTitle) findViewById(R.id.choose_timezone_title);
        timeZoneList = (ListView) findViewById(R.id.time_zone_list);
    }

    private void initAdapter() {
        adapter = new TimeZoneAdapter(this, CityHelper.getHelper().getCityList(this));
        timeZoneList.setAdapter(adapter);
    }

    private void initListeners() {
        timeZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is stored before getSelectedCity is read, so the returned
                // city is the one just tapped and not the earlier preselection.
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("city", adapter.getSelectedCity());
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

        titleBar.setLeftListener(new OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_choose_timezone);
        super.onCreate(savedInstanceState);

        initViews();
        initAdapter();
        initListeners();

        // A missing extra reads as area 0. The value is not used as a row directly but mapped
        // through getListIndex. This runs after initAdapter because the adapter must already exist
        // to take the selection.
        int index = getIntent().getIntExtra("AreaIndex", 0);
        int newSelected = CityHelper.getHelper().getListIndex(this, index);
        adapter.setSelectedPosition(newSelected);

        // setSelection scrolls the list so the preselected row is visible when the screen opens.
        timeZoneList.setSelection(newSelected);
    }
}
