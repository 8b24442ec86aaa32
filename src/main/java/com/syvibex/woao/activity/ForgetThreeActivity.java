/*
 * Final recovery step: takes the phone number and verification code passed from ForgetTwoActivity,
 * collects a new password twice, and submits all four values with MyHttp.forgetSetPasswd. A
 * ForgetPasswdModel event with status 1 returns to LoginActivity, and status 0 shows the server
 * message. A FinishEvent tagged from_forget_passwd re-enables the ensure button.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.ForgetPasswdModel;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.FinishEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 忘记密码第三步
 * 
 * @ClassName: ForgetThreeActivity
 */
public class ForgetThreeActivity extends BaseActivity {

	private Intent mIntent;

	private EditText mNewPwd;

	private EditText mRenewPwd;

	private TitleBar mTitleBar;

	private String strNewPwd;
	private String strRenewPwd;
	private String strPhone;
	private String strCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_three);
		mIntent = getIntent();
		// If either extra is absent it stays null and is passed unchanged to the request.
		if (null != mIntent) {
			strCode = mIntent.getStringExtra("code");
			strPhone = mIntent.getStringExtra("phone_num");
		}
		initView();
		// Registration lasts from creation to destruction, unlike ForgetOneActivity, so results
		// are still handled while this screen is covered.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {

		mTitleBar = (TitleBar) findViewById(R.id.activity_forget_three_titlebar);
		mNewPwd = (EditText) findViewById(R.id.activity_forget_three_new);
		mRenewPwd = (EditText) findViewById(R.id.activity_forget_three_renew);
	}

	// 点击事件

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		strNewPwd = mNewPwd.getText().toString().trim();
		strRenewPwd = mRenewPwd.getText().toString().trim();
		// Only emptiness is checked here; the two entries are not compared locally, and both are
		// sent.
		if (TextUtils.isEmpty(strNewPwd)) {
			ToastUtils.showShort(this, "新密码不能为空");
			return;
		}
		if (TextUtils.isEmpty(strRenewPwd)) {
			ToastUtils.showShort(this, "确认新密码不能为空");
			return;
		}
		// The button stays disabled until a FinishEvent tagged from_forget_passwd arrives, which
		// prevents a second submission.
		mTitleBar.setEnsureEnable(false);
		MyHttp.forgetSetPasswd(this, strPhone, strNewPwd, strRenewPwd, strCode);
	}

	// 事件处理

	public void onEvent(FinishEvent event) {
		if (getResources().getInteger(R.integer.from_forget_passwd) == event.getFromWhere()) {
			mTitleBar.setEnsureEnable(true);
		}
	}

	public void onEvent(ForgetPasswdModel mModel) {
		int status = mModel.getStatus();
		if (status == 0) {
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if (status == 1) {
			goLogin();
		}
	}

	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// With CLEAR_TOP, a LoginActivity already in the task is brought forward and the recovery
		// screens above it are finished, instead of a new login screen being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
