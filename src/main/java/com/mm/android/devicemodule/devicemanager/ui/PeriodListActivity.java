/*
 * Activity listing a week's time slices day by day, leaving the editor activity class and the
 * presenter to subclasses. Loading starts 100 ms after view setup, and the list and title action 2
 * stay disabled until the presenter calls enableEditing. Opening the editor sends the current
 * slices under TIME_SLICES_LIST with request code 204, and the editor's result goes to the
 * presenter's handleActivityResult. Leaving through title action 0 or the back key returns
 * RESULT_OK with the presenter's slice list.
 */
package com.mm.android.devicemodule.devicemanager.ui;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.devicemodule.devicemanager.adapter.PeriodListAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.Map;
import java.util.List;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

public abstract class PeriodListActivity<T extends CruisePeriodContract.DefencePeriodListPresenter> extends
        PopWindowBaseMvpActivity<T>
        implements CruisePeriodContract.DefencePeriodListView, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;
    protected ListView listView;
    protected PeriodListAdapter adapter;

    @Override
    protected View createContentView() {
        // findViewById needs activity_period_list, which initLayout sets, to be in place before
        // this runs; the title bar is returned as the content view.
        titleBar = (CommonTitle) findViewById(R.id.period_list_title);
        titleBar.setTitleResources(R.drawable.mobile_common_title_back,
                R.drawable.common_title_setting_selector, R.string
                        .device_manager_period_setting);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.period_list);
        adapter = new PeriodListAdapter(this);
        listView.setAdapter(adapter);
        // Because loading is posted to run later, the disabling below always takes effect before
        // any data arrives, and only enableEditing lifts it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadPeriods();
            }
        }, 100);
        listView.setEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPeriodEditor();
            }
        });
        titleBar.setTitleEnabled(false, 2);
    }

    @Override
    protected void initListener() {
        // Hands the launching intent to the presenter; openPeriodEditor later reuses this same
        // intent object.
        presenter.handleIntent(getIntent());
    }

    @Override
    public void onTitleClick(int type) {
        switch (type) {
            // Action 0 returns the current slice list with RESULT_OK and closes, action 2 opens
            // the editor, and any other value is ignored.
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("TIME_SLICES_LIST", presenter.getTimeSliceList());
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            case 2:
                openPeriodEditor();
                break;
        }
    }

    /**
     * Closes without setting a result, unlike onBackPressed and title action 0.
     */
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the slice list on back as well.
        Intent intent = new Intent();
        intent.putExtra("TIME_SLICES_LIST", presenter.getTimeSliceList());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void openPeriodEditor() {
        // Reuses the launching intent: its extras, or a new Bundle when it has none, gain the
        // current slice list, the target becomes the class from getEditorClass, and putExtras
        // merges the bundle back into the intent.
        Intent intent = getIntent();
        Bundle bundle ;
        if (intent.getExtras() == null) {
            bundle = new Bundle();
        } else {
            bundle = getIntent().getExtras();
        }
        bundle.putSerializable("TIME_SLICES_LIST", presenter.getTimeSliceList());
        intent.setClass(this, getEditorClass(bundle));
        intent.putExtras(bundle);
        // Request code 204 tags the editor's result, which onActivityResult passes to the
        // presenter with the code.
        startActivityForResult(intent, 204);
    }

    /**
     * Subclasses choose the editor from a bundle that already holds the launching extras plus the
     * slice list.
     */
    protected abstract Class<? extends PeriodSettingActivity> getEditorClass(Bundle bundle);

    @Override
    public void showPeriods(Map<InterfaceConstant.Period, List<TimeSlice>> timeSlicesMap) {
        adapter.setPeriodMap(timeSlicesMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableEditing() {
        // Enables index 2, the title action that onTitleClick maps to openPeriodEditor and that
        // initViews disabled.
        titleBar.setTitleEnabled(true, 2);
        listView.setEnabled(true);
    }

    @Override
    public void onPrepare() {
        // The presenter comes from the subclass's createPresenter; the cast to T is unchecked.
        presenter = (T) createPresenter();
    }

    protected abstract CruisePeriodContract.DefencePeriodListPresenter createPresenter();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_period_list);
    }
}
