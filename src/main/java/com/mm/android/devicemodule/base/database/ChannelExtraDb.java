/*
 * Stores extra per-channel values, namely overturn status, live token and token expiry, in
 * DHChannelExtra rows matched by deviceId and channelId. Each setter builds a template row, then
 * uses findOrCreate to get the stored row or insert the template. It changes the fields it owns on
 * the returned row and writes the row back with update. Fields the setter does not touch keep the
 * values the returned row holds.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;

import java.sql.SQLException;
import java.util.List;

public class ChannelExtraDb extends BaseDao<DHChannelExtra> {
    public ChannelExtraDb(Context context) {
        super(context);
    }

    @Override
    public Dao<DHChannelExtra, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHChannelExtra.class);
    }

    /**
     * The stored extra of the channel, or the given one inserted: rows have generated ids, so an
     * id lookup never finds the stored row and they are looked up by device and channel.
     */
    private DHChannelExtra findOrCreate(String deviceId, String channelId, DHChannelExtra created) {
        DHChannelExtra extra = findExtra(deviceId, channelId);
        return extra != null ? extra : createIfAbsent(created);
    }

    public DHChannelExtra findExtra(String deviceId, String channelId) {
        DHChannelExtra extra = null;
        try {
            QueryBuilder<DHChannelExtra, Integer> builder = getDao().queryBuilder();
            Where<DHChannelExtra, Integer> where = builder.where();
            where.eq("deviceId", deviceId).and().eq("channelId", channelId);
            List<DHChannelExtra> channels = builder.query();
            // When several rows match, the first one returned is used. Null comes back when
            // nothing matches or the query fails.
            if (channels != null && channels.size() > 0) {
                extra = channels.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return extra;
    }

    public void updateOverturnStatus(String deviceId, String channelId, String status) {
        DHChannelExtra dbChannel = new DHChannelExtra();
        // The template's uuid joins the two ids with "$"; for example, device "A1" and channel "2"
        // give "A1$2".
        dbChannel.setUuid(deviceId + "$" + channelId);
        dbChannel.setDeviceId(deviceId);
        dbChannel.setChannelId(channelId);
        // If both the lookup and the insert fail, extra is null and nothing is written.
        DHChannelExtra extra = findOrCreate(deviceId, channelId, dbChannel);
        if (extra != null) {
            extra.setOverturnStatus(status);
            // update writes the whole row, so the fields not set here go back as they were read.
            update(extra);
        }

    }

    public void updateLiveToken(String deviceId, String channelId, long expire, String token) {
        DHChannelExtra dbChannel = new DHChannelExtra();
        dbChannel.setUuid(deviceId + "$" + channelId);
        dbChannel.setDeviceId(deviceId);
        dbChannel.setChannelId(channelId);
        DHChannelExtra extra = findOrCreate(deviceId, channelId, dbChannel);
        if (extra != null) {
            extra.setLivePublicExpire(expire);
            // Expiry and token are set on the same row and saved by one update.
            extra.setLiveToken(token);
            update(extra);
        }
    }

    public void updateLivePublicExpire(String deviceId, String channelId, long expire) {
        DHChannelExtra dbChannel = new DHChannelExtra();
        dbChannel.setUuid(deviceId + "$" + channelId);
        dbChannel.setDeviceId(deviceId);
        dbChannel.setChannelId(channelId);
        DHChannelExtra extra = findOrCreate(deviceId, channelId, dbChannel);
        if (extra != null) {
            // Only the expiry changes; the stored token is kept.
            extra.setLivePublicExpire(expire);
            update(extra);
        }
    }
}
