/*
 * Result of a photo upload given to ActionCallback: the server's picture key and the local file
 * that was uploaded.
 */
package com.quadebex.activity.account;

public final class PhotoUploadRequest {

    public String uploadKey;
    public String filePath;
}
