package com.syvibex.woao.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.ImagePagerActivity;
import com.syvibex.woao.activity.album.AlbumManagerActivity;
import com.syvibex.woao.activity.album.AlbumManagerBucketCreateActivity;
import com.syvibex.woao.activity.album.AlbumManagerUploadActivity;
import com.syvibex.woao.activity.album.AlbumPhotosActivity;
import com.syvibex.woao.bean.album.BucketInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A station's albums: list, create, delete, upload picked photos, view them. */
public class AlbumTest extends ArticleBase {

    private static BucketInfo album(ListView list, int i) {
        return (BucketInfo) list.getItemAtPosition(i);
    }

    @Test
    public void createsAndDeletesAlbumsByLongPress() {
        AlbumManagerActivity m = start(AlbumManagerActivity.class, pageIntent());
        ListView list = m.findViewById(R.id.album_manager_lvAblum);
        waitFor(() -> list.getCount() == 1);
        assertEquals("默认相册", album(list, 0).getPhoto_title());
        click(m.findViewById(R.id.album_manager_layoutCreateAblum));
        AlbumManagerBucketCreateActivity c = next(m, AlbumManagerBucketCreateActivity.class);
        click(ensure(c));
        assertEquals("相册名称不能为空", toast());
        type(c, R.id.activity_album_manager_bucket_create_etName, "旅行");
        click(ensure(c));
        waitFor(c::isFinishing);
        resume(m);
        waitFor(() -> list.getCount() == 2);

        // the long press is consumed: the album's photos do not open under the dialog
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1));
        idle();
        assertNull(shadowOf(m).getNextStartedActivity());
        assertEquals("旅行", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        choose(0);
        waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void uploadsPickedPhotosIntoAnAlbumAndShowsThem() throws Exception {
        devicePhotos(2);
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
        assertEquals("请先选择图片！", toast());

        waitFor(() -> {
            click(target);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        choose(1);
        assertEquals("旅行", targetName.getText().toString());
        GridView grid = u.findViewById(R.id.activity_album_manager_upload_gridview);
        click(grid.getChildAt(0).findViewById(R.id.activity_album_manager_upload_item2_ivItem));
        pick(u, 0, 1);
        assertEquals(3, grid.getCount());
        click(ensure(u));
        waitFor(u::isFinishing);

        resume(m);
        waitFor(() -> album(list, 1).getImgcount() == 2);
        assertTrue(album(list, 1).getImgcover().startsWith(server.host() + "/files/"));
        list.performItemClick(null, 1, 1);
        AlbumPhotosActivity p = next(m, AlbumPhotosActivity.class);
        GridView photos = p.findViewById(R.id.activity_album_photos_grid);
        waitFor(() -> photos.getChildCount() > 0
                && photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.activity_album_detail_item_gvitem_image) != null);
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).findViewById(R.id.activity_album_detail_item_gvitem_image) != null) {
                photos.performItemClick(photos.getChildAt(i), i, i);
                break;
            }
        }
        ImagePagerActivity pager = next(p, ImagePagerActivity.class);
        assertEquals(2, pager.getIntent().getStringArrayListExtra("imgs").size());
        assertEquals(0, pager.getIntent().getIntExtra("position", -1));
    }
}
