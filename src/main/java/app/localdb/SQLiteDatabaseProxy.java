/*
 * Wraps one SQLiteDatabase so query failures don't reach the caller. When the database is null or
 * closed, or the query throws, the methods return a null Cursor, and exceptions are logged through
 * Logger2. Callers must check for null before reading.
 */
package app.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Logger2;

/**
 * sqlite数据库代理类
 * 
 */
public class SQLiteDatabaseProxy {

	public SQLiteDatabase database;

	public SQLiteDatabaseProxy(SQLiteDatabase database) {
		this.database = database;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// Delegates with distinct false and no limit.
		return queryWithDistinct(false, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, null);
	}

	public Cursor queryWithDistinct(boolean distinct, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		Cursor cursor = null;
		if (this.database != null && this.database.isOpen()) {
			try {
				cursor = this.database.query(distinct, table, columns,
						selection, selectionArgs, groupBy, having, orderBy, limit);
			} catch (Exception e) {
				Logger2.error("SQLiteDatabaseProxy", "query", e);
			}
		}
		return cursor;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		if (this.database != null && this.database.isOpen()) {
			try {
				cursor = this.database.rawQuery(sql, selectionArgs);
			} catch (Exception e) {
				Logger2.error("SQLiteDatabaseProxy", "rawQuery", e);
			}
		}
		return cursor;
	}

}
