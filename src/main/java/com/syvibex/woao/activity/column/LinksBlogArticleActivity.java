/*
 * Lists the articles of one blog album and links the article the user checks to the action value.
 * LinksBlogActivity opens it and passes the album id as key, the album's sub type, the sub id and
 * the action value. onCreate reads those extras, sets up the list with a header row and posts the
 * article request. A status 1 reply replaces the list and records the returned sub type. The
 * confirm button posts the checked article to the same link endpoint the album screen uses and, on
 * status 1, returns to ColumnActivity.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.LinksBlogArticleAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.LinksBlogArticle;
import com.syvibex.woao.bean.column.LinksBlogArticleData;
import com.syvibex.woao.bean.column.LinksBlogArticleJson;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

public class LinksBlogArticleActivity extends BaseActivity {

    private Intent mIntent;
    private LoadMoreListView mListView;
    private LinksBlogArticleAdapter mAdapter;

    /**
     * Album id from the key extra; it is sent as the value parameter of the article request.
     */
    private String strId;
    private String strSubType;
    private String strSubId;
    private String strActionValue;

    /**
     * Sub type from the article response. switchPost sends it, so it is null until a reply with
     * status 1 has loaded.
     */
    private String strCurrentSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_links_blog_article);

        mIntent = getIntent();
        if (mIntent != null) {
            strId = mIntent.getStringExtra("key");
            strSubType = mIntent.getStringExtra("sub_type");
            strSubId = mIntent.getStringExtra("sub_id");
            strActionValue = mIntent.getStringExtra("action_value");
        }

        // initView must run before blogDetail, because blogDetailResult fills the adapter that
        // initView creates.
        initView();
        blogDetail();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mListView = (LoadMoreListView) findViewById(R.id.column_links_blog_article_list);
        // The header row only labels the list. No item click listener is set here, so selection
        // relies on the adapter's check state alone.
        mListView.addHeaderView(initHeaderView());
        mAdapter = new LinksBlogArticleAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 返回
     *
     * @param v
     */
    public void titleBarBack(View v) {
        finish();
    }

    /**
     * 确定
     *
     * @param v
     */
    public void titleBarEnsure(View v) {
        // Public with a View parameter, the signature an android:onClick attribute needs; it only
        // hands over to switchPost.
        switchPost();
    }

    /**
     * 初始化HeaderView
     *
     * @return
     */
    private View initHeaderView() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.page_item_intro, null);
        TextView mTextView = (TextView) convertView.findViewById(R.id.page_item_intro_title);
        mTextView.setText("选择文章");
        return convertView;
    }

    /**
     * 查看博客详情
     */
    private void blogDetail() {
        RequestParams params = new RequestParams();
        // The album's sub type, its id and the sub id fill the type, value and sub page id
        // parameters.
        params.put(WoaoApi.BLOG_ARTICLE_PARAMS_TYPE, strSubType);
        params.put(WoaoApi.BLOG_ARTICLE_PARAMS_VALUE, strId);
        params.put(WoaoApi.BLOG_ARTICLE_PARAMS_SUBPAGEID, strSubId);
        MyHttp.post(this, WoaoApi.BLOG_ARTICLE, params,
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseSring) {
                        blogDetailResult(responseSring);
                    }

                    @Override
                    public void onFailure(String responseSring) {

                    }
                });
    }

    /**
     * 查看博客详情结果
     *
     * @param responseBody
     */
    private void blogDetailResult(String responseBody) {
        // Appending an empty string makes a null body log as the text null.
        Log.i("tag", responseBody + "");
        LinksBlogArticleJson data = StringToObject.fromJson(responseBody, new TypeToken<LinksBlogArticleJson>() {
        });
        // Any other status leaves the list and strCurrentSubType unchanged.
        if (data.getStatus() == 1) {
            LinksBlogArticleData mData = data.getData();
            strCurrentSubType = mData.getSubType();
            // Clearing first makes each reply replace the list instead of adding to it.
            mAdapter.clear();
            mAdapter.addAll(mData.getList());
        }
    }

    /**
     * 选择文章
     */
    private void switchPost() {
        // An adapter index, used directly with getItem, so the header row needs no offset here.
        int position = mAdapter.getCheckPosition();
        if (position == LinksBlogArticleAdapter.NOT_CHECK) {
            ToastUtils.showShort(this, "请选择文章");
        } else {
            LinksBlogArticle mItem = mAdapter.getItem(position);
            RequestParams params = new RequestParams();
            params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
            // Sends the sub type from the article response rather than the sub_type extra.
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBTYPE, strCurrentSubType);
            // The checked article's id is the item linked to the action value.
            params.put(WoaoApi.LINKS_POST_PARAMS_ID, mItem.getId());
            MyHttp.post(this, WoaoApi.LINKS_POST, params,
                    new MyHttpResponseHandler() {
                        @Override
                        public void onSuccess(String responseString){
                            switchPostResult(responseString);
                        }

                        @Override
                        public void onFailure(String responseString) {

                        }
                    });
        }
    }

    /**
     * 选择栏目结果
     *
     * @param responseBody
     */
    private void switchPostResult(String responseBody) {
        Log.i("tag", responseBody + "");
        CommonData data = StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {
        });
        // The server message is shown whatever the status. Only status 1
        // returns to the ColumnActivity below (it keeps its extras and reloads in onResume).
        Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
        if (data.getStatus() == 1) {
            startActivity(new Intent(this, ColumnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
