/*
 * Last step of changing the bound phone number. It takes the new number and the password from the
 * launching intent, asks for a verification code on arrival and lets the user type it in. The
 * ensure button posts the number, code and password. On status 1 the number is saved as the stored
 * username and as the cached account, and the user is sent back to SettingsBindActivity. A
 * 60-second TimeCount locks the resend link after each request; onDestroy cancels it and drops the
 * EventBus registration.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.GetVcodeModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class SettingsBindFourActivity extends BaseActivity {
	private String strPhone;
	private Intent mIntent;
	private EditText mCode;
	private TextView mGetCode,mTip;
	private String strCode,strPasswd;
	private TimeCount mTimeCount;
	private TitleBar mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_bind_four);
		mIntent = getIntent();
		if(mIntent != null){
			strPasswd = mIntent.getStringExtra("passwd");
			strPhone = mIntent.getStringExtra("phone_num");
		}
		initView();
		// initData starts mTimeCount and writes to mTip, so initView must have run first.
		initData();
	}
	
	private void initData(){
		// Paired with the unregister in onDestroy; the empty onEvent method below is what EventBus
		// finds on this subscriber.
		EventBus.getDefault().register(this);
		getCode();
		mTip.setText("请您输入发送到："+StringUtils.phoneFormat(strPhone)+"上的验证码");
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancelling stops onTick and onFinish from touching mGetCode after the screen is
		// destroyed.
		mTimeCount.cancel();
		super.onDestroy();
	}

	private void initView(){
		// 60000 ms counted in 1000 ms steps gives roughly sixty ticks before the link reopens.
		mTimeCount = new TimeCount(60000, 1000);
		mTitleBar = (TitleBar)findViewById(R.id.activity_settings_bind_four_titlebar);
		mCode = (EditText)findViewById(R.id.activity_settings_bind_four_code);
		mGetCode = (TextView)findViewById(R.id.activity_settings_bind_four_getcode);
		mTip = (TextView)findViewById(R.id.activity_settings_bind_four_tip);
	}
	
	public void titleBarBack(View v){
		finish();
	}
	
	public void titleBarEnsure(View v){
		strCode = mCode.getText().toString().trim();
		// Only emptiness is checked here; whether the code is right is decided by the server.
		if(TextUtils.isEmpty(strCode)){
			ToastUtils.showShort(this, "验证码不能为空");
		}else{
			nextStep();
		}
	}
	
	private void nextStep(){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.USER_PHONE_UPDATE_PARAMS_PHONE, strPhone);
		params.put(WoaoApi.USER_PHONE_UPDATE_PARAMS_CODE, strCode);
		params.put(WoaoApi.USER_PHONE_UPDATE_PARAMS_PASSWD, strPasswd);
		MyHttp.post(this, WoaoApi.USER_PHONE_UPDATE, params, new MyHttpResponseHandler(){
			@Override
			public void onStart() {
				// Disabling the ensure button while the request is in flight stops a second tap
				// from posting the same change twice.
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
				ToastUtils.showShort(SettingsBindFourActivity.this, R.string.toast_hit_fail_net);
			}
		});
	}
	private void nextStepResult(String responseString){
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		int status = data.getStatus();
		// Status 0 shows the server message and keeps the screen; status 1 saves and leaves; any
		// other value does nothing.
		if(status == 0){
			ToastUtils.showShort(this, data.getMessage());
		}
		if(status == 1){
			// Both the stored username and the cached account are updated, so SettingsBindActivity
			// reads the new number in its onResume.
			PreferencesManager.getInstance(this).setUsername(strPhone);
			PreferencesManager.getInstance(this).getUserInfo().setUserAccount(strPhone);
			goSettingsBind();
		}
	}
	
	private void goSettingsBind(){
		Intent intent = new Intent(this, SettingsBindActivity.class);
		// CLEAR_TOP brings back an existing SettingsBindActivity in the task and closes the
		// screens stacked above it, this one included.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void getCode(View v){
		getCode();
	}
	
	private void getCode(){
		// The countdown starts before the request is sent, so the resend link is locked even when
		// that request fails.
		mTimeCount.start();
		MyHttp.getVcode(this, strPhone);
	}
	
	/**
	 * Receives GetVcodeModel events posted on EventBus and ignores them.
	 */
	public void onEvent(GetVcodeModel mModel){
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔  
		}

		@Override
		public void onFinish() {// 计时完毕时触发  
			mGetCode.setText("重新获取验证");
			mGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示  
			mGetCode.setClickable(false);
			// Integer division truncates the remaining time, so 59999 ms left shows as "59秒重新获取".
			mGetCode.setText(millisUntilFinished / 1000 + "秒重新获取");
		}
	}
}
