/*
 * Holds a URL to play, with its HLS type, stream type and a cover image URL. getBundle and getUrl
 * both return the play URL.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.VideoWindow;

public class PlayUrlInfo extends com.lorreno.videoview.ParamBundle {
    private String coverUrl;
    private String url;
    private int hlsType;
    private int streamType;

    public String getBundle() {
        return url;
    }

    @Override
    public void applyWindow(VideoWindow window) {
        window.getWindowBorderText();
    }


    /**
     * The cover URL is kept apart from the play URL and is not what getBundle or getUrl return.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    //链接
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamType() {
        return this.streamType;
    }

    @Override
    public String toString() {
        String output = "coverUrl = " + coverUrl
                + "\n--url = " + url
                + "\n--hlsType = " + hlsType
                + "\n--streamType = " + streamType;

        return output;
    }
}
