/*
 * Shows the user's card as a QR code, along with a hint that contains a tappable demo link. It
 * also shows up to four photos of users found by history-user requests. The activity finishes at
 * once unless the profile has a card and completeness 3. Two seconds after creation, and again
 * after each resume, a RepeatingRequestTask is posted on the handler. History results are compared
 * with the photos already on screen, and the row is redrawn only when the list changes. A toast
 * appears only for a new first user, and never for the first result after creation or a pause.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.barcode.encode.QrEncoder;
import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
import com.quadebex.data.NamePair;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetHistoryUsersRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoadCallback;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;

import java.util.ArrayList;
import java.util.List;

public class MyQrCardActivity extends BaseActivity {
    /**
     * Secondary values of the users currently shown, used as image keys for the loader and
     * compared against every new history result.
     */
    ArrayList shownItems = new ArrayList(4);
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    Handler handler = new Handler();
    private TextView introduceText;
    private LinearLayout photoList;
    private Runnable refreshTask;
    /**
     * True until the first history result after creation or a pause, so that result fills the
     * photos silently.
     */
    private boolean suppressNotify = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qr_card_activity);

        final ImageView qrCodeView = (ImageView) findViewById(R.id.qr_code);
        introduceText = (TextView) findViewById(R.id.text_introduce);
        photoList = (LinearLayout) findViewById(R.id.photo_list);
        photoView1 = (ImageView) findViewById(R.id.photo1);
        photoView2 = (ImageView) findViewById(R.id.photo2);
        photoView3 = (ImageView) findViewById(R.id.photo3);
        photoView4 = (ImageView) findViewById(R.id.photo4);
        final LinearLayout scanBtn = (LinearLayout) findViewById(R.id.scan_btn);

        final ProfileManager pm = ProfileManager.getInstance(this);
        Contact2 card = pm.getCard();
        // Returning here leaves refreshTask null, and onResume's null check then keeps the poll
        // from being posted.
        if (card == null || pm.getCompleteness() != 3) {
            finish();
            return;
        }

        scanBtn.setOnClickListener(new QrScanClickListener(this));

        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.qr_card_hint));
        // start and end bracket only the appended demo text, so the link span covers that text and
        // not the hint before it.
        final int start = builder.length();
        final String textDemo = getString(R.string.view_exchange_demo);
        builder.append(textDemo);
        final int end = builder.length();
        builder.setSpan(new QrDemoLinkSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        introduceText.setClickable(true);
        // A LinkMovementMethod is what lets taps on the span reach QrDemoLinkSpan.
        introduceText.setMovementMethod(new LinkMovementMethod());
        introduceText.setText(builder);

        // The QR side length is nine tenths of the screen width; a 1080-pixel-wide screen gives
        // 1080 * 9 / 10 = 972 pixels.
        final int size = DensityUtil.getScreenWidth(mContext) * 9 / 10;
        Bitmap qr = QrEncoder.encodeBitmap(pm.exportAsVCard(), size);
        qrCodeView.setImageBitmap(qr);

        // The card title is loaded into a throwaway ImageView at 65 dp that is never added to the
        // layout. The result reaches the callback, which holds the QR bitmap and its size.
        imageLoader.setListener(new CircleBitmapCallback(this, qr, size));
        imageLoader.load(card.getTitle(), new ImageView(this), DensityUtil
                .dipToPx(this, 65.0F), R.drawable.default_thumbnail);

        refreshTask = new RepeatingRequestTask(MyQrCardActivity.this);
        // The first poll runs two seconds after creation.
        handler.postDelayed(refreshTask, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the listener stops image loads that finish while the screen is paused from
        // reaching a callback. Removing the task stops polling.
        imageLoader.setListener((ImageLoadCallback) null);
        handler.removeCallbacks(refreshTask);
        suppressNotify = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshTask != null) {
            // Removing before posting keeps a single queued copy: after onCreate posts one, the
            // first onResume replaces it and restarts the two-second delay.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 2000);
        }
    }


    @Override
    public void onHttpStart(BaseRequest request) {
        switch (request.getType()) {
            case QUADEBEX_QR_HISTORY_USERS:

        }
    }

    /*
        QR 持续刷新时，只在出现新用户时 toast。
    */
    @Override
    public void onHttpResult(final BaseRequest request) {
        super.onHttpResult(request);
        if (request.getType() == RequestType.QUADEBEX_QR_HISTORY_USERS) {
            final GetHistoryUsersRequest req = (GetHistoryUsersRequest) request;
            final List newItems = new ArrayList();
            // Collects each user's secondary value in server order, giving the same shape as
            // shownItems so equals compares them element by element.
            for (Object o : req.getUsers()) {
                newItems.add(((NamePair)o).getSecondary());
            }
            if (!shownItems.equals(newItems)
                    && !ListUtils.isEmpty(newItems)) { // 更新列表
                ProviderErrorHandler.reportFailure();
                // The toast needs a non-suppressed state and a first user whose value is not
                // already shown. Shown [a, b] with new [c, a, b] names c's primary value; new [b,
                // a] redraws the photos without a toast.
                if (!suppressNotify && !shownItems.contains(newItems.get(0))) {
                    final String name = req.getUsers()
                            .get(0).getPrimary();
                    final String message = String.format(
                            getString(R.string.qr_exchange_success),
                            name);
                    Toasts.showToast(this, message);
                }
                showPhotos(newItems);
            } else {
                // A changed result that is empty clears the photo row and brings back the hint; an
                // unchanged result redraws nothing.
                if (!shownItems.equals(newItems)
                        && ListUtils.isEmpty(newItems)) {
                    ProviderErrorHandler.reportFailure();
                    showPhotos(newItems);
                }
            }
            // Set after any history result, empty or not, so later changes can toast.
            suppressNotify = false;
        }
    }

    private void showPhotos(List photos) {
        // shownItems is replaced first so the next history result is compared against exactly what
        // this call displays.
        shownItems.clear();
        shownItems.addAll(photos);
        // All four views are hidden first, then only as many as there are items are shown again,
        // so a shorter list leaves no stale photos.
        photoView1.setVisibility(View.INVISIBLE);
        photoView2.setVisibility(View.INVISIBLE);
        photoView3.setVisibility(View.INVISIBLE);
        photoView4.setVisibility(View.INVISIBLE);
        if (photos.size() > 0) {
            introduceText.setVisibility(View.GONE);
            photoList.setVisibility(View.VISIBLE);
        } else {
            introduceText.setVisibility(View.VISIBLE);
            photoList.setVisibility(View.GONE);
        }
        for (int i = 0; i < photos.size(); ++i) {
            // A fresh ImageViewBitmapCallback is set before each load, which also replaces the
            // CircleBitmapCallback installed in onCreate.
            imageLoader.setListener(new ImageViewBitmapCallback(this));
            switch (i) {
                case 0:
                    photoView1.setVisibility(View.VISIBLE);
                    imageLoader.load((String) photos
                            .get(i), photoView1, 200,
                            R.drawable.default_thumbnail);
                    break;
                case 1:
                    photoView2.setVisibility(View.VISIBLE);
                    imageLoader.load((String) photos
                            .get(i), photoView2, 200,
                            R.drawable.default_thumbnail);
                    break;
                case 2:
                    photoView3.setVisibility(View.VISIBLE);
                    imageLoader.load((String) photos
                            .get(i), photoView3, 200,
                            R.drawable.default_thumbnail);
                    break;
                case 3:
                    photoView4.setVisibility(View.VISIBLE);
                    imageLoader.load((String) photos
                            .get(i), photoView4, 200,
                            R.drawable.default_thumbnail);
                    break;
                default:
                    // Items past the fourth are still passed to the loader, but with no view.
                    imageLoader.load((String) photos
                            .get(i), null, 200,
                            R.drawable.default_thumbnail);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 1 with RESULT_OK supplies a string list under "bitmapresult"
        // that replaces the shown photos.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final List photos = (List) data
                    .getStringArrayListExtra("bitmapresult");
            showPhotos(photos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
