/*
 * Drives the column editing screens of a menu module. openColumn builds ColumnActivity from the
 * intent that the module settings screen starts for the "col1" row, keeps its controller, activity
 * and list in fields, and waits for three rows. Each test then opens sub-screens through row(),
 * saves them with the title-bar ensure button, and checks the result through backShows, which
 * pauses and resumes the kept controller. openColumn must therefore run before any helper that
 * reads these fields. closeColumn tears the controller down after each test.
 */
package com.syvibex.woao.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.column.ColumnActivity;
import com.syvibex.woao.activity.column.IconActivity;
import com.syvibex.woao.activity.column.LinkSetActivity;
import com.syvibex.woao.activity.column.LinksActivity;
import com.syvibex.woao.activity.column.LinksBlogActivity;
import com.syvibex.woao.activity.column.LinksBlogArticleActivity;
import com.syvibex.woao.activity.column.LinksCircleInvitationActivity;
import com.syvibex.woao.activity.column.LinksPhotoActivity;
import com.syvibex.woao.activity.column.LinksPhotoPictureActivity;
import com.syvibex.woao.activity.column.NameActivity;
import com.syvibex.woao.adapter.column.IconsAdapter;
import com.syvibex.woao.bean.column.Column;
import com.syvibex.woao.bean.column.Icon;
import com.syvibex.woao.stub.CircleApi;
import com.syvibex.woao.stub.PageApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** A menu column's name, icon and link; each save returns to the column screen, which reloads. */
public class ColumnTest extends EditBase {

    /**
     * These fields stay null until openColumn runs; the adapter-only test never sets them.
     */
    PageApi.Module menu;
    ActivityController<ColumnActivity> screen;
    ColumnActivity column;
    ListView rows;

    /** The column screen as the menu module's first column row opens it. */
    void openColumn() {
        menu = module("menu");
        // setup() takes the activity through create, start and resume, the way a launched screen
        // would go.
        screen = Robolectric.buildActivity(ColumnActivity.class, parcel(tapRow(menu, "col1"))).setup();
        column = screen.get();
        rows = (ListView) column.findViewById(R.id.edit_column_list);
        // The three rows are name, icon and link, read later at positions 0, 1 and 2.
        waitFor(() -> rows.getAdapter().getCount() == 3);
    }

    @After
    public void closeColumn() {
        // Tests that never open the column screen leave screen null, so teardown is skipped for
        // them.
        if (screen != null) {
            // Destroying the controller keeps this activity from outliving its test.
            screen.pause().stop().destroy();
        }
    }

    /** Back on the column screen (the platform resumes it): the row shows what the server now holds. */
    void backShows(int row, String text) {
        // Pausing and then resuming the same controller reproduces the return from a child screen,
        // which makes the column screen reload.
        screen.pause().resume();
        // startsWith is used because link rows show a type label followed by a name.
        // String.valueOf turns null content into "null" instead of throwing.
        waitFor(() -> String.valueOf(((Column) rows.getAdapter().getItem(row)).getContent()).startsWith(text));
    }

    <T extends Activity> T row(Activity from, AdapterView<?> list, int position, Class<T> type) {
        // The click uses list positions; next then returns the activity of the given type that
        // `from` started.
        list.performItemClick(null, position, position);
        return next(from, type);
    }

    /** Ensure on a link picker: it toasts, then goes back to the existing column screen, not a new empty one. */
    void linkSaved(Activity picker, String text) {
        ensure(picker);
        // A one-element array lets the lambda store the intent, since a lambda can capture only
        // effectively final locals.
        Intent[] i = new Intent[1];
        // The save is asynchronous: the column screen is started only after the server answers, so
        // the test polls for it.
        waitFor(() -> (i[0] = shadowOf(picker).getNextStartedActivity()) != null);
        assertEquals(ColumnActivity.class.getName(), i[0].getComponent().getClassName());
        // Only the two flags are masked out, so any other flags the app adds don't fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                i[0].getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // With no extras, the existing column screen is brought back and reloads itself instead of
        // receiving data in the intent.
        assertNull(i[0].getExtras());
        assertEquals("操作成功", toast());
        // Row 2 is the link row.
        backShows(2, text);
    }

    @Test
    public void renameColumn() {
        openColumn();
        assertEquals("栏目一", ((Column) rows.getAdapter().getItem(0)).getContent());
        NameActivity n = row(column, rows, 0, NameActivity.class);
        type(n, R.id.column_name_name, "");
        ensure(n);
        // An empty name is rejected with a toast, and the name screen stays open.
        assertEquals("栏目名称不能为空", toast());
        type(n, R.id.column_name_name, "关于我们");
        ensure(n);
        waitFor(n::isFinishing);
        backShows(0, "关于我们");
        // The new name is checked in the server's stored row as well as on screen.
        assertEquals("关于我们", field(menu, "col1"));
    }

    @Test
    public void chooseUploadAndDeleteIcon() throws Exception {
        openColumn();
        IconActivity i = row(column, rows, 1, IconActivity.class);
        GridView grid = (GridView) i.findViewById(R.id.column_icon_grid);
        // The grid starts with four icons; one upload makes five, and the delete confirmed at
        // position 1 brings it back to four.
        assertEquals(4, items(grid).getCount());
        upload(i, grid);
        // Binding every view first lets the adapter read its preselection before the delete tap.
        bind(grid);
        tap(grid, 1, R.id.edit_picture_item_three_status);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> items(grid).getCount() == 4);
        String url = ((Icon) items(grid).getItem(2)).getImgUrl();
        grid.performItemClick(null, 2, 2);
        ensure(i);
        waitFor(i::isFinishing);
        // The icon row is expected to show the chosen icon's URL.
        backShows(1, url);
    }

    /** An icon inserted after the selected one leaves the selection on the same icon; one inserted before moves it along. */
    @Test
    public void iconInsertKeepsTheSelectedIcon() {
        IconsAdapter icons = new IconsAdapter(RuntimeEnvironment.getApplication(), "1");
        // Trace: with icons 0, 1, 2 and selection 2, an insert at 3 comes after the selection and
        // leaves it at 2. A later insert at 1 comes before it and moves it to 3.
        icons.addAll(new ArrayList<>(Arrays.asList(new Icon(), new Icon(), new Icon())));
        icons.setCurrentSelected(2);
        icons.add(3, new Icon());
        assertEquals(2, icons.getCurrentSelected());
        icons.add(1, new Icon());
        assertEquals(3, icons.getCurrentSelected());
    }

    @Test
    public void linkToCustomUrlChecksIt() {
        openColumn();
        LinksActivity l = row(column, rows, 2, LinksActivity.class);
        ListView types = (ListView) l.findViewById(R.id.column_links_list);
        // Five link types are listed; row 4 opens the custom link screen.
        assertEquals(5, items(types).getCount());
        LinkSetActivity s = row(l, types, 4, LinkSetActivity.class);
        // Idling lets the link screen finish its pending setup before the test types into it.
        idle();
        type(s, R.id.set_link_text, "");
        ensure(s);
        assertEquals("链接不能为空", toast());
        // Text with a space and no scheme passes the empty check but fails the format check.
        type(s, R.id.set_link_text, "www example");
        ensure(s);
        assertEquals("链接格式不正确", toast());
        type(s, R.id.set_link_text, "http://www.example.com/about");
        ensure(s);
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(s).getNextStartedActivity()) != null);
        // Only CLEAR_TOP is checked here, whereas picker saves in linkSaved also require
        // SINGLE_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(s.isFinishing());
        backShows(2, "http://www.example.com/about");
    }

    @Test
    public void linkToBlogAlbumArticleOrWholeBlog() throws Exception {
        openColumn();
        // Adds two articles to the station's default category before any link screen loads.
        articles("博文", 2);
        LinksActivity l = row(column, rows, 2, LinksActivity.class);
        ListView types = (ListView) l.findViewById(R.id.column_links_list);
        LinksBlogActivity b = row(l, types, 1, LinksBlogActivity.class);
        ListView albums = (ListView) b.findViewById(R.id.column_links_blog_list);
        waitFor(() -> items(albums).getCount() == 1);
        // Saving before an album is chosen is refused with a toast.
        ensure(b);
        assertEquals("请选择专辑", toast());
        tap(albums, 0, R.id.page_item_links_icon);
        linkSaved(b, "博客专辑：");

        // performItemClick counts list positions, which include header rows, while tap and items()
        // use the unwrapped adapter; here list position 1 opens the single album's article picker.
        LinksBlogArticleActivity a = row(b, albums, 1, LinksBlogArticleActivity.class);
        ListView arts = (ListView) a.findViewById(R.id.column_links_blog_article_list);
        waitFor(() -> items(arts).getCount() == 2);
        ensure(a);
        assertEquals("请选择文章", toast());
        tap(arts, 0, R.id.page_item_links_icon);
        linkSaved(a, "文章：博文");

        // Tapping the icon of type row 4 selects that type on the types screen itself, without
        // opening a sub-screen; saving then finishes that screen.
        tap(types, 4, R.id.page_item_links_icon);
        ensure(l);
        waitFor(l::isFinishing);
        backShows(2, "小站首页");
    }

    @Test
    public void linkToPhotoAlbumOrPhoto() throws Exception {
        openColumn();
        // Saving one image through the backend gives the station one album holding one photo.
        call("/tree/photo/saveimg", "pageid", station.id, "photoid", "0", "imgurl", server.host() + "/files/p.png");
        LinksActivity l = row(column, rows, 2, LinksActivity.class);
        LinksPhotoActivity p = row(l, (ListView) l.findViewById(R.id.column_links_list), 2, LinksPhotoActivity.class);
        GridView albums = (GridView) p.findViewById(R.id.column_links_photo_grid);
        waitFor(() -> items(albums).getCount() == 1);
        ensure(p);
        assertEquals("请选择专辑", toast());
        tap(albums, 0, R.id.column_links_photo_item_img);
        linkSaved(p, "相册：");

        // On an album tile, the image selects the album, while the text opens that album's photos.
        tap(albums, 0, R.id.column_links_photo_item_text);
        LinksPhotoPictureActivity pp = next(p, LinksPhotoPictureActivity.class);
        GridView photos = (GridView) pp.findViewById(R.id.column_links_photo_picture_grid);
        waitFor(() -> items(photos).getCount() == 1);
        ensure(pp);
        assertEquals("请选择图片", toast());
        tap(photos, 0, R.id.column_links_photo_picture_item_img);
        linkSaved(pp, "图片：");
    }

    @Test
    public void linkToCirclePost() {
        openColumn();
        // The post is put straight into the stub server's circle store, owned by the test user and
        // station.
        CircleApi.Post post = new CircleApi.Post();
        post.id = server.nextId();
        post.stationId = station.id;
        post.userId = user.id;
        post.title = "圈子公告";
        server.circle.posts.put(post.id, post);
        LinksActivity l = row(column, rows, 2, LinksActivity.class);
        LinksCircleInvitationActivity c = row(l, (ListView) l.findViewById(R.id.column_links_list), 3,
                LinksCircleInvitationActivity.class);
        ListView posts = (ListView) c.findViewById(R.id.column_links_circle_invitation_list);
        waitFor(() -> items(posts).getCount() == 1);
        ensure(c);
        assertEquals("请选择帖子", toast());
        tap(posts, 0, R.id.page_item_links_icon);
        linkSaved(c, "帖子：圈子公告");
    }
}
