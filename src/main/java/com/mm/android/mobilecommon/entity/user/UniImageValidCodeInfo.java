package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniImageValidCodeInfo extends DataInfo {
    private String codeId;
    private String expiredTime;
    private String image;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
