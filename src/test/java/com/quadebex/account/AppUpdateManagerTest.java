package com.quadebex.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.AboutActivity;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.stub.server.BackendServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A release on the server (update/<versionCode>.apk) is offered in a dialog and downloaded. */
@RunWith(ApacheHttpTestRunner.class)
public class AppUpdateManagerTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    private static <T> T await(Supplier<T> what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = what.get();
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void aNewerReleaseIsOfferedAndItsPackageDownloadedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(server.stateDir(), "update/101.apk");
        apk.getParentFile().mkdirs();
        byte[] release = new byte[5000];
        Files.write(apk.toPath(), release);
        try {
            Robolectric.buildActivity(AboutActivity.class).setup();
            AppUpdateManager.getInstance(app).checkForUpdate(app);
            Dialog dialog = await(ShadowDialog::getLatestDialog);
            assertEquals("Version 101 is available (4 KB).", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            dialog.findViewById(R.id.dlg_ok).performClick();
            Intent install = await(() -> shadowOf(app).getNextStartedActivity());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertNotNull(install.getData());
            assertArrayEquals(release, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            apk.delete();
        }
    }
}
