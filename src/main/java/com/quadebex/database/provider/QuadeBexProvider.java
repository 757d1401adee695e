package com.quadebex.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.quadebex.tools.Log2;

import java.util.ArrayList;
import java.util.Arrays;

public class QuadeBexProvider extends ContentProvider {

	private DatabaseHelper dbHelper = null;
	public static final String AUTHORITY = "com.quadebex";
	private Log2 logger = Log2.create(QuadeBexProvider.class.getSimpleName());

	/**
	 * These counters are static and only incremented inside debug-log calls. query bumps
	 * queryCounter instead of logCounter, so the two sequences count separately.
	 */
	private static int opCounter = 0;
	private static int queryCounter = 0;
	private static int logCounter = 0;

	/**
	 * Order matters: DatabaseHelper.onUpgrade recreates tables by index 1, 2 and 3. Inserting or
	 * reordering entries also shifts every uri code.
	 */
	static final ArrayList<ProviderTable> tables = new ArrayList<ProviderTable>();
	static {
		tables.add(new AccountTable());
		tables.add(new CardTaskTable());
		tables.add(new FailCardTaskTable());
		tables.add(new CardTaskItemTable());
		tables.add(new UploadCacheTable());
		tables.add(new GroupsTable());
		tables.add(new GroupTaskTable());
		tables.add(new UserInfoTable());
		tables.add(new LanguageTable());
		tables.add(new ProfileTable());
		tables.add(new ProfileFieldTable());
		tables.add(new ProfileAddrTable());
	}

	private static UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		for (int i = 0; i < tables.size(); i++) {
			uriMatcher.addURI(AUTHORITY, tables.get(i).getTableName(), i + 1);
		}
	}

	@Override
	public boolean onCreate() {
		// The helper opens the database in its constructor, so creation and upgrades finish before
		// the provider reports ready.
		dbHelper = new DatabaseHelper(getContext());
		if (Log2.isDebug()) {
			logger.print("create provider: {%s}", AUTHORITY);
		}
		Log2.setLevel(logger.getTag(), 6);
		return true;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		if (Log2.isDebug()) {
			logger.print("[%d:%d] delete: uri => {%s}, where => {%s}, args => {%s}",
					opCounter++, logCounter++, uri, where,
					Arrays.toString(whereArgs));
		}
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The uri only picks the table. Any id appended to it would fail matching, so row
		// filtering comes from where and whereArgs alone.
		count = db.delete(tableForUri(uri), where, whereArgs);
		// Observers are notified only when at least one row changed, on the uri exactly as passed
		// in.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (Log2.isDebug()) {
			logger.print("[%d:%d] insert: uri => {%s}, values => {%s}",
					opCounter++, logCounter++, uri, values);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0;
		// SQLiteDatabase.insert returns -1 on failure, so the rowId > 0 check below makes this
		// method return null and skip the notification.
		rowId = db.insert(tableForUri(uri), BaseColumns._ID, values);

		// This repeats the bounds check that tableForUri already passed above, so it never throws
		// here.
		int matchedUri = uriMatcher.match(uri) - 1;
		if (matchedUri < 0 || matchedUri >= tables.size()) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Uri baseUri = tables.get(matchedUri).getContentUri();
		if (rowId > 0) {
			Uri tableUri = ContentUris.withAppendedId(baseUri, rowId);
			getContext().getContentResolver().notifyChange(tableUri, null);
			return tableUri;
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		if (Log2.isDebug()) {
			logger.print("[%d:%d] update: uri => {%s}, values => {%s}, where => {%s}, args => {%s}",
					opCounter++, logCounter++, uri, values, where,
					Arrays.toString(whereArgs));
		}
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		count = db.update(tableForUri(uri), values, where, whereArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String where, String[] whereArgs,
			String sortBy) {
		if (Log2.isDebug()) {
			logger.print("[%d:%d] query: uri => {%s}, projection => {%s}, selection => {%s}, args => {%s}, order => {%s}",
					opCounter++, queryCounter++, uri, Arrays.toString(columns),
					where, Arrays.toString(whereArgs), sortBy);
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		String table = tableForUri(uri);

		builder.setTables(table);

		// Rows come back in _id order when no sort order is given.
		if (TextUtils.isEmpty(sortBy)) {
			sortBy = BaseColumns._ID;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// No group-by or having clause is applied; the query only filters and sorts one table.
		Cursor cursor = builder.query(db, columns, where, whereArgs, null,
				null, sortBy);
		// Observers of this cursor are told of changes whose uri matches or descends from the
		// query uri.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		if (Log2.isDebug()) {
			logger.print("[%d:%d] applyBatch begin ===== op count: %d", 
					opCounter++, logCounter++, operations.size());
		}
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The base applyBatch calls insert, update and delete, which get the same helper database
		// and so join this transaction. If any operation throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back the whole batch.
		db.beginTransaction();

		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			if (Log2.isDebug()) {
				logger.print("[%d:%d] applyBatch end ===== op count: %d", 
						opCounter++, logCounter++, operations.size());
			}
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every uri; no MIME types are reported.
		return null;
	}

	/**
	 * Maps a uri to a table name through the matcher code. An unmatched uri gives -1, so id
	 * becomes -2 and the method throws IllegalArgumentException.
	 */
	private static String tableForUri(Uri uri) {
		final int id = uriMatcher.match(uri) - 1;
		if (id < 0 || id >= tables.size()) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return tables.get(id).getTableName();
	}
}
