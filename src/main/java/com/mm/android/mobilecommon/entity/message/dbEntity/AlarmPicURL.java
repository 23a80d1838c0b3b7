package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the AlarmPicURL table. The columns are the ones the database upgrades add.
 */
@DatabaseTable(tableName = "AlarmPicURL")
public class AlarmPicURL {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    public int getId() {
        return id;
    }
}
