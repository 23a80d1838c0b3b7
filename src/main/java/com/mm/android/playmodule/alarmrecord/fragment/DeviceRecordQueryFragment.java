/*
 * Shows one channel's recordings stored on the device itself, for a selected day. It shares the
 * layout and base query logic with the cloud screen. The switch title is hidden in favor of a
 * centered title, there is no edit mode, and the bottom-bar actions are not handled here. Date
 * changes are exchanged with the cloud fragment through CalendarSyncEvent posts on EventBus, and
 * this side acts only on the cloud id. Back presses first go to a visible live playback fragment
 * or a stacked child tagged "BaseRecordQueryFragment".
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
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter;
import com.mm.android.playmodule.alarmrecord.model.CalendarSyncEvent;
import com.mm.android.playmodule.alarmrecord.model.GoToRecordQueryEvent;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackFragment;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DeviceRecordQueryFragment extends BaseRecordQueryFragment implements CommonSwitchTitle.OnTitleClickListener {
    static final String DEVICE_TAG = "DeviceRecordQueryFragment";
    private CommonSwitchTitle switchTitle;
    private boolean supportHumanRecord = false;

    private void initTitle(View view) {
        this.switchTitle = (CommonSwitchTitle) view.findViewById(R.id.common_switch_title);
        // Position 1 gets no icon (0), because this screen has no edit button. The tab enabling
        // below is the reverse of the cloud fragment's.
        this.switchTitle.setIcons(R.drawable.play_module_common_title_back, 0, R.drawable.play_module_record_list_cloud_selector, R.drawable.play_module_record_list_device_selector);
        this.switchTitle.setOnTitleClickListener(this);
        this.switchTitle.getTitleView(2).setEnabled(false);
        this.switchTitle.getTitleView(1).setEnabled(true);
        this.switchTitle.setVisibleBottomDivider(8);
    }

    private void enableTitleTabs() {
        ViewUtils.setViewsEnabled(false, new View[]{this.switchTitle.getTitleView(2)});
        ViewUtils.setViewsEnabled(true, new View[]{this.switchTitle.getTitleView(1)});
    }

    private void openHumanRecordQuery() {
        // Unlike the cloud version, this returns when arguments are null instead of creating a new
        // bundle.
        if (ViewUtils.isFastDoubleClick() || getActivity() == null || getArguments() == null) {
            return;
        }
        Fragment fragment = new LocalRecordFragment();
        Bundle args = getArguments();
        // The calendar is written into this fragment's own arguments bundle, and the same bundle
        // is then shared with the child.
        args.putSerializable("calendar", getSelectedCalendar());
        fragment.setArguments(args);
        // The child's tag is the one onBackPressed looks up before this fragment handles the press
        // itself.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, fragment, "BaseRecordQueryFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    private void postGoCloudRecordQuery() {
        int id = R.id.go_cloud_record_query;
        EventBus.getDefault().post(new GoToRecordQueryEvent(id, getSelectedCalendar()));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
        initTitle(inflate);
        this.switchTitle.setSwitchVisible(false);
        this.switchTitle.setTitleCenter(R.string.play_module_tab_device_record);
        return inflate;
    }

    @Override
    protected void initLayout() {
        int id = R.id.calendar_sync_from_device_record;
        // Sent with the device id and a cloned calendar; the cloud fragment reacts to it and this
        // one ignores its own post.
        EventBus.getDefault().post(new CalendarSyncEvent(id, (Calendar) getSelectedCalendar().clone()));
    }

    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                // Index 0 is back; index 1 switches to cloud records by posting the cloud query
                // event before the calendar sync.
                finishWithResult();
                return;
            case 1:
                postGoCloudRecordQuery();
                initLayout();
                postTitleTapEvent();
                return;
            default:
                return;
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", this.supportHumanRecord);
    }

    @Override
    public VideoPlaybackAdapter createAdapter() {
        return new VideoPlaybackAdapter(getActivity(), this.deviceSnCode);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // DeviceAll with DeviceLocal picks every event type stored on the device; these override
        // the base values.
        this.recordEventType = RecordInfo.RecordEventType.DeviceAll;
        this.recordType = RecordInfo.RecordType.DeviceLocal;
        if (getArguments() != null) {
            Calendar calen = (Calendar) getArguments().getSerializable("calendar");
            // A missing calendar in the arguments leaves the base class's calendar unchanged.
            if (calen != null) {
                this.calendar = (Calendar) calen.clone();
            }
        }
    }

    /**
     * Left empty because this screen has no edit title whose enabled state would need updating.
     */
    @Override
    protected void setLoadMoreEnabled(boolean isEnabled) {
    }

    @Override
    public boolean onBackPressed() {
        // With no activity or fragment manager the press is consumed and nothing else is done.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return true;
        }
        // Same order as the cloud fragment, except there is no selection-mode step before
        // finishing.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(LivePlaybackFragment.class.getSimpleName());
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            Logger2.d("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }
        Fragment fragmentCF = getActivity().getSupportFragmentManager().findFragmentByTag("BaseRecordQueryFragment");
        if (fragmentCF != null && fragmentCF.isAdded() && fragmentCF.isVisible()) {
            Logger2.d("RecordManagerActivity", "onKeyDown = " + fragmentCF.getClass().getSimpleName());
            ((BaseFragment) fragmentCF).onBackPressed();
            return true;
        }
        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void handleEventOnUI(CalendarSyncEvent event) {
        // Acts only on the cloud fragment's sync id; day index 5 is Calendar.DAY_OF_MONTH.
        if (event.getEventId() == R.id.calendar_sync_from_cloud_record) {
            Calendar calendar = event.getCalendar();
            Logger2.d(DEVICE_TAG, "handleEventOnUI Day = " + calendar.get(5));
            Logger2.d(DEVICE_TAG, "handleEventOnUI Day = " + this.calendar.get(5));
            if (!isSameDay(calendar)) {
                setSelectedDate(calendar);
            }
        } else if (event.getEventId() == R.id.enable_title_tap) {
            enableTitleTabs();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_choose_date) {
            showCalendarDialog();
        } else if (id == R.id.tv_last_day) {
            // Steps the selected calendar in place by one day, across month ends. There is no
            // selection mode to leave here.
            getSelectedCalendar().add(5, -1);
            setSelectedDate(getSelectedCalendar());
        } else if (id == R.id.tv_next_day) {
            getSelectedCalendar().add(5, 1);
            setSelectedDate(getSelectedCalendar());
        } else if (id == R.id.human_record_query_btn) {
            openHumanRecordQuery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The human-record button is hidden once the view is created.
        this.humanQueryButton.setVisibility(8);
    }
}
