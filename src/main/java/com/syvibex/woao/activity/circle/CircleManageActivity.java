/*
 * Circle management menu: it reads the page id from the launching intent and forwards it to the
 * name editor, while the send, link and admin handlers only show a short toast.
 */
package com.syvibex.woao.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.common.ToastUtils;

/** 圈子管理 */
public class CircleManageActivity extends BaseActivity {
	private Intent mIntent;
	private String strPageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_manage);
		mIntent = getIntent();
		if (mIntent != null) {
			// Only pageid is read here; the circle_id and circle_status extras sent by
			// CircleActivity are not used.
			strPageId = mIntent.getStringExtra("pageid");
		}
	}

	public void titleBarBack(View v) {
		finish();
	}

	/** 前往圈子名称修改界面 */
	public void goName(View v) {
		Intent intent = new Intent(this, CircleNameActivity.class);
		intent.putExtra("pageid", strPageId);
		startActivity(intent);
	}

	public void goSend(View v) {
		ToastUtils.showShort(this, "send");
	}

	public void goLink(View v) {
		ToastUtils.showShort(this, "goLink");
	}

	public void goAdmin(View v) {
		ToastUtils.showShort(this, "goAdmin");
	}

}
