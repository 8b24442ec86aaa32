/*
 * Lets the user write a new article or edit an existing one, attach pictures, pick a category and
 * submit it to the server. onCreate reads the mode flag (2 edits an article passed in the intent,
 * anything else writes a new one) and loads category choices for the spinner. On submit,
 * titleBarEnsure starts a chain: uploadCompress compresses local pictures on a worker thread, a
 * handler brings control back to uploadPhotos, uploadPhoto sends files one at a time, and
 * issuePrepare posts the article. Shared fields queue, listCompress, listUrlsIssue and isUploading
 * carry state between these steps, and the pathFail, saveFail and saveSucess helpers reset them.
 */
package com.syvibex.woao.activity.article;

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
import android.widget.Spinner;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.adapter.ComponentSelectPictureAdapter;
import com.syvibex.woao.adapter.article.ArticleSpinnerAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.PictureItem;
import com.syvibex.woao.bean.album.PathModel;
import com.syvibex.woao.bean.article.ArticleManage;
import com.syvibex.woao.bean.article.ArticleSpinner;
import com.syvibex.woao.bean.article.ArticleSpinnerJson;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.RefreshEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.ComponentSelectPicture;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Only one submit runs at a time, guarded by isUploading. Each terminal callback (pathFail,
 * saveFail, saveSucess) clears it again, and so does the no-category branch of issuePrepare.
 */
public class ArticleIssueActivity extends BaseActivity {

    private EditText mTitle, mContent;
    private ComponentSelectPictureAdapter mAdapter;
    private Intent mIntent;
    private boolean isShow = false;
    private TitleBar mTitleBar;
    private Spinner mSpinner;
    private ArticleSpinnerAdapter mArticleSpinner;
    ProgressDialog mProgressDialog;
    private ImageView mTakePicture;
    private ComponentSelectPicture componentPicture;
    /**
     * Paths of compressed copies of local pictures, filled on the worker thread and read later on
     * the handler's thread.
     */
    private List<String> listCompress = new ArrayList<String>();
    /**
     * Compressed paths still waiting to be uploaded; each successful upload polls the next one.
     */
    private Queue<String> queue = new LinkedList<String>();
    /**
     * Image URLs to send with the article: URLs of pictures already on the server first, then URLs
     * returned by each upload, in upload order.
     */
    private List<String> listUrlsIssue = new ArrayList<String>();
    private ArticleManage mArticleManage;
    private String strTitle, strContent;
    private String strPageId;
    /**
     * 2 means edit mode with mArticleManage taken from the intent; the intent default is 1, which
     * issuePrepare treats as a new article.
     */
    private int flag;
    private boolean isUploading = false;
    /**
     * Start time of a submit, used only to log the elapsed milliseconds on success.
     */
    long time = 0;
    /**
     * The Handler is built in a field initializer, so it is bound to the thread that creates the
     * activity. Message 5 is sent by the compression thread so that uploads and UI work resume on
     * that thread.
     */
    private Handler mUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                uploadPhotos();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_issue);
        mIntent = getIntent();
        if (mIntent != null) {
            strPageId = mIntent.getStringExtra("pageid");
            // Any value other than 2 gets an empty ArticleManage, so later calls such as
            // getSortId() return its empty state instead of failing on null.
            flag = mIntent.getIntExtra("article_issue", 1);
            if (flag == 2) {
                mArticleManage = (ArticleManage) mIntent.getSerializableExtra("article_data");
            } else {
                mArticleManage = new ArticleManage();
            }
        }
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_article_issue_titlebar);
        mTitle = (EditText) findViewById(R.id.activity_article_issue_title);
        mContent = (EditText) findViewById(R.id.activity_article_issue_content);
        mSpinner = (Spinner) findViewById(R.id.activity_article_issue_sort);
        mArticleSpinner = new ArticleSpinnerAdapter(this);
        mSpinner.setAdapter(mArticleSpinner);
        mTakePicture = (ImageView) findViewById(R.id.activity_article_issue_takepicture);
        //选择图片控件
        componentPicture = (ComponentSelectPicture) findViewById(R.id.activity_article_issue_componentPicture);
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
     * The add tile is the adapter's last item, so only a click on it does anything. Its position
     * equals the number of pictures already chosen: with 3 pictures the tile sits at position 3,
     * and 3 is passed as "selected_num".
     */
    private void onGridViewItemClickListener(int position) {
        if (position == mAdapter.getCount() - 1) {
            // If the picture count has already reached the album maximum, no picker is opened.
            if (position >= WoaoContacts.ALBUM_CHOOSE_PHOTO_MAX) {
                ToastUtils.showShort(this, "图片数量已到上限！");
            } else {
                Intent intent = new Intent(this, PhotosActivity.class);
                intent.putExtra("selected_num", position);
                // The request code is matched in onActivityResult.
                startActivityForResult(intent, WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // In edit mode the existing title and content are filled in with the cursor placed at the
        // end, and the article's image URLs become picture items.
        if (flag == 2) {
            mTitleBar.setEnsureText("修改");
            String strTitle = mArticleManage.getTitle();
            String strContent = mArticleManage.getContent();
            if (TextUtils.isEmpty(strTitle)) {
                mTitle.setText("");
            } else {
                mTitle.setText(strTitle);
                mTitle.setSelection(strTitle.length());
            }
            if (TextUtils.isEmpty(strContent)) {
                mContent.setText("");
            } else {
                mContent.setText(strContent);
                mContent.setSelection(strContent.length());
            }
            //将图片的Url转化为圖片吧实体類加入集合
            List<String> list = mArticleManage.getImgUrls();
            if (list != null && list.size() > 0) {
                List<PictureItem> listIssues = new ArrayList<PictureItem>();
                for (String url : list) {
                    PictureItem issue = new PictureItem();
                    // These are marked as network pictures so that uploadCompress keeps their URLs
                    // as they are and does not compress or upload them again.
                    issue.setAdd(false);
                    issue.setNet(true);
                    issue.setImgUrl(url);
                    listIssues.add(issue);
                }
                // Inserting at getCount() - 1 puts the new items before the add tile, so the tile
                // stays last.
                mAdapter.addAll(listIssues, mAdapter.getCount() - 1);
                componentPicture.setSelection(mAdapter.getCount() - 1);
                componentPicture.setVisibility(View.VISIBLE);
                isShow = true;
            }
        }
        // Categories load in both modes; in edit mode getSortResult also preselects the article's
        // current category.
        getSort();
    }

    /**
     * 获取文章栏目
     */
    private void getSort() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.ARTICLE_SORTLIST_PARAMS_PAGEID, strPageId);
        MyHttp.get(this, WoaoApi.ARTICLE_SORTLIST, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                getSortResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {
                ToastUtils.showShort(ArticleIssueActivity.this, "获取文章分类失败");
            }
        });
    }

    /**
     * 获取栏目结果
     */
    private void getSortResult(String responseString) {
        LG.i(responseString + "");
        ArticleSpinnerJson json = StringToObject.fromJson(responseString, new TypeToken<ArticleSpinnerJson>() {
        });
        // The list is added to the adapter only when status is 1; any other status leaves the
        // spinner empty.
        if (json.getStatus() == 1) {
            List<ArticleSpinner> list = json.getData();
            if (list != null) {
                int position = -1;
                ArticleSpinner mItem;
                mArticleSpinner.addAll(list);
                // position counts iterations, so a matching id stops it at that item's index. For
                // example, a match on the third category leaves position at 2. If no id matches,
                // the loop runs to the end and position ends at the last index.
                if (!TextUtils.isEmpty(mArticleManage.getSortId())) {
                    for (Iterator<ArticleSpinner> iterator = list.iterator(); iterator.hasNext(); ) {
                        mItem = iterator.next();
                        position++;
                        if (mItem.getId().equals(mArticleManage.getSortId())) {
                            break;
                        }
                    }
                } else {
                    // With no stored category, as for a new article, the first entry is selected.
                    position = 0;
                }
                mSpinner.setSelection(position);
            }
        }
    }


    /**
     * titleBar的操作
     */
    public void titleBarBack(View v) {
        finish();
    }

    /**
     * Title and content are trimmed before the empty checks, so text made only of spaces counts as
     * missing.
     */
    public void titleBarEnsure(View v) {
        strTitle = mTitle.getText().toString().trim();
        strContent = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(strTitle)) {
            ToastUtils.showShort(this, "请输入标题");
        } else if (TextUtils.isEmpty(strContent)) {
            ToastUtils.showShort(this, "请输入内容");
        } else {
            if (isUploading) {
                ToastUtils.showShort(this, R.string.toast_hit_uploading);
            } else {
                isUploading = true;
                uploadCompress();
            }
        }
    }


    /**
     * Runs last in the submit chain, after any picture uploads. A missing spinner selection ends
     * the chain here and must also dismiss the dialog and clear isUploading, because no network
     * callback will do it.
     */
    private void issuePrepare() {
        String strSortId;
        ArticleSpinner mItem = (ArticleSpinner) mSpinner.getSelectedItem();
        if (mItem == null) {
            ToastUtils.showShort(this, "请选择分类");
            mProgressDialog.dismiss();
            isUploading = false;
        } else {
            strSortId = mItem.getId();
            // Mode 1 posts a new article and mode 2 updates one; other flag values send nothing.
            if (flag == 1) {
                issueArticle(strSortId);
            }
            if (flag == 2) {
                editArticle(strSortId);
            }
        }
    }

    private void uploadCompress() {
        mProgressDialog = ProgressDialog.show(ArticleIssueActivity.this, null, "上传进行中...");
        time = System.currentTimeMillis();
        // A size of 1 or less means only the add tile is present, so there is nothing to compress
        // and the article is posted directly.
        if (mAdapter.getmObjects().size() <= 1) {
            issuePrepare();
        } else {
            // Compression runs off the UI thread, and the shared lists are reset first so that
            // state from an earlier failed attempt is not sent twice.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    queue.clear();
                    listUrlsIssue.clear();
                    listCompress.clear();
                    List<PictureItem> list = new ArrayList<PictureItem>();
                    for (PictureItem mIssue : mAdapter.getmObjects()) {
                        // The add tile is skipped, network pictures keep their URL, and only local
                        // pictures are compressed. For example, 2 network and 3 local pictures
                        // give 2 URLs here and 3 compressed paths.
                        if (!mIssue.isAdd()) {
                            if (mIssue.isNet()) {
                                listUrlsIssue.add(mIssue.getImgUrl());
                            } else {
                                list.add(mIssue);
                            }
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        String new_path = ImageUtils.doPicture(list.get(i).getImgUrl());
                        listCompress.add(new_path);
                    }
                    // Compression is done, so control moves back to the handler's thread through
                    // message 5.
                    mUploadHandler.sendEmptyMessage(5);
                }
            }.start();
        }
    }

    /**
     * 上传图片到服务器
     */
    private void uploadPhotos() {
        // Compressed paths are queued in picture order. Taking the head here starts the sequential
        // upload chain that uploadPhoto continues.
        for (int i = 0; i < listCompress.size(); i++) {
            queue.offer(listCompress.get(i));
        }
        String topPath = queue.poll();
        if (topPath != null) {
            uploadPhoto(topPath);
        } else {
            // An empty queue means every picture was already on the server, which happens only
            // when editing.
            if (flag == 2) {
                issuePrepare();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    private void uploadPhoto(String path) {
        RequestParams params = new RequestParams();
        // If the file is missing, the exception is only printed and the request is still sent
        // without that file.
        try {
            File file = new File(path);
            LG.i("file.size()=" + file.length() / 1024);
            params.put(WoaoApi.BGIMG_UPLOAD_PARAMS_IMG, file, "image/jpg");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        MyHttp.post(ArticleIssueActivity.this, WoaoApi.ARTICLE_UPLOAD, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                LG.i("album", responseString);
                PathModel model = JsonTools.getData(responseString, PathModel.class);
                // Status 1 means the body's data holds the uploaded image URL. The next path is
                // sent only after this reply arrives, so URLs are appended in upload order, and
                // the article is posted once the queue is empty.
                if (model.getStatus() == 1) {
                    listUrlsIssue.add(model.getData());
                    String path = queue.poll();
                    if (path == null) {
                        issuePrepare();
                    } else {
                        uploadPhoto(path);
                    }
                } else {
                    // A server-side rejection or a network failure stops the chain, and no later
                    // pictures are uploaded.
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
     * 提交数据
     */
    private void issueArticle(String strSortId) {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.ARTICLE_ISSUE_PARAMS_PAGEID, strPageId);
        params.put(WoaoApi.ARTICLE_ISSUE_PARAMS_CONTENT, strContent);
        params.put(WoaoApi.ARTICLE_ISSUE_PARAMS_TITLE, strTitle);
        params.put(WoaoApi.ARTICLE_ISSUE_PARAMS_SORTID, strSortId);
        // The image field is sent only when there are URLs, joined by commas, for example
        // "a.jpg,b.jpg".
        if (listUrlsIssue.size() > 0) {
            String urls = StringUtils.listSplit(listUrlsIssue, ",");
            params.put(WoaoApi.ARTICLE_ISSUE_PARAMS_IMGURLS, urls);
        }
        MyHttp.post(ArticleIssueActivity.this, WoaoApi.ARTICLE_ISSUE, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                LG.i(responseString);
                result(responseString);
            }

            @Override
            public void onFailure(String responseString) {
                saveFail(null);
            }
        });
    }

    /**
     * 修改数据
     */
    private void editArticle(String strSortID) {
        RequestParams params = new RequestParams();
        // The update identifies the article by the id of the ArticleManage received through the
        // intent.
        params.put(WoaoApi.ARTICLE_UPDATE_PARAMS_NEWSID, mArticleManage.getArticleId());
        params.put(WoaoApi.ARTICLE_UPDATE_PARAMS_CONTENT, strContent);
        params.put(WoaoApi.ARTICLE_UPDATE_PARAMS_TITLE, strTitle);
        params.put(WoaoApi.ARTICLE_UPDATE_PARAMS_SORTID, strSortID);
        if (listUrlsIssue.size() > 0) {
            String urls = StringUtils.listSplit(listUrlsIssue, ",");
            // The update reuses the issue endpoint's image parameter key instead of an
            // update-specific one.
            params.put(WoaoApi.ARTICLE_ISSUE_PARAMS_IMGURLS, urls);
        }
        MyHttp.post(this, WoaoApi.ARTICLE_UPDATE, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                LG.i(responseString);
                result(responseString);
            }

            @Override
            public void onFailure(String responseString) {
                saveFail(null);
            }
        });
    }

    /**
     * Status 1 counts as success and the server's message is shown either way; any other status
     * goes through saveFail with that message.
     */
    protected void result(String responseString) {
        CommonData json = JsonTools.getData(responseString, CommonData.class);
        if (json.getStatus() == 1) {
            saveSucess(json.getMessage());
        } else {
            saveFail(json.getMessage());
        }
    }

    /**
     * Toggles the picture grid. When showing it, the soft keyboard is hidden first so the grid is
     * not covered.
     */
    public void takePicture(View v) {
        if (isShow) {
            componentPicture.setVisibility(View.GONE);
            isShow = false;
        } else {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            componentPicture.setVisibility(View.VISIBLE);
            isShow = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE) {
            if (resultCode == RESULT_OK) {
                // Each returned path becomes a local, non-network picture, so the next submit will
                // compress and upload it.
                if (data.getStringArrayListExtra("photos") != null) {
                    List<String> photos = data.getStringArrayListExtra("photos");
                    List<PictureItem> list = new ArrayList<PictureItem>();
                    for (String path : photos) {
                        PictureItem issue = new PictureItem();
                        issue.setImgUrl(path);
                        issue.setAdd(false);
                        issue.setNet(false);
                        list.add(issue);
                    }
                    mAdapter.addAll(list, mAdapter.getCount() - 1);
                    componentPicture.setSelection(mAdapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * A null message shows the generic upload-failure text. Collected URLs and pending paths are
     * dropped, so the next submit rebuilds them from the adapter.
     */
    private void pathFail(String msg) {
        isUploading = false;
        if (msg == null) {
            ToastUtils.showShort(this, R.string.toast_hit_fail_upload_photo);
        } else {
            ToastUtils.showShort(this, msg);
        }
        listUrlsIssue.clear();
        queue.clear();
        mProgressDialog.dismiss();
    }

    private void saveFail(String msg) {
        isUploading = false;
        if (msg == null) {
            ToastUtils.showShort(ArticleIssueActivity.this, "上传失败了，请重新再试！");
        } else {
            ToastUtils.showShort(this, msg);
        }
        listUrlsIssue.clear();
        mProgressDialog.dismiss();
    }

    private void saveSucess(String msg) {
        LG.i("用时：" + (System.currentTimeMillis() - time));
        isUploading = false;
        ToastUtils.showShort(this, msg);
        listUrlsIssue.clear();
        queue.clear();
        mProgressDialog.dismiss();
        // Posts a RefreshEvent so other screens can reload their article lists, then closes this
        // screen.
        EventBus.getDefault().post(new RefreshEvent(getResources().getInteger(R.integer.refresh_article_selected)));
        finish();
    }
}
