package com.mm.android.mobilecommon.eventbus.event;

public class TaskFinishedEvent extends BaseEvent {
    public TaskFinishedEvent(String action) {
        super(action);
    }
    private String entity;
    private String task;

    public String getEntity() {
        return entity;
    }

    public String getTask() {
        return task;
    }
}
