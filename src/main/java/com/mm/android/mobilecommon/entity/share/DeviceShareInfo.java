/*
 * Sharing state of one device. It holds the list of friends the device is shared with, the share
 * count and a default number as text, and the allowed and remaining share counts as ints.
 */
package com.mm.android.mobilecommon.entity.share;

import java.util.ArrayList;
import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceShareInfo extends DataInfo {
    /**
     * Held as a String while allowShareCount and leftShareCount are ints; nothing here converts
     * between them.
     */
    private String shareCount;
    /**
     * Stored as passed, and null until setShareFriendInfolist is called.
     */
    private ArrayList<ShareFriendInfo> shareFriendInfolist;
    private int allowShareCount;
    private int leftShareCount;

    public String getShareCount() {
        return shareCount;
    }

    public ArrayList<ShareFriendInfo> getShareFriendInfolist() {
        return shareFriendInfolist;
    }

    public void setAllowShareCount(int allowShareCount) {
        this.allowShareCount = allowShareCount;
    }

    public void setLeftShareCount(int leftShareCount) {
        this.leftShareCount = leftShareCount;
    }

    public void setShareFriendInfolist(ArrayList<ShareFriendInfo> shareFriendInfolist) {
        this.shareFriendInfolist = shareFriendInfolist;
    }
    private String defaultNum;

    public void setDefaultNum(String defaultNum) {
        this.defaultNum = defaultNum;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }
}
