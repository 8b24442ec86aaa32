/*
 * Shows a greeting card in a WebView and then sends or shares it, depending on the "state" extra:
 * 2 selects share, any other value selects send. Both URLs come from the card's case id in
 * initView: strUrl is the one shared, and strShowUrl adds "&s=1" for display. onResume loads
 * strShowUrl each time the screen returns, and onStop loads an empty URL. Sending posts the card's
 * fields to the server, with isSend blocking a second request while one is in flight. A status of
 * 1 posts a RefreshEvent and closes the screen.
 */
package com.syvibex.woao.activity.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.ShareInfo;
import com.syvibex.woao.bean.card.GreetCardItem;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ShareUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.eventbus.RefreshEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 类名：GreetCardPreviewActivity <br>
 * 功能：预览 <br>
 */
public class GreetCardPreviewActivity extends BaseActivity {

    /** 标题栏 **/
    private TitleBar mTitleBar;
    /** 浏览器 **/
    private WebView mWebView;

    private Intent mIntent;

    /** 贺卡 **/
    private GreetCardItem mCardItem;
    /** 状态 **/
    private int mCardState;

    /**
     * Set in the request's onStart and cleared in onFinish, so taps made during a send are
     * dropped.
     */
    private boolean isSend = false;
    private String strUrl; // 分享的url
    private String strShowUrl; // 显示的url

    class MyAndroidUpgrade {
	@JavascriptInterface
	public void goup() {
	    /** 留空的 JS 接口 **/
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_greetcard_priview);
	mIntent = getIntent();
	if (mIntent != null) {
	    // Defaults to 1, so a missing extra puts the screen in send mode.
	    mCardState = mIntent.getIntExtra("state", 1);
	    mCardItem = (GreetCardItem) mIntent.getSerializableExtra("cardinfo");
	}
	initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
	mTitleBar = (TitleBar) findViewById(R.id.greetcard_priview_titlebar);
	mWebView = (WebView) findViewById(R.id.greetcard_priview_webview);
	mWebView.getSettings().setJavaScriptEnabled(true);
	if (mCardState == 2) {
	    mTitleBar.setEnsureText("分享");
	} else {
	    mTitleBar.setEnsureText("发送");
	}
	// Requires the "cardinfo" extra, because mCardItem is dereferenced here without a check.
	strUrl = WoaoApi.GREETCARD_PREVIEW + "?card=" + mCardItem.getCaseid();
	LG.i(WoaoApi.GREETCARD_PREVIEW + "?card=" + mCardItem.getCaseid()
		+ "&s=1");
	// For case id 7, strUrl is the preview address plus "?card=7" and strShowUrl is the same plus
	// "&s=1".
	strShowUrl = WoaoApi.GREETCARD_PREVIEW + "?card="
		+ mCardItem.getCaseid() + "&s=1";
    }

    public void titleBarBack(View v) {
	finish();
    }

    public void titleBarEnsure(View v) {
	if (mCardState == 2) {
	    goShare();
	} else {
	    sendCard();
	}
    }

    public void goShare() {
	ShareInfo info = new ShareInfo();
	String title = "新年贺卡";
	String content = mCardItem.getCardBy() + " 刚刚通过我傲为您精心定制了一份特别的礼物。";
	info.setTitle(title);
	info.setTitleUrl(strUrl);
	info.setContent(content);
	info.setContentUrl(strUrl);
	// The logo drawable is saved to a local file, and the returned path is used as the share
	// image.
	String path = ImageUtils.saveResTolocal(getResources(),
		R.drawable.ic_greetcard_logo, "woao_greetcard_logo");
	info.setImagePath(path);
	ShareUtils.showShare(this, info);
    }

    private void sendCard() {
	if (!isSend) {
	    RequestParams params = new RequestParams();
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_HEADIMG,
		    mCardItem.getCardHeadimg());
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDID,
		    mCardItem.getCaseid());
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CONTENT,
		    mCardItem.getContent());
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDBY,
		    mCardItem.getCardBy());
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDTO,
		    mCardItem.getCardTo());
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_PHONE,
		    mCardItem.getCardPhone());
	    params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_CARDIMG,
		    mCardItem.getCardPhotos());
	    // Music is optional; its audio URL is sent only when the card has one chosen.
	    if (mCardItem.getMusic() != null) {
		params.put(WoaoApi.GREETCARD_EDIT_SEND_PARAMS_MUSIC, mCardItem
			.getMusic().getAudioUrl());
	    }
	    MyHttp.post(this, WoaoApi.GREETCARD_EDIT_SEND, params,
		    new MyHttpResponseHandler() {
			@Override
			public void onStart() {
			    isSend = true;
			}

			@Override
			public void onFinish() {
			    isSend = false;
			}

			@Override
			public void onSuccess(String responseString) {
			    LG.i(responseString);
			    result(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			    ToastUtils.showShort(GreetCardPreviewActivity.this,
				    R.string.toast_hit_fail_net);
			}
		    });
	}
    }

    protected void result(String responseString) {
	CommonData json = JsonTools.getData(responseString, CommonData.class);
	// On success the refresh_greetcard_manager code is posted to subscribers before closing, and
	// the server's message is shown whether or not the status is 1.
	if (json.getStatus() == 1) {
	    EventBus.getDefault().post(
		    new RefreshEvent(getResources().getInteger(
			    R.integer.refresh_greetcard_manager)));
	    finish();
	}
	ToastUtils.showShort(this, json.getMessage());
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	mWebView.destroy();
    }

    @Override
    public void onStop() {
	super.onStop();
	// The page is replaced while hidden, and onResume loads strShowUrl again, so the preview
	// reloads on every return.
	mWebView.loadUrl("");
    }

    @Override
    public void onResume() {
	super.onResume();
	mWebView.onResume();
	mWebView.loadUrl(strShowUrl);
    }
}
