/*
 * Holds a selected index and a TreeMap from integer keys to strings; the map's entries iterate in
 * ascending key order.
 */
package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;

public class CommonSelectInfo extends DataInfo {
    private int index;

    public int getIndex() {
        return index;
    }

    /**
     * Returns the map itself, not a copy, so any change the caller makes shows up in this object.
     */
    public TreeMap<Integer,String> getSourceInfoMap() {
        return mSourceInfoMap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSourceInfoMap(TreeMap<Integer,String> mSourceInfoMap) {
        this.mSourceInfoMap = mSourceInfoMap;
    }

    private TreeMap<Integer,String> mSourceInfoMap;

    @Override
    public String toString() {
        return "CommonSelectInfo{" +
                "index=" + index +
                ", mSourceInfoMap=" + mSourceInfoMap +
                '}';
    }
}
