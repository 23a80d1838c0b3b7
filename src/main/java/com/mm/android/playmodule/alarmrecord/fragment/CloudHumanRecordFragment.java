/*
 * A record-query screen, built on BaseRecordQueryFragment, that lists public-cloud records of
 * event type CloudHeaderDetect for one channel and one day. readArguments picks the day and fixes
 * the record types, and createContentView inflates the layout and wires the title bar and the
 * cloud-not-open layout. Title clicks, back presses, date changes and empty-list callbacks all
 * switch an edit (selection) mode. onEditModeChanged applies that mode to the UI by swapping the
 * bottom action bar with the date selector and changing the title buttons. A CloudOpenedEvent,
 * delivered on the main thread, rereads the channel's cloud state and reloads records when storage
 * has just become open.
 */
package com.mm.android.playmodule.alarmrecord.fragment;


import com.mm.android.playmodule.R;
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
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudHumanRecordFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {
    private static final int DEFAULT_MODE = 1;
    private LinearLayout cloudNullLayout;
    private CommonTitle titleBar;

    // align: 0 = left, 2 = right
    private void setTitleRes(int iconID, int align) {
        // Puts a text resource on the chosen side of the title; any align value other than 0 or 2
        // does nothing.
        switch (align) {
            case 0:
                this.titleBar.setTitleLeft(iconID);
                return;
            case 2:
                this.titleBar.setTitleRight(iconID);
                return;
            default:
                return;
        }
    }

    private void initTitleBar(View parent) {
        this.titleBar = (CommonTitle) parent.findViewById(R.id.common_title);
        // The arguments are the left icon, the right icon and the title string; onEditModeChanged
        // restores these same two icons when edit mode closes.
        this.titleBar.initView(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector, R.string.play_module_record_query_human_detect);
        this.titleBar.setTextColorLeft(R.color.mobile_common_title_color_right);
        this.titleBar.setTextColorRight(R.color.mobile_common_title_color_right);
        this.titleBar.setOnTitleClickListener(this);
        // 8 is View.GONE, so the title's bottom part is hidden.
        this.titleBar.setVisibleBottom(8);
    }

    private void initEmptyView(View parent) {
        this.cloudNullLayout = (LinearLayout) parent.findViewById(R.id.ll_cloud_null);
        this.cloudNullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the "cloud not open" layout starts the cloud service flow for this
                // channel.
                CloudHumanRecordFragment.this.openCloudService();
            }
        });
    }

    private void setTitleIcon(int iconID, int align) {
        // Icon counterpart of setTitleRes, with the same align convention; unknown align values
        // are ignored.
        switch (align) {
            case 0:
                this.titleBar.setIconLeft(iconID);
                return;
            case 2:
                this.titleBar.setIconRight(iconID);
                return;
            default:
                return;
        }
    }

    private void openCloudService() {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", this.channelUuid);
        bundle.putString("DEVICE_SNCODE", this.deviceSnCode);
        try {
            // channelIndex is held as a string. "3" becomes 3, while a non-numeric value or null
            // throws NumberFormatException, falls back to index 0 and is logged, so the cloud flow
            // still opens.
            bundle.putInt("CHANNEL_INDEX", Integer.valueOf(this.channelIndex).intValue());
        } catch (NumberFormatException e) {
            bundle.putInt("CHANNEL_INDEX", 0);
            Logger2.error("channelIndexerror", "channel_Index_error");
        }
        ProviderFactory.getAppProvider().openCloudService(getActivity(), bundle);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.play_module_fragment_human_record_query, container, false);
        initTitleBar(view);
        initEmptyView(view);
        return view;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onPublicCloudEmptyChanged(boolean isEmpty) {
        // Edit mode is left only when the list turns empty during selection. The
        // setLoadMoreEnabled(false) override then disables the right title button, so an empty
        // list cannot re-enter edit mode.
        if (isEmpty && isSelectionMode()) {
            setEditMode(false);
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onTitleClick(int type) {
        // Type 0 is the left button and 2 the right. Outside selection mode the left button pops
        // the back stack; inside it, it sets every item's selection to whatever shouldSelectAll
        // returns.
        if (type == 0) {
            if (this.adapter == null || !isSelectionMode()) {
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            } else {
                this.adapter.setAllSelected(shouldSelectAll(this.adapter));
            }
        } else if (type == 2) {
            boolean editMode = isSelectionMode();
            // Leaving edit mode is always allowed, but entering it needs a non-empty adapter. With
            // no adapter yet, the mode toggles anyway.
            if (this.adapter == null || editMode || !this.adapter.isEmpty()) {
                setEditMode(!editMode);
            }
        }
    }

    @Override
    public void onEditModeChanged(boolean open) {
        // Share, download and delete are disabled on every switch, both opening and closing.
        ViewUtils.setViewsEnabled(false, this.shareLayout, this.downloadLayout, this.deleteLayout);
        if (open) {
            // Opening turns off pull-to-refresh in both directions, shows the bottom bar (0 is
            // View.VISIBLE) and hides the date selector (8 is View.GONE).
            this.refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.bottomBar.setVisibility(0);
            this.dateSelectLayout.setVisibility(8);
            // The function-control provider chooses between icon-style and text-style title
            // buttons; in both styles the right becomes delete-all/done and the left becomes
            // select-all.
            if (ProviderFactory.getFuncControlProvider().useTitleIcons()) {
                setTitleIcon(R.drawable.play_module_common_icon_deleteall, 2);
                setTitleIcon(R.drawable.play_module_nav_icon_cancelall, 0);
                return;
            }
            setTitleRes(R.string.common_done, 2);
            setTitleRes(R.string.play_module_common_title_select_all, 0);
            return;
        }
        // Closing restores both pull directions and swaps the bars back, and it always restores
        // the edit and back icons, whichever title style is in use.
        this.refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        this.bottomBar.setVisibility(8);
        this.dateSelectLayout.setVisibility(0);
        setTitleIcon(R.drawable.play_module_common_title_edit_selector, 2);
        setTitleIcon(R.drawable.play_module_common_title_back, 0);
    }

    @Override
    public VideoPlaybackAdapter createAdapter() {
        return new VideoPlaybackAdapter(getActivity(), this.deviceSnCode);
    }

    @Override
    public void onAllSelectedChanged(boolean isAllSelected) {
        int resId;
        // The left button shows the state: in icon style, all selected gives the select-all icon,
        // otherwise cancel-all; in text style, all selected gives "cancel select all", otherwise
        // "select all".
        if (ProviderFactory.getFuncControlProvider().useTitleIcons()) {
            if (isAllSelected) {
                resId = R.drawable.play_module_nav_icon_selectall;
            } else {
                resId = R.drawable.play_module_nav_icon_cancelall;
            }
            setTitleIcon(resId, 0);
            return;
        }
        if (isAllSelected) {
            resId = R.string.play_module_common_title_cancel_select_all;
        } else {
            resId = R.string.play_module_common_title_select_all;
        }
        setTitleRes(resId, 0);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The passed calendar is cloned, so this fragment works on its own instance; a missing
            // one defaults to now.
            Calendar calendar = (Calendar) arguments.getSerializable("calendar");
            if (calendar == null) {
                calendar = Calendar.getInstance();
            } else {
                calendar = (Calendar) calendar.clone();
            }
            this.calendar = calendar;
            // The record types are fixed here whatever the arguments hold, but only when arguments
            // exist.
            this.recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
            this.recordType = RecordInfo.RecordType.PublicCloud;
        }
    }

    @Override
    protected void setLoadMoreEnabled(boolean enabled) {
        // A shared device without cloud-record-manage authority keeps the right button disabled;
        // otherwise it follows enabled.
        if (this.isShareFrom && !this.hasCloudRecordManageAuthority) {
            this.titleBar.setTitleEnabled(false, 2);
        } else {
            this.titleBar.setTitleEnabled(enabled, 2);
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // The cloud-not-open layout replaces the normal empty view only when four things hold:
        // storage is not open, the device is not shared, an empty view is requested and live share
        // is enabled. In that case the loading progress is hidden too; in every other case the
        // base class handles the empty view.
        if (this.cloudStorageNotOpen && !this.isShareFrom && visible && MediaPlayFuncSupportUtils.isLiveShareEnabled()) {
            this.cloudNullLayout.setVisibility(0);
            this.loadingProgress.setVisibility(8);
            return;
        }
        this.cloudNullLayout.setVisibility(8);
        super.setEmptyVisible(visible);
    }

    @Override
    public boolean onBackPressed() {
        // Without an activity or its fragment manager, the press is consumed and nothing else
        // happens.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return true;
        }
        Fragment liveFragment = getActivity().getSupportFragmentManager().findFragmentByTag(LivePlaybackFragment.class.getSimpleName());
        // A visible LivePlaybackFragment gets the press first. Otherwise selection mode is closed
        // first, and only outside it is the back stack popped and the base result returned.
        if (liveFragment == null || !liveFragment.isAdded() || !liveFragment.isVisible()) {
            boolean result;
            if (isSelectionMode()) {
                setEditMode(false);
                result = true;
            } else {
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                result = super.onBackPressed();
            }
            return result;
        } else {
            Logger2.debug("RecordManagerActivity", "onKeyDown = " + liveFragment.getClass().getSimpleName());
            ((BaseFragment) liveFragment).onBackPressed();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_video_record_social_share) {
            shareSelectedRecord();
        } else if (v.getId() == R.id.ll_video_record_down_load) {
            startDownload();
        } else if (v.getId() == R.id.ll_video_record_delete) {
            deleteSelected();
        } else if (v.getId() == R.id.tv_choose_date) {
            showCalendarDialog();
            if (isSelectionMode()) {
                setEditMode(false);
            }
        } else if (v.getId() == R.id.tv_last_day) {
            // 5 is Calendar.DATE, so this moves the selected day back one day, applies it and ends
            // any selection.
            getSelectedCalendar().add(5, -1);
            setSelectedDate(getSelectedCalendar());
            if (isSelectionMode()) {
                setEditMode(false);
            }
        } else if (v.getId() == R.id.tv_next_day) {
            getSelectedCalendar().add(5, 1);
            setSelectedDate(getSelectedCalendar());
            if (isSelectionMode()) {
                setEditMode(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(CloudOpenedEvent event) {
        // The previous value is kept so that only a change from not open to open triggers a
        // reload.
        boolean wasCloudStorageNotOpen = this.cloudStorageNotOpen;
        try {
            UniChannelInfo uniChannelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannelInfo(this.channelUuid);
            // NoneOpen or Fail count as not open. If the cache lookup throws BusinessException,
            // storage is treated as open.
            if (uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail) {
                this.cloudStorageNotOpen = true;
            } else {
                this.cloudStorageNotOpen = false;
            }
        } catch (BusinessException e) {
            this.cloudStorageNotOpen = false;
        }
        // The argument is rewritten to false before the forced refresh, so the stored arguments
        // match the new state.
        if (!this.cloudStorageNotOpen && wasCloudStorageNotOpen) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putSerializable("cloud_storage_not_open", Boolean.valueOf(false));
            }
            refreshRecords(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            // The device name is refreshed before notifyDataSetChanged, so redrawn rows show the
            // current name.
            this.adapter.refreshDeviceName();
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
