/*
 * Reads and writes DHAp rows through ORMLite, each row identified by its deviceId and apId
 * columns. Every method builds a where clause on those columns and runs one delete, update or
 * query. Any failure is printed and swallowed rather than thrown. Updates change only rows that
 * already match, and none of them inserts a row. updateDoorlock reads before it writes: it loads
 * the row through findAp, changes its state object and writes that whole column back.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;

import java.sql.SQLException;
import java.util.List;

public class ApDb extends BaseDao<DHAp> {
    public ApDb(Context context) {
        super(context);
    }

    @Override
    public Dao<DHAp, Integer> getDao() throws SQLException {
        // Returns the helper's DAO for DHAp, which every builder below starts from.
        return dbHelper.getDao(DHAp.class);
    }

    /**
     * 根据设备ID删除记录
     */
    public int deleteByDeviceId(String deviceId) {
        // Starts at 0, so a failed delete and a delete that matched no row both return 0.
        int number = 0;
        try {
            DeleteBuilder<DHAp, Integer> delete = getDao().deleteBuilder();
            Where<DHAp, Integer> where = delete.where();
            where.eq("deviceId", deviceId);
            // Removes every row of the device, whatever its apId.
            number = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * 根据设备ID和AP ID删除记录
     */
    public int deleteByDeviceIdAndApId(String deviceId, String apId) {
        // Both columns must match; on failure the result stays 0.
        int number = 0;
        try {
            DeleteBuilder<DHAp, Integer> delete = getDao().deleteBuilder();
            Where<DHAp, Integer> where = delete.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            number = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public void updateApName(String deviceId, String apId, String name) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            // Only apName is set; the other columns of the matched rows keep their values.
            builder.updateColumnValue("apName", name);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets apStatus on every AP row of the device. It catches Exception, so unchecked errors are
     * swallowed here as well as SQL ones.
     */
    public void updateApStatusByDevice(String deviceId, String apStatus) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId);
            builder.updateColumnValue("apStatus", apStatus);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDoorlock(String devId, String apId, String value) {
        try {
            // findAp returns null when no row matches or the query fails, and then nothing is
            // written.
            DHAp ap = findAp(devId, apId);
            if (ap != null) {
                DHApState state = ap.getApState();
                // If getApState() returns null, the NullPointerException lands in the catch below
                // and nothing is written.
                state.setDoorlock(value);
                UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
                Where<DHAp, Integer> where = builder.where();
                where.eq("deviceId", devId).and().eq("apId", apId);
                // The whole state object is written as the column value, so its other fields go
                // back exactly as they were read.
                builder.updateColumnValue("apState", state);
                builder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateApStatus(String deviceId, String apId, String apStatus) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            builder.updateColumnValue("apStatus", apStatus);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateApEnable(String deviceId, String apId, String enable) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            builder.updateColumnValue("apEnable", enable);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateShareToOthers(String deviceId, String apId, String enable) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            builder.updateColumnValue("shareToOthers", enable);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public DHAp findAp(String deviceId, String apId) {
        DHAp ap = null;
        try {
            QueryBuilder<DHAp, Integer> builder = getDao().queryBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            List<DHAp> aps = builder.query();
            // When several rows match, the first one returned is used. Null comes back when
            // nothing matches or the query fails.
            if (aps != null && aps.size() > 0) {
                ap = aps.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ap;
    }

    public void updateUpgradeInfo(String deviceId, String apId, boolean canBeUpgrade, String apVersion) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            // Both columns change in the same UPDATE statement.
            builder.updateColumnValue("canBeUpgrade", canBeUpgrade);
            builder.updateColumnValue("apVersion", apVersion);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCanBeUpgrade(String deviceId, String apId, boolean canBeUpgrade) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            Where<DHAp, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("apId", apId);
            builder.updateColumnValue("canBeUpgrade", canBeUpgrade);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
