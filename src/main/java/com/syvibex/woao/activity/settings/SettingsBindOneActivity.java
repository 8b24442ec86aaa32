/*
 * Checks the user's current password with the server before the phone number can be changed, then
 * opens SettingsBindThreeActivity with that password. titleBarEnsure trims the input and refuses
 * an empty value. nextStep posts the value to USER_PASSWD_VERIFY and keeps the title bar's ensure
 * button disabled from onStart until onFinish, so a second tap cannot send a duplicate request.
 * The reply is parsed as CommonData: status 1 moves on, status 0 shows the server message, and a
 * network failure shows a generic toast.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

/**
 * <p>
 * 手机验证第一步
 * 
 */
public class SettingsBindOneActivity extends BaseActivity {

	private EditText mPasswd;
	private TitleBar mTitleBar;

	/**
	 * Holds the trimmed password from the last ensure tap; nextStep and goNextStep both read it,
	 * so it must be set before the request is sent.
	 */
	private String strPasswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_bind_one);
		initView();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.activity_settings_bind_one_titlebar);
		mPasswd = (EditText) findViewById(R.id.activity_settings_bind_one_passwd);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		strPasswd = mPasswd.getText().toString().trim();
		if (TextUtils.isEmpty(strPasswd)) {
			ToastUtils.showShort(this, "当前密码不能为空");
		} else {
			nextStep();
		}
	}

	private void nextStep() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.USER_PASSWD_VERIFY_PARAMS_PASSWD, strPasswd);
		MyHttp.post(this, WoaoApi.USER_PASSWD_VERIFY, params,
				new MyHttpResponseHandler() {
					@Override
					public void onStart() {
						mTitleBar.setEnsureEnable(false);
						super.onStart();
					}

					@Override
					public void onFinish() {
						mTitleBar.setEnsureEnable(true);
						super.onFinish();
					}

					@Override
					public void onSuccess(String responseString) {
						nextStepResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						ToastUtils.showShort(SettingsBindOneActivity.this, R.string.toast_hit_fail_net);
					}
				});
	}

	/**
	 * Any status other than 0 or 1 does nothing, so the user stays on this screen with no message.
	 */
	private void nextStepResult(String responseString) {
		CommonData data = JsonTools.getData(responseString,
				CommonData.class);
		int status = data.getStatus();
		if (status == 0) {
			ToastUtils.showShort(this, data.getMessage());
		}
		if (status == 1) {
			goNextStep();
		}
	}

	private void goNextStep() {
		Intent intent = new Intent(this, SettingsBindThreeActivity.class);
		// The extra key "passwd" must match the key SettingsBindThreeActivity reads in its
		// onCreate.
		intent.putExtra("passwd", strPasswd);
		startActivity(intent);
	}

}
