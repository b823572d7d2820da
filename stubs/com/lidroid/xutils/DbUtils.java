// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: stores plain objects in
// SQLite, one table per class (made on first use), one column per field of a plain type
// (numbers, boolean, String); the field "id" (or "_id") is the primary key. Values always travel
// as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** One DbUtils per database file, so every caller shares one connection. */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(Context context, String dbName, int dbVersion, final DbUpgradeListener listener) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				database = db;
				// With no listener, this stub leaves the old tables as they are, whereas xUtils 2
				// drops all tables on an upgrade when no upgrade listener is given.
				if (listener != null) {
					listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
				}
			}
		};
		database = helper.getWritableDatabase();
	}

	/** Opens or creates the database; the same file gives the same DbUtils. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = appContext.getDatabasePath(dbName).getAbsolutePath();
		DbUtils db = INSTANCES.get(path);
		if (db == null) {
			db = new DbUtils(appContext, dbName, dbVersion, listener);
			INSTANCES.put(path, db);
		}
		return db;
	}

	/** When on, each save and update runs in its own transaction. */
	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	/** When on, the statements are logged. */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	/** Inserts the entity; an id left 0/null is assigned by SQLite and written back into it. */
	public void save(Object entity) throws DbException {
		try {
			Table table = table(entity.getClass());
			ContentValues values = new ContentValues();
			boolean assignId = false;
			for (Field field : table.columns) {
				Object value = field.get(entity);
				if (field == table.id && table.autoId
						&& (value == null || ((Number) value).longValue() == 0)) {
					assignId = true;
				} else {
					put(values, field.getName(), value);
				}
			}
			log("INSERT INTO " + table.name + " " + values);
			beginTransaction();
			try {
				long rowId = database.insertOrThrow(q(table.name),
						table.id == null ? null : q(table.id.getName()), values);
				if (assignId) {
					// The xUtils 2 save() does not write the id back into the entity, which is
					// what its saveBindingId() is for; this stub's save() writes it whenever
					// SQLite assigned it.
					setId(entity, table.id, rowId);
				}
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** The first row meeting the selector's condition, or null. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<Object> found = query(selector, " LIMIT 1");
		return found.isEmpty() ? null : (T) found.get(0);
	}

	/** Every row meeting the selector's condition; empty when there is none. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, "");
	}

	/** Writes the named columns of entity (all but the id when none are named) into the rows meeting where. */
	public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		try {
			Table table = table(entity.getClass());
			List<String> names = Arrays.asList(updateColumnNames);
			ContentValues values = new ContentValues();
			List<String> unknown = new ArrayList<String>(names);
			for (Field field : table.columns) {
				if (names.isEmpty() ? field != table.id : names.contains(field.getName())) {
					put(values, field.getName(), field.get(entity));
					unknown.remove(field.getName());
				}
			}
			// Here an update column name that matches no stored field fails the whole update,
			// whereas xUtils 2 skips such names and updates the rest.
			if (!unknown.isEmpty()) {
				throw new DbException(new IllegalArgumentException(table.name + " has no column " + unknown));
			}
			String clause = where == null ? null : where.getClause();
			String[] args = where == null ? null : where.getArgs();
			log("UPDATE " + table.name + " SET " + values + " WHERE " + clause + " " + Arrays.toString(args));
			beginTransaction();
			try {
				database.update(q(table.name), values, clause, args);
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private List<Object> query(Selector selector, String limit) throws DbException {
		List<Object> result = new ArrayList<Object>();
		try {
			// A query creates the table too, so a find on a class never saved gives null from
			// findFirst and an empty list from findAll; xUtils 2 returns null from both when the
			// table does not exist yet.
			Table table = table(selector.getEntityType());
			WhereBuilder where = selector.getWhere();
			String sql = "SELECT * FROM " + q(table.name) + (where == null ? "" : " WHERE " + where.getClause()) + limit;
			String[] args = where == null ? null : where.getArgs();
			log(sql + " " + Arrays.toString(args));
			Cursor cursor = database.rawQuery(sql, args);
			try {
				Constructor<?> constructor = table.type.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : table.columns) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, read(cursor, index, field.getType()));
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return result;
	}

	/** The table of a class, created in the database the first time the class is used. */
	private Table table(Class<?> type) {
		synchronized (tables) {
			Table table = tables.get(type);
			if (table == null) {
				table = new Table(type);
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table.name)).append(" (");
				for (int i = 0; i < table.columns.size(); i++) {
					Field field = table.columns.get(i);
					sql.append(i == 0 ? "" : ", ").append(q(field.getName())).append(' ').append(columnType(field.getType()));
					if (field == table.id) {
						sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					}
				}
				sql.append(')');
				log(sql.toString());
				database.execSQL(sql.toString());
				tables.put(type, table);
			}
			return table;
		}
	}

	private static final class Table {
		final Class<?> type;
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		boolean autoId;

		Table(Class<?> type) {
			this.type = type;
			this.name = type.getName().replace('.', '_');
			List<String> seen = new ArrayList<String>();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| columnType(field.getType()) == null || seen.contains(field.getName())) {
						continue;
					}
					seen.add(field.getName());
					field.setAccessible(true);
					columns.add(field);
					if (id == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
						id = field;
						autoId = "INTEGER".equals(columnType(field.getType())) && !isBoolean(field.getType());
					}
				}
			}
		}
	}

	private static boolean isBoolean(Class<?> t) {
		return t == boolean.class || t == Boolean.class;
	}

	/** SQLite type of a stored field, null for a field that is not stored. */
	private static String columnType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == long.class || t == Long.class || t == int.class || t == Integer.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || isBoolean(t)) {
			return "INTEGER";
		}
		return null;
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(index);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		}
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		if (t == short.class || t == Short.class) {
			return cursor.getShort(index);
		}
		if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getShort(index);
		}
		if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getInt(index) != 0;
	}

	private static void put(ContentValues values, String column, Object value) {
		String key = q(column);
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		} else if (value instanceof Short) {
			values.put(key, (Short) value);
		} else if (value instanceof Byte) {
			values.put(key, (Byte) value);
		} else if (value instanceof Double) {
			values.put(key, (Double) value);
		} else if (value instanceof Float) {
			values.put(key, (Float) value);
		} else {
			values.put(key, (Boolean) value);
		}
	}

	private static void setId(Object entity, Field id, long rowId) throws IllegalAccessException {
		Class<?> t = id.getType();
		if (t == int.class || t == Integer.class) {
			id.set(entity, (int) rowId);
		} else if (t == short.class || t == Short.class) {
			id.set(entity, (short) rowId);
		} else if (t == byte.class || t == Byte.class) {
			id.set(entity, (byte) rowId);
		} else {
			id.set(entity, rowId);
		}
	}

	private static String q(String name) {
		return "\"" + name + "\"";
	}

	private void log(String sql) {
		if (debug) {
			LogUtils.d(sql);
		}
	}

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}
}
