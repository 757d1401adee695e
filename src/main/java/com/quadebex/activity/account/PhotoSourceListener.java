/*
 * Handles the choice made in the photo source list shown by PhotoUploadFragment. Index 0 starts
 * the camera and any other index opens the gallery picker; both results return to the host
 * fragment.
 */
package com.quadebex.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quadebex.tools.StoragePaths;
import com.quadebex.view.ItemSelectedListener;

import java.io.File;

final class PhotoSourceListener implements ItemSelectedListener {

    private PhotoUploadFragment host;

    /* package */ PhotoSourceListener(PhotoUploadFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(int index) {
        // The camera writes its picture to the fixed snapshot thumbnail.jpg path, which the host
        // reads back when no URI is returned.
        if (index == 0) { // 从摄像头
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // take picture
            String photoPath = StoragePaths.getSnapshotPath("/thumbnail.jpg");
            File file = new File(photoPath);
            Uri snapshotUri = Uri.fromFile(file);
            i.putExtra(MediaStore.EXTRA_OUTPUT, snapshotUri);
            host.startActivityForResult(i, 4096);

        } else { // 从相册
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            host.applyCropExtras(intent);
            // Request code 4097 goes to the same branch that handles crop results, so gallery
            // picks with crop extras arrive already cropped.
            host.startActivityForResult(intent, 4097);
        }

    }
}
