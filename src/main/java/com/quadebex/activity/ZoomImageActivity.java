package com.quadebex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.BitmapCache;
import com.quadebex.tools.FileCache;
import com.quadebex.view.TouchableImageView;
import com.quadebex.view.photoview.OnCloseListener;

/**
 * Full-screen image viewer with pinch zoom. Cards with a back side get a button that flips
 * between the two sides. A single tap closes the viewer.
 */
public class ZoomImageActivity extends BaseActivity {
    TouchableImageView photoView;
    TextView turnButton;
    String imageUrl;
    String negativeImageUrl;
    boolean hasNegative;
    // The front side shows first; CardFlipClickListener toggles it.
    boolean showingFront = true;
    boolean destroyed;
    private OnCloseListener closeListener;
    private GestureDetector tapDetector;

    public static void startViewer(Context context, String imageUrl) {
        startViewerWithNegative(context, imageUrl, false);
    }

    public static void startViewerWithNegative(Context context, String imageUrl, boolean hasNegative) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra("url", imageUrl);
        intent.putExtra("has_negative", hasNegative);
        context.startActivity(intent);
    }

    /**
     * Shows the image ImageDownloadTask3 has just written to the file cache.
     */
    static void showDownloadedImage(ZoomImageActivity activity, String imageUrl) {
        activity.dismissWaitingDialog();
        BitmapCache.decodeByKey(imageUrl);
        activity.photoView.setImageBitmap(BitmapCache.getBitmap(FileCache.getInstance().getCachedPath(imageUrl)));
        activity.photoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_activity);
        imageUrl = getIntent().getStringExtra("url");
        hasNegative = getIntent().getBooleanExtra("has_negative", false);

        photoView = (TouchableImageView) findViewById(R.id.photo_view);
        turnButton = (TextView) findViewById(R.id.turn);
        if (hasNegative) {
            turnButton.setVisibility(View.VISIBLE);
            turnButton.setText(R.string.namecard_edit_reverse);
            turnButton.setOnClickListener(new CardFlipClickListener(this));
        } else {
            turnButton.setVisibility(View.GONE);
        }
        closeListener = new ZoomImageFinishListener(this);
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                closeListener.onClose();
                return true;
            }
        });
        showImage();
    }

    /**
     * A local path is decoded directly; a URL is taken from the file cache or downloaded first.
     */
    private void showImage() {
        if (imageUrl == null) {
            return;
        }
        photoView.setVisibility(View.INVISIBLE);
        if (FileCache.isAbsolutePath(imageUrl)) {
            photoView.setImageBitmap(BitmapCache.getBitmap(imageUrl));
            photoView.setVisibility(View.VISIBLE);
        } else if (BitmapCache.decodeByKey(imageUrl)) {
            photoView.setImageBitmap(BitmapCache.getBitmap(FileCache.getInstance().getCachedPath(imageUrl)));
            photoView.setVisibility(View.VISIBLE);
        } else {
            startWaitingDialog();
            new ImageDownloadTask3(this, (byte) 0).execute(new String[]{imageUrl});
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps on the flip button stay with the button; every other tap closes the viewer.
        if (!(turnButton.getVisibility() == View.VISIBLE && isOver(turnButton, ev))) {
            tapDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isOver(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
