/*
 * Lets the user edit a page name and returns it to the caller under the "name" extra, with the
 * text box prefilled from the "str_name" extra. The "set_title" extra picks the mode. Mode 1, the
 * default when the extra is absent, hands the text straight back. Mode 2 first posts it with the
 * "pageid" extra to the page-name endpoint, and returns it only when the server reports status 1.
 * Other mode values do nothing once the text passes the empty check.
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
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

/**
 * 设置页面名称
 */
public class TitleActivity extends BaseActivity {

    private EditText mName;
    private Intent mIntent;
    private String strName;
    private String strPageId;
    /**
     * Compared with 1 and 2 in commit; it is set only in onCreate.
     */
    private int flag;

    private String str_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_name);
        mIntent = getIntent();
        if (mIntent != null) {
            flag = mIntent.getIntExtra("set_title", 1);
            if (flag == 2) {
                // Only mode 2 needs the page id, because only mode 2 talks to the server.
                strPageId = mIntent.getStringExtra("pageid");
            }
            str_name = mIntent.getStringExtra("str_name");
        }
        initView();
    }

    private void initView() {
        mName = (EditText) findViewById(R.id.page_name_text);
        if (str_name != null) {
            mName.setText(str_name);
            // Places the cursor after the prefilled name so that editing continues at its end.
            mName.setSelection(str_name.length());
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
        // An empty name is refused here, before either mode can return or post it.
        if (TextUtils.isEmpty(strName)) {
            Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (flag == 1) {
                backData();
            }
            if (flag == 2) {
                RequestParams params = new RequestParams();
                params.put(WoaoApi.PAGE_NAME_PARAMS_ID, strPageId);
                params.put(WoaoApi.PAGE_NAME_PARAMS_NAME, strName);
                MyHttp.post(this, WoaoApi.PAGE_NAME, params,
                        new MyHttpResponseHandler() {
                            @Override
                            public void onSuccess(String responseString) {
                                result(responseString);
                            }

                            @Override
                            public void onFailure(String responseString) {
                                // Only transport failures reach this handler; a server rejection
                                // goes to result, which shows the server's own message.
                                Toast.makeText(TitleActivity.this, R.string.toast_hit_fail_net, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    private void backData() {
        Intent mIntent = new Intent();
        // The caller reads the key "name", which differs from the "str_name" key used to prefill
        // the box.
        mIntent.putExtra("name", strName);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void result(String responseBody) {
        CommonData data = StringToObject.fromJson(responseBody,
                new TypeToken<CommonData>() {
                });
        // The server message is shown before backData runs, so it is seen on success and is the
        // only feedback on rejection.
        Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
        if (data.getStatus() == 1) {
            backData();
        }
    }
}
