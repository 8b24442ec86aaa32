/*
 * Robolectric tests that drive the settings screens against StubServer: a test logs in, reaches a
 * screen by tapping rows (open), types into fields, taps the title bar's ensure button, and checks
 * the toast, the server's user record, or what screens show after relogin reloads the account.
 * ensure resets earlier toasts so its result belongs to that tap; toasts that follow a server
 * answer are awaited with waitForToast. answer plays the camera, album or crop app by writing a
 * real JPEG, and started lets looper time pass until a screen that waits on HTTP starts its next
 * one.
 */
package com.syvibex.woao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.LoginActivity;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.SplashActivity;
import com.syvibex.woao.activity.settings.AboutActivity;
import com.syvibex.woao.activity.settings.ContactEditActivity;
import com.syvibex.woao.activity.settings.SettingsActivity;
import com.syvibex.woao.activity.settings.SettingsBindActivity;
import com.syvibex.woao.activity.settings.SettingsBindFourActivity;
import com.syvibex.woao.activity.settings.SettingsBindOneActivity;
import com.syvibex.woao.activity.settings.SettingsBindThreeActivity;
import com.syvibex.woao.activity.settings.SettingsContactsActivity;
import com.syvibex.woao.activity.settings.SettingsPasswdActivity;
import com.syvibex.woao.activity.settings.SettingsSafeActivity;
import com.syvibex.woao.activity.settings.UserActivity;
import com.syvibex.woao.activity.settings.UserAddressActivity;
import com.syvibex.woao.activity.settings.UserApproveActivity;
import com.syvibex.woao.activity.settings.UserApproveFailActivity;
import com.syvibex.woao.activity.settings.UserApproveFinishActivity;
import com.syvibex.woao.activity.settings.UserApproveWaitActivity;
import com.syvibex.woao.activity.settings.UserNicknameActivity;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Settings, profile, contacts, password, bound phone, identity approval, about. */
public class SettingsTest extends WoaoTest {

    @Test
    public void settingsShowsApprovalStateAndLogsOut() {
        login();
        SettingsActivity s = start(SettingsActivity.class);
        // The approval label is not yet set when start returns, so it is polled; "未认证" is what a
        // user who has not applied sees.
        waitFor(() -> "未认证".equals(item(s, R.id.activity_user_certification)));
        click(s.findViewById(R.id.activity_settings_exit));
        // Logout goes through a confirm dialog; the positive button confirms it, and idle runs the
        // queued work so LoginActivity has been started before next looks for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(s, LoginActivity.class);
        // After logout the saved token is the empty string, not null.
        assertEquals("", PreferencesManager.getInstance(s).getToken());
    }

    @Test
    public void aboutShowsTheApp() {
        login();
        SettingsActivity s = start(SettingsActivity.class);
        click(s.findViewById(R.id.activity_settings_about));
        AboutActivity about = next(s, AboutActivity.class);
        assertTrue(text(about, R.id.activity_about_version).startsWith(about.getString(R.string.app_name)));
    }

    @Test
    public void profileEditsShowAfterTheNextLogin() {
        StubServer.User u = login();
        // The info row of Settings leads to the profile screen, whose rows each open an editor or
        // a picker.
        UserActivity user = open(SettingsActivity.class, R.id.activity_settings_info, UserActivity.class);
        UserNicknameActivity nick = open(user, R.id.activity_user_nickname, UserNicknameActivity.class);
        // The nickname editor starts filled with the nickname the login returned.
        assertEquals(u.nickname, text(nick, R.id.activity_user_nickname_text));
        // A lone space counts as empty, so the nickname is trimmed before the check.
        type(nick, R.id.activity_user_nickname_text, " ");
        assertEquals("昵称不能为空", ensure(nick));
        type(nick, R.id.activity_user_nickname_text, "小明");
        // A valid nickname gives no immediate toast; success shows only as the editor finishing
        // after the save.
        ensure(nick);
        waitFor(nick::isFinishing);
        click(user.findViewById(R.id.activity_user_gender));
        // Gender is a list dialog; item 1 is "女", the value the row then shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", item(user, R.id.activity_user_gender));
        click(user.findViewById(R.id.activity_user_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so (1990, 2, 7) is 7 March and the row shows
        // "1990-3-7", with month and day unpadded.
        date.updateDate(1990, 2, 7);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-3-7", item(user, R.id.activity_user_birthday));
        UserAddressActivity area = open(user, R.id.activity_user_area, UserAddressActivity.class);
        // An empty area is refused at once; after "杭州" is typed the editor closes on success, like
        // the nickname's.
        assertEquals("地区不能为空", ensure(area));
        type(area, R.id.activity_user_address_text, "杭州");
        ensure(area);
        waitFor(area::isFinishing);
        // Gender and birthday are saved without leaving the profile screen, so the test waits
        // until the server's record holds them under userBirthday and userSex before relaunching.
        waitFor(() -> "1990-3-7".equals(u.extra.get("userBirthday")) && "女".equals(u.extra.get("userSex")));
        // relogin reloads the user from the server, so the four rows below prove the server kept
        // the edits, not just the old screen's views.
        relogin();
        // The saved username is the user's phone number.
        assertEquals(u.phone, PreferencesManager.getInstance(user).getUsername());
        UserActivity again = start(UserActivity.class);
        assertEquals("小明", item(again, R.id.activity_user_nickname));
        assertEquals("女", item(again, R.id.activity_user_gender));
        assertEquals("1990-3-7", item(again, R.id.activity_user_birthday));
        assertEquals("杭州", item(again, R.id.activity_user_area));
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        // Media is registered under the "media" authority before the camera flow starts.
        Robolectric.setupContentProvider(Media.class, "media");
        StubServer.User u = login();
        UserActivity user = start(UserActivity.class);
        // The click goes to the avatar's parent, the row that holds the image, not to the image
        // view.
        click((View) user.findViewById(R.id.activity_user_avatar).getParent());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_choose_camera));
        // The first answer is the camera shot and the second the crop request it leads to; both
        // write their JPEG to EXTRA_OUTPUT, so both pass album false.
        answer(user, false);
        answer(user, false);
        // Done once the server holds a non-empty avatar and the saved user info names the same
        // one, so the upload finished and the local copy was updated.
        waitFor(() -> !u.avatar.isEmpty() && u.avatar.equals(PreferencesManager.getInstance(user).getUserInfo().getUserAvatar()));
    }

    @Test
    public void contactFieldIsEditedAndKept() {
        login();
        SettingsContactsActivity contacts = open(SettingsActivity.class, R.id.activity_settings_contact, SettingsContactsActivity.class);
        ContactEditActivity edit = open(contacts, R.id.activity_settings_contacts_email, ContactEditActivity.class);
        // The email row sets both the title "修改邮箱" and an email input type, so the editor is set
        // up per field by the row that opened it.
        assertEquals("修改邮箱", text(edit, R.id.activity_titlebar_title));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((TextView) edit.findViewById(R.id.activity_settings_contact_edit_text)).getInputType());
        assertEquals("邮箱不能为空", ensure(edit));
        type(edit, R.id.activity_settings_contact_edit_text, "xm@mail.example");
        ensure(edit);
        waitFor(edit::isFinishing);
        relogin();
        SettingsContactsActivity again = start(SettingsContactsActivity.class);
        assertEquals("xm@mail.example", item(again, R.id.activity_settings_contacts_email));
        // Fields not edited stay empty after the reload; writing the email does not touch QQ.
        assertEquals("", item(again, R.id.activity_settings_contacts_qq));
    }

    @Test
    public void passwordChangeChecksFieldsAndCurrentPassword() {
        StubServer.User u = login();
        SettingsSafeActivity safe = open(SettingsActivity.class, R.id.activity_settings_safe, SettingsSafeActivity.class);
        SettingsPasswdActivity p = open(safe, R.id.activity_settings_safe_passwd, SettingsPasswdActivity.class);
        // Empty fields are checked at once in order: current, new, then confirmation, each with
        // its own toast.
        assertEquals("当前密码不能为空", ensure(p));
        type(p, R.id.activity_settings_passwd_current, "wrong");
        assertEquals("新密码不能为空", ensure(p));
        type(p, R.id.activity_settings_passwd_new, "pw2");
        assertEquals("确认新密码不能为空", ensure(p));
        type(p, R.id.activity_settings_passwd_renew, "pw2");
        // All fields are filled, so there is no immediate toast; the wrong current password is
        // reported later and is awaited.
        ensure(p);
        waitForToast("当前密码错误");
        type(p, R.id.activity_settings_passwd_current, "secret");
        type(p, R.id.activity_settings_passwd_renew, "pw3");
        ensure(p);
        // The current password is now right, but the confirmation "pw3" differs from "pw2", which
        // gives the mismatch toast.
        waitForToast("两次输入的新密码不一致");
        type(p, R.id.activity_settings_passwd_renew, "pw2");
        ensure(p);
        waitFor(p::isFinishing);
        // The server record holds the new password, and relogin with the saved account must still
        // reach MainActivity.
        assertEquals("pw2", u.password);
        relogin();
    }

    @Test
    public void boundPhoneChangesWithSmsCodeAndLogsIn() {
        StubServer.User u = login();
        SettingsSafeActivity safe = open(SettingsActivity.class, R.id.activity_settings_safe, SettingsSafeActivity.class);
        SettingsBindActivity bind = open(safe, R.id.activity_settings_safe_phone, SettingsBindActivity.class);
        SettingsBindOneActivity one = open(bind, R.id.activity_settings_bind_change, SettingsBindOneActivity.class);
        // The bind change starts with the current password: empty gives a toast at once, a wrong
        // one a later toast.
        assertEquals("当前密码不能为空", ensure(one));
        type(one, R.id.activity_settings_bind_one_passwd, "bad");
        ensure(one);
        waitForToast("密码错误");
        type(one, R.id.activity_settings_bind_one_passwd, "secret");
        ensure(one);
        // Step one leads straight to step three only after its check answers, so started waits for
        // that start before next reads it.
        SettingsBindThreeActivity three = next(started(one), SettingsBindThreeActivity.class);
        assertEquals("手机号不能为空", ensure(three));
        // "10000000000" is refused as already registered, so the step stays open.
        type(three, R.id.activity_settings_bind_three_phone, "10000000000");
        ensure(three);
        waitForToast("该手机号已注册");
        // An 11-digit number unique to this user: id "1234" gives "137" + "1234" + "0000" =
        // "13712340000", id "123456" gives "13712345600". Only ids of 4 to 8 characters fit, since
        // the pad is cut from a 4-character string.
        String phone = "137" + u.id + "0000".substring(0, 8 - u.id.length());
        type(three, R.id.activity_settings_bind_three_phone, phone);
        // Ensure is tapped only after the screen has enabled it for the new number.
        waitFor(() -> three.findViewById(R.id.activity_titlebar_ensure).isEnabled());
        ensure(three);
        SettingsBindFourActivity four = next(started(three), SettingsBindFourActivity.class);
        // The server keeps each SMS code by phone; the entry shows the code was sent, and its
        // value is typed in below.
        waitFor(() -> server.codes.containsKey(phone));
        assertEquals("验证码不能为空", ensure(four));
        // "1" is a wrong code and gets a later toast.
        type(four, R.id.activity_settings_bind_four_code, "1");
        ensure(four);
        waitForToast("验证码错误");
        type(four, R.id.activity_settings_bind_four_code, server.codes.get(phone));
        ensure(four);
        // Success sends the user back to the bind screen with FLAG_ACTIVITY_CLEAR_TOP, which drops
        // the step screens above it from the stack.
        Intent back = shadowOf(started(four)).getNextStartedActivity();
        assertEquals(SettingsBindActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The server already holds the new phone when the bind screen is started.
        assertEquals(phone, u.phone);
        relogin();
        // After relogin the bind screen shows the new number, loaded from the server.
        assertEquals(phone, text(start(SettingsBindActivity.class), R.id.activity_settings_bind_phone));
    }

    @Test
    public void approvalIsAppliedForFailedAppliedAgainAndPassed() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        StubServer.User u = login();
        SettingsActivity s = start(SettingsActivity.class);
        waitFor(() -> "未认证".equals(item(s, R.id.activity_user_certification)));
        UserApproveActivity a = open(s, R.id.activity_user_certification, UserApproveActivity.class);
        // Name, ID number and photo are checked in that order, each with its own immediate toast.
        assertEquals("姓名不能为空", ensure(a));
        type(a, R.id.activity_user_approve_name, "王小明");
        assertEquals("身份证号不能为空", ensure(a));
        type(a, R.id.activity_user_approve_idcard, "330100199003070011");
        assertEquals("请上传身份证图片", ensure(a));
        apply(a, R.id.dialog_photo_choose_camera);
        // Applying by camera leads Settings to "等待认证" and the wait screen.
        assertState(s, "等待认证", UserApproveWaitActivity.class);
        // The server refuses the application with a reason; Settings then shows "认证失败" and the
        // fail screen shows that reason.
        server.settings.review(u.id, false, "照片不清晰");
        UserApproveFailActivity fail = assertState(s, "认证失败", UserApproveFailActivity.class);
        waitFor(() -> "照片不清晰".equals(text(fail, R.id.activity_user_approve_fail_error)));
        UserApproveActivity again = open(fail, R.id.activity_user_approve_fail_again, UserApproveActivity.class);
        // The "again" button starts a new application and finishes the fail screen, so it is not
        // left behind it.
        assertTrue(fail.isFinishing());
        type(again, R.id.activity_user_approve_name, "王小明");
        type(again, R.id.activity_user_approve_idcard, "330100199003070011");
        apply(again, R.id.dialog_photo_choose_album);
        // This time the album photo is approved, and the finish screen shows the applied name and
        // ID number.
        server.settings.review(u.id, true, null);
        UserApproveFinishActivity done = assertState(s, "已认证", UserApproveFinishActivity.class);
        waitFor(() -> "王小明".equals(text(done, R.id.activity_user_approve_finish_name)));
        assertEquals("330100199003070011", text(done, R.id.activity_user_approve_finish_cardid));
    }

    @Test
    public void approvalKeepsTheCameraShotAcrossRecreationAndResendsItAfterARefusal() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        StubServer.User u = login();
        // Built through the controller rather than start so the test can call recreate and end the
        // lifecycle itself.
        ActivityController<UserApproveActivity> c = Robolectric.buildActivity(UserApproveActivity.class).setup();
        click(c.get().findViewById(R.id.activity_user_approve_upload));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_choose_camera));
        // The camera request is taken from the old instance before recreate, because its
        // EXTRA_OUTPUT names the file the camera will write.
        ShadowActivity.IntentForResult r = shadowOf(c.get()).getNextStartedActivityForResult();
        c.recreate(); // the system destroys the screen while the camera is in front
        UserApproveActivity a = c.get();
        // The shot goes to the path the destroyed instance chose; the new instance must still find
        // it there, which the visible preview below proves.
        jpeg(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The result goes to the new instance, as after a real recreation.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, parcel(new Intent()));
        waitFor(() -> a.findViewById(R.id.activity_user_approve_show).getVisibility() == View.VISIBLE);
        type(a, R.id.activity_user_approve_name, "王小明");
        type(a, R.id.activity_user_approve_idcard, "330100199003070011");
        // With approveStatus 3 on the server the submission is refused with "已通过认证" and the screen
        // stays open; with 0 the same photo is sent again and the screen finishes.
        u.extra.put("approveStatus", 3);
        ensure(a);
        waitForToast("已通过认证");
        u.extra.put("approveStatus", 0);
        ensure(a);
        waitFor(a::isFinishing);
        c.pause().stop().destroy();
    }

    /** Picks a card photo by camera or album and submits the application. */
    private void apply(UserApproveActivity a, int source) throws Exception {
        click(a.findViewById(R.id.activity_user_approve_upload));
        click(ShadowDialog.getLatestDialog().findViewById(source));
        // Only the album source answers with a picked image; the camera answers through
        // EXTRA_OUTPUT.
        answer(a, source == R.id.dialog_photo_choose_album);
        // The preview must show before ensure, or ensure gets the "请上传身份证图片" toast, as in the
        // approval test's first checks.
        waitFor(() -> a.findViewById(R.id.activity_user_approve_show).getVisibility() == View.VISIBLE);
        ensure(a);
        waitFor(a::isFinishing);
    }

    /** Settings, resumed, shows the approval state; tapping it opens that state's screen. */
    private <T extends Activity> T assertState(SettingsActivity s, String label, Class<T> screen) {
        // A pause and resume, as when the user comes back to Settings, so the screen reads the
        // approval state again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(s);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(s);
        waitFor(() -> label.equals(item(s, R.id.activity_user_certification)));
        return open(s, R.id.activity_user_certification, screen);
    }

    /**
     * Answers the screen's pending camera, album or crop request as the device's app would: the
     * album returns the picked image (album), camera and crop write a JPEG to EXTRA_OUTPUT.
     */
    private static void answer(Activity a, boolean album) throws Exception {
        // Consumes the pending request; the crop request exists only after the camera result is
        // handled, so two calls answer camera then crop.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Intent data = new Intent();
        if (album) {
            // The album answers with a file URI of a new JPEG in the cache folder, put in the
            // result's data.
            data.setData(Uri.fromFile(jpeg(null)));
        } else {
            // Camera and crop write to the path the screen put in EXTRA_OUTPUT and return empty
            // data.
            jpeg(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, parcel(data));
        // Runs the main looper so the screen has handled the result before the caller goes on.
        idle();
    }

    private static File jpeg(String path) throws Exception {
        // A null path means an album pick: the file is card.jpg in the app's cache folder, and a
        // second pick overwrites it.
        File f = path != null ? new File(path) : new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        // The output path may lie in a folder that does not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 40x30 image compressed at quality 90, so code that decodes or crops it gets a
            // valid JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Logs in again as a new launch does (Splash with the saved account), which reloads userinfo. */
    private void relogin() {
        // The guide flag is set before Splash starts; the step below then expects MainActivity to
        // follow.
        PreferencesGuide.getInstance(RuntimeEnvironment.getApplication()).setGuide(true);
        // Started as a launcher would start it, with ACTION_MAIN.
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // started allows time for the login request before MainActivity is looked for.
        next(started(splash), MainActivity.class);
    }

    private <T extends Activity> T open(Class<? extends Activity> from, int row, Class<T> screen) {
        return open(start(from), row, screen);
    }

    private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        click(from.findViewById(row));
        return next(from, screen);
    }

    /** Taps the title bar's ensure and returns the toast it shows at once (null if none). */
    private static String ensure(Activity a) {
        // Clears earlier toasts so toast() can only return one shown by this tap, or null when a
        // valid form waits for the server.
        org.robolectric.shadows.ShadowToast.reset();
        click(a.findViewById(R.id.activity_titlebar_ensure));
        return toast();
    }

    /** Lets time pass (animations, HTTP answers) until the screen starts another one. */
    private static Activity started(Activity a) {
        // Up to 300 rounds of 50 ms of looper time plus 10 ms of real sleep: at most 15 s of
        // looper time and about 3 s of waiting, which lets background HTTP threads answer.
        // peekNextStartedActivity does not consume the start, so next can still read it.
        for (int i = 0; i < 300 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The screen is returned even if nothing started, so the caller's next is what fails.
        return a;
    }

    private static String item(Activity a, int id) {
        // Settings rows are compound views; the shown value is their page_item_content child,
        // found inside the row.
        return ((TextView) a.findViewById(id).findViewById(R.id.page_item_content)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
