/*
 * Stores DownloadRecord rows on top of BaseDao and adds batch writes. Each batch runs inside one
 * ORMLite transaction. saveAll and updateAll wrap createOrUpdateEach or updateEach in a Callable.
 * Those helpers rethrow SQLException as RuntimeException, so a failed statement aborts the whole
 * transaction instead of leaving a partial batch.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.mm.android.logic.db.DownloadRecord;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class EntityDao extends BaseDao<DownloadRecord> {

    public EntityDao(Context context) {
        super(context);
    }

    /**
     * True only when the summed changed-line counts equal the list size. An empty list gives true.
     * An SQLException is rethrown, so the transaction rolls back.
     */
    private boolean createOrUpdateEach(final List<DownloadRecord> list) {
        int savedCount = 0;
        try {
            for (DownloadRecord entity : list) {
                savedCount += getDao().createOrUpdate(entity).getNumLinesChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return savedCount == list.size();
    }

    /**
     * Sums the rows changed by each update, so the result is true only when the total equals the
     * list size. For example, three records that each update one row give 3 == 3, true. If one
     * record matches no row, the total is 2 and the result is false, but no exception is thrown.
     * An empty list gives true.
     */
    private boolean updateEach(final List<DownloadRecord> list) {
        int updateCount = 0;
        try {
            for (DownloadRecord entity : list) {
                updateCount += getDao().update(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return updateCount == list.size();
    }

    /**
     * Deletes by the "_id" column, comparing it with the given string.
     */
    public int deleteById(String id) {
        return deleteByField("_id", id);
    }

    @Override
    public Dao<DownloadRecord, Integer> getDao() throws SQLException {
        return helper.getDao(DownloadRecord.class);
    }

    /**
     * update returns -1 on error and 0 when no row matches, and both make this return false.
     */
    public boolean updateRecord(DownloadRecord record) {
        int count = update(record);
        return count == 1;
    }

    /**
     * With an empty list the transaction runs no statements and the method returns true.
     */
    public boolean saveAll(final List<DownloadRecord> list) {
        boolean successed = true;
        try {
            ConnectionSource connection = getDao().getConnectionSource();
            Callable<Boolean> task = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return createOrUpdateEach(list);
                }
            };
            // the transaction result is not used; only an exception marks failure
            new TransactionManager(connection).callInTransaction(task);
        } catch (SQLException e) {
            e.printStackTrace();
            successed = false;
        }
        return successed;
    }

    public boolean updateAll(final List<DownloadRecord> list) {
        boolean successed = true;
        try {
            ConnectionSource connection = getDao().getConnectionSource();
            Callable<Boolean> task = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return updateEach(list);
                }
            };
            // Unlike saveAll, this returns the Callable's count check. A mismatch therefore gives
            // false even though the transaction was committed.
            successed = new TransactionManager(connection).callInTransaction(task);
        } catch (SQLException e) {
            e.printStackTrace();
            successed = false;
        }
        return successed;
    }

    public void clearAll() {
        clearTable(DownloadRecord.class);
    }
}
