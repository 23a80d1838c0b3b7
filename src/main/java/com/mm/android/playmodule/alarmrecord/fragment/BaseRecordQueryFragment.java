/*
 * Lists one day of a channel's video records in a four-column pull-to-refresh grid, and lets the
 * user play, share, download or delete them; subclasses supply the layout, the adapter and the
 * load-more toggle. Picking a date or refreshing sets a whole-day range and queries public cloud
 * records first. When that phase ends with nothing shown, private cloud records are queried, and
 * an empty or unavailable private phase falls through to device-local records. All queries share
 * one cancellable callback field and the rangeStart/rangeEnd window, which each full page narrows
 * for the next page. Deletes run through a separate callback and broadcast the affected day.
 */
package com.mm.android.playmodule.alarmrecord.fragment;


import com.mm.android.playmodule.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.eventbus.event.TaskFinishedEvent;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.alarmrecord.adapter.AdapterRecordDataInfo;
import com.mm.android.playmodule.alarmrecord.adapter.RecordListener;
import com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter;
import com.mm.android.playmodule.alarmrecord.model.CalendarSyncEvent;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.downloadmanager.cloudrecord.ProcessDownloadManager;
import com.mm.android.playmodule.utils.LocalFileManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基本录像查询类
 *
 */
public abstract class BaseRecordQueryFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView>, RecordListener {

    static final String TAG = "BaseRecordQueryFragment";

    /**
     * Applied to the inner GridView in onCreateView, so records wrap to a new row after every
     * fourth item.
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * Built once by createAdapter in onCreateView and null before that; checkAdapterMissing and
     * isFragmentReady treat null as not ready, so queries and reply handlers do nothing until it
     * exists.
     */
    VideoPlaybackAdapter adapter;

    PullToRefreshStickyListHeadersGridView refreshGridView;

    ProgressBar loadingProgress;

    LinearLayout dateSelectLayout;

    /**
     * Device serial, channel index and channel UUID come from the arguments in readArguments. The
     * channel index must parse as an int, because every query passes Integer.valueOf(channelIndex)
     * into its parameters, and a non-numeric value throws NumberFormatException.
     */
    String deviceSnCode;

    String channelIndex;

    String channelUuid;

    TextView humanQueryButton;

    boolean isShareFrom = false;

    /**
     * Every authority flag defaults to true when the arguments omit it. Local authority gates the
     * device and private cloud queries. Video or manage authority is enough for public cloud
     * queries. Manage authority alone decides whether the download and delete buttons appear.
     */
    private boolean hasLocalRecordAuthority = true;

    boolean hasVideoRecordAuthority = true;

    boolean hasCloudRecordManageAuthority = true;

    boolean cloudStorageNotOpen = false;

    /**
     * Decides which sources are queried. CloudAll, CloudAlarmMsg and CloudHeaderDetect go to
     * public cloud, and DeviceAll goes to private cloud and then local. Any other value falls
     * through every check into the empty-state branch of queryLocalRecords.
     */
    RecordInfo.RecordEventType recordEventType;

    RecordInfo.RecordType recordType;

    LinearLayout shareLayout;

    LinearLayout downloadLayout;

    LinearLayout deleteLayout;

    LinearLayout bottomBar;
    /**
     * At most one query handler is live: each query method cancels the previous one before storing
     * a new one, and handlers ignore replies once canceled, so a page from an earlier day or
     * refresh is never added to the adapter.
     */
    private BaseHandler queryCallback;

    /**
     * Replaced the same way as the query handler; both delete methods cancel it first, and
     * cancelPendingRequests cancels it together with the query.
     */
    private BaseHandler deleteCallback;

    /**
     * Cached so the view hierarchy, adapter and listeners are built once per fragment instance;
     * later onCreateView calls only reread the arguments and return this same view.
     */
    private View rootView;

    private GridView gridView;

    private ImageView previousDayButton;

    private ImageView nextDayButton;

    private TextView emptyTextView;

    private LinearLayout emptyLayout;

    /**
     * Holds at most one dialog, because every show method calls dismissDialog before building a
     * new one.
     */
    private CommonDialog dialog;

    private TextView dateText;

    private final String className = this.getClass().getSimpleName();

    /**
     * Day being browsed, starting at the current time. Only year, month and day matter:
     * setDayRange and the day-boundary helpers clone it before overwriting the time fields, so
     * they never change it.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Snapshot of the adapter's selection taken when an action starts; the delete dialogs act on
     * this list after the user answers instead of rereading the adapter.
     */
    private ArrayList<RecordInfo> selectedRecords = null;

    /**
     * 是否处于下拉更新数据状态中
     */
    private boolean isPullRefreshing = false;

    /**
     * 是否需要重新读取数据
     */
    private boolean needsReload = false;

    /**
     * 时间查询范围的开始时间
     */
    private long rangeStart;

    /**
     * 时间查询范围的结束时间
     */
    private long rangeEnd;

    /**
     * Taken at construction. onResume compares it with TimeUtils.getTimeMark() and refreshes once
     * whenever the two differ, then stores the new mark.
     */
    private int lastStateMark = TimeUtils.getTimeMark();

    /**
     * In edit mode a tap toggles selection, but only on public cloud items; other item types
     * ignore the tap. Outside edit mode the tapped record is stamped with the current event type
     * and opened in MediaPlayActivity with request code 0x11, together with the selected day and
     * the channel UUID.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VideoPlaybackAdapter adapter = BaseRecordQueryFragment.this.adapter;

            if (adapter.isEditMode()) {
                if (adapter.getItemViewType(position) == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord.ordinal()) {
                    adapter.toggleSelection(position);
                }
            } else {
                RecordInfo recordInfo = adapter.getRecord(position);
                // Tags the grid with the tapped record's UUID under
                // play_module_file_selected_item, so the choice can be read back from the view
                // later.
                gridView.setTag(R.id.play_module_file_selected_item, recordInfo.getUuid());
                Logger2.debug(className, recordInfo.getUuid());
                recordInfo.setEventType(recordEventType);

                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_RECORD_PLAY_BACK", true);
                bundle.putSerializable("MediaPlayBackRecordItem", recordInfo);
                bundle.putSerializable("REMOVE_PUBLIC_RECORD_CALENDAR", calendar);
                bundle.putString("CHANNEL_UUID", channelUuid);
                Intent intent = new Intent(getActivity(), MediaPlayActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x11);
            }
        }
    };

    /**
     * Midnight at the start of the selected day in the default time zone. getSelectedCalendar
     * first replaces a null field with the current time, and the clone leaves the shared field as
     * it was.
     */
    private long getDayStartMillis() {
        Calendar calendar = (Calendar) getSelectedCalendar().clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Last whole second of the selected day, 23:59:59.000. For a day starting at millisecond M
     * this gives M + 86,399,000, unless a daylight-saving change falls on that day.
     */
    private long getDayEndMillis() {
        Calendar calendar = (Calendar) getSelectedCalendar().clone();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Always returns a new list, empty when there is no adapter or nothing is selected, so callers
     * can test its size without a null check.
     */
    private ArrayList<RecordInfo> getSelectedRecords() {
        ArrayList<RecordInfo> recordList = new ArrayList<RecordInfo>();

        if (adapter != null && adapter.hasSelected()) {
            recordList.addAll(adapter.getSelectedRecords());
        }
        return recordList;
    }

    /**
     * Removes, in place, the record whose id equals the entity's record id compared with ==, and
     * returns the same list; if several match, the last one found is removed. With no match,
     * remove receives a fresh RecordInfo, which takes nothing out unless RecordInfo.equals finds
     * it equal to an element. The list must not be null.
     */
    private List<RecordInfo> removeRecord(DownloadEntity entity, List<RecordInfo> list) {
        RecordInfo old = new RecordInfo();

        for (RecordInfo record : list) {
            if (entity.getRecordId() == record.getId()) {
                old = record;
            }
        }

        list.remove(old);
        return list;
    }

    /**
     * 处理下载录像事件
     */
    private void downloadRecords() {
        // Keeps the selection in selectedRecords too. An empty selection ends the method with no
        // task added and edit mode still on.
        selectedRecords = getSelectedRecords();
        if (selectedRecords == null || selectedRecords.size() == 0) {
            return;
        }

        // Falls back to the serial when the device provider has no name for it.
        String deviceName = ProviderFactory.getDeviceProvider().getDeviceName(deviceSnCode);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceSnCode;
        }
        // The tasks come from a fresh read of the selection; showDownloadHint then shows a toast
        // and leaves edit mode.
        ProviderFactory.getCloudRecordDownloadProvider().addDownloadTasks(this.getSelectedRecords(), this.deviceSnCode, deviceName);
        this.showDownloadHint();
    }

    /**
     * 检查是否为移动网络下载
     */
    private void checkMobileDownload() {
        // The tip flag is static on CameraCloseStateEvent, so it is shared by every screen that
        // reads it; once any code sets it false, downloads over mobile data start without asking.
        if (CameraCloseStateEvent.needMobileNetworkTip) {
            this.showMobileNetworkDialog(R.string.mobile_common_download_manager_use_mobile_msg);
        } else {
            this.downloadRecords();
        }
    }

    /**
     * msg is the string resource for the dialog body. Cancel only closes the dialog; Continue
     * clears the static tip flag before downloading, so later mobile downloads skip the prompt
     * while the flag stays false.
     */
    private void showMobileNetworkDialog(int msg) {
        this.dismissDialog();
        this.dialog = new CommonDialog.Builder(this.getActivity())
                .setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                .setMessage(msg)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_download_continue, new CommonDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                        CameraCloseStateEvent.needMobileNetworkTip = false;
                        downloadRecords();
                    }
                })
                .create();
        this.dialog.show(getFragmentManager(), null);
    }

    /**
     * The toast appears only while this fragment is added and visible (see the showToast
     * override), but edit mode is left either way.
     */
    private void showDownloadHint() {
        this.showToast(R.string.common_download_start_check_in_download_list);
        this.setEditMode(false);
    }

    /**
     * Deletes every record of the selected day for this channel and event type by time range, not
     * by id. Any pending delete is canceled first, and a modal progress dialog is shown until the
     * reply arrives.
     */
    private void deleteSelectedRecords() {
        this.cancelRequest(deleteCallback);

        this.deleteCallback = new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // Replies after detach or cancellation are dropped without touching any view.
                if (BaseRecordQueryFragment.this.isFragmentReady() && !isCanceled()) {
                    BaseRecordQueryFragment.this.dismissProgressDialog();

                    // what == 1 means the request completed, and obj holds a Boolean saying
                    // whether the records were deleted; any other what is an error whose code in
                    // arg1 ErrorCodes turns into a message.
                    if (msg.what == 1) {
                        if ((Boolean) msg.obj) {
                            // A clone of the selected day is broadcast, so receivers cannot change
                            // this fragment's calendar; a new Calendar for the current time stands
                            // in if the field is null.
                            Calendar calendar = BaseRecordQueryFragment.this.calendar == null ? Calendar.getInstance() : (Calendar) BaseRecordQueryFragment.this.calendar.clone();
                            BroadcastUtil.notifyRecordsDeleted(calendar);

                            BaseRecordQueryFragment.this.showToastText(getResources().getString(
                                    R.string.common_delete_success));

                        } else {
                            BaseRecordQueryFragment.this.showToast(R.string.play_module_delete_failed);
                        }

                    } else {
                        String errorTip = ErrorCodes.getErrorMessage(msg.arg1, getActivity());
                        BaseRecordQueryFragment.this.showToastText(errorTip);
                    }
                }
            }
        };

        this.showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getRecordProvider().deleteRecordsByTime(this.deviceSnCode, this.channelIndex, this.recordEventType, this.getDayStartMillis(), this.getDayEndMillis(), this.deleteCallback);
    }

    /**
     * 删除云端录像回调
     *
     * @param records 需要删除的录像列表
     */
    private void deleteCloudRecords(List<RecordInfo> records) {
        List<Long> list = new ArrayList<Long>();

        for (RecordInfo record : records) {
            list.add(record.getId());
        }

        // Replaces any pending delete handler. The reply handling matches deleteSelectedRecords,
        // except that the calendar field itself is broadcast, not a copy.
        this.cancelRequest(this.deleteCallback);
        this.deleteCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFragmentReady() && !isCanceled()) {
                    dismissProgressDialog();

                    if (msg.what == 1) {
                        if ((Boolean) msg.obj) {
                            Logger2.debug(className, "deleteCloudRecordBatchisDeleted");
                            showToastText(getResources().getString(R.string.common_delete_success));
                            Calendar calendarpick = calendar == null ? Calendar.getInstance() : calendar;
                            BroadcastUtil.notifyRecordsDeleted(calendarpick);

                        } else {
                            BaseRecordQueryFragment.this.showToast(R.string.play_module_delete_failed);
                        }
                    } else {
                        String errorTip = ErrorCodes.getErrorMessage(msg.arg1, getActivity());
                        showToastText(errorTip);
                    }
                }
            }
        };

        this.showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getRecordProvider().deleteRecords(records, this.deviceSnCode, this.channelIndex, this.recordEventType, this.deleteCallback);
    }

    /**
     * 删除录像对话为
     *
     * @param records 需要删除的录像列表
     */
    private void showDeleteRecordsDialog(final ArrayList<RecordInfo> records) {
        // Closes any visible dialog before building this confirmation.
        this.dismissDialog();

        this.dialog = new CommonDialog.Builder(this.getActivity())
                .setTitle(R.string.play_module_alarm_video_records_delete_tip)
                .setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                        // When every record is selected and more than one is chosen, the whole day
                        // is deleted by time range; otherwise the chosen records are deleted by
                        // id. Example: all 12 records of a day selected calls
                        // deleteSelectedRecords, while a single selected record calls
                        // deleteCloudRecords, even when it is the day's only record.
                        if (adapter != null && adapter.isAllSelected() && records.size() != 1) {
                            BaseRecordQueryFragment.this.deleteSelectedRecords();
                        } else {
                            BaseRecordQueryFragment.this.deleteCloudRecords(records);
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        this.dialog.show(this.getFragmentManager(), null);
    }

    /**
     * Reached when exactly one selected record is being downloaded; the title is that download's
     * name. Delete removes the whole selectedRecords list. The negative button drops the
     * downloading record from selectedRecords and deletes any that remain; with the single record
     * this route guarantees, the list becomes empty and no request is sent. An unattached fragment
     * shows nothing.
     */
    private void showDeleteRecordDialog(final DownloadEntity entity) {
        if (isAdded()) {
            this.dismissDialog();

            this.dialog = new CommonDialog.Builder(this.getActivity())
                    .setTitleText(entity.getName())
                    .setMessageText(this.getResources().getString(R.string.play_module_alarm_video_record_delete_msg))
                    .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                            List<RecordInfo> records = BaseRecordQueryFragment.this.removeRecord(entity, BaseRecordQueryFragment.this.selectedRecords);
                            if (records.size() >= 1) {
                                BaseRecordQueryFragment.this.deleteCloudRecords(records);
                            }
                        }
                    })
                    .setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                            BaseRecordQueryFragment.this.deleteCloudRecords(BaseRecordQueryFragment.this.selectedRecords);
                        }
                    })
                    .create();
            this.dialog.show(this.getFragmentManager(), null);
        }
    }

    /**
     * Warns when several records are selected and at least one is downloading. Cancel does
     * nothing, and Delete removes the whole list, downloading records included.
     */
    private void showDeleteDownloadingDialog(final List<RecordInfo> records) {
        if (isAdded()) {
            this.dismissDialog();

            this.dialog = new CommonDialog.Builder(this.getActivity())
                    .setTitle(R.string.common_hint)
                    .setMessageText(this.getResources().getString(R.string.common_download_is_delete_downloading_files))
                    .setNegativeButton(
                            R.string.common_cancel,
                            new CommonDialog.OnButtonClickListener() {

                                @Override
                                public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                                }
                            }
                    )
                    .setPositiveButton(
                            R.string.common_delete,
                            new CommonDialog.OnButtonClickListener() {

                                @Override
                                public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                                    BaseRecordQueryFragment.this.deleteCloudRecords(records);
                                }
                            }
                    )
                    .create();
            this.dialog.show(this.getFragmentManager(), null);
        }
    }

    /**
     * A pull-down reloads the day from scratch, with the pull indicator as the only progress
     * display.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.isPullRefreshing = true;
        this.refreshRecords(true);
    }

    @Override
    public void onPublicCloudEmptyChanged(boolean empty) {

    }

    /**
     * True only when the adapter has items and not all of them are selected, so an empty grid
     * never offers select-all.
     */
    boolean shouldSelectAll(VideoPlaybackAdapter adapter) {
        return !adapter.isEmpty() && !adapter.isAllSelected();
    }

    /**
     * A pull-up continues from the current range; loadMore decides which source gets the next
     * page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.loadMore();
    }

    /**
     * Share needs exactly one selected record, and download and delete need at least one plus
     * manage authority. Example: 3 selected with authority shows download and delete but hides
     * share; 0 selected hides all three.
     */
    @Override
    public void onSelectedCountChanged(int selectedLen) {
        ViewUtils.setVisible(selectedLen == 1, this.shareLayout);
        ViewUtils.setVisible(selectedLen != 0 && this.hasCloudRecordManageAuthority, this.downloadLayout, this.deleteLayout);
    }

    /**
     * The adapter calls this whenever all of its sections become empty or stop being empty.
     */
    @Override
    public void onAllEmptyChanged(boolean allEmpty) {
        setEmptyVisible(allEmpty);
    }

    @Override
    public void onAllSelectedChanged(boolean selectedAll) {

    }

    @Override
    public void onEditModeChanged(boolean editMode) {

    }

    /**
     * Compares only year, month and day with the selected calendar and ignores the time of day.
     * The argument must be non-null and the field must already be set.
     */
    boolean isSameDay(Calendar calendar) {
        Calendar selected = this.calendar;
        return selected.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && selected.get(Calendar.MONTH) + 1 == calendar.get(Calendar.MONTH) + 1
                && selected.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Creates the field with the current time on first use, so callers that clone or format it
     * never get null.
     */
    Calendar getSelectedCalendar() {
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
        return this.calendar;
    }

    /**
     * 读取数据
     */
    void readArguments() {
        // Missing arguments leave the field defaults in place, with every authority true. The keys
        // match those saveState writes and showCalendarDialog forwards. onCreateView calls this
        // before building views, so the first query already sees the channel.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.channelUuid = bundle.getString("CHANNEL_UUID");
            this.channelIndex = bundle.getString("CHANNEL_INDEX");
            this.deviceSnCode = bundle.getString("DEVICE_SNCODE");
            this.isShareFrom = bundle.getBoolean("issharefrom", false);
            this.hasLocalRecordAuthority = bundle.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
            this.hasVideoRecordAuthority = bundle.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
            this.hasCloudRecordManageAuthority = bundle.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
            this.cloudStorageNotOpen = this.getArguments().getBoolean("cloud_storage_not_open", false);
        }
    }

    /**
     * Reloads the selected day: cancels queries and deletes in flight, resets the range to the
     * whole day and sets first-load again, disables pull-up, and restarts from the public cloud
     * query. With clear true the pull indicator shows and the centre spinner hides; with false it
     * is the other way round. Unlike setSelectedDate, the adapter is not emptied up front.
     */
    void refreshRecords(boolean clear) {
        if (this.checkAdapterMissing()) {
            return;
        }

        this.refreshGridView.setRefreshing(clear);
        this.loadingProgress.setVisibility(clear ? View.GONE : View.VISIBLE);

        this.cancelPendingRequests();

        if (this.calendar != null) {
            this.setDayRange(this.calendar);
        }

        this.adapter.setFirstLoad(true);

        // Set even when clear is false, so each reply handler empties its own section just before
        // adding the new page instead of appending to the old rows.
        this.isPullRefreshing = true;
        this.setLoadMoreEnabled(false);
        // Tells loadMore that a pull-up during first load should requery public cloud instead of
        // reporting that there are no more records.
        this.needsReload = true;

        this.queryPublicCloudRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
    }

    /**
     * Two-digit year, month and day separated by slashes, formatted with the default locale.
     */
    private String formatDate(Calendar calendar) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        return sdfDate.format(calendar.getTime());
    }

    /**
     * Ignores fast double taps and calls made with no activity or arguments. The fragment's own
     * arguments bundle is updated in place with the day, event type, channel and authorities, then
     * passed to the picker. A picker found by tag is shown again rather than adding a second one;
     * only a newly created picker goes on the back stack. commitAllowingStateLoss lets the
     * transaction run even after state has been saved.
     */
    void showCalendarDialog() {
        if (ViewUtils.isFastDoubleClick() || this.getActivity() == null || this.getArguments() == null) {
            return;
        }

        CalendarPickerFragment calendarPickerFragment = (CalendarPickerFragment) this.getChildFragmentManager().findFragmentByTag(CalendarPickerFragment.class.getSimpleName());

        Bundle arguments = this.getArguments();
        arguments.putSerializable("calendar", this.getSelectedCalendar());
        arguments.putSerializable("TYPE", recordEventType);
        arguments.putString("DEVICE_SNCODE", this.deviceSnCode);
        arguments.putString("CHANNEL_INDEX", this.channelIndex);
        arguments.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalRecordAuthority);
        arguments.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoRecordAuthority);
        arguments.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudRecordManageAuthority);

        if (calendarPickerFragment == null) {
            calendarPickerFragment = CalendarPickerFragment.newInstance(arguments);
            this.getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit)
                    .add(R.id.root_layout, calendarPickerFragment, CalendarPickerFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            this.getChildFragmentManager().beginTransaction()
                    .show(calendarPickerFragment)
                    .commitAllowingStateLoss();
        }

        // The listener is set each time on whichever picker instance is used. A picked date logs a
        // statistics event and goes through setSelectedDate, which reloads that day.
        calendarPickerFragment.setOnDateSelectedListener(new CalendarPickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                ProviderFactory.getStatisticsProvider().onEvent(
                        "C01_playBack_clickCalendar_queryRecord",
                        "C01_playBack_clickCalendar_queryRecord");
                setSelectedDate(calendar);
            }
        });
    }

    /**
     * Writes the same keys readArguments reads, so this bundle has the same shape as the launch
     * arguments.
     */
    void saveState(Bundle outState) {
        outState.putString("DEVICE_SNCODE", this.deviceSnCode);
        outState.putString("CHANNEL_INDEX", this.channelIndex);
        outState.putString("CHANNEL_UUID", this.channelUuid);

        outState.putBoolean("issharefrom", this.isShareFrom);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudRecordManageAuthority);
        outState.putBoolean("cloud_storage_not_open", cloudStorageNotOpen);
    }


    /**
     * Chooses between three confirmation dialogs, asking the download provider which selected
     * records have active download entities. With nothing selected it does nothing. With one
     * record it shows the named single-record dialog if that record is downloading, otherwise the
     * plain confirmation. With several records it shows the generic warning if any is downloading,
     * otherwise the plain confirmation.
     */
    void deleteSelected() {
        this.selectedRecords = this.getSelectedRecords();

        if (this.selectedRecords == null || this.selectedRecords.size() == 0) {
            return;
        }

        if (this.selectedRecords.size() == 1) {
            List<DownloadEntity> list = ProviderFactory.getCloudRecordDownloadProvider().getDownloadingEntities(this.selectedRecords);

            if (list == null || list.size() == 0) {
                this.showDeleteRecordsDialog(this.selectedRecords);
            } else {
                this.showDeleteRecordDialog(list.get(0));
            }

        } else {
            List<DownloadEntity> list = ProviderFactory.getCloudRecordDownloadProvider().getDownloadingEntities(this.selectedRecords);
            if (list == null || list.size() == 0) {
                this.showDeleteRecordsDialog(this.selectedRecords);
            } else {
                this.showDeleteDownloadingDialog(this.selectedRecords);
            }
        }
    }

    /**
     * Showing the empty state also hides the centre spinner; hiding the empty state leaves the
     * spinner as it was.
     */
    void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyTextView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingProgress.setVisibility(View.GONE);
        } else {
            this.emptyTextView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the downloaded file of exactly one selected record through the system chooser, with
     * request code 113. A record still in the download queue, or one whose file name is not in the
     * download folder's .mp4 listing, gets a toast instead. The file name is built from the device
     * serial, a type letter and the record's start time.
     */
    void shareSelectedRecord() {
        if (this.isAdded()) {
            String title = getString(R.string.common_share);
            selectedRecords = this.getSelectedRecords();

            if (selectedRecords == null || selectedRecords.size() != 1) {
                return;
            }

            RecordInfo info = selectedRecords.get(0);

            if (ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).findTaskByRecord(info) != null) {
                this.showToast(R.string.play_module_downloading_record);
            } else {
                Logger2.debug(className, "filePath" + info.getId());
                ArrayList<String> list = LocalFileManager.listLocalFiles(ProviderFactory.getAppProvider().getDownloadPath(), ".mp4");

                // Header-detection records use the letter T and every other event type uses C.
                String recordFileType = info.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord ? "T" : "C";
                String[] deviceFilePaths = LocalFileManager.buildRecordPaths(info.getDeviceSnCode(), recordFileType, info.getStartTime());
                String name = LocalFileManager.toRelativeName(deviceFilePaths[0]);

                // When the listing is null this check is skipped and sharing goes ahead.
                if (list != null && !list.contains(name)) {
                    this.showToast(R.string.play_record_share_download_first);
                } else {
                    Logger2.debug(className, "filePath paths[0] == " + deviceFilePaths[0]);
                    String filePath = LocalFileManager.findRecordFile(name);

                    Logger2.debug(className, "filePath" + filePath);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Attaches a content URI built by FileUtils, not the raw file path.
                    Uri uri = FileUtils.getUriForFile(getActivity(), new File(filePath));

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent, title), 113);
                }
            }
        }
    }

    /**
     * False until the adapter exists.
     */
    boolean isSelectionMode() {
        return this.adapter != null && this.adapter.isEditMode();
    }

    /**
     * Called once from onCreateView; the returned view must contain every id that onCreateView
     * looks up.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * Switches pull-up loading on or off. It is off while a fresh query runs and comes back on
     * after a full page or at the end of the public phase.
     */
    protected abstract void setLoadMoreEnabled(boolean enable);

    /**
     * Does nothing before the adapter exists.
     */
    void setEditMode(boolean editMode) {
        if (this.adapter != null) {
            this.adapter.setEditMode(editMode);
        }
    }

    /**
     * Called after a short or empty public page. If the adapter holds no records at all, the
     * private cloud phase starts. Otherwise the public phase counts as finished: needsReload and
     * first-load are cleared, the refresh ends and pull-up is enabled.
     */
    private void loadNextPage() {
        if (this.adapter.isAllEmpty()) {
            this.queryPrivateCloudPage();
        } else {
            this.needsReload = false;
            this.adapter.setFirstLoad(false);

            this.finishRefresh();
            this.setLoadMoreEnabled(true);
        }
    }

    /**
     * Returns the selected day to the launching activity, plus IS_DEFAULT_SHOW_CLOUD, which is
     * true only for CloudAlarmMsg, then finishes the activity. The arguments bundle is reused, so
     * its other keys go back as well.
     */
    void finishWithResult() {
        if (this.getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = this.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD",
                    recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg);
            bundle.putSerializable("calendar", getSelectedCalendar());

            intent.putExtras(bundle);
            this.getActivity().setResult(Activity.RESULT_OK, intent);
            this.getActivity().finish();
        }
    }

    /**
     * 初始化布局
     */
    protected abstract void initLayout();

    /**
     * readArguments runs on every call, but views, adapter and listeners are built only on the
     * first call made with an attached activity; every later call returns the cached root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();

        if (this.rootView == null && this.getActivity() != null) {
            this.rootView = createContentView(inflater, container);
            this.humanQueryButton = (TextView) this.rootView.findViewById(R.id.human_record_query_btn);
            this.loadingProgress = (ProgressBar) this.rootView.findViewById(R.id.pro_loading);
            this.emptyTextView = (TextView) this.rootView.findViewById(R.id.video_null);
            this.emptyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_null);
            this.refreshGridView = (PullToRefreshStickyListHeadersGridView) this.rootView.findViewById(R.id.pull_to_refresh_record_grid_view);

            this.refreshGridView.setVisibility(View.VISIBLE);
            this.refreshGridView.setOnRefreshListener(this);
            this.gridView = this.refreshGridView.getRefreshableView();
            this.gridView.setNumColumns(COLUMN_COUNT);
            this.gridView.setCacheColorHint(0);
            this.gridView.setSelector(new ColorDrawable(0));
            this.gridView.setHorizontalSpacing(DisplayUtils.dpToPx(this.getActivity(), 3));

            this.previousDayButton = (ImageView) this.rootView.findViewById(R.id.tv_last_day);
            this.nextDayButton = (ImageView) this.rootView.findViewById(R.id.tv_next_day);
            this.dateText = (TextView) this.rootView.findViewById(R.id.tv_choose_date);
            this.dateSelectLayout = (LinearLayout) this.rootView.findViewById(R.id.rll_date_select_title);
            this.shareLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_social_share);
            this.downloadLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_down_load);
            this.deleteLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_delete);
            this.bottomBar = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_bottom_bar);

            // The adapter is created and given this fragment as its listener before it is attached
            // and before setSelectedDate runs; otherwise checkAdapterMissing there would stop the
            // first query.
            this.adapter = createAdapter();
            this.setAdapterCallback();
            this.gridView.setAdapter(this.adapter);
            this.bindListeners();
            // Starts the first query for the current calendar, which is the creation time unless a
            // date was set earlier.
            this.setSelectedDate(this.calendar);
        }
        return this.rootView;
    }

    private void setAdapterCallback() {
        if (adapter != null) {
            this.adapter.setRecordListener(this);
        }
    }

    @Override
    public void showToast(int resId) {
        if (this.isAdded() && this.isVisible()) {
            super.showToast(resId);
        }
    }

    protected abstract VideoPlaybackAdapter createAdapter();

    /**
     * Every button shares this fragment as OnClickListener; onClick is not defined in this
     * abstract class, so concrete subclasses supply it and tell the views apart.
     */
    private void bindListeners() {
        this.humanQueryButton.setOnClickListener(this);
        this.dateSelectLayout.setClickable(true);
        this.dateSelectLayout.setOnClickListener(this);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.previousDayButton.setOnClickListener(this);
        this.nextDayButton.setOnClickListener(this);
        this.dateText.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.downloadLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
    }

    /**
     * Cancels outstanding query and delete handlers so late replies are dropped, then closes any
     * visible dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelPendingRequests();
        this.dismissDialog();
    }

    /**
     * Delivered on a background thread, so the adapter update is posted to the UI thread. If the
     * activity is already gone the event is dropped, and readiness is checked again when the
     * runnable runs.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(final TaskFinishedEvent event) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    DownloadEntity entity = event.getEntity();
                    if (isFragmentReady() && adapter != null) {
                        adapter.updateDownloadState(entity.getRecordId());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * Reloads the day without the pull indicator, showing the centre spinner instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(CalendarEvent event) {
        refreshRecords(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnUI(CalendarSyncEvent event) {

    }

    /**
     * Posts a CalendarSyncEvent carrying the enable_title_tap id; this class's own handler for
     * that event does nothing.
     */
    void postTitleTapEvent() {
        EventBus.getDefault().post(new CalendarSyncEvent(R.id.enable_title_tap, null));
    }

    /**
     * Refreshes only when the time mark has changed since construction or the last such refresh,
     * so an ordinary resume does not reload.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.lastStateMark != TimeUtils.getTimeMark()) {
            this.refreshRecords(true);
            this.lastStateMark = TimeUtils.getTimeMark();
        }
    }

    /**
     * Every reply handler checks this before touching views; it is false after detach or before
     * the adapter exists.
     */
    private boolean isFragmentReady() {
        return this.getActivity() != null && this.isAdded() && this.adapter != null;
    }

    /**
     * True means no query can run because the adapter or the activity is missing. In that case it
     * clears any adapter and resets the empty text, so emptyTextView must already be bound.
     */
    private boolean checkAdapterMissing() {
        if (this.adapter == null || this.getActivity() == null) {

            if (this.adapter != null) {
                this.adapter.clearAll();
            }

            this.emptyTextView.setText(R.string.play_module_media_play_no_record_here);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No network gives a toast, Wi-Fi starts the download at once, and any other connection goes
     * through the mobile-data check.
     */
    void startDownload() {
        if (!NetworkUtils.isNetworkAvailable(this.getActivity())) {
            this.showToast(R.string.mobile_common_bec_common_network_unusual);

        } else {
            if (NetworkUtils.isWifi(this.getActivity())) {
                this.downloadRecords();
            } else {
                this.checkMobileDownload();
            }
        }
    }

    /**
     * Switches to a new day: stores it, shows the next-day button only for days before today,
     * shows the date, empties the adapter, shows the centre spinner, resets the range and flags,
     * and queries public cloud. A missing adapter or activity, or a null calendar, stops it before
     * the stored day changes.
     */
    void setSelectedDate(Calendar calendar) {
        if (this.checkAdapterMissing()) {
            return;
        }

        if (calendar == null) {
            return;
        }

        this.calendar = calendar;
        Logger2.debug(className, "Calendar" + calendar.get(Calendar.DAY_OF_MONTH));
        boolean visible = TimeUtils.isBeforeToday(calendar);
        ViewUtils.setVisible(visible, this.nextDayButton);

        String displayData = formatDate(calendar);
        this.dateText.setText(displayData);

        if (this.adapter != null) {
            this.adapter.clearAll();
        }

        this.loadingProgress.setVisibility(View.VISIBLE);

        if (this.calendar != null) {
            this.setDayRange(this.calendar);
        }

        this.setEmptyVisible(false);

        this.adapter.setFirstLoad(true);

        this.cancelPendingRequests();
        this.setLoadMoreEnabled(false);
        // Marks that a pull-up during first load should requery public cloud rather than report
        // the end of the list.
        this.needsReload = true;

        this.queryPublicCloudRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
    }

    private void cancelRequest(BaseHandler callback) {
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * The public query runs only for the three cloud event types and only with video or
     * cloud-manage authority; every other case goes straight to the private cloud phase. The
     * condition relies on && binding tighter than ||.
     */
    private void queryPublicCloudRecords(long sTime, long eTime, String sn, String chnId, final RecordInfo.RecordEventType type) {
        this.cancelRequest(this.queryCallback);
        if (this.recordEventType != RecordInfo.RecordEventType.CloudAll && this.recordEventType != RecordInfo.RecordEventType.CloudAlarmMsg && this.recordEventType != RecordInfo.RecordEventType.CloudHeaderDetect || !this.hasVideoRecordAuthority && !this.hasCloudRecordManageAuthority) {
            this.queryPrivateCloudPage();
        } else {
            this.queryCallback = new BaseHandler() {

                @Override
                public void handleBusiness(Message msg) {
                    if (BaseRecordQueryFragment.this.isFragmentReady() && !isCanceled()) {

                        // On a pull refresh the old public rows are removed only when the reply
                        // arrives, just before the new page is added, so the grid is not empty
                        // while the request is in flight.
                        if (BaseRecordQueryFragment.this.refreshGridView != null && BaseRecordQueryFragment.this.isPullRefreshing && BaseRecordQueryFragment.this.adapter != null && !BaseRecordQueryFragment.this.adapter.isPublicCloudEmpty()) {
                            BaseRecordQueryFragment.this.adapter.clearPublicCloudRecords();
                        }

                        switch (msg.what) {
                            // what 1 and 3 both carry a record list in obj; what 2 is a failure
                            // with its code in arg1.
                            case 1:
                            case 3:
                                List<RecordInfo> recordList = (List<RecordInfo>) msg.obj;

                                if (recordList != null && !recordList.isEmpty()) {
                                    BaseRecordQueryFragment.this.adapter.addRecords(recordList, AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord);
                                    // Nudges the grid one pixel down and straight back, leaving
                                    // the scroll position where it was.
                                    BaseRecordQueryFragment.this.gridView.smoothScrollBy(1, 10);
                                    BaseRecordQueryFragment.this.gridView.smoothScrollBy(-1, 10);

                                    // A page shorter than the provider's public page size ends the
                                    // public phase through loadNextPage. A full page means more
                                    // may exist, so rangeEnd moves to one second before the last
                                    // record's start and pull-up is enabled. Example: if the last
                                    // record of a full page starts at 14:30:00.000, the next page
                                    // ends at 14:29:59.000.
                                    if (recordList.size() != ProviderFactory.getRecordProvider().getPublicCloudPageSize()) {
                                        BaseRecordQueryFragment.this.loadNextPage();
                                    } else {
                                        BaseRecordQueryFragment.this.finishRefresh();
                                        BaseRecordQueryFragment.this.updateRangeEnd(recordList);
                                        BaseRecordQueryFragment.this.setLoadMoreEnabled(true);
                                    }

                                } else {
                                    BaseRecordQueryFragment.this.loadNextPage();
                                }

                                // After any successful reply, an adapter with every section empty
                                // raises the empty state with the plain no-record text.
                                if (BaseRecordQueryFragment.this.adapter.isAllEmpty()) {
                                    BaseRecordQueryFragment.this.adapter.notifyAllEmpty();
                                    BaseRecordQueryFragment.this.emptyTextView.setText(R.string.play_module_media_play_no_record_here);
                                }
                                break;
                            // A failure ends the refresh; with nothing shown the empty state
                            // appears, otherwise pull-up stays enabled. arg1 picks the text and
                            // picture: 12 the network-unusual pair, 11 the timeout pair, 4 the
                            // forbidden text with the no-authority picture, and any other code the
                            // generic query-failed pair.
                            case 2:
                                BaseRecordQueryFragment.this.finishRefresh();
                                if (BaseRecordQueryFragment.this.adapter != null && BaseRecordQueryFragment.this.adapter.isAllEmpty()) {
                                    BaseRecordQueryFragment.this.adapter.notifyAllEmpty();
                                } else {
                                    BaseRecordQueryFragment.this.setLoadMoreEnabled(true);
                                }

                                if (12 == msg.arg1) {
                                    BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_common_network_unusual);
                                    BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                } else if (11 == msg.arg1) {
                                    BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_common_timeout);
                                    BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                } else if (4 == msg.arg1) {
                                    BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_common_forbidden);
                                    BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                                } else {
                                    BaseRecordQueryFragment.this.emptyTextView.setText(R.string.play_module_alarm_video_record_query_failed);
                                    BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_norecord, 0, 0);
                                }

                                Logger2.debug(className, "querypublicEXCEPT" + BaseRecordQueryFragment.this.adapter.getPublicCloudCount());
                                break;
                        }

                    }
                }
            };

            QueryParams queryParams = new QueryParams();
            queryParams.setSourceName(sn);
            queryParams.setPageNo(Integer.valueOf(chnId).intValue());
            queryParams.setEndTime(sTime);
            queryParams.setSeekTime(eTime);
            queryParams.setLastRecordId(-1L);
            queryParams.setRecordType(type.getDescription());
            queryParams.setType(type.getDescription());

            // The reply arrives through queryCallback, which checks readiness and cancellation
            // before touching the adapter.
            ProviderFactory.getRecordProvider().queryPublicCloudRecords(queryParams, this.queryCallback);
        }
    }

    /**
     * Sets rangeStart to 00:00:00.000 and rangeEnd to 23:59:59.000 of the given day, working on a
     * clone so the caller's calendar keeps its time. Every fresh query calls this, which undoes
     * the narrowing earlier paging applied.
     */
    private void setDayRange(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.rangeStart = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        this.rangeEnd = calendar.getTimeInMillis();
    }

    /**
     * Moves the window start to one second after the last record's end, to page forward through
     * local and private cloud records. Example: a last end of 08:15:30.000 gives a new start of
     * 08:15:31.000. The list must not be empty; callers reach this only with a full page.
     */
    private void updateRangeStart(List<RecordInfo> recordInfos) {
        this.rangeStart = recordInfos.get(recordInfos.size() - 1).getEndTime() + 1000L;
    }

    /**
     * Runs the device query only for DeviceAll with local authority. Otherwise it shows the empty
     * state at once, using the no-authority text and picture when the event type's authority is
     * missing, and ends the refresh.
     */
    private void queryLocalRecords(long sTime, long eTime, String sn, String chnId, RecordInfo.RecordEventType type) {
        this.cancelRequest(this.queryCallback);

        if (this.recordEventType == RecordInfo.RecordEventType.DeviceAll && this.hasLocalRecordAuthority) {
            this.queryCallback = new BaseHandler() {

                @Override
                public void handleBusiness(Message msg) {
                    if (BaseRecordQueryFragment.this.isFragmentReady() && !isCanceled()) {
                        if (BaseRecordQueryFragment.this.refreshGridView != null && BaseRecordQueryFragment.this.isPullRefreshing && BaseRecordQueryFragment.this.adapter != null && !BaseRecordQueryFragment.this.adapter.isLocalEmpty()) {
                            BaseRecordQueryFragment.this.adapter.clearLocalRecords();
                        }

                        // flag is set when this reply is a non-empty page during first load; after
                        // the switch it triggers an automatic loadMore when the app type is 1.
                        int flag = 0;
                        switch (msg.what) {
                            case 1:
                            case 3:
                                List<RecordInfo> recordList = (List<RecordInfo>) msg.obj;
                                if (recordList != null && !recordList.isEmpty()) {

                                    if (BaseRecordQueryFragment.this.adapter.isFirstLoad()) {
                                        flag = 1;
                                    }

                                    BaseRecordQueryFragment.this.adapter.addRecords(recordList, AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                                    BaseRecordQueryFragment.this.gridView.smoothScrollBy(1, 10);
                                    BaseRecordQueryFragment.this.gridView.smoothScrollBy(-1, 10);

                                    // A short page clears first-load. A full page keeps first-load
                                    // and moves rangeStart past its last record for the next
                                    // request.
                                    if (recordList.size() != ProviderFactory.getRecordProvider().getPageSize()) {
                                        BaseRecordQueryFragment.this.adapter.setFirstLoad(false);
                                    } else {
                                        BaseRecordQueryFragment.this.updateRangeStart(recordList);
                                    }
                                } else if (!BaseRecordQueryFragment.this.adapter.isFirstLoad()) {
                                    BaseRecordQueryFragment.this.adapter.setFirstLoad(false);
                                }

                                // The empty state is raised only while first-load is still set and
                                // every adapter section is empty.
                                if (BaseRecordQueryFragment.this.adapter.isFirstLoad() && BaseRecordQueryFragment.this.adapter.isAllEmpty()) {
                                    BaseRecordQueryFragment.this.adapter.notifyAllEmpty();
                                    BaseRecordQueryFragment.this.emptyTextView.setText(R.string.play_module_media_play_no_record_here);
                                }
                                Logger2.debug(className, "queryLocalBATCH" + BaseRecordQueryFragment.this.adapter.getLocalCount());
                                BaseRecordQueryFragment.this.finishRefresh();
                                break;
                            // On failure the empty-state text changes only during first load.
                            // Codes 14700 and 3009 are mapped here as well as the public ones, and
                            // an unmatched code keeps the current text and picture.
                            case 2:
                                BaseRecordQueryFragment.this.finishRefresh();
                                if (BaseRecordQueryFragment.this.adapter.isFirstLoad()) {
                                    if (BaseRecordQueryFragment.this.adapter.isAllEmpty()) {
                                        BaseRecordQueryFragment.this.adapter.notifyAllEmpty();
                                    }

                                    if (12 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_common_network_unusual);
                                        BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                    } else if (11 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_common_timeout);
                                        BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                    } else if (4 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_common_forbidden);
                                        BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                                    } else if (14700 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_no_such_medium_error);
                                        BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                                    } else if (3009 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyTextView.setText(R.string.mobile_common_bec_device_offline);
                                        BaseRecordQueryFragment.this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                                    }

                                }

                                Logger2.debug(className, "query_local_EXCEPT" + BaseRecordQueryFragment.this.adapter.getLocalCount());
                                break;
                        }

                        // Checked after either case, but flag can only be set by a non-empty page
                        // that arrived during first load. Example: a first full page sets flag to
                        // 1, and with app type 1 loadMore asks for the next page at once.
                        if (flag != 0 && ProviderFactory.getAppProvider().getAppType() == 1) {
                            BaseRecordQueryFragment.this.loadMore();
                        }
                    }
                }
            };

            // Unlike the public query, no record type or last record id is set here.
            QueryParams queryParams = new QueryParams();
            queryParams.setSourceName(sn);
            queryParams.setPageNo(Integer.valueOf(chnId).intValue());
            queryParams.setEndTime(sTime);
            queryParams.setSeekTime(eTime);
            queryParams.setType(type.getDescription());
            ProviderFactory.getRecordProvider().queryLocalRecords(queryParams, this.queryCallback);

        } else {
            // Default empty text and picture, replaced by the no-authority pair when the event
            // type's authority is missing. Cloud types need video or manage authority, and
            // DeviceAll needs local authority.
            int emptyTextId = R.string.play_module_media_play_no_record_here;
            int emptyPicId = R.drawable.mobile_common_common_pic_norecord;

            if (this.recordEventType == RecordInfo.RecordEventType.CloudAll || this.recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg || this.recordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) {
                if (!this.hasVideoRecordAuthority && !this.hasCloudRecordManageAuthority) {
                    emptyTextId = R.string.common_no_authority;
                    emptyPicId = R.drawable.play_module_common_pic_noauth;
                }
            } else if (this.recordEventType == RecordInfo.RecordEventType.DeviceAll) {
                if (!this.hasLocalRecordAuthority) {
                    emptyTextId = R.string.common_no_authority;
                    emptyPicId = R.drawable.play_module_common_pic_noauth;
                }
            }
            // Applied only during first load with every section empty, so rows already shown stay
            // visible.
            if (this.adapter.isFirstLoad() && this.adapter.isAllEmpty()) {
                this.adapter.notifyAllEmpty();
                this.emptyTextView.setText(emptyTextId);
                this.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, emptyPicId, 0, 0);
            }

            Logger2.debug(className, "queryLocalBATCH" + this.adapter.getLocalCount());
            this.finishRefresh();
        }
    }

    /**
     * Runs only when the private cloud function is enabled, the event type is DeviceAll and local
     * authority is granted; otherwise the local phase starts straight away.
     */
    private void queryPrivateCloudRecords(long sTime, long eTime, String sn, String chnId, RecordInfo.RecordEventType type) {
        this.cancelRequest(this.queryCallback);

        if (ProviderFactory.getFuncControlProvider().isPrivateCloudEnabled() && this.recordEventType == RecordInfo.RecordEventType.DeviceAll && this.hasLocalRecordAuthority) {
            this.queryCallback = new BaseHandler() {

                @Override
                public void handleBusiness(Message msg) {
                    if (BaseRecordQueryFragment.this.isFragmentReady() && !isCanceled()) {

                        // adapter needs no null test here because isFragmentReady has just checked
                        // it.
                        if (BaseRecordQueryFragment.this.refreshGridView != null && BaseRecordQueryFragment.this.isPullRefreshing && !BaseRecordQueryFragment.this.adapter.isPrivateCloudEmpty()) {
                            BaseRecordQueryFragment.this.adapter.clearPrivateCloudRecords();
                        }

                        switch (msg.what) {
                            case 1:
                            case 3:
                                List<RecordInfo> recordList = (List<RecordInfo>) msg.obj;
                                if (recordList != null && !recordList.isEmpty()) {

                                    BaseRecordQueryFragment.this.adapter.addRecords(recordList, AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord);
                                    BaseRecordQueryFragment.this.gridView.smoothScrollBy(1, 10);
                                    BaseRecordQueryFragment.this.gridView.smoothScrollBy(-1, 10);

                                    // Same paging rule as local records: a short page clears
                                    // first-load, and a full page moves rangeStart past its last
                                    // record.
                                    if (recordList.size() != ProviderFactory.getRecordProvider().getPageSize()) {
                                        BaseRecordQueryFragment.this.adapter.setFirstLoad(false);
                                    } else {
                                        BaseRecordQueryFragment.this.updateRangeStart(recordList);
                                    }
                                    BaseRecordQueryFragment.this.finishRefresh();
                                } else if (!BaseRecordQueryFragment.this.adapter.isFirstLoad()) {
                                    BaseRecordQueryFragment.this.adapter.setFirstLoad(false);
                                    BaseRecordQueryFragment.this.finishRefresh();
                                } else {
                                    // An empty first private page moves on to local records. An
                                    // empty later page clears the first-load flag and ends the refresh.
                                    BaseRecordQueryFragment.this.queryLocalPage();
                                }
                                Logger2.debug(className, "queryprivateBATCH" + BaseRecordQueryFragment.this.adapter.getPrivateCloudCount());
                                break;
                            // A failure with no private rows yet falls back to local records. With
                            // rows already shown, the refresh ends and a toast names the error,
                            // leaving the empty-state text alone.
                            case 2:
                                if (BaseRecordQueryFragment.this.adapter != null && BaseRecordQueryFragment.this.adapter.isPrivateCloudEmpty()) {
                                    BaseRecordQueryFragment.this.queryLocalPage();
                                } else {
                                    BaseRecordQueryFragment.this.finishRefresh();

                                    if (12 == msg.arg1) {
                                        BaseRecordQueryFragment.this.showToast(R.string.mobile_common_bec_common_network_unusual);
                                    } else if (4 == msg.arg1) {
                                        BaseRecordQueryFragment.this.showToast(R.string.mobile_common_bec_common_forbidden);
                                    } else if (11 == msg.arg1) {
                                        BaseRecordQueryFragment.this.showToast(R.string.mobile_common_bec_common_timeout);
                                    } else if (14700 == msg.arg1) {
                                        BaseRecordQueryFragment.this.showToast(R.string.mobile_common_bec_no_such_medium_error);
                                    } else if (3009 == msg.arg1) {
                                        BaseRecordQueryFragment.this.showToast(R.string.mobile_common_bec_device_offline);
                                    } else {
                                        BaseRecordQueryFragment.this.showToast(R.string.play_module_alarm_video_record_query_failed);
                                    }
                                }
                                Logger2.debug(className, "queryprivateEXCEPT" + BaseRecordQueryFragment.this.adapter.getPrivateCloudCount());
                                break;
                        }
                    }
                }
            };

            QueryParams queryParams = new QueryParams();
            queryParams.setSourceName(sn);
            queryParams.setPageNo(Integer.valueOf(chnId).intValue());
            queryParams.setEndTime(sTime);
            queryParams.setSeekTime(eTime);
            queryParams.setType(type.getDescription());

            ProviderFactory.getRecordProvider().queryPrivateCloudRecords(queryParams, this.queryCallback);

        } else {
            // The local phase shows the empty state itself when local records are not allowed
            // either.
            this.queryLocalPage();
        }
    }

    /**
     * Unless refreshGridView.isRefreshing() returns true, this shows the centre progress and empties the
     * private section before querying. The first-load flag is set again and the range is reset to
     * the whole day.
     */
    private void queryPrivateCloudPage() {
        if (this.checkAdapterMissing()) {
            return;
        }

        if (this.refreshGridView != null && !this.refreshGridView.isRefreshing()) {
            this.showProgress();
            if (this.adapter != null) {
                this.adapter.clearPrivateCloudRecords();
            }
        }

        if (this.calendar != null) {
            this.setDayRange(this.calendar);
        }

        if (this.adapter != null) {
            this.adapter.setFirstLoad(true);
        }

        // Queries with the whole-day window, because setDayRange has just undone any narrowing
        // from public paging.
        this.queryPrivateCloudRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
    }

    /**
     * Prepares the local section the same way queryPrivateCloudPage prepares the private one,
     * except that first-load is left as it is.
     */
    private void queryLocalPage() {
        if (this.checkAdapterMissing()) {
            return;
        }

        if (this.refreshGridView != null && !this.refreshGridView.isRefreshing()) {
            this.showProgress();
            if (this.adapter != null) {
                this.adapter.clearLocalRecords();
            }
        }

        if (this.calendar != null) {
            this.setDayRange(this.calendar);
        }

        this.queryLocalRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
    }

    /**
     * Moves the window end to one second before the last record's start, so the next public page
     * covers only times before that record. The list must not be empty.
     */
    private void updateRangeEnd(List<RecordInfo> recordInfos) {
        this.rangeEnd = recordInfos.get(recordInfos.size() - 1).getStartTime() - 1000L;
    }

    /**
     * Ends every kind of progress display together: the pull-refresh flag, the pull indicator and
     * the centre spinner.
     */
    private void finishRefresh() {
        this.isPullRefreshing = false;
        this.refreshGridView.onRefreshComplete();
        this.loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Chooses where the next page comes from. With no network, or no more data, it only closes the
     * indicator. Otherwise the current query is canceled. During first load it either shows the
     * no-more label (needsReload false) or queries public cloud again with the current range.
     * After first load, the section that still has rows continues: private when local is empty,
     * local when private is empty.
     */
    private void loadMore() {
        if (!this.isAdded()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this.getActivity())) {
            this.refreshGridView.onRefreshComplete();
            return;
        } else if (this.adapter != null && !this.adapter.hasMore()) {
            // The no-more label is set before the indicator closes and the default pull label is
            // restored afterwards, so the next pull shows the normal text.
            this.refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(this.getString(R.string.play_module_record_query_alarm_record_no_more));
            this.refreshGridView.onRefreshComplete();
            this.refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(this.getString(R.string.pull_to_refresh_from_bottom_pull_label));
            return;
        } else {
            this.cancelRequest(this.queryCallback);

            if (this.adapter != null && this.adapter.isFirstLoad()) {
                if (!this.needsReload) {
                    this.refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(this.getString(R.string.play_module_record_query_alarm_record_no_more));
                    this.refreshGridView.onRefreshComplete();
                    this.refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(this.getString(R.string.pull_to_refresh_from_bottom_pull_label));
                } else {
                    this.setLoadMoreEnabled(false);
                    this.queryPublicCloudRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
                }
            } else if (this.adapter != null && this.adapter.isLocalEmpty() && !this.adapter.isPrivateCloudEmpty()) {
                this.queryPrivateCloudRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
            } else if (this.adapter != null && this.adapter.isPrivateCloudEmpty() && !this.adapter.isLocalEmpty()) {
                this.queryLocalRecords(this.rangeStart, this.rangeEnd, this.deviceSnCode, this.channelIndex, this.recordEventType);
            }
        }
    }

    /**
     * Dismisses only a visible dialog, allowing state loss so it also works after
     * onSaveInstanceState; a dialog that is not visible stays referenced.
     */
    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.dismissAllowingStateLoss();
            this.dialog = null;
        }
    }

    /**
     * Cancels both handlers, which then ignore any reply that still arrives.
     */
    private void cancelPendingRequests() {
        this.cancelRequest(this.deleteCallback);
        this.cancelRequest(this.queryCallback);
    }

    private void showProgress() {
        this.loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the channel, serial and authority flags through saveState after the base class has
     * saved its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.saveState(outState);
    }
}
