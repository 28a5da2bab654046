// Stand-in for xUtils 3 (org.xutils): not served by the registry here.
package org.xutils;

import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * 数据库操作: 每个实体类一张表 (表名取 @Table 的 name, 没有时取类名),
 * 实体及其父类的每个字符串/基本类型字段一列。
 */
public interface DbManager {

    /** 插入一行; entity 是 List 时逐个插入 */
    void save(Object entity) throws DbException;

    /** 表中全部行 (表还不存在时为空列表) */
    <T> List<T> findAll(Class<T> entityType) throws DbException;

    /** 删除表中全部行 */
    void delete(Class<?> entityType) throws DbException;

    /**
     * Unlike xUtils, whose DaoConfig also has setDbName, setDbDir and setAllowTransaction, this
     * stub has only the setters shown, so callers outside the package cannot move dbName off
     * "xUtils.db".
     */
    class DaoConfig {
        String dbName = "xUtils.db";
        int dbVersion = 1;
        DbOpenListener dbOpenListener;
        DbUpgradeListener dbUpgradeListener;
        TableCreateListener tableCreateListener;

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public DaoConfig setTableCreateListener(TableCreateListener tableCreateListener) {
            this.tableCreateListener = tableCreateListener;
            return this;
        }
    }

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }
}
