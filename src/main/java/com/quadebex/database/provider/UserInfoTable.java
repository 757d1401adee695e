/*
 * Builds user_info, per-account user rows with display fields and certification flags. It sits at
 * index 7 of QuadeBexProvider.tables. No upgrade step touches it, so a change to this schema
 * reaches existing databases only through the full rebuild.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class UserInfoTable extends SortedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {	
		StringBuilder stringBuilder = new StringBuilder();
		// sort_order and parent_id default to -1, as in the other SortedTable schemas. cert,
		// cert_type and vip default to 0, while the name, org, job and picture text columns stay
		// nullable.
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
				.append("name").append(" TEXT")
				.append(",").append("org").append(" TEXT")
				.append(",").append("job").append(" TEXT")
				.append(",").append("picture")
				.append(" TEXT").append(",").append("cert")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("cert_type")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("vip").append(" INTEGER DEFAULT" + " 0")
				.append(");");
		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "user_info";
	}

}
