/*
 * Base class for Robolectric tests. Before each test, setUpApp starts a StubServer and clears
 * static singletons by reflection. start builds and records every launched activity so tearDownApp
 * can end each one. Helpers drive the main looper (idle, waitFor) and fake user actions. Intents
 * go through parcel before launch, so their extras must survive parcelling. Media is a
 * ContentProvider whose static rows a test fills as device photos.
 */
package com.syvibex.woao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.syvibex.woao.bean.UserInfo;
import com.syvibex.woao.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Base of the app's tests: the stand-in server, a fresh app state, and ways to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class WoaoTest {

    protected StubServer server;

    /**
     * Runs a failed test once more: android-async-http shares one HttpContext among parallel
     * requests, so now and then HttpClient reads another request's released connection and drops
     * a request before sending it ("Connection has been shut down").
     */
    @Rule
    public final TestRule retryOnce = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            // Wraps every test. The first failure is only printed, and a second failure propagates
            // and fails the test.
            try {
                base.evaluate();
            } catch (Throwable first) {
                System.out.println("retrying " + description + " after " + first);
                base.evaluate();
            }
        }
    };
    /**
     * Every controller created by start, in launch order, so tearDownApp can end each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        // server is set before any test body runs, so login and route changes can use it.
        server = StubServer.start();
        // Process-wide singletons outlive a test in the same JVM; a new process starts without them.
        reset(PreferencesManager.class, "sInstance");
        reset(PreferencesManager.class, "mUserInfo");
        reset(PreferencesManager.class, "mCountInfo");
        reset(PreferencesGuide.class, "sInstance");
        reset(EventBus.class, "defaultInstance");
        WoaoApplication.strPageId = "";
        WoaoApplication.strPageName = "";
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> c : controllers) {
            try {
                // Takes each activity through pause, stop and destroy, so none from this test
                // stays alive into the next.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app itself
            }
        }
        AppManager.getAppManager().AppExit(org.robolectric.RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Sets a static field to null by reflection. setAccessible lets it reach private fields, and a
     * misspelt name throws NoSuchFieldException.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A user known to the stand-in whose login is stored as LoginActivity stores it. */
    protected StubServer.User login() {
        // Registers the user in server.users under its id and stores the same phone, password,
        // token and nickname in PreferencesManager.
        StubServer.User u = new StubServer.User();
        u.id = server.nextId();
        // The phone has 11 characters: 3 + n + (8 - n) for an id of n characters. This needs n
        // from 4 to 8, because the padding is cut from a four-character string.
        u.phone = "139" + u.id + "0000".substring(0, 8 - u.id.length());
        u.password = "secret";
        u.nickname = "用户" + u.id;
        u.token = "token-" + u.id;
        server.users.put(u.id, u);
        PreferencesManager prefs = PreferencesManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setUsername(u.phone);
        prefs.setPasswd(u.password);
        prefs.setToken(u.token);
        UserInfo info = new UserInfo();
        info.setUserNickName(u.nickname);
        prefs.setUserInfo(info);
        return u;
    }

    /** Launches a screen as the platform does, after parcelling the intent's extras. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        // setClassName points the intent at the requested class, replacing any component it
        // already had.
        i.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), type.getName());
        // The activity receives the parcelled copy, so extras that cannot be parcelled fail here.
        // setup takes the activity through create, start and resume until visible.
        ActivityController<T> c = Robolectric.buildActivity(type, parcel(i)).setup();
        controllers.add(c);
        // Runs the tasks the activity posted while starting, before the caller inspects it.
        idle();
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Follows the next intent the screen started: checks its target and launches it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Null means nothing was started. Both a missing intent and a wrong target fail, with the
        // intent shown in the message.
        if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + i);
        }
        return start(type, i);
    }

    protected static Intent parcel(Intent i) {
        // Writes the intent and reads it back from position 0, giving a copy built only from what
        // parcelling keeps.
        Parcel p = Parcel.obtain();
        try {
            i.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // The parcel is recycled even when reading it back throws.
            p.recycle();
        }
    }

    protected static void idle() {
        // Runs the tasks due now. Delayed tasks wait until looper time is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (an HTTP answer arrived), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because the answer comes from another thread. The looper is only
        // idled, never advanced, so delayed tasks do not run here.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short real sleep gives other threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View v) {
        // performClick runs the click listener directly, and idle then runs whatever it posted.
        v.performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        idle();
        // The text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with this text still matches if
        // no other toast came after it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The device's media store, which the platform owns: query lists the photos a test put in
     * rows; call answers the scan the platform makes of a camera request's file:// output.
     */
    public static class Media extends ContentProvider {
        /**
         * Static, so every Media instance shares it. A test fills it before starting a screen, and
         * each map is keyed by column name.
         */
        public static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are exactly the requested projection, and a column missing from a row's
            // map gets null.
            MatrixCursor c = new MatrixCursor(projection);
            // Only URIs whose path ends in /media list the rows. Any other path gets an empty
            // cursor with the same columns.
            if (uri.getPath().endsWith("/media")) {
                for (Map<String, Object> row : rows) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    c.addRow(values);
                }
            }
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
