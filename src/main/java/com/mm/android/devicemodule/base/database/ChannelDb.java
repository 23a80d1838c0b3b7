/*
 * Reads and writes DHChannel rows through ORMLite, each row identified by its deviceId and
 * channelId columns. Most setters match both columns; deleteByDeviceId and updateStatusByDevice
 * match the device alone. Each update builds a where clause, sets one or more columns and runs one
 * UPDATE, so rows that do not exist are never created. The list methods for electric and wifi
 * readings convert each entry's values to strings and pass them to the per-channel update. All
 * failures are printed and swallowed, and delete counts fall back to 0.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.sql.SQLException;
import java.util.List;

public class ChannelDb extends BaseDao<DHChannel> {
    public ChannelDb(Context context) {
        super(context);
    }

    @Override
    public Dao<DHChannel, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHChannel.class);
    }

    /**
     * 根据设备ID删除记录
     */
    public int deleteByDeviceId(String deviceId) {
        int number = 0;
        try {
            DeleteBuilder<DHChannel, Integer> delete = getDao().deleteBuilder();
            Where<DHChannel, Integer> where = delete.where();
            where.eq("deviceId", deviceId);
            // Removes every channel row of the device. Because the count starts at 0, no match and
            // a failure both return 0.
            number = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * 根据设备ID和通道ID删除记录
     */
    public int deleteByChannelId(String deviceId, String channelId) {
        int number = 0;
        try {
            DeleteBuilder<DHChannel, Integer> delete = getDao().deleteBuilder();
            Where<DHChannel, Integer> where = delete.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            // Both columns must match; on failure the result stays 0.
            number = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public void updateStorageStrategy(String deviceId, String channelId, String status, String expireTime) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            // Status and expiry time change together in one statement.
            builder.updateColumnValue("storageStrategyStatus", status);
            builder.updateColumnValue("storageStrategyExpireTime", expireTime);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCameraStatus(String deviceId, String channelId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            builder.updateColumnValue("cameraStatus", status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets status on every channel row of the device in one statement. updateStatus below does the
     * same for a single channel.
     */
    public void updateStatusByDevice(String deviceId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId);
            builder.updateColumnValue("status", status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStatus(String deviceId, String channelId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            builder.updateColumnValue("status", status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateChannelName(String deviceId, String channelId, String name) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            // Only channelName changes; the other columns of the row keep their values.
            builder.updateColumnValue("channelName", name);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateShareToOthers(String deviceId, String channelId, String enable) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            builder.updateColumnValue("shareToOthers", enable);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DHChannel findChannel(String deviceId, String channelId) {
        DHChannel channel = null;
        try {
            QueryBuilder<DHChannel, Integer> builder = getDao().queryBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            List<DHChannel> channels = builder.query();
            // When several rows match, the first one returned is used. Null comes back when
            // nothing matches or the query fails.
            if (channels != null && channels.size() > 0) {
                channel = channels.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public void updateElectricInfos(String devId, List<DeviceEletricInfo> list) {
        // A null list does nothing. Null entries are skipped, and the remaining entries still
        // update.
        if (list != null) {
            for(DeviceEletricInfo info : list) {
                if (info != null) {
                    // String.valueOf turns the channel id into text for the channelId match. Each
                    // entry runs its own UPDATE.
                    updateElectric(devId, String.valueOf(info.getChannelId()), info.getType(), info.getElectric(), info.getAlkElec(), info.getLitElec());
                }
            }
        }
    }

    public void updateElectric(String devId, String chanId, String type, String electric, String alkalineElectric, String lithiumElectric) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // electricType is always written, even when it is null or empty.
            builder.updateColumnValue("electricType", type);
            // The three readings are written only when non-empty, so a missing reading keeps the
            // stored value. Example: electric "80", alkaline "" and lithium null set only
            // electricType and electric.
            if (!TextUtils.isEmpty(electric)) {
                builder.updateColumnValue("electric", electric);
            }
            if (!TextUtils.isEmpty(alkalineElectric)) {
                builder.updateColumnValue("alkElec", alkalineElectric);
            }
            if (!TextUtils.isEmpty(lithiumElectric)) {
                builder.updateColumnValue("litElec", lithiumElectric);
            }
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateWifiInfos(String devId, List<WifiStateInfo> list) {
        if (list != null) {
            for(WifiStateInfo info : list) {
                if (info != null) {
                    // A true link enable becomes "exist" and false becomes "noExist". The
                    // intensity is stored as its String.valueOf text.
                    updateWifiInfo(devId, String.valueOf(info.getChannelId()), info.isLinkEnable() ? "exist" : "noExist", info.getSSID(), String.valueOf(info.getIntensity()));
                }
            }
        }
    }

    public void updateWifiInfo(String devId, String chanId, String linkEnable, String ssid, String intensity) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // Unlike updateElectric, all three wifi columns are always written, null values
            // included.
            builder.updateColumnValue("wifiLinkEnable", linkEnable);
            builder.updateColumnValue("wifiSsId", ssid);
            builder.updateColumnValue("wifiIntensity", intensity);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updatePicInfo(String devId, String chanId, String picType, String picUrl) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // Picture type and URL change together in one statement.
            builder.updateColumnValue("picType", picType);
            builder.updateColumnValue("picUrl", picUrl);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOverturnStatus(String devId, String chanId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // Only overturnStatus changes for the matched channel.
            builder.updateColumnValue("overturnStatus", status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLiveToken(String devId, String chanId, long expire, String token) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // Expiry and token change in the same statement; updateLivePublicExpire below changes
            // only the expiry.
            builder.updateColumnValue("livePublicExpire", expire);
            builder.updateColumnValue("liveToken", token);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRemindStatus(String devId, String chanId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // Only remindStatus changes for the matched channel.
            builder.updateColumnValue("remindStatus", status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLivePublicExpire(String devId, String chanId, long expire) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            Where<DHChannel, Integer> where = builder.where();
            where.eq("deviceId", devId).and().eq("channelId", chanId);
            // The liveToken column keeps its stored value.
            builder.updateColumnValue("livePublicExpire", expire);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
