/*
 * Shows the app name and its version name from StringUtils, separated by a space; back finishes
 * the screen.
 */
package com.syvibex.woao.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.common.StringUtils;

/**
 * 关于：显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView mVersion = (TextView) findViewById(R.id.activity_about_version);
		mVersion.setText(getString(R.string.app_name) + " " + StringUtils.getAppVersionName(this));
	}

	public void titleBarBack(View v) {
		finish();
	}
}
