/*
 * Shows the list of cities from CityHelper as a single-choice list and returns the one tapped. The
 * incoming AREA_INDEX is turned into a list position so the current city is highlighted and
 * scrolled into view. Tapping a row returns that City in the "CITY" extra with RESULT_OK, and the
 * title button just closes without a result.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.CityListAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class TimeZoneSelectActivity extends PopWindowBaseMvpActivity implements AdapterView.OnItemClickListener {

    CommonTitle titleBar;
    ListView listView;
    CityListAdapter adapter;
    /**
     * City index from the caller, read by initListener; initViews needs it already read, since
     * until then the field is 0.
     */
    private int areaIndex;

    @Override
    protected void initLayout() {
        setContentView(R.layout.common_list_view);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.data_list_lv);
        adapter = new CityListAdapter(R.layout.common_select_item, CityHelper.getHelper().getCityList(this), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The area index and the list position are separate numbers, so CityHelper converts one
        // into the other before highlighting and scrolling.
        int listIndex = CityHelper.getHelper().getListIndex(this, areaIndex);
        adapter.setSelectedIndex(listIndex);
        listView.setSelection(listIndex);
    }

    @Override
    protected void initListener() {
        areaIndex = getIntent().getIntExtra("AREA_INDEX", 0);
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setButtons(R.drawable.mobile_common_title_back, 0, R.string.mobile_common_device_timezone);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Closing with no result leaves RESULT_CANCELED, which the caller's
                // onActivityResult ignores.
                finish();
            }
        });
        return titleBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is updated before getSelectedCity is read, so the clicked city is the one
        // returned.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra("CITY", adapter.getSelectedCity());
        setResult(RESULT_OK, intent);
        finish();
    }
}
