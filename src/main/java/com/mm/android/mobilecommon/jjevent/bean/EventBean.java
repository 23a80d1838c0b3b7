package com.mm.android.mobilecommon.jjevent.bean;

import java.io.Serializable;

/**
 * One tracked event: its type id, start and stop time (ms since 1970, as text) and optional text.
 */
public class EventBean implements Serializable {
    /** The events the app tracks; type is the id sent to the server. */
    public enum EventType {
        sd_card1("sd_card1"),
        sd_card2("sd_card2"),
        sd_card_formatting("sd_card_formatting");

        public final String type;

        EventType(String type) {
            this.type = type;
        }
    }

    private String type;
    private String startTimestamp;
    private String stopTimestamp;
    private String content;

    public EventBean() {
    }

    public EventBean(String type, long startTime, long stopTime, String content) {
        this.type = type;
        this.startTimestamp = String.valueOf(startTime);
        this.stopTimestamp = String.valueOf(stopTime);
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getStopTimestamp() {
        return stopTimestamp;
    }

    public void setStopTimestamp(String stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
