package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the LitePal library (org.litepal, not served by any registry): a small ORM over
 * Android's SQLite, written from this app's calls. One table per model class, named after the class,
 * made from its own declared fields; a field of another model type is the column {@code <field>_id}.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    /**
     * Called on every app start; forgets the open database and the known tables, so a new app (and
     * data dir) starts clean.
     */
    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext();
        database = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return new FluentQuery(new String[0]).find(cls);
    }

    /** The first element is the where clause with {@code ?}, the rest its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static FluentQuery order(String order) {
        return new FluentQuery(new String[0]).order(order);
    }

    public static int update(Class<?> cls, ContentValues values, long id) {
        return table(cls).update(cls.getSimpleName(), values, "id=?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> cls, long id) {
        return table(cls).delete(cls.getSimpleName(), "id=?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return table(cls).delete(cls.getSimpleName(), clause(conditions), args(conditions));
    }

    /**
     * Backs {@link LitePalSupport#save()}: updates the row of the model's id when it has one,
     * otherwise (or when that row is gone) inserts a row and sets the model's id.
     */
    public static boolean save(LitePalSupport model) {
        Class<?> cls = model.getClass();
        try {
            Field idField = cls.getDeclaredField("id");
            idField.setAccessible(true);
            long id = ((Number) idField.get(model)).longValue();
            if (id > 0 && update(cls, values(model), id) > 0) return true;
            ContentValues values = values(model);
            if (id > 0) values.put("id", id);
            id = table(cls).insertOrThrow(cls.getSimpleName(), null, values);
            if (idField.getType() == int.class) idField.setInt(model, (int) id);
            else idField.setLong(model, id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save " + cls.getSimpleName(), e);
            return false;
        }
    }

    /** The model's column values (not its id); a model-typed field is written only when set. */
    public static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                if (f.getName().equals("id")) continue;
                Object v = f.get(model);
                if (v instanceof LitePalSupport) {
                    values.put(f.getName() + "_id", idOf(v));
                } else if (!isModel(f.getType())) {
                    put(values, f.getName(), v);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Opens the database and creates the class's table on its first use. */
    private static synchronized SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase db = getDatabase();
        String name = cls.getSimpleName();
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                if (f.getName().equals("id")) continue;
                Class<?> t = f.getType();
                String type = t == float.class || t == double.class ? "REAL" : t == String.class ? "TEXT" : "INTEGER";
                sql.append(", ").append(column(f)).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
            tables.add(name);
        }
        return db;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            Class<?> t = f.getType();
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
            if (t.isPrimitive() && t != char.class && t != byte.class && t != short.class
                    || t == String.class || t == Date.class || isModel(t)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isModel(Class<?> t) {
        return LitePalSupport.class.isAssignableFrom(t);
    }

    private static String column(Field f) {
        return isModel(f.getType()) ? f.getName() + "_id" : f.getName();
    }

    private static long idOf(Object model) throws Exception {
        Field f = model.getClass().getDeclaredField("id");
        f.setAccessible(true);
        return ((Number) f.get(model)).longValue();
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Date) values.put(key, ((Date) v).getTime());
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else values.put(key, ((Number) v).longValue());
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** Reads the rows of cls; with eager, model-typed fields are loaded from their ids (one level). */
    private static <T> List<T> query(Class<T> cls, String[] conditions, String order, boolean eager) {
        List<T> list = new ArrayList<>();
        try (Cursor c = table(cls).query(cls.getSimpleName(), null, clause(conditions), args(conditions),
                null, null, order)) {
            while (c.moveToNext()) {
                T model = cls.getDeclaredConstructor().newInstance();
                for (Field f : columns(cls)) {
                    int i = c.getColumnIndex(column(f));
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (isModel(t)) {
                        if (!eager) continue;
                        List<?> linked = query(t, new String[]{"id=?", c.getString(i)}, null, false);
                        if (!linked.isEmpty()) f.set(model, linked.get(0));
                    } else if (t == int.class) f.setInt(model, c.getInt(i));
                    else if (t == long.class) f.setLong(model, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                    else if (t == float.class) f.setFloat(model, c.getFloat(i));
                    else if (t == double.class) f.setDouble(model, c.getDouble(i));
                    else if (t == Date.class) f.set(model, new Date(c.getLong(i)));
                    else f.set(model, c.getString(i));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** A query under construction: where conditions and an optional order. */
    public static class FluentQuery {
        private final String[] conditions;
        private String order;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public FluentQuery order(String order) {
            this.order = order;
            return this;
        }

        public <T> List<T> find(Class<T> cls) {
            return find(cls, false);
        }

        public <T> List<T> find(Class<T> cls, boolean eager) {
            return query(cls, conditions, order, eager);
        }
    }
}
