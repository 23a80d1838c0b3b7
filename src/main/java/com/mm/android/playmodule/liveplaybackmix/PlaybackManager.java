/*
 * Coordinates record playback for one channel and one day. It queries cloud or device-local
 * records page by page, keeps them per channel and date in small caches, and draws them as colored
 * segments on a DateSeekBar. Cloud records are also listed in a RecyclerView, and a chosen time is
 * mapped to the record the player should play. A single shared instance holds all state, so the
 * view setters, setPlayer and setSelectedDate must be called before startPlayback. startPlayback
 * cancels running queries, resets the bar, and either replays a cached day or starts a
 * CloudQueryCallback or LocalQueryCallback. Those callbacks append to cloudRecords or localRecords
 * and call back into showRecords and the cache methods.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.adapter.PlaybackRecordAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.Segment;
import com.mm.android.playmodule.playback.MediaLivePreviewFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 录像播放控制器，负责录像查询、数据缓存、SeekBar管理、适配器更新等
 */
public class PlaybackManager implements DateSeekBar.OnSeekBarChangeListener {

    /**
     * findRecordAtTime checks for these two values as play times and answers with the earliest
     * record instead of searching.
     */
    public static final long INVALID_TIME = -2L;
    public static final long UNSET_TIME = -1L;
    public static final String TAG = "PlayBackManager_tag";

    // ============ Singleton ============
    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads InstanceHolder; JVM class initialization runs
         * only a single time, even across threads.
         */
        private static final PlaybackManager INSTANCE = new PlaybackManager();
    }

    private PlaybackManager() {
    }

    public static PlaybackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // ============ State Fields ============
    private Calendar selectedDate;
    private UniChannelInfo channelInfo;
    private PlaybackRecordAdapter adapter;
    private MediaLivePreviewFragment player;
    /**
     * formatTime shares this formatter and tempDate across calls. release nulls it, and formatTime
     * rebuilds it when needed.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat dateFormat;
    /**
     * Package-private, like cloudHandler, localHandler, cloudRecords and localRecords, because the
     * query callbacks read and change these fields directly.
     */
    DateSeekBar seekBar;
    private RecordInfo.RecordType recordType;
    /**
     * These hold the current query handler of each kind. A callback compares itself with them to
     * learn whether it has been replaced.
     */
    BaseHandler cloudHandler;
    BaseHandler localHandler;
    private RecyclerView recordList;
    private TextView timeText;

    /**
     * Epoch milliseconds from computeDayBounds. dayEnd is 23:59:59.000, and both day starts hold
     * the same local midnight. showRecordsWithClip compares a day start with
     * seekBar.getStartTime() to recognise results for another day.
     */
    private long dayEnd;
    private Date dayDate;
    private long cloudDayStart;
    private long localDayStart;

    /**
     * Play position in seconds since the epoch; 0 means none, both for isTimeSet and for the
     * initial-load check in startPlayback.
     */
    private long playTime = 0;

    /**
     * Each cache is a list of single-entry maps from a channel uuid to a list of single-entry maps
     * from a "yyyy/MM/dd" date to that day's records. Entries stay in insertion order and the
     * oldest goes first: at most 8 channels and 7 dates per channel.
     */
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = new LinkedList<>();
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> localCache = new LinkedList<>();

    /**
     * Holds the records gathered so far for the current day and type. Callbacks append pages here,
     * and startPlayback clears the list before each load.
     */
    ArrayList<RecordInfo> cloudRecords = new ArrayList<>();
    ArrayList<RecordInfo> localRecords = new ArrayList<>();

    private Date tempDate = new Date();

    // ============ Record Query Handler ============
    // A full page requests the next page; a short page or a failure finishes the query.
    abstract class RecordPageHandler<T> extends BaseHandler {
        /**
         * Types 1 and 3 carry a page list in msg.obj, and type 2 carries an error code in arg1.
         * With a page size of 30, pages of 30, 30 and 12 lead to three onPageLoaded calls, two
         * onLoadComplete calls and one final onError(-1).
         */
        @Override
        public void onMessage(Message msg) {
            if (!isPlayerActive() || isCanceled()) {
                return;
            }
            switch (msg.what) {
                case 1:
                case 3:
                    List items = (List) msg.obj;
                    // A missing or empty page ends the query the way a failure does, and onError
                    // then caches and shows what earlier pages gathered.
                    if (items == null || items.isEmpty()) {
                        onError(-1);
                        return;
                    }
                    onPageLoaded(items);
                    if (items.size() != getTotalCount()) {
                        onError(-1);
                        return;
                    }
                    onLoadComplete(items);
                    return;
                case 2:
                    onError(msg.arg1);
                    return;
                default:
                    return;
            }
        }

        abstract void onLoadComplete(List<T> items);

        abstract void onPageLoaded(List<T> items);

        abstract void onError(int errCode);

        /**
         * The expected page size; only a page of exactly this many items asks for another page.
         */
        abstract int getTotalCount();
    }

    // ============ Player Lifecycle Helper ============
    private boolean isPlayerActive() {
        // Pages are handled only while the player fragment is attached to an activity.
        return player != null && player.getActivity() != null && player.isAdded();
    }

    // ============ Time Formatting ============
    public String formatTime(long timeMillis) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        }
        if (tempDate == null) {
            tempDate = new Date(timeMillis);
        }
        tempDate.setTime(timeMillis);
        return timeFormat.format(tempDate);
    }

    // ============ Handler Helpers ============
    private void cancelHandler(BaseHandler handler) {
        if (handler != null) {
            handler.cancel();
        }
    }

    // ============ Record Query Operations ============
    private void queryCloudRecords(final UniChannelInfo info, final long startTime, long endTime,
            String deviceSnCode, String channelIdx) {
        // The new handler replaces the old one even if the capability check below stops here, so
        // replies to the earlier query are ignored from now on.
        cancelHandler(cloudHandler);
        cloudHandler = new CloudQueryCallback(this, info, deviceSnCode, channelIdx, startTime);

        // Either capability flag, 8 or 64, enables cloud records. Without them the current list is
        // cached for the selected date, the empty state shows, and the player gets no record.
        boolean hasCloudFunction = MediaPlayFuncSupportUtils.hasShareFunction(info, 8)
                || MediaPlayFuncSupportUtils.hasShareFunction(info, 64);
        if (!hasCloudFunction) {
            cacheCloudRecords(info.getUuid(), getSelectedDateString(), this.cloudRecords);
            updateEmptyState(info, true, RecordInfo.RecordType.PublicCloud);
            if (this.player != null) {
                this.player.playRecord(null, 0);
            }
            return;
        }

        // The loading spinner appears only when nothing is listed yet, so reloading over an
        // existing list leaves it hidden.
        if (this.recordList != null) {
            ArrayList<RecordInfo> list = this.cloudRecords;
            if (list == null || list.size() == 0) {
                ((ViewGroup) this.recordList.getParent()).findViewById(R.id.pb_alarm_loading).setVisibility(View.VISIBLE);
                ((ViewGroup) this.recordList.getParent()).findViewById(R.id.tv_list_empty).setVisibility(View.GONE);
            }
        }

        QueryParams params = new QueryParams();
        params.setSourceName(deviceSnCode);
        params.setPageNo(Integer.valueOf(channelIdx).intValue());
        // Field roles are as noted in LocalQueryCallback. When startPlayback calls this, startTime
        // is the day's midnight and endTime is 23:59:59.
        params.setEndTime(startTime);
        params.setSeekTime(endTime);
        params.setLastRecordId(-1);
        params.setRecordType(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
        params.setFileName(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
        ProviderFactory.getRecordProvider().queryCloudRecords(params, this.cloudHandler);
    }

    private void queryLocalRecords(final UniChannelInfo info, final long startTime, long endTime,
            String deviceSnCode, String channelIdx) {
        cancelHandler(localHandler);
        // The constructor takes endTime before startTime, the reverse of this method's parameter
        // order.
        localHandler = new LocalQueryCallback(this, info, deviceSnCode, channelIdx, endTime, startTime);

        // Capability flag 32 enables local records; without it the else branch finishes at once
        // with an empty state.
        if (MediaPlayFuncSupportUtils.hasShareFunction(info, 32)) {
            if (this.recordList != null) {
                ArrayList<RecordInfo> list = this.localRecords;
                if (list == null || list.size() == 0) {
                    ((ViewGroup) this.recordList.getParent()).findViewById(R.id.pb_alarm_loading).setVisibility(View.VISIBLE);
                    ((ViewGroup) this.recordList.getParent()).findViewById(R.id.tv_list_empty).setVisibility(View.GONE);
                }
            }

            QueryParams params = new QueryParams();
            params.setSourceName(deviceSnCode);
            params.setPageNo(Integer.valueOf(channelIdx).intValue());
            params.setEndTime(startTime);
            params.setSeekTime(endTime);
            params.setFileName(RecordInfo.RecordEventType.All.getDescription());
            ProviderFactory.getRecordProvider().queryLocalRecords(params, this.localHandler);
        } else {
            cacheLocalRecords(info.getUuid(), getSelectedDateString(), this.localRecords);
            updateEmptyState(info, true, RecordInfo.RecordType.DeviceLocal);
            if (this.player != null) {
                this.player.playRecord(null, 0);
            }
        }
    }

    // ============ Cache Operations ============
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getCloudCache() {
        if (this.cloudCache == null) {
            this.cloudCache = new LinkedList<>();
        }
        return this.cloudCache;
    }

    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getLocalCache() {
        if (this.localCache == null) {
            this.localCache = new LinkedList<>();
        }
        return this.localCache;
    }

    final void cacheLocalRecords(String uuid, String date, ArrayList<RecordInfo> records) {
        // The cache keeps its own copy, so startPlayback clearing localRecords later does not
        // empty the cached day.
        ArrayList copyList = new ArrayList();
        if (records != null) {
            copyList.addAll(records);
        }

        LinkedList<Map<String, ArrayList<RecordInfo>>> dateCache = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> localCache = getLocalCache();
        // The loop keeps the last channel entry that matches; there is one per uuid, because a
        // channel is added only when none is found.
        for (int i = 0; i < localCache.size(); i++) {
            dateCache = localCache.get(i).containsKey(uuid) ? localCache.get(i).get(uuid) : dateCache;
        }

        if (dateCache != null) {
            for (int i = 0; i < dateCache.size(); i++) {
                // An existing date is overwritten in place and keeps its position, so rewriting it
                // does not delay its eviction.
                if (dateCache.get(i).containsKey(date)) {
                    dateCache.get(i).put(date, copyList);
                    return;
                }
            }
            Map<String, ArrayList<RecordInfo>> dateEntry = new HashMap<>();
            dateEntry.put(date, copyList);
            dateCache.add(dateEntry);
            // Adding an eighth date drops the oldest, leaving seven; caching eight new days in a
            // row leaves days 2 to 8.
            if (dateCache.size() > 7) {
                dateCache.removeFirst();
            }
        } else {
            LinkedList<Map<String, ArrayList<RecordInfo>>> newDateCache = new LinkedList<>();
            Map<String, ArrayList<RecordInfo>> dateEntry = new HashMap<>();
            dateEntry.put(date, copyList);
            newDateCache.add(dateEntry);
            Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>> channelEntry = new HashMap<>();
            channelEntry.put(uuid, newDateCache);
            localCache.add(channelEntry);
            // A ninth channel evicts the earliest-cached channel together with all of its dates.
            if (localCache.size() > 8) {
                localCache.removeFirst();
            }
        }
    }

    void cacheCloudRecords(String uuid, String date, ArrayList<RecordInfo> records) {
        // Follows the same rules as cacheLocalRecords for cloudCache: it stores a copy and keeps 7
        // dates per channel and 8 channels.
        ArrayList copyList = new ArrayList();
        if (records != null) {
            copyList.addAll(records);
        }

        LinkedList<Map<String, ArrayList<RecordInfo>>> dateCache = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = getCloudCache();
        for (int i = 0; i < cloudCache.size(); i++) {
            dateCache = cloudCache.get(i).containsKey(uuid) ? cloudCache.get(i).get(uuid) : dateCache;
        }

        if (dateCache != null) {
            for (int i = 0; i < dateCache.size(); i++) {
                if (dateCache.get(i).containsKey(date)) {
                    dateCache.get(i).put(date, copyList);
                    return;
                }
            }
            Map<String, ArrayList<RecordInfo>> dateEntry = new HashMap<>();
            dateEntry.put(date, copyList);
            dateCache.add(dateEntry);
            if (dateCache.size() > 7) {
                dateCache.removeFirst();
            }
        } else {
            LinkedList<Map<String, ArrayList<RecordInfo>>> newDateCache = new LinkedList<>();
            Map<String, ArrayList<RecordInfo>> dateEntry = new HashMap<>();
            dateEntry.put(date, copyList);
            newDateCache.add(dateEntry);
            Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>> channelEntry = new HashMap<>();
            channelEntry.put(uuid, newDateCache);
            cloudCache.add(channelEntry);
            if (cloudCache.size() > 8) {
                cloudCache.removeFirst();
            }
        }
    }

    private ArrayList<RecordInfo> getCloudRecordsFromCache(String uuid, String date) {
        LinkedList<Map<String, ArrayList<RecordInfo>>> dateCache = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = getCloudCache();
        for (int i = 0; i < cloudCache.size(); i++) {
            dateCache = cloudCache.get(i).containsKey(uuid) ? cloudCache.get(i).get(uuid) : dateCache;
        }
        if (dateCache != null) {
            for (int i = 0; i < dateCache.size(); i++) {
                if (dateCache.get(i).containsKey(date)) {
                    // Returns the cached list itself, not a copy. clearCachedRecords relies on
                    // this to empty an entry in place.
                    return dateCache.get(i).get(date);
                }
            }
        }
        return null;
    }

    private ArrayList<RecordInfo> getLocalRecordsFromCache(String uuid, String date) {
        LinkedList<Map<String, ArrayList<RecordInfo>>> dateCache = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> localCache = getLocalCache();
        for (int i = 0; i < localCache.size(); i++) {
            dateCache = localCache.get(i).containsKey(uuid) ? localCache.get(i).get(uuid) : dateCache;
        }
        if (dateCache != null) {
            for (int i = 0; i < dateCache.size(); i++) {
                if (dateCache.get(i).containsKey(date)) {
                    return dateCache.get(i).get(date);
                }
            }
        }
        return null;
    }

    // ============ Time Matching & Record Lookup ============
    private boolean isTimeSet(long timeSec, RecordInfo.RecordType targetType) {
        // Only a zero play time counts as unset, so -1 and -2 still reach findRecordAtTime.
        return timeSec != 0;
    }

    private RecordInfo findRecordAtTime(List<RecordInfo> records, long timeSec,
            long[] correctedTime, long defaultTime) {
        RecordInfo matched = null;
        long defaultStart = dayEnd;
        long defaultEnd = defaultTime;

        if (records != null && records.size() > 0) {
            // The list may be in either time order. If the first start lies after the last end,
            // the list is newest first, so the earliest record and the bounds come from the
            // opposite ends.
            matched = records.get(0);
            defaultStart = matched.getStartTime();
            defaultEnd = records.get(records.size() - 1).getEndTime();
            if (defaultStart > defaultEnd) {
                matched = records.get(records.size() - 1);
                defaultStart = matched.getStartTime();
                defaultEnd = records.get(0).getEndTime();
            }
        }

        if (timeSec == -2 || timeSec == -1) {
            return matched != null ? matched : null;
        }

        if (records == null || records.size() == 0) {
            return null;
        }

        // Play times are seconds and record times milliseconds.
        long timeMillis = timeSec * 1000;
        // A time before the first record returns the earliest record without setting
        // correctedTime, which keeps the caller's initial value.
        if (timeMillis < defaultStart) {
            return matched;
        }

        if (timeMillis > defaultEnd) {
            return null;
        }

        // minDelta starts at dayEnd, an epoch value far larger than any gap within a day, so the
        // first record that starts later always replaces it.
        long minDelta = dayEnd;
        RecordInfo fallback = null;

        // Example: records 10:00–10:05 and 10:10–10:20 with a time of 10:07. Neither record
        // contains it and the second starts 3 minutes later, so the second is returned with
        // correctedTime 10:10:00. A time of 10:02 returns the first record with correctedTime
        // 10:02.
        for (RecordInfo record : records) {
            long startDiff = record.getStartTime() - timeMillis;
            long endDiff = record.getEndTime() - timeMillis;

            if (startDiff <= 0 && endDiff >= 0) {
                correctedTime[0] = timeMillis;
                return record;
            }

            startDiff = record.getStartTime() - timeMillis;
            if (startDiff < minDelta && startDiff >= 0) {
                minDelta = startDiff;
                fallback = record;
                correctedTime[0] = record.getStartTime();
            }
        }

        if (fallback != null && fallback.getEndTime() >= timeMillis) {
            return fallback;
        }
        return null;
    }

    private RecordInfo findRecordFromIndex(int startIndex, int endIndex) {
        // Returns the first record in [startIndex, endIndex) whose event type is not one of the
        // six listed, and selects it in the list as a side effect.
        for (int i = startIndex; i < endIndex; i++) {
            RecordInfo record = localRecords.get(i);
            if (record.getEventType() != RecordInfo.RecordEventType.DeviceDetect
                    && record.getEventType() != RecordInfo.RecordEventType.DeviceEvent
                    && record.getEventType() != RecordInfo.RecordEventType.DeviceHeaderDetect
                    && record.getEventType() != RecordInfo.RecordEventType.DeviceHuman
                    && record.getEventType() != RecordInfo.RecordEventType.SaasDeviceAll
                    && record.getEventType() != RecordInfo.RecordEventType.DeviceAll) {
                selectRecordInList(localRecords, record, 0);
                return record;
            }
        }
        return null;
    }

    // ============ Record Progress Update ============
    private void updateRecordProgress(long playTimeSec, List<RecordInfo> records,
            long dayStartTime, boolean isNewPlayTime) {
        // When isNewPlayTime is false, the player and the list selection stay as they are.
        if (this.player != null && isNewPlayTime) {
            long[] correctedTime = new long[1];
            RecordInfo matchedRecord = findRecordAtTime(records, playTimeSec, correctedTime, dayStartTime);
            // correctedTime is in milliseconds. When no record matches, the player still gets the
            // call, with a null record.
            this.player.playRecord(matchedRecord, correctedTime[0]);
            selectRecordInList(records, matchedRecord, correctedTime[0]);
        }
    }

    public void setRecordList(RecyclerView list) {
        this.recordList = list;
    }

    public void setTimeText(TextView textView) {
        this.timeText = textView;
    }

    public void setPlayer(MediaLivePreviewFragment fragment) {
        this.player = fragment;
    }

    private void scrollToPosition(int position) {
        if (this.recordList != null) {
            this.recordList.scrollToPosition(position);
        }
    }

    // ============ RecyclerView Adapter Operations ============
    public void selectAdapterItem(int position) {
        // selectRecordInList passes -1 here when no record matches.
        PlaybackRecordAdapter playbackRecordAdapter = this.adapter;
        if (playbackRecordAdapter != null) {
            playbackRecordAdapter.setSelectedPosition(position);
            this.adapter.notifyDataSetChanged();
        }
    }

    void showRecords(UniChannelInfo info, ArrayList<RecordInfo> records,
            RecordInfo.RecordType type, boolean isClearMode) {
        showRecordsWithClip(info, records, type, isClearMode, -1);
    }

    /**
     * The code reaches the adapter through setPassword; nothing happens before the adapter exists.
     */
    public void setDeviceSnCode(String deviceSnCode) {
        PlaybackRecordAdapter playbackRecordAdapter = this.adapter;
        if (playbackRecordAdapter != null) {
            playbackRecordAdapter.setPassword(deviceSnCode);
            this.adapter.notifyDataSetChanged();
        }
    }

    // ============ UI State Updates ============
    private void onSeekTo(long seekTime) {
        // Any type other than PublicCloud, including no type yet, uses the local list and the
        // local day start.
        updateRecordProgress(seekTime,
                this.recordType == RecordInfo.RecordType.PublicCloud ?
                        this.cloudRecords : this.localRecords,
                this.recordType == RecordInfo.RecordType.PublicCloud ?
                        this.cloudDayStart : this.localDayStart,
                true);
    }

    private void updateRecordView(UniChannelInfo info, List<RecordInfo> records,
            long dayStartTime, RecordInfo.RecordType type, int errCode) {
        // Empty results update only the empty state, and the adapter keeps its old rows.
        if (records == null || records.size() == 0) {
            updateEmptyStateWithCode(info, true, type, errCode);
            return;
        }

        // Results for a day other than the one the bar shows change only the empty state, not the
        // list.
        if (this.seekBar != null && this.seekBar.getStartTime() != dayStartTime) {
            updateEmptyStateWithCode(info, records.size() <= 0, type, errCode);
            return;
        }

        updateEmptyStateWithCode(info, records.size() <= 0, type, errCode);
        // Device-local records never fill the list; updateEmptyStateWithCode hides the list for
        // that type.
        if (type != RecordInfo.RecordType.DeviceLocal) {
            if (this.adapter == null) {
                this.adapter = new PlaybackRecordAdapter(records);
                this.adapter.setOnItemClickListener(new PlaybackRecordAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps outside the adapter's range, or before a player is set, are
                        // ignored.
                        if (PlaybackManager.this.adapter.getItemCount() == 0
                                || position >= PlaybackManager.this.adapter.getItemCount()
                                || position < 0
                                || PlaybackManager.this.player == null) {
                            return;
                        }
                        // Progress is counted in seconds from the day's midnight, so a record
                        // starting at 08:30:00 gives 30600.
                        PlaybackManager.this.seekBar.setProgress(
                                (PlaybackManager.this.adapter.getRecord(position).getStartTime()
                                        / 1000) - (PlaybackManager.this.dayDate.getTime() / 1000));
                        PlaybackManager.this.timeText.setText(
                                PlaybackManager.this.formatTime(
                                        PlaybackManager.this.adapter.getRecord(position).getStartTime()));
                        long[] correctedTime = new long[1];
                        RecordInfo record = PlaybackManager.this.adapter.getRecord(position);
                        // A record always contains its own start time, so this branch runs for any
                        // non-null record. The lines after it play nothing from 0 and clear the
                        // selection.
                        if (PlaybackManager.this.isTimeInRecord(record,
                                PlaybackManager.this.adapter.getRecord(position).getStartTime())) {
                            PlaybackManager.this.player.getVideoView();
                            PlaybackManager.this.player.playRecord(record, record.getStartTime());
                            if (PlaybackManager.this.recordList != null) {
                                PlaybackManager.this.recordList.scrollToPosition(position);
                            }
                            PlaybackManager.this.selectAdapterItem(position);
                            return;
                        }
                        PlaybackManager.this.player.playRecord(null, correctedTime[0]);
                        PlaybackManager.this.selectAdapterItem(-1);
                    }
                });
                if (this.recordList != null) {
                    this.recordList.setAdapter(this.adapter);
                }
            } else {
                this.adapter.setRecords(records);
            }
            this.adapter.setPassword(info.getDeviceSnCode());
            this.adapter.notifyDataSetChanged();
        }
    }

    synchronized void showRecordsWithClip(UniChannelInfo info,
            List<RecordInfo> records, RecordInfo.RecordType type,
            boolean isClearMode, int errCode) {
        long dayStartTime = type == RecordInfo.RecordType.PublicCloud
                ? this.cloudDayStart : this.localDayStart;

        // seekBar must be set. On this path the bar's segments stay as they are, since there is
        // nothing new to draw for the day it shows.
        if (records == null || records.size() == 0 || this.seekBar.getStartTime() != dayStartTime) {
            // A bar with no segments means startPlayback has just cleared it. Clear mode skips
            // this because startPlayback positions playback itself afterwards.
            if (this.seekBar.getClipRectCounts() == 0 && !isClearMode) {
                updateRecordProgress(this.playTime, records, dayStartTime,
                        isTimeSet(this.playTime, type));
            }
            updateRecordView(info, records, dayStartTime, type, errCode);
            return;
        }

        int defaultColor = this.player.getResources().getColor(
                R.color.play_module_data_seek_bar_blue);
        int highlightColor = this.player.getResources().getColor(
                R.color.play_module_record_fill_color);

        ArrayList<Segment> segments = new ArrayList<>();
        // The loop stops at the first record whose type differs from the current record type, so
        // later records get no segment.
        for (RecordInfo record : records) {
            if (record.getType() != this.recordType) {
                break;
            }
            int colorIndex = 0;
            // The listed event types and every cloud record use the fill color; other records use
            // the blue bar color.
            if (record.getEventType() == RecordInfo.RecordEventType.DeviceDetect
                    || record.getEventType() == RecordInfo.RecordEventType.DeviceHeaderDetect
                    || record.getEventType() == RecordInfo.RecordEventType.DeviceEvent
                    || record.getType() == RecordInfo.RecordType.PublicCloud
                    || record.getEventType() == RecordInfo.RecordEventType.DeviceHuman
                    || record.getEventType() == RecordInfo.RecordEventType.SaasDeviceAll
                    || record.getEventType() == RecordInfo.RecordEventType.DeviceAll) {
                colorIndex = 1;
            }
            // Segment bounds are seconds from the day start, so a record from 01:00:00 to 01:10:00
            // gives 3600 and 4200.
            segments.add(new Segment(
                    (record.getStartTime() - dayStartTime) / 1000,
                    (record.getEndTime() - dayStartTime) / 1000,
                    colorIndex,
                    colorIndex != 0 ? highlightColor : defaultColor));
        }
        updateRecordView(info, records, dayStartTime, type, errCode);
        // This is checked before setClipRects below. Only the first page drawn after startPlayback
        // cleared the bar moves playback, provided that page produced segments; later pages of the
        // same query only redraw.
        if (this.seekBar.getClipRectCounts() == 0 && !isClearMode) {
            updateRecordProgress(this.playTime, records, dayStartTime,
                    isTimeSet(this.playTime, type));
        }
        // records holds the day's records so far, so they replace the bar's
        this.seekBar.clearClipRects();
        this.seekBar.setClipRects(segments);
    }

    private void updateEmptyState(UniChannelInfo info, boolean isEmpty, RecordInfo.RecordType type) {
        updateEmptyStateWithCode(info, isEmpty, type, -1);
    }

    private void updateEmptyStateWithCode(UniChannelInfo info, boolean isEmpty,
            RecordInfo.RecordType type, int errCode) {
        if (this.recordList == null) {
            return;
        }

        ((ViewGroup) this.recordList.getParent()).findViewById(R.id.pb_alarm_loading).setVisibility(View.GONE);

        // The spinner is hidden for either type, but the rest applies only to the type now shown,
        // so a late reply of the other type leaves the empty message alone.
        if (type != this.recordType) {
            return;
        }

        UniDeviceInfo deviceInfo = null;
        // The device info comes from the selected player window's extras under "deviceInfo";
        // without a video view it stays null for the checks below.
        if (this.player != null && this.player.getVideoView() != null) {
            LCVideoView videoView = this.player.getVideoView();
            deviceInfo = (UniDeviceInfo) videoView.getWindowExtra(
                    videoView.getSelectedWinID(), "deviceInfo");
        }

        boolean shouldShowCloudUpgrade = false;
        // An empty cloud day with cloud authority shows the cloud-storage panel in place of the
        // list and the empty text. Tapping the panel opens cloud storage for this channel.
        if (isEmpty && hasCloudAuthority(info, deviceInfo)) {
            shouldShowCloudUpgrade = true;
        }
        if (shouldShowCloudUpgrade) {
            ((ViewGroup) this.recordList.getParent()).findViewById(R.id.tv_list_empty).setVisibility(View.GONE);
            this.recordList.setVisibility(View.GONE);
            ((ViewGroup) this.recordList.getParent().getParent())
                    .findViewById(R.id.cloud_record_null).setVisibility(View.VISIBLE);
            ((ViewGroup) this.recordList.getParent().getParent())
                    .findViewById(R.id.cloud_record_null)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (PlaybackManager.this.player != null) {
                                Bundle mBundles = new Bundle();
                                mBundles.putString("CHANNEL_UUID",
                                        PlaybackManager.this.channelInfo.getUuid());
                                mBundles.putString("DEVICE_SNCODE",
                                        PlaybackManager.this.channelInfo.getDeviceSnCode());
                                // If reading the channel index throws NumberFormatException, index
                                // 0 is sent and the error is logged.
                                try {
                                    mBundles.putInt("CHANNEL_INDEX",
                                            PlaybackManager.this.channelInfo.getIndex());
                                } catch (NumberFormatException e) {
                                    mBundles.putInt("CHANNEL_INDEX", 0);
                                    Logger2.error("channelIndexerror", "channel_Index_error");
                                }
                                mBundles.putInt("request_code", 520);
                                ProviderFactory.getAppProvider().openCloudStorage(
                                        PlaybackManager.this.player.getActivity(), mBundles);
                            }
                        }
                    });
            return;
        }

        ((ViewGroup) this.recordList.getParent()).findViewById(R.id.tv_list_empty).setVisibility(
                isEmpty ? View.VISIBLE : View.GONE);
        // The list is visible only for a non-empty result that is not device-local.
        this.recordList.setVisibility(
                (isEmpty || type == RecordInfo.RecordType.DeviceLocal) ? View.GONE : View.VISIBLE);

        if (isEmpty) {
            ((ViewGroup) this.recordList.getParent().getParent())
                    .findViewById(R.id.cloud_record_null).setVisibility(View.GONE);
            // The message depends first on canPlayRecordType, then on error 14009 from a
            // device-local query forwarded by LocalQueryCallback.onError. Codes such as -1 fall to
            // the no-records text.
            if (MediaPlayFuncSupportUtils.canPlayRecordType(info, deviceInfo, type)) {
                ((TextView) ((ViewGroup) this.recordList.getParent())
                        .findViewById(R.id.tv_list_empty))
                        .setText(R.string.common_no_authority);
            } else if (type == RecordInfo.RecordType.DeviceLocal && errCode == 14009) {
                ((TextView) ((ViewGroup) this.recordList.getParent())
                        .findViewById(R.id.tv_list_empty))
                        .setText(R.string.play_query_local_record_failed);
            } else {
                ((TextView) ((ViewGroup) this.recordList.getParent())
                        .findViewById(R.id.tv_list_empty))
                        .setText(R.string.play_module_video_no_records);
            }
        } else {
            ((ViewGroup) this.recordList.getParent().getParent())
                    .findViewById(R.id.cloud_record_null).setVisibility(View.GONE);
        }
    }

    // ============ Authority Check ============
    private boolean hasCloudAuthority(UniChannelInfo info, UniDeviceInfo deviceInfo) {
        boolean hasCloudStorage = MediaPlayFuncSupportUtils.hasCloudStorage(info, deviceInfo);
        boolean liveShareEnabled = MediaPlayFuncSupportUtils.isLiveShareEnabled();
        boolean isShared = info.isShare();
        // All four must hold: cloud storage for the channel, a channel that is not shared, the
        // cloud type selected, and live share enabled.
        return hasCloudStorage && !isShared
                && this.recordType == RecordInfo.RecordType.PublicCloud
                && liveShareEnabled;
    }

    // ============ SeekBar Configuration ============
    public void setSeekBar(DateSeekBar seekBar) {
        // Registers this manager for seek-bar events; release unregisters it.
        this.seekBar = seekBar;
        this.seekBar.setOnSeekBarChangeListener(this);
    }

    public void setSelectedDate(Calendar selectedDate) {
        // Cloned, so later changes to the caller's Calendar do not move the selected day.
        this.selectedDate = (Calendar) selectedDate.clone();
    }

    public boolean matchesRecordType(boolean isCloud) {
        // Returns false while no record type has been set.
        return (RecordInfo.RecordType.PublicCloud == this.recordType && isCloud)
                || (RecordInfo.RecordType.DeviceLocal == this.recordType && !isCloud);
    }

    private void computeDayBounds() {
        // Works on a copy, so selectedDate keeps its time of day. Any time on a date gives that
        // date's 00:00:00.000 and 23:59:59.000 in the default time zone. The bar's start date is
        // set to the same midnight that showRecordsWithClip later compares with.
        Calendar cal = (Calendar) this.selectedDate.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        this.dayDate = cal.getTime();
        this.seekBar.setStartDate(this.dayDate);
        this.cloudDayStart = cal.getTimeInMillis();
        this.localDayStart = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        this.dayEnd = cal.getTimeInMillis();
    }

    // ============ Playback Control ============
    public void startPlayback(String date, UniChannelInfo info, long time,
            RecordInfo.RecordType type, boolean isInitialLoad) {
        // playTime and channelInfo are stored, and queries are cancelled, even when the method
        // stops at the next check.
        this.playTime = time;
        this.channelInfo = info;
        cancelQueries();
        if (this.channelInfo == null || this.seekBar == null) {
            return;
        }

        this.recordType = type;
        // Clearing the segments here lets showRecordsWithClip position playback on the first page
        // drawn for the new day.
        this.seekBar.clearClipRects();
        // Needs setSelectedDate and setRecordList to have been called, since both selectedDate and
        // recordList are used next.
        computeDayBounds();

        ((ViewGroup) this.recordList.getParent().getParent())
                .findViewById(R.id.cloud_record_null).setVisibility(View.GONE);

        // Runs 100 ms later and restores the zoom stored for the selected window, storing 6.0 when
        // none is set. On today's date, with no play time and an initial load, it moves the bar to
        // now: 14:30:15 gives progress 52215 and the text 14:30:15.
        this.seekBar.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PlaybackManager.this.seekBar != null
                        && PlaybackManager.this.player != null
                        && PlaybackManager.this.player.getVideoView() != null) {
                    LCVideoView videoView = PlaybackManager.this.player.getVideoView();
                    Float zoomScale = (Float) videoView.getWindowExtra(
                            videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE");
                    Logger2.debug(PlaybackManager.TAG,
                            "dateSeekBarScale==" + zoomScale);
                    if (zoomScale == null) {
                        zoomScale = 6.0f;
                        videoView.setWindowExtra(videoView.getSelectedWinID(),
                                "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", zoomScale);
                    }
                    PlaybackManager.this.seekBar.setScale(zoomScale);
                    if (TimeUtils.isToday(PlaybackManager.this.selectedDate)) {
                        if (PlaybackManager.this.playTime == 0 && isInitialLoad) {
                            long nowMillis = System.currentTimeMillis();
                            PlaybackManager.this.seekBar.setProgress(
                                    (nowMillis - PlaybackManager.this.dayDate.getTime()) / 1000);
                            PlaybackManager.this.timeText.setText(
                                    PlaybackManager.this.formatTime(nowMillis));
                        }
                    }
                }
            }
        }, 100);

        String uuid = this.channelInfo.getUuid();
        // Without a player video view no records are loaded, though the bar has already been
        // reset.
        if (this.player == null || this.player.getVideoView() == null) {
            return;
        }

        if (this.recordType == RecordInfo.RecordType.PublicCloud) {
            getCloudRecords().clear();
            // The date argument must use formatDate's "yyyy/MM/dd" form, because the caches are
            // written under getSelectedDateString().
            ArrayList<RecordInfo> records = getCloudRecordsFromCache(uuid, date);
            Logger2.debug(TAG, "initRecordsDate: "
                    + (records == null ? "cloudRecordList == null" : Integer.valueOf(records.size()).toString()));
            // An empty cached list counts as a miss; this is how clearCachedRecords forces a fresh
            // query.
            boolean needQuery = records == null || records.size() == 0;
            if (this.cloudHandler != null) {
                this.cloudHandler.cancel();
                this.cloudHandler = null;
            }
            if (needQuery) {
                queryCloudRecords(this.channelInfo, this.cloudDayStart, this.dayEnd,
                        this.channelInfo.getDeviceSnCode(), "" + this.channelInfo.getIndex());
            } else {
                updateEmptyState(this.channelInfo, false, RecordInfo.RecordType.PublicCloud);
                // The cached records are shown in clear mode, so showRecordsWithClip does not
                // position playback; updateRecordProgress does that once below. Caching again
                // replaces the entry with a fresh copy of the same records.
                this.cloudRecords.addAll(records);
                showRecords(this.channelInfo, records, this.recordType, true);
                cacheCloudRecords(this.channelInfo.getUuid(), getSelectedDateString(), this.cloudRecords);
                updateRecordProgress(this.playTime, records, this.cloudDayStart,
                        isTimeSet(this.playTime, type));
            }
        } else if (this.recordType == RecordInfo.RecordType.DeviceLocal) {
            getLocalRecords().clear();
            ArrayList<RecordInfo> records = getLocalRecordsFromCache(uuid, date);
            Logger2.debug(TAG, "initRecordsDate: "
                    + (records == null ? "deviceRecordList == null" : Integer.valueOf(records.size()).toString()));
            boolean needQuery = records == null || records.size() == 0;
            if (this.cloudHandler != null) {
                this.cloudHandler.cancel();
                this.cloudHandler = null;
            }
            if (needQuery) {
                // The list is marked empty before the device query starts.
                updateEmptyState(this.channelInfo, true, RecordInfo.RecordType.DeviceLocal);
                queryLocalRecords(this.channelInfo, this.localDayStart, this.dayEnd,
                        this.channelInfo.getDeviceSnCode(), "" + this.channelInfo.getIndex());
            } else {
                updateEmptyState(this.channelInfo, false, RecordInfo.RecordType.DeviceLocal);
                this.localRecords.addAll(records);
                showRecords(this.channelInfo, records, this.recordType, true);
                cacheLocalRecords(this.channelInfo.getUuid(), getSelectedDateString(), this.localRecords);
                updateRecordProgress(this.playTime, records, this.localDayStart,
                        isTimeSet(this.playTime, type));
            }
        }
    }

    public void clearCachedRecords(String uuid, String date) {
        // Affects only the cloud cache. The cached list is emptied in place, so the entry stays,
        // but the next startPlayback for this uuid and date queries again.
        ArrayList<RecordInfo> records = getCloudRecordsFromCache(uuid, date);
        Logger2.debug("removeCache",
                "list= " + (records == null ? "null" : Integer.valueOf(records.size()).toString()));
        if (records != null) {
            records.clear();
        }
    }

    private void selectRecordInList(List<RecordInfo> records, RecordInfo target, long timeSec) {
        if (this.adapter != null && records != null && records.size() > 0) {
            // The target matches when it covers the start time of any record in the list. A null
            // target never matches, and then the selection is cleared with -1.
            for (int i = 0; i <= records.size() - 1; i++) {
                if (isTimeInRecord(target, records.get(i).getStartTime())) {
                    int position = this.adapter.indexOfRecord(target);
                    scrollToPosition(position);
                    selectAdapterItem(position);
                    return;
                }
            }
        }
        selectAdapterItem(-1);
    }

    private boolean isTimeInRecord(RecordInfo record, long timeSec) {
        // Both ends are inclusive. timeSec is compared directly with millisecond record times, and
        // every caller passes a record start time.
        return record != null
                && (record.getEndTime() > timeSec && record.getStartTime() < timeSec
                        || timeSec == record.getStartTime()
                        || timeSec == record.getEndTime());
    }

    public RecordInfo getPreviousRecord(long currentRecordId) {
        // Looks up cloudRecords by id and returns the entry just before it in list order,
        // selecting it as well. The first entry or an unknown id gives null.
        if (this.cloudRecords == null || this.cloudRecords.size() == 0) {
            return null;
        }
        int size = this.cloudRecords.size();
        for (int i = 0; i < size; i++) {
            if (this.cloudRecords.get(i).getId() == currentRecordId) {
                if (i > 0) {
                    RecordInfo prevRecord = this.cloudRecords.get(i - 1);
                    selectRecordInList(this.cloudRecords, prevRecord, 0);
                    return prevRecord;
                }
                return null;
            }
        }
        return null;
    }

    // ============ Release ============
    private void cancelQueries() {
        // A cancelled handler makes onMessage drop later replies, and nulling the fields lets
        // startPlayback begin fresh.
        if (this.cloudHandler != null) {
            this.cloudHandler.cancel();
            this.cloudHandler = null;
        }
        if (this.localHandler != null) {
            this.localHandler.cancel();
            this.localHandler = null;
        }
    }

    public String formatDate(Calendar calendar) {
        // Produces the "yyyy/MM/dd" string the caches use as their date key.
        SimpleDateFormat fmt = this.dateFormat;
        if (fmt == null) {
            fmt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            this.dateFormat = fmt;
        }
        return fmt.format(calendar.getTime());
    }

    public void resetPlayTime() {
        this.playTime = 0L;
    }

    // ============ Public Accessors ============
    public RecordInfo getNextRecord(long currentRecordEndTime) {
        // Finds the local record that ends at currentRecordEndTime and is not one of the six
        // listed event types. It then returns the next such record after it, which
        // findRecordFromIndex also selects, or null when none follows.
        if (this.localRecords == null || this.localRecords.size() == 0) {
            return null;
        }
        int size = this.localRecords.size();
        for (int i = 0; i < size; i++) {
            RecordInfo record = this.localRecords.get(i);
            if (record.getEndTime() == currentRecordEndTime) {
                if (record.getEventType() != RecordInfo.RecordEventType.DeviceDetect
                        && record.getEventType() != RecordInfo.RecordEventType.DeviceEvent
                        && record.getEventType() != RecordInfo.RecordEventType.DeviceHeaderDetect
                        && record.getEventType() != RecordInfo.RecordEventType.DeviceHuman
                        && record.getEventType() != RecordInfo.RecordEventType.SaasDeviceAll
                        && record.getEventType() != RecordInfo.RecordEventType.DeviceAll) {
                    if (i + 1 < size) {
                        return findRecordFromIndex(i + 1, size);
                    }
                    return null;
                }
            }
        }
        return null;
    }

    private ArrayList<RecordInfo> getCloudRecords() {
        if (this.cloudRecords == null) {
            this.cloudRecords = new ArrayList<>();
        }
        return this.cloudRecords;
    }

    private ArrayList<RecordInfo> getLocalRecords() {
        if (this.localRecords == null) {
            this.localRecords = new ArrayList<>();
        }
        return this.localRecords;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public RecordInfo.RecordType getRecordType() {
        return this.recordType;
    }

    public String getChannelUuid() {
        return this.channelInfo == null ? "" : this.channelInfo.getUuid();
    }

    public void release() {
        // The singleton outlives release, so the lists are cleared, the caches dropped (their
        // getters rebuild them), and views and player detached. The setters must be called again
        // before the next startPlayback.
        cancelQueries();
        this.channelInfo = null;
        if (this.timeFormat != null) {
            this.timeFormat = null;
        }
        if (this.cloudRecords != null) {
            this.cloudRecords.clear();
        }
        if (this.localRecords != null) {
            this.localRecords.clear();
        }
        if (this.cloudCache != null) {
            this.cloudCache.clear();
            this.cloudCache = null;
        }
        if (this.localCache != null) {
            this.localCache.clear();
            this.localCache = null;
        }
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(null);
            this.seekBar = null;
        }
        if (this.recordList != null) {
            this.recordList.setAdapter(null);
            if (this.adapter != null) {
                this.adapter.clearRecords();
                this.adapter.notifyDataSetChanged();
                this.adapter = null;
            }
            this.recordList = null;
        }
        if (this.timeText != null) {
            this.timeText = null;
        }
        if (this.player != null) {
            this.player = null;
        }
    }

    public String getSelectedDateString() {
        return formatDate(this.selectedDate);
    }

    // ============ DateSeekBar.OnSeekBarChangeListener Implementation ============

    @Override
    public void onTouchEnd(DateSeekBar seekBar) {
        // Touch start and scale report (false, false) to the player, and touch end reports (false,
        // true).
        if (this.player != null) {
            this.player.onSeekBarTouch(false, true);
        }
    }

    /**
     * The scale is saved in the selected window's extras under the key startPlayback reads, so the
     * next load restores the zoom.
     */
    @Override
    public void onScaleEnd(DateSeekBar seekBar, float scale) {
        if (this.player != null && this.player.getVideoView() != null) {
            this.player.getVideoView().setWindowExtra(this.player.getVideoView().getSelectedWinID(),
                    "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", scale);
        }
    }

    @Override
    public void onTouchStart(DateSeekBar seekBar, float x, float y) {
        if (this.player != null) {
            this.player.onSeekBarTouch(false, false);
        }
    }

    @Override
    public void onProgressChanged(DateSeekBar seekBar, long time, float x, float y) {
        // Only the time label changes here; playback moves when onTimeSelected fires.
        if (this.timeText != null) {
            this.timeText.setText(formatTime(time));
        }
    }

    @Override
    public void onTimeSelected(DateSeekBar seekBar, long time, int seekCmd) {
        onSeekTo(time);
    }

    @Override
    public void onScale(DateSeekBar seekBar) {
        if (this.player != null) {
            this.player.onSeekBarTouch(false, false);
        }
    }
}
