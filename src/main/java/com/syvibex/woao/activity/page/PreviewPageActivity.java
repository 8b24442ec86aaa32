/*
 * Previews a page in a WebView and lets the page's JavaScript ask the app to copy or edit it. The
 * url, pageid and sub_id extras are read first. A server request then resolves the sub id to a
 * display URL, and the extra url is the fallback when the reply's status is not 1. strShowUrl
 * follows in-app navigation and edits, and onResume reloads it, so the user comes back to where
 * they were. The title bar menu shares whatever URL the WebView is showing.
 */
package com.syvibex.woao.activity.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.station.CopyStationActivity;
import com.syvibex.woao.adapter.PopMenuAdapter;
import com.syvibex.woao.bean.PopMenu;
import com.syvibex.woao.bean.ShareInfo;
import com.syvibex.woao.bean.SubUrlModel;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ShareUtils;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.PopupMenu;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览页面
 */
public class PreviewPageActivity extends BaseActivity {

  private PreferencesManager mPreferencesManager;
  private TitleBar mTitleBar;
  private Intent mIntent;
  /**
   * strUrl starts as the url extra and is overwritten by in-app navigation and by edit calls from
   * the page; strTitle is filled from the page title and used as the share and copy name.
   */
  private String strUrl, strPageId,strSubId, strTitle;
  /**
   * URL that onResume reloads; it stays null until the server reply arrives or the user navigates,
   * so a resume before then loads nothing.
   */
  private String strShowUrl;
  private WebView mWebView;

  private PopMenuAdapter mPopMenuAdapter;
  private PopupMenu mListPopupWindow;

  /**
   * Positions in the popup list; they must match the order in which setMenuData adds items, with
   * copy at 0 and share at 1.
   */
  private static final int MENU_COPY = 0;
  private static final int MENU_SHARE = MENU_COPY + 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_station_home);
    // ShareSDK is initialised here, before any share dialog can be opened from the title bar or
    // menu.
    ShareSDK.initSDK(this);
    mIntent = getIntent();
    if (mIntent != null) {
      strUrl = mIntent.getStringExtra("url");
      strPageId = mIntent.getStringExtra("pageid");
      strSubId = mIntent.getStringExtra("sub_id");
    }
    // initView must run before getUrl, because initResult loads into mWebView when the reply
    // arrives.
    initView();
    getUrl();
  }

  /**
   * 根据子站id获取url
   */
  private void getUrl() {
    RequestParams params = new RequestParams();
    // strSubId is sent as-is, and is null when the sub_id extra was absent.
    params.put(WoaoApi.GET_URL_BY_SUBID_PARAMS_SUBID, strSubId);
    MyHttp.get(this, WoaoApi.GET_URL_BY_SUBID, params, new MyHttpResponseHandler() {

      @Override
      public void onSuccess(String responseString) {  
        initResult(responseString);
      }

      @Override
      public void onFailure(String responseString) {
        // Nothing is loaded on failure, so the WebView stays blank unless the user navigates.
        ToastUtils.showShort(PreviewPageActivity.this, R.string.toast_hit_fail_net);        
      }
    });
    
  }

  protected void initResult(String responseString) {
    SubUrlModel model = JsonTools.getData(responseString, SubUrlModel.class);   
    // With status 1 the server's URL is shown; otherwise the url extra is used, for example when
    // the sub id is unknown. Both branches set strShowUrl so a later resume reloads the same page.
    if(model.getStatus()==1){
      strShowUrl = model.getData().getUrl();
      mWebView.loadUrl(strShowUrl);     
    }else{
      strShowUrl = strUrl;
      mWebView.loadUrl(strUrl);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    mIntent = intent;
    if (mIntent != null) {
      strUrl = mIntent.getStringExtra("url");
      strPageId = mIntent.getStringExtra("pageid");
      strSubId = mIntent.getStringExtra("sub_id");
    }
    initView();
    getUrl();
  }

  /**
   * 初始化view
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void initView() {
    mPreferencesManager = PreferencesManager.getInstance(this);
    mTitleBar = (TitleBar) findViewById(R.id.activity_station_home_titlebar);
    mTitleBar.setTitleText("");
    mTitleBar.setMenuVisibility(View.GONE);
    mWebView = (WebView) findViewById(R.id.activity_station_home_webview);
    mWebView.setWebChromeClient(new MyWebChromeClient());
    // Page scripts reach MyObject as window.androiduser; the bridge works only with JavaScript
    // enabled below.
    mWebView.addJavascriptInterface(new MyObject(), "androiduser");
    mWebView.setWebViewClient(new MyWebViewClient());
    mWebView.getSettings().setJavaScriptEnabled(true);// 使用Javascript
  }

  /**
   * Created while the activity is constructed, so it delivers on the main thread.
   * JavascriptInterface calls arrive on a WebView background thread, which is why edit routes
   * through here before starting an activity.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only the value that MyObject.edit sets is handled; any other message is ignored.
      if (msg.what == 112) {
        Bundle bundle = msg.getData();
        String subId = bundle.getString("subId");
        String strTitle = bundle.getString("strTitle");
        goEditPage(subId, strTitle);
      }
    };
  };

  /**
   * 添加菜单item
   */
  private void setMenuData() {
    List<PopMenu> lists = new ArrayList<PopMenu>();

    PopMenu popMenu0 = new PopMenu();
    popMenu0.setText(getResources().getString(R.string.activity_station_home_menu_copy));
    popMenu0.setDrawableId(R.drawable.pop_icon_copy);
    lists.add(popMenu0);

    PopMenu popMenu1 = new PopMenu();
    popMenu1.setText(getResources().getString(R.string.activity_station_home_menu_share));
    popMenu1.setDrawableId(R.drawable.pop_icon_share_a);
    lists.add(popMenu1);

    mPopMenuAdapter.clear();
    mPopMenuAdapter.addAll(lists);
  }

  /**
   * subId and the title come from the page script, while pageid always comes from this activity's
   * own intent.
   */
  private void goEditPage(String subId, String strTitle) {
    Intent intent = new Intent(this, PageAllActivity.class);
    intent.putExtra("name", strTitle);
    intent.putExtra("sub_id", subId);
    intent.putExtra("pageid", strPageId);
    startActivity(intent);
  }

  class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // tel: links and URLs that StringUtils.isOwnHost rejects are handed to another app through
      // ACTION_VIEW. Own-host URLs stay in this WebView and are recorded for resume. Returning
      // true in both cases stops the WebView from loading the URL a second time.
      if (url.startsWith("tel:") || !StringUtils.isOwnHost(url)) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
      } else {
        view.loadUrl(url);
        strUrl = url;
        strShowUrl = url;
      }
      LG.i("strUrl=" + strUrl);
      return true;
    }
  }

  class MyWebChromeClient extends WebChromeClient {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      strTitle = title;
      mTitleBar.setTitleText(title + "");
    }
  }

  /**
   * Methods callable from page JavaScript; they run off the main thread.
   */
  class MyObject {

    @JavascriptInterface
    public boolean isDownload() {
      // Always reports true to the page.
      return true;
    }

    @JavascriptInterface
    public void copy(String pageId, String pageName) {
      // Starts the copy screen directly with the page-supplied id and name, replacing the stored
      // mIntent.
      mIntent = new Intent(PreviewPageActivity.this, CopyStationActivity.class);
      mIntent.putExtra("pageid", pageId);
      mIntent.putExtra("name", pageName);
      startActivity(mIntent);
    }

    @JavascriptInterface
    public void edit(String subId, String strTitle, String url) {
      // The URL is recorded before the edit screen opens, so this page reloads that URL when the
      // user returns.
      strUrl = url;
      strShowUrl = url;
      Message msg = new Message();
      msg.what = 112;
      Bundle bundle = new Bundle();
      bundle.putString("subId", subId);
      bundle.putString("strTitle", strTitle);
      msg.setData(bundle);
      handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getToken() {
      // Gives the page the stored login token and user id so it can make its own authenticated
      // calls.
      return mPreferencesManager.getToken();
    }

    @JavascriptInterface
    public String getUserId() {
      return mPreferencesManager.getUserInfo().getUserId();
    }

  }

  public void titleBarBack(View v) {
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mWebView.destroy();
  }

  @Override
  public void onStop() {
    super.onStop();
    mWebView.loadUrl("");
  }

  @Override
  public void onResume() {
    // Every resume reloads strShowUrl, so the page refreshes after returning from copy, edit or
    // share screens.
    super.onResume();
    mWebView.onResume();
    if(strShowUrl!=null){
      mWebView.loadUrl(strShowUrl);
    }
  }

  public void titleBarMenu(View v) {
    ShareInfo info = new ShareInfo();
    // Shares the WebView's current URL, which can differ from strShowUrl. The logo resource is
    // first saved to a local file because ShareInfo takes an image path.
    String shareUrl = mWebView.getUrl();
    info.setTitle("我傲：" + strTitle);
    info.setTitleUrl(shareUrl);// 标题的超链接
    LG.i(shareUrl);
    info.setContentUrl(shareUrl);
    String path =
        ImageUtils.saveResTolocal(this.getResources(), R.drawable.ic_logo, "woao_logo");
    info.setImagePath(path);
    ShareUtils.showShare(this, info);
  }

  private void menuItemClick(int position) {
    switch (position) {
      case MENU_COPY :
        // Copy needs a page id from the launching intent; without one the tap does nothing. The
        // popup is dismissed for every position.
        if (strPageId != null) {
          mIntent = new Intent(PreviewPageActivity.this, CopyStationActivity.class);
          mIntent.putExtra("pageid", strPageId);
          mIntent.putExtra("name", strTitle);
          startActivity(mIntent);
        }
        break;
      case MENU_SHARE :
        ShareInfo info = new ShareInfo();
        String shareUrl = mWebView.getUrl();
        info.setTitle("我傲：" + strTitle);
        info.setTitleUrl(shareUrl);// 标题的超链接
        LG.i(shareUrl);
        info.setContentUrl(shareUrl);
        String path =
            ImageUtils.saveResTolocal(this.getResources(), R.drawable.ic_logo, "woao_logo");
        info.setImagePath(path);
        ShareUtils.showShare(this, info);
        break;
      default :
        break;
    }
    mListPopupWindow.dismiss();
  }
}
