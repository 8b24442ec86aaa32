/*
 * Drives the circle screens under Robolectric against the in-process stub server. Each test first
 * seeds stations, users and posts straight into the server's maps. It then starts an activity with
 * the station id and post id as extras, clicks and types, and waits until the screen or the server
 * shows the change. The helpers share the inherited `server` and the user that `login()` returns,
 * so every seed must exist before the activity that loads it starts. Results are checked on view
 * state (data-row counts, visibility, toasts) and on the fields the stub server stored once the
 * requests finished.
 */
package com.syvibex.woao.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoTest;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.activity.circle.CircleActivity;
import com.syvibex.woao.activity.circle.CircleManageActivity;
import com.syvibex.woao.activity.circle.CircleNameActivity;
import com.syvibex.woao.activity.circle.CirclePostsActivity;
import com.syvibex.woao.activity.circle.CirclePostsReleaseActivity;
import com.syvibex.woao.activity.circle.CirclePostsReplyActivity;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.stub.CircleApi;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Circles: open, logo, write, view with more comments, praise, reply, share, manage, rename. */
public class CircleTest extends WoaoTest {

    /**
     * Creates a station owned by `owner` and stores it in the server. Whether the owner is the
     * logged-in user decides if the manager controls appear. The name ends with the fresh id, so
     * every station has a distinct name.
     */
    private StubServer.Station station(StubServer.User owner) {
        StubServer.Station st = new StubServer.Station();
        st.id = server.nextId();
        st.userId = owner.id;
        st.name = "小站" + st.id;
        server.stations.put(st.id, st);
        return st;
    }

    /**
     * Adds a user with its own token who stays logged out. Tests use this user as station owner or
     * post author so that the logged-in user is only a visitor or only the author.
     */
    private StubServer.User other() {
        StubServer.User u = new StubServer.User();
        u.id = server.nextId();
        u.nickname = "访客" + u.id;
        u.token = "t" + u.id;
        server.users.put(u.id, u);
        return u;
    }

    /**
     * Seeds a post with one stored picture and `replies` replies, all by `author`, and puts it
     * directly into the circle store for the screen to fetch. With `replies` at 0 the comment list
     * is empty. With 12 it is longer than one page of `CircleApi.PAGE_SIZE`, which the load-more
     * tests depend on.
     */
    private CircleApi.Post post(StubServer.Station st, StubServer.User author, String title, int replies) {
        CircleApi.Post p = new CircleApi.Post();
        p.id = server.nextId();
        p.stationId = st.id;
        p.userId = author.id;
        p.title = title;
        p.content = "内容" + title;
        p.time = "2026-01-01 10:00";
        // One saved byte with a jpg extension gives the post exactly one image entry.
        p.imgs = new ArrayList<>(Arrays.asList(server.saveFile(new byte[]{1}, "jpg")));
        for (int i = 0; i < replies; i++) {
            CircleApi.Reply r = new CircleApi.Reply();
            r.id = server.nextId();
            r.userId = author.id;
            r.content = "回复" + i;
            r.time = p.time;
            r.imgs = new ArrayList<>();
            p.replies.add(r);
        }
        server.circle.posts.put(p.id, p);
        return p;
    }

    /**
     * Starts the post screen for a seeded post and returns only after the footer turns visible,
     * which the tests take as the sign that the post has loaded.
     */
    private CirclePostsActivity open(StubServer.Station st, CircleApi.Post p) {
        CirclePostsActivity a = start(CirclePostsActivity.class,
                new Intent().putExtra("pageid", st.id).putExtra("posts_id", p.id));
        waitFor(() -> a.findViewById(R.id.activity_circle_posts_footer).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Counts data rows only, because `getCount` includes header and footer views. For example, 12
     * comments with one header and one footer give a count of 14 and a result of 12.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, where LoadMoreListView asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // Selects the last position before the footers. With a count of 12 and one footer that is
        // position 10. Idling then lets the load-more request and its reply run.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        idle();
    }

    /** Taps the title-bar menu and the menu item at this position; answers the menu's size. */
    private static int menu(Activity a, int position) {
        // Robolectric records the most recent popup window, and the menu's list is looked up
        // inside its content view.
        click(a.findViewById(R.id.activity_titlebar_menu));
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = w.getContentView().findViewById(R.id.activity_popmenu_list);
        // There is no real row view, so the click passes null and uses the position as the id. The
        // adapter count returned afterwards lets tests assert how many entries the menu offered,
        // for example 1 for a visitor and 2 for a manager.
        list.performItemClick(null, position, position);
        idle();
        return list.getAdapter().getCount();
    }

    private static void choose(int item) {
        // Acts on the most recent alert dialog only, so it must run right after the step that
        // opened that dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Hands the photo picker's answer back: two local pictures. */
    private static void pickPhotos(Activity a, int galleryId) throws Exception {
        // The first gallery cell is expected to launch `PhotosActivity` for a result. The test
        // then answers as the picker would, with two temp-file paths under the "photos" extra.
        click(a.findViewById(galleryId));
        AdapterView<?> gallery = a.findViewById(R.id.component_selected_picture_gallery);
        gallery.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotosActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file holds a real 8x8 PNG rather than empty bytes.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, parcel(new Intent().putStringArrayListExtra("photos", paths)));
        idle();
    }

    @Test
    public void opensCircleWithHeaderAndLoadsMorePosts() {
        StubServer.User owner = login();
        StubServer.Station st = station(owner);
        CircleApi.Post pinned = post(st, owner, "置顶帖", 0);
        // Sets `top` to 1, marking the owner's post as pinned. The click below checks that it is
        // listed first.
        pinned.top = 1;
        for (int i = 1; i < 12; i++) {
            post(st, other(), "帖子" + i, 0);
        }
        // 12 posts in all: 1 pinned and 11 by other users. The first page shows `PAGE_SIZE` rows
        // and the header topic count shows the full 12. The manage button is visible because the
        // logged-in user owns the station.
        CircleActivity a = start(CircleActivity.class, new Intent().putExtra("pageid", st.id));
        ListView list = a.findViewById(R.id.activity_circle_list);
        waitFor(() -> rows(list) == CircleApi.PAGE_SIZE);
        assertEquals(st.name, text(a, R.id.activity_circle_header_name));
        assertEquals("12", text(a, R.id.activity_circle_header_topic));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_circle_header_manage).getVisibility());
        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);

        // Position 0 is the list header, so position 1 is the first data row, which must be the
        // pinned post.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        CirclePostsActivity p = next(a, CirclePostsActivity.class);
        waitFor(() -> "置顶帖".equals(text(p, R.id.activity_circle_posts_header_title)));
    }

    @Test
    public void managerChangesLogoAndVisitorCannot() throws Exception {
        StubServer.Station st = station(login());
        CircleActivity a = start(CircleActivity.class, new Intent().putExtra("pageid", st.id));
        // The write button turning visible is taken as the sign that the circle has loaded.
        waitFor(() -> a.findViewById(R.id.activity_circle_write).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.activity_circle_header_logo));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_choose_album));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        idle();
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop result carries no data, so the screen relies on the file at
        // `CameraUtils.mCurrentFile`. The test writes three bytes there before delivering the
        // result.
        try (FileOutputStream out = new FileOutputStream(CameraUtils.mCurrentFile)) {
            out.write(new byte[]{1, 2, 3}); // the system crop writes its output file
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the stub server's circle record holds a non-empty logo, which proves the
        // upload went through.
        waitFor(() -> !server.circle.circles.get(st.id).logo.isEmpty());

        StubServer.Station others = station(other());
        CircleActivity b = start(CircleActivity.class, new Intent().putExtra("pageid", others.id));
        waitFor(() -> b.findViewById(R.id.activity_circle_write).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, b.findViewById(R.id.activity_circle_header_manage).getVisibility());
        // Clears the dialog recorded earlier, so a null afterwards means this click showed no
        // dialog at all.
        ShadowDialog.reset();
        click(b.findViewById(R.id.activity_circle_header_logo));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writesPostWithPicturesAfterRefusingEmptyFields() throws Exception {
        StubServer.User u = login();
        StubServer.Station st = station(other());
        CircleActivity a = start(CircleActivity.class, new Intent().putExtra("pageid", st.id));
        waitFor(() -> a.findViewById(R.id.activity_circle_write).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.activity_circle_write));
        CirclePostsReleaseActivity r = next(a, CirclePostsReleaseActivity.class);
        View ensure = r.findViewById(R.id.activity_titlebar_ensure);
        click(ensure);
        assertEquals("请输入标题", toast());
        type(r, R.id.activity_circle_posts_release_title, "新帖");
        click(ensure);
        assertEquals("请输入内容", toast());
        type(r, R.id.activity_circle_posts_release_content, "正文");
        pickPhotos(r, R.id.activity_circle_posts_release_takepicture);
        click(ensure);
        waitFor(r::isFinishing);
        // The station was just created, so the first post with its id is the one this test wrote.
        CircleApi.Post p = server.circle.posts.values().stream().filter(x -> x.stationId.equals(st.id)).findFirst().get();
        assertEquals(u.id, p.userId);
        assertEquals("新帖", p.title);
        assertEquals(2, p.imgs.size());
    }

    @Test
    public void viewsPostLoadsMoreCommentsPraisesAndShares() {
        StubServer.User u = login();
        StubServer.Station st = station(other());
        CircleApi.Post p = post(st, other(), "主题", 12);
        CirclePostsActivity a = open(st, p);
        ListView list = a.findViewById(R.id.activity_circle_posts_list);
        waitFor(() -> rows(list) == CircleApi.PAGE_SIZE);
        assertEquals("主题", text(a, R.id.activity_circle_posts_header_title));
        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);

        TextView praise = a.findViewById(R.id.activity_circle_posts_praise).findViewById(R.id.custom_image_button_text);
        click(a.findViewById(R.id.activity_circle_posts_praise));
        // The count is checked straight after the click, before the wait on the server, so the
        // screen must update it without waiting for the reply. The second click must bring it back
        // to 0 and empty the server's `good` set.
        assertEquals("1", praise.getText().toString());
        waitFor(() -> p.good.contains(u.id));
        click(a.findViewById(R.id.activity_circle_posts_praise));
        assertEquals("0", praise.getText().toString());
        waitFor(p.good::isEmpty);

        // Position 0 of the visitor's one-entry menu is share. It starts a chooser whose wrapped
        // send intent carries the post link with this post's id.
        assertEquals(1, menu(a, 0)); // a visitor's menu: share only
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/tree/circleweb/postinfo?iswoall=1&postid=" + p.id));
    }

    @Test
    public void repliesWithPicturesAfterRefusingEmptyContent() throws Exception {
        StubServer.User u = login();
        StubServer.Station st = station(other());
        CircleApi.Post p = post(st, other(), "主题", 0);
        CirclePostsActivity a = open(st, p);
        click(a.findViewById(R.id.activity_circle_posts_comment));
        CirclePostsReplyActivity r = next(a, CirclePostsReplyActivity.class);
        click(r.findViewById(R.id.activity_titlebar_ensure));
        assertEquals("请输入内容", toast());
        type(r, R.id.activity_circle_posts_reply_content, "沙发");
        pickPhotos(r, R.id.activity_circle_posts_reply_takepicture);
        click(r.findViewById(R.id.activity_titlebar_ensure));
        waitFor(r::isFinishing);
        assertEquals(u.id, p.replies.get(0).userId);
        assertEquals(2, p.replies.get(0).imgs.size());
    }

    @Test
    public void managerRecommendsPinsDeletesCommentAndPost() {
        // The logged-in user owns the station, so they act as manager on a post written by someone
        // else that has two replies.
        StubServer.Station st = station(login());
        CircleApi.Post p = post(st, other(), "主题", 2);
        CirclePostsActivity a = open(st, p);
        ListView list = a.findViewById(R.id.activity_circle_posts_list);
        waitFor(() -> rows(list) == 2);

        assertEquals(2, menu(a, 1));
        // Menu entry 1 opens a dialog whose first item is the recommend toggle. Its label is
        // checked before and after it is used, to show that it flips once `recommend` is 1.
        assertEquals("推荐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        choose(0);
        waitFor(() -> p.recommend == 1);
        menu(a, 1);
        assertEquals("取消推荐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        // Item 1 of the same dialog pins the post, which sets `top` to 1 on the server.
        choose(1);
        waitFor(() -> p.top == 1);

        // Long-press on the first comment row (position 1, after the header) followed by item 0
        // deletes that comment. The screen and the server must each drop from 2 replies to 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getItemIdAtPosition(1));
        choose(0);
        waitFor(() -> rows(list) == 1 && p.replies.size() == 1);

        menu(a, 1);
        // Item 2 of the manager dialog deletes the whole post. The screen then finishes and the
        // post is gone from the server.
        choose(2);
        waitFor(a::isFinishing);
        assertFalse(server.circle.posts.containsKey(p.id));
    }

    @Test
    public void authorDeletesCommentAndOwnPostButVisitorCannot() {
        // The post author is not the station owner, yet may still delete a comment and the post.
        // The author's dialog offers only that one choice.
        StubServer.User author = login();
        StubServer.Station st = station(other());
        CircleApi.Post p = post(st, author, "主题", 1);
        CirclePostsActivity a = open(st, p);
        ListView list = a.findViewById(R.id.activity_circle_posts_list);
        waitFor(() -> rows(list) == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getItemIdAtPosition(1));
        choose(0);
        waitFor(p.replies::isEmpty);
        menu(a, 1);
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        choose(0);
        waitFor(a::isFinishing);
        assertFalse(server.circle.posts.containsKey(p.id));

        // After `login()` runs again, the next post by the same author is opened by the user now
        // logged in. That user must get no long-press dialog and only the one-entry share menu.
        login();
        CircleApi.Post q = post(st, author, "别人的帖", 1);
        CirclePostsActivity b = open(st, q);
        ListView list2 = b.findViewById(R.id.activity_circle_posts_list);
        waitFor(() -> rows(list2) == 1);
        // Resets the recorded dialogs so that the null check below only reflects this long-press.
        ShadowAlertDialog.reset();
        list2.getOnItemLongClickListener().onItemLongClick(list2, null, 1, list2.getItemIdAtPosition(1));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, menu(b, 0));
    }

    @Test
    public void managerRenamesCircleAfterRefusingEmptyName() {
        StubServer.Station st = station(login());
        CircleActivity a = start(CircleActivity.class, new Intent().putExtra("pageid", st.id));
        waitFor(() -> a.findViewById(R.id.activity_circle_header_manage).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.activity_circle_header_manage));
        CircleManageActivity m = next(a, CircleManageActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // The manage screen's name entry is found by its label text rather than by an id.
        m.getWindow().getDecorView().findViewsWithText(found, "圈子名称", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
        CircleNameActivity n = next(m, CircleNameActivity.class);
        click(n.findViewById(R.id.activity_titlebar_ensure));
        // An empty name is refused with a toast. The typed name then reaches the server's circle
        // record as `title`.
        assertEquals("圈子名称不能为空", toast());
        type(n, R.id.activity_circle_name_text, "新名字");
        click(n.findViewById(R.id.activity_titlebar_ensure));
        waitFor(n::isFinishing);
        assertEquals("新名字", server.circle.circles.get(st.id).title);
    }
}
