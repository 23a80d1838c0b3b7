/*
 * A record-query screen, built on BaseRecordQueryFragment, that lists device-local records (event
 * type DeviceAll) for one day, with no edit mode. readArguments copies the day from the "calendar"
 * argument and fixes the record types. The title has only a back icon, and onClick moves between
 * days or opens the calendar dialog. Back presses go first to a visible LivePlaybackFragment, and
 * otherwise pop this fragment's back stack.
 */
package com.mm.android.playmodule.alarmrecord.fragment;


import com.mm.android.playmodule.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackFragment;

import java.util.Calendar;

public class LocalRecordFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.play_module_fragment_human_record_query, container, false);
        CommonTitle titleBar = (CommonTitle) view.findViewById(R.id.common_title);
        // The right icon is 0, so only the left back button is set.
        titleBar.initView(R.drawable.play_module_common_title_back, 0, R.string.play_module_record_query_human_detect);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(8);
        return view;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onTitleClick(int type) {
        // Only the left button is handled, and it pops only when the back stack is non-empty.
        if (type == 0 && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public VideoPlaybackAdapter createAdapter() {
        return new VideoPlaybackAdapter(getActivity(), this.deviceSnCode);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The calendar is cloned so this fragment holds its own instance; if none is passed,
            // it defaults to now.
            Calendar calendar = (Calendar) arguments.getSerializable("calendar");
            if (calendar == null) {
                calendar = Calendar.getInstance();
            } else {
                calendar = (Calendar) calendar.clone();
            }
            this.calendar = calendar;
            this.recordEventType = RecordInfo.RecordEventType.DeviceAll;
            this.recordType = RecordInfo.RecordType.DeviceLocal;
        }
    }

    @Override
    protected void setLoadMoreEnabled(boolean enabled) {
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return true;
        }
        Fragment liveFragment = getActivity().getSupportFragmentManager().findFragmentByTag(LivePlaybackFragment.class.getSimpleName());
        // If no live playback fragment is added and visible, the back stack is popped and the base
        // class decides the result.
        if (liveFragment == null || !liveFragment.isAdded() || !liveFragment.isVisible()) {
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            return super.onBackPressed();
        } else {
            Logger2.debug("RecordManagerActivity", "onKeyDown = " + liveFragment.getClass().getSimpleName());
            ((BaseFragment) liveFragment).onBackPressed();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_date) {
            showCalendarDialog();
        } else if (v.getId() == R.id.tv_last_day) {
            // 5 is Calendar.DATE; the selected day moves back one day and is applied.
            getSelectedCalendar().add(5, -1);
            setSelectedDate(getSelectedCalendar());
        } else if (v.getId() == R.id.tv_next_day) {
            getSelectedCalendar().add(5, 1);
            setSelectedDate(getSelectedCalendar());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            // Rows are redrawn on resume; unlike the cloud screen, the device name is not
            // refreshed first.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The human query button is hidden after the base class's setup has run.
        this.humanQueryButton.setVisibility(8);
    }
}
