/*
 * Describes one strategy on offer: id, type, name, description, picture URL, price and valid time,
 * all as text with setters only.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStrategyListInfo extends DataInfo {
    private String describe;
    private String name;
    private String picUrl;
    /**
     * The price is text, so no number format or currency is enforced here.
     */
    private String price;
    private String strategyId;
    private String type;
    private String validTime;

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
