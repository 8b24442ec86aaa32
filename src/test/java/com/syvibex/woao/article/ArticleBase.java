/*
 * Before each test, logs in a user who owns one new station, and gives the article and card tests
 * shared helpers: form posts made with the user's token, choosing items in list dialogs, resuming
 * a screen after a child screen ends, and seeding and ticking device photos. ownStation runs under
 * @Before, so user and page are set before pageIntent or api read them. devicePhotos must run
 * before any screen that reads the media store is opened. pick expects that 'from' has just
 * started the photo picker.
 */
package com.syvibex.woao.article;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.bean.album.AlbumHelper;
import com.syvibex.woao.stub.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shared steps of the article area's tests: a logged-in user with a station, the device's photos. */
public abstract class ArticleBase extends WoaoTest {

    /**
     * Replaced before every test by ownStation; api sends its token with every request.
     */
    protected StubServer.User user;
    /**
     * Id of the station owned by user, sent as the "pageid" extra and form field.
     */
    protected String page;

    @Before
    public void ownStation() {
        user = login();
        page = station(user).id;
    }

    protected StubServer.Station station(StubServer.User owner) {
        StubServer.Station st = new StubServer.Station();
        // The name embeds the id, so each station's name follows from its id.
        st.id = server.nextId();
        st.userId = owner.id;
        st.name = "小站" + st.id;
        // Registered in server.stations, where tests later read the station back, for example the
        // music switch's extra in CardTest.
        server.stations.put(st.id, st);
        return st;
    }

    protected Intent pageIntent() {
        // Every station screen in these tests is started with this single extra.
        return new Intent().putExtra("pageid", page);
    }

    /** Calls the stand-in as the app does (form POST with the user's token); returns the reply. */
    protected String api(String path, String... kv) throws Exception {
        // The token is always the first field. Each later pair is appended as &key=value, and only
        // the value is URL-encoded, so keys must already be form-safe. With kv =
        // {"pageid","5","title","a b"} the body is token=T&pageid=5&title=a+b.
        StringBuilder b = new StringBuilder("token=" + user.token);
        // The i + 1 < kv.length test drops a trailing key that has no value. A three-entry kv
        // sends only its first pair.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
        // With doOutput set, writing the body turns the default GET into a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the reply sends the request. An error status makes getInputStream throw an
        // IOException, so the calling test fails there.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static View ensure(Activity a) {
        return a.findViewById(R.id.activity_titlebar_ensure);
    }

    /** Lets a frame pass, so views lay out again (after a scroll). */
    protected static void frame() {
        // Advancing the paused main looper by 100 ms also runs messages posted with a delay, which
        // relayout after setSelection needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The screen comes back to the front (onResume), as after the one above it finished. */
    protected static void resume(Activity a) {
        // Only onResume is invoked, not the full restart sequence. idle then lets the work it
        // posted run.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
    }

    /** Chooses an item of the app's list dialog (DropDownList). */
    protected static void choose(int item) {
        // Takes the most recently shown AlertDialog, so the preceding step, such as a long press,
        // must have opened it.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
        idle();
    }

    /** Puts n JPEG photos into the device's media store, in the folder "Camera". */
    protected void devicePhotos(int n) throws Exception {
        // rows is a static list on Media, so clearing it first keeps photos from an earlier test
        // from adding up.
        Media.rows.clear();
        for (int i = 0; i < n; i++) {
            // Files are named dcim0.jpg, dcim1.jpg and so on in the cache dir. CardTest opens
            // dcim0.jpg by that name.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A real 40x30 JPEG is written, so the file decodes and _size below is non-zero.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Map<String, Object> row = new HashMap<>();
            row.put("_data", f.getAbsolutePath());
            // _id starts at 1, so row i has id i + 1.
            row.put("_id", i + 1);
            row.put("title", "dcim" + i);
            row.put("_display_name", f.getName());
            row.put("_size", f.length());
            row.put("bucket_display_name", "Camera");
            row.put("bucket_id", 7);
            row.put("date_modified", 1700000000L + i);
            Media.rows.add(row);
        }
        // Registers Media for the "media" authority, which MediaStore content URIs use.
        Robolectric.setupContentProvider(Media.class, "media");
        // the helper keeps the first app's ContentResolver for the life of the process
        Field helper = AlbumHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** In the photo picker opened by 'from', ticks these photos and hands the result back. */
    protected void pick(Activity from, int... photos) {
        // peek leaves the started intent queued for next to open. The intent is kept so it can be
        // answered later.
        Intent request = shadowOf(from).peekNextStartedActivity();
        PhotosActivity p = next(from, PhotosActivity.class);
        GridView grid = p.findViewById(R.id.activity_photos_grid);
        for (int i : photos) {
            // Position and id are both the photo's index. The view is null, so the grid's listener
            // must work from the position alone.
            grid.performItemClick(null, i, i);
        }
        click(ensure(p));
        // Hands the picker's result code and intent back to 'from' as the reply to request, after
        // passing the intent through parcel.
        shadowOf(from).receiveResult(request, shadowOf(p).getResultCode(), parcel(shadowOf(p).getResultIntent()));
        idle();
    }
}
