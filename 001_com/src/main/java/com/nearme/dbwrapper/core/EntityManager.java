package com.nearme.dbwrapper.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nearme.dbwrapper.util.Transaction;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores plain entity objects in SQLite. An entity class maps to the table named by its simple
 * class name; each public instance field (String, int, long, float, double, boolean or their
 * boxes) is a column of the same name. The first declared field is the key that find, update and
 * persistOrReplace match on. Values always go to SQLite as bound parameters.
 */
public class EntityManager {

    private static final String TAG = "EntityManager";

    private final EntityManagerFactory mFactory;

    EntityManager(EntityManagerFactory factory) {
        mFactory = factory;
    }

    /** The open database; the factory has put the tables of its entity classes in it. */
    private SQLiteDatabase db() {
        // Goes through the factory each time, so a changed application context reopens the
        // database.
        return mFactory.helper().getWritableDatabase();
    }

    /**
     * The unqualified class name, so two entity classes with the same simple name share one table.
     */
    private static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /**
     * Only the class's own fields count, in the order getDeclaredFields returns; inherited fields
     * and fields of other types are not columns.
     */
    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isPublic(m) && !Modifier.isStatic(m) && sqlType(f.getType()) != null) {
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        // Booleans are stored as INTEGER 1 or 0; see toValues and fromCursor.
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private void ensureTable(Class<?> c) {
        ensureTable(mFactory.helper(), c);
    }

    static void ensureTable(NearmeSqlLiteOpenHelper helper, Class<?> c) {
        // Locks the helper's set so each table is created once per helper, however many managers
        // share it.
        synchronized (helper.createdTables) {
            if (helper.createdTables.contains(table(c))) {
                return;
            }
            // IF NOT EXISTS lets a new helper over an existing file pass tables made earlier.
            // Example: class Item with public String id and int count gives CREATE TABLE IF NOT
            // EXISTS Item (id TEXT, count INTEGER).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c)).append(" (");
            List<Field> cols = columns(c);
            for (int i = 0; i < cols.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(cols.get(i).getName()).append(' ')
                        .append(sqlType(cols.get(i).getType()));
            }
            helper.getWritableDatabase().execSQL(sql.append(')').toString());
            // Recorded only after execSQL returns, so a create that throws is tried again on the
            // next use.
            helper.createdTables.add(table(c));
        }
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    // Float and Double are written as double and other numbers as long, so an int
                    // 7 is stored as 7L.
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> c, Cursor cursor) throws Exception {
        // Needs an accessible no-argument constructor; otherwise newInstance throws and query
        // stops reading.
        T entity = c.newInstance();
        for (Field f : columns(c)) {
            int i = cursor.getColumnIndex(f.getName());
            // A missing or NULL column leaves primitive fields at their default (0, false) and
            // sets boxed ones to null.
            if (i < 0 || cursor.isNull(i)) {
                if (!f.getType().isPrimitive()) {
                    f.set(entity, null);
                }
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(entity, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == boolean.class || t == Boolean.class) {
                // Any non-zero integer reads back as true.
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else {
                f.set(entity, cursor.getDouble(i));
            }
        }
        return entity;
    }

    private static String keyName(Class<?> c) {
        // The key is the first column; a class with no usable field throws
        // IndexOutOfBoundsException here.
        return columns(c).get(0).getName();
    }

    private static String keyValue(Object entity) {
        try {
            Object v = columns(entity.getClass()).get(0).get(entity);
            // The key is bound as text, so an int key 5 goes to SQLite as "5".
            return v == null ? null : v.toString();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Inserts the entity as a new row. */
    public void persist(Object entity) {
        ensureTable(entity.getClass());
        // The key is not checked, so persisting twice leaves two rows with the same key.
        db().insert(table(entity.getClass()), null, toValues(entity));
    }

    /** Replaces the rows with the entity's key by the entity. */
    public void persistOrReplace(Object entity) {
        ensureTable(entity.getClass());
        SQLiteDatabase db = db();
        // If either call throws, endTransaction runs without setTransactionSuccessful and the
        // delete is rolled back.
        db.beginTransaction();
        try {
            db.delete(table(entity.getClass()), keyName(entity.getClass()) + " = ?", new String[]{keyValue(entity)});
            db.insert(table(entity.getClass()), null, toValues(entity));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes the entity's fields to the rows with its key. */
    public void update(Object entity) {
        ensureTable(entity.getClass());
        // Every column is written, so null fields overwrite stored values with NULL.
        db().update(table(entity.getClass()), toValues(entity), keyName(entity.getClass()) + " = ?",
                new String[]{keyValue(entity)});
    }

    /** Runs an UPDATE statement; false when SQLite refuses it. */
    public boolean update(String sql) {
        return execSQL(sql);
    }

    /** Runs one statement; false when SQLite refuses it. */
    public boolean execSQL(String sql) {
        try {
            // Only SQLException is caught; the text runs as given, with no bound arguments.
            db().execSQL(sql);
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "execSQL failed: " + e.getMessage());
            return false;
        }
    }

    /** Deletes the rows equal to the entity in every column. */
    public void remove(Object entity) {
        ensureTable(entity.getClass());
        ContentValues values = toValues(entity);
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        // Null fields match with "is null", since "= ?" never matches NULL. Example: id "a" and
        // note null give id = ? and note is null, with args ["a"].
        for (String key : values.keySet()) {
            where.append(where.length() == 0 ? "" : " and ");
            Object v = values.get(key);
            if (v == null) {
                where.append(key).append(" is null");
            } else {
                where.append(key).append(" = ?");
                // Every value binds as text, so booleans bind as "1" or "0".
                args.add(v.toString());
            }
        }
        db().delete(table(entity.getClass()), where.toString(), args.toArray(new String[args.size()]));
    }

    /** The first row whose key columns equal the given values, in declared field order; or null. */
    public <T> T find(Class<T> c, String[] keys) {
        List<Field> cols = columns(c);
        StringBuilder where = new StringBuilder();
        // keys[i] matches the i-th column, so keys follow declared field order and may not
        // outnumber the columns.
        for (int i = 0; i < keys.length; i++) {
            where.append(i == 0 ? "" : " and ").append(cols.get(i).getName()).append(" = ?");
        }
        // Limit "1" fetches the first row only.
        List<T> list = query(c, false, where.toString(), keys, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> query(Class<T> c) {
        return query(c, false, null, null, null, null, null, null);
    }

    /**
     * Rows of the entity's table, as SQLiteDatabase.query would select them: the selection goes
     * after WHERE as given, with its '?' bound to the arguments.
     */
    public <T> List<T> query(Class<T> c, boolean distinct, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        ensureTable(c);
        List<T> list = new ArrayList<T>();
        // All columns are selected; fromCursor finds them by name.
        Cursor cursor = db().query(distinct, table(c), null, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(c, cursor));
            }
        } catch (Exception e) {
            Log.w(TAG, "query failed: " + e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Each call wraps the current database; every beginTransaction needs a finishTransaction.
     */
    public Transaction getTransaction() {
        return new Transaction(db());
    }
}
