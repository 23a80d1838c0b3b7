/*
 * Keeps DHAp records in a database table through a lazily created ApDb and shares one instance
 * through getInstance. Every data method first calls checkDb. checkDb rebuilds the ApDb after
 * releaseDb has set it to null, and the call then goes to the matching ApDb method, so callers may
 * release the cache and keep using it. The ApDb is built from the context given by
 * ProviderFactory's app provider. saveAps wraps a batch of single saves between a savepoint and a
 * commit on a DAO thread connection.
 */
package com.mm.android.devicemodule.base.cache;

import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.database.ApDb;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class ApCache implements ApStore {
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance, not a partly built one.
     */
    private static volatile ApCache instance = null;
    /**
     * Null until initDb runs and again after releaseDb; checkDb restores it before any data call
     * uses it.
     */
    private ApDb apDb = null;

    private ApCache() {
        initDb();
    }

    public static ApCache getInstance() {
        if (instance == null) {
            synchronized (ApCache.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new ApCache();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void initDb() {
        // Builds a new ApDb on every call, even when one already exists; DeviceCache.initDb calls
        // this each time it runs, so that replaces the ApDb as well.
        this.apDb = new ApDb(ProviderFactory.getAppProvider().getContext());
    }

    private void checkDb() {
        // Only reaches the synchronized initDb when the reference is null, so an existing ApDb is
        // kept.
        if (this.apDb == null) {
            initDb();
        }
    }

    @Override
    public void saveAp(DHAp ap) {
        checkDb();
        this.apDb.save(ap);
    }

    @Override
    public void deleteApsByDeviceId(String deviceId) {
        checkDb();
        // Removes every AP row whose deviceId column matches, that is, all channels of that
        // device.
        this.apDb.deleteByField("deviceId", (Object) deviceId);
    }

    @Override
    public void deleteAp(String deviceId, String channelId) {
        checkDb();
        this.apDb.deleteByDeviceIdAndApId(deviceId, channelId);
    }

    @Override
    public void updateApName(String deviceId, String channelId, String name) {
        checkDb();
        this.apDb.updateApName(deviceId, channelId, name);
    }

    @Override
    public void updateCanBeUpgrade(String deviceId, String channelId, boolean canBeUpgrade) {
        checkDb();
        this.apDb.updateCanBeUpgrade(deviceId, channelId, canBeUpgrade);
    }

    @Override
    public void updateUpgradeInfo(String deviceId, String channelId, boolean canBeUpgrade, String apVersion) {
        checkDb();
        this.apDb.updateUpgradeInfo(deviceId, channelId, canBeUpgrade, apVersion);
    }

    @Override
    public void saveAps(List<DHAp> apList) {
        // A null list is ignored; an empty list still opens and commits an empty savepoint.
        if (apList != null) {
            try {
                checkDb();
                DatabaseConnection connection = this.apDb.getDao().startThreadConnection();
                // A null savepoint name leaves naming to the connection; the saveAp calls in the
                // loop fall between this point and the commit.
                Savepoint savePoint = connection.setSavePoint(null);
                for (DHAp ap : apList) {
                    saveAp(ap);
                }
                connection.commit(savePoint);
                this.apDb.getDao().endThreadConnection(connection);
            } catch (SQLException e) {
                // A SQLException is printed and not rethrown, so the caller gets no signal that
                // the batch failed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public DHAp getAp(String deviceId, String channelId) {
        checkDb();
        return this.apDb.findAp(deviceId, channelId);
    }

    @Override
    public List<DHAp> getApsByDeviceId(String deviceId) {
        checkDb();
        return this.apDb.queryByField("deviceId", (Object) deviceId);
    }

    @Override
    public void releaseDb() {
        // Only drops the reference; the next data call rebuilds the ApDb through checkDb.
        this.apDb = null;
    }

    @Override
    public void removeAp(DHAp ap) {
        checkDb();
        this.apDb.delete(ap);
    }

    @Override
    public void updateApEnable(String deviceId, String channelId, String enable) {
        checkDb();
        this.apDb.updateApEnable(deviceId, channelId, enable);
    }

    @Override
    public void setApShareToOthers(String deviceId, String channelId, boolean isShare) {
        checkDb();
        // Maps the flag onto enum constant names: true stores the shareToOthers name, false stores
        // the none name.
        String cacheStatus = isShare ? DHAp.ShareToOthersState.shareToOthers.name() : DHAp.ShareToOthersState.none.name();
        this.apDb.updateShareToOthers(deviceId, channelId, cacheStatus);
    }

    @Override
    public List<DHAp> getAllAps() {
        checkDb();
        return this.apDb.queryAll();
    }

    @Override
    public void updateAp(DHAp ap) {
        checkDb();
        this.apDb.update(ap);
    }

    @Override
    public void updateApStatusByDevice(String deviceId, String apStatus) {
        checkDb();
        this.apDb.updateApStatusByDevice(deviceId, apStatus);
    }

    @Override
    public void updateApStatus(String deviceId, String channelId, String apStatus) {
        checkDb();
        this.apDb.updateApStatus(deviceId, channelId, apStatus);
    }

    @Override
    public void clearAps() {
        checkDb();
        // Empties the whole DHAp table, not just one device's rows.
        this.apDb.clearTable(DHAp.class);
    }

    @Override
    public void updateDoorlock(String deviceId, String channelId, String value) {
        checkDb();
        this.apDb.updateDoorlock(deviceId, channelId, value);
    }
}
