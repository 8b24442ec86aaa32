/*
 * Shows the blog albums for the sub type and sub id passed in the Intent as a list, and links the
 * album the user checks to the action value. onCreate reads the extras, builds the list with a
 * header row, then posts the blog list request. A status 1 reply replaces the adapter contents and
 * records the sub type the server returned. Tapping a row opens LinksBlogArticleActivity for that
 * album. The confirm button posts the checked album to the link endpoint and, on status 1, returns
 * to ColumnActivity.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.LinksBlogAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.LinksBlog;
import com.syvibex.woao.bean.column.LinksBlogData;
import com.syvibex.woao.bean.column.LinksBlogJson;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

public class LinksBlogActivity extends BaseActivity {

    private Intent mIntent;
    private LoadMoreListView mListView;
    private LinksBlogAdapter mAdapter;

    /**
     * Extras from the starting Intent; each stays null when its extra is missing. strSubType is
     * sent only in the list request.
     */
    private String strSubType;
    private String strSubId;
    private String strActionValue;

    /**
     * Sub type reported by the list response, not the one passed in. switchPost sends this value,
     * so it stays null until a list reply with status 1 has arrived.
     */
    private String strCurrentSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_links_blog);

        mIntent = getIntent();
        if (mIntent != null) {
            strSubType = mIntent.getStringExtra("sub_type");
            strSubId = mIntent.getStringExtra("sub_id");
            strActionValue = mIntent.getStringExtra("action_value");
        }

        // initView must come first: blogResult writes into mAdapter, which initView creates.
        initView();
        blog();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mListView = (LoadMoreListView) findViewById(R.id.column_links_blog_list);
        // The header occupies list position 0, so each adapter index is one less than its list
        // position.
        mListView.addHeaderView(initHeaderView());
        mAdapter = new LinksBlogAdapter(this);
        mListView.setAdapter(mAdapter);
        // 设置点击每一项事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header-wrapping adapter gives header rows the id -1, so a tap on the
                // header opens nothing; for a real row, list position 3 maps to adapter item 2.
                if (id != -1) {
                    redirectDetail(position - 1);
                }
            }
        });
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
        // Public and taking a View, the form an android:onClick layout attribute requires; it only
        // hands over to switchPost.
        switchPost();
    }

    /**
     * 查看文章详情
     *
     * @param position
     */
    private void redirectDetail(int position) {
        final LinksBlog mItemBlog = mAdapter.getItem(position);
        String strId = mItemBlog.getId();
        Intent intent = new Intent(this, LinksBlogArticleActivity.class);
        // The album's own sub type and id go out as sub_type and key, which
        // LinksBlogArticleActivity reads back. sub_id and action_value are forwarded unchanged so
        // that screen can make the link post itself.
        intent.putExtra("sub_type", mItemBlog.getSubType());
        intent.putExtra("key", strId);
        intent.putExtra("sub_id", strSubId);
        intent.putExtra("action_value", strActionValue);
        startActivity(intent);
    }

    /**
     * 初始化HeaderView
     *
     * @return
     */
    private View initHeaderView() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.page_item_intro, null);
        TextView mTextView = (TextView) convertView.findViewById(R.id.page_item_intro_title);
        mTextView.setText("选择专辑");
        return convertView;
    }

    /**
     * 查看相关博客栏目
     */
    private void blog() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.BLOG_LIST_PARAMS_SUBTYPE, strSubType);
        params.put(WoaoApi.BLOG_LIST_PARAMS_SUBID, strSubId);
        MyHttp.post(this, WoaoApi.BLOG_LIST, params,
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseString) {
                        blogResult(responseString);
                    }

                    @Override
                    public void onFailure(String responseString) {

                    }
                });
    }

    /**
     * 查看相关博客栏目结果
     *
     * @param responseBody
     */
    private void blogResult(String responseBody) {
        // Appending an empty string makes a null body log as the text null.
        Log.i("tag", responseBody + "");
        LinksBlogJson data = StringToObject.fromJson(responseBody, new TypeToken<LinksBlogJson>() {
        });
        // Any other status leaves the list and strCurrentSubType as they were.
        if (data.getStatus() == 1) {
            LinksBlogData mData = data.getData();
            strCurrentSubType = mData.getSubType();
            // Clearing before addAll replaces the list rather than appending to it.
            mAdapter.clear();
            mAdapter.addAll(mData.getList());
        }
    }

    /**
     * 选择栏目
     */
    private void switchPost() {
        // The checked index is the adapter's own item index, so unlike a tap position it needs no
        // header offset.
        int position = mAdapter.getCheckPosition();
        if (position == LinksBlogAdapter.NOT_CHECK) {
            ToastUtils.showShort(this, "请选择专辑");
        } else {
            LinksBlog mItem = mAdapter.getItem(position);
            RequestParams params = new RequestParams();
            params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
            // Sends the sub type from the list response, not the sub_type extra.
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBTYPE, strCurrentSubType);
            // The checked album's id is what gets linked to the action value.
            params.put(WoaoApi.LINKS_POST_PARAMS_ID, mItem.getId());
            MyHttp.post(this, WoaoApi.LINKS_POST, params,
                    new MyHttpResponseHandler() {
                        @Override
                        public void onSuccess(String responseString) {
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
        // The server message is shown whatever the status. Only status 1 moves on to
        // the ColumnActivity below, closing the screens above it; it keeps its extras and reloads.
        Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
        if (data.getStatus() == 1) {
            startActivity(new Intent(this, ColumnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
