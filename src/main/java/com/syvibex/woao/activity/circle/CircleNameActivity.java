/*
 * Edits a circle's name. The page id comes from the launching intent, and the title bar's ensure
 * button posts the typed name along with it. The reply's message is shown, and the screen closes
 * only when the reply status is 1.
 */
package com.syvibex.woao.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

/** 修改圈子名称 */
public class CircleNameActivity extends BaseActivity {

	private EditText mName;
	private String strPageId;
	private String strName;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_name);
		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		initView();
	}

	private void initView() {
		mName = (EditText) findViewById(R.id.activity_circle_name_text);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		commit();
	}

	private void commit() {
		strName = mName.getText().toString();
		// Empty text is rejected locally without a request; whitespace-only text passes, because
		// TextUtils.isEmpty checks only for null or zero length.
		if (TextUtils.isEmpty(strName)) {
			ToastUtils.showShort(this, "圈子名称不能为空");
		} else {
			RequestParams params = new RequestParams();
			params.put(WoaoApi.CIRCLE_NAMEEDIT_PARAMS_PAGEID, strPageId);
			params.put(WoaoApi.CIRCLE_NAMEEDIT_PARAMS_NAME, strName);
			MyHttp.post(this, WoaoApi.CIRCLE_NAMEEDIT, params, new MyHttpResponseHandler() {

				@Override
				public void onSuccess(String responseString) {
					result(responseString);
				}

				@Override
				public void onFailure(String responseString) {

				}
			});
		}
	}

	private void result(String responseString) {
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		// The server message is shown for every status, before the screen finishes on success.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		if (data.getStatus() == 1) {
			finish();
		}
	}
}
