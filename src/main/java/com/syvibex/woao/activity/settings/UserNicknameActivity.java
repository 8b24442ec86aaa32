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
 * 编辑用户昵称的Activity
 * 
 * @Title: UserNicknameActivity.java
 * @Package com.syvibex.woao.activity.settings
 */
public class UserNicknameActivity extends BaseActivity {

    /**
     * xml Fields
     */
    private EditText mNickName;
    private TitleBar mTitleBar;

    /**
     * data Fields
     */
    private PreferencesManager mPreferencesManager;
    private String strNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_nickname);
	initView();
	// initView must run first, because initData reads mPreferencesManager and mNickName, which are
	// only assigned there.
	initData();
    }

    /**
     * 初始化数据
     * 
     * @Title: initData
     * @return void
     */
    private void initData() {
	strNickName = mPreferencesManager.getUserInfo().getUserNickName();
	mNickName.setText(strNickName);
	// Puts the cursor after the stored nickname so editing continues from the end.
	mNickName.setSelection(strNickName.length());
    }

    /**
     * 初始化View
     * 
     * @Title: initView
     * @return void
     */
    private void initView() {
	mPreferencesManager = PreferencesManager.getInstance(this);
	mNickName = (EditText) findViewById(R.id.activity_user_nickname_text);
	mTitleBar = (TitleBar) findViewById(R.id.activity_user_nickname_titlebar);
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
     * 提交按钮
     * 
     * @Title: titleBarEnsure
     * @param v
     * @return void
     */
    public void titleBarEnsure(View v) {
	strNickName = mNickName.getText().toString().trim();
	if (TextUtils.isEmpty(strNickName)) {
	    ToastUtils.showShort(this, "昵称不能为空");
	} else {
	    commit();
	}
    }

    /**
     * 提交
     * 
     * @Title: commit
     * @return void
     */
    private void commit() {
	RequestParams params = new RequestParams();
	params.put(WoaoApi.USER_EDIT_NICKNAME_PARAMS_NAME, strNickName);
	MyHttp.post(this, WoaoApi.USER_EDIT_NICKNAME, params, new MyHttpResponseHandler() {
	    @Override
	    public void onStart() {
		// The ensure button stays disabled while the request is in flight, so repeated taps cannot
		// post the nickname twice. onFinish turns it back on.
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
     * 提交结果、错误信息处理
     * 
     * @Title: result
     * @param responseString
     * @return void
     */
    private void result(String responseString) {
	CommonData data = JsonTools.getData(responseString, CommonData.class);
	int status = data.getStatus();
	if (status == 1) {
	    // On status 1 the cached user info takes the same trimmed value that was sent; the stored
	    // username stays the login account.
	    mPreferencesManager.getUserInfo().setUserNickName(strNickName);
	    finish();
	}
	// Status 0 shows the server message and keeps the screen open for another try. Any other
	// status does nothing.
	if (status == 0) {
	    ToastUtils.showShort(this, data.getMessage());
	}
    }
}
