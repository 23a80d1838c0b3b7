/*
 * Supplies the ORMLite Dao for DHDeviceSort from dbHelper; every other operation on this class
 * comes from the inherited base class.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;

import java.sql.SQLException;

public class DeviceSortDao extends BaseDao<DHDeviceSort> {

    public DeviceSortDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDeviceSort, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHDeviceSort.class);
    }

}
