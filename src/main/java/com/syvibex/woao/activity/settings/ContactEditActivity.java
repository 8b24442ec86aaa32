/*
 * Edits one contact field of the user, chosen by the "action_type" extra: phone, email, address,
 * weixin, qq or xinlang. The box starts with the "content" extra, and the "title" extra labels the
 * title bar. The ensure button trims the input, refuses an empty value and posts the value and its
 * type to the user-info endpoint. On status 1 the matching field of the user info held by
 * PreferencesManager is updated and the screen closes.
 */
package com.syvibex.woao.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class ContactEditActivity extends BaseActivity {
    private Intent mIntent;
    private String strTitle;
    private String strContent;
    /**
     * Picks both the keyboard type in initData and the cached field changed in result, so the two
     * if-chains must list the same values.
     */
    private String strActionType;
    private EditText mContactName;
    private TitleBar mTitleBar;
    private PreferencesManager mPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_contact_edit);
        mIntent = getIntent();
        if (mIntent != null) {
            strTitle = mIntent.getStringExtra("title");
            strContent = mIntent.getStringExtra("content");
            strActionType = mIntent.getStringExtra("action_type");
        }
        initView();
        // initData uses mTitleBar and mContactName, so it must run after initView binds them.
        initData();
    }

    private void initData() {
        mTitleBar.setTitleText("修改" + strTitle);
        // With no starting content the box is cleared and setSelection is skipped, since there is
        // no text to put the cursor after.
        if (TextUtils.isEmpty(strContent)) {
            mContactName.setText("");
        } else {
            mContactName.setText(strContent);
            mContactName.setSelection(strContent.length());
        }

        // A missing or unrecognised action type keeps the input type set by the layout.
        if ("phone".equals(strActionType)) {
            mContactName.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("email".equals(strActionType)) {
            mContactName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("address".equals(strActionType)) {
            mContactName.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("weixin".equals(strActionType)) {
            mContactName.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("qq".equals(strActionType)) {
            mContactName.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("xinlang".equals(strActionType)) {
            mContactName.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void initView() {
        mPreferencesManager = PreferencesManager.getInstance(this);
        mContactName = (EditText) findViewById(R.id.activity_settings_contact_edit_text);
        mTitleBar = (TitleBar) findViewById(R.id.activity_settings_contact_edit_titlebar);
    }

    public void titleBarBack(View v) {
        finish();
    }

    public void titleBarEnsure(View v) {
        // Trimming turns input made only of spaces into "" and so triggers the empty toast; the
        // trimmed text is what gets posted and cached.
        strContent = mContactName.getText().toString().trim();
        if (TextUtils.isEmpty(strContent)) {
            ToastUtils.showShort(this, strTitle + "不能为空");
        } else {
            commit();
        }
    }

    private void commit() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.USER_INFO_PARAMS_ACTIONVALUE, strContent);
        params.put(WoaoApi.USER_INFO_PARAMS_ACTIONTYPE, strActionType);
        MyHttp.post(this, WoaoApi.USER_INFO, params,
                new MyHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // The ensure button stays disabled while the request runs, so a second tap
                        // cannot post again until onFinish turns it back on.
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
                        ToastUtils.showShort(ContactEditActivity.this, R.string.toast_hit_fail_net);
                    }
                });
    }

    private void result(String responseString) {
        CommonData data = JsonTools.getData(responseString, CommonData.class);
        // Status 1 updates the cache and closes the screen, and status 0 shows the server message;
        // any other status leaves the screen open with no feedback.
        int status = data.getStatus();
        if (status == 1) {
            if ("phone".equals(strActionType)) {
                mPreferencesManager.getUserInfo().setContactPhone(strContent);
            } else if ("email".equals(strActionType)) {
                mPreferencesManager.getUserInfo().setContactEmail(strContent);
            } else if ("address".equals(strActionType)) {
                mPreferencesManager.getUserInfo().setContactAddress(strContent);
            } else if ("weixin".equals(strActionType)) {
                mPreferencesManager.getUserInfo().setContactWeixin(strContent);
            } else if ("qq".equals(strActionType)) {
                mPreferencesManager.getUserInfo().setContactQq(strContent);
            } else if ("xinlang".equals(strActionType)) {
                mPreferencesManager.getUserInfo().setContactSina(strContent);
            }
            // finish runs after the cache update even for an unrecognised action type, in which
            // case no cached field is changed.
            finish();
        }
        if (status == 0) {
            ToastUtils.showShort(this, data.getMessage());
        }
    }
}
