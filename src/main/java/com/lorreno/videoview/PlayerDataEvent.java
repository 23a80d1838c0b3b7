/*
 * PlayerEvent that also carries a data index and size, start and end times, frame count and rate,
 * and a position. The constructor sets only the ids; the payload fields are filled by setters
 * afterwards and stay 0 until set.
 */
package com.lorreno.videoview;

public class PlayerDataEvent extends PlayerEvent {

    public PlayerDataEvent(EventID eventID, int playerId, int wndId) {
        super(eventID, playerId, wndId);
    }

    private int dataIndex;
    private long startTime;
    private int dataSize;
    private long endTime;
    private int frameCount;
    private int frameRate;
    private long position;

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDataSize() {
        return dataSize;
    }

    public long getPosition() {
        return position;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Shows only the PlayerEvent text under a PlayerDataBackEvent label; none of the payload
     * fields appear.
     */
    public String toString() {
        String result = "PlayerDataBackEvent = " + super.toString();

        return result;
    }

}
