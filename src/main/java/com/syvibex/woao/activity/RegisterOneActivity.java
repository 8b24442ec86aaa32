/*
 * First registration step: the phone number the user enters is sent to the server for checking,
 * and the answer arrives later on the EventBus as a VerifyPhoneModel. Status 1 moves on to
 * RegisterTwoActivity with the number, and status 0 shows the server's message. A FinishEvent
 * tagged with the verify-phone source re-enables the ensure button, which stays disabled while the
 * request is pending.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
 * 注册第一个界面,验证手机号是否存在
 * @ClassName RegisterOneActivity
 *
 */
public class RegisterOneActivity extends BaseActivity
{
	private TitleBar mTitleBar;
	private EditText mPhone;
	private String strPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		initView();
	}
	
	@Override
	protected void onStart()
	{
		// Subscribing only between onStart and onStop means a reply that arrives while this screen
		// is hidden is not delivered here.
		EventBus.getDefault().register(this);
		super.onStart();
	}
	@Override
	protected void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void initView()
	{
		mTitleBar = (TitleBar) findViewById(R.id.activity_register_one_titlebar);
		mPhone = (EditText) findViewById(R.id.activity_register_one_phone);
	}
	
	public void titleBarBack(View v)
	{
		goLogin();
		finish();
	}
	public void titleBarEnsure(View v)
	{
		// The trim means input made only of spaces counts as empty.
		strPhone = mPhone.getText().toString().trim();
		if(TextUtils.isEmpty(strPhone))
		{
			ToastUtils.showShort(this, "手机号不能为空");
		}else
		{
			mTitleBar.setEnsureEnable(false);
			MyHttp.registerVerifyPhone(this, strPhone);
		}
	}
	public void onEvent(FinishEvent event)
	{
		// Only a FinishEvent whose source id matches from_verify_phone re-enables the button;
		// events carrying any other source id are ignored.
		if(getResources().getInteger(R.integer.from_verify_phone) == event.getFromWhere())
		{
			mTitleBar.setEnsureEnable(true);
		}
	}
	public void onEvent(VerifyPhoneModel mModel)
	{
		// Statuses other than 0 and 1 produce neither a message nor navigation.
		int status = mModel.getStatus();
		if(status == 0)
		{
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if(status == 1)
		{
			goNextStep();
		}
	}
	private void goNextStep()
	{
		Intent intent = new Intent(this, RegisterTwoActivity.class);
		intent.putExtra("phone_num", strPhone);
		startActivity(intent);
	}
	/**
	 * CLEAR_TOP finishes the activities above an existing LoginActivity and brings it forward,
	 * instead of stacking another copy.
	 */
	private void goLogin()
	{
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// The back key returns to login like the title bar's back button, but without calling
		// finish itself.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			goLogin();
		}
		return false;
	}
}
