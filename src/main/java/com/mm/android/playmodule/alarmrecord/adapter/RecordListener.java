/*
 * Callback interface through which a record list tells its owner about changes to emptiness, the
 * selected count, edit mode and select-all.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

public interface RecordListener {
    void onPublicCloudEmptyChanged(boolean empty);

    void onAllEmptyChanged(boolean empty);

    void onSelectedCountChanged(int count);

    void onEditModeChanged(boolean editMode);

    void onAllSelectedChanged(boolean checked);
}
