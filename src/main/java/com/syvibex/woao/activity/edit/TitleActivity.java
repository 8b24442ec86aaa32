/*
 * Edits a name-like text value of a sub page. The launching intent supplies the current text under
 * "name", plus a title, a sub id and an action type. Confirm posts the typed text with the sub id
 * and action type to the sub page post endpoint. The reply is parsed into CommonData, its message
 * is toasted, and the screen closes only on status 1.
 */
package com.syvibex.woao.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.TitleBar;

public class TitleActivity extends BaseActivity {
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
		setContentView(R.layout.edit_title);
		mIntent = getIntent();
		if(mIntent!=null){
			// The prefill text comes from the "name" extra. If that extra is absent, the field
			// starts empty.
			strName = mIntent.getStringExtra("name");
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
		mTitleBar = (TitleBar) findViewById(R.id.edit_title_titlebar);
		mName = (EditText) findViewById(R.id.edit_title_name);
	}

	public void titleBarBack(View v){
		finish();
	}
	public void titleBarEnsure(View v){
		commit();
	}
	private void commit() {
		// The typed text replaces the value from the intent; an emptied field posts an empty
		// string with no check.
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

			}
			
		});
		

	}
	private void switchPostResult(String responseBody) {
		
		Log.i("tag", responseBody+"");
		CommonData data = StringToObject.fromJson(
				responseBody,
				new TypeToken<CommonData>() {
				});
		// The message is shown for every parsed reply, success or not, before the status decides
		// whether to close.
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
