package com.quadebex.camera;

import static com.quadebex.stub.server.BackendServerRule.await;
import static com.quadebex.stub.server.BackendServerRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.CameraActivity;
import com.quadebex.activity.CardGroupActivity;
import com.quadebex.activity.CardsInProgressActivity;
import com.quadebex.activity.QuadeBexMainActivity;
import com.quadebex.data.Card;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.stub.server.BackendServerRule;
import com.quadebex.tools.Md5Utils;

import java.io.File;
import java.util.List;


import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** Cards imported from the gallery on the camera screen, reviewed, uploaded and recognised. */
@RunWith(ApacheHttpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryImportTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final HttpClient client = HttpClient.getInstance(RuntimeEnvironment.getApplication());

    /** Picks a portrait picture with these lines from the gallery and completes its review. */
    private void importFromGallery(String... lines) throws Exception {
        File picture = new File(tmp.newFolder(), "DCIM/Camera/IMG_" + lines.length + ".JPG");
        picture.getParentFile().mkdirs();
        BackendServerRule.writeCardPicture(picture, 700, 1000, lines);

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(preview.getHolder(), 0, 1280, 720);   // the host's surface is ready
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.gallery_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        controller.pause();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        controller.resume();
        await(() -> activity.findViewById(R.id.camera_shutter).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.review_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.review_action_bar).getVisibility());
        Drawable review = ((ImageView) activity.findViewById(R.id.review_pic)).getDrawable();
        assertEquals(1000, ((BitmapDrawable) review).getBitmap().getHeight());

        activity.findViewById(R.id.complete_review_count_btn).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    /** Syncs the card list until the cache's cards (type 2) or failed cards (3) are there. */
    private Card awaitCard(int type) throws InterruptedException {
        CardCache cache = CardCache.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 60; i++, Thread.sleep(1000)) {
            call(l -> client.requestCardTasks(type, l));
            List<?> cards = (type == 2 ? cache.getAllCards() : cache.getFailedCards()).getCards();
            if (!cards.isEmpty()) {
                return (Card) cards.get(0);
            }
        }
        throw new AssertionError("no card in list " + type);
    }

    @Test
    public void aPictureFromTheGalleryIsRecognisedAndABlankOneListedAsFailed() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        assertTrue(call(l -> client.register(0, "1", "5550299001", Md5Utils.md5String("secret"), true, l)).isResultOk());
        // The card list is the main screen's tab, so that screen is its parent.
        ActivityController<CardGroupActivity> list = Robolectric.buildActivity(CardGroupActivity.class);
        shadowOf(list.get()).setParent(Robolectric.buildActivity(QuadeBexMainActivity.class).setup().get());
        list.setup();

        list.pause();
        importFromGallery("Alice Walker", "Northwind Trading Ltd", "alice@northwind.example");
        assertEquals("Alice Walker", awaitCard(2).getDisplayName());
        // On its next task-list reply the in-progress screen no longer lists the recognised card.
        ActivityController<CardsInProgressActivity> progress = Robolectric.buildActivity(CardsInProgressActivity.class).setup();
        await(() -> progress.get().findViewById(R.id.no_item).getVisibility() == View.VISIBLE);
        progress.pause();
        importFromGallery();
        // Back on it, a task-list reply brings the blank card's failure as its "Upload failed" row,
        // and Back hands that count to the card list's header.
        progress.resume();
        await(() -> {
            TextView failedRow = (TextView) progress.get().findViewById(R.id.unread_flag);
            return failedRow != null && "1".equals(failedRow.getText().toString());
        });
        progress.get().onBackPressed();
        list.resume();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.faild_layout).getVisibility());
        assertEquals("1", ((TextView) list.get().findViewById(R.id.faild_count)).getText().toString());
        awaitCard(3);
    }
}
