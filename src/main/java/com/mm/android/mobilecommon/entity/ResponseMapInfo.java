/*
 * Holds an index and a TreeMap from int keys to text. The index setter taking a String converts
 * text to an int and falls back to 0.
 */
package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;
public class ResponseMapInfo extends DataInfo {
    private int index;
    /**
     * A TreeMap returns its entries in ascending key order, so iterating it lists the responses
     * sorted by key.
     */
    private TreeMap<Integer,String> responseMap;

    public int getIndex() {
        return index;
    }

    public TreeMap<Integer,String> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(TreeMap<Integer,String> responseMap) {
        this.responseMap = responseMap;
    }

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setIndex(String index) {
        // Integer.parseInt throws NumberFormatException for null too. So "3" gives 3, "+5" gives
        // 5, while null, " 3" (it does not trim), "abc" and "99999999999" (out of int range) all
        // give 0.
        try {
            this.index = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            this.index = 0;
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
