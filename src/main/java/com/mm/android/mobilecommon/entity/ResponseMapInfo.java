package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;
public class ResponseMapInfo extends DataInfo {
    private String index;
    private TreeMap<Integer,String> responseMap;

    public String getIndex() {
        return index;
    }

    public TreeMap<Integer,String> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(TreeMap<Integer,String> responseMap) {
        this.responseMap = responseMap;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
