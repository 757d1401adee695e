package com.quadebex.database.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ProviderTable implements BaseColumns {

	/**
	 * Must build the full current schema, because upgrades rebuild failed tables through this
	 * method.
	 */
	public abstract void createTable(SQLiteDatabase db);

	/**
	 * The name serves both as the SQL table name and as the URI path, so it must stay unique.
	 */
	public abstract String getTableName();
	
	/**
	 * Yields the exact path registered in QuadeBexProvider's uriMatcher, without an id.
	 */
	public final Uri getContentUri(){
		return Uri.parse("content://" + QuadeBexProvider.AUTHORITY + "/"
				+ getTableName());
	}
}
