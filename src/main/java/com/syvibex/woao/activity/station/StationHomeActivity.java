/*
 * Hosts a page URL from the intent in a WebView and links it to the copy, edit and share screens.
 * strPageId from the intent is the page id used by the copy menu item and passed on to
 * PageAllActivity. Own-host links stay in the WebView and update strUrl, while other links and
 * tel: go to the system. The received title drives the title bar and share text. Script calls on
 * "androiduser" either start CopyStationActivity directly or post to the handler so edit opens
 * PageAllActivity on the UI thread.
 */
package com.syvibex.woao.activity.station;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;

import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.page.PageAllActivity;
import com.syvibex.woao.adapter.PopMenuAdapter;
import com.syvibex.woao.bean.PopMenu;
import com.syvibex.woao.bean.ShareInfo;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ShareUtils;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.dialog.PopupMenu;
import com.syvibex.woao.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示页面
 */
public class StationHomeActivity extends BaseActivity{

	private TitleBar mTitleBar;
	private WebView mWebView;
	private Intent mIntent;
	private PopupMenu mListPopupWindow;
	private PopMenuAdapter mPopMenuAdapter;
	private PreferencesManager mPreferencesManager;
	private String strUrl; //当前加载的页面url
	/**
	 * Taken from the intent's "pageid" and passed both to the copy screen and to PageAllActivity.
	 */
	private String strPageId; //将要复制的页面id
	private String strTitle; //网页的标题
	/**
	 * Must match setMenuData's order, with copy at position 0 and share at position 1.
	 */
	private static final int MENU_COPY = 0;
	private static final int MENU_SHARE = 1;
	/**
	 * Bound to the main thread when the activity is built, so edit() calls arriving on the
	 * JavaScript bridge thread are turned into UI-thread work.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==112){
				Bundle bundle = msg.getData();
				String subId = bundle.getString("subId");
				String strTitle = bundle.getString("strTitle");
				goEditPage(subId,strTitle);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_home);
		ShareSDK.initSDK(this);
		mIntent = getIntent();
		if(mIntent!=null){
			strUrl = mIntent.getStringExtra("url");
			// A missing extra leaves strPageId null, which disables the copy menu item and sends a
			// null pageid to the edit screen.
			strPageId = mIntent.getStringExtra("pageid");
		}
		initView();
	}
	
	/**
	 * 初始化view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		mPreferencesManager = PreferencesManager.getInstance(this);
		mTitleBar = (TitleBar) findViewById(R.id.activity_station_home_titlebar);
		mTitleBar.setTitleText("");
		mWebView = (WebView) findViewById(R.id.activity_station_home_webview);

		// The first load starts before the clients are attached; onResume then loads strUrl again.
		mWebView.loadUrl(strUrl);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Exposed to page script under the name "androiduser".
		mWebView.addJavascriptInterface(new MyObject(), "androiduser");
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		mWebView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		// Needed for the page script that calls the bridge methods.
		webSettings.setJavaScriptEnabled(true);
		mListPopupWindow = new PopupMenu(this);
		mPopMenuAdapter = new PopMenuAdapter(this);
		mListPopupWindow.setAdapter(mPopMenuAdapter);
		mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menuItemClick(position);
			}
		});
	}
	
	/**
	 * popupmenu设置Adapter数据
	 */
	private void setMenuData(){
		List<PopMenu> lists = new ArrayList<PopMenu>();
		PopMenu popMenu = new PopMenu();
		popMenu.setText(getResources().getString(
				R.string.activity_station_home_menu_copy));
		popMenu.setDrawableId(R.drawable.pop_icon_copy);
		lists.add(popMenu);
		
		PopMenu popMenu2 = new PopMenu();
		popMenu2.setText(getResources().getString(
				R.string.activity_station_home_menu_share));
		popMenu2.setDrawableId(R.drawable.pop_icon_share_a);
		lists.add(popMenu2);
		// Clearing first prevents duplicates when the menu is rebuilt.
		mPopMenuAdapter.clear();
		mPopMenuAdapter.addAll(lists);
	}
	
	/**
	 * 去编辑页
	 * @param subId
	 */
	private void goEditPage(String subId,String strTitle){
		Intent intent = new Intent(this,PageAllActivity.class);
		intent.putExtra("name", strTitle);
		intent.putExtra("sub_id", subId);
		// Unlike name and sub_id, which come from the page script, pageid comes from this
		// activity's intent.
		intent.putExtra("pageid", strPageId);
		startActivity(intent);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void titleBarBack(View v) {
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released after super.onDestroy; nothing uses the WebView afterward.
		mWebView.destroy();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Blanks the page while stopped; onResume brings back strUrl.
		mWebView.loadUrl("");
	}
	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
		// Reloads the last recorded URL each time the activity returns to the foreground.
		mWebView.loadUrl(strUrl);
	}
	/**
	 * 分享当前网页
	 * @param v
	 */
	public void titleBarMenu(View v){
			ShareInfo shareInfo=new ShareInfo();
			// Uses the URL currently shown. strTitle is null until onReceivedTitle fires, giving
			// the title "我傲：null".
			String shareUrl = mWebView.getUrl();
			shareInfo.setTitle("我傲："+strTitle);
			shareInfo.setTitleUrl(shareUrl);
			LG.i(shareUrl);
			shareInfo.setContentUrl(shareUrl);
			// Copies the logo resource to a local file named "woao_logo" for the share dialog's
			// image path.
			String path = ImageUtils.saveResTolocal(getResources(),R.drawable.ic_logo,"woao_logo");
			shareInfo.setImagePath(path);
			ShareUtils.showShare(StationHomeActivity.this,shareInfo);
	}

	/**
	 * 拦截网页跳转，tel:链接和其他网站的链接交给系统处理，本站服务器的页面在此加载
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: URIs and foreign hosts open in whatever system app handles ACTION_VIEW.
			if (url.startsWith("tel:") || !StringUtils.isOwnHost(url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				view.loadUrl(url);
				strUrl = url;
			}
			// Always true, so the WebView never loads on its own; own-host URLs are loaded above
			// and recorded in strUrl.
			return true;
		}
	}

	/**
	 * 获得网页标题并显示在titlebar
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			strTitle = title;
			// A null title shows as the text "null".
			mTitleBar.setTitleText(title + "");
		}
	}

	/**
	 * 供网页JS调用的接口
	 */
	class MyObject {
		@JavascriptInterface
		public boolean isDownload() {
			// Constant answer to the page script.
			return true;
		}

		@JavascriptInterface
		public void copy(String pageId, String pageName) {
			// The page id supplied by the script is used here, not strPageId.
			mIntent = new Intent(StationHomeActivity.this, CopyStationActivity.class);
			mIntent.putExtra("pageid", pageId);
			mIntent.putExtra("name", pageName);
			startActivity(mIntent);
		}
		@JavascriptInterface
		public void edit(String subId,String strTitle,String url){
			// Saved first so the page reloaded in onResume after editing is the one the script
			// named.
			strUrl=url;
			Message msg=new Message();
			msg.what=112;
			Bundle bundle=new Bundle();
			bundle.putString("subId", subId);
			bundle.putString("strTitle", strTitle);
			msg.setData(bundle);
			// Handled on the UI thread by the handler, which reads back subId and strTitle.
			handler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public String getToken(){
			// Returns the stored token and, below, the stored user's id to page script.
			return mPreferencesManager.getToken();
		}
		
		@JavascriptInterface
		public String getUserId(){
			return mPreferencesManager.getUserInfo().getUserId();
		}

	}

	/**
	 * 点击item事件
	 * 
	 * @param position
	 */
	private void menuItemClick(int position) {
		switch (position) {
		// Copy acts only when the intent supplied a pageid; otherwise the click only closes the
		// menu.
		case MENU_COPY:
			//当传递过来的页面id不为空的时候才进行 复制操作
			if (strPageId != null) {
				mIntent = new Intent(StationHomeActivity.this, CopyStationActivity.class);
				mIntent.putExtra("pageid", strPageId);
				mIntent.putExtra("name", strTitle);
				startActivity(mIntent);
			}
			break;
		case MENU_SHARE:
			ShareInfo shareInfo=new ShareInfo();
			String shareUrl = mWebView.getUrl();
			shareInfo.setTitle("我傲："+strTitle);
			shareInfo.setTitleUrl(shareUrl);
			LG.i(shareUrl);
			shareInfo.setContentUrl(shareUrl);
			String path = ImageUtils.saveResTolocal(getResources(),R.drawable.ic_logo,"woao_logo");
			shareInfo.setImagePath(path);
			ShareUtils.showShare(StationHomeActivity.this,shareInfo);
			break;

		default:
			break;
		}
		// Reached for every position, so the popup always closes after a click.
		mListPopupWindow.dismiss();
	}
}
