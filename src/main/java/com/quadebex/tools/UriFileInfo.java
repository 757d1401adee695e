/*
 * Resolves a file or content URI into a filesystem path, a coarse type and, when asked, a byte
 * length. All three are computed once in the constructor and read through the getters. The type's
 * form depends on the scheme: a lowercase extension for file URIs, and the top-level MIME part for
 * content URIs.
 */
package com.quadebex.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

public final class UriFileInfo {
    private String path = null;
    private String type = null;
    private long length = 0;
    
    public UriFileInfo(Context context, Uri uri, boolean checkSize) throws Exception { 
        
        // The length comes from an asset descriptor that is opened read-only and closed right
        // away; it stays 0 when checkSize is false or no descriptor is returned.
        if(checkSize) {
            ContentResolver cr = context.getContentResolver();
            AssetFileDescriptor fd = cr.openAssetFileDescriptor(uri, "r");
            length = fd != null ? fd.getLength() : 0;
            
            if(fd != null) {
                try {
                    fd.close();
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        // The URI must have a scheme; any scheme other than file or content throws.
        if(uri.getScheme().equals("file")) {
            // type is the lower-case extension with its dot, e.g. ".jpg".
            path = uri.getPath();
            
            int lastPoint = path.lastIndexOf('.');
            // A dot at index 0 is not treated as an extension.
            if(lastPoint > 0) {
                type = path.substring(lastPoint).toLowerCase();
            }
        } else if(uri.getScheme().equals("content")) {
            String[] columns = new String[]{ MediaColumns.DATA, MediaColumns.MIME_TYPE};
            
            // Queries only the data path and MIME type columns, and reads only the first row.
            Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
            
            if(cursor != null && cursor.moveToFirst()) {
                int i = 0;
                path = cursor.getString(i++);
                String tmpType = cursor.getString(i++);
                if(tmpType != null) {
                    try {
                        // Keeps the part before the slash, so "image/jpeg" gives "image". A MIME
                        // value without a slash throws inside the try and leaves type null.
                        type = tmpType.substring(0, tmpType.indexOf('/'));
                    } catch(Exception e) {
                        
                    }
                }
            }
            
            // The cursor is closed whether or not a row was found.
            if(cursor != null) {
                cursor.close();
            }
            
        } else {
            throw new Exception("file type not support");
        }
        
        if(!TextUtils.isEmpty(path)) {
            StoragePaths.getFileName(path);
        }
    }
    
    public final long getLength() {
        return length;
    }
    
    public final String getPath() {
        return path;
    }
    
    public final String getType() {
        return type;
    }
}
