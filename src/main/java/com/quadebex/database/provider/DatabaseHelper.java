/*
 * Opens the provider's SQLite file and keeps its schema current. onCreate builds every table in
 * QuadeBexProvider.tables order. onUpgrade walks a chain of version steps, each adding columns and
 * falling back to dropping and recreating a table when an ALTER fails.
 */
package com.quadebex.database.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quadebex.account.AccountSession;

final class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;
	
	DatabaseHelper(Context context) {
		// The version 7 here must equal the last step in onUpgrade, or the full-rebuild branch
		// runs.
		super(context, "quadebex.db", null, 7);
		
		this.context = context;
		
		// Opening at construction time runs onCreate or onUpgrade right away, inside the
		// provider's onCreate, not on the first request.
		getWritableDatabase();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Tables are created in the order of QuadeBexProvider.tables.
		for (ProviderTable t : QuadeBexProvider.tables) {
			t.createTable(db);
		}

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps run in sequence because each one increments oldVersion. A database at version 3
		// runs steps 3, 4, 5 and 6 in one call and ends at 7.
		if(oldVersion == 1){
			try{
				db.execSQL("ALTER TABLE card_task ADD COLUMN has_negative INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE card_task ADD COLUMN remind INTEGER DEFAULT 0");
			}catch(SQLException e){
				// The ALTER fails, for example on a duplicate column name, and the table is then
				// rebuilt with the full current schema; its rows are lost.
				db.execSQL("DROP TABLE IF EXISTS card_task");
				// Index 1 of QuadeBexProvider.tables is card_task.
				QuadeBexProvider.tables.get(1).createTable(db);
			}
			try{
				db.execSQL("ALTER TABLE fail_card_task ADD COLUMN has_negative INTEGER DEFAULT 0");
			}catch(SQLException e){
				db.execSQL("DROP TABLE IF EXISTS fail_card_task");
				// Index 2 of QuadeBexProvider.tables is fail_card_task.
				QuadeBexProvider.tables.get(2).createTable(db);
			}
			
			// Incrementing lets the version 2 block below run in the same call.
			oldVersion = oldVersion + 1; 
		}
		
		if(oldVersion == 2){
			try{
				db.execSQL("ALTER TABLE card_task_item ADD COLUMN is_up_side INTEGER DEFAULT 0");
			}catch(SQLException e){
				db.execSQL("DROP TABLE IF EXISTS card_task_item");
				// Index 3 of QuadeBexProvider.tables is card_task_item.
				QuadeBexProvider.tables.get(3).createTable(db);
			}
			try{
				db.execSQL("ALTER TABLE card_task ADD COLUMN has_negative_img INTEGER DEFAULT 0");
			}catch(SQLException e){
				db.execSQL("DROP TABLE IF EXISTS card_task");
				QuadeBexProvider.tables.get(1).createTable(db);
			}
		
			oldVersion = oldVersion + 1; 
		}
		
		if(oldVersion == 3){
			addColumn(db, "card_task", "merged", " INTEGER DEFAULT 1");
			addColumn(db, "card_task", "language", " TEXT");
			oldVersion = oldVersion + 1; 
		}
		
		if(oldVersion == 4){
			addColumn(db, "upload_cache", "mode", " INTEGER DEFAULT 1");
			oldVersion = oldVersion + 1; 
		}
		
		if(oldVersion == 5){
			addColumn(db, "card_task_item", "sns_url", " TEXT");
			oldVersion = oldVersion + 1; 
		}
		
		if(oldVersion == 6){
			addColumn(db, "card_task", "auditing", " INTEGER DEFAULT 0");
			oldVersion = oldVersion + 1; 
		}
		
		// No known upgrade path left: rebuild every table from scratch
		if (oldVersion != newVersion) {
			for (ProviderTable t : QuadeBexProvider.tables) {
				db.execSQL("DROP TABLE IF EXISTS " + t.getTableName());
			}
			// The account session is cleared along with the dropped account rows, so it never
			// points at data that is gone.
			AccountSession.clear(context);
			onCreate(db);
		}

	}
	
	/**
	 * Adds one column, and if the ALTER throws, drops the table and recreates it from its
	 * ProviderTable schema, losing its rows. type already starts with a space, so the SQL carries
	 * extra spaces, which SQLite ignores.
	 */
	private void addColumn(SQLiteDatabase db, String tableName, String columnName, String type){
		try{
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type + " ");
		}catch(SQLException e){
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			ProviderTable pt = findTable(tableName);
			// A table missing from QuadeBexProvider.tables is dropped and not recreated.
			if(pt != null){
				pt.createTable(db);
			}
		}
	}
	
	/**
	 * Linear scan by exact name; returns null when no table in QuadeBexProvider.tables has that
	 * name.
	 */
	private static ProviderTable findTable(String tableName) {
		for (ProviderTable pt : QuadeBexProvider.tables) {
			if(TextUtils.equals(tableName, pt.getTableName())){
				return pt;
			}
		}
		return null;
	}

}
