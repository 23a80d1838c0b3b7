/*
 * Holds one group of a door lock channel's keys: a display name, the DevKeyInfo type they share,
 * and the keys themselves.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.ArrayList;
import java.util.List;

/** The keys of a door lock channel of one type, under the type's name. */
public class DevKeyGroupInfo {
    private String groupName;
    private DevKeyInfo.DevKeyType groupType;
    /**
     * Starts empty and has no setter, so it is never null. Callers fill it through the list
     * getDevKeyInfos returns, which is this field itself.
     */
    private List<DevKeyInfo> devKeyInfos = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public DevKeyInfo.DevKeyType getGroupType() {
        return groupType;
    }

    public void setGroupType(DevKeyInfo.DevKeyType groupType) {
        this.groupType = groupType;
    }

    public List<DevKeyInfo> getDevKeyInfos() {
        return devKeyInfos;
    }
}
