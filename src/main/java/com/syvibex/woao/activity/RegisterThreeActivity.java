/*
 * Last registration step: collects a nickname, a password and an optional invitation code, then
 * submits them with the phone number and verification code carried in from the earlier steps. The
 * reply comes back as a LoginModel event. On success, the credentials and the session data from
 * the reply are saved to PreferencesManager and the app moves to MainActivity. Unlike step one,
 * this screen stays subscribed from onCreate to onDestroy, so it still gets the reply while it is
 * in the background.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvibex.woao.AppManager;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.bean.LoginData;
import com.syvibex.woao.bean.LoginModel;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.FinishEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 注册第三步,填写其他信息
 * @ClassName RegisterThreeActivity
 *
 */
public class RegisterThreeActivity extends BaseActivity
{
	private TitleBar mTitleBar;
	private EditText mNickName;
	private EditText mPasswd;
	private EditText mInvitation;
	private String strCode;
	private String strNickName;
	private String strPasswd;
	private Intent mIntent;
	private String strPhone;
	private String strInviCode;
	private PreferencesManager mPreferencesManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);
		EventBus.getDefault().register(this);
		mIntent = getIntent();
		if(mIntent != null)
		{
			// An extra missing from the intent stays null and is passed to the register call
			// unchanged.
			strCode = mIntent.getStringExtra("code");
			strPhone = mIntent.getStringExtra("phone_num");
		}
		initView();
	}
	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void initView()
	{
		mPreferencesManager = PreferencesManager.getInstance(this);
		mTitleBar = (TitleBar) findViewById(R.id.activity_register_three_titlebar);
		mNickName = (EditText) findViewById(R.id.activity_register_three_nickname);
		mPasswd = (EditText) findViewById(R.id.activity_register_three_passwd);
		mInvitation = (EditText) findViewById(R.id.activity_register_three_invitation);
	}
	
	public void titleBarBack(View v)
	{
		finish();
	}
	public void titleBarEnsure(View v)
	{
		strNickName = mNickName.getText().toString().trim();
		strPasswd = mPasswd.getText().toString().trim();
		// The invitation code is never checked, so an empty code is sent as an empty string.
		strInviCode = mInvitation.getText().toString().trim();
		if(TextUtils.isEmpty(strNickName))
		{
			ToastUtils.showShort(this, "昵称不能为空");
		}else if(TextUtils.isEmpty(strPasswd))
		{
			ToastUtils.showShort(this, "密码不能为空");
		}else
		{
			// The button stays disabled until a FinishEvent with the from_register source arrives,
			// so a second tap cannot resend the request meanwhile.
			mTitleBar.setEnsureEnable(false);
			MyHttp.register(this, strPasswd, strNickName, strCode, strPhone, strInviCode);
		}
	}
	public void onEvent(FinishEvent event)
	{
		if(getResources().getInteger(R.integer.from_register) == event.getFromWhere())
		{
			mTitleBar.setEnsureEnable(true);
		}
	}
	public void onEvent(LoginModel mModel)
	{
		// Status 0 shows the server message as a long toast, and any status other than 0 or 1 is
		// ignored.
		int status = mModel.getStatus();
		if(status == 0)
		{
			ToastUtils.showLong(this, mModel.getMessage());
		}
		if(status == 1)
		{
			LoginData  data =mModel.getData();
			// The phone number is stored as the username with the typed password, so a later login
			// can reuse them; the token, user info, forward URL and count info are copied from the
			// reply's data.
			mPreferencesManager.setUsername(strPhone);
			mPreferencesManager.setPasswd(strPasswd);
			mPreferencesManager.setToken(data.getToken());
			mPreferencesManager.setUserInfo(data.getUserinfo());
			mPreferencesManager.setForwardUrl(data.getForwardurl());
			mPreferencesManager.setCountInfo(data.getCountinfo());
			goMain();
		}
	}
	private void goMain()
	{
		AppManager.getAppManager().AppExit(this, false);// 结束登录页和各注册页，它们不再接收事件
		mIntent = new Intent(this, MainActivity.class);
		startActivity(mIntent);
	}
}
