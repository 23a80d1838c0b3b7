/*
 * One friend a device is shared with: account, user id, function value, alias, nickname, share
 * time and icon. Account, function and user id have getters; the other four fields are only set.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ShareFriendInfo extends DataInfo {
    private String account;
    /**
     * An int value, 0 until setFunction is called.
     */
    private int function;
    private String userId;

    public String getAccount() {
        return account;
    }

    public int getFunction() {
        return function;
    }

    public String getUserId() {
        return userId;
    }
    private String friendAlias;
    private String nickName;
    /**
     * Share time kept as the text given, not parsed.
     */
    private String shareTime;
    private String userIcon;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
