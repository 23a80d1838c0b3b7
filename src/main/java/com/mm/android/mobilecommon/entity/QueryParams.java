/*
 * A mutable holder for the fields of a record query: channel and source, a begin and end time
 * window, page number and size, a cursor, a last record id, sort order, record type, and playback
 * fields such as seek time, stream index and file name. Callers fill it through setters and read
 * it back through getters. No validation or computation happens, so each field keeps the last
 * value set, or else its initial value.
 */
package com.mm.android.mobilecommon.entity;

public class QueryParams {
    /**
     * Initial values apply until a setter overrides them: enabled true, type 2, lastRecordId -1,
     * recordType "all", orderType 1 and pageSize 30; every other field starts at zero or null.
     */
    private boolean enabled = true;
    private int streamIndex;
    private long seekTime;
    private String channelId;
    private String sourceName;
    private int pageNo;
    private long endTime;
    private long beginTime;
    private String fileName;
    private int count;
    private String nextCursor;
    /**
     * Numeric type, kept apart from recordType. setType(int) writes this field, but
     * setType(String) writes recordType instead.
     */
    private int type = 2;
    private long lastRecordId = -1;
    private String recordType = "all";
    private int orderType = 1;
    private int pageSize = 30;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A record event type given by its description (e.g. "All") sets the record type.
     */
    public void setType(String recordType) {
        // Only recordType is written, so this has the same effect as setRecordType. The compiler
        // picks this overload over setType(int) from the argument's static type.
        this.recordType = recordType;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastRecordId(long lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Same effect as setType(String).
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastRecordId() {
        return lastRecordId;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public int getCount() {
        return count;
    }

    public String getRecordType() {
        return recordType;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPageSize() {
        return pageSize;
    }
}
