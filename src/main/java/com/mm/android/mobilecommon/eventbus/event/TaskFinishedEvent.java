/*
 * Carries the finished download's entity to subscribers under the "task_finished" action;
 * getEntity and getTask both return the same stored object.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.download.DownloadEntity;

/**
 * Posted when a record download task has finished.
 */
public class TaskFinishedEvent extends BaseEvent {

    private DownloadEntity entity;

    public TaskFinishedEvent(DownloadEntity entity) {
        super("task_finished");
        this.entity = entity;
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    public DownloadEntity getTask() {
        return entity;
    }
}
