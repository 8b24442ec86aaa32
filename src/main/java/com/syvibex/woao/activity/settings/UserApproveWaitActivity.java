package com.syvibex.woao.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;

/**
 * 用户认证审核过程中的显示界面
 * 
 * @Title: UserApproveWaitActivity.java
 * @Package com.syvibex.woao.activity.settings
 */
public class UserApproveWaitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A static waiting page with no request. The only action is the back handler below.
		setContentView(R.layout.activity_user_approve_wait);
	}

	/**
	 * 返回
	 * 
	 * @Title: titleBarBack
	 * @param v
	 * @return void
	 */
	public void titleBarBack(View v) {
		finish();
	}
}
