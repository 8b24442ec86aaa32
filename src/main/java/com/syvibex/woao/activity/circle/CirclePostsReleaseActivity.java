/*
 * Collects a circle post's title, body and optional pictures, then submits them in stages.
 * Pressing ensure checks the text, compresses each chosen picture on a worker thread and passes
 * the results back through a Handler. The compressed files are then uploaded one at a time from a
 * queue, the server paths are collected, and the article is posted with them. The isUploding flag
 * covers the whole chain and is reset by whichever of pathFail, saveFail or saveSucess ends it.
 * Those methods also clear the shared path list and dismiss the progress dialog.
 */
package com.syvibex.woao.activity.circle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.adapter.ComponentSelectPictureAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.PictureItem;
import com.syvibex.woao.bean.album.PathModel;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.ComponentSelectPicture;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 随军部落-- 发表帖子
 */

public class CirclePostsReleaseActivity extends BaseActivity {
    private Intent mIntent;
    /**
     * Both ids come from the launching intent and are sent unchanged with the final post; they
     * stay null if the extras are absent.
     */
    private String strPageId,strCircleId;
    private ProgressDialog mProgressDialog;
    private EditText mTitle,mContent;
    private String strTitle,strContent;
    private ImageView mTakePicture;
    /**
     * Whether the picture grid is currently shown; takePicture flips it on each tap.
     */
    private boolean isShow=false;
    private ComponentSelectPicture componentPicture;
    private ComponentSelectPictureAdapter mAdapter;

    /**
     * Compressed file paths, filled on the worker thread in uploadCompress and read in
     * uploadPhotos only after message 5 arrives.
     */
    private List<String> listCompress = new ArrayList<String>();
    /**
     * Compressed paths still waiting to upload; each successful upload polls the next one, so
     * uploads run strictly one after another.
     */
    private Queue<String> queue=new LinkedList<String>();
    private List<String> listUrlsIssue = new ArrayList<String>();//待下一步提交的最终路径,即model.getData()
    /**
     * Set when a submission starts and cleared only in pathFail, saveFail or saveSucess, so
     * further ensure taps are refused meanwhile.
     */
    private boolean isUploding=false;
    /**
     * Start time in milliseconds of the current submission, used only for the elapsed-time log in
     * saveSucess.
     */
    long time = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_posts_release);
        mIntent=getIntent();
        if(mIntent!=null){
            strPageId=mIntent.getStringExtra("pageid");
            strCircleId=mIntent.getStringExtra("circle_id");
        }
        initView();
    }
    private void initView(){
        mTitle= (EditText) findViewById(R.id.activity_circle_posts_release_title);
        mContent= (EditText) findViewById(R.id.activity_circle_posts_release_content);
        mTakePicture= (ImageView) findViewById(R.id.activity_circle_posts_release_takepicture);
        //选择图片
        componentPicture = (ComponentSelectPicture) findViewById(R.id.activity_circle_posts_release_componentPicture);
        mAdapter = new ComponentSelectPictureAdapter(this, componentPicture);
        componentPicture.setAdapter(mAdapter);
        componentPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridViewItemClickListener(position);
            }
        });

    }

    /**
     * Only the last tile reacts, and it is the add tile, so its position equals the number of
     * pictures already chosen. With 3 pictures the count is 4, the add tile sits at 3, and 3 is
     * passed as selected_num. Once that position reaches ALBUM_CHOOSE_PHOTO_MAX, the album is not
     * opened.
     */
    private void onGridViewItemClickListener(int position) {
        if (position == mAdapter.getCount() - 1) {
            if (position >= WoaoContacts.ALBUM_CHOOSE_PHOTO_MAX) {
                ToastUtils.showShort(this, "图片数量已到上限！");
            } else {
                Intent intent = new Intent(this, PhotosActivity.class);
                intent.putExtra("selected_num", position);
                startActivityForResult(intent, WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE);
            }
        }
    }

    public void titleBarBack(View view){finish();}
    /**
     * 发表
     */
    public void titleBarEnsure(View view){
        strTitle=mTitle.getText().toString().trim();
        strContent=mContent.getText().toString().trim();
        // The title is checked before the content, so only the first missing field is reported;
        // both are trimmed, so whitespace-only input counts as empty.
        if(TextUtils.isEmpty(strTitle)){
            ToastUtils.showShort(this, "请输入标题");
        }else if(TextUtils.isEmpty(strContent)){
            ToastUtils.showShort(this, "请输入内容");
        }else {
            if (isUploding) {
                ToastUtils.showShort(this, R.string.toast_hit_uploading);
            }else {isUploding=true;uploadCompress();}
        }

    }

    private void issuePrepare(){
        issueArticle();
    }
    //压缩图片
    private void uploadCompress() {
        mProgressDialog = ProgressDialog.show(this, null, "上传进行中...");
        time = System.currentTimeMillis();
        // A size of 1 or less means only the add tile is present, so the article is posted at once
        // without any photo URLs.
        if(mAdapter.getmObjects().size()<=1){//若未选入任何图片
            issuePrepare();
        }else {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    listCompress.clear();
                    List<PictureItem> list = mAdapter.getmObjects();
                    // The bound size()-1 skips the trailing add tile: with 3 pictures, indices 0
                    // to 2 are compressed, in selection order.
                    for(int i=0;i<list.size()-1;i++){
                        //压缩
                        String new_path= ImageUtils.doPicture(list.get(i).getImgUrl());

                        listCompress.add(new_path);
                    }
                    // Hands control back to mUploadHandler, whose case 5 runs uploadPhotos.
                    mUploadHandler.sendEmptyMessage(5);
                }
            }.start();
        }
    }

    /**
     * Clears anything left from an earlier attempt, loads every compressed path into the queue in
     * order and starts the first upload; the rest are chained from uploadPhoto's success callback.
     */
    private void uploadPhotos() {
        //倒入请求队列
        listUrlsIssue.clear();
        queue.clear();
        for(int i=0;i<listCompress.size();i++){
            queue.offer(listCompress.get(i));
        }
        String path= queue.poll();
        if(path != null) {
            uploadPhoto(path);
        }else{
            // An empty queue here only dismisses the dialog; no post request is sent from this
            // branch.
            mProgressDialog.dismiss();
        }

    }

    /**
     * 上传到服务器
     */
    private void uploadPhoto(String path){
        RequestParams params=new RequestParams();
        try {
            File file=new File(path);
            LG.i("file.size()="+file.length()/1024);
            // RequestParams.put with a File throws FileNotFoundException when the file is missing;
            // that ends the whole chain through pathFail before any request is made.
            params.put(WoaoApi.CIRCLE_POSTSUPLOAD_PARAMS_FILE,file,"image/jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            pathFail(null);
            return;
        }
        MyHttp.post(this, WoaoApi.CIRCLE_POSTSUPLOAD, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString){
                LG.i("album", responseString);
                PathModel model=JsonTools.getData(responseString,PathModel.class);
                // Status 1 means the upload was accepted; getData holds the server path, and
                // appending it keeps listUrlsIssue in the same order as the pictures.
                if(model.getStatus()==1){
                    //保存路径，下一步提交
                    listUrlsIssue.add(model.getData());
                    // The next path is polled only after this upload succeeds, so at most one
                    // upload is in flight; once the queue is drained, the article is posted.
                    String path=queue.poll();
                    if(path!=null)
                    {uploadPhoto(path);
                    }else{
                        issuePrepare();
                    }

                }else{
                    // Any other status stops the chain and shows the server's message.
                    pathFail(model.getMessage());

                }
            }
            @Override
            public void onFailure(String responseString) {
                pathFail(null);
            }
        });
    }
    /**
     * Sends the page id, circle id, content and title. The photo URL parameter is added only when
     * at least one upload succeeded, built by StringUtils.listSplit over listUrlsIssue with a
     * comma.
     */
    private void issueArticle(){
        RequestParams params=new RequestParams();
        params.put(WoaoApi.CIRCLE_POSTSADD_PARAMS_PAGEID,strPageId);
        params.put(WoaoApi.CIRCLE_POSTSADD_PARAMS_CIRCLEID,strCircleId);
        params.put(WoaoApi.CIRCLE_POSTSADD_PARAMS_CONTENT,strContent);
        params.put(WoaoApi.CIRCLE_POSTSADD_PARAMS_TITLE,strTitle);
        if(listUrlsIssue.size()>0){
            String urls= StringUtils.listSplit(listUrlsIssue, ",");
            params.put(WoaoApi.CIRCLE_POSTSADD_PARAMS_PHOTOURL,urls);
        }
        MyHttp.post(this, WoaoApi.CIRCLE_POSTSADD, params,new MyHttpResponseHandler(){
            @Override
            public void onSuccess(String responseString) {
                CommonData model=StringToObject.fromJson(responseString, new TypeToken<CommonData>() {});
                // Status 1 closes the screen through saveSucess; any other status, or a failed
                // request, goes to saveFail, which leaves the screen open.
                if(model.getStatus()==1){
                    saveSucess(model.getMessage());
                }else{
                    saveFail(model.getMessage());
                }
            }

            @Override
            public void onFailure(String responseString) {
                saveFail(null);
            }

        });
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity;
     * only what code 5 from the compression thread is handled.
     */
    private Handler mUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    uploadPhotos();
                    break;
            }
        }

    };
    //图片选择照相自拍
    public void takePicture(View v){
        // When the grid is shown it is hidden again; otherwise the soft keyboard is hidden before
        // the grid becomes visible.
        if (isShow){
            componentPicture.setVisibility(View.GONE);
            isShow = false;
        }else {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
            componentPicture.setVisibility(View.VISIBLE);
            isShow = true;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the album request is handled; each returned path becomes a
        // local PictureItem that is not the add tile.
        if (requestCode == WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE && resultCode == RESULT_OK) {
            if (data.getStringArrayListExtra("photos") != null) {
                List<String> list = data.getStringArrayListExtra("photos");

                List<PictureItem> list2 = new ArrayList<PictureItem>();
                PictureItem issue = null;
                for (String str : list) {
                    issue = new PictureItem();
                    issue.setImgUrl(str);
                    issue.setAdd(false);
                    issue.setNet(false);
                    list2.add(issue);
                }
                // Passes the add tile's current index, getCount()-1, as the insertion position,
                // then selects the last position.
                mAdapter.addAll(list2, (mAdapter.getCount()-1));
                componentPicture.setSelection(mAdapter.getCount()-1);//永远都是最后那个加号级位置
            }
        }

    }
    /**
     * Ends a failed photo upload. A null message shows the generic upload-failure string,
     * otherwise the server text. Collected URLs and the remaining queue are dropped, so the next
     * ensure starts from scratch.
     */
    private void pathFail(String msg){
        isUploding=false;
        if(msg==null){
            ToastUtils.showShort(this, R.string.toast_hit_fail_upload_photo);
        }else{
            ToastUtils.showShort(this,msg);
        }
        listUrlsIssue.clear();
        queue.clear();
        mProgressDialog.dismiss();
    }
    /**
     * Ends a failed post, with null selecting the fixed retry message. The pictures stay selected,
     * so pressing ensure again compresses and uploads them all again.
     */
    private void saveFail(String msg){
        isUploding=false;
        if(msg==null){
            ToastUtils.showShort(this, "上传失败了，请重新再试！");
        }else {
            ToastUtils.showShort(this, msg);
        }
        listUrlsIssue.clear();
        mProgressDialog.dismiss();
    }
    private void saveSucess(String msg){
        // Logs the milliseconds elapsed since uploadCompress started.
        LG.i("用时："+(System.currentTimeMillis()-time));
        isUploding=false;
        ToastUtils.showShort(this, msg);
        listUrlsIssue.clear();
        mProgressDialog.dismiss();
        queue.clear();
        finish();
    }
}
