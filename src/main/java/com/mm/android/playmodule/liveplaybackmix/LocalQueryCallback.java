/*
 * Pages through one channel's device-local records for one day, oldest first, and adds each page
 * to PlaybackManager's shared localRecords list before redrawing it. It follows the same page
 * protocol as the cloud callback. onPageLoaded runs per page and onLoadComplete requests the next
 * page after a full one. onError finishes the query by caching the list and showing it.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.List;

class LocalQueryCallback extends PlaybackManager.RecordPageHandler<RecordInfo> {

    final PlaybackManager playbackManager;
    final UniChannelInfo info;
    final String deviceSnCode;
    final String channelIndex;
    final long endTime;
    final long startTime;

    LocalQueryCallback(PlaybackManager playbackManager, UniChannelInfo info, String deviceSnCode, String channelIndex, long endTime, long startTime) {
        playbackManager.super();
        this.playbackManager = playbackManager;
        this.info = info;
        this.deviceSnCode = deviceSnCode;
        this.channelIndex = channelIndex;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    @Override
    int getTotalCount() {
        return ProviderFactory.getRecordProvider().getLocalRecordPageSize();
    }

    @Override
    void onError(int i) {
        // This is also the normal end after a short page, with code -1. Unlike the cloud callback,
        // it forwards the code to showRecordsWithClip, so a device error such as 14009 can choose
        // a failure message for the empty state.
        this.playbackManager.cacheLocalRecords(this.info.getUuid(), playbackManager.getSelectedDateString(), this.playbackManager.localRecords);
        this.playbackManager.showRecordsWithClip(this.info, this.playbackManager.localRecords, RecordInfo.RecordType.DeviceLocal, false, i);
    }

    @Override
    void onLoadComplete(List<RecordInfo> records) {
        QueryParams params = new QueryParams();
        params.setSourceName(this.deviceSnCode);
        // The channel index string travels in the page-number field; a non-numeric index throws
        // NumberFormatException.
        params.setPageNo(Integer.valueOf(this.channelIndex).intValue());
        // The next page starts one second after this page's last end. A last end of 10:05:00.000
        // gives 10:05:01.000. As in PlaybackManager.queryLocalRecords, the end-time field holds the
        // span's start and the seek-time field its end.
        params.setEndTime(records.get(records.size() - 1).getEndTime() + 1000);
        // The span's end stays at the end time this query began with; normally that is the day end
        // from startPlayback.
        params.setSeekTime(this.endTime);
        params.setFileName(RecordInfo.RecordEventType.All.getDescription());
        // A newer local query has replaced this handler, so paging stops here.
        if (this.playbackManager.localHandler != this) {
            return;
        }
        ProviderFactory.getRecordProvider().queryLocalRecords(params, this.playbackManager.localHandler);
    }

    @Override
    void onPageLoaded(List<RecordInfo> records) {
        // Pages are kept only while the seek bar still spans this query's day start; late pages
        // for another day are dropped.
        if (this.playbackManager.seekBar != null && this.playbackManager.seekBar.getStartTime() <= this.startTime && this.playbackManager.seekBar.getEndTime() >= this.startTime) {
            this.playbackManager.localRecords.addAll(records);
            this.playbackManager.showRecords(this.info, this.playbackManager.localRecords, RecordInfo.RecordType.DeviceLocal, false);
        }
    }
}
