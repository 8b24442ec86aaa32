/*
 * Shows the upgrade page in a WebView with JavaScript on and exposes an object named
 * "myandroiduser" whose goup method page scripts can call. Both goup and the goUpgrade click
 * handler open UpgradeWayActivity with the page id from the "pageid" extra.
 */
package com.syvibex.woao.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.common.LG;

/**
 * 升级首页
 * 
 */
public class UpgradeStationActivity extends BaseActivity {

	private WebView mWebView;
	private Intent mIntent;
	private String strPageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_staticon);

		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}

		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWebView = (WebView) findViewById(R.id.activity_upgrade_station_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The object is registered before loadUrl so it is present when the loaded page's scripts
		// run.
		mWebView.addJavascriptInterface(new MyAndroidUpgrade(),
				"myandroiduser");
		mWebView.loadUrl(WoaoApi.UPGRADE_STATION_URL);
	}

	public void goUpgrade(View v) {
		mIntent = new Intent(this, UpgradeWayActivity.class);
		mIntent.putExtra("pageid", strPageId);
		startActivity(mIntent);
	}

	public void titleBarBack(View v) {
		finish();
	}

	class MyAndroidUpgrade {
		@JavascriptInterface
		public void goup() {
			LG.i("111111111111111");
			goUpgrade(null);
		}
	}

}
