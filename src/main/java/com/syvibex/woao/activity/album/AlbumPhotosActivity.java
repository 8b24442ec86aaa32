/*
 * Shows the photos of one album of a page in a grid with sticky group headers, and opens an image
 * pager on the tapped group. The page id, album id and title come from the intent, and getData
 * posts the album detail request and gives the groups to the adapter. The upload button sets a
 * shared refresh flag in PreferencesManager before opening AlbumManagerUploadActivity, and
 * onResume uses that flag to reload once when the user returns.
 */
package com.syvibex.woao.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.ImagePagerActivity;
import com.syvibex.woao.adapter.album.AlbumPhotosAdapter;
import com.syvibex.woao.bean.album.PhotoInfo;
import com.syvibex.woao.bean.album.PhotosInfo;
import com.syvibex.woao.bean.album.PhotosModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;
import com.syvibex.woao.widget.stikygrid.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    AlbumPhotosAdapter adapter;
    Intent mIntent;
    String strPhotoId, strPageId;
    /**
     * Photo groups from the last response, which onItemClick indexes into; each successful
     * response replaces it, possibly with null.
     */
    List<PhotosInfo> list = new ArrayList<PhotosInfo>();
    TitleBar titleBar;
    String StrAlbumName;
    LinearLayout llUpload;
    private StickyGridHeadersGridView mGridView;
    /**
     * Lets onResume skip its first call, because onCreate has already fetched the data.
     */
    boolean isFirst = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photos);
        mIntent = getIntent();
        // Each extra is copied only when present, so a missing one leaves its field null, and that
        // null goes into the request.
        if (mIntent.getStringExtra("pageid") != null) {
            strPageId = mIntent.getStringExtra("pageid");
        }
        if (mIntent.getStringExtra("photoid") != null) {
            strPhotoId = mIntent.getStringExtra("photoid");
        }
        if (mIntent.getStringExtra("album_name") != null) {
            StrAlbumName = mIntent.getStringExtra("album_name");
        }
        initView();
        setListener();
        getData();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.activity_album_photos_titlebar);
        llUpload = (LinearLayout) findViewById(R.id.activity_album_photos_ll_upload);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.activity_album_photos_grid);
        mGridView.setOnItemClickListener(this);
        adapter = new AlbumPhotosAdapter(this, list, R.layout.activity_album_photos_griditem_header, R.layout.activity_album_detail_item_gvitem);
        mGridView.setAdapter(adapter);
        if (StrAlbumName != null) {
            titleBar.setTitleText(StrAlbumName);
        }
    }

    public void titleBarBack(View v) {
        finish();
    }

    // listener
    private void setListener() {
        llUpload.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Set before leaving, so the next onResume here reloads whether or not anything
                // was uploaded.
                PreferencesManager.getInstance(AlbumPhotosActivity.this).setPhotoRefresh(true);
                Intent intent = new Intent(AlbumPhotosActivity.this, AlbumManagerUploadActivity.class);
                intent.putExtra("pageid", strPageId);
                intent.putExtra("photoid", strPhotoId);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.PHOTO_DETAIL_PARAMS_PHOTOID, strPhotoId);
        params.put(WoaoApi.PHOTO_DETAIL_PARAMS_PAGEID, strPageId);
        MyHttp.post(this, WoaoApi.PHOTO_DETAIL, params, new MyHttpResponseHandler() {

            @Override public void onSuccess(String responseString) {
                PhotosModel model = JsonTools.getData(responseString, PhotosModel.class);
                list = model.getData();
                if (list != null) {
                    adapter.setList(list);
                } else {
                    ToastUtils.showShort(getApplicationContext(), "相册为空！");
                    // An empty list rather than null, so the grid is cleared.
                    adapter.setList(new ArrayList<PhotosInfo>());
                }
            }

            @Override public void onFailure(String responseString) {
                ToastUtils.showShort(getApplicationContext(), R.string.toast_hit_fail_net);
            }
        });

    }

    /**
     * Reads and then clears the flag, so one visit to the upload screen causes one reload.
     */
    @Override protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            PreferencesManager manager = PreferencesManager.getInstance(this);
            if (manager.getPhotoRefresh()) {
                manager.setPhotoRefresh(false);
                getData();// 更新相册
            }
        }
    }

    /**
     * getItemPosition maps the grid position to a group in list, and every image URL of that group
     * goes to the pager; the adapter's getPosition value is passed as "position".
     */
    @Override public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ArrayList<String> al = new ArrayList<String>();
        for (PhotoInfo info : list.get(adapter.getItemPosition(position)).getList()) {
            al.add(info.getPhotoimg_img());
        }
        intent.putStringArrayListExtra("imgs", al);
        intent.putExtra("position", adapter.getPosition(position));
        startActivity(intent);
    }
}
