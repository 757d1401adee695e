/*
 * Builds the fail_card_task table, a smaller sibling of card_task carrying status, error and
 * feedback fields. It is created third and gets uri code 3. Only has_negative is ever added to it
 * by an upgrade step.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class FailCardTaskTable extends SortedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// has_negative matches the column added in the version 1 upgrade step. This table must
		// stay at index 2 of QuadeBexProvider.tables, because onUpgrade recreates it by that index.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,")
				.append("cursor_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("sort_order")
				.append(" INTEGER DEFAULT" + " -1,")
				.append("parent_id")
				.append(" INTEGER DEFAULT" + " -1,")
				.append("time")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("image_url").append(" TEXT,")
				.append("status")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("error_desc").append(" TEXT,")
				.append("card_profile_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("has_negative")
				.append(" INTEGER DEFAULT" + " 0 ,")
				.append("feedback")
				.append(" INTEGER DEFAULT" + " 0")
				.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		// The version 1 upgrade step's ALTER and DROP statements use this literal.
		return "fail_card_task";
	}


}
