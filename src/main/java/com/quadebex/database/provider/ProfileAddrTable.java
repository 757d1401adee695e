/*
 * Builds profile_addr, address rows for one account, each linked by parent_id. No upgrade step
 * touches this table.
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class ProfileAddrTable extends AccountScopedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// parent_id defaults to 0, unlike the -1 used by the SortedTable schemas. The country,
		// province and city ids have no default and stay null unless set.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("account")
				.append(" TEXT NOT NULL,")
				.append(" parent_id").append(" INTEGER DEFAULT 0,")
				.append("detail").append(" TEXT ,")
				.append("postcode").append(" TEXT ,")
				.append("country_id").append(" INTEGER ,")
				.append("country").append(" TEXT ,")
				.append("province_id").append(" INTEGER ,")
				.append("province").append(" TEXT ,")
				.append("city_id").append(" INTEGER ,")
				.append("city").append(" TEXT )")
				.append(";");


		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "profile_addr";
	}


}
