/*
 * Holds an order id and its order info as text, both set only.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStrategyOrderInfo extends DataInfo {
    private String orderId;
    private String orderInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
