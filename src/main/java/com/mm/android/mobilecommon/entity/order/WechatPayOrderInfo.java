/*
 * Holds the fields of a WeChat Pay order as text: order id, partner id, prepay info, nonce string,
 * timestamp and app signature. This class has only setters.
 */
package com.mm.android.mobilecommon.entity.order;

import com.mm.android.mobilecommon.entity.DataInfo;

public class WechatPayOrderInfo extends DataInfo {
    private String appSign;
    private String noncestr;
    private String orderId;
    private String partnerId;
    private String prepayInfo;
    /**
     * Kept as the string given, not parsed into a number or date.
     */
    private String timestamp;

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayInfo(String prepayInfo) {
        this.prepayInfo = prepayInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
