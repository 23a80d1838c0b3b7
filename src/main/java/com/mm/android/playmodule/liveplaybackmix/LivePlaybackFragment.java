package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.playmodule.alarmrecord.fragment.CalendarPickerFragment;

import java.util.Calendar;

/**
 * The record-day picker the live screen opens over itself (LivePlayPresenter): the same picker
 * as the record lists', reporting the picked day through onCalendarSelected.
 */
public class LivePlaybackFragment extends CalendarPickerFragment {

    public interface OnDateSelectedListener {
        void onCalendarSelected(Calendar setDate);
    }

    private OnDateSelectedListener listener;

    public static LivePlaybackFragment newInstance(Bundle arguments) {
        LivePlaybackFragment fragment = new LivePlaybackFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDate(Calendar picked) {
        if (listener != null) {
            listener.onCalendarSelected(picked);
        }
    }
}
