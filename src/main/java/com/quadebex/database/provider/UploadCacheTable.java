/*
 * Builds upload_cache, which holds one account's picture uri, two cut fields, a status and a mode.
 * Its mode column is also added by the version 4 upgrade step through addColumn. If that step
 * fails, the table is dropped and rebuilt from this schema.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class UploadCacheTable extends AccountScopedTable {
	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// status defaults to 1 and cursor_id to 0, so inserts that omit them get these values.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,")
				.append(" pic_uri")
				.append(" TEXT ,")
				.append("cut_1")
				.append(" TEXT ,")
				.append("cut_2")
				.append(" TEXT ,")
				.append("status")
				.append(" INTEGER DEFAULT 1,")
				.append("cursor_id")
				.append(" INTEGER DEFAULT 0,")
				.append("mode")
				.append(" INTEGER DEFAULT 0")
				.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "upload_cache";
	}

}
