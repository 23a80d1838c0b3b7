/*
 * Provides a generic ORMLite data-access base class. Each subclass supplies getDao for its entity
 * type, and every helper here forwards to that Dao. Each helper catches SQLException, prints it,
 * and returns a fallback instead: -1 for counts, null for createIfNotExists, an empty list for
 * queries, and nothing for void methods. Callers therefore see failures only through these
 * sentinel values. The database helper is the shared instance that AppDatabaseHelper.getInstance
 * returns for the application context.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.logic.db.AppDatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected Context context;
    protected AppDatabaseHelper helper;

    /**
     * Passing null throws IllegalArgumentException. Only the application context is kept, so the
     * DAO never holds a shorter-lived context alive.
     */
    public BaseDao(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        this.context = context.getApplicationContext();
        this.helper = AppDatabaseHelper.getInstance(this.context);
    }

    public int create(T data) {
        try {
            return getDao().create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes every row whose column named by field equals value. It returns the number of rows
     * removed, or -1 on error.
     */
    public int deleteByField(String field, Object value) {
        try {
            DeleteBuilder<T, Integer> delete = getDao().deleteBuilder();
            delete.where().eq(field, value);
            return delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Each helper calls this again, so a subclass may build or look up the Dao on every call. The
     * key type is fixed to Integer.
     */
    public abstract Dao<T, Integer> getDao() throws SQLException;

    /**
     * Goes through the helper's connection source rather than getDao. It removes all rows but
     * keeps the table.
     */
    public void clearTable(Class<T> tClass) {
        try {
            TableUtils.clearTable(helper.getConnectionSource(), tClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored row when one matches and the newly created one otherwise, or null on
     * error.
     */
    public T createIfNotExists(T data) {
        try {
            return getDao().createIfNotExists(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    public List<T> queryByField(String field, Object value) {
        try {
            QueryBuilder<T, Integer> builder = getDao().queryBuilder();
            builder.where().eq(field, value);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    /**
     * Errors are only printed, so the caller cannot tell whether the record was written.
     */
    public void createOrUpdate(T record) {
        try {
            getDao().createOrUpdate(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int update(T date) {
        try {
           return getDao().update(date);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

	public int delete(T date) {
        try {
		   return getDao().delete(date);
        } catch (SQLException e) {
            e.printStackTrace();
		}
		return -1;
	}
}
