/*
 * Base class for the ORMLite data access classes. A subclass supplies getDao for its entity and
 * inherits generic create, query, update and delete calls built on it. The constructor gets the
 * database helper once from the app provider and keeps it for getDao to use. Each operation
 * catches SQLException, prints it and returns a fallback instead of throwing: -1 for counts, null
 * for a single record and an empty list for queries.
 */
package com.mm.android.devicemodule.base.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.app.ProviderFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected Context context;
    /**
     * Set once in the constructor; subclasses pass their entity class to its getDao.
     */
    protected OrmLiteSqliteOpenHelper dbHelper;

    /**
     * Called again by each operation; the DAO is not kept in a field here.
     */
    public abstract Dao<T, Integer> getDao()throws SQLException;

    public BaseDao(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        // Keeps the application context rather than the context that was passed in.
        this.context = context.getApplicationContext();
        dbHelper = ProviderFactory.getAppProvider().getDatabaseHelper(this.context);
    }

    /**
     * 创建数据
     * @return 如插入成功返回1，插入异常返回-1
     */
    public int create(T record) {
        int number = -1;
        try {
            number = getDao().create(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * 清空表中数据
     * @param clazz 对应表的bean类对象
     */
    public void clearTable(Class<T> clazz) {
        try {
            // Deletes every row of the table mapped to clazz but keeps the table itself.
            TableUtils.clearTable(dbHelper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored row with the same id if there is one. Otherwise it inserts record and
     * returns it. Returns null on error.
     */
    public T createIfAbsent(T record) {
        T ret = null;
        try {
            ret = getDao().createIfNotExists(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 返回所有的记录
     * @return 如果未找到，返回一个空list，否则返回所包含查询记录的list
     */
    public List<T> queryAll() {
        List<T> list = new ArrayList<T>();
        try {
            // On failure the empty list created above is returned, never null.
            list = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> queryByField(String field, Object value) {
        List<T> list = new ArrayList<T>();
        try {
            QueryBuilder<T, Integer> query = getDao().queryBuilder();
            Where<T, Integer> where = query.where();
            where.eq(field, value);
            // field names a column and is matched for equality; for example,
            // queryByField("deviceId", id) returns all rows of that device.
            list = query.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int deleteByField(String field, Object value) {
        // -1 marks failure. Otherwise the result is the number of deleted rows, 0 when nothing
        // matched.
        int ret = -1;
        try {
            DeleteBuilder<T, Integer> delete = getDao().deleteBuilder();
            Where<T, Integer> where = delete.where();
            where.eq(field, value);
            ret = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 存储或者更新记录
     */
    public void save(T record) {
        try {
            // ORMLite inserts when no row has the record's id and updates that row otherwise.
            getDao().createOrUpdate(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一条记录
     * @return 更新数目，异常返回-1
     */
    public int update(T record) {
        int number = -1;
        try {
            number = getDao().update(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * 删除一条记录
     */
    public int delete(T t) {
        int number = -1;
        try {
            number = getDao().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public int deleteList(List<T> list) {
        int number = -1;
        try {
            // Deletes the rows for all records in the list with one DAO call and returns the
            // number deleted.
            number = getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }
}
