package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.setting.ApproveFailModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

/**
 * 用户审核未通过的Activity，显示错误信息，重新提交
 * 
 * @Title: UserApproveFailActivity.java
 * @Package com.syvibex.woao.activity.settings
 */
public class UserApproveFailActivity extends BaseActivity {

	/**
	 * xml fields
	 */
	private TextView mError;

	/**
	 * data fields
	 */
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_approve_fail);
		initView();
		// Must follow initView, because result writes into mError.
		getError();
	}

	/**
	 * 初始化View
	 * 
	 * @Title: initView
	 * @return void
	 */
	private void initView() {
		mError = (TextView) findViewById(R.id.activity_user_approve_fail_error);
	}

	/**
	 * 返回按钮
	 * 
	 * @Title: titleBarBack
	 * @param v
	 * @return void
	 */
	public void titleBarBack(View v) {
		finish();
	}

	/**
	 * 重新认证
	 * 
	 * @Title: reApprove
	 * @param v
	 * @return void
	 */
	public void reApprove(View v) {
		mIntent = new Intent(this, UserApproveActivity.class);
		startActivity(mIntent);
		// Finishing here means pressing back from the new approval screen does not return to this
		// error page.
		finish();
	}

	/**
	 * 获取错误信息
	 * 
	 * @Title: getError
	 * @return void
	 */
	private void getError() {
		MyHttp.get(this, WoaoApi.USER_APPROVE_UNACCESS, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				result(responseString);
			}

			@Override
			public void onFailure(String responseString) {

			}

		});
	}

	/**
	 * 结果处理
	 * 
	 * @Title: result
	 * @param responseString
	 * @return void
	 */
	private void result(String responseString) {
		ApproveFailModel mModel = JsonTools.getData(responseString, ApproveFailModel.class);
		// Only status 1 fills the error text. Otherwise the view keeps its layout content and no
		// message is shown.
		if (mModel.getStatus() == 1) {
			// Concatenation turns the value into a String. A null message shows as the text
			// "null".
			mError.setText(mModel.getData().getErrMsg() + "");
		}

	}

}
