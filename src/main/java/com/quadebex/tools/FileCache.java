/*
 * Stores downloaded streams as files in the external cache directory, one file per URL, each named
 * by a hash of its URL. A single shared instance is reached through getInstance. getCachedPath
 * looks up a URL and touches the file's modification time, writeToCache fills an entry, and
 * evictOldFiles deletes the directory's entries. Each lookup and write resolves the cache
 * directory again, because external storage can be unmounted and remounted between calls.
 */
package com.quadebex.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;

public final class FileCache {
    
    /**
     * Last resolved cache directory, with a trailing slash; null while storage is unmounted.
     */
    private String cacheDir = null;
    
    private FileCache() {
        
        cacheDir = StoragePaths.getCacheDir();
        
        if(cacheDir != null) {
            File file = new File(cacheDir);
            if(!file.exists()) {
                file.mkdirs();
            }
        }
    }
    
    public String getCachedPath(String url) {
        
        if(!StoragePaths.isStorageMounted()) {
            return null;
        }
        
        cacheDir = StoragePaths.getCacheDir();
        
        // Uses the same naming as writeToCache, so a file written there is found here.
        String cacheName = EmailValidator.md5Hex(url);
        String absPath = cacheDir + cacheName;
        
        File cachedFile = new File(absPath);
        
        if(cachedFile.exists()) {
            // Refreshing the timestamp marks the entry as recently used in the newest-first
            // ordering.
            cachedFile.setLastModified( Calendar.getInstance().getTimeInMillis());
            return absPath;
        }
        
        return null;
    }
    
    /**
     * Only a leading slash counts; relative paths and URLs return false, and a null argument
     * throws.
     */
    public static boolean isAbsolutePath(String src) {
        
        return src.startsWith("/");
    }
    
    public  void writeToCache(String url, InputStream stream) {
        
        if(stream == null) {
            return;
        }
        
        if(!StoragePaths.isStorageMounted()) {
            return;
        }
        
        cacheDir = StoragePaths.getCacheDir();
        
        File file = new File(cacheDir);
        if(!file.exists()) {
            file.mkdirs();
        }

        String cacheName = EmailValidator.md5Hex(url);
        String absPath = cacheDir + cacheName;
        
        byte[] buffer = new byte[1024];
        FileOutputStream writer = null;
        
        try {
            
            writer = new FileOutputStream(absPath);
            
            int length = 0;
            
            // Copies in 1 KB chunks until read returns end of stream.
            while((length = stream.read(buffer)) > 0) {
                
                writer.write(buffer, 0, length);
                
            }
            
            writer.close();
            
        }  catch (Exception e) {
            e.printStackTrace();
            if(writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
            // A failed copy removes the partial file, so getCachedPath never returns a truncated
            // entry from that write.
            new File(absPath).delete();
        }
    }
    
    public final void evictOldFiles() {
        
        if(cacheDir == null) {
            cacheDir = StoragePaths.getCacheDir();
        }
        
        if(cacheDir != null) {
            File cacheDirFile = new File(cacheDir);
            // NoMediaFilter keeps the .nomedia marker out of the list, so the marker survives the
            // deletion loop.
            File[] files = cacheDirFile.listFiles(new NoMediaFilter());
            
            if (files != null && files.length > 0) {
                Arrays.sort(files, new NewestFirstComparator());
                // Every listed file is deleted after the newest-first sort; each failed delete is
                // reported to ProviderErrorHandler and the loop continues.
                for (int i = 0; i < files.length; ++i) {
                    if(!files[i].delete()) {
                        ProviderErrorHandler.reportFailure();
                    }
                }
            }
        }
    }
    
    /************************** Singleton *********************************/
    private static FileCache instance = null;
    
    /**
     * Created lazily on the first call, without synchronization.
     */
    public static FileCache getInstance() {
        if(instance == null) {
            instance = new FileCache();
        }
        
        return instance;
    }
}
