/*
 * Builds the schema for the account table, which holds one row per account name with two
 * timestamps. It sits at index 0 of QuadeBexProvider.tables, so it is created first and gets uri
 * code 1.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

import com.quadebex.tools.ProviderErrorHandler;

public final class AccountTable extends ProviderTable{

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE ").append(getTableName()).append(" (")
		.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("account_name").append(" TEXT NOT NULL,")
		.append("name").append(" TEXT NOT NULL,")
		.append("cardlist_timestamp")
		.append(" INTEGER DEFAULT" + " 0,")
		.append("failcardlist_timestamp")
		.append(" INTEGER DEFAULT" + " 0")
		.append(");");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		// The check runs on every name lookup: when the uri matcher is built, in upgrade rebuilds
		// and findTable scans, and on each request routed to this table.
		ProviderErrorHandler.check();
		return "account";
	}

}
