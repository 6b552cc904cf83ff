package com.cn.telsatro.openmydoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stand-in server for the run (the setting points the app at it), its
 * state back to the seed before each test, and ways to wait for replies and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seeded resident. */
    protected static final String PHONE = "13800000001";
    protected static final String PWD = "123456";

    protected static StubServer server;

    static {
        // Retrofit answers Call.enqueue on the main thread only where it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void startServer() throws Exception {
        // The guards against double taps are static: a test that ends right after a tap leaves them shut.
        reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        reset(com.cn.telsatro.openmydoor.util.PhoneUtil.class, "lastClickTime", 0L);
        reset(com.cn.telsatro.openmydoor.util.CommonUtils.class, "lastClickTime", 0L);
        if (server == null) {
            server = new StubServer().start(0);
        }
        // each sandbox (a graphics mode has its own) has its server: the setting names this one
        System.setProperty("openmydoor.server", server.url());
        server.reset();
    }

    private static void reset(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Saves the resident's account as a sign-in does. */
    protected void signedIn() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.shar_phoneno), Context.MODE_PRIVATE).edit()
                .putString("phoneno", PHONE).putString("pwd", PWD).putString("userId", "1").commit();
    }

    /** Starts the activity an intent names (checked against the expected kind), as the system would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent.getComponent() != null) {
            org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen an activity starts (replies arrive on other threads). */
    protected static Intent next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads); fails after 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown views under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static int downPort;

    /** The stand-in server stops: calls fail as on a lost network until {@link #serverUp}. */
    protected static void serverDown() {
        downPort = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
    }

    @org.junit.After
    public void serverUp() throws Exception {
        if (downPort != 0) {
            server.start(downPort);
            downPort = 0;
        }
    }

    /** From now on the stand-in answers each call that reads its accounts with an error (HTTP 500); returns the accounts to put back. */
    protected static com.google.gson.JsonElement serverFails() {
        com.google.gson.JsonElement users = server.db.remove("users");
        server.db.addProperty("users", 0);
        return users;
    }

    /** Waits, running nothing, until a reply is queued on the main looper. */
    protected static void replyQueued() throws Exception {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }
}
