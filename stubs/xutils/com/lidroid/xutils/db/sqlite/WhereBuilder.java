/*
 * Stand-in for xUtils 2 WhereBuilder: a WHERE clause of "column op value" terms joined by AND,
 * written from the app's calls. Values become parameters (booleans 1/0); "= null" is IS NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder mSql = new StringBuilder();
	private final List<String> mArgs = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (mSql.length() > 0)
			mSql.append(" AND ");
		mSql.append('"').append(columnName).append('"');
		if (value == null) {
			boolean not = "!=".equals(op.trim()) || "<>".equals(op.trim());
			mSql.append(not ? " IS NOT NULL" : " IS NULL");
		} else {
			mSql.append(' ').append(op).append(" ?");
			// The value is bound as a parameter here; xUtils writes it, quoted, into the clause.
			mArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	/** The clause without "WHERE", empty when no term was added. */
	public String getSql() {
		return mSql.toString();
	}

	public String[] getArgs() {
		return mArgs.toArray(new String[mArgs.size()]);
	}
}
