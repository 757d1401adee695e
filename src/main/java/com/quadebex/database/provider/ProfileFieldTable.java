/*
 * Builds profile_field: property, type and value rows attached to a parent through parent_id. The
 * verify column is a nullable integer, and custom holds free text.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class ProfileFieldTable extends AccountScopedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,")
				.append(" parent_id").append(" INTEGER DEFAULT 0,")
				.append("property").append(" TEXT ,")
				.append("type").append(" TEXT ,")
				.append("value").append(" TEXT ,")
				.append("verify").append(" INTEGER ,")
				.append("custom").append(" TEXT )")
				.append(";");


		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "profile_field";
	}


}
