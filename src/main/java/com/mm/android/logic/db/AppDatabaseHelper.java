/*
 * Opens the per-account SQLite database through ORMLite and keeps its schema current. getInstance
 * names the database after the current user id and replaces the shared helper when that id
 * changes. The constructor opens the database at once, so onCreate or onUpgrade runs inside
 * getInstance. onCreate builds all twelve tables for a fresh install. onUpgrade runs the version
 * 10, 11, 12, 13 and 15 steps in that order, and each step checks the old version itself, so a
 * database gets only the steps it lacks. Each step prints and swallows its own errors, so later
 * steps still run.
 */
package com.mm.android.logic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;
import java.util.concurrent.Callable;

public class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static AppDatabaseHelper instance;
    /**
     * Schema version handed to the open helper. Raising it makes Android call onUpgrade with the
     * stored version as oldVersion, so any new schema change needs a matching oldVersion check in
     * onUpgrade.
     */
    private static int databaseVersion = 15;
    /**
     * User id the open database is named after; getInstance compares it with the current account
     * to decide whether the shared helper can be reused.
     */
    private String dbName;

    Context context;

    private AppDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, databaseVersion);
        this.dbName = dbName;
        this.context = context;

        // Opening the database here makes onCreate or onUpgrade run during construction, not at
        // the first query.
        getWritableDatabase();
    }

    public static synchronized AppDatabaseHelper getInstance(Context context) {

        Context appContext = context.getApplicationContext();
        // Each account gets its own database file named by its user id, e.g. user 42 opens a
        // database named "42".
        String dbName = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        try {
            if (instance == null) {
                synchronized (AppDatabaseHelper.class) {
                    if (instance == null) {
                        instance = new AppDatabaseHelper(appContext, dbName);
                    }
                }
            } else if (!dbName.equals(instance.dbName)) {
                // A different account is now current, so a helper on that user's database takes
                // the shared slot. Callers that kept the earlier instance go on using the previous
                // account's database.
                instance = new AppDatabaseHelper(appContext, dbName);
            }
        } catch (Exception e) {
            // If construction failed, it is tried once more; an exception from this second attempt
            // reaches the caller.
            instance = new AppDatabaseHelper(appContext, dbName);
            e.printStackTrace();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, final ConnectionSource connectionSource) {
        try {
            // A fresh install gets every table at the current schema, so no upgrade step applies
            // to it. All twelve calls share one try, so a failure stops the tables after it from
            // being created.
            TableUtils.createTable(connectionSource, DownloadRecord.class);
            TableUtils.createTable(connectionSource, ChannelAlarmMessage.class);
            TableUtils.createTable(connectionSource, ApAlarmMessage.class);
            TableUtils.createTable(connectionSource, ChannelLatestMessage.class);
            TableUtils.createTable(connectionSource, AlarmPicURL.class);
            TableUtils.createTable(connectionSource, DHDevice.class);
            TableUtils.createTable(connectionSource, DHDeviceLite.class);
            TableUtils.createTable(connectionSource, DHChannel.class);
            TableUtils.createTable(connectionSource, DHAp.class);
            TableUtils.createTable(connectionSource, DHChannelExtra.class);
            TableUtils.createTable(connectionSource, DHDeviceExtra.class);
            TableUtils.createTable(connectionSource, DHDeviceSort.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts a stored password with AES-256, keyed by the current account token. It returns ""
     * without calling the decryptor when either the input or the token is empty.
     */
    private String decryptPassword(String enpassword) {

        String password = "";

        if (TextUtils.isEmpty(enpassword)) {
            return password;
        }
        String token = ProviderFactory.getAccountProvider().getToken();
        if (TextUtils.isEmpty(token)) {
            return password;
        }

        password = Easy4IpComponentApi.instance().AesDecrypt256(token, enpassword);
        return password;
    }

    /**
     * Databases older than version 12 lack the channelIndex column that DownloadRecord maps, so
     * the column is added to the download table.
     */
    private void upgradeTo12(final int oldVersion) {
        if (oldVersion < 12) {

            try {
                final Dao<DownloadRecord, String> downloadDao = getDao(DownloadRecord.class);
                downloadDao.callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        downloadDao.executeRaw("alter table download add column channelIndex integer");
                        return null;
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For databases older than version 10, this makes sure the download and latest-message tables
     * exist, empties both alarm tables and then adds their new columns. The DELETE on
     * GeneralAlarmMessage needs that table, and onUpgrade creates it before calling this step.
     */
    private void upgradeTo10(final ConnectionSource connectionSource, final int oldVersion) {

        if (oldVersion < 10) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, DownloadRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, ChannelLatestMessage.class);
                final Dao<ApAlarmMessage, String> alarmDao = getDao(ApAlarmMessage.class);
                final Dao<ChannelAlarmMessage, String> channelAlarmDao = getDao(ChannelAlarmMessage.class);
                // All seven statements run inside one callBatchTasks call. An exception from any
                // of them ends this step, is printed, and the later steps still run.
                alarmDao.callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        channelAlarmDao.executeRaw("DELETE FROM GeneralAlarmMessage");
                        alarmDao.executeRaw("DELETE FROM ApAlarmMessage");
                        alarmDao.executeRaw("ALTER TABLE ApAlarmMessage ADD alarmQueryFlag INTEGER");
                        alarmDao.executeRaw("ALTER TABLE ApAlarmMessage ADD remark TEXT");
                        alarmDao.executeRaw("ALTER TABLE ApAlarmMessage ADD alarmTimeStr TEXT");
                        channelAlarmDao.executeRaw("ALTER TABLE GeneralAlarmMessage ADD alarmQueryFlag INTEGER");
                        channelAlarmDao.executeRaw("ALTER TABLE GeneralAlarmMessage ADD alarmTimeStr TEXT");
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * For databases older than version 13, adds a title column to ApAlarmMessage,
     * GeneralAlarmMessage and ChannelMessage.
     */
    private void upgradeTo13(final int oldVersion) {

        if (oldVersion < 13) {
            try {
                final Dao<ApAlarmMessage, String> alarmDao = getDao(ApAlarmMessage.class);
                final Dao<ChannelAlarmMessage, String> channelAlarmDao = getDao(ChannelAlarmMessage.class);
                final Dao<ChannelLatestMessage, String> latestDao = getDao(ChannelLatestMessage.class);

                alarmDao.callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        alarmDao.executeRaw("ALTER TABLE ApAlarmMessage ADD title TEXT");
                        channelAlarmDao.executeRaw("ALTER TABLE GeneralAlarmMessage ADD title TEXT");
                        latestDao.executeRaw("ALTER TABLE ChannelMessage ADD title TEXT");

                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * For databases older than version 11, makes sure the alarm picture table exists and adds
     * remark columns to ChannelMessage and GeneralAlarmMessage.
     */
    private void upgradeTo11(ConnectionSource connectionSource, final int oldVersion) {

        if (oldVersion < 11) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, AlarmPicURL.class);
                final Dao<ChannelLatestMessage, String> latestDao = getDao(ChannelLatestMessage.class);
                final Dao<ChannelAlarmMessage, String> channelAlarmDao = getDao(ChannelAlarmMessage.class);
                latestDao.callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        latestDao.executeRaw("ALTER TABLE ChannelMessage ADD remark TEXT");
                        channelAlarmDao.executeRaw("ALTER TABLE GeneralAlarmMessage ADD remark TEXT");
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For any database older than version 15, creates the device tables that are absent. If that
     * fails, it returns before starting the migration.
     */
    private void upgradeDeviceTables(final int oldVersion) {

        if (oldVersion < 15) {
            try {
                // Uses the helper's inherited connectionSource field, because this method takes no
                // source parameter.
                TableUtils.createTableIfNotExists(connectionSource, DHDevice.class);
                TableUtils.createTableIfNotExists(connectionSource, DHDeviceLite.class);
                TableUtils.createTableIfNotExists(connectionSource, DHChannel.class);
                TableUtils.createTableIfNotExists(connectionSource, DHAp.class);
                TableUtils.createTableIfNotExists(connectionSource, DHChannelExtra.class);
                TableUtils.createTableIfNotExists(connectionSource, DHDeviceExtra.class);
                TableUtils.createTableIfNotExists(connectionSource, DHDeviceSort.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // The extra-data migration runs on a new thread, so onUpgrade, and with it
            // getInstance, can return before the copy and the decryption finish.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    migrateDeviceExtra(oldVersion);
                }
            }).start();

        }
    }

    /**
     * Copies encryption settings from Devices2 into DHDeviceExtra, then rewrites each stored
     * password in decrypted form. Only old versions 10 through 13 qualify; for example, 9 and 14
     * both return at once.
     */
    private void migrateDeviceExtra(final int oldVersion) {
        if (oldVersion > 13 || oldVersion < 10) {
            return;
        }

        try {
            final Dao<DHDeviceExtra, String> deviceExtraDao = getDao(DHDeviceExtra.class);
            deviceExtraDao.callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {

                    //如果库中已有数据,执行插入数据会发生唯一约束错误
                    deviceExtraDao
                            .executeRaw("INSERT INTO DHDeviceExtra (deviceId, PREVIEW_ENCRYPTION, CLOUD_ENCRYPTION) SELECT sn, devEncryptMode, cloudFreePwd FROM Devices2");

                    return null;
                }
            });
        } catch (Exception e) {
            // A failed copy ends the migration here, so no password is decrypted.
            e.printStackTrace();
            return;
        }

        // The cloud password is decrypted into updateCloudEncryptPassword and the preview password
        // into updatePreviewEncryptPassword. Any extra whose stored value is empty gets "".
        List<DHDeviceExtra> extras = ProviderFactory.getDeviceCacheManager().listExtras();
        // A null list from the cache manager leaves every password as copied.
        if (extras != null) {
            for (DHDeviceExtra extra : extras) {

                ProviderFactory.getDeviceCacheManager().updateCloudEncryptPassword(extra.getDeviceId(),
                        decryptPassword(extra.getCloudEncryptPassword()));
                ProviderFactory.getDeviceCacheManager().updatePreviewEncryptPassword(extra.getDeviceId(),
                        decryptPassword(extra.getPreviewEncryptPassword()));
            }
        }
    }

    /**
     * Makes sure four tables exist, then runs every version step in ascending order. Example:
     * upgrading from 12 skips the version 10, 11 and 12 steps and adds the title columns. It then
     * creates the device tables and starts the migration, which copies because 12 lies within 10
     * to 13.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion,
            int newVersion) {

        try {
            // GeneralAlarmMessage and ApAlarmMessage here are the classes of this package
            TableUtils.createTableIfNotExists(connectionSource, GeneralAlarmMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, com.mm.android.logic.db.ApAlarmMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, AlarmPicURL.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The alarm-table steps rely on GeneralAlarmMessage and ApAlarmMessage existing, which the
        // block above ensures first.
        upgradeTo10(connectionSource, oldVersion);
        upgradeTo11(connectionSource, oldVersion);
        upgradeTo12(oldVersion);
        upgradeTo13(oldVersion);
        upgradeDeviceTables(oldVersion);
    }

}
