package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.view.View;

import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.view.callback.ItemListView;

/**
 * Presenter for the summer-time screen. The start and end times are fixed at construction.
 */
public class SummerTimePresenter extends BasePresenter {
    private String endTime;
    private String startTime;
    private ItemListView view;

    public SummerTimePresenter(ItemListView view, String startTime, String endTime) {
        this.view = view;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * index 1 is the "from" field and 2 is the "to" field. A count of 1 adds an item and 2 updates
     * one. -1 and any other count leave the list unchanged.
     */
    private void showTimePicker(int index) {
        if (view.getCount() == 1) {
            view.addItem(startTime, endTime, index);
        } else if (view.getCount() == 2) {
            view.updateItem(startTime, endTime, index);
        } else if (view.getCount() == -1) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.title_left) {
            view.clear();
        } else if (id == R.id.summer_time_from_layout) {
            showTimePicker(1);
        } else if (id == R.id.summer_time_to_layout) {
            showTimePicker(2);
        } else if (id == R.id.summer_time_date_layout) {
            view.setIndex(1);
        } else if (id == R.id.summer_time_week_layout) {
            view.setIndex(2);
        }
    }
}
