/*
 * Carries what a cover-stream play needs: stream address, HLS type, start and slice start times, a
 * timeout and a stream type, plus a separate cover URL. applyWindow hands playback to the window's
 * applyCoverStream. Most setters return the instance, so calls can be chained.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.VideoWindow;

/**
 * @see com.lorreno.videoview.VideoWindow#applyCoverStream()
 */
public class CoverStreamInfo extends com.lorreno.videoview.ParamBundle {
    private String coverUrl;
    private String url;
    private int hlsType;
    private int startTime;
    private int sliceStartTime;
    private int timeOut;
    private int streamType;

    /**
     * getBundle yields the cover URL, not the stream address; the stream address comes from
     * getStreamUrl.
     */
    public String getBundle() {
        return coverUrl;
    }

    @Override
    public void applyWindow(VideoWindow window) {
        window.applyCoverStream();
    }

    /**
     * The cover URL and stream type are not set here, so they stay null and 0 until their setters
     * run.
     */
    public CoverStreamInfo(String addrStr, int hlsTypeTmp, int startTimeTmp, int sliceStartTimeTmp, int timeOutTemp) {
        super();
        this.url = addrStr;
        this.hlsType = hlsTypeTmp;
        this.startTime = startTimeTmp;
        this.sliceStartTime = sliceStartTimeTmp;
        this.timeOut = timeOutTemp;
    }

    /**
     * setCoverUrl and setStreamType return nothing, unlike the other setters, so they cannot sit
     * inside a chain.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    //链接
    public String getStreamUrl() {
        return url;
    }

    public CoverStreamInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getHlsType() {
        return hlsType;
    }

    public CoverStreamInfo setHlsType(int hlsType) {
        this.hlsType = hlsType;
        return this;
    }

    public int getStartTime() {
        return startTime;
    }

    public CoverStreamInfo setStartTime(int playStartTime) {
        this.startTime = playStartTime;
        return this;
    }

    public int getSliceStartTime() {
        return sliceStartTime;
    }

    public CoverStreamInfo setSliceStartTime(int sliceprefixST) {
        this.sliceStartTime = sliceprefixST;
        return this;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public CoverStreamInfo setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamType() {
        return this.streamType;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump of every field, cover URL first; the slice start time is
        // labelled sliceprefixST.
        String output = "coverUrl = " + coverUrl
                + "\n--url = " + url
                + "\n--hlsType = " + hlsType
                + "\n--startTime = " + startTime
                + "\n--sliceprefixST = " + sliceStartTime
                + "\n--timeOut = " + timeOut
                + "\n--streamType = " + streamType;

        return output;
    }
}
