/*
 * Drives the album screens through WoaoTest against the StubServer. It covers creating and
 * deleting albums in AlbumManagerActivity, the photo picker's buckets built from Media rows, and
 * an upload from AlbumManagerUploadActivity through to ImagePagerActivity. Each test starts a
 * screen, waits for server answers with waitFor, and follows started intents with next. longPress
 * sends raw touch events with looper time advanced between them, so the view sees a long press.
 */
package com.syvibex.woao.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.ImagePagerActivity;
import com.syvibex.woao.activity.album.AlbumManagerActivity;
import com.syvibex.woao.activity.album.AlbumManagerBucketCreateActivity;
import com.syvibex.woao.activity.album.AlbumManagerUploadActivity;
import com.syvibex.woao.activity.album.AlbumPhotosActivity;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.adapter.album.AlbumDetailAdapter;
import com.syvibex.woao.bean.album.AlbumHelper;
import com.syvibex.woao.bean.album.BucketInfo;
import com.syvibex.woao.bean.album.BucketItem;
import com.syvibex.woao.bean.album.PhotosInfo;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** A station's albums: list, create, delete, upload picked photos, view them. */
public class AlbumTest extends ArticleBase {

    /**
     * Reads the row's BucketInfo from the list's adapter by position.
     */
    private static BucketInfo album(ListView list, int i) {
        return (BucketInfo) list.getItemAtPosition(i);
    }

    /** A finger rests on (x, y) of v past the long-press time, then lifts. */
    private static void longPress(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time passes the default long-press timeout, so the long-press
        // callback runs before ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event keeps the down time t, as every event of one gesture must.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void createsAndDeletesAlbumsByLongPress() {
        AlbumManagerActivity m = start(AlbumManagerActivity.class, pageIntent());
        ListView list = m.findViewById(R.id.album_manager_lvAblum);
        // The first load lists only the default album.
        waitFor(() -> list.getCount() == 1);
        assertEquals("默认相册", album(list, 0).getPhoto_title());
        click(m.findViewById(R.id.album_manager_layoutCreateAblum));
        AlbumManagerBucketCreateActivity c = next(m, AlbumManagerBucketCreateActivity.class);
        // A save with the name still empty must be refused with a toast.
        click(ensure(c));
        assertEquals("相册名称不能为空", toast());
        type(c, R.id.activity_album_manager_bucket_create_etName, "旅行");
        click(ensure(c));
        // With a valid name, the create screen finishes on its own once the server has answered.
        waitFor(c::isFinishing);
        resume(m);
        // Back on the manager, the reload finds the new album next to the default one.
        waitFor(() -> list.getCount() == 2);

        // the long press is consumed: the album's photos do not open under the dialog
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1));
        // Runs anything the long-click listener posted before checking that no activity was
        // started.
        idle();
        assertNull(shadowOf(m).getNextStartedActivity());
        assertEquals("旅行", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // After choice 0 the list drops back to one album.
        choose(0);
        waitFor(() -> list.getCount() == 1);

        // a reload that finds no albums leaves no stale row to tap
        StubServer.Route albums = server.routes.put("/tree/photo/list", call -> null);
        // put returns the route it replaces. It is kept in albums and restored in finally, so
        // later steps see the real listing again even if an assertion fails.
        try {
            resume(m);
            waitForToast("你还未创建相册");
            assertEquals(0, list.getCount());
        } finally {
            server.routes.put("/tree/photo/list", albums);
        }
    }

    @Test
    public void pickerTakesPhotosWithNoFolderNameAndFindsAllPhotosBucket() throws Exception {
        devicePhotos(3);
        Media.rows.get(0).put("bucket_display_name", null); // a photo at the storage root
        Media.rows.get(1).put("bucket_display_name", "Screenshots");
        PhotosActivity p = start(PhotosActivity.class);
        // All three device photos show in the grid, including the one with no bucket name.
        assertEquals(3, ((GridView) p.findViewById(R.id.activity_photos_grid)).getCount());
        AlbumHelper helper = AlbumHelper.getInstance(p);
        List<BucketItem> buckets = helper.getBuckets(true);
        // The all-photos bucket sits at the index the helper reports.
        assertEquals("所有图片", buckets.get(helper.getAllPhotosPostion()).getBucket_name());
    }

    @Test
    public void uploadsPickedPhotosIntoAnAlbumAndShowsThem() throws Exception {
        devicePhotos(2);
        // A second album exists on the server before the screen loads, so the list shows two.
        api("/tree/photo/add", "pageid", page, "title", "旅行");
        AlbumManagerActivity m = start(AlbumManagerActivity.class, pageIntent());
        ListView list = m.findViewById(R.id.album_manager_lvAblum);
        waitFor(() -> list.getCount() == 2);
        click(m.findViewById(R.id.album_manager_layoutUploadPhoto));
        AlbumManagerUploadActivity u = next(m, AlbumManagerUploadActivity.class);
        View target = u.findViewById(R.id.activity_album_manager_upload_pageitem1);
        TextView targetName = target.findViewById(R.id.page_item_content);
        assertEquals("默认相册", targetName.getText().toString());
        click(ensure(u));
        // Uploading with no photo picked is refused with a toast.
        assertEquals("请先选择图片！", toast());

        // Repeats the click on every waitFor round until an alert dialog has been shown.
        waitFor(() -> {
            click(target);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // After choice 1, the target row shows the second album's name.
        choose(1);
        assertEquals("旅行", targetName.getText().toString());
        GridView grid = u.findViewById(R.id.activity_album_manager_upload_gridview);
        click(grid.getChildAt(0).findViewById(R.id.activity_album_manager_upload_item2_ivItem));
        pick(u, 0, 1);
        assertEquals(3, grid.getCount());
        // a long press shows the delete badges, and no click follows to hide them again
        longPress(grid.getChildAt(0).findViewById(R.id.activity_album_manager_upload_item1_ivItem), 1, 1);
        frame();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.activity_album_manager_upload_item1_ivDel).getVisibility());
        click(ensure(u));
        waitFor(u::isFinishing);

        resume(m);
        // The reloaded second album reports both uploaded photos and a cover served under the
        // server's /files/ path.
        waitFor(() -> album(list, 1).getImgcount() == 2);
        assertTrue(album(list, 1).getImgcover().startsWith(server.host() + "/files/"));
        // A null view is passed, so only the position and id reach the item-click listener.
        list.performItemClick(null, 1, 1);
        AlbumPhotosActivity p = next(m, AlbumPhotosActivity.class);
        GridView photos = p.findViewById(R.id.activity_album_photos_grid);
        // Waits until the grid's last child holds a photo image view, meaning the photo rows have
        // been bound.
        waitFor(() -> photos.getChildCount() > 0
                && photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.activity_album_detail_item_gvitem_image) != null);
        // Clicks the first child that holds a photo image. Other children lack that view and are
        // passed over.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).findViewById(R.id.activity_album_detail_item_gvitem_image) != null) {
                photos.performItemClick(photos.getChildAt(i), i, i);
                break;
            }
        }
        ImagePagerActivity pager = next(p, ImagePagerActivity.class);
        assertEquals(2, pager.getIntent().getStringArrayListExtra("imgs").size());
        // The pager receives both photos and opens at the first one.
        assertEquals(0, pager.getIntent().getIntExtra("position", -1));

        // a long press on a day's photo asks to delete it and does not also open it
        PhotosInfo day = JsonTools.getData("{\"date\":\"d\",\"list\":[{\"photoimg_img\":\"u\"}]}", PhotosInfo.class);
        // A row built by the adapter for one day with one photo is added to the content view, so
        // it gets measured and laid out like a real row.
        View row = new AlbumDetailAdapter(p, Collections.singletonList(day)).getView(0, null, null);
        ((ViewGroup) p.findViewById(android.R.id.content)).addView(row);
        frame();
        GridView cells = row.findViewById(R.id.activity_album_detail_item_gridview);
        // The press lands one pixel inside the first cell, so the grid resolves it to position 0.
        longPress(cells, cells.getChildAt(0).getLeft() + 1, cells.getChildAt(0).getTop() + 1);
        assertEquals("删除图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // No activity was started, so the long press did not also count as a click.
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
