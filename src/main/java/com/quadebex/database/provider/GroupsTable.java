/*
 * Builds the groups table: a name and an order_index for one account. This table has no upgrade
 * step, so a schema change here only reaches existing databases through the full rebuild.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class GroupsTable extends AccountScopedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// order_index defaults to 0, so groups inserted without it share one position.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id").append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,")
				.append(" group_name")
				.append(" TEXT ,")
				.append("order_index")
				.append(" INTEGER DEFAULT 0")
				.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "groups";
	}


}
