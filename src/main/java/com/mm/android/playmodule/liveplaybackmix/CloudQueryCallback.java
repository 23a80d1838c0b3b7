/*
 * Pages through one channel's cloud alarm records for one day, newest first, and adds each page to
 * PlaybackManager's shared cloudRecords list before redrawing it.
 * PlaybackManager.queryCloudRecords creates it and requests the first page.
 * RecordPageHandler.onMessage then calls onPageLoaded for each page and onLoadComplete after a
 * full page; onError ends the query by caching and showing what was gathered.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.List;

class CloudQueryCallback extends PlaybackManager.RecordPageHandler<RecordInfo> {

    final PlaybackManager playbackManager;
    final UniChannelInfo info;
    final String deviceSnCode;
    final String channelIndex;
    final long startTime;

    CloudQueryCallback(PlaybackManager playbackManager, UniChannelInfo info, String deviceSnCode, String channelIndex, long startTime) {
        playbackManager.super();
        this.playbackManager = playbackManager;
        this.info = info;
        this.deviceSnCode = deviceSnCode;
        this.channelIndex = channelIndex;
        this.startTime = startTime;
    }

    @Override
    int getTotalCount() {
        return ProviderFactory.getRecordProvider().getCloudRecordPageSize();
    }

    @Override
    void onError(int i) {
        // This is also the normal end after a short or empty page. The gathered list is cached
        // under the selected date and shown, but the error code is not passed on, so the empty
        // state gets -1.
        this.playbackManager.cacheCloudRecords(this.info.getUuid(), playbackManager.getSelectedDateString(), this.playbackManager.cloudRecords);
        this.playbackManager.showRecords(this.info, this.playbackManager.cloudRecords, RecordInfo.RecordType.PublicCloud, false);
    }

    @Override
    void onLoadComplete(List<RecordInfo> records) {
        QueryParams params = new QueryParams();
        params.setSourceName(this.deviceSnCode);
        // The channel index string travels in the page-number field; a non-numeric index throws
        // NumberFormatException.
        params.setPageNo(Integer.valueOf(this.channelIndex).intValue());
        params.setEndTime(this.startTime);
        // Pages run backwards: the next one ends one second before the oldest start seen so far,
        // so a last start of 09:00:00.000 gives 08:59:59.000. The list is non-empty because
        // onMessage calls this only after a full page.
        params.setSeekTime(records.get(records.size() - 1).getStartTime() - 1000);
        params.setLastRecordId(-1);
        params.setRecordType(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
        params.setFileName(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
        // A newer cloud query has replaced this handler, so paging stops and its results stay out
        // of the shared list.
        if (this.playbackManager.cloudHandler != this) {
            return;
        }
        ProviderFactory.getRecordProvider().queryCloudRecords(params, this.playbackManager.cloudHandler);
    }

    @Override
    void onPageLoaded(List<RecordInfo> records) {
        // Pages are kept only while the seek bar still spans this query's day start; a page that
        // arrives after the day changed is dropped.
        if (this.playbackManager.seekBar != null && this.playbackManager.seekBar.getStartTime() <= this.startTime && this.startTime <= this.playbackManager.seekBar.getEndTime()) {
            this.playbackManager.cloudRecords.addAll(records);
            this.playbackManager.showRecords(this.info, this.playbackManager.cloudRecords, RecordInfo.RecordType.PublicCloud, false);
        }
    }
}
