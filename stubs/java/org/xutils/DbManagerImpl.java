// Stand-in for xUtils 3 (org.xutils): not served by the registry here.
package org.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.db.annotation.Table;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** DbManager 的 SQLite 实现: 列就是实体的字段 (反射读写) */
class DbManagerImpl implements DbManager {

    private final DaoConfig config;
    private final SQLiteDatabase db;
    private final Set<String> knownTables = new HashSet<String>();

    DbManagerImpl(Context context, DaoConfig config) {
        this.config = config;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (DbManagerImpl.this.config.dbUpgradeListener != null) {
                    DbManagerImpl.this.config.dbUpgradeListener.onUpgrade(DbManagerImpl.this, oldVersion, newVersion);
                }
            }
        };
        db = helper.getWritableDatabase();
        if (config.dbOpenListener != null) {
            config.dbOpenListener.onDbOpened(this);
        }
    }

    @Override
    public void save(Object entity) throws DbException {
        if (entity instanceof List) {
            for (Object item : (List<?>) entity) {
                save(item);
            }
            return;
        }
        try {
            String table = table(entity.getClass(), true);
            List<Field> fields = columns(entity.getClass());
            // The key is a separate AUTOINCREMENT _id column that no entity field receives. xUtils
            // instead uses the field whose Column annotation sets isId.
            StringBuilder cols = new StringBuilder("INSERT INTO \"").append(table).append("\" (_id");
            StringBuilder marks = new StringBuilder(") VALUES (NULL");
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < args.length; i++) {
                cols.append(", \"").append(fields.get(i).getName()).append('"');
                marks.append(", ?");
                args[i] = fields.get(i).get(entity);
            }
            db.execSQL(cols.append(marks).append(')').toString(), args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> list = new ArrayList<T>();
        String table = table(entityType, false);
        if (table == null) {
            return list;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM \"" + table + "\" ORDER BY _id", null);
            List<Field> fields = columns(entityType);
            while (c.moveToNext()) {
                T item = entityType.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(item, read(c, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        String table = table(entityType, false);
        if (table != null) {
            try {
                db.execSQL("DELETE FROM \"" + table + "\"");
            } catch (Exception e) {
                throw new DbException(e);
            }
        }
    }

    /** 表名; 表不存在时 create 为 true 则建表 (并通知 TableCreateListener), 否则返回 null */
    private String table(Class<?> type, boolean create) {
        Table t = type.getAnnotation(Table.class);
        String name = t != null ? t.name() : type.getSimpleName();
        if (knownTables.contains(name)) {
            return name;
        }
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{name});
        boolean exists = c.moveToFirst();
        c.close();
        if (!exists) {
            if (!create) {
                return null;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(name).append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", \"").append(f.getName()).append('"');
            }
            db.execSQL(sql.append(')').toString());
            if (config.tableCreateListener != null) {
                config.tableCreateListener.onTableCreated(this, new TableEntity<Object>(name));
            }
        }
        knownTables.add(name);
        return name;
    }

    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);

    /** 实体及父类中可存的字段: 非 static/transient 的 String、int、long、double、float、boolean (含包装类) */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Columns here are every non-static, non-transient field of these kinds, named
                // after the field. xUtils maps only fields marked with its Column annotation,
                // under the annotation's name, and also stores types such as Date, byte arrays,
                // short and char.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !TYPES.contains(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getInt(i) != 0;
    }
}
