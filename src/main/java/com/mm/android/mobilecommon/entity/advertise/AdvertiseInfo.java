/*
 * Holds one advert: id, picture URL, title and link URL, all as text with setters only.
 */
package com.mm.android.mobilecommon.entity.advertise;

import com.mm.android.mobilecommon.entity.DataInfo;

public class AdvertiseInfo extends DataInfo {
    /**
     * Text ids, not checked for uniqueness here.
     */
    private String id;
    private String picUrl;
    private String title;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
