package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.ImageValidCodeInfo;

/**
 * The image verification code (entity.ImageValidCodeInfo) as the account requests return it;
 * the platform gives the expiry time as text.
 */
public class UniImageValidCodeInfo extends ImageValidCodeInfo {

    /**
     * Text that is not a number gives 0.
     */
    public void setExpiredTime(String expiredTime) {
        try {
            setExpiredTime(Integer.parseInt(expiredTime));
        } catch (NumberFormatException e) {
            setExpiredTime(0);
        }
    }
}
