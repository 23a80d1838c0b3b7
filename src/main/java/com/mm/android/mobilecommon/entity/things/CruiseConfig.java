/*
 * Cruise settings for a device: whether cruising is on, the mode, the stay time, a path name, the
 * cruise list and the current collection names. Every field is stored and returned unchanged.
 */
package com.mm.android.mobilecommon.entity.things;

import java.util.List;
import java.util.ArrayList;
import com.mm.android.mobilecommon.entity.DataInfo;

public class CruiseConfig extends DataInfo {
    /**
     * Elements are untyped Objects, so a reader must know what they hold before casting; the list
     * is stored as passed.
     */
    private ArrayList<Object> cruises;
    private int mode;
    /**
     * Any int is accepted, including zero and negative values; no range is checked here.
     */
    private int stayTime;
    private boolean cruiseEnable;
    private String cruisePath;
    /**
     * Stored as passed and not copied.
     */
    private List<String> currentCollectionName;

    public ArrayList<Object> getCruises() {
        return cruises;
    }

    public int getMode() {
        return mode;
    }

    public int getStayTime() {
        return stayTime;
    }

    public boolean isCruiseEnable() {
        return cruiseEnable;
    }

    public void setCruiseEnable(boolean cruiseEnable) {
        this.cruiseEnable = cruiseEnable;
    }

    public void setCruisePath(String cruisePath) {
        this.cruisePath = cruisePath;
    }

    public void setCruises(ArrayList<Object> cruises) {
        this.cruises = cruises;
    }

    public void setCurrentCollectionName(List<String> currentCollectionName) {
        this.currentCollectionName = currentCollectionName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public String getCruisePath() {
        return cruisePath;
    }

    public List<String> getCurrentCollectionName() {
        return currentCollectionName;
    }
}
