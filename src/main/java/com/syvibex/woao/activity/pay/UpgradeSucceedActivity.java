/*
 * Shows what an upgraded page gains: a hint line, a power line and a list of privileges. The list
 * first shows three identical fixed entries. getData then POSTs the page id from the "pageid"
 * extra, and initResult fills the two lines and replaces the list with the server's data when the
 * status is 1. A failed request, or any other status, shows a long "-_-" toast and leaves the
 * screen as it was.
 */
package com.syvibex.woao.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.pay.UpgradeSuccessAdapter;
import com.syvibex.woao.bean.pay.PaySuccess;
import com.syvibex.woao.bean.pay.PaySuccessModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.MyListView;

/**
 * 领取通行证
 * 
 */
public class UpgradeSucceedActivity extends BaseActivity {

	private MyListView myListView;
	private UpgradeSuccessAdapter mAdapter;
	private Intent mIntent;
	private TextView mTextHint, mTextPower;
	private String strPageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_staticon_success);

		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		
		// initView must run before getData because initResult writes to the adapter and text views
		// created there.
		initView();
		getData();
	}

	private void initView() {
		myListView = (MyListView) findViewById(R.id.activity_upgrade_success_powerlist);
		mTextHint = (TextView) findViewById(R.id.activity_upgrade_success_hint);
		mTextPower = (TextView) findViewById(R.id.activity_upgrade_success_power);
		mAdapter = new UpgradeSuccessAdapter(this);
		mAdapter.add("特权1");
		mAdapter.add("特权1");
		mAdapter.add("特权1");
		myListView.setAdapter(mAdapter);
		
	}

	private void initData(PaySuccess power) {
		// Both strings are format resources that take the name as their argument; Html.fromHtml
		// then renders any markup the formatted text contains.
		mTextHint.setText(Html.fromHtml(getResources().getString(
				R.string.activity_pay_success_hint, power.getName())));
		mTextPower.setText(Html.fromHtml(getResources().getString(
				R.string.activity_pay_success_power, power.getName())));
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// strPageId is null when the "pageid" extra is missing, and it is passed that way.
		params.put(WoaoApi.UPGRADE_CREATECODE_PAY_SUCCEED_PARAMS_PAGEID, strPageId); 
		MyHttp.post(this, WoaoApi.UPGRADE_CREATECODE_PAY_SUCCEED, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						initResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						ToastUtils.showLong(UpgradeSucceedActivity.this, "-_-");
					}
				});
	}

	protected void initResult(String responseString) {
		PaySuccessModel data = JsonTools.getData(responseString,
				PaySuccessModel.class);
		// With status 1 but null data, nothing on screen changes. The power list replaces the
		// fixed entries only when it is non-null.
		if (data.getStatus() == 1) {
			PaySuccess power = data.getData();
			if (power != null) {
				initData(power);
				if (power.getPowers() != null) {
					// Clearing first makes the server's list replace the three fixed entries
					// instead of adding to them.
					mAdapter.clear();
					mAdapter.addAll(power.getPowers());
				}
			}
		} else {
			ToastUtils.showLong(this, "-_-");
		}
	}

	public void titleBarBack(View v) {
		finish();
	}

}
