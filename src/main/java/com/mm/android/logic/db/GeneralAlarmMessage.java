/*
 * Maps one row of the GeneralAlarmMessage table through ORMLite. Each annotated field becomes a
 * column of the same name, added to whatever BaseAlarmMessage maps. The fields are read and
 * written through plain getters and setters.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A channel's alarm message as stored locally: the common alarm columns plus the columns the
 * upgrade steps of AppDatabaseHelper add to this table.
 */
@DatabaseTable(tableName = "GeneralAlarmMessage")
@Deprecated
public class GeneralAlarmMessage extends BaseAlarmMessage {

    public static final String TAB_NAME = "GeneralAlarmMessage";

    @DatabaseField(columnName = "alarmQueryFlag")
    int alarmQueryFlag;

    @DatabaseField(columnName = "alarmTimeStr")
    String alarmTimeStr;

    @DatabaseField(columnName = "title")
    String title;

    @DatabaseField(columnName = "remark")
    String remark;

    public int getAlarmQueryFlag() {
        return alarmQueryFlag;
    }

    public void setAlarmQueryFlag(int alarmQueryFlag) {
        this.alarmQueryFlag = alarmQueryFlag;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
