/*
 * Reads and writes device records through an ORMLite Dao obtained from the inherited dbHelper.
 * Each writer follows one pattern: it builds an UpdateBuilder, restricts it with a where clause on
 * the deviceId column, sets one or more columns by name and then runs the update. Only the named
 * columns change, and the rest of the row keeps its stored values. Each method that builds its own
 * query catches SQLException and only prints it, so callers get no error signal. Writers simply
 * return, queryRange returns null and countByCatalog returns 0. Single-field lookups go through
 * the inherited queryByField.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;

import java.sql.SQLException;
import java.util.List;

/**
 * Column names are passed as plain strings, such as wifiSsId and scenemode, and must match the
 * DHDevice column names exactly, including case.
 */
public class DeviceDao extends BaseDao<DHDevice> {

    public DeviceDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDevice, Integer> getDao() throws SQLException {
        // Each call asks dbHelper for the Dao instead of keeping it in a field of this class.
        return dbHelper.getDao(DHDevice.class);
    }

    /**
     * Pages by row position with no ordering clause: offset skips index rows and limit caps the
     * result at size. For example, index 20 and size 10 return the 21st to 30th rows in the
     * database's default order.
     */
    public List<DHDevice> queryRange(long index, long size) {
        List<DHDevice> list = null;
        try {
            // If the query throws, list stays null, so callers must handle a null result as well
            // as an empty one.
            list = getDao().queryBuilder().limit(size).offset(index).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询分组下设备数
     **/
    public int countByCatalog(String catalogId){
        try {
            QueryBuilder<DHDevice, Integer> deviceBuilder = getDao().queryBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("catalog", catalogId);
            // Loads every matching row and counts them in memory. A null or empty result and a
            // failed query both give 0.
            List<DHDevice> list = deviceBuilder.query();
            if(list != null && list.size() > 0){
                return list.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 更新设备WiFi状态*/
    public void updateWifi(String deviceId, String wifiLinkEnable, String wifiSsid, String wifiIntensity){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            // Every row whose deviceId matches is changed; if none match, the update changes
            // nothing and no row is inserted.
            deviceWhere.eq("deviceId", deviceId);
            // All three WiFi columns are overwritten with the arguments as given, including null
            // or empty values.
            deviceBuilder.updateColumnValue("wifiLinkEnable", wifiLinkEnable);
            deviceBuilder.updateColumnValue("wifiSsId", wifiSsid);
            deviceBuilder.updateColumnValue("wifiIntensity", wifiIntensity);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新设备电量*/
    public void updateElectric(String deviceId, String electricType, String electric, String alkElec, String litElec){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            // electricType is always written, but each level column is written only when its
            // argument is non-empty, so a blank argument keeps the stored value. For example,
            // electric "80" with empty alkElec and litElec updates only electricType and electric.
            deviceBuilder.updateColumnValue("electricType", electricType);
            if (!TextUtils.isEmpty(electric)) deviceBuilder.updateColumnValue("electric", electric);
            if (!TextUtils.isEmpty(alkElec)) deviceBuilder.updateColumnValue("alkElec", alkElec);
            if (!TextUtils.isEmpty(litElec)) deviceBuilder.updateColumnValue("litElec", litElec);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**网络信号*/
    public void updateNetworkSignal(String deviceId, DHNetworkSignal dhNetworkSignal){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            // The whole DHNetworkSignal object is handed to the column, so how it is stored
            // depends on how DHDevice maps that field.
            deviceBuilder.updateColumnValue("networkSignal", dhNetworkSignal);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新通道数*/
    public void updateChannelNum(String deviceId, int channelNum){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("channelNum", channelNum);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**用户名更新*/
    public void updateUsername(String deviceId, String username){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("deviceUsername", username);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**更新密码*/
    public void updatePassword(String deviceId, String password){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            // The password is stored exactly as passed. DeviceLoginUtil later reads it back
            // through getDevicePassword.
            deviceBuilder.updateColumnValue("devicePassword", password);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**更新升级标记*/
    public void updateUpgradeState(String deviceId, boolean canUpgrade, String version) {
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            // The flag and the version go out in one UPDATE statement, so both change together.
            deviceBuilder.updateColumnValue("canBeUpgrade", canUpgrade);
            deviceBuilder.updateColumnValue("version", version);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**设备状态*/
    public void updateStatus(String deviceId, String status){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("status", status);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void markOnline(String deviceId){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            // Sets status to "online" and clears canBeUpgrade in the same update. updateStatus, by
            // contrast, leaves canBeUpgrade untouched.
            deviceBuilder.updateColumnValue("canBeUpgrade", false);
            deviceBuilder.updateColumnValue("status", "online");
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /**SD卡状态*/
    public void updateSdcardStatus(String deviceId, String sdcardStatus){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("sdcardStatus", sdcardStatus);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**更新设备名称*/
    public void updateName(String deviceId, String name){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("name", name);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**更新设备加密模式*/
    public void updateEncryptMode(String deviceId, String encryptMode){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("encryptMode", encryptMode);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**更新设备场景模式*/
    public void updateSceneMode(String deviceId, String sceneMode){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("scenemode", sceneMode);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**更新设备共享类型*/
    public void updateShareToOthers(String deviceId, String shareToOthers){
        try {
            UpdateBuilder<DHDevice, Integer> deviceBuilder = getDao().updateBuilder();
            Where<DHDevice, Integer> deviceWhere = deviceBuilder.where();
            deviceWhere.eq("deviceId", deviceId);
            deviceBuilder.updateColumnValue("shareToOthers", shareToOthers);
            deviceBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**查询设备*/
    public DHDevice findByDeviceId(String deviceId){
        List<DHDevice> list = queryByField("deviceId", (Object) deviceId);
        // If several rows share a deviceId, only the first returned is used. A null or empty
        // result gives null.
        return list != null && list.size() > 0 ? list.get(0): null;
    }
    /**按型号查询设备列表*/
    public List<DHDevice> findByModelName(String modelName){
        return queryByField("deviceModelName", (Object) modelName);
    }


}
