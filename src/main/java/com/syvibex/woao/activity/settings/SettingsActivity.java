/*
 * Settings hub that shows the user's certification state and opens the info, contact, security,
 * about and certification screens. Each onResume fetches the approval status. A status-1 reply
 * stores the ApproveInfo, and initData turns its isProve value into a label; goCertification turns
 * the same value into the screen to open. Logging out goes through a confirm dialog, and this
 * activity is the dialog's click listener.
 */
package com.syvibex.woao.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvibex.woao.AppManager;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.LoginActivity;
import com.syvibex.woao.bean.setting.ApproveInfo;
import com.syvibex.woao.bean.setting.ApproveInfoModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.PageItem;

public class SettingsActivity extends BaseActivity implements
        DialogInterface.OnClickListener {

    private ApproveInfo approveInfo;
    private Intent mIntent;
    private PageItem mCertification;
    /**
     * Shared by initData and goCertification. Until the first good reply it holds the int default
     * of zero, and both switches send unlisted values to their uncertified branch.
     */
    private int approveStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
    }

    private void getData() {
        MyHttp.get(this, WoaoApi.USER_APPROVE_STATUS,
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String responseString) {
                        initResult(responseString);
                    }

                    @Override
                    public void onFailure(String responseString) {
                        ToastUtils.showShort(SettingsActivity.this, "获取认证状态失败");
                    }
                });
    }

    protected void initResult(String responseString) {
        ApproveInfoModel infoModel = JsonTools.getData(responseString,
                ApproveInfoModel.class);
        // A reply whose status is not 1 leaves approveInfo and the label as they were and only
        // shows a toast.
        if (infoModel.getStatus() == 1) {
            approveInfo = infoModel.getData();
            initData();
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    private void initView() {
        mCertification = (PageItem) findViewById(R.id.activity_user_certification);
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate refreshes the label each time the screen comes
        // back to the front, for example on return from a certification screen.
        getData();
        super.onResume();
    }

    private void initData() {
        approveStatus = approveInfo.getIsProve();
        switch (approveStatus) {
            case WoaoContacts.APPROVE_DEFALUT:
                mCertification.setContentText("未认证");
                break;
            case WoaoContacts.APPROVE_WAIT:
                mCertification.setContentText("等待认证");
                break;
            case WoaoContacts.APPROVE_FAIL:
                mCertification.setContentText("认证失败");
                break;
            case WoaoContacts.APPROVE_PASS:
                mCertification.setContentText("已认证");
                break;
            default:
                mCertification.setContentText("未认证");
                break;
        }
    }

    public void titleBarBack(View v) {
        finish();
    }

    public void goInfo(View v) {
        Intent intent = new Intent(this, UserActivity.class);
        startActivity(intent);
    }

    public void goContact(View v) {
        Intent intent = new Intent(this, SettingsContactsActivity.class);
        startActivity(intent);
    }

    public void goSafe(View v) {
        Intent intent = new Intent(this, SettingsSafeActivity.class);
        startActivity(intent);
    }

    public void goAbout(View v) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void exitLogin(View v) {
        DialogUtils.confirm(this, "是否退出登录？", this);
    }

    public void goCertification(View v) {
        // The screen opened follows the last status received, so a tap made before any reply is
        // dispatched on the initial zero.
        switch (approveStatus) {
            case WoaoContacts.APPROVE_DEFALUT:
                mIntent = new Intent(this, UserApproveActivity.class);
                break;
            case WoaoContacts.APPROVE_WAIT:
                mIntent = new Intent(this, UserApproveWaitActivity.class);
                break;
            case WoaoContacts.APPROVE_FAIL:
                mIntent = new Intent(this, UserApproveFailActivity.class);
                break;
            case WoaoContacts.APPROVE_PASS:
                mIntent = new Intent(this, UserApproveFinishActivity.class);
                break;
            default:
                mIntent = new Intent(this, UserApproveActivity.class);
                break;
        }
        startActivity(mIntent);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs when the confirm dialog reports a click: the stored preferences are cleared first,
        // then AppExit is called, and then LoginActivity is started.
        PreferencesManager.getInstance(this).clear();
        AppManager.getAppManager().AppExit(this, true);
        startActivity(new Intent(this, LoginActivity.class));
    }
}
