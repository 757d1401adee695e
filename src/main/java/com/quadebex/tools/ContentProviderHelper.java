package com.quadebex.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider操作数据的辅助类
 * 
 */
public final class ContentProviderHelper {

    /**
     * Query provider，发生异常的时候返回null，并调用ProviderErrorHandler
     * 
     * @see android.content.ContentResolver#query(Uri, String[], String, String[], String)
     * @param context 上下文
     * @param uri ContentProvider的Uri
     * @param projection 需要查询的列
     * @param selection where中的筛选条件
     * @param selectionArgs where中的筛选参数
     * @param sortOrder 排序参数
     * @return 结果Cursor，出错时为null；需要在使用结束后关闭该Cursor：close()
     */
    public static final Cursor safeQuery(Context context, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // Every exception from the resolver is caught. A null result therefore means either a
        // failure or a null returned by the resolver itself. The caller must close any non-null
        // cursor.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    sortOrder);
        } catch (Exception e) {
            e.getMessage();
            cursor = null;
            ProviderErrorHandler.logError();
        }
        return cursor;
    }

    /**
     * 向ContentProvider中添加一条数据，发生异常的时候返回null，并调用ProviderErrorHandler
     * 
     * @see android.content.ContentResolver#insert(Uri, ContentValues)
     * @param context 上下文
     * @param uri ContentProvider的Uri
     * @param values 要添加的数据
     * @return 新数据条目的Uri
     */
    public static final Uri safeInsert(Context context, Uri uri,
            ContentValues values) {
        Uri resultUri = null;
        try {
            // Returns null on any exception, which looks the same as a provider that returned
            // null.
            resultUri = context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.getMessage();
            ProviderErrorHandler.logError();
        }

        return resultUri;
    }

    /**
     * 更新ContentProvider中的数据，发生异常的时候返回0，并调用ProviderErrorHandler
     * 
     * @see android.content.ContentResolver#update(Uri, ContentValues, String, String[])
     * @param context 上下文
     * @param uri ContentProvider的Uri
     * @param values 要更新的数据
     * @param where 筛选条件
     * @param selectionArgs 筛选参数
     * @return 受影响条目数量
     */
    public static final int safeUpdate(Context context, Uri uri,
            ContentValues values, String where, String[] selectionArgs) {
        int count = 0;
        try {
            // Returns 0 on any exception, which cannot be told apart from an update that matched
            // no rows.
            count = context.getContentResolver().update(uri, values, where, selectionArgs);
        } catch (Exception e) {
            e.getMessage();
            ProviderErrorHandler.logError();
        }
        return count;
    }

    /**
     * 删除ContentProvider中的数据，发生异常的时候返回0，并调用ProviderErrorHandler
     * 
     * @see android.content.ContentResolver#delete(Uri, String, String[])
     * @param context 上下文
     * @param uri ContentProvider的Uri
     * @param where 筛选条件
     * @param selectionArg 筛选参数
     * @return 受影响条目数量
     */
    public static final int safeDelete(Context context, Uri uri,
            String where, String[] selectionArg) {

        int count = 0;
        try {
            // Returns 0 on any exception, which cannot be told apart from a delete that matched no
            // rows.
            count = context.getContentResolver().delete(uri, where, selectionArg);
        } catch (Exception e) {
            e.getMessage();
            ProviderErrorHandler.logError();
        }
        return count;
    }
}
