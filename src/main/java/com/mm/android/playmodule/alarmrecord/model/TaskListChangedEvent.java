package com.mm.android.playmodule.alarmrecord.model;

/**
 * Posted by the download manager when its task list changed (a task failed or was removed).
 */
public class TaskListChangedEvent {
    public TaskListChangedEvent() {
    }
}
