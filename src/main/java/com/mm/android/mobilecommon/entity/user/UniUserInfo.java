package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * User profile: country and previous country, e-mail, phone, nickname, two third-party account
 * names, a head icon URL, icon data, an entry URL, a numeric user id and a user type. The id is a
 * long that can also be set from text. The nested UserIcon is Serializable with public fields.
 */
public class UniUserInfo extends DataInfo {
    /**
     * Public mutable fields with no accessors; getUserIcon returns the stored reference, so a
     * caller can change the icon data in place.
     */
    public static class UserIcon implements java.io.Serializable {
            public String avatarMD5;
        public String avatarUrl;
        public String lastMD5;
}
    private String country;
    private String email;
    private String entryUrl;
    private String facebookName;
    private String headIconUrl;
    private String nickName;
    private String phone;
    private String preCountry;
    private UserIcon userIcon;
    /**
     * Stays 0 when unset or when the text form fails to parse, so a 0 does not tell those cases
     * apart.
     */
    private long userId;
    private String weixinName;
    /**
     * A plain int with no named values declared here; 0 until setUserType runs.
     */
    private int userType;

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreCountry() {
        return preCountry;
    }

    public UserIcon getUserIcon() {
        return userIcon;
    }

    public long getUserId() {
        return userId;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreCountry(String preCountry) {
        this.preCountry = preCountry;
    }

    public void setUserIcon(UserIcon userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setUserId(String userId) {
        try {
            // "10086" gives 10086; "abc", null or a number above Long.MAX_VALUE throw
            // NumberFormatException and give 0.
            this.userId = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            this.userId = 0;
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public int getUserType() {
        return userType;
    }
}
