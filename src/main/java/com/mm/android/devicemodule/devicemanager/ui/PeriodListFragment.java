/*
 * Single-list time-slice editor: the add button, row taps and long presses edit one list of slices
 * through the TimeSlicePresenter2 created in onPrepare, which calls showTimeSlices to redraw.
 * Unlike the week-based fragment it has no day picker or title. The starting slices travel in the
 * arguments under TIME_SLICES_LIST, and initData hands those arguments to the presenter's
 * handleArguments.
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
import com.mm.android.devicemodule.devicemanager.contract.CommonPeriodContract;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSlicePresenter2;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class PeriodListFragment<T extends CommonPeriodContract.Presenter> extends BasePeriodFragment<T>
        implements CommonPeriodContract.View2, TimeSelectDialog.PeriodListListener {
    protected LinearLayout addPeriodButton;
    protected ListView periodList;

    protected TimeSliceAdapter adapter;
    protected ScrollView scrollView;

    /**
     * Puts the given list in the arguments bundle as a Serializable; initData later passes this
     * bundle to the presenter.
     */
    public static PeriodListFragment newInstance(ArrayList<TimeSlice> items) {
        PeriodListFragment fragment = new PeriodListFragment();
        Bundle args = new Bundle();
        args.putSerializable("TIME_SLICES_LIST", items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        addPeriodButton = (LinearLayout) rootView.findViewById(R.id.add_period_btn);
        periodList = (ListView) rootView.findViewById(R.id.everyday_period_list);
        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the TIME_VALIDITY_MAX result from addTimeSlice raises the
                // no-more-than-six-periods toast; other results show nothing here.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.addTimeSlice())) {
                    showToastMessage(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        // A tap edits the slice at that row; a long press, consumed by returning true, opens the
        // inherited delete menu instead.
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
        // The adapter starts empty and is refilled by each showTimeSlices call.
        adapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        periodList.setAdapter(adapter);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_mode_setting, container, false);
    }


    @Override
    protected void initData() {
        presenter.handleArguments(getArguments());
    }

    @Override
    public void showTimeSlices(List<TimeSlice> timeSlices) {
        // Clearing first means the rows replace, not extend, the old ones, so they mirror the
        // presenter's list after every change.
        adapter.clearData();
        adapter.addData(timeSlices);
        adapter.notifyDataSetChanged();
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
    void deletePeriod(int position) {
        // Reached only from the delete menu's Delete item, with the position of the row that was
        // long-pressed.
        presenter.deleteTimeSlice(position);
    }

    @Override
    public void onPrepare() {
        // The presenter is created with this fragment as its view; the cast to T is unchecked, so
        // a subclass bound to another presenter type needs its own onPrepare.
        presenter = (T) new TimeSlicePresenter2<>(this);
    }
}
