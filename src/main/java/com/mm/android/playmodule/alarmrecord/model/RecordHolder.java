/*
 * Immutable wrapper that carries one download entity, fixed at construction and returned unchanged
 * by its getter.
 */
package com.mm.android.playmodule.alarmrecord.model;

import com.mm.android.mobilecommon.entity.download.DownloadEntity;

public class RecordHolder {
    private final DownloadEntity record;

    public RecordHolder(DownloadEntity record) {
        this.record = record;
    }

    public DownloadEntity getRecord() {
        return record;
    }
}
