/*
 * Keeps per-device extra data such as the panorama URL, weather, region, speech state and
 * encryption passwords. Every writer except clearEncryption first loads the whole DHDeviceExtra
 * row with findByDeviceId. It then changes fields on that object and writes it back with the
 * inherited update. A device that has no extra row therefore gets nothing written, and no row is
 * created. clearEncryption instead issues a single column update with no where clause.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;

import java.sql.SQLException;
import java.util.List;

public class DeviceExtraDao extends BaseDao<DHDeviceExtra> {
    public DeviceExtraDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDeviceExtra, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHDeviceExtra.class);
    }

    public DHDeviceExtra findByDeviceId(String deviceId){
        List<DHDeviceExtra> list = queryByField("deviceId", (Object) deviceId);
        // Returns the first row matching deviceId, or null when the result is null or empty.
        return list != null && list.size() > 0 ? list.get(0): null;
    }

    public void updatePanoUrl(String deviceId, String panoUrl){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        // param only carries deviceId into the lookup; the loaded object, not param, is what gets
        // changed and written.
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            deviceExtra.setPanoUrl(panoUrl);
            update(deviceExtra);
        }
    }

    public void updateWeather(String deviceId, String temperature, String dayWeather, String nightWeather){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            // All three weather fields are set on the loaded object before update runs, so a null
            // argument replaces the loaded value for that field.
            deviceExtra.setTemperature(temperature);
            deviceExtra.setDayWeather(dayWeather);
            deviceExtra.setNightWeather(nightWeather);
            update(deviceExtra);
        }
    }

    public void updateApExpandState(String deviceId, boolean enable){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            deviceExtra.setApExpandState(enable);
            update(deviceExtra);
        }
    }

    public void updateSpeechState(String deviceId, String speechState){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            deviceExtra.setSpeechState(speechState);
            update(deviceExtra);
        }
    }

    public void clearEncryption(){
        try {
            // No where clause is added, so both encryption columns are set to an empty string on
            // every row of the table at once.
            UpdateBuilder<DHDeviceExtra, Integer> deviceExtraBuilder = getDao().updateBuilder();
            deviceExtraBuilder.updateColumnValue("CLOUD_ENCRYPTION", "");
            deviceExtraBuilder.updateColumnValue("PREVIEW_ENCRYPTION", "");
            deviceExtraBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**更新地域*/
    public void updateRegion(String deviceId, String region){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            deviceExtra.setRegion(region);
            update(deviceExtra);
        }
    }

    /**更新云存储加密密码*/
    public void updateCloudEncryptPassword(String deviceId, String cloudEncrpt){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            deviceExtra.setCloudEncryptPassword(cloudEncrpt);
            update(deviceExtra);
        }
    }
    /**更新预览加密密码*/
    public void updatePreviewEncryptPassword(String deviceId, String previewEncrpt){
        DHDeviceExtra param = new DHDeviceExtra();
        param.setDeviceId(deviceId);
        DHDeviceExtra deviceExtra = findByDeviceId(param.getDeviceId());
        if(deviceExtra != null){
            deviceExtra.setPreviewEncryptPassword(previewEncrpt);
            update(deviceExtra);
        }
    }

}
