/*
 * Holds an event's id, name, object, start and stop timestamps and two cost values, all as text.
 * The class declares no setters or constructor, so every getter returns null unless the fields are
 * filled by some other means.
 */
package com.mm.android.mobilecommon.entity;

public class EventBean extends DataInfo {
    private String apicost;
    private String id;
    private String name;
    private String object;
    private String sslcost;
    /**
     * The timestamps are kept as text and are never parsed here, so any format in them passes
     * through unchanged.
     */
    private String startTimestamp;
    private String stopTimestamp;

    public String getApicost() {
        return apicost;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObject() {
        return object;
    }

    public String getSslcost() {
        return sslcost;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getStopTimestamp() {
        return stopTimestamp;
    }
}
