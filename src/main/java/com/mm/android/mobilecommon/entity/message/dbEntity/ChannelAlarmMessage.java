package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.logic.db.GeneralAlarmMessage;

/**
 * Row of the GeneralAlarmMessage table: the columns of GeneralAlarmMessage, under the name the database helper uses.
 */
@DatabaseTable(tableName = "GeneralAlarmMessage")
public class ChannelAlarmMessage extends GeneralAlarmMessage {
}
