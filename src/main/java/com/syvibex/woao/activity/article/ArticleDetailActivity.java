/*
 * Shows one article as a web page: the URL is ARTICAL_DETAIL followed by extra article_id, and
 * extra title goes in the title bar. Back finishes the screen.
 */
package com.syvibex.woao.activity.article;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.widget.TitleBar;

/**
 * 文章详情: the article's web page (ARTICAL_DETAIL + id) under its title.
 */
public class ArticleDetailActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		((TitleBar) findViewById(R.id.activity_article_detail_titlebar)).setTitleText(getIntent().getStringExtra("title"));
		mWebView = (WebView) findViewById(R.id.activity_article_detail_webview);
		// 页内链接留在本页
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(WoaoApi.ARTICAL_DETAIL + getIntent().getStringExtra("article_id"));
	}

	/**
	 * Same as BaseActivity's back handler.
	 */
	public void titleBarBack(View v) {
		finish();
	}
}
