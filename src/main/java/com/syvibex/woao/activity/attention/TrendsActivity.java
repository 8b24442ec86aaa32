/*
 * Shows the trend items for one page in a pull-to-refresh list and links on to that page's circle
 * and home screens. onCreate reads the page id and title extras, builds the views, sets the title
 * and makes the first request. Each response, and each pull-to-refresh through onRefresh, goes
 * back through getTrends and getTrendsResult. A batch is inserted at the top of the adapter, and
 * the notice id of its first item is kept in strNoticeId, which the next request sends. The
 * isFirst flag separates the initial load, which has no pull indicator to close, from later
 * refreshes.
 */
package com.syvibex.woao.activity.attention;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.circle.CircleActivity;
import com.syvibex.woao.activity.station.StationHomeActivity;
import com.syvibex.woao.adapter.attention.TrendsAdapter;
import com.syvibex.woao.bean.attention.Trends;
import com.syvibex.woao.bean.attention.TrendsModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.PullToRefreshListView;
import com.syvibex.woao.widget.TitleBar;

import java.util.List;

/**************************
 * 动态详情
 ***************************
 */

public class TrendsActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {

    private TitleBar mTitleBar;
    private PullToRefreshListView mListView;
    private TrendsAdapter mAdapter;

    private Intent mIntent;

    private String strPageId;
    /**
     * Stays null until the first non-empty batch arrives, so the first request sends no notice id.
     */
    private String strNoticeId; // 动态Id
    private String strTitle;

    /**
     * Cleared by the first response, whether it succeeds or fails. Every later response then ends
     * the pull-to-refresh indicator.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_trends);

	mIntent = getIntent();
	if (mIntent != null) {
	    // Either extra may be absent, leaving the page id or title null.
	    strPageId = mIntent.getStringExtra("pageid");
	    strTitle = mIntent.getStringExtra("title");
	}

	initView();
	initData();
	getTrends();
    }

    /*
     * 初始化
     */
    private void initView() {
	mTitleBar = (TitleBar) findViewById(R.id.activity_trends_titlebar);

	mListView = (PullToRefreshListView) findViewById(R.id.activity_trends_list);
	// Locks scrolling while a refresh is running, so the list cannot move while batches are
	// inserted at the top.
	mListView.setLockScrollWhileRefreshing(true);
	mAdapter = new TrendsAdapter(this);
	mListView.setAdapter(mAdapter);

	mListView.setOnRefreshListener(this);
    }

    private void initData() {
	mTitleBar.setTitleText(strTitle);
    }

    /**
     * titleBarBack
     * 
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	goMain();
    }

    /*
     * 社圈
     */
    public void goCircle(View v) {
	Intent intent = new Intent(this, CircleActivity.class);
	intent.putExtra("pageid", strPageId);
	this.startActivity(intent);
    }

    /*
     * 个人详情页
     */
    public void goStation(View v) {
	Intent intent = new Intent(this, StationHomeActivity.class);
	// The home URL is the PERSON_PAGE_HOME prefix with the page id appended.
	intent.putExtra("url", WoaoApi.PERSON_PAGE_HOME + strPageId);
	intent.putExtra("pageid", strPageId);
	this.startActivity(intent);
    }

    /**
     * 获取动态
     * 
     * @return void
     */
    private void getTrends() {
	RequestParams params = new RequestParams();
	params.put(WoaoApi.TRENDS_DETAIL_PARAMS_PAGEID, strPageId);
	params.put(WoaoApi.TRENDS_DETAIL_PARAMS_NOTICEID, strNoticeId);
	MyHttp.get(this, WoaoApi.TRENDS_DETAIL, params, new MyHttpResponseHandler() {

	    @Override
	    public void onSuccess(String responseString) {
		getTrendsResult(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {
		// Mirrors the success path, so a failed refresh still closes the indicator.
		if (isFirst) {
		    isFirst = false;
		} else {
		    mListView.onRefreshComplete();
		}
	    }

	    @Override
	    public void onFinish() {
		super.onFinish();
	    }
	});
    }

    /**
     * 动态结果
     * 
     * @param responseString
     * @return void
     */
    private void getTrendsResult(String responseString) {
	TrendsModel mModel = JsonTools.getData(responseString, TrendsModel.class);
	int status = mModel.getStatus();
	if (isFirst) {
	    isFirst = false;
	} else {
	    mListView.onRefreshComplete();
	}

	if (status == 1) {
	    List<Trends> list = mModel.getData();
	    if (list != null && list.size() > 0) {
		// The adapter is cleared only while no notice id has been stored, that is, on the first
		// non-empty batch. Later batches are stacked on top of what is already shown.
		if (TextUtils.isEmpty(strNoticeId)) {
		    mAdapter.clear();
		}
		mAdapter.addAll(list, 0);

		// The new batch occupies positions 0 to size-1. For 10 new items, selection 9 keeps the
		// view at the last new item, just above the older content.
		mListView.setSelection(list.size() - 1);

		// The first item of this batch becomes the reference the next request sends.
		strNoticeId = list.get(0).getNoticeId();
	    }
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Checking for a repeat count of 0 means only the initial press triggers goMain, not
	// auto-repeats while the key is held down.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    goMain();
	}
	return false;
    }

    /**
     * goMain
     * 
     * @Title: goMain
     * @return void
     */
    private void goMain() {
	Intent intent = new Intent(this, MainActivity.class);
	// With CLEAR_TOP, an existing MainActivity is brought forward and the activities above it are
	// removed. finish then drops this screen too.
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	finish();
    }

    @Override
    public void onRefresh() {
	getTrends();
    }
}
