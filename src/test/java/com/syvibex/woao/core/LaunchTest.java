/*
 * Walks the start-up and account screens: splash with guide and update dialog, login, three-step
 * registration, three-step password reset, and the saved login. A step usually waits with
 * `started` until the current screen has launched its successor, then picks that screen up with
 * `next`. The version tests change the stub server's `versionCode` and `force` and restore them in
 * `finally`, so later tests see the defaults again. `until`, `started` and `assertOpens` are
 * static and package-visible, so other tests in this package can share them.
 */
package com.syvibex.woao.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.ForgetOneActivity;
import com.syvibex.woao.activity.ForgetThreeActivity;
import com.syvibex.woao.activity.ForgetTwoActivity;
import com.syvibex.woao.activity.GuidePictureActivity;
import com.syvibex.woao.activity.LoginActivity;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.RegisterOneActivity;
import com.syvibex.woao.activity.RegisterThreeActivity;
import com.syvibex.woao.activity.RegisterTwoActivity;
import com.syvibex.woao.activity.SplashActivity;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Launch, guide, login, register, forgotten password and the saved login. */
public class LaunchTest extends WoaoTest {

    @Test
    public void firstLaunchShowsGuideOnceThenLogin() {
        // On first launch the splash leads to the guide, and the guide's start button leads to
        // login. A second splash start goes straight to login, so the guide being seen must have
        // been recorded in between.
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        GuidePictureActivity guide = next(started(splash), GuidePictureActivity.class);
        click(guide.findViewById(R.id.activity_guide_picture_start));
        next(guide, LoginActivity.class);
        next(started(start(SplashActivity.class, new Intent(Intent.ACTION_MAIN))), LoginActivity.class);
    }

    @Test
    public void newerVersionOffersUpdateOrLater() {
        // A server version of 2 is above the default of 1 that the `finally` block restores, so
        // the splash offers an update. The negative button postpones it and the launch goes on to
        // the guide.
        server.core.versionCode = 2;
        try {
            Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
            next(splash, GuidePictureActivity.class);
        } finally {
            server.core.versionCode = 1;
        }
    }

    @Test
    public void forcedVersionOffersOnlyTheUpdate() {
        server.core.versionCode = 2;
        // With `force` set to 1 the negative button is hidden. The positive button opens the
        // download link `server.host() + "/woao.apk"` as a view intent and finishes the splash.
        server.core.force = 1;
        try {
            Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            Intent download = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.host() + "/woao.apk", download.getDataString());
            assertTrue(splash.isFinishing());
        } finally {
            server.core.versionCode = 1;
            server.core.force = 0;
        }
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        StubServer.User u = user("13800000001", "pw1");
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.activity_login_signin));
        assertEquals("账号不能为空", toast());
        type(login, R.id.activity_login_account, u.phone);
        click(login.findViewById(R.id.activity_login_signin));
        assertEquals("密码不能为空", toast());
        type(login, R.id.activity_login_passwd, "wrong");
        click(login.findViewById(R.id.activity_login_signin));
        waitForToast("账号或密码错误");
        waitFor(() -> login.findViewById(R.id.activity_login_signin).isEnabled());
        signIn(login, u.phone, "pw1");
        // A successful sign-in must store the server's token for this user in preferences.
        assertEquals(u.token, PreferencesManager.getInstance(login).getToken());
    }

    @Test
    public void registerInThreeStepsOpensMainOnce() {
        user("13800000002", "pw");
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.activity_login_tvRegister));
        RegisterOneActivity one = next(login, RegisterOneActivity.class);
        type(one, R.id.activity_register_one_phone, "13800000002");
        ensure(one);
        waitForToast("该手机号已注册");
        type(one, R.id.activity_register_one_phone, "13800000003");
        ensure(one);
        RegisterTwoActivity two = next(started(one), RegisterTwoActivity.class);
        waitFor(() -> server.codes.containsKey("13800000003"));
        type(two, R.id.activity_register_two_code, server.codes.get("13800000003"));
        ensure(two);
        RegisterThreeActivity three = next(started(two), RegisterThreeActivity.class);
        type(three, R.id.activity_register_three_nickname, "新人");
        type(three, R.id.activity_register_three_passwd, "pw3");
        ensure(three);
        assertOpens(three, MainActivity.class);
        // A second started activity would mean the main screen opened twice. All four account
        // screens must have finished, and the phone number is saved as the username.
        assertNull(shadowOf(three).getNextStartedActivity());
        assertTrue(login.isFinishing() && one.isFinishing() && two.isFinishing() && three.isFinishing());
        assertEquals("13800000003", PreferencesManager.getInstance(three).getUsername());
        assertEquals("新人", server.userByPhone("13800000003").nickname);
    }

    @Test
    public void forgottenPasswordThenNewPasswordWorks() {
        user("13800000004", "old");
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.activity_login_forget));
        ForgetOneActivity one = next(login, ForgetOneActivity.class);
        type(one, R.id.activity_forget_one_phone, "13800000009");
        ensure(one);
        waitForToast("该手机号未注册");
        type(one, R.id.activity_forget_one_phone, "13800000004");
        ensure(one);
        ForgetTwoActivity two = next(started(one), ForgetTwoActivity.class);
        waitFor(() -> server.codes.containsKey("13800000004"));
        type(two, R.id.activity_forget_two_code, "000");
        ensure(two);
        waitForToast("验证码错误");
        type(two, R.id.activity_forget_two_code, server.codes.get("13800000004"));
        ensure(two);
        ForgetThreeActivity three = next(started(two), ForgetThreeActivity.class);
        type(three, R.id.activity_forget_three_new, "new1");
        type(three, R.id.activity_forget_three_renew, "new1");
        ensure(three);
        signIn(next(started(three), LoginActivity.class), "13800000004", "new1");
    }

    @Test
    public void savedLoginLogsInByItself() {
        // A saved login plus the guide already marked as seen lets the splash skip the guide and
        // login and open the main screen by itself.
        login();
        PreferencesGuide.getInstance(RuntimeEnvironment.getApplication()).setGuide(true);
        assertOpens(start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)), MainActivity.class);
    }

    /**
     * Stores an account with phone and password set and no token, so it can only be used through
     * the login form.
     */
    private StubServer.User user(String phone, String password) {
        StubServer.User u = new StubServer.User();
        u.id = server.nextId();
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + u.id;
        server.users.put(u.id, u);
        return u;
    }

    /**
     * Types both fields and signs in, then requires the main screen to open and the login screen
     * to finish.
     */
    private void signIn(LoginActivity login, String phone, String password) {
        type(login, R.id.activity_login_account, phone);
        type(login, R.id.activity_login_passwd, password);
        click(login.findViewById(R.id.activity_login_signin));
        assertOpens(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    private static void ensure(Activity a) {
        click(a.findViewById(R.id.activity_titlebar_ensure));
    }

    /**
     * When nothing was started, the class name becomes null so that `assertEquals` reports a
     * mismatch instead of throwing a `NullPointerException`.
     */
    static void assertOpens(Activity a, Class<? extends Activity> type) {
        Intent i = shadowOf(started(a)).getNextStartedActivity();
        assertEquals(type.getName(), i == null ? null : i.getComponent().getClassName());
    }

    /** Lets time pass (animations, HTTP answers) until the screen starts another one. */
    static Activity started(Activity a) {
        // `peekNextStartedActivity` leaves the intent in place, so a later
        // `getNextStartedActivity` or `next` still finds it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /**
     * Polls at most 300 times. Each round moves the main looper 50 ms ahead and sleeps 10 ms of
     * real time so that background replies can arrive. If the condition already holds it returns
     * at once. When time runs out it returns without failing, so the caller's next assertion
     * reports the problem.
     */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupted sleep into a test failure, because `BooleanSupplier`
                // callers cannot handle a checked exception.
                throw new AssertionError(e);
            }
        }
    }
}
