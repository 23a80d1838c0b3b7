package com.mm.android.eventlog;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.mm.android.mobilecommon.entity.EventBean;

/**
 * Records one event (app id, event type and parameter, time) as an EventBean in the report
 * manager, which uploads the events in batches.
 */
public class EventTask implements Runnable {
    private final String appId;
    private final int eventType;
    private final int eventParam;
    private final long time;

    public EventTask(String appId, int eventType, int eventParam, long time) {
        this.appId = appId;
        this.eventType = eventType;
        this.eventParam = eventParam;
        this.time = time;
    }

    @Override
    public void run() {
        JsonObject json = new JsonObject();
        json.addProperty("id", appId + "_" + time);
        json.addProperty("name", String.valueOf(eventType));
        json.addProperty("object", String.valueOf(eventParam));
        json.addProperty("startTimestamp", String.valueOf(time));
        json.addProperty("stopTimestamp", String.valueOf(time));
        EventBean bean = new Gson().fromJson(json, EventBean.class);
        EventLogReportManager.getInstance().addEvent(bean);
    }
}
