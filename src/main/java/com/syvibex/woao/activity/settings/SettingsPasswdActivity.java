/*
 * Changes the account password: collects the current, new and repeated new password, posts all
 * three to USER_PASSWD_EDIT, and on success stores the new password locally and closes. Validation
 * here only rejects empty fields; whether the new and repeated passwords match is left to the
 * server, whose message is always shown. The ensure button is disabled between the request's
 * onStart and onFinish, so only one change request at a time is sent from this screen.
 */
package com.syvibex.woao.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

public class SettingsPasswdActivity extends BaseActivity {

	private EditText mCurrentPwd;
	private EditText mNewPwd;
	private EditText mRenewPwd;
	private TitleBar mTitleBar;

	/**
	 * All three are set together in titleBarEnsure and read later by nextStep and nextStepResult,
	 * so strNewPwd still holds the submitted value when the reply arrives.
	 */
	private String strCurrentPwd;
	private String strNewPwd;
	private String strRenewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_passwd);
		initView();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.activity_settings_passwd_titlebar);
		mCurrentPwd = (EditText) findViewById(R.id.activity_settings_passwd_current);
		mNewPwd = (EditText) findViewById(R.id.activity_settings_passwd_new);
		mRenewPwd = (EditText) findViewById(R.id.activity_settings_passwd_renew);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		strCurrentPwd = mCurrentPwd.getText().toString().trim();
		strNewPwd = mNewPwd.getText().toString().trim();
		strRenewPwd = mRenewPwd.getText().toString().trim();
		// Checks run in field order and stop at the first empty field, so only one toast appears
		// per tap.
		if (TextUtils.isEmpty(strCurrentPwd)) {
			ToastUtils.showShort(this, "当前密码不能为空");
		} else if (TextUtils.isEmpty(strNewPwd)) {
			ToastUtils.showShort(this, "新密码不能为空");
		} else if (TextUtils.isEmpty(strRenewPwd)) {
			ToastUtils.showShort(this, "确认新密码不能为空");
		} else {
			nextStep();
		}
	}

	private void nextStep() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.USER_PASSWD_EDIT_PARAMS_CURPASSWD, strCurrentPwd);
		params.put(WoaoApi.USER_PASSWD_EDIT_PARAMS_NEWPASSWD, strNewPwd);
		params.put(WoaoApi.USER_PASSWD_EDIT_PARAMS_REPASSWD, strRenewPwd);
		MyHttp.post(this, WoaoApi.USER_PASSWD_EDIT, params,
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
					}
				});
	}

	private void nextStepResult(String responseString) {
		CommonData data = JsonTools.getData(responseString,
				CommonData.class);
		int status = data.getStatus();
		// The server message is shown for every status, success included, before the status is
		// checked.
		ToastUtils.showShort(this, data.getMessage());
		if (status == 1) {
			// Saved only on status 1, so the local copy of the password changes only when the
			// server accepted the change.
			PreferencesManager.getInstance(this).setPasswd(strNewPwd);
			finish();
		}
	}


}
