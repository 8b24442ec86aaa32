/*
 * Shows the user's stored contact details (phone, email, address, Weixin, QQ, Sina) and opens
 * ContactEditActivity to change one of them. Values are read from PreferencesManager's UserInfo in
 * onResume rather than onCreate, so an edit made in the editor shows up as soon as the user
 * returns. Each go* click handler passes a title, the current value and an action type string that
 * identifies the field being changed.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.UserInfo;
import com.syvibex.woao.widget.PageItem;

public class SettingsContactsActivity extends BaseActivity {

	private PageItem mPhone;
	private PageItem mEmail;
	private PageItem mAddress;
	private PageItem mWeixin;
	private PageItem mQq;
	private PageItem mSina;

	private PreferencesManager mPreferencesManager;
	/**
	 * Refreshed on every onResume; the go* handlers read current values from it, so they rely on
	 * initData having run first.
	 */
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_contacts);
		initView();
	}

	private void initView() {
		mPreferencesManager = PreferencesManager.getInstance(this);
		mEmail = (PageItem) findViewById(R.id.activity_settings_contacts_email);
		mAddress = (PageItem) findViewById(R.id.activity_settings_contacts_address);
		mWeixin = (PageItem) findViewById(R.id.activity_settings_contacts_weixin);
		mSina = (PageItem) findViewById(R.id.activity_settings_contacts_sina);
		mQq = (PageItem) findViewById(R.id.activity_settings_contacts_qq);
		mPhone = (PageItem) findViewById(R.id.activity_settings_contacts_phone);
	}

	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}

	private void initData() {
		mUserInfo = mPreferencesManager.getUserInfo();
		mEmail.setContentText(mUserInfo.getContactEmail());
		mAddress.setContentText(mUserInfo.getContactAddress());
		mWeixin.setContentText(mUserInfo.getContactWeixin());
		mQq.setContentText(mUserInfo.getContactQq());
		mSina.setContentText(mUserInfo.getContactSina());
		mPhone.setContentText(mUserInfo.getContactPhone());
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void goPhone(View v) {
		goContactEdit("手机号", mUserInfo.getContactPhone(), "phone");
	}

	public void goEmail(View v) {
		goContactEdit("邮箱", mUserInfo.getContactEmail(), "email");
	}

	public void goAddress(View v) {
		goContactEdit("地址", mUserInfo.getContactAddress(), "address");
	}

	public void goWeixin(View v) {
		goContactEdit("微信号", mUserInfo.getContactWeixin(), "weixin");
	}

	public void goQQ(View v) {
		goContactEdit("QQ号", mUserInfo.getContactQq(), "qq");
	}

	public void goSina(View v) {
		// Unlike the other handlers, the action type string here differs from the field name: the
		// Sina value is sent as "xinlang".
		goContactEdit("新浪微博号", mUserInfo.getContactSina(), "xinlang");
	}

	/**
	 * Builds one Intent per tap with the keys "title", "content" and "action_type"; any change to
	 * these keys must be matched by the activity that reads them.
	 */
	private void goContactEdit(String title, String content, String actionType) {
		Intent intent = new Intent(this, ContactEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("action_type", actionType);
		startActivity(intent);
	}
}
