package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the GeneralAlarmMessage table. The columns are the ones the database upgrades add.
 */
@DatabaseTable(tableName = "GeneralAlarmMessage")
public class ChannelAlarmMessage {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "alarmQueryFlag")
    private int alarmQueryFlag;
    @DatabaseField(columnName = "remark")
    private String remark;
    @DatabaseField(columnName = "alarmTimeStr")
    private String alarmTimeStr;
    @DatabaseField(columnName = "title")
    private String title;

    public int getId() {
        return id;
    }

    public int getAlarmQueryFlag() {
        return alarmQueryFlag;
    }

    public void setAlarmQueryFlag(int alarmQueryFlag) {
        this.alarmQueryFlag = alarmQueryFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
