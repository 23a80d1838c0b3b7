/*
 * ORMLite row class for the ChannelMessage table, holding a generated id plus remark and title
 * text columns.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the ChannelMessage table. The columns are the ones the database upgrades add.
 */
@DatabaseTable(tableName = "ChannelMessage")
public class ChannelLatestMessage {

    /**
     * The database assigns this when the row is created, so there is no setter and a new object
     * holds 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "remark")
    private String remark;
    @DatabaseField(columnName = "title")
    private String title;

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
