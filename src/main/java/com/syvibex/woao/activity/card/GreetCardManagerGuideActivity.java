/*
 * Shows the greeting card guide page in a WebView with JavaScript turned on. The skip action opens
 * GreetCardManagerActivity and finishes the guide, so pressing back from the manager does not
 * return to the guide.
 */
package com.syvibex.woao.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;

/**************************
 * 贺卡引导页
 ***************************
 */

public class GreetCardManagerGuideActivity extends BaseActivity {

    private WebView mWebView;
    private String strUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_greetcard_manager_guide);

	initView();
    }

    /**
     * titleBarBack
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	finish();
    }

    private void initView() {
	strUrl = WoaoApi.GREETCARD_MANAGER_GUIDE;
	mWebView = (WebView) findViewById(R.id.greetcard_manager_guide_webview);
	// JavaScript must be enabled before loadUrl so the page's scripts run on the first load.
	mWebView.getSettings().setJavaScriptEnabled(true);
	mWebView.loadUrl(strUrl);
    }

    /**
     * onGreetSkip
     * 
     * @Title: onGreetSkip
     * @param v
     * @return void
     */
    public void onGreetSkip(View v) {
	Intent intent = new Intent(this, GreetCardManagerActivity.class);
	this.startActivity(intent);
	// Finishing after starting the manager removes the guide from the back stack.
	this.finish();
    }
}
