/*
 * Lists posts for the sub type and sub id passed in the Intent and links the post the user checks
 * to the action value. onCreate reads the extras, builds the list with a header row and posts a
 * request to the same endpoint the blog article screen uses. A status 1 reply replaces the list
 * and stores the sub type the server returned. The confirm button posts the checked post's id
 * together with that stored sub type, and on status 1 returns to ColumnActivity.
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
import com.syvibex.woao.adapter.column.LinksCircleInvitationAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.LinksCircleInvitation;
import com.syvibex.woao.bean.column.LinksCircleInvitationData;
import com.syvibex.woao.bean.column.LinksCircleInvitationJson;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

public class LinksCircleInvitationActivity extends BaseActivity {

    private Intent mIntent;
    private LoadMoreListView mListView;
    private LinksCircleInvitationAdapter mAdapter;

    private String strSubType;
    private String strSubId;
    /**
     * Action value from the Intent. It is sent both as the value of the list request and as the
     * action value of the link post.
     */
    private String strActionValue;

    /**
     * Sub type from the list response, used by switchPost; it is null until a reply with status 1
     * has arrived.
     */
    private String strCurrentSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_links_circle_invitation);

        mIntent = getIntent();
        if (mIntent != null) {
            strSubType = mIntent.getStringExtra("sub_type");
            strSubId = mIntent.getStringExtra("sub_id");
            strActionValue = mIntent.getStringExtra("action_value");
        }

        // initView must come first, because invitationDetailResult fills the adapter that initView
        // creates.
        initView();

        invitationDetail();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mListView = (LoadMoreListView) findViewById(R.id.column_links_circle_invitation_list);
        // The header row only labels the list. No item click listener is set, so the adapter's
        // check state is the only selection.
        mListView.addHeaderView(initHeaderView());
        mAdapter = new LinksCircleInvitationAdapter(this);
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
        mTextView.setText("选择帖子");
        return convertView;
    }

    /**
     * 查看帖子列表
     */
    private void invitationDetail() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.BLOG_ARTICLE_PARAMS_TYPE, strSubType);
        // The blog article screen sends an album id in this parameter; this request sends the
        // action value instead.
        params.put(WoaoApi.BLOG_ARTICLE_PARAMS_VALUE, strActionValue);
        params.put(WoaoApi.BLOG_ARTICLE_PARAMS_SUBPAGEID, strSubId);
        MyHttp.post(this, WoaoApi.BLOG_ARTICLE, params,
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseString) {
                        invitationDetailResult(responseString);
                    }

                    @Override
                    public void onFailure(String responseString) {

                    }
                });
    }

    /**
     * 查看帖子列表结果
     *
     * @param responseBody
     */
    private void invitationDetailResult(String responseBody) {
        // Appending an empty string makes a null body log as the text null.
        Log.i("tag", responseBody + "");
        LinksCircleInvitationJson data = StringToObject.fromJson(responseBody, new TypeToken<LinksCircleInvitationJson>() {
        });
        // Any other status leaves the list and strCurrentSubType unchanged.
        if (data.getStatus() == 1) {
            LinksCircleInvitationData mData = data.getData();
            strCurrentSubType = mData.getSubType();
            // Clearing first makes each reply replace the list rather than extend it.
            mAdapter.clear();
            mAdapter.addAll(mData.getList());
        }
    }

    /**
     * 选择帖子
     */
    private void switchPost() {
        // An adapter index, passed straight to getItem, so the header row needs no offset.
        int position = mAdapter.getCheckPosition();
        if (position == LinksCircleInvitationAdapter.NOT_CHECK) {
            ToastUtils.showShort(this, "请选择帖子");
        } else {
            LinksCircleInvitation mItem = mAdapter.getItem(position);
            RequestParams params = new RequestParams();
            params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
            // Sends the sub type from the list response, not the sub_type extra.
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBTYPE, strCurrentSubType);
            // The checked post's id is what gets linked to the action value.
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
     * Handles the reply to the link post made by switchPost; only that request's success callback
     * calls it.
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
