/*
 * Lets the user pick photos and a target album, then uploads the photos to the album of a page. On
 * start it fetches the page's album list, which sets the upload-to label and fills the album
 * chooser, and picked photo paths come back through onActivityResult into the grid adapter.
 * Confirming runs CompressTask on a background thread over each path, then upload() queues the
 * results and uploadImg() sends them one request at a time, each later request started from the
 * previous success callback. When the queue is empty, savePhotos() commits all returned values in
 * one request, and pathFail, saveFail and saveSucess end the run by resetting isUploading,
 * clearing shared state and dismissing the progress dialog.
 */
package com.syvibex.woao.activity.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.album.AlbumManagerUploadAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.album.BucketInfo;
import com.syvibex.woao.bean.album.BucketModel;
import com.syvibex.woao.bean.album.PathModel;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.PageItem;
import com.syvibex.woao.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AlbumManagerUploadActivity extends BaseActivity {
    TitleBar bar;
    private GridView gridView;
    private PageItem itemUploadTo;
    /**
     * Paths returned by ImageUtils.doPicture, one per chosen photo, in grid order; CompressTask
     * fills it and upload() reads it.
     */
    public ArrayList<String> listCompress = new ArrayList<String>();
    /**
     * Values returned by each successful file upload, in upload order; savePhotos joins them with
     * commas.
     */
    public List<String> listSave = new ArrayList<String>();
    /**
     * Only strPhotoId gets the "0" default, and strPageId starts null; onCreate may set strPhotoId
     * to null, and initView then puts "0" back.
     */
    String strPageId, strPhotoId = "0";
    private AlbumManagerUploadAdapter adapter;
    ProgressDialog mProgressDialog;
    /**
     * Albums from the list request, whose indexes match the chooser entries built in mListener;
     * each successful response replaces it, possibly with null.
     */
    private List<BucketInfo> objects = new ArrayList<BucketInfo>();
    private DropDownList dialogUtil;
    List<String> albums;

    /**
     * Paths still waiting to upload, shared by upload() and the uploadImg success callback, which
     * polls it for the next file.
     */
    Queue<String> queue = new LinkedList<String>();
    private boolean isUploading = false;// 是否正在上传
    Intent mIntent;
    /**
     * Start time in milliseconds of the current run, used for the elapsed time logged in
     * saveSucess.
     */
    private long time = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_manager_upload);
        mIntent = getIntent();
        if (mIntent != null) {
            strPageId = mIntent.getStringExtra("pageid");
            strPhotoId = mIntent.getStringExtra("photoid");
        }
        dialogUtil = new DropDownList(this);
        initView();
        initData();
    }

    /**
     * Requests page index 1 of the albums of strPageId; on success, the album whose id equals
     * strPhotoId supplies the upload-to label. strPhotoId is not null here because onCreate calls
     * initView before this.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.PHOTO_LIST_PARAMS_PAGEID, strPageId);
        params.put(WoaoApi.PHOTO_LIST_PARAMS_PAGEINDEX, Integer.valueOf(1));
        MyHttp.post(this, WoaoApi.PHOTO_LIST, params, new MyHttpResponseHandler() {

            @Override public void onSuccess(String responseString) {
                LG.i("album", responseString);
                BucketModel model = JsonTools.getData(responseString, BucketModel.class);
                objects = model.getData();
                if (objects != null) {
                    for (BucketInfo info : objects) {
                        if (strPhotoId.equals(info.getPhoto_id())) {
                            itemUploadTo.setContentText(info.getPhoto_title());
                        }
                    }
                    LG.i("album", "相册数" + objects.size());
                } else {
                    ToastUtils.showShort(getApplicationContext(), "错误！");
                }
            }

            @Override public void onFailure(String responseString) {
                ToastUtils.showShort(getApplicationContext(), R.string.toast_hit_fail_net);
            }
        });
    }

    private void initView() {
        bar = (TitleBar) findViewById(R.id.activity_album_manager_upload_titlebar);
        gridView = (GridView) findViewById(R.id.activity_album_manager_upload_gridview);
        itemUploadTo = (PageItem) findViewById(R.id.activity_album_manager_upload_pageitem1);
        itemUploadTo.setOnClickListener(mListener);
        adapter = new AlbumManagerUploadAdapter(this);
        gridView.setAdapter(adapter);
        // No photoid extra means the default album with id "0", and its label is set here rather
        // than from the album list.
        if (strPhotoId == null) {
            strPhotoId = "0";
            itemUploadTo.setContentText("默认相册");
        }
    }

    public void titleBarBack(View v) {
        finish();
    }

    /**
     * The adapter's last entry is never used as a photo, since CompressTask skips it and new
     * photos are inserted before it, so a size of 1 or less means nothing is chosen. isUploading
     * blocks a second run until one of the end handlers clears it.
     */
    public void titleBarEnsure(View v) {
        if (adapter.getmObjects().size() <= 1) {
            ToastUtils.showShort(getApplicationContext(), "请先选择图片！");
            return;
        }
        if (isUploading) {
            ToastUtils.showShort(this, R.string.toast_hit_uploading);
            return;
        }
        isUploading = true;
        uploadCompress();
    }

    private void uploadCompress() {
        // The dialog stays up until pathFail, saveFail or saveSucess dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, "上传进行中...");
        time = System.currentTimeMillis();
        new CompressTask().execute("start");
    }

    /**
     * Runs doPicture for every path on a background thread, then calls upload() on the main thread
     * in onPostExecute; the InputStream result is always null and unused.
     */
    class CompressTask extends AsyncTask<String, Void, InputStream> {
        @Override protected InputStream doInBackground(String... params) {
            listCompress.clear();
            List<String> list = adapter.getmObjects();
            // Stops before size() - 1 to skip the last adapter entry; with 3 photos plus that
            // entry, i runs 0 to 2.
            for (int i = 0; i < list.size() - 1; i++) {
                String new_path = ImageUtils.doPicture(list.get(i));
                listCompress.add(new_path);
            }
            return null;
        }

        @Override protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);
            upload();
        }
    }

    // 上传照片
    protected void upload() {
        // Clears leftovers from an earlier run, then refills the queue in listCompress order. Only
        // the first path is polled here, and each later one is taken in the uploadImg success
        // callback: with paths A, B and C, A goes first, B after A succeeds, then C, then
        // savePhotos.
        queue.clear();
        listSave.clear();

        for (int i = 0; i < listCompress.size(); i++) {
            queue.offer(listCompress.get(i));
        }
        String path = queue.poll();
        if (path == null) {
            ToastUtils.showShort(getApplicationContext(), "请先选择图片！");
            return;
        }
        uploadImg(path);
    }

    /**
     * Sends one file as an image/jpg part; if the file cannot be opened, the exception is printed
     * and the post still goes ahead.
     */
    private void uploadImg(String path) {
        RequestParams params = new RequestParams();
        try {
            File file = new File(path);
            LG.i("file.size()=" + file.length() / 1024);
            params.put(WoaoApi.BGIMG_UPLOAD_PARAMS_IMG, file, "image/jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MyHttp.post(this, WoaoApi.PHOTO_UPLOAD, params, new MyHttpResponseHandler() {
            @Override public void onSuccess(String responseString) {
                PathModel model = JsonTools.getData(responseString, PathModel.class);
                // Status 0 ends the whole run with the server's message, and any other status
                // stores the returned value and moves on to the next file.
                if (model.getStatus() == 0) {
                    pathFail(model.getMessage());
                } else {
                    listSave.add(model.getData());

                    // Null means every file has succeeded, so the collected values are committed.
                    String path = queue.poll();
                    if (path == null) {
                        savePhotos();

                    } else {
                        uploadImg(path);
                    }
                }
            }

            @Override public void onFailure(String responseString) {
                LG.i("responseString=" + responseString);
                // A network failure on any file aborts the run with the default message.
                pathFail(null);
            }
        });
    }

    /**
     * Commits the page id, the target album id and the comma-joined upload results, so [a, b] is
     * sent as "a,b"; only status 1 counts as success.
     */
    protected void savePhotos() {// 最后提交服务器
        String urls = StringUtils.listSplit(listSave, ",");

        RequestParams params = new RequestParams();
        params.put(WoaoApi.PHOTO_COMMIT_PARAMS_PAGEID, strPageId);
        params.put(WoaoApi.PHOTO_COMMIT_PARAMS_PHOTOID, strPhotoId);
        params.put(WoaoApi.PHOTO_COMMIT_PARAMS_URLS, urls);
        MyHttp.post(this, WoaoApi.PHOTO_COMMIT, params, new MyHttpResponseHandler() {
            @Override public void onSuccess(String responseString) {
                LG.i(responseString);
                CommonData data = JsonTools.getData(responseString, CommonData.class);
                if (data.getStatus() == 1) {
                    saveSucess(data.getMessage());
                } else {
                    saveFail(data.getMessage());
                }
            }

            @Override public void onFailure(String responseString) {
                LG.i("save responseString=" + responseString);
                saveFail(null);
            }
        });
    }

    // 点击事件绑定
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_album_manager_upload_pageitem1:// 上传至
                    // There is nothing to choose until the album list has loaded, or when it came
                    // back null.
                    if (objects == null || objects.size() < 1) {
                        return;
                    }
                    // Titles are built in the same order as objects, so the chosen position gives
                    // both the label and the album id.
                    albums = new ArrayList<String>();
                    for (BucketInfo info : objects) {
                        albums.add(info.getPhoto_title());
                    }
                    dialogUtil.createAlertDialog("选择相册", albums, new DropDownList.OnCallBackAlertDialog() {
                        @Override public void callBack(int position) {
                            itemUploadTo.setContentText(albums.get(position));
                            strPhotoId = objects.get(position).getPhoto_id();
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New paths are inserted at getCount() - 1, just before the adapter's last entry, so that
        // entry stays last.
        if (requestCode == WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE && resultCode == Activity.RESULT_OK) {
            if (data.getStringArrayListExtra("photos") != null) {
                List<String> photos = data.getStringArrayListExtra("photos");
                for (String str : photos) {
                    LG.e("这个路径是：" + str);
                }
                adapter.addAll(photos, adapter.getCount() - 1);
            }
        }
    }

    /**
     * Calls upload() on the main thread when a message with what == 5 arrives.
     */
    private Handler mUploadHandler = new Handler() {

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                upload();
            }
        }

    };

    /**
     * Ends a failed file upload by clearing the results and the remaining queue, so the next
     * confirm starts again from compression; it shows the server message when one is given, else
     * the default string.
     */
    private void pathFail(String msg) {
        isUploading = false;
        if (msg == null) {
            ToastUtils.showShort(this, R.string.toast_hit_fail_upload_photo);
        } else {
            ToastUtils.showShort(this, msg);
        }
        listSave.clear();
        queue.clear();
        mProgressDialog.dismiss();
    }

    /**
     * Ends a failed commit; the queue is already empty here, because savePhotos runs only after
     * the last poll returned null.
     */
    private void saveFail(String msg) {
        isUploading = false;
        if (msg == null) {
            ToastUtils.showShort(this, "上传失败了，请重新再试！");
        } else {
            ToastUtils.showShort(this, msg);
        }
        listSave.clear();
        mProgressDialog.dismiss();
    }

    /**
     * Logs the milliseconds since uploadCompress, clears all upload state and closes the screen.
     */
    private void saveSucess(String msg) {
        LG.i("用时：" + (System.currentTimeMillis() - time));
        isUploading = false;
        ToastUtils.showShort(this, msg);
        listCompress.clear();
        listSave.clear();
        queue.clear();
        mProgressDialog.dismiss();
        finish();
    }
}
