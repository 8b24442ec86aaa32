/*
 * Base of every screen: each instance is in AppManager's list from onCreate to onDestroy, and the
 * title-bar click handlers have defaults, where back finishes the screen and ensure and menu do
 * nothing until a subclass overrides them.
 */
package com.syvibex.woao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syvibex.woao.AppManager;

/**
 * 所有界面的基类：由AppManager跟踪，标题栏(activity_titlebar)的点击默认处理
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so the list never holds an activity past this point.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** 标题栏返回 */
	public void titleBarBack(View v) {
		finish();
	}

	/** 标题栏确定，需要的界面自己处理 */
	public void titleBarEnsure(View v) {
	}

	/** 标题栏菜单，需要的界面自己处理 */
	public void titleBarMenu(View v) {
	}
}
