/*
 * Called after each name card upload reply has been handled.
 */
package com.quadebex.electroniccard;

public interface UploadCallback {

    public void onUploadFinished();
}
