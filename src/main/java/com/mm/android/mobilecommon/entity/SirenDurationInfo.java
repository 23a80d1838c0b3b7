/*
 * Holds a TreeMap from int to int keyed by siren option, plus an index kept as text. Each has a
 * getter and setter that store and return the value.
 */
package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;
public class SirenDurationInfo extends DataInfo {
    /**
     * A TreeMap iterates in ascending key order.
     */
    private TreeMap<Integer,Integer> sirenDurationMap;

    public void setSirenDurationMap(TreeMap<Integer,Integer> sirenDurationMap) {
        this.sirenDurationMap = sirenDurationMap;
    }
    /**
     * Text here, unlike ResponseMapInfo, which parses its index into an int.
     */
    private String index;

    public void setIndex(String index) {
        this.index = index;
    }

    public TreeMap<Integer, Integer> getSirenDurationMap() {
        return sirenDurationMap;
    }

    public String getIndex() {
        return index;
    }
}
