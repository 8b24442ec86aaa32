/*
 * Collects a site-creation code typed by the user and hands it back to the calling activity
 * instead of sending it anywhere itself. Confirming with an empty field shows a toast and keeps
 * the screen open. Non-empty text is returned as the "create_station_code" extra with RESULT_OK
 * and the screen finishes. switchPost can post a value to the INPUT_CREATE_CODE endpoint, and it
 * opens PageCreateActivity when the reply's status is 1.
 */
package com.syvibex.woao.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.syvibex.woao.widget.TitleBar;

// 输入建站码
public class InputCreateCodeActivity extends BaseActivity {

	private Intent mIntent;

	private TitleBar mTitleBar;// 标题栏
	private EditText mName;// 输入框

	private String strName;
	private String strTitle;
	private String strActionType;
	private String strSubId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_create_code);

		mIntent = getIntent();

		initView();

		initData();

	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.input_create_code_title_titlebar);
		mName = (EditText) findViewById(R.id.input_create_code_title_name);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		commit();
	}

	private void commit() {
		strName = mName.getText().toString();
		// TextUtils.isEmpty is true for both null and "", so an empty field never reaches
		// backData. A field holding only spaces does pass the check.
		if (TextUtils.isEmpty(strName)) {
			ToastUtils.showShort(InputCreateCodeActivity.this, "建站码不能为空");
		} else {
			backData();
		}
	}

	private void backData() {
		Intent mIntent = new Intent();
		mIntent.putExtra("create_station_code", strName);
		// The caller receives the code in onActivityResult under "create_station_code" with
		// RESULT_OK.
		setResult(RESULT_OK, mIntent);
		finish();
	}

	private void switchPost(String value) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.INPUT_CREATE_CODE_PARAMS_PAGEID, value);
		MyHttp.post(this, WoaoApi.INPUT_CREATE_CODE, params, new MyHttpResponseHandler() {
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
		Log.i("tag", responseBody + "");
		CommonData data = JsonTools.getData(responseBody, CommonData.class);
		Toast.makeText(InputCreateCodeActivity.this, data.getMessage(),
				Toast.LENGTH_SHORT).show();
		// The server's message is always shown; status 1 also opens PageCreateActivity on top of
		// this screen.
		if (data.getStatus() == 1) {
			startActivity(new Intent(InputCreateCodeActivity.this,
					PageCreateActivity.class));
		}
	}

	private void initData() {
		// When strName holds text, it is put in the field and the cursor is placed after its last
		// character.
		if (!TextUtils.isEmpty(strName)) {
			mName.setText(strName);
			mName.setSelection(strName.length());
		}
	}

}
