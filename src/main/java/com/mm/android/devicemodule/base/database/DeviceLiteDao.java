/*
 * Supplies the DHDeviceLite Dao from dbHelper and looks up one row by deviceId, returning the
 * first match or null when nothing is found.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.sql.SQLException;
import java.util.List;

public class DeviceLiteDao extends BaseDao<DHDeviceLite> {

    public DeviceLiteDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDeviceLite, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHDeviceLite.class);
    }

    public DHDeviceLite findByDeviceId(String deviceId){
        List<DHDeviceLite> list = queryByField("deviceId", deviceId);
        return list != null && list.size() > 0 ? list.get(0): null;
    }


}
