/*
 * Stand-in for xUtils 2 DbUtils: keeps beans in a real android.database.sqlite.SQLiteDatabase,
 * written from the app's calls (db/XUtilDBHelper and the DAOs).
 * Mapping: one table per class (the class name with "." -> "_"); every non-static field of the
 * types the beans use (String, int, boolean), superclasses included, is a column named by
 * @Column/@Id or else by the field; the id is the @Id field; an int id is INTEGER PRIMARY KEY
 * AUTOINCREMENT and is not written, any other id is written; booleans are stored as 1/0.
 * save/saveAll are plain INSERTs that create the table when missing: an id that is already stored
 * throws DbException, and saveAll stops there (rows before it stay saved, none after it are saved).
 * saveOrUpdateAll writes each row with REPLACE: a row of the same id is replaced, a new id is added.
 * Reads on a table not created yet give null (findAll, findFirst) or 0 (count); update and delete
 * on it do nothing. One instance per database file; every call is serialised on it.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase mDatabase;
	private final Set<String> mCreatedTables = new HashSet<String>();

	public static class DaoConfig {
		private final Context mContext;
		private String mDbName = "xUtils.db";
		private int mDbVersion = 1;

		public DaoConfig(Context context) {
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public void setDbName(String dbName) {
			mDbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			mDbVersion = dbVersion;
		}
	}

	private DbUtils(DaoConfig config) {
		mDatabase = config.mContext.openOrCreateDatabase(config.mDbName, Context.MODE_PRIVATE, null);
		// Only the version number is stored here and no table is touched; xUtils 2, with no
		// upgrade listener, drops every table when a stored nonzero version differs.
		if (mDatabase.getVersion() != config.mDbVersion)
			mDatabase.setVersion(config.mDbVersion);
	}

	public static DbUtils create(DaoConfig config) {
		String path = config.mContext.getDatabasePath(config.mDbName).getAbsolutePath();
		synchronized (INSTANCES) {
			DbUtils db = INSTANCES.get(path);
			if (db == null || !db.mDatabase.isOpen()) {
				db = new DbUtils(config);
				INSTANCES.put(path, db);
			}
			return db;
		}
	}

	public synchronized void save(Object entity) throws DbException {
		TableInfo table = TableInfo.of(entity.getClass());
		createTableIfNotExist(table);
		try {
			mDatabase.insertOrThrow(table.name, null, table.values(entity, null));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null)
			return;
		for (Object entity : entities)
			save(entity);
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null)
			return;
		for (Object entity : entities) {
			TableInfo table = TableInfo.of(entity.getClass());
			createTableIfNotExist(table);
			try {
				mDatabase.insertWithOnConflict(table.name, null, table.values(entity, null), SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				throw new DbException(e);
			}
		}
	}

	public synchronized void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		TableInfo table = TableInfo.of(entity.getClass());
		if (!tableExists(table))
			return;
		try {
			mDatabase.update(table.name, table.values(entity, updateColumnNames), whereSql(where), whereArgs(where));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		TableInfo table = TableInfo.of(entityType);
		if (!tableExists(table))
			return;
		try {
			mDatabase.delete(table.name, whereSql(where), whereArgs(where));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo table = TableInfo.of(selector.getEntityType());
		if (!tableExists(table))
			return null;
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(selector.toSql(table.name, "*"), selector.getArgs());
			while (cursor.moveToNext())
				result.add((T) table.read(cursor));
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector.limit(1));
		return all == null || all.isEmpty() ? null : all.get(0);
	}

	public synchronized long count(Selector selector) throws DbException {
		TableInfo table = TableInfo.of(selector.getEntityType());
		if (!tableExists(table))
			return 0;
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(selector.toSql(table.name, "count(*)"), selector.getArgs());
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private static String whereSql(WhereBuilder where) {
		return where == null || where.getSql().length() == 0 ? null : where.getSql();
	}

	private static String[] whereArgs(WhereBuilder where) {
		return where == null ? null : where.getArgs();
	}

	private boolean tableExists(TableInfo table) throws DbException {
		if (mCreatedTables.contains(table.name))
			return true;
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table.name });
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				mCreatedTables.add(table.name);
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private void createTableIfNotExist(TableInfo table) throws DbException {
		if (tableExists(table))
			return;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
		for (int i = 0; i < table.columns.size(); i++) {
			String column = table.columns.get(i);
			if (i > 0)
				sql.append(", ");
			sql.append('"').append(column).append("\" ").append(sqlType(table.fields.get(i).getType()));
			if (column.equals(table.idColumn))
				sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		}
		sql.append(')');
		try {
			mDatabase.execSQL(sql.toString());
		} catch (Exception e) {
			throw new DbException(e);
		}
		mCreatedTables.add(table.name);
	}

	private static String sqlType(Class<?> type) {
		return type == String.class ? "TEXT" : "INTEGER";
	}

	private static boolean isColumnType(Class<?> type) {
		// Fields of other types are left out of the table here, while xUtils also maps long,
		// double, float, Date and other types.
		return type == String.class || type == int.class || type == boolean.class;
	}

	/** The mapping of one entity class to its table. */
	private static class TableInfo {
		String name;
		Constructor<?> ctor;
		String idColumn;
		boolean autoId;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();

		static TableInfo of(Class<?> type) throws DbException {
			synchronized (TABLES) {
				TableInfo table = TABLES.get(type);
				if (table == null) {
					table = new TableInfo(type);
					TABLES.put(type, table);
				}
				return table;
			}
		}

		private TableInfo(Class<?> type) throws DbException {
			name = type.getName().replace('.', '_');
			try {
				ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(e);
			}
			Field idField = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || !isColumnType(f.getType()))
						continue;
					f.setAccessible(true);
					String column = f.getName();
					Column col = f.getAnnotation(Column.class);
					Id id = f.getAnnotation(Id.class);
					if (id != null) {
						idField = f;
						if (id.column().length() > 0)
							column = id.column();
					} else if (col != null && col.column().length() > 0) {
						column = col.column();
					}
					fields.add(f);
					columns.add(column);
				}
			}
			// A class without @Id throws here; xUtils instead falls back to a field named id or
			// _id.
			if (idField == null)
				throw new DbException("no @Id field in " + type.getName());
			idColumn = columns.get(fields.indexOf(idField));
			// Only an int id counts as auto here; xUtils also treats Integer, long and Long ids as
			// AUTOINCREMENT unless marked @NoAutoIncrement.
			autoId = idField.getType() == int.class;
		}

		/** The entity's values: only the named columns if any are given, else all but an auto id. */
		ContentValues values(Object entity, String[] onlyColumns) throws DbException {
			ContentValues values = new ContentValues();
			try {
				for (int i = 0; i < fields.size(); i++) {
					String column = columns.get(i);
					if (onlyColumns != null && onlyColumns.length > 0) {
						boolean wanted = false;
						for (String c : onlyColumns)
							wanted |= column.equalsIgnoreCase(c);
						if (!wanted)
							continue;
					} else if (autoId && column.equals(idColumn)) {
						continue;
					}
					Object v = fields.get(i).get(entity);
					if (v == null)
						values.putNull(column);
					else if (v instanceof Boolean)
						values.put(column, ((Boolean) v) ? 1 : 0);
					else if (v instanceof Integer)
						values.put(column, (Integer) v);
					else
						values.put(column, (String) v);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
			return values;
		}

		Object read(Cursor cursor) throws Exception {
			Object entity = ctor.newInstance();
			for (int i = 0; i < fields.size(); i++) {
				int index = cursor.getColumnIndex(columns.get(i));
				if (index < 0)
					continue;
				Field f = fields.get(i);
				Class<?> type = f.getType();
				if (type == String.class)
					f.set(entity, cursor.getString(index));
				else if (cursor.isNull(index))
					continue;
				else if (type == boolean.class)
					f.set(entity, cursor.getInt(index) != 0);
				else
					f.set(entity, cursor.getInt(index));
			}
			return entity;
		}

	}
}
