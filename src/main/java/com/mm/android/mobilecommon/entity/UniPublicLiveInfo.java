/*
 * Holds a page, a token and a public expiry as a long. The expiry and page have setters; the token
 * has a getter only.
 */
package com.mm.android.mobilecommon.entity;

public class UniPublicLiveInfo extends DataInfo {
    private String page;
    /**
     * A long that stays 0 until setPublicExpire is called. No unit is implied here.
     */
    private long publicExpire;
    private String token;

    public String getPage() {
        return page;
    }

    public long getPublicExpire() {
        return publicExpire;
    }

    public String getToken() {
        return token;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
