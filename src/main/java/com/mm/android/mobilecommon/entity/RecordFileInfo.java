/*
 * Describes one record file by its name, channel, stream type, length and an event type from
 * RecordInfo.RecordEventType. The fields are package-private, so classes in this package can also
 * read or write them directly; nothing is validated.
 */
package com.mm.android.mobilecommon.entity;

public class RecordFileInfo{
    String fileName;
    int channel;
    int streamType;
    int length;
    /**
     * Stays null until setEventType is called.
     */
    RecordInfo.RecordEventType eventType;

    public String getFileName() {
        return fileName;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEventType(RecordInfo.RecordEventType eventType) {
        this.eventType = eventType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getChannel() {
        return channel;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public RecordInfo.RecordEventType getEventType() {
        return eventType;
    }
}
