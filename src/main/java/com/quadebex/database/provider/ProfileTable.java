/*
 * Builds the profile table: a name, image, org, job, phone and email per row, for one account.
 * Every text column except account is nullable, and no upgrade step alters this table.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class ProfileTable extends AccountScopedTable {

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
				.append(" name").append(" TEXT ,")
				.append("image").append(" TEXT ,")
				.append("org").append(" TEXT ,")
				.append("job").append(" TEXT ,")
				.append("phone").append(" TEXT ,")
				.append("email").append(" TEXT )")
				.append(";");


		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "profile";
	}


}
