/*
 * Shows albums for the sub type and sub id passed in the Intent in a grid with a header, and links
 * the album the user checks to the action value. onCreate reads the extras, builds the grid, then
 * posts the same list request the blog album screen uses. A status 1 reply replaces the grid
 * contents and stores the sub type the server returned. The confirm button posts the checked
 * album's id with that stored sub type. When the reply has status 1, it returns to ColumnActivity.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.LinksPhotoAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.LinksPhoto;
import com.syvibex.woao.bean.column.LinksPhotoData;
import com.syvibex.woao.bean.column.LinksPhotoJson;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.HeaderGridView;

public class LinksPhotoActivity extends BaseActivity {

    private Intent mIntent;
    private HeaderGridView mGridView;
    private LinksPhotoAdapter mAdapter;

    private String strSubType;
    private String strSubId;
    /**
     * Action value from the Intent; it goes to the adapter and into the link post.
     */
    private String strActionValue;

    /**
     * Sub type from the list response. switchPost sends it, so it is null until a reply with
     * status 1 has loaded.
     */
    private String strCurrentSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_links_photo);

        mIntent = getIntent();
        if (mIntent != null) {
            strSubType = mIntent.getStringExtra("sub_type");
            strSubId = mIntent.getStringExtra("sub_id");
            strActionValue = mIntent.getStringExtra("action_value");
        }

        // photo must follow initView, because photoResult fills the adapter that initView creates.
        initView();

        photo();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mGridView = (HeaderGridView) findViewById(R.id.column_links_photo_grid);
        // The grid header carries the hint text. No item click listener is set on the grid here.
        mGridView.addHeaderView(initHeaderView());
        // The adapter is handed the sub id and action value when it is built, so both must already
        // have been read from the Intent.
        mAdapter = new LinksPhotoAdapter(this, strSubId, strActionValue);
        mGridView.setAdapter(mAdapter);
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
        mTextView.setText("选择专辑（点击专辑名称可进入专辑选择）");
        return convertView;
    }

    /**
     * 查看相关栏目
     */
    private void photo() {
        RequestParams params = new RequestParams();
        // Same endpoint and parameters as the blog album list request.
        params.put(WoaoApi.BLOG_LIST_PARAMS_SUBTYPE, strSubType);
        params.put(WoaoApi.BLOG_LIST_PARAMS_SUBID, strSubId);
        MyHttp.post(this, WoaoApi.BLOG_LIST, params,
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseString) {
                        photoResult(responseString);
                    }

                    @Override
                    public void onFailure(String responseString) {

                    }
                });
    }

    /**
     * 查看相关栏目结果
     *
     * @param responseBody
     */
    private void photoResult(String responseBody) {
        // Appending an empty string makes a null body log as the text null.
        Log.i("tag", responseBody + "");
        LinksPhotoJson data = StringToObject.fromJson(responseBody, new TypeToken<LinksPhotoJson>() {
        });
        // Any other status leaves the grid and strCurrentSubType unchanged.
        if (data.getStatus() == 1) {
            LinksPhotoData mData = data.getData();
            strCurrentSubType = mData.getSubType();
            // Clearing first makes each reply replace the grid contents.
            mAdapter.clear();
            mAdapter.addAll(mData.getList());
        }
    }

    /**
     * 选择栏目
     */
    private void switchPost() {
        // An adapter index, used directly with getItem, so the header needs no offset.
        int position = mAdapter.getCheckPosition();
        if (position == LinksPhotoAdapter.NOT_CHECK) {
            ToastUtils.showShort(this, "请选择专辑");
        } else {
            LinksPhoto mItem = mAdapter.getItem(position);
            RequestParams params = new RequestParams();
            params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
            params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
            // Sends the sub type from the list response rather than the sub_type extra.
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
        // The server message is shown whatever the status. Only status 1
        // returns to the ColumnActivity below (it keeps its extras and reloads in onResume).
        Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
        if (data.getStatus() == 1) {
            startActivity(new Intent(this, ColumnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
