/*
 * Shows one channel's cloud alarm recordings for a selected day, using the shared list, paging and
 * date logic it inherits from BaseRecordQueryFragment. The top switch title handles back, edit
 * mode, select-all and the tab that jumps to device recordings. The bottom bar handles share,
 * download and delete. Date changes are exchanged with the device-record fragment through
 * CalendarSyncEvent posts on EventBus, and each side ignores its own event id. A child fragment
 * tagged "BaseRecordQueryFragment" can be stacked on top for human-detection records; back presses
 * and activity results are passed to it first while it is showing.
 */
package com.mm.android.playmodule.alarmrecord.fragment;


import com.mm.android.playmodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.eventbus.event.CloudOpenedEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter;
import com.mm.android.playmodule.alarmrecord.model.CalendarSyncEvent;
import com.mm.android.playmodule.alarmrecord.model.GoToRecordQueryEvent;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudRecordQueryFragment extends BaseRecordQueryFragment implements CommonSwitchTitle.OnTitleClickListener {
    /**
     * Tag that RecordManagerActivity looks up to send the hardware back key to this fragment.
     */
    public static final String CLOUD_TAG = "CloudRecordQueryFragment";
    /**
     * Same value that goToOpenCloudStorage puts under "request_code".
     */
    public static final int REQUEST_CODE = 1;
    private CommonSwitchTitle switchTitle;
    private LinearLayout cloudNullLayout;
    /**
     * Read from arguments in readArguments and saved in saveState. Together with an authority
     * flag, it decides whether the human-record button is shown.
     */
    private boolean supportHumanRecord = false;

    /**
     * Position 3 is the right title slot and 0 the left one; any other position is ignored.
     */
    private void setTitleText(int resId, int position) {
        if (position == 3) {
            this.switchTitle.setTitleRight(resId);
        } else if (position == 0) {
            this.switchTitle.setTitleLeft(resId);
        }
    }

    private void initCloudNullView(View view) {
        this.cloudNullLayout = (LinearLayout) view.findViewById(R.id.ll_cloud_null);
        this.cloudNullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // A tap on the "cloud not opened" placeholder leads the user to the page for
                // enabling cloud storage on this channel.
                CloudRecordQueryFragment.this.goToOpenCloudStorage();
            }
        });
    }

    /**
     * The tab at index 2 starts enabled and index 1 disabled; enableTitleTabs restores this same
     * state when an enable_title_tap event arrives.
     */
    private void initTitle(View view) {
        this.switchTitle = (CommonSwitchTitle) view.findViewById(R.id.common_switch_title);
        this.switchTitle.setIcons(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector, R.drawable.play_module_record_list_cloud_selector, R.drawable.play_module_record_list_device_selector);
        this.switchTitle.setOnTitleClickListener(this);
        this.switchTitle.getTitleView(2).setEnabled(true);
        this.switchTitle.getTitleView(1).setEnabled(false);
        // 8 is View.GONE, so the divider under the title is hidden.
        this.switchTitle.setVisibleBottomDivider(8);
    }

    private void setTitleIcon(int resId, int position) {
        if (position == 3) {
            this.switchTitle.setIconRight(resId);
        } else if (position == 0) {
            this.switchTitle.setIconLeft(resId);
        }
    }

    /**
     * Builds the extras for the cloud storage page from this fragment's channel UUID, device
     * serial and channel index.
     */
    private void goToOpenCloudStorage() {
        Bundle params = new Bundle();
        params.putString("CHANNEL_UUID", this.channelUuid);
        params.putString("DEVICE_SNCODE", this.deviceSnCode);
        try {
            // channelIndex is held as a string. Integer.valueOf throws NumberFormatException on
            // null or non-numeric text, so "3" gives 3 while "abc" falls back to index 0 with an
            // error log.
            params.putInt("CHANNEL_INDEX", Integer.valueOf(this.channelIndex).intValue());
        } catch (NumberFormatException e) {
            params.putInt("CHANNEL_INDEX", 0);
            Logger2.e("channelIndexerror", "channel_Index_error");
        }
        params.putInt("request_code", 1);
        ProviderFactory.getAppProvider().openCloudStoragePage(getActivity(), params);
    }

    private void openHumanRecordQuery() {
        // A fast second tap would otherwise stack two child fragments; without an activity there
        // is no fragment manager to use.
        if (ViewUtils.isFastDoubleClick() || getActivity() == null) {
            return;
        }
        CloudHumanRecordFragment fragment = new CloudHumanRecordFragment();
        // When this fragment has arguments, that same bundle is reused, so the calendar put below
        // is also written into this fragment's own arguments.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("calendar", getSelectedCalendar());
        fragment.setArguments(args);
        // The tag "BaseRecordQueryFragment" is how onBackPressed and onActivityResult find this
        // child later. The back-stack entry lets a back press pop it, and commitAllowingStateLoss
        // avoids the IllegalStateException a plain commit throws after the state is saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, fragment, "BaseRecordQueryFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    private void enableTitleTabs() {
        ViewUtils.setViewsEnabled(true, new View[]{this.switchTitle.getTitleView(2)});
        ViewUtils.setViewsEnabled(false, new View[]{this.switchTitle.getTitleView(1)});
    }

    private void postGoDeviceRecordQuery() {
        int id = R.id.go_device_record_query;
        // Carries the current day so the device-record screen can open on the same date.
        EventBus.getDefault().post(new GoToRecordQueryEvent(id, getSelectedCalendar()));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
        initTitle(inflate);
        initCloudNullView(inflate);
        return inflate;
    }

    @Override
    protected void initLayout() {
        int id = R.id.calendar_sync_from_cloud_record;
        // The calendar is cloned so a receiver cannot change this fragment's selected date. The
        // cloud id lets the device fragment react while this fragment ignores its own post.
        EventBus.getDefault().post(new CalendarSyncEvent(id, (Calendar) getSelectedCalendar().clone()));
    }

    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                // Left slot: in selection mode it toggles select-all, using shouldSelectAll to
                // decide which way; otherwise it acts as back and finishes with a result.
                if (this.adapter != null && isSelectionMode()) {
                    this.adapter.setAllSelected(shouldSelectAll(this.adapter));
                    return;
                } else {
                    finishWithResult();
                    return;
                }
            case 2:
                // Selection mode is left before switching tabs so the bottom bar and title do not
                // stay in edit state.
                if (isSelectionMode()) {
                    setEditMode(false);
                }
                initLayout();
                postGoDeviceRecordQuery();
                postTitleTapEvent();
                return;
            case 3:
                boolean isSelectionMode = isSelectionMode();
                // Entering edit mode is refused when the list is empty. Leaving is still allowed,
                // and a null adapter does not block the toggle.
                if (this.adapter != null && !isSelectionMode && this.adapter.isEmpty()) {
                    return;
                }
                setEditMode(isSelectionMode ? false : true);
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
    public void onPublicCloudEmptyChanged(boolean isEmpty) {
        // Once the list becomes empty, selection mode is dropped and the edit title is disabled,
        // since there is nothing left to select.
        if (isEmpty && isSelectionMode()) {
            setEditMode(false);
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onEditModeChanged(boolean isSelectionMode) {
        // All three action buttons start inactive on every mode change, in either direction.
        ViewUtils.setViewsActive(false, this.shareLayout, this.downloadLayout, this.deleteLayout);
        if (isSelectionMode) {
            // Pull-to-refresh is turned off while selecting so the list does not reload under the
            // user's selection. Mode.BOTH restores it on exit.
            this.refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.bottomBar.setVisibility(0);
            this.dateSelectLayout.setVisibility(8);
            // The icon title style uses drawables and the text style uses strings. On exit, icons
            // are set in both styles.
            if (ProviderFactory.getFuncControlProvider().isIconTitleStyle()) {
                setTitleIcon(R.drawable.play_module_common_icon_deleteall, 3);
                setTitleIcon(R.drawable.play_module_nav_icon_cancelall, 0);
            } else {
                setTitleText(R.string.common_done, 3);
                setTitleText(R.string.play_module_common_title_select_all, 0);
            }
        } else {
            this.refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
            this.bottomBar.setVisibility(8);
            this.dateSelectLayout.setVisibility(0);
            setTitleIcon(R.drawable.play_module_common_title_edit_selector, 3);
            setTitleIcon(R.drawable.play_module_common_title_back, 0);
        }
        // The human-record button appears only when the device supports it and the user has
        // cloud-manage or video-record authority, and it is hidden during selection mode.
        if (this.supportHumanRecord && (this.hasCloudRecordManageAuthority || this.hasVideoRecordAuthority)) {
            this.humanQueryButton.setVisibility(isSelectionMode ? 8 : 0);
        } else {
            this.humanQueryButton.setVisibility(8);
        }
    }

    @Override
    public VideoPlaybackAdapter createAdapter() {
        return new VideoPlaybackAdapter(getActivity(), this.deviceSnCode);
    }

    @Override
    public void onAllSelectedChanged(boolean allSelected) {
        if (ProviderFactory.getFuncControlProvider().isIconTitleStyle()) {
            // The left slot reflects the current state: when everything is selected it offers
            // "cancel select all", otherwise "select all".
            setTitleIcon(allSelected ? R.drawable.play_module_nav_icon_selectall : R.drawable.play_module_nav_icon_cancelall, 0);
        } else {
            setTitleText(allSelected ? R.string.play_module_common_title_cancel_select_all : R.string.play_module_common_title_select_all, 0);
        }
    }

    @Override
    protected void readArguments() {
        Calendar calendarObj;
        super.readArguments();
        // These fixed values choose public-cloud alarm records; they override whatever the base
        // readArguments set.
        this.recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        this.recordType = RecordInfo.RecordType.PublicCloud;
        if (getArguments() != null) {
            // When arguments exist but have no "calendar", calendarObj is null and the calendar
            // set by the base class is kept. With no arguments at all, the current time is used.
            calendarObj = (Calendar) getArguments().getSerializable("calendar");
        } else {
            calendarObj = Calendar.getInstance();
        }
        if (calendarObj != null) {
            this.calendar = (Calendar) calendarObj.clone();
        }
        // Uses the same key that saveState writes. It is false when there are no arguments or no
        // such key.
        this.supportHumanRecord = getArguments() != null && getArguments().getBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", false);
    }

    @Override
    protected void setLoadMoreEnabled(boolean isEnabled) {
        // Toggles the right title slot, the edit button, instead of paging. For a shared device
        // without cloud-manage authority it stays disabled whatever isEnabled is.
        if (this.isShareFrom && !this.hasCloudRecordManageAuthority) {
            this.switchTitle.setTitleEnabled(false, 3);
        } else {
            this.switchTitle.setTitleEnabled(isEnabled, 3);
        }
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        // The "cloud not opened" placeholder replaces the normal empty view only when storage is
        // not open, the device is not shared, the empty state is being shown and live sharing is
        // enabled. The loading spinner is hidden too, because the base method is skipped.
        if (this.cloudStorageNotOpen && !this.isShareFrom && isVisible && MediaPlayFuncSupportUtils.isLiveShareEnabled()) {
            this.cloudNullLayout.setVisibility(0);
            this.loadingProgress.setVisibility(8);
            return;
        }
        // In every other case the placeholder is hidden first, so it never shows together with the
        // base empty view.
        this.cloudNullLayout.setVisibility(8);
        super.setEmptyVisible(isVisible);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true with no activity consumes the press, so nothing else tries to act on a
        // detached fragment.
        if (getActivity() == null) {
            return true;
        }
        // Order of handling: a visible live playback fragment first, then a visible child record
        // fragment, then leaving selection mode, and only then finishing.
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
        } else if (isSelectionMode()) {
            setEditMode(false);
            return true;
        } else {
            finishWithResult();
            return super.onBackPressed();
        }
    }

    @Override
    public void handleEventOnUI(CalendarSyncEvent event) {
        // Only the device fragment's id is handled, so the event this fragment posts in initLayout
        // is not applied back to itself.
        if (event.getEventId() == R.id.calendar_sync_from_device_record) {
            Calendar calendar = event.getCalendar();
            // Index 5 is Calendar.DAY_OF_MONTH, so both lines log day numbers only.
            Logger2.d("CloudRecordQueryFragment", "handleEventOnUI Day = " + calendar.get(5));
            Logger2.d("CloudRecordQueryFragment", "handleEventOnUI Day = " + this.calendar.get(5));
            // setSelectedDate is skipped when the incoming day already matches the current one.
            if (!isSameDay(calendar)) {
                setSelectedDate(calendar);
            }
        } else if (event.getEventId() == R.id.enable_title_tap) {
            enableTitleTabs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            // Passes the result on to the stacked child record fragment, if it is still available,
            // because it was started from there.
            Fragment baseFragment = getActivity().getSupportFragmentManager().findFragmentByTag("BaseRecordQueryFragment");
            if (ViewUtils.isFragmentAvailable(baseFragment)) {
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_video_record_social_share) {
            // Each bottom-bar action first logs a statistics event under its own fixed key.
            ProviderFactory.getStatisticsProvider().onEvent("C17_cloud_Record_List_Share", "C17_cloud_Record_List_Share");
            shareSelectedRecord();
        } else if (id == R.id.ll_video_record_down_load) {
            ProviderFactory.getStatisticsProvider().onEvent("C16_cloud_Record_List_Download", "C16_cloud_Record_List_Download");
            startDownload();
        } else if (id == R.id.ll_video_record_delete) {
            ProviderFactory.getStatisticsProvider().onEvent("C15_cloud_Record_List_Delete", "C15_cloud_Record_List_Delete");
            deleteSelected();
        } else if (id == R.id.tv_choose_date) {
            showCalendarDialog();
            if (isSelectionMode()) {
                setEditMode(false);
            }
        } else if (id == R.id.tv_last_day) {
            // Calendar.add(5, -1) changes the selected calendar in place by one day, rolling
            // across months: from 1 March it goes to the last day of February.
            getSelectedCalendar().add(5, -1);
            setSelectedDate(getSelectedCalendar());
            if (isSelectionMode()) {
                setEditMode(false);
            }
        } else if (id == R.id.tv_next_day) {
            getSelectedCalendar().add(5, 1);
            setSelectedDate(getSelectedCalendar());
            if (isSelectionMode()) {
                setEditMode(false);
            }
        } else if (id == R.id.human_record_query_btn) {
            openHumanRecordQuery();
        }
    }

    /**
     * Delivered on the main thread, so the view updates below are safe on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(CloudOpenedEvent event) {
        // The old value is kept so a reload happens only on the change from not open to open.
        boolean wasCloudStorageNotOpen = this.cloudStorageNotOpen;
        try {
            UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(this.channelUuid);
            // Cloud storage counts as not open only in the NoneOpen and Fail states. A
            // BusinessException from the channel cache is treated as open.
            this.cloudStorageNotOpen = channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
        } catch (BusinessException e) {
            this.cloudStorageNotOpen = false;
        }
        // Reload once cloud storage has just been opened
        if (!this.cloudStorageNotOpen && wasCloudStorageNotOpen) {
            Bundle args = getArguments();
            if (args != null) {
                // Clears the flag in the stored arguments so they no longer mark cloud storage as
                // not open.
                args.putSerializable("cloud_storage_not_open", false);
            }
            refreshRecords(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            // The device name may have changed while the user was away, so the adapter reloads it
            // and redraws.
            this.adapter.refreshDeviceName();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the human-record button's first visibility using the same rule as
        // onEditModeChanged, without the selection-mode check.
        if (this.supportHumanRecord && (this.hasCloudRecordManageAuthority || this.hasVideoRecordAuthority)) {
            this.humanQueryButton.setVisibility(0);
        } else {
            this.humanQueryButton.setVisibility(8);
        }
    }
}
