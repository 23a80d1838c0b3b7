/*
 * Edits two separate lists of time slices inside a scroll view, one for workdays and one for
 * weekends. The slices arrive in the fragment arguments and are handed to a TimeSlicePresenter in
 * initData. setWorkdayPeriods and setWeekendPeriods refill the matching adapter. Add buttons, item
 * taps and long-press deletes are forwarded to the presenter with a boolean that is true for the
 * workday list and false for the weekend list.
 */
package com.mm.android.devicemodule.devicemanager.ui;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mm.android.devicemodule.devicemanager.adapter.TimeSliceAdapter;
import com.mm.android.devicemodule.devicemanager.contract.WorkModeContract;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSlicePresenter;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class WorkModeFragment<T extends WorkModeContract.WorkModePresenterApi> extends BasePeriodFragment<T> implements WorkModeContract.WorkModeView, TimeSelectDialog.PeriodListListener {
    protected LinearLayout addWorkdayButton;
    protected LinearLayout addWeekendButton;
    protected ListView workdayList;
    protected ListView weekendList;
    protected TimeSliceAdapter workdayAdapter;
    protected TimeSliceAdapter weekendAdapter;
    /**
     * Records which list the last long-press came from; deletePeriod only gets a position, so this
     * flag picks the list it applies to.
     */
    protected boolean workdaySelected;
    protected ScrollView scrollView;

    /**
     * Stores the slices under the key that initData later passes to the presenter through
     * getArguments.
     */
    public static WorkModeFragment newInstance(ArrayList<TimeSlice> timeSlices) {
        WorkModeFragment instance = new WorkModeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", timeSlices);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initView(View contentView) {
        addWorkdayButton = (LinearLayout) contentView.findViewById(R.id.add_workday_period_btn);
        addWeekendButton = (LinearLayout) contentView.findViewById(R.id.add_weekend_period_btn);
        workdayList = (ListView) contentView.findViewById(R.id.workday_period_list);
        weekendList = (ListView) contentView.findViewById(R.id.weekend_period_list);
        addWorkdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the TIME_VALIDITY_MAX result is handled here, by showing the six-period
                // limit message; this listener ignores any other result.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.checkValidity(true))) {
                    showErrorMessage(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        addWeekendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.checkValidity(false))) {
                    showErrorMessage(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        workdayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.editSlice(true, position);
            }
        });

        workdayList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                workdaySelected = true;
                showDeleteDialog(position);
                // Returning true consumes the long-press, so the item click that opens editing
                // does not also fire.
                return true;
            }
        });
        weekendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.editSlice(false, position);
            }
        });
        weekendList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                workdaySelected = false;
                showDeleteDialog(position);
                return true;
            }
        });
        // Both adapters start empty and are filled only when setWorkdayPeriods or
        // setWeekendPeriods runs.
        workdayAdapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        weekendAdapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        workdayList.setAdapter(workdayAdapter);
        weekendList.setAdapter(weekendAdapter);
        scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
    }

    @Override
    public void setWorkdayPeriods(List<TimeSlice> timeSlices) {
        workdayAdapter.clear();
        workdayAdapter.addAll(timeSlices);
        workdayAdapter.notifyDataSetChanged();
        // getHandler is null while the view is not attached, and then the scroll is skipped.
        // Posting delays fullScroll until the list has been laid out again.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A workday update scrolls to the top, and a weekend update scrolls to the
                    // bottom.
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    void deletePeriod(int position) {
        // workdaySelected was set by the long-press that opened the delete dialog.
        presenter.deleteSlice(workdaySelected, position);
    }

    @Override
    public void setWeekendPeriods(List<TimeSlice> timeSlices) {
        weekendAdapter.clear();
        weekendAdapter.addAll(timeSlices);
        weekendAdapter.notifyDataSetChanged();
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_work_mode_setting, container, false);
        return view;
    }

    @Override
    protected void initData() {
        // The arguments come from newInstance and carry the slice list under TIME_SLICES_LIST.
        presenter.handleIntent(getArguments());
    }


    @Override
    public void onPrepare() {
        // Creates the presenter with this fragment as its view; the cast to T is unchecked.
        presenter = (T) new TimeSlicePresenter<>(this);
    }
}
