/*
 * Second screen of the phone-change flow: takes a new phone number, asks
 * MyHttp.registerVerifyPhone to check it, and on success passes both the number and the password
 * received from SettingsBindOneActivity on to SettingsBindFourActivity. Results arrive through
 * EventBus rather than a callback, so the activity registers in onCreate and unregisters in
 * onDestroy. A FinishEvent re-enables the ensure button, and a VerifyPhoneModel carries the
 * status.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.VerifyPhoneModel;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.FinishEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 填写新的手机号
 * 
 */
public class SettingsBindThreeActivity extends BaseActivity {

	private EditText mPhone;
	private TitleBar mTitleBar;

	private Intent mIntent;
	private String strPasswd;
	private String strPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_bind_three);
		mIntent = getIntent();
		if (mIntent != null) {
			// Stays null when the extra is absent; goNextStep forwards whatever value it holds
			// unchanged.
			strPasswd = mIntent.getStringExtra("passwd");
		}
		initView();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.activity_settings_bind_three_titlebar);
		mPhone = (EditText) findViewById(R.id.activity_settings_bind_three_phone);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		strPhone = mPhone.getText().toString().trim();
		if (TextUtils.isEmpty(strPhone)) {
			ToastUtils.showShort(this, "手机号不能为空");
		} else {
			// The button is disabled by hand because this request has no handler of its own here;
			// only the matching FinishEvent turns it back on.
			mTitleBar.setEnsureEnable(false);
			MyHttp.registerVerifyPhone(this, strPhone);
		}
	}

	/**
	 * 手机号验证请求结束
	 */
	public void onEvent(FinishEvent event) {
		// FinishEvent can carry other origins, so fromWhere is compared with the from_verify_phone
		// resource to react only to the end of the phone check.
		if (getResources().getInteger(R.integer.from_verify_phone) == event
				.getFromWhere()) {
			mTitleBar.setEnsureEnable(true);
		}
	}

	/**
	 * 手机号验证返回
	 */
	public void onEvent(VerifyPhoneModel mModel) {
		int status = mModel.getStatus();
		if (status == 0) {
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if (status == 1) {
			// 进入下一步
			goNextStep();
		}
	}

	private void goNextStep() {
		Intent intent = new Intent(this, SettingsBindFourActivity.class);
		intent.putExtra("phone_num", strPhone);
		intent.putExtra("passwd", strPasswd);
		startActivity(intent);
	}

}
