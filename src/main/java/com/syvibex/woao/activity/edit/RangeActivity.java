/*
 * Shows a list of choices for a sub page and posts the checked one. onCreate reads the sub id,
 * action type, action value and click from the intent, then GETs the sub page index. That reply
 * fills the list and supplies the action type that later posts use. Confirm takes the adapter's
 * checked position and posts that item's id as the value. A status-1 reply closes the screen; any
 * other status shows the server message.
 */
package com.syvibex.woao.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.costum.android.widget.LoadMoreListView;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.edit.RangeAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.Range;
import com.syvibex.woao.bean.edit.RangeData;
import com.syvibex.woao.bean.edit.RangeModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.List;

public class RangeActivity extends BaseActivity {
	private RangeAdapter mAdapter;
	private LoadMoreListView mListView;
	private Intent mIntent;
	private String strSubId;
	private String strActionType;
	private String strActionValue;
	private String strClick;
	/**
	 * Set from the index reply. switchPost sends this instead of the intent's strActionType, so it
	 * is null if confirm runs before a status-1 list reply.
	 */
	private String strCurrentActionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_range);
		mIntent = getIntent();
		if (mIntent != null) {
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
			strActionValue = mIntent.getStringExtra("action_value");
			strClick = mIntent.getStringExtra("click");
		}
		initView();
		range();
	}

	private void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.edit_range_list);
		mAdapter = new RangeAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		int position = mAdapter.getCheckPosition();
		// With nothing checked (position -1), confirm does nothing and shows no message.
		if (position == -1) {

		} else {
			// The posted value is the item's id, not its position in the list.
			switchPost(mAdapter.getItem(position).getId());
		}
	}

	private void switchPost(String value) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		// Carries the server's action type, not the intent's.
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strCurrentActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, value);
		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params,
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

	private void switchPostResult(String responseString) {
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		if (data.getStatus() == 1) {
			finish();
		} else {
			// On failure the screen stays open, so the user can pick again and resend.
			ToastUtils.showShort(this, data.getMessage());
		}
	}

	private void range() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONVALUE, strActionValue);
		MyHttp.get(this, WoaoApi.SUBPAGE_INDEX, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						rangeResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {

					}

				});

	}

	private void rangeResult(String responseString) {
		RangeModel data = JsonTools.getData(responseString, RangeModel.class);

		// Any status other than 1 leaves the list unchanged and strCurrentActionType unset.
		if (data.getStatus() == 1) {
			RangeData mRangeData = data.getData();
			strCurrentActionType = mRangeData.getActionType();
			List<Range> list = mRangeData.getFilelist();
			// A null file list is skipped, leaving the adapter as it was.
			if (list != null) {
				mAdapter.addAll(list);
			}

		}
	}
}
