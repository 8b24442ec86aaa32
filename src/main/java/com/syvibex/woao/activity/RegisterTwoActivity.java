/*
 * Second registration step: as soon as the screen opens, it requests a verification code for the
 * phone number from step one and starts a 60-second countdown on the resend link. The code the
 * user enters is checked by the server, and a VerifyVcodeModel event with status 1 moves on to
 * RegisterThreeActivity with both the phone and the code. The EventBus subscription and the timer
 * both live from onCreate to onDestroy.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.VerifyVcodeModel;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.FinishEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 注册第二步，验证码验证
 * @ClassName RegisterTwoActivity
 *
 */
public class RegisterTwoActivity extends BaseActivity
{
	private TitleBar mTitleBar;
	private EditText mCode;
	private TextView mGetCode;
	private TextView mTip;
	private String strCode;
	private TimeCount mTimeCount;
	private Intent mIntent;
	private String strPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		mIntent = getIntent();
		if(mIntent != null)
		{
			strPhone = mIntent.getStringExtra("phone_num");
		}
		initView();
		// initData must run after initView, because it starts mTimeCount and writes to mTip, and
		// both are created there.
		initData();
	}
	
	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		// Cancelling the timer stops its callbacks from changing views after the activity is gone.
		mTimeCount.cancel();
		super.onDestroy();
	}
	private void initData()
	{
		// Subscribing before the first request goes out means a reply to it can reach this screen.
		EventBus.getDefault().register(this);
		getCode();
		mTip.setText("请您输入发送到："+StringUtils.phoneFormat(strPhone)+"上的验证码");
	}
	
	private void initView()
	{
		// Sixty seconds in one-second steps; onTick shows whole seconds by integer division, so
		// 45,300 ms left displays 45.
		mTimeCount = new TimeCount(60000, 1000);
		mTitleBar = (TitleBar) findViewById(R.id.activity_register_two_titlebar);
		mCode = (EditText) findViewById(R.id.activity_register_two_code);
		mGetCode = (TextView) findViewById(R.id.activity_register_two_getcode);
		mTip = (TextView) findViewById(R.id.activity_register_two_tip);
	}
	
	public void titleBarBack(View v)
	{
		finish();
	}
	public void titleBarEnsure(View v)
	{
		strCode = mCode.getText().toString().trim();
		if(TextUtils.isEmpty(strCode))
		{
			ToastUtils.showShort(this, "验证码不能为空");
		}else
		{
			mTitleBar.setEnsureEnable(false);
			// Only the code is sent, and the button stays disabled until a FinishEvent with the
			// from_verify_vcode source re-enables it.
			MyHttp.verifyVcode(this, strCode);
		}
	}
	public void onEvent(VerifyVcodeModel mModel)
	{
		int status = mModel.getStatus();
		// A status other than 0 or 1 neither shows a message nor moves on.
		if(status == 0)
		{
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if(status == 1)
		{
			goNextStep();
		}
	}
	public void onEvent(FinishEvent event)
	{
		if(getResources().getInteger(R.integer.from_verify_vcode) == event.getFromWhere())
		{
			mTitleBar.setEnsureEnable(true);
		}
	}
	private void goNextStep()
	{
		Intent intent = new Intent(this, RegisterThreeActivity.class);
		intent.putExtra("phone_num", strPhone);
		intent.putExtra("code", strCode);
		startActivity(intent);
	}
	public void getCode(View v)
	{
		getCode();
	}
	/**
	 * Used both when the screen opens and when the resend link is tapped; every call restarts the
	 * countdown along with a new code request.
	 */
	private void getCode()
	{
		mTimeCount.start();
		MyHttp.getVcode(this, strPhone);
	}
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			// When the countdown ends, the link becomes clickable again and shows retry text,
			// which lets the user request a fresh code.
			mGetCode.setText("重新获取验证");
			mGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// Every tick keeps the link unclickable, so it cannot send a second request while the
			// countdown runs.
			mGetCode.setClickable(false);
			mGetCode.setText(millisUntilFinished/1000 + "秒重新获取");
		}
	}
}
