/*
 * Lets the user edit their area: the area cached in the stored user info is shown in the text
 * field, and the ensure button trims the new text, rejects it if empty and posts it to the area
 * endpoint. While the request runs the ensure button is disabled. A reply with status 1 saves the
 * same trimmed value into the cached user info and closes the screen, and status 0 shows the
 * server's message. The onCreate order matters, because initData reads fields that initView sets.
 */
package com.syvibex.woao.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

/**
 * 用户地址编辑
 * 
 * @Title: UserAddressActivity.java
 * @Package com.syvibex.woao.activity.settings
 */
public class UserAddressActivity extends BaseActivity {

    /**
     * xml fields
     */
    private EditText mArea;
    private TitleBar mTitleBar;

    /**
     * data fields
     */
    private PreferencesManager mPreferencesManager;
    /**
     * First holds the cached area, then the trimmed input from titleBarEnsure. commit sends this
     * value and result caches it, so the saved area always matches the sent one.
     */
    private String strArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_address);
	// Must run before initData, which uses mPreferencesManager and mArea; otherwise those calls
	// would throw NullPointerException.
	initView();
	initData();
    }

    /**
     * 初始化地址EditText
     * 
     * @Title: initData
     * @return void
     */
    private void initData() {
	strArea = mPreferencesManager.getUserInfo().getUserArea();
	mArea.setText(strArea);
	// Puts the cursor after the last character, e.g. a 6-character area gives selection 6.
	// length() is called here, so the cached area must not be null.
	mArea.setSelection(strArea.length());
    }

    /**
     * 初始化View
     * 
     * @Title: initView
     * @return void
     */
    private void initView() {
	mPreferencesManager = PreferencesManager.getInstance(this);
	mArea = (EditText) findViewById(R.id.activity_user_address_text);
	mTitleBar = (TitleBar) findViewById(R.id.activity_user_address_titlebar);
    }

    /**
     * 返回按钮
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	finish();
    }

    /**
     * 确定按钮，用于提交地址
     * 
     * @Title: titleBarEnsure
     * @param v
     * @return void
     */
    public void titleBarEnsure(View v) {
	// Trimming makes input of only spaces count as empty, so it is refused before any request is
	// built.
	strArea = mArea.getText().toString().trim();
	if (TextUtils.isEmpty(strArea)) {
	    ToastUtils.showShort(this, "地区不能为空");
	} else {
	    commit();
	}
    }

    /**
     * 提交地址
     * 
     * @Title: commit
     * @return void
     */
    private void commit() {
	RequestParams params = new RequestParams();
	params.put(WoaoApi.USER_AREA_PARAMS_TEXT, strArea);
	MyHttp.post(this, WoaoApi.USER_AREA, params, new MyHttpResponseHandler() {
	    @Override
	    public void onStart() {
		// Keeps the ensure button off from request start until onFinish turns it back on, so
		// another tap cannot start a second post meanwhile.
		mTitleBar.setEnsureEnable(false);
		super.onStart();
	    }

	    @Override
	    public void onFinish() {
		mTitleBar.setEnsureEnable(true);
		super.onFinish();
	    }

	    @Override
	    public void onSuccess(String responseString) {
		result(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {

	    }
	});
    }

    /**
     * 提交结果处理
     * 
     * @Title: result
     * @param responseString
     * @return void
     */
    private void result(String responseString) {
	CommonData data = JsonTools.getData(responseString, CommonData.class);
	int status = data.getStatus();
	// Only status 1 saves the area and finishes, and status 0 shows the message; any other status
	// leaves the screen open with nothing changed.
	if (status == 1) {
	    mPreferencesManager.getUserInfo().setUserArea(strArea);
	    finish();
	}
	if (status == 0) {
	    ToastUtils.showShort(this, data.getMessage());
	}
    }

}
