/*
 * Shows the account phone number from the cached user info and opens SettingsBindOneActivity to
 * change it.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;

public class SettingsBindActivity extends BaseActivity {
	private TextView mPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_bind);
		initView();
	}
	
	@Override
	protected void onResume() {
		// The number is read in onResume rather than onCreate. SettingsBindFourActivity returns
		// here with FLAG_ACTIVITY_CLEAR_TOP after changing it, so the new number shows on return.
		initData();
		super.onResume();
	}
	
	private void initView(){
		mPhone = (TextView)findViewById(R.id.activity_settings_bind_phone);
	}
	
	private void initData(){
		mPhone.setText(PreferencesManager.getInstance(this).getUserInfo().getUserAccount());
	}
	
	public void titleBarBack(View v){
		finish();
	}
	
	public void changePhone(View v){
		goSettingsBindOne();
	}
	
	private void goSettingsBindOne(){
		Intent intent = new Intent(this, SettingsBindOneActivity.class);
		startActivity(intent);
	}
	
}
