/*
 * Shows a splash logo for two seconds, then routes the user to the guide, login or main screen.
 * onCreate sizes the logo, restores the HTTP session cookies and copies a comma-separated page id
 * and name from a launching link into application-wide fields; when the pause ends, an update
 * check runs. go() picks the next screen from the stored guide flag and credentials. A stored
 * username starts a network login whose result arrives through EventBus as a LoginModel or a
 * FailureEvent, delivered between registration in onCreate and removal in onDestroy.
 */
package com.syvibex.woao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApplication;
import com.syvibex.woao.bean.LoginData;
import com.syvibex.woao.bean.LoginModel;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.common.UpdateManagerForce;
import com.syvibex.woao.eventbus.FailureEvent;
import com.syvibex.woao.http.MyHttp;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity {

    private Intent mIntent;// 意图
    private boolean isGuide;
    private PreferencesManager mPreferencesManager;
    private PreferencesGuide mPreferencesGuide;

    // 布局
    private ImageView mLogo;

    private int width;
    private int height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(SplashActivity.this, R.layout.splash, null);

        EventBus.getDefault().register(this);

        // 布局
        mLogo = (ImageView) view.findViewById(R.id.splash_img);
        // The logo takes two thirds of the screen width at a 478:215 aspect ratio, with each
        // multiplication done before its division so integer math keeps precision, e.g. a
        // 1080-pixel screen gives 720 wide and 720*215/478 = 323 high.
        width = ScreenUtils.getScreenWidth(SplashActivity.this) * 2 / 3;
        height = width * 215 / 478;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLogo
                .getLayoutParams();
        params.width = width;
        params.height = height;
        // A top margin of half the screen height minus the logo height puts the logo's bottom edge
        // near the vertical middle, e.g. 1920/2 - 323 = 637 pixels.
        params.setMargins(0, ScreenUtils.getScreenHeight(SplashActivity.this)
                / 2 - height, 0, 0);
        mLogo.setLayoutParams(params);

        setContentView(view);

        // 获取存储服务
        mPreferencesManager = PreferencesManager
                .getInstance(SplashActivity.this);
        mPreferencesGuide = PreferencesGuide.getInstance(SplashActivity.this);

        // 设置sesssion
        MyHttp.setCookies(SplashActivity.this);

        // The alpha runs from 1.0 to 1.0, so nothing visibly changes; the animation only acts as a
        // two-second timer whose end starts the update check.
        AlphaAnimation aa = new AlphaAnimation((float) 1.0, (float) 1.0);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 检查服务端版本号
                UpdateManagerForce.getUpdateManagerForce().checkAppUpdate(
                        SplashActivity.this, false);// 强制跟新
            }
        });

        // 获取浏览器的数据
        Intent intent = getIntent();

        Uri uri = intent.getData();

        String scheme = intent.getScheme();
        System.out.println("scheme:" + scheme);
        // The link's query is split on commas, e.g. "12,News" sets the page id to "12" and the
        // name to "News"; with fewer than two items the fields are left unchanged, and any
        // exception while parsing is only logged.
        if (uri != null) {
            try {
                String queryString = uri.getQuery();
                System.out.println("queryString:" + queryString);

                List<String> listString = StringUtils.string2List(queryString,
                        ",");

                if (listString.size() > 1) {
                    WoaoApplication.strPageId = listString.get(0);
                    WoaoApplication.strPageName = listString.get(1);
                }
            } catch (Exception e) {
                LG.i("传值不正确");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops EventBus from keeping and calling into a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 验证登录状态
    public void go() {

        // 获取存储在本地的用户名和密码
        String strUsername = mPreferencesManager.getUsername();
        String strPasswd = mPreferencesManager.getPasswd();
        isGuide = mPreferencesGuide.getGuide();

        // A false guide flag sends the user to the guide screen first; otherwise only an empty
        // stored username goes straight to login, and the password is sent as stored.
        if (isGuide) {
            // 没有用户信息，需要去登录
            if (TextUtils.isEmpty(strUsername)) {
                goLogin();// 进入登录
            } else {
                MyHttp.login(this, strUsername, strPasswd);// 验证登录状态via登录
            }

        } else {
            goGuide();
        }
    }

    // 登录失败EventBus响应
    public void onEventMainThread(FailureEvent event) {
        // 为登录失败
        if (getResources().getInteger(R.integer.from_login) == event
                .getFromWhere()) {
            // Only failures tagged with the login origin id reach here; other FailureEvents are
            // ignored.
            ToastUtils.showShort(this, event.getMessage());
            goLogin();
        }
    }

    // 登录成功EventBus响应
    public void onEventMainThread(LoginModel mModel) {
        // Status 0 returns the user to login, status 1 stores the token, user info, forward URL
        // and count info before opening the main screen, and any other status leaves the splash
        // open.
        int status = mModel.getStatus();

        if (status == 0) {
            ToastUtils.showLong(SplashActivity.this, mModel.getMessage());
            goLogin();
        }
        if (status == 1) {
            LoginData data = mModel.getData();

            // (从网络获取)存储用户信息，token和forwardurl到本地
            mPreferencesManager.setToken(data.getToken());// 存储用户的token
            mPreferencesManager.setUserInfo(data.getUserinfo());// 存储用户信息实体类
            mPreferencesManager.setForwardUrl(data.getForwardurl());
            mPreferencesManager.setCountInfo(data.getCountinfo());

            goMain();// 进入主页面
        }
    }

    private void goMain() {
        // Each route method finishes the splash so pressing back on the next screen does not
        // return here.
        mIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    private void goGuide() {
        mIntent = new Intent(SplashActivity.this, GuidePictureActivity.class);
        startActivity(mIntent);
        finish();
    }

    private void goLogin() {
        mIntent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(mIntent);
        finish();
    }
}
