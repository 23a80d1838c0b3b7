/*
 * Keeps two string values per device in DeviceEncryption rows, matched on the DEVICE_ID column.
 * The getters read the first matching row and return one of its fields. They return null when no
 * row matches or the query fails. The setters get a row through createIfAbsent, set one field on
 * it and write it back with update. The other field stays as the returned row holds it.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.device.DeviceEncryption;

import java.sql.SQLException;
import java.util.List;

public class DeviceInfoDao extends BaseDao<DeviceEncryption> {
    public DeviceInfoDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DeviceEncryption, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DeviceEncryption.class);
    }

    public String getPrimaryValue(String devId) {
        try {
            QueryBuilder<DeviceEncryption, Integer> queryBuilder = getDao().queryBuilder();
            Where<DeviceEncryption, Integer> where = queryBuilder.where();
            where.eq("DEVICE_ID", devId);
            List<DeviceEncryption> infos = queryBuilder.query();
            // Returns the deviceEncryption field of the first matching row.
            if (infos != null && infos.size() > 0) {
                return infos.get(0).getDeviceEncryption();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setPrimaryValue(String devId, String value) {
        DeviceEncryption deviceEncryption = new DeviceEncryption();
        deviceEncryption.setDeviceId(devId);
        // The template carries only the device id. Whatever createIfAbsent returns gets the value,
        // and a null return (an error) skips the write.
        DeviceEncryption encryption = createIfAbsent(deviceEncryption);
        if (encryption != null) {
            encryption.setDeviceEncryption(value);
            update(encryption);
        }
    }

    public void setSecondaryValue(String devId, String value) {
        DeviceEncryption deviceEncryption = new DeviceEncryption();
        deviceEncryption.setDeviceId(devId);
        DeviceEncryption encryption = createIfAbsent(deviceEncryption);
        if (encryption != null) {
            // Sets the cloudEncryption field only; the primary value stays as the returned row
            // holds it.
            encryption.setCloudEncryption(value);
            update(encryption);
        }
    }

    public String getSecondaryValue(String devId) {
        try {
            QueryBuilder<DeviceEncryption, Integer> queryBuilder = getDao().queryBuilder();
            Where<DeviceEncryption, Integer> where = queryBuilder.where();
            where.eq("DEVICE_ID", devId);
            List<DeviceEncryption> infos = queryBuilder.query();
            if (infos != null && infos.size() > 0) {
                // Same lookup as getPrimaryValue, but returns cloudEncryption instead.
                return infos.get(0).getCloudEncryption();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;

    }
}
