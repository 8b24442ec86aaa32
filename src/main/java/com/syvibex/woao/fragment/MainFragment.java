/*
 * Hosts a WebView that shows a station page, taking its URL from the "url" argument or, when there
 * are no arguments, from the saved forward URL. Page JavaScript calls back through an object
 * registered as "androiduser". That object can start the copy and edit screens, and it returns the
 * token and user id only while the page being loaded has the same host as the starting URL.
 * mHomeHost is fixed once in onCreate, and mPageHost is reset on every page start, so isHomePage
 * compares the two. On first use, two help dialogs are chained, the second shown only after the
 * first is dismissed.
 */
package com.syvibex.woao.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContactMaps;
import com.syvibex.woao.activity.page.PageAllActivity;
import com.syvibex.woao.activity.station.CopyStationActivity;
import com.syvibex.woao.bean.page.EditPageData;
import com.syvibex.woao.bean.page.EditPageJson;
import com.syvibex.woao.bean.page.EditPageSub;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.List;

/**
 * 站点主页面
 * 
 */
public class MainFragment extends BaseFragment {

    private WebView mWebView;
    private PreferencesManager mPreferencesManager;
    private PreferencesGuide mPreferencesGuide;
    /**
     * Starts as the initial URL and is then replaced by in-app navigations and by edit(). onResume
     * reloads whatever it holds.
     */
    private String strUrl;
    private String strTitle;
    /**
     * Set only from the arguments, so it stays null when the fragment is created without them.
     */
    private String strPageId;
    // 站点主页面所在的主机
    private String mHomeHost;
    // 当前加载页面所在的主机
    private volatile String mPageHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferencesManager = PreferencesManager.getInstance(getActivity());
        mPreferencesGuide = PreferencesGuide.getInstance(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            strUrl = bundle.getString("url");
            strPageId = bundle.getString("pageid");
        } else {
            strUrl = mPreferencesManager.getForwardUrl();
        }
        // The home host is taken once from the starting URL and later navigation never changes it.
        // A null URL gives a null host, and then isHomePage is always false.
        mHomeHost = strUrl == null ? null : Uri.parse(strUrl).getHost();

        // A false value means the check help has not been shown yet. The sliding help is offered
        // only from this dialog's dismiss handler.
        boolean isGuide = mPreferencesGuide.getCheck();
        if (!isGuide) {
            DialogUtils.helpDialog(getActivity(),
                    R.layout.dialog_help_check, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPreferencesGuide.setCheck(true);
                            goSliding();
                        }
                    });
        }
    }

    protected void goSliding() {
        boolean isGuide = mPreferencesGuide.getSliding();
        if (!isGuide) {
            DialogUtils.helpDialog(getActivity(),
                    R.layout.dialog_help_sliding, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPreferencesGuide.setSliding(true);
                        }
                    });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Looked up through the activity, so the fragment's layout must already be attached, which
        // it is by onActivityCreated.
        mWebView = (WebView) getActivity().findViewById(R.id.main_webview);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Registered before loadUrl, so the first page can already call the "androiduser" methods.
        mWebView.addJavascriptInterface(new MyObject(), "androiduser");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(strUrl);
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Keeps the latest page title for getStrTitle, which returns null until a title
            // arrives.
            strTitle = title;
        }

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs at the start of every page load, and this host is what isHomePage compares
            // against the home host.
            mPageHost = url == null ? null : Uri.parse(url).getHost();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links and URLs rejected by StringUtils.isOwnHost are handed to the system with
            // ACTION_VIEW. Everything else loads in this WebView and is recorded in strUrl.
            // Returning true in both cases stops the WebView's own handling, which is why the else
            // branch loads the URL itself.
            if (url.startsWith("tel:") || !StringUtils.isOwnHost(url)) {
                // 调用系统电话功能进行呼出，其他网站的链接交给系统打开
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
                strUrl = url;
            }
            return true;
        }
    }

    class MyObject {

        @JavascriptInterface
        public boolean isDownload() {
            return true;
        }

        @JavascriptInterface
        public void copy(String pageId, String pageName) {
            Intent mIntent = new Intent(getActivity(), CopyStationActivity.class);
            mIntent.putExtra("pageid", pageId);
            mIntent.putExtra("name", pageName);
            startActivity(mIntent);
        }

        @JavascriptInterface
        public void edit(String subId, String strTitle, String url) {
            // The URL passed by the page becomes strUrl, so the next onResume reloads that page
            // rather than the earlier one.
            strUrl = url;
            goEditPage(subId, strTitle);
        }

        @JavascriptInterface
        public String getToken() {
            // Returns null unless the host of the page being loaded matches the home host,
            // ignoring case.
            if (!isHomePage()) {
                return null;
            }
            return mPreferencesManager.getToken();
        }

        @JavascriptInterface
        public String getUserId() {
            if (!isHomePage()) {
                return null;
            }
            return mPreferencesManager.getUserInfo().getUserId();
        }
    }

    private boolean isHomePage() {
        String pageHost = mPageHost;
        // The volatile field is read once into a local, so the null check and the comparison see
        // the same value even if a page start changes it between them.
        return mHomeHost != null && pageHost != null && mHomeHost.equalsIgnoreCase(pageHost);
    }

    /**
     * 编辑页面
     */
    private void editPage() {
        RequestParams params = new RequestParams();
        // strPageId may be null when the fragment was created without arguments.
        params.put(WoaoApi.EDIT_PAGE_PARAMS_ID, strPageId);
        MyHttp.get(getActivity(), WoaoApi.EDIT_PAGE, params, new MyHttpResponseHandler() {

            @Override
            public void onSuccess(String responseString) {
                editPageResult(responseString);
            }

            @Override
            public void onFailure(String responseString) {
            }
        });
    }

    private void editPageResult(String responseBody) {
        Log.i("tag", "" + responseBody);
        EditPageJson data = StringToObject.fromJson(responseBody,
                new TypeToken<EditPageJson>() {
                });
        // Only status 1 refreshes the tag map. Any other status leaves the map as it was.
        if (data.getStatus() == 1) {
            EditPageData mData = data.getData();
            List<EditPageSub> mListSubs = mData.getSubpages();

            /**
             * 解析数据存入全局变量
             */
            refreshTagMap(mListSubs);
        }

    }

    /**
     * map里面保存的是子页面对应的id标签
     * 
     * @param listSubs
     */
    private void refreshTagMap(List<EditPageSub> listSubs) {
        // The map is shared and static, so clearing it drops the tags of any page loaded earlier.
        // Duplicate subIds keep the last entry.
        WoaoContactMaps.mPageItemTagMap.clear();
        for (EditPageSub sub : listSubs) {
            // Each tag is "#" followed by the sub-page's sort value, so a subSort of 3 is stored
            // as "#3" under its subId.
            WoaoContactMaps.mPageItemTagMap.put(sub.getSubId(), "#" + sub.getSubSort());
        }
    }

    /**
     * 跳转编辑页面
     * 
     * @param subId
     */
    private void goEditPage(String subId, String strTitle) {
        Intent intent = new Intent(getActivity(), PageAllActivity.class);
        intent.putExtra("name", strTitle);
        intent.putExtra("sub_id", subId);
        intent.putExtra("pageid", strPageId);

        // 获取map集合中该子页面对应的标签
        String tag = WoaoContactMaps.mPageItemTagMap.get(subId);
        // A subId missing from the map leaves the "tag" extra out entirely, instead of passing
        // null.
        if (tag != null) {
            intent.putExtra("tag", tag);
        }
        startActivity(intent);
    }

    public String getStrUrl() {
        // Returns the WebView's current URL, which can differ from strUrl, for example after a
        // server redirect.
        return mWebView.getUrl();
    }

    public String getStrTitle() {
        return strTitle;
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.loadUrl("");
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        // This also runs right after initView on the first start, so the starting URL is requested
        // a second time. Later resumes reload the last URL recorded in strUrl.
        mWebView.loadUrl(strUrl);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

}
