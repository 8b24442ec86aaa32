/*
 * Screen that submits a code typed by the user together with the page id taken from the launching
 * Intent's "pageid" extra. titleBarEnsure calls commit, which sends a GET request only when the
 * field is non-empty and hands the response body to result. On status 1 it shows the server
 * message and returns to PageActivity with the same page id. Any other status only shows the
 * message and stays here.
 */
package com.syvibex.woao.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.set.PageActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

/**
 * 创业码支付
 * 
 */
public class CreateCodePayActivity extends BaseActivity {

	private Intent mIntent;

	private EditText mCode;

	private String strStationId;

	private String strCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_createcode_pay);

		mIntent = getIntent();
		if (mIntent != null) {
			// Stays null when the launching Intent has no "pageid" extra, and the null is used
			// as-is in the request and in the PageActivity extra.
			strStationId = mIntent.getStringExtra("pageid");
		}

		initView();
	}

	private void initView() {
		mCode = (EditText) findViewById(R.id.activity_upgrade_createcode_pay_text);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		commit();
	}

	private void commit() {
		// The text is not trimmed, so input made only of spaces passes the empty check and is
		// sent.
		strCode = mCode.getText().toString();
		if (TextUtils.isEmpty(strCode)) {
			Toast.makeText(this, "创业码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put(WoaoApi.UPGRADE_CREATECODE_PAY_CODE_PARAMS_PAGEID,
					strStationId);
			params.put(WoaoApi.UPGRADE_CREATECODE_PAY_PARAMS_CODE, strCode);
			MyHttp.get(this, WoaoApi.UPGRADE_CREATECODE_PAY_CODE, params,
					new MyHttpResponseHandler() {

						@Override
						public void onSuccess(String responseString) {
							result(responseString);
						}

						@Override
						public void onFailure(String responseString) {
							ToastUtils.showShort(CreateCodePayActivity.this,
									"网络请求失败！");
						}
					});
		}
	}

	private void result(String responseBody) {
		LG.i(responseBody);
		CommonData data = StringToObject.fromJson(responseBody,
				new TypeToken<CommonData>() {
				});
		if (data.getStatus() == 1) {
			ToastUtils.showShort(this, data.getMessage());
			Intent intent = new Intent(this, PageActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing PageActivity in the task. It removes
			// the activities above it, this one included, and delivers the intent through
			// onNewIntent instead of creating a new instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("pageid", strStationId);
			startActivity(intent);
		} else {
			ToastUtils.showShort(this, data.getMessage());
		}
	}

}
