/*
 * Week-based time-slice editor: a WeekView picks the day, a list shows that day's slices, and the
 * add button, row taps and long presses edit them. Every edit goes to the CustomPeriodPresenter
 * created in onPrepare, and the presenter calls back showDaySlices and showSelectedDays to redraw.
 * The starting slices travel in the arguments under TIME_SLICES_LIST, and initData hands those
 * arguments to the presenter's handleArguments.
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
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.adapter.TimeSliceAdapter;
import com.mm.android.devicemodule.devicemanager.contract.CustomPeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.CustomPeriodPresenter;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.devicemodule.devicemanager.views.WeekView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class CustomPeriodFragment<T extends CustomPeriodContract.Presenter> extends BasePeriodFragment<T>
        implements CustomPeriodContract.View2, TimeSelectDialog.PeriodListListener {
    protected LinearLayout addPeriodButton;
    protected ListView periodList;
    protected TimeSliceAdapter adapter;
    protected WeekView weekView;
    protected ScrollView scrollView;
    protected TextView titleView;

    /**
     * Puts the given list in the arguments bundle as a Serializable; this is the bundle initData
     * later passes to the presenter.
     */
    public static CustomPeriodFragment newInstance(ArrayList<TimeSlice> items) {
        CustomPeriodFragment fragment = new CustomPeriodFragment();
        Bundle args = new Bundle();
        args.putSerializable("TIME_SLICES_LIST", items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.custom_period_title);
        weekView = (WeekView) rootView.findViewById(R.id.week_view);
        addPeriodButton = (LinearLayout) rootView.findViewById(R.id.add_period_btn);
        periodList = (ListView) rootView.findViewById(R.id.custom_period_list);
        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addTimeSlice returns a status string; only TIME_VALIDITY_MAX raises a toast,
                // with the no-more-than-six-periods message, and any other result shows nothing
                // here.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.addTimeSlice())) {
                    showToastMessage(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        // A tap asks the presenter to edit the slice at that row; a long press opens the inherited
        // delete menu, and returning true consumes it so the tap listener does not also fire.
        periodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.editTimeSlice(position);
            }
        });
        periodList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteMenu(position);
                return true;
            }
        });
        weekView.setOnItemClickListener(new WeekView.OnPeriodClickListener() {
            @Override
            public void onPeriodClick(InterfaceConstant.Period period) {
                // Day selection is handed straight to the presenter rather than redrawn here.
                presenter.selectPeriod(period);
            }
        });
        // The adapter starts empty and is refilled by each showDaySlices call.
        adapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        periodList.setAdapter(adapter);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_mode_setting, container, false);
    }

    @Override
    protected void initData() {
        presenter.handleArguments(getArguments());
    }

    @Override
    public void showDaySlices(InterfaceConstant.Period period, List<TimeSlice> timeSlices) {
        // mark the day in the week view only when it has time slices
        if (timeSlices == null || timeSlices.isEmpty()) {
            weekView.removeMarkedDay(period);
        } else {
            weekView.addMarkedDay(period);
        }
        // Clearing before adding replaces the previous day's rows instead of appending to them.
        adapter.clearData();
        adapter.addData(timeSlices);
        adapter.notifyDataSetChanged();
        weekView.setSelectedPeriod(period);
        // The title follows the day; a period that matches none of Monday to Sunday leaves the
        // previous title in place.
        if (period == InterfaceConstant.Period.Monday) {
            titleView.setText(R.string.device_manager_monday);
        } else if (period == InterfaceConstant.Period.Tuesday) {
            titleView.setText(R.string.device_manager_tuesday);
        } else if (period == InterfaceConstant.Period.Wednesday) {
            titleView.setText(R.string.device_manager_wednesday);
        } else if (period == InterfaceConstant.Period.Thursday) {
            titleView.setText(R.string.device_manager_thursday);
        } else if (period == InterfaceConstant.Period.Friday) {
            titleView.setText(R.string.device_manager_friday);
        } else if (period == InterfaceConstant.Period.Saturday) {
            titleView.setText(R.string.device_manager_saturday);
        } else if (period == InterfaceConstant.Period.Sunday) {
            titleView.setText(R.string.device_manager_sunday);
        }

        // getHandler is null while the view is detached, so the scroll is then skipped; when
        // attached, posting lets pending layout of the new rows run before scrolling to the
        // bottom.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void showSelectedDays(List<InterfaceConstant.Period> periods) {
        // Forwards the presenter's list of days to the week view as is.
        weekView.setSelectedDays(periods);
    }

    @Override
    void deletePeriod(int position) {
        // Reached only from the delete menu's Delete item, with the position of the row that was
        // long-pressed.
        presenter.deleteTimeSlice(position);
    }

    @Override
    public void onPrepare() {
        // The presenter is created with this fragment as its view; the cast to T is unchecked, so
        // a subclass bound to another presenter type needs its own onPrepare.
        presenter = (T) new CustomPeriodPresenter<>(this);
    }
}
