/*
 * Login screen: checks that account and password are not empty and sends them with MyHttp.login.
 * On a LoginModel event with status 1 it stores the credentials, token, user info, forward URL and
 * count info in PreferencesManager, then opens MainActivity and finishes. FinishEvent and
 * FailureEvent tagged from_login re-enable the button and show failure messages. It also links to
 * password recovery and registration, prefills the last saved username, and swaps between a large
 * and a small logo when the root layout reports a size change.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.AppManager;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.bean.LoginData;
import com.syvibex.woao.bean.LoginModel;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.FailureEvent;
import com.syvibex.woao.eventbus.FinishEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.widget.InputMethodRelativeLayout;

import de.greenrobot.event.EventBus;

/**
 * 登录
 * 
 * @ClassName: LoginActivity
 */
public class LoginActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {

	private TextView mRegister;

	private EditText mAccount;
	private EditText mPasswd;
	private Button mLogin;

	private ImageView mImgLogoNormal;
	private ImageView mImgLogoSmall;

	private Intent mIntent;

	private InputMethodRelativeLayout layout;

	/**
	 * Both values are kept from signin so the success handler saves exactly what was sent.
	 */
	private String strAccount;
	private String strPasswd;

	private PreferencesManager mPreferencesManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registration lasts the whole lifetime, so results still arrive while recovery or
		// registration screens cover this one.
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {

		mPreferencesManager = PreferencesManager.getInstance(this);

		layout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
		layout.setOnSizeChangedListenner(this);

		mRegister = (TextView) findViewById(R.id.activity_login_tvRegister);

		mAccount = (EditText) findViewById(R.id.activity_login_account);
		mPasswd = (EditText) findViewById(R.id.activity_login_passwd);
		mLogin = (Button) findViewById(R.id.activity_login_signin);

		mImgLogoNormal = (ImageView) findViewById(R.id.activity_login_img_logo_normal);
		mImgLogoSmall = (ImageView) findViewById(R.id.activity_login_img_logo_small);

		int screenWidth = ScreenUtils.getScreenWidth(this);

		// 标志宽为屏幕一半，按 592:311 的比例计算高度
		int w = screenWidth / 2;
		// For example, a 1080 px wide screen gives w = 540 and h = 540 * 311 / 592 = 283 after
		// integer division, with a bottom margin of 141.
		int h = w * 311 / 592;

		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mImgLogoNormal
				.getLayoutParams();
		mParams.width = w;
		mParams.height = h;
		mParams.setMargins(0, 0, 0, h / 2);
		mImgLogoNormal.setLayoutParams(mParams);

		// The field is prefilled with whatever username the last successful login stored.
		mAccount.setText(mPreferencesManager.getUsername());

	}

	// 点击事件
	public void titleBarBack(View v) {
		finish();
	}

	public void goForget(View v) {
		Intent intent = new Intent(this, ForgetOneActivity.class);
		startActivity(intent);
	}

	public void goRegister(View v) {
		Intent intent = new Intent(this, RegisterOneActivity.class);
		startActivity(intent);
	}

	public void signin(View v) {
		strAccount = mAccount.getText().toString().trim();
		strPasswd = mPasswd.getText().toString().trim();
		if (TextUtils.isEmpty(strAccount)) {
			ToastUtils.showShort(this, "账号不能为空");
			return;
		}
		if (TextUtils.isEmpty(strPasswd)) {
			ToastUtils.showShort(this, "密码不能为空");
			return;
		}
		// The button stays disabled until a FinishEvent tagged from_login arrives, so the request
		// cannot be sent twice.
		mLogin.setEnabled(false);
		MyHttp.login(this, strAccount, strPasswd);
	}

	private void goMain() {
		mIntent = new Intent(this, MainActivity.class);
		startActivity(mIntent);
		// Finishing removes the login screen, so pressing back in MainActivity does not return
		// here.
		finish();
	}

	@Override
	public void onSizeChange(boolean flag, int w, int h) {
		// When flag is true, the register link and the large logo are hidden and the small logo is
		// shown, with a -10 top padding to pull the content up; false restores the normal layout.
		if (flag) {
			layout.setPadding(0, -10, 0, 0);
			mRegister.setVisibility(View.GONE);
			mImgLogoSmall.setVisibility(View.VISIBLE);
			mImgLogoNormal.setVisibility(View.GONE);
		} else {
			layout.setPadding(0, 0, 0, 0);
			mRegister.setVisibility(View.VISIBLE);
			mImgLogoSmall.setVisibility(View.GONE);
			mImgLogoNormal.setVisibility(View.VISIBLE);
		}
	}

	// 事件处理

	public void onEventMainThread(LoginModel mModel) {
		if (AppManager.getAppManager().currentActivity() != this) return; // 注册页在上面时，注册结果由注册页处理
		int status = mModel.getStatus();
		// Status 0 shows the server message for longer; statuses other than 0 and 1 do nothing.
		if (status == 0) {
			ToastUtils.showLong(this, mModel.getMessage());
		}
		if (status == 1) {
			// 保存登录信息
			LoginData data = mModel.getData();
			// The values captured at signin are used, not the current field contents, which may
			// have been edited since.
			mPreferencesManager.setUsername(strAccount);
			mPreferencesManager.setPasswd(strPasswd);
			mPreferencesManager.setToken(data.getToken());
			mPreferencesManager.setUserInfo(data.getUserinfo());
			mPreferencesManager.setForwardUrl(data.getForwardurl());
			mPreferencesManager.setCountInfo(data.getCountinfo());
			// 页面跳转
			goMain();
		}
	}

	/**
	 * These handlers run on the main thread, so they can touch views directly; the from_login tag
	 * filters out events meant for other screens.
	 */
	public void onEventMainThread(FinishEvent event) {
		if (getResources().getInteger(R.integer.from_login) == event.getFromWhere()) {
			mLogin.setEnabled(true);
		}
	}

	public void onEventMainThread(FailureEvent event) {
		if (getResources().getInteger(R.integer.from_login) == event.getFromWhere()) {
			ToastUtils.showShort(this, event.getMessage());
		}
	}

}
