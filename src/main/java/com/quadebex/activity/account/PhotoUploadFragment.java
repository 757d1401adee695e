/*
 * Gets a profile photo from the camera or gallery, optionally crops it, uploads it, and reports
 * the uploaded key to an ActionCallback. showPhotoMenu lists the two sources, and
 * PhotoSourceListener starts the chosen one. onActivityResult takes the camera result (4096), the
 * gallery result (4097) or the crop result (4098). Cropped or decoded bitmaps are saved as JPEG to
 * the crop.jpg snapshot path and then uploaded. onHttpResult turns a successful upload into a
 * PhotoUploadRequest for the callback. cropSize is set in onActivityCreated and decides whether
 * crop extras are added and whether camera photos are cropped.
 */
package com.quadebex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.quadebex.R;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.UploadFileRequest;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.StoragePaths;
import com.quadebex.tools.UriFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PhotoUploadFragment extends BaseFragment implements HttpListener {

    private ActionCallback callback;
    /**
     * Square crop edge in pixels; a positive value adds crop extras, and a negative one sends
     * camera photos straight to upload.
     */
    private int cropSize;

    /**
     * 获得照片
     */
    public void showPhotoMenu(View anchorView, ActionCallback callback) {
        // Stored for onHttpResult, which reports the upload; the menu order matches the listener's
        // indexes, take picture first.
        this.callback = callback;
        List<String> list = new ArrayList<String>();
        list.add(getActivity().getString(R.string.take_picture));
        list.add(getActivity().getString(R.string.from_gallery));
        EmailValidator.showListDialog(getActivity(), list, anchorView,
                new PhotoSourceListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // cropSize becomes 300 here, so crops are 300x300 unless the value is changed.
        super.onActivityCreated(savedInstanceState);
        // crop by default
        cropSize = 300;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers stop here, so no upload starts.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4096:
                // The camera result's URI is looked for first in the EXTRA_OUTPUT extra, then in
                // the intent data.
                Uri fileUri = null;
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        fileUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
                    }
                    if (fileUri == null) {
                        fileUri = data.getData();
                    }
                    if (fileUri != null) {
                        // With cropSize 300 the photo goes to the cropper, and its result returns
                        // as 4098.
                        if (cropSize < 0) {
                            uploadPhoto(fileUri);
                        } else {
                            startCrop(fileUri);
                        }
                    }
                }
                // Some cameras return no intent or URI; the photo is then read from the
                // thumbnail.jpg path given as EXTRA_OUTPUT, but only if that file exists.
                if (data == null || fileUri == null) {
                    // 未返回数据时, 尝试访问拍照保存的thumbnail.jpg文件
                    String path = StoragePaths.getSnapshotPath("/thumbnail.jpg");
                    File file = new File(path);
                    fileUri = Uri.fromFile(file);
                    if (file.exists()) {
                        if (cropSize < 0) {
                            uploadPhoto(fileUri);
                        } else {
                            startCrop(fileUri);
                        }
                    }
                }
                break;
            case 4097:
            case 4098:
                // With no data, uploadPhoto gets null and returns without uploading.
                if (data == null) {
                    uploadPhoto((Uri) null);
                } else {
                    Bundle extras = data.getExtras();
                    // get the cropped bitmap
                    if (extras != null) {
                        // Under "return-data" the cropper may put the cropped bitmap itself in the
                        // "data" extra.
                        Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                        // No bitmap in the extras: the image is decoded from the file path
                        // resolved for the URI, or from the URI itself, and saved at quality 100.
                        if (bitmap == null) {
                            try {
                                UriFileInfo fileInfo = new UriFileInfo(getActivity(),
                                        data.getData(), false);
                                Uri uri = fileInfo.getPath() != null ? Uri.fromFile(new File(fileInfo.getPath())) : data.getData();
                                bitmap = DensityUtil.decodeBitmap(uri);
                                String path = StoragePaths.getSnapshotPath("crop.jpg");
                                File file = new File(path);
                                uploadCompressed(bitmap, 100, file);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String path = StoragePaths.getSnapshotPath("crop.jpg");
                            File file = new File(path);
                            // An inline cropped bitmap is saved at JPEG quality 50.
                            uploadCompressed(bitmap, 50, file);
                        }
                    } else if (data.getData() != null) {
                        try {
                            UriFileInfo fileInfo = new UriFileInfo(getActivity(), data.getData(), false);
                            Bitmap b = null;
                            if (fileInfo.getPath() != null) {
                                Uri uri = Uri.fromFile(new File(fileInfo.getPath()));
                                b = DensityUtil.decodeBitmap(uri);
                            }
                            if (b == null) {
                                b = DensityUtil.decodeBitmap(data.getData());
                            }
                            String path = StoragePaths.getSnapshotPath("crop.jpg");
                            File file = new File(path);
                            uploadCompressed(b, 80, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        dismissWaitingDialog2();
        // Only a successful upload with a callback is reported; failures just close the waiting
        // dialog.
        if (request.getRequestType() == RequestType.QUADEBEX_UPLOAD_FILE
                && request.isResultOk() && callback != null) {
            UploadFileRequest upload = (UploadFileRequest) request;
            PhotoUploadRequest result = new PhotoUploadRequest();
            result.uploadKey = upload.picture;
            // The path reported is always the crop.jpg snapshot path that uploadCompressed writes.
            result.filePath = StoragePaths.getSnapshotPath("crop.jpg");
            callback.onActionResult(PendingAction.UploadPhoto, true, result);
        }
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        showWaitingDialog(this);
    }

    private void uploadPhoto(Uri fileUri) {
        Activity activity = getActivity();
        // A null URI or a detached fragment skips the upload silently.
        if (fileUri != null && activity != null) {
            HttpClient.getInstance(activity).uploadPictureFile(fileUri, this);
        }
    }

    /**
     * Saves the bitmap into file as a JPEG of the given quality, and uploads the file only when the
     * save succeeded. A failure is only printed.
     */
    private void uploadCompressed(Bitmap bitmap, int quality, File file) {
        try {
            // The stream is closed in finally before the upload, so the file is complete when
            // HttpClient reads it.
            FileOutputStream outStream = new FileOutputStream(file);
            boolean saved;
            try {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            } finally {
                outStream.close();
            }
            if (saved) {
                uploadPhoto(Uri.fromFile(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the image to the system crop action under request code 4098, with the same crop extras
     * as gallery picks.
     */
    private void startCrop(Uri fileUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*");
        applyCropExtras(intent);
        startActivityForResult(intent, 4098);
    }

    void applyCropExtras(Intent intent) {
        // For cropSize 300 this asks for a 1:1 crop scaled to 300x300 and returned inline; for
        // zero or a negative value no extras are added.
        if (cropSize > 0) {
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", cropSize);
            intent.putExtra("outputY", cropSize);
            intent.putExtra("return-data", true);
        }
    }
}
