/*
 * Collects a new station's name, intro, labels and, when required, a create code, then posts them
 * to the server. onCreate binds the four rows and asks the server whether a code is needed. It
 * then fills in defaults and shows them. Each row opens an editor for a result under its own
 * request code (1 name, 3 intro, 4 labels, 6 code), and a non-empty result replaces the stored
 * value before the rows are redrawn. On success, the new station's id and name are stored in
 * WoaoApplication statics and the main screen opens.
 */
package com.syvibex.woao.activity.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoApplication;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.MainActivity;
import com.syvibex.woao.activity.set.LabelActivity;
import com.syvibex.woao.activity.set.SloganActivity;
import com.syvibex.woao.activity.set.TitleActivity;
import com.syvibex.woao.bean.page.PageCreate;
import com.syvibex.woao.bean.page.StationCodeJudgeData;
import com.syvibex.woao.bean.page.StationCodeJudgeModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.listener.DialogDismissListener;
import com.syvibex.woao.widget.BlackLabelItem;
import com.syvibex.woao.widget.PageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 小站创建页面
 * 
 * Create-station form. It collects name, intro, labels and, when the server requires one, a
 * create code.
 */
public class PageCreateActivity extends BaseActivity {
	private PageItem mName;// 小站名称
	private PageItem mIntro;// 简介
	private PageItem mStationCode;// 创建口令
	private BlackLabelItem mLabel;// 标签

	private List<String> strLabels;// 标签
	private String strName;// 名称
	private String strIntro;// 简介
	private String strStationCode;// 创建口令
	/**
	 * Stays false unless the mode check reports that a code is needed. It decides whether creapage
	 * sends the code parameter.
	 */
	private boolean isNeedCode = false;// 是否需要口令

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_create);

		initView();
		// The check runs asynchronously, so the defaults are shown before its answer arrives.
		// Until then, the code row keeps whatever visibility the layout gives it.
		initCreateMethod();
		initData();
		refreshData();
	}

	private void initCreateMethod() {
		MyHttp.post(this, WoaoApi.CREATE_STATION_CODE_MODE, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				initCreateMethodResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(PageCreateActivity.this, R.string.toast_hit_fail_net);
				// Without the mode answer, the form cannot know whether a code is needed, so the
				// screen closes.
				finish();
			}
		});

	}

	protected void initCreateMethodResult(String responseString) {
		StationCodeJudgeModel mStationCodeJudgeModel = JsonTools.getData(responseString, StationCodeJudgeModel.class);
		// For any status other than 1, only a toast appears. isNeedCode keeps its current value
		// and the screen stays open.
		if (mStationCodeJudgeModel.getStatus() == 1) {
			StationCodeJudgeData mStationCodeJudgeData = mStationCodeJudgeModel.getData();
			// 为0时需要输入创建口令
			if (mStationCodeJudgeData.getWebsitecode() == 0) {
				mStationCode.setVisibility(View.VISIBLE);
				isNeedCode = true;
			} else {
				mStationCode.setVisibility(View.GONE);
				isNeedCode = false;
			}
		} else {
			ToastUtils.showShort(PageCreateActivity.this, "无法创建小站，请稍后尝试！");
		}
	}

	private void initData() {
		// With these defaults, a station can be created without opening any row. The label list
		// starts empty.
		strName = "我的小站";
		strIntro = "欢迎来到我的小站";
		strLabels = new ArrayList<String>();
		strStationCode = "";
	}

	private void refreshData() {
		mName.setContentText(strName);
		mIntro.setContentText(strIntro);
		mLabel.setLabel(strLabels);
		mStationCode.setContentText(strStationCode);
	}

	/**
	 * 创建小站
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void goCreate(View v) {
		creapage();
	}

	/**
	 * 设置名称
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void goName(View v) {
		redirectName();
	}

	/**
	 * 设置标签
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void goLabel(View v) {
		redirectLabel();
	}

	/**
	 * 设置简介
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void goIntro(View v) {
		redirectSlogan();
	}

	public void goInputStationCode(View v) {
		redirectStationCode();
	}

	/**
	 * 自定义titlebar头部返回实现
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void titleBarBack(View v) {
		finish();
	}

	private void initView() {
		mName = (PageItem) findViewById(R.id.page_create_name);
		mIntro = (PageItem) findViewById(R.id.page_create_intro);
		mStationCode = (PageItem) findViewById(R.id.page_create_station_code);
		mLabel = (BlackLabelItem) findViewById(R.id.page_create_label);
	}

	/**
	 * 跳转设置名称页面的封装
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void redirectName() {
		Intent mIntent = new Intent(PageCreateActivity.this, TitleActivity.class);
		mIntent.putExtra("set_title", 1);
		mIntent.putExtra("str_name", strName);
		// Request code 1 matches case 1 in onActivityResult. The current name is passed so the
		// editor can start from it.
		startActivityForResult(mIntent, 1);
	}

	/**
	 * 跳转设置标签页面的封装
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void redirectLabel() {
		Intent mIntent = new Intent(PageCreateActivity.this, LabelActivity.class);
		mIntent.putExtra("set_label", 1);
		// The label editor receives no current labels under request code 4.
		startActivityForResult(mIntent, 4);
	}

	/**
	 * 跳转设置简介页面的封装
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void redirectSlogan() {
		Intent mIntent = new Intent(PageCreateActivity.this, SloganActivity.class);
		mIntent.putExtra("set_slogan", 1);
		mIntent.putExtra("str_intro", strIntro);
		startActivityForResult(mIntent, 3);
	}

	/**
	 * 跳转设置创建口令
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void redirectStationCode() {
		Intent mIntent = new Intent(PageCreateActivity.this, InputCreateCodeActivity.class);
		mIntent.putExtra("set_slogan", 1);
		// Request code 6 matches the create-code case in onActivityResult.
		startActivityForResult(mIntent, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			String strName = data.getStringExtra("name");
			// An empty result keeps the previous value. For example, a blank name leaves "我的小站" in
			// place.
			if (!TextUtils.isEmpty(strName)) {
				this.strName = strName;
			}
			break;
		case 3:
			String strIntro = data.getStringExtra("intro");
			if (!TextUtils.isEmpty(strIntro)) {
				this.strIntro = strIntro;
			}
			break;
		case 4:
			List<String> strLabels = data.getStringArrayListExtra("labels");
			// An empty list is ignored, so labels chosen earlier are kept rather than cleared.
			if (strLabels.size() > 0) {
				this.strLabels = strLabels;
			}
			break;
		case 6:
			String strStationCode = data.getStringExtra("create_station_code");
			if (!TextUtils.isEmpty(strStationCode)) {
				this.strStationCode = strStationCode;
			}
			break;
		}
		// The rows are redrawn for any OK result, whichever request it answers.
		refreshData();
	}

	/**
	 * 创建小站
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void creapage() {
		// The loading dialog is dismissed in onFinish, which the handler reaches after either
		// success or failure.
		Dialog dialog = DialogUtils.loading(this, "小站创建中", new DialogDismissListener(this));
		RequestParams params = new RequestParams();
		params.put(WoaoApi.CREATE_PAGE_PARAMS_INTRO, strIntro);
		params.put(WoaoApi.CREATE_PAGE_PARAMS_NAME, strName);
		// The labels are joined by StringUtils.listSplit with a comma separator.
		params.put(WoaoApi.CREATE_PAGE_PARAMS_LABEL, StringUtils.listSplit(strLabels, ","));
		// The code is sent only when the mode check asked for one. Otherwise the code parameter is
		// left off entirely.
		if (isNeedCode) {
			params.put(WoaoApi.CREATE_PAGE_PARAMS_CREATE_CODE, strStationCode);
		}
		MyHttp.post(this, WoaoApi.CREATE_PAGE, params, new MyHttpResponseHandler() {
			@Override
			public void onFinish() {
				dialog.dismiss();
				super.onFinish();
			}

			@Override
			public void onSuccess(String responseString) {
				createpageResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(PageCreateActivity.this, R.string.toast_hit_fail_net);
			}
		});
	}

	/**
	 * 创建小站返回结果处理
	 * 
	 * @param String
	 *            responseBody
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void createpageResult(String responseBody) {
		PageCreate mData = StringToObject.fromJson(responseBody, new TypeToken<PageCreate>() {
		});
		int status = mData.getStatus();
		// Status 0 shows the server message. Status 1 opens the new station in the main screen.
		// Any other status does nothing, and this screen stays in the back stack.
		if (status == 0) {
			Toast.makeText(this, mData.getMessage(), Toast.LENGTH_SHORT).show();
		}
		if (status == 1) {
			Intent mIntent = new Intent(this, MainActivity.class);
			// The new station's id and name are stored in application-wide static fields before
			// the main screen starts.
			WoaoApplication.strPageId = mData.getData().getPageinfo().getPageId();
			WoaoApplication.strPageName = mData.getData().getPageinfo().getName();
			startActivity(mIntent);
		}
	}
}
