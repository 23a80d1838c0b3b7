/*
 * Handles clicks on the summer-time range screen. The date and week rows set the view's time type,
 * and the from and to rows then open the matching picker with the stored start and end times.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.view.View;

import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.view.callback.ItemListView;

public class SummerTimePresenter extends BasePresenter {
    private String endTime;
    private String startTime;
    private ItemListView view;

    /**
     * The start and end strings are passed unchanged to whichever picker opens.
     */
    public SummerTimePresenter(ItemListView view, String startTime, String endTime) {
        this.view = view;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * index 1 is the "from" field and 2 is the "to" field. Time type 1 opens the date picker and 2
     * the week picker. -1 and any other type do nothing.
     */
    private void showTimePicker(int index) {
        if (view.getTimeType() == 1) {
            view.showDatePicker(startTime, endTime, index);
        } else if (view.getTimeType() == 2) {
            view.showWeekPicker(startTime, endTime, index);
        } else if (view.getTimeType() == -1) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.title_left) {
            view.returnTimes();
        } else if (id == R.id.summer_time_from_layout) {
            showTimePicker(1);
        } else if (id == R.id.summer_time_to_layout) {
            showTimePicker(2);
        } else if (id == R.id.summer_time_date_layout) {
            // Choosing date or week only changes the type; the picker opens on the next from or to
            // tap.
            view.setTimeType(1);
        } else if (id == R.id.summer_time_week_layout) {
            view.setTimeType(2);
        }
    }
}
