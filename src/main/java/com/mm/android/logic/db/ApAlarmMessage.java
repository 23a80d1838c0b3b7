/*
 * ORMLite entity for the "ApAlarmMessage" table, extending BaseAlarmMessage with three extra
 * columns: the gateway id the AP belongs to, the AP type and a linkage flag. The column names are
 * public constants, so the same strings drive both the field mapping and any code that queries the
 * table by column.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ap防区的报警信息
 *
 */

@DatabaseTable(tableName = "ApAlarmMessage")
@Deprecated
public class ApAlarmMessage extends BaseAlarmMessage {

    /**
     * Same string as the tableName in the DatabaseTable annotation, so queries that use this
     * constant reach the mapped table.
     */
    public static final String TAB_NAME = "ApAlarmMessage";

    public static final String COL_ACCESSORY_GATEWAY_ID = "accessoryGatewayId";  // ap所属的网关ID
    public static final String COL_AP_TYPE = "apType";                            // ap类型
    /**
     * Stored as an int rather than a boolean; the shown code gives the values no meaning.
     */
    public static final String COL_HAS_LINKAGE = "hasLinkage";

    /**
     * Column name comes from the constant above, so renaming the constant's value renames the
     * column.
     */
    @DatabaseField(columnName = COL_ACCESSORY_GATEWAY_ID )
    String accessoryGatewayId;
    /**
     * ap类型
     * */
    @DatabaseField(columnName = COL_AP_TYPE)
    String apType;

    /**
     * 是否有联动
     */
    @DatabaseField(columnName = COL_HAS_LINKAGE)
    int hasLinkage;

    public String getAccessoryGatewayId() {
        return accessoryGatewayId;
    }

    public String getApType() {
        return apType;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }


    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }
}
