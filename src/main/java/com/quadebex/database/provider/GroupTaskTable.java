/*
 * Builds group_task, which links a group_id to a task_id for one account. Each row keeps its own
 * _ID key apart from the id column.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class GroupTaskTable extends AccountScopedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// The leading space before group_id is ignored by SQLite.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id").append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,")
				.append(" group_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("task_id")
				.append(" INTEGER DEFAULT" + " 0")
				.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "group_task";
	}


}
