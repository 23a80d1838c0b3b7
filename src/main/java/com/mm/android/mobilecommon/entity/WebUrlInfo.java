package com.mm.android.mobilecommon.entity;

/**
 * One of the web pages the platform lists for the app (help, agreements ...): its type and URL.
 */
public class WebUrlInfo extends DataInfo {
    private String type;
    private String url;

    public WebUrlInfo(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
