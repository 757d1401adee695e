// Stand-in for the phone's contacts provider (authority com.android.contacts, which this host lacks):
// raw contacts and their data rows in an in-memory SQLite database, with the views the app queries.
// Each raw contact is its own contact; a contact's name is its structured-name row's data1.
package com.quadebex.stub.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

public class ContactsProvider extends ContentProvider {
    private static final String AUTHORITY = "com.android.contacts";
    private static final int RAW_CONTACTS = 1, DATA = 2, PHONES = 3, EMAILS = 4, POSTALS = 5, CONTACT = 6;
    private static final String NAME = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = raw_contacts._id"
            + " AND n.mimetype = 'vnd.android.cursor.item/name' LIMIT 1)";
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(AUTHORITY, "data", DATA);
        matcher.addURI(AUTHORITY, "data/phones", PHONES);
        matcher.addURI(AUTHORITY, "data/emails", EMAILS);
        matcher.addURI(AUTHORITY, "data/postals", POSTALS);
        matcher.addURI(AUTHORITY, "contacts/#", CONTACT);
        db = SQLiteDatabase.create(null);
        StringBuilder columns = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            columns.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " deleted INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0" + columns + ", data15 BLOB)");
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, contact_id, " + NAME + " AS display_name"
                + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id WHERE deleted = 0");
        db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, " + NAME + " AS display_name,"
                + " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = raw_contacts._id"
                + " AND p.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number"
                + " FROM raw_contacts WHERE deleted = 0");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, args, null, null, order);
            case DATA:
                return db.query("view_data", projection, selection, args, null, null, order);
            case PHONES:
                return query("view_data", projection, selection, args, "mimetype", "vnd.android.cursor.item/phone_v2", order);
            case EMAILS:
                return query("view_data", projection, selection, args, "mimetype", "vnd.android.cursor.item/email_v2", order);
            case POSTALS:
                return query("view_data", projection, selection, args, "mimetype",
                        "vnd.android.cursor.item/postal-address_v2", order);
            case CONTACT:
                return query("view_contacts", projection, selection, args, "_id", uri.getLastPathSegment(), order);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The caller's selection and one more column = ? condition. */
    private Cursor query(String view, String[] projection, String selection, String[] args, String column,
            String value, String order) {
        String where = column + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
        String[] all = new String[1 + (args == null ? 0 : args.length)];
        all[0] = value;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return db.query(view, projection, where, all, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = db.insertOrThrow(table, null, values);
        if (table.equals("raw_contacts")) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update(table(uri), values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(table(uri), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** A batch applies whole or not at all; back-references are resolved by the operations. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private String table(Uri uri) {
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                return "raw_contacts";
            case DATA:
                return "data";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
