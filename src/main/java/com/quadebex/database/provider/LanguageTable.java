/*
 * Builds the language table of code and display-name pairs, with no account column. lang_name is
 * required, code may be null, and new_lang defaults to 0.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class LanguageTable extends ProviderTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("code")
				.append(" TEXT ,")
				.append("lang_name")
				.append(" TEXT NOT NULL , ")
				.append("new_lang")
				.append(" INTEGER DEFAULT 0 ")
				.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "language";
	}


}
