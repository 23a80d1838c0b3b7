/*
 * Pairs a fixed child type with a replaceable row list. getChildItems and getChildren return the
 * same list. getChildCount treats a null list as empty, so after setChildItems(null) it gives 0
 * while both getters return null.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.model;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the device detail page: the device's channels or its accessories.
 */
public class ChildGroup {
    private final DeviceMainPageHelper.ChildType childType;
    private List<ChildItem> childItems = new ArrayList<>();

    public ChildGroup(DeviceMainPageHelper.ChildType childType) {
        this.childType = childType;
    }

    public DeviceMainPageHelper.ChildType getChildType() {
        return childType;
    }

    public List<ChildItem> getChildItems() {
        return childItems;
    }

    public List<ChildItem> getChildren() {
        return childItems;
    }

    public void setChildItems(List<ChildItem> childItems) {
        this.childItems = childItems;
    }

    public int getChildCount() {
        return childItems == null ? 0 : childItems.size();
    }
}
