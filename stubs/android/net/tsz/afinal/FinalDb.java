// Stand-in for the afinal library's FinalDb: stores plain beans in SQLite (android.database.sqlite).
// Table = @Table(name), else the class name with dots as underscores; one column per non-static,
// non-transient field of a supported type, named after the field; the key is the @Id field (its
// column) or a field named id/_id. An int key left 0 is assigned by SQLite on save. Where
// fragments are used as the caller gives them. Each database lives in the app's database folder
// under the last part of the name it is given, one instance per file; given no context, the one
// opened last under that name is used.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final Map<String, FinalDb> DATABASES = new LinkedHashMap<String, FinalDb>();
	private static final Set<Class<?>> TYPES = new HashSet<Class<?>>(Arrays.<Class<?>>asList(String.class,
			int.class, Integer.class, long.class, Long.class, double.class, float.class, boolean.class, Date.class));

	private final SQLiteOpenHelper helper;
	private final boolean debug;
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(Context context, String name, boolean debug, int version, final DbUpdateListener listener) {
		this.debug = debug;
		helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// With no listener, an upgrade in this stub leaves the existing tables as they
				// are, unlike afinal, which drops all of its tables when no update listener is
				// set.
				if (listener != null) {
					listener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
	}

	public static FinalDb create(Context context, String dbName) {
		return create(context, dbName, false);
	}

	public static FinalDb create(Context context, String dbName, boolean isDebug) {
		return create(context, dbName, isDebug, 1, null);
	}

	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
			DbUpdateListener listener) {
		FinalDb open = null;
		for (Map.Entry<String, FinalDb> e : DATABASES.entrySet()) {
			// This stub accepts a null context and uses it only to pick a database that is already
			// open under the same file name, unlike afinal, which throws when the context is null.
			if (context == null && new File(e.getKey()).getName().equals(new File(dbName).getName())) {
				open = e.getValue();
			}
		}
		if (open != null) {
			return open;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String name = new File(dbName).getName();
		String path = app.getDatabasePath(name).getAbsolutePath();
		FinalDb db = DATABASES.get(path);
		if (db == null) {
			db = new FinalDb(app, name, isDebug, dbVersion, listener);
			DATABASES.put(path, db);
		}
		return db;
	}

	public void save(Object entity) {
		Field key = keyField(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (Field f : fields(entity.getClass())) {
			Object value = toSql(get(f, entity));
			// a number key is the table's own (autoincrement): the bean's value is not stored
			if (f.equals(key) && isIntKey(f)) {
				continue;
			}
			names.add(quote(column(f, key)));
			values.add(value);
		}
		String table = table(entity.getClass());
		if (names.isEmpty()) {
			exec("INSERT INTO " + table + " DEFAULT VALUES", values);
		} else {
			String marks = join(Collections.nCopies(names.size(), "?"));
			exec("INSERT INTO " + table + " (" + join(names) + ") VALUES (" + marks + ")", values);
		}
	}

	public void update(Object entity) {
		Field key = keyField(entity.getClass());
		List<String> sets = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (Field f : fields(entity.getClass())) {
			if (!f.equals(key)) {
				sets.add(quote(column(f, key)) + "=?");
				values.add(toSql(get(f, entity)));
			}
		}
		values.add(toSql(get(key, entity)));
		exec("UPDATE " + table(entity.getClass()) + " SET " + join(sets) + " WHERE " + quote(column(key, key)) + "=?",
				values);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		exec("DELETE FROM " + table(clazz) + " WHERE " + strWhere, new ArrayList<Object>());
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + table(clazz));
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + strWhere);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + strWhere + " ORDER BY " + orderBy);
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		log(sql);
		Field key = keyField(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = helper.getWritableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field f : fields(clazz)) {
					int i = cursor.getColumnIndex(column(f, key));
					if (i >= 0 && !cursor.isNull(i)) {
						set(f, entity, read(cursor, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private void exec(String sql, List<Object> args) {
		log(sql);
		helper.getWritableDatabase().execSQL(sql, args.toArray());
	}

	private void log(String sql) {
		if (debug) {
			Log.d("FinalDb", sql);
		}
	}

	/** The quoted table name of a bean class, creating the table on first use. */
	private synchronized String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = quote(t != null ? t.name() : clazz.getName().replace('.', '_'));
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tables.add(name)) {
			Field key = keyField(clazz);
			List<String> cols = new ArrayList<String>();
			for (Field f : fields(clazz)) {
				String type = f.getType() == String.class ? "TEXT"
						: f.getType() == double.class || f.getType() == float.class ? "REAL" : "INTEGER";
				String col = quote(column(f, key)) + " " + type;
				if (f.equals(key)) {
					col += isIntKey(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
				}
				cols.add(col);
			}
			String sql = "CREATE TABLE IF NOT EXISTS " + name + " (" + join(cols) + ")";
			log(sql);
			db.execSQL(sql);
		}
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
						&& TYPES.contains(f.getType())) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Field keyField(Class<?> clazz) {
		Field named = null;
		for (Field f : fields(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				named = f;
			}
		}
		return named;
	}

	private static String column(Field f, Field key) {
		Id id = f.getAnnotation(Id.class);
		return f.equals(key) && id != null ? id.column() : f.getName();
	}

	private static boolean isIntKey(Field f) {
		return f.getType() == int.class || f.getType() == Integer.class || f.getType() == long.class
				|| f.getType() == Long.class;
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(sb.length() == 0 ? "" : ", ").append(p);
		}
		return sb.toString();
	}

	/** A field value as SQLite stores it: numbers and booleans as integers, dates as milliseconds. */
	private static Object toSql(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Integer || value instanceof Long) {
			return ((Number) value).longValue();
		}
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		return value;
	}

	private static Object read(Cursor cursor, int i, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(i);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == double.class) {
			return cursor.getDouble(i);
		} else if (type == float.class) {
			return cursor.getFloat(i);
		} else if (type == boolean.class) {
			return cursor.getInt(i) != 0;
		}
		return new Date(cursor.getLong(i));
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> c = clazz.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create " + clazz.getName(), e);
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
