// The start (README "Start"): the host's part only. It runs the server stand-in, launches the app
// as a launcher would, follows the Activities the app starts and draws each one to a PNG.
package com.quadebex.example;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.quadebex.R;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.stub.contacts.ContactsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * mvn -B -Pstart test: the welcome screen of a new user. With -Dstart.signup=true it goes on as a
 * new user: accepts the agreement, signs up with a phone number on the server stand-in, types the
 * code the server "sent" (its console, target/server/console.log) and reaches the card list.
 */
@RunWith(ApacheHttpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { StartApp.RealTabHost.class, StartApp.RealTabSpec.class, StartApp.RealTabActivity.class,
        StartApp.RealParent.class })
public class StartApp {

    private static final File SCREENS = new File("target/screens");
    private static final File CONSOLE = new File("target/server/console.log");
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "secret1";
    private static final Map<Intent.FilterComparison, String> ASKED = new HashMap<>();

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;

    @Test
    public void start() throws Exception {
        // Android starts a tab's Activity inside its TabActivity; on this host the SDK-sandbox check on
        // that path needs a system context it lacks, and there is no SDK sandbox here.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // Alarms fire as on a device, by the main looper's clock that settle() runs; the phone book
        // is the contacts stand-in (stubs/contacts).
        ShadowAlarmManager.setAutoSchedule(true);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The emulated phone's device id (a made-up IMEI) and subscriber id, as a phone reports them.
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("356938035643812");
        shadowOf(phone).setSubscriberId("460001234567890");
        Process server = startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.quadebex");
            System.out.println("[start] launcher intent -> " + launch.getComponent().getClassName());
            open(launch);
            follow();
            if (Boolean.getBoolean("start.signup")) {
                signUp();
            }
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    /** What a new user does on the screens the app shows. */
    private void signUp() throws Exception {
        click(R.id.login_phone);           // welcome: sign up with a phone number
        click(R.id.agree);                 // the agreement
        type(R.id.phone, PHONE);           // the sign-up form
        type(R.id.et_name, PASSWORD);
        click(R.id.start);
        String code = readCode();          // the "SMS" on the server's console
        System.out.println("[start] the SMS code for " + PHONE + " is " + code);
        int[] boxes = { R.id.verify_code_edit1, R.id.verify_code_edit2, R.id.verify_code_edit3, R.id.verify_code_edit4 };
        for (int i = 0; i < code.length() && i < boxes.length; i++) {   // one digit a box
            type(boxes[i], code.substring(i, i + 1));
        }
        follow();
    }

    // ---- the host's part -------------------------------------------------------------------

    // Robolectric's own TabHost and TabActivity shadows keep tabs in a list and never start a tab's
    // Activity; these empty ones take their place, so Android's code embeds the tab screens.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealParent {
    }

    /** An embedded Activity's parent is the one Android attached it to. */
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(activity, "mParent");
        }

        /** An embedded Activity's finish is its parent's finishFromChild, which closes the parent. */
        @Implementation
        protected void finish() {
            if (getParent() != null) {
                getParent().finishFromChild(activity);
            } else {
                super.finish();
            }
        }

        /** Android keeps the asking child's id with the request, for its result; so does this host. */
        @Implementation
        protected void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
            ASKED.put(new Intent.FilterComparison(intent), ReflectionHelpers.getField(child, "mEmbeddedID"));
            reflector(FromChild.class, activity).startActivityFromChild(child, intent, requestCode, options);
        }
    }

    @ForType(Activity.class)
    interface FromChild {
        @Direct
        void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options);
    }

    private Process startServer() throws Exception {
        CONSOLE.getParentFile().mkdirs();
        for (int i = 0; ; ) {
            for (; portOpen(); i++) {   // the app's hosts name this port: wait for another run to end
                if (i == 0) {
                    System.out.println("[start] 127.0.0.1:8443 is in use, waiting (at most 5 min)");
                } else if (i == 300) {
                    throw new IllegalStateException("127.0.0.1:8443 is in use; stop the other server first");
                }
                Thread.sleep(1000);
            }
            ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), "com.quadebex.stub.server.BackendServer",
                    "8443", "target/server/state", "target/server/server.p12");
            pb.redirectErrorStream(true).redirectOutput(CONSOLE);
            Process p = pb.start();
            // another run may take the port first: then this server ends, and the start waits again
            while (p.isAlive() && !new String(Files.readAllBytes(CONSOLE.toPath())).contains("listening on")) {
                Thread.sleep(100);
            }
            if (p.isAlive()) {
                System.out.println("[start] server stand-in on https://127.0.0.1:8443, console " + CONSOLE);
                return p;
            }
        }
    }

    private static boolean portOpen() {
        try (Socket s = new Socket("127.0.0.1", 8443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Android's part of startActivity: create the Activity the intent names and show it. */
    private void open(Intent intent) throws Exception {
        ActivityController<? extends Activity> below = stack.peek();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null) {
            below.stop();
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {   // the screens it closed
                stack.pop().destroy();
            }
        }
        stack.push(c);
        System.out.println((below == null ? "" : below.get().getClass().getSimpleName() + " -> ") + cls.getSimpleName());
    }

    /** Follows started Activities and finished ones (results back to the caller) until it settles. */
    private void follow() throws Exception {
        while (true) {
            settle();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> s = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(s, service).create().startCommand(0, 1);
                System.out.println("[start] service " + s.getSimpleName() + " started");
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<? extends Activity> top = stack.peek();
            if (next != null) {
                open(next);
            } else if (top.get().isFinishing() && stack.size() > 1) {
                stack.pop();
                ActivityController<? extends Activity> below = stack.peek();
                top.pause();
                deliverResult(below.get(), top.getIntent(), shadowOf(top.get()).getResultCode(),
                        shadowOf(top.get()).getResultIntent());
                below.restart().resume();
                top.stop().destroy();
                System.out.println(top.get().getClass().getSimpleName() + " -> " + below.get().getClass().getSimpleName());
            } else if (top.get().isFinishing()) {
                shot(top.get());
                System.out.println(top.get().getClass().getSimpleName() + " finished");
                return;
            } else {
                shot(top.get());
                return;
            }
        }
    }

    /**
     * Android's part of a result: to the Activity that asked, through its parent with the asking
     * child's id when it is embedded (ActivityGroup passes it on to that child).
     */
    private static void deliverResult(Activity caller, Intent request, int resultCode, Intent data) {
        Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(
                ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, request));
        String who = ASKED.remove(new Intent.FilterComparison(request));
        int requestCode = ReflectionHelpers.getField(asked, "requestCode");
        if (requestCode >= 0) {   // a plain startActivity asks for no result
            ReflectionHelpers.callInstanceMethod(caller, "dispatchActivityResult", ClassParameter.from(String.class, who),
                    ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
                    ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
                    ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        }
    }

    /**
     * Runs the main looper, its clock going with the wall clock, while the app's background
     * requests come back: until a new Activity is started or 1.5 s pass with no request on the
     * wire (at most 20 s).
     */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        long quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return;
            }
            Thread.sleep(100);
            quiet = busy() ? 0 : quiet + 100;
        }
    }

    /** A request still on the wire: a thread of the app's HTTP client is running. */
    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("org.apache.http") || e.getClassName().startsWith("java.net.Socket")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void shot(Activity a) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        SCREENS.mkdirs();
        File f = new File(SCREENS, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("[start]   screen " + f);
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void click(int id) throws Exception {
        View v = top().findViewById(id);
        System.out.println("[start] click " + top().getResources().getResourceEntryName(id));
        v.performClick();
        follow();
    }

    private void type(int id, String text) {
        TextView v = top().findViewById(id);
        v.requestFocus();
        v.setText(text);
    }

    /** The user reads the code from the last "SMS" to the number, as from their phone. */
    private static String readCode() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Pattern p = Pattern.compile("SMS to \\+*\\d* " + PHONE + ": your verification code is (\\d+)");
        while (System.currentTimeMillis() < end) {
            String code = null;
            Matcher m = p.matcher(new String(Files.readAllBytes(CONSOLE.toPath())));
            while (m.find()) {
                code = m.group(1);
            }
            if (code != null) {
                return code;
            }
            Thread.sleep(200);
        }
        throw new IllegalStateException("no SMS to " + PHONE + " in " + CONSOLE);
    }
}
