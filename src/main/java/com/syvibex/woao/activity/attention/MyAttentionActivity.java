/*
 * Shows the list of followed entries fetched from the server and opens TrendsActivity for the
 * entry the user taps. onCreate sets up the list and adapter in initView, then getTrends sends an
 * asynchronous GET. Its onSuccess callback hands the raw response to getTrendsResult, which parses
 * it, checks whether any entry has a nonzero count, and refills the adapter. The adapter is the
 * only state the load path and the click handler share.
 */
package com.syvibex.woao.activity.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.attention.MyAttentionAdapter;
import com.syvibex.woao.bean.attention.attentions;
import com.syvibex.woao.bean.attention.attentionsModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.List;

/**************************
 * 关注列表
 ***************************
 */

public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Created once in initView and reused for every load; onItemClick reads entries back from it
     * by position.
     */
    private MyAttentionAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_attention);

	initView();

	getTrends();
    }

    @Override
    public void onDestroy() {

	super.onDestroy();
    }

    /**
     * initView
     * 
     * @Title: initView
     * @return void
     */
    private void initView() {

	mListView = (ListView) this.findViewById(R.id.activity_attention_list);
	mAdapter = new MyAttentionAdapter(this);
	// The adapter must exist before getTrends runs, because getTrendsResult writes into it.
	mListView.setAdapter(mAdapter);
	mListView.setOnItemClickListener(this);
    }

    /**
     * @param hasNew
     */
    public void hasNew(boolean hasNew) {

    }

    /**
     * 获取动态
     * 
     * @return void
     */
    private void getTrends() {
	// The request runs asynchronously, so onCreate returns before data arrives. A failure leaves
	// the list as it was.
	MyHttp.get(this, WoaoApi.MY_ATTENTION_LIST, new MyHttpResponseHandler() {

	    @Override
	    public void onFinish() {
		super.onFinish();
	    }

	    @Override
	    public void onSuccess(String responseString) {
		LG.i(responseString);
		getTrendsResult(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {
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
	// Status 1 is the only case that changes the list. For any other status, or a null data list,
	// the previous contents stay on screen.
	attentionsModel mModel = JsonTools.getData(responseString, attentionsModel.class);
	if (mModel.getStatus() == 1) {
	    List<attentions> list = mModel.getData();
	    if (list != null) {
		// Stops at the first nonzero count. For counts [0, 3, 0] it breaks at the second entry
		// with hasNew true. An empty list gives false.
		boolean hasNew = false;
		for (attentions trend : list) {
		    int count = trend.getCount();
		    if (count != 0) {
			hasNew = true;
			break;
		    }
		}
		this.hasNew(hasNew);
		// Clearing before adding replaces the contents, so loading again does not duplicate
		// entries.
		mAdapter.clear();
		mAdapter.addAll(list);
	    }
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	attentions mItem = mAdapter.getItem(position);
	Intent intent = new Intent(this, TrendsActivity.class);
	// The entry's notice page id and title travel as the "pageid" and "title" extras that
	// TrendsActivity reads in its onCreate.
	intent.putExtra("pageid", mItem.getNoticePageId());
	intent.putExtra("title", mItem.getTitle());
	this.startActivity(intent);
    }

    /**
     * titleBarBack
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {

	this.finish();
    }

    /**
     * Callback type carrying the same boolean that getTrendsResult computes.
     */
    public interface OnHasNewListener {

	void onHasNew(boolean hasNew);
    }
}
