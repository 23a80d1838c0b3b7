/*
 * Declares date and week pickers that take start and end time strings plus a field number, and a
 * time type that can be read and set.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface ItemListView {
    void showDatePicker(String startTime, String endTime, int field);

    void returnTimes();

    int getTimeType();

    void setTimeType(int type);

    void showWeekPicker(String startTime, String endTime, int field);
}
