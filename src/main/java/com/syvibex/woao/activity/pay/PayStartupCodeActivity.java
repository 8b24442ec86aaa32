/*
 * Screen that takes a trimmed code from the user and POSTs it, with the page id from the "pageid"
 * extra, to the upgrade endpoint. titleBarEnsure checks the input before calling dredge. The
 * request callbacks switch the title bar's confirm control off in onStart and back on in onFinish.
 * dredgeResult reads the status from the parsed response and picks what happens next.
 */
package com.syvibex.woao.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.pay.PayUpgrade;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

/**
 * 创业码支付
 * 
 *
 */
public class PayStartupCodeActivity extends BaseActivity {

    private Intent mIntent;
    // 页面id
    private String strPageId, strOrderId;
    private String strCode;
    private EditText mCode;
    private PayUpgrade mDredge;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_startup_code);

        mIntent = getIntent();
        if(mIntent != null){
            strPageId = mIntent.getStringExtra("pageid");
        }
        initView();
    }

    private void initView() {
        mTitleBar = ((TitleBar) findViewById(R.id.activity_pay_startup_code_titlebar));
        mCode = (EditText) findViewById(R.id.activity_pay_startup_code_text);
    }

    public void titleBarBack(View v) {
        finish();
    }

    public void titleBarEnsure(View v) {
        // Trimming makes input of only spaces count as empty, so it is rejected with the toast
        // instead of being sent.
        strCode = mCode.getText().toString().trim();
        if(TextUtils.isEmpty(strCode)){
            ToastUtils.showShort(this, "创业码不能为空");
            return;
        }
        dredge();
    }

    private void dredge() {
        RequestParams params = new RequestParams();
        params.put(WoaoApi.UPGRADE_CREATECODE_PAY_PARAMS_PAGEID, strPageId);
        params.put(WoaoApi.UPGRADE_CREATECODE_PAY_PARAMS_CODE, strCode);
        MyHttp.post(this, WoaoApi.UPGRADE_CREATECODE_PAY, params, new MyHttpResponseHandler() {

            @Override
            public void onStart() {
                // The title bar must already be found by initView, which onCreate runs before any
                // confirm tap can reach dredge.
                mTitleBar.setEnsureEnable(false);
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Only onFinish turns the control back on; onSuccess and onFailure leave it alone.
                mTitleBar.setEnsureEnable(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(String responseString) {
                dredgeResult(responseString);
            }
            @Override
            public void onFailure(String responseString) {
                ToastUtils.showShort(PayStartupCodeActivity.this, "网络请求失败！");
            }
        });
    }

    private void dredgeResult(String responseString) {
        CommonData data = JsonTools.getData(responseString, CommonData.class);
        int status = data.getStatus();
        // The checks are two separate ifs. Status 0 shows the server message, status 1 goes to
        // goSucced, and any other value, for example 2, passes both and shows nothing.
        if(status == 0){
            ToastUtils.showShort(this, data.getMessage());
        }
        if(status == 1){
            goSucced();
        }
    }

    private void goSucced() {

    }

}
