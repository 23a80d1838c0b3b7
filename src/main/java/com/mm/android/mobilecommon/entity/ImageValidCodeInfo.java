/*
 * Carries an image validation code: its id, an image string and an expiry time, each set and read
 * through plain accessors.
 */
package com.mm.android.mobilecommon.entity;

public class ImageValidCodeInfo extends DataInfo {
    private String codeId;
    private String image;
    private int expiredTime;


    public String getCodeId() {
        return codeId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getImage() {
        return image;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Prints each field on its own line.
        return "codeId == " + codeId + "\n" + "image == " + image + "\n" + "expiredTime == " + expiredTime;
    }
}
