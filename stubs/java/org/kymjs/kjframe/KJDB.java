package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for KJFrame's KJDB: a small object store over Android SQLite. Each entity class gets
 * one table, named after the class, with a column per String or int field (its own
 * and inherited, static and transient ones left out); rows are kept in insertion order by SQLite's
 * rowid. A where clause is plain SQL on those column names, and an empty one means every row.
 */
public class KJDB {
    private static final String DB_NAME = "kjdb.db";
    private static KJDB instance;

    private final Context appContext;
    private final SQLiteOpenHelper helper;
    private final Set<String> checkedTables = new HashSet<>();

    private KJDB(Context appContext) {
        this.appContext = appContext;
        this.helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of each entity class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * One store per application; a new application context opens its own.
     */
    public static synchronized KJDB create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            if (instance != null) instance.helper.close();
            instance = new KJDB(app);
        }
        return instance;
    }

    public synchronized void save(Object entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insertOrThrow(table(db, entity.getClass()), null, values(entity));
    }

    /**
     * Saves every element in one transaction.
     */
    public synchronized void save(List<?> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                db.insertOrThrow(table(db, entity.getClass()), null, values(entity));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized <T> List<T> findAll(Class<T> cls) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(cls);
        try (Cursor cursor = db.query(table(db, cls), null, null, null, null, null, "rowid")) {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) field.set(entity, read(cursor, index, field.getType()));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + cls.getName(), e);
        }
        return list;
    }

    public synchronized void deleteByWhere(Class<?> cls, String where) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(table(db, cls), where == null || where.trim().isEmpty() ? null : where, null);
    }

    /**
     * Drops every table of the store.
     */
    public synchronized void dropDb() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        for (String name : tables) db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        checkedTables.clear();
    }

    /**
     * The table of cls, created on first use.
     */
    private String table(SQLiteDatabase db, Class<?> cls) {
        // No primary-key column is declared or filled, unlike KJDB, which expects each entity to
        // have an id field and uses it as the table's key.
        String name = cls.getName().replace('.', '_').replace('$', '_');
        if (checkedTables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            List<Field> fields = columns(cls);
            for (int i = 0; i < fields.size(); i++) {
                Class<?> type = fields.get(i).getType();
                sql.append(i == 0 ? "" : ", ").append('"').append(fields.get(i).getName()).append("\" ")
                        .append(type == String.class ? "TEXT" : "INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                if (!isStored(field.getType())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Fields of any other type are silently left out of the table, whereas KJDB also stores types
     * such as long, double and boolean.
     */
    private static boolean isStored(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                String key = '"' + field.getName() + '"';
                if (value == null) values.putNull(key);
                else if (value instanceof Integer) values.put(key, (Integer) value);
                else values.put(key, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot store " + entity.getClass().getName(), e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        return type == String.class ? cursor.getString(index) : cursor.getInt(index);
    }
}
