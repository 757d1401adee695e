/*
 * Builds the card_task_item table, whose rows link back through parent_id and task_id. It sits at
 * index 3 of QuadeBexProvider.tables, and onUpgrade recreates it by that index.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class CardTaskItemTable extends SortedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// is_up_side and sns_url are also added by the version 2 and version 5 upgrade steps. A
		// new column here needs a matching upgrade step, or only fresh installs get it.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,").append("cursor_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("sort_order")
				.append(" INTEGER DEFAULT" + " -1,")
				.append("parent_id").append(" INTEGER DEFAULT" + " -1,")
				.append("task_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("type").append(" INTEGER DEFAULT" + " 0,")
				.append("category").append(" TEXT,")
				.append("content").append(" TEXT,")
				.append("sub_content").append(" TEXT,")
				.append("sns_url").append(" TEXT,")
				.append("is_up_side").append(" INTEGER DEFAULT" + " 0")
				.append(");");


		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		// Must match the literal used in onUpgrade's ALTER and DROP statements.
		return "card_task_item";
	}


}
