/*
 * First step of password recovery: reads a phone number, sends it for verification through MyHttp,
 * and on a VerifyPhoneModel event with status 1 opens ForgetTwoActivity with that number. The
 * ensure button stays disabled while the request is outstanding and is re-enabled by a FinishEvent
 * tagged from_verify_phone.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.VerifyPhoneModel;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.FinishEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 忘记密码第一步
 * 
 * @ClassName: ForgetOneActivity
 */
public class ForgetOneActivity extends BaseActivity {

	private EditText mPhone;

	private TitleBar mTitleBar;

	/**
	 * The trimmed number captured on ensure is kept in a field so goNextStep forwards the same
	 * value once the result arrives.
	 */
	private String strPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_one);
		initView();
	}

	/**
	 * The activity is registered only between onStart and onStop, so results delivered while
	 * another screen covers this one are not handled here.
	 */
	@Override
	protected void onStart() {
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void initView() {
		mPhone = (EditText) findViewById(R.id.activity_forget_one_phone);
		mTitleBar = (TitleBar) findViewById(R.id.activity_forget_one_titlebar);
	}

	// 点击事件

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		strPhone = mPhone.getText().toString().trim();
		if (TextUtils.isEmpty(strPhone)) {
			ToastUtils.showShort(this, "手机号不能为空");
			return;
		} else {
			// The button is disabled before the request to block duplicate submissions; only the
			// matching FinishEvent turns it back on.
			mTitleBar.setEnsureEnable(false);
			MyHttp.passwdVerifyPhone(this, strPhone);
		}
	}

	// 事件处理

	public void onEvent(FinishEvent event) {
		if (getResources().getInteger(R.integer.from_verify_phone) == event.getFromWhere()) {
			mTitleBar.setEnsureEnable(true);
		}
	}

	public void onEvent(VerifyPhoneModel mModel) {
		int status = mModel.getStatus();
		// Status 0 shows the server message; any value other than 0 or 1 is ignored.
		if (status == 0) {
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if (status == 1) {
			goNextStep();
		}
	}

	private void goNextStep() {
		Intent intent = new Intent(this, ForgetTwoActivity.class);
		intent.putExtra("phone_num", strPhone);
		startActivity(intent);
	}

}
