/*
 * Lets the user edit a page slogan and returns it to the caller under the "intro" extra, with the
 * text box prefilled from the "str_intro" extra. The "set_slogan" extra picks the mode. Mode 1,
 * also the default when the extra is absent, hands the text straight back. Mode 2 first posts it
 * with the "pageid" extra to the slogan endpoint, and hands it back only when the server reports
 * status 1. Any other mode value makes the ensure button do nothing after the empty check.
 */
package com.syvibex.woao.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

/**
 * 设置页面标语
 */
public class SloganActivity extends BaseActivity {

    private EditText mName;
    private Intent mIntent;
    private String strName;
    private String strPageId;
    /**
     * Read once in onCreate; commit compares it only with 1 and 2.
     */
    private int flag;

    private String str_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_slogan);
        mIntent = getIntent();
        if (mIntent != null) {
            flag = mIntent.getIntExtra("set_slogan", 1);
            if (flag == 2) {
                // The page id is read only in mode 2, the only mode that sends it to the server.
                strPageId = mIntent.getStringExtra("pageid");
            }
            str_intro = mIntent.getStringExtra("str_intro");
        }
        initView();
    }

    private void initView() {
        mName = (EditText) findViewById(R.id.page_slogan_text);
        if (str_intro != null) {
            mName.setText(str_intro);
            // Moves the cursor to the end of the prefilled text, so typing appends to it; a text
            // of length 5 puts the cursor at index 5.
            mName.setSelection(str_intro.length());
        }
    }

    public void titleBarBack(View v) {
        finish();
    }

    public void titleBarEnsure(View v) {
        commit();
    }

    private void commit() {
        strName = mName.getText().toString();
        // Empty input stops here with a toast, so neither mode ever returns or posts an empty
        // slogan.
        if (TextUtils.isEmpty(strName)) {
            Toast.makeText(this, "标语不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (flag == 1) {
                backData();
            }
            if (flag == 2) {
                RequestParams params = new RequestParams();
                params.put(WoaoApi.PAGE_SLOGAN_PARAMS_ID, strPageId);
                params.put(WoaoApi.PAGE_SLOGAN_PARAMS_NAME, strName);
                MyHttp.post(this, WoaoApi.PAGE_SLOGAN, params,
                        new MyHttpResponseHandler() {
                            @Override
                            public void onSuccess(String responseString) {
                                result(responseString);
                            }

                            @Override
                            public void onFailure(String responseString) {
                                ToastUtils.showShort(SloganActivity.this, R.string.toast_hit_fail_net);
                            }
                        });
            }
        }
    }

    private void backData() {
        // This local hides the field of the same name that holds the launching intent.
        Intent mIntent = new Intent();
        mIntent.putExtra("intro", strName);
        // The caller gets this result only if it started the screen for a result; finish closes
        // the screen either way.
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void result(String responseBody) {
        CommonData data = StringToObject.fromJson(responseBody,
                new TypeToken<CommonData>() {
                });
        // Status 1 returns the slogan and closes the screen; any other status keeps the screen
        // open.
        if (data.getStatus() == 1) {
            backData();
        }
        // The server message is shown on success and on rejection alike; on status 1 it appears
        // after finish has already been requested.
        Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
