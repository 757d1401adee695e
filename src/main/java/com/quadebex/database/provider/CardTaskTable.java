/*
 * Builds the card_task table, the widest schema in the provider. It must stay at index 1 of
 * QuadeBexProvider.tables, because DatabaseHelper.onUpgrade recreates it through tables.get(1).
 */
package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;

public final class CardTaskTable extends SortedTable {

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		// Six columns are also added by upgrade steps: has_negative and remind (step 1),
		// has_negative_img (step 2), merged and language (step 3), and auditing (step 6). Their
		// defaults here match those ALTER statements, for example merged defaults to 1 in both, so
		// upgraded and freshly created databases agree. The leading spaces before pinyin, org and
		// the others are plain whitespace to SQLite.
		stringBuilder.append("CREATE TABLE ").append(getTableName())
				.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("account").append(" TEXT NOT NULL,")
				.append("cursor_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("sort_order")
				.append(" INTEGER DEFAULT" + " -1,")
				.append("parent_id")
				.append(" INTEGER DEFAULT" + " -1,")
				.append("user_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("time").append(" INTEGER DEFAULT" + " 0,")
				.append("image_url").append(" TEXT,")
				.append("has_negative_img").append(" INTEGER DEFAULT 0 ,")
				.append("status")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("error_desc").append(" TEXT,")
				.append("card_profile_id")
				.append(" INTEGER DEFAULT" + " 0,")
				.append("name").append(" TEXT ,")
				.append(" pinyin").append(" TEXT ,")
				.append(" org").append(" TEXT ,")
				.append(" job").append(" TEXT ,")
				.append(" note").append(" TEXT ,")
				.append(" read").append(" INTEGER DEFAULT 0 ,")
				.append(" saved").append(" INTEGER DEFAULT" + " 0 ,")
				.append("has_negative").append(" INTEGER DEFAULT" + " 0 ,")
				.append("merged").append(" INTEGER DEFAULT 1 ,")
				.append("remind").append(" INTEGER DEFAULT" + " 0 ,")
				.append("feedback").append(" INTEGER DEFAULT" + " 0 ,")
				.append("task_type").append(" INTEGER DEFAULT 1 ,")
				.append("auditing").append(" INTEGER DEFAULT" + " 0 ,")
				.append("language").append(" TEXT )")
				.append(";");

		db.execSQL(stringBuilder.toString());
	}

	@Override
	public final String getTableName() {
		return "card_task";
	}


}
