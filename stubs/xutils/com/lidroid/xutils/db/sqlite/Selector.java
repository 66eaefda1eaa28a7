/*
 * Stand-in for xUtils 2 Selector: a SELECT over one entity's table, written from the app's calls
 * (where/and, orderBy, limit/offset; LIMIT only when limit > 0, OFFSET only with it).
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> mEntityType;
	private WhereBuilder mWhere;
	private final List<String> mOrderBy = new ArrayList<String>();
	private int mLimit = 0;
	private int mOffset = 0;

	private Selector(Class<?> entityType) {
		mEntityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return mEntityType;
	}

	public Selector where(String columnName, String op, Object value) {
		mWhere = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		mWhere.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		mOrderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
		return this;
	}

	public Selector limit(int limit) {
		mLimit = limit;
		return this;
	}

	public Selector offset(int offset) {
		mOffset = offset;
		return this;
	}

	/** The statement for the given table and result columns; its parameters are getArgs(). */
	public String toSql(String tableName, String columns) {
		StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(tableName).append('"');
		if (mWhere != null && mWhere.getSql().length() > 0)
			sql.append(" WHERE ").append(mWhere.getSql());
		for (int i = 0; i < mOrderBy.size(); i++)
			sql.append(i == 0 ? " ORDER BY " : ", ").append(mOrderBy.get(i));
		if (mLimit > 0)
			sql.append(" LIMIT ").append(mLimit).append(" OFFSET ").append(mOffset);
		return sql.toString();
	}

	/**
	 * Values are bound as parameters here, while xUtils writes them into the SQL text.
	 */
	public String[] getArgs() {
		return mWhere == null ? new String[0] : mWhere.getArgs();
	}
}
