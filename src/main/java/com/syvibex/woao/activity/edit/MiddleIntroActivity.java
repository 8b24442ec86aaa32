/*
 * Edits one text value of a sub page. onCreate reads the current text, a title, a sub id and an
 * action type from the launching intent, and shows the text in an input field. On confirm, the
 * typed text is posted with the sub id and action type to the sub page post endpoint. The reply is
 * parsed into a CommonData, its message is shown as a toast, and the screen closes only when the
 * status equals 1.
 */
package com.syvibex.woao.activity.edit;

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
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.TitleBar;

public class MiddleIntroActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private EditText mName;
	private Intent mIntent;
	private String strSubId;
	private String strActionType;
	private String strName;
	private String strTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_middle_intro);
		mIntent = getIntent();
		if(mIntent!=null){
			// The prefill text comes from the "content" extra. If that extra is absent, the field
			// starts empty.
			strName = mIntent.getStringExtra("content");
			strTitle = mIntent.getStringExtra("title");
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
		}
		
		// initView must run first, because initData writes into the title bar and edit field that
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.edit_middle_intro_titlebar);
		mName = (EditText) findViewById(R.id.edit_middle_intro_name);
	}

	public void titleBarBack(View v){
		finish();
	}
	public void titleBarEnsure(View v){
		commit();
	}
	private void commit() {
		// The field's current text replaces the value from the intent, so a cleared field posts an
		// empty string with no check.
		strName = mName.getText().toString();
		switchPost(strName);
	}
	private void switchPost(String value) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, value);
		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				switchPostResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {

			}});
		

	}
	private void switchPostResult(String responseBody) {
		
		LG.i(responseBody+"");
		CommonData data = StringToObject.fromJson(
				responseBody,
				new TypeToken<CommonData>() {
				});
		// The toast is shown for every parsed reply, success or not, before the status is checked.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		if(data.getStatus()==1){
			finish();
		}
	}
	private void initData() {
		mTitleBar.setTitleText(strTitle+"设置");
		if(!TextUtils.isEmpty(strName)){
			mName.setText(strName);
			// Puts the cursor after the last character; for example, "abc" gives selection index
			// 3.
			mName.setSelection(strName.length());
		}
	}

}
