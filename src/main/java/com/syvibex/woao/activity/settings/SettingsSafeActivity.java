/*
 * Security settings screen that shows the account's phone number and leads to the password-change
 * and phone-rebinding screens. The number is read from the stored UserInfo's user account in
 * onResume, so a change made on the rebinding screens appears once the user comes back.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.widget.PageItem;

/**
 * <p>
 * 安全设置
 * 
 */
public class SettingsSafeActivity extends BaseActivity {

	private PageItem mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_safe);
		initView();
	}

	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}

	private void initView() {
		mPhone = (PageItem) findViewById(R.id.activity_settings_safe_phone);
	}

	private void initData() {
		// The value is read fresh from PreferencesManager each time; this activity keeps no copy
		// of it.
		String strPhone = PreferencesManager.getInstance(this).getUserInfo()
				.getUserAccount();
		mPhone.setContentText(strPhone);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void changePwd(View v) {
		goSettingsPasswd();
	}

	public void changePhone(View v) {
		goSettingsBind();
	}

	private void goSettingsBind() {
		Intent intent = new Intent(this, SettingsBindActivity.class);
		startActivity(intent);
	}

	private void goSettingsPasswd() {
		Intent intent = new Intent(this, SettingsPasswdActivity.class);
		startActivity(intent);
	}

}
