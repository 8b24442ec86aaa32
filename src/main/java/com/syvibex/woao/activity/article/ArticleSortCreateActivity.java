/*
 * Adds a new article category for a page or renames an existing one, chosen by the "article_sort"
 * extra: 1, the default, adds and 2 edits. Edit mode also reads the category's id and name,
 * prefills the field and relabels the title-bar button. titleBarEnsure trims and checks the name,
 * then addSort or editSort posts it, and result shows the server message and closes the screen on
 * status 1.
 */
package com.syvibex.woao.activity.article;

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
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.TitleBar;

/**
 * 添加分类
 */
public class ArticleSortCreateActivity extends BaseActivity {
	
	/**
	 * 1 adds and 2 edits; with any other value titleBarEnsure sends nothing.
	 */
	private int flag;
	private String strPageId;
	private String strSortId;
	private String strSortName;
	
	private Intent mIntent;
	private EditText mSortName;
	private TitleBar mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_article_sort_create);
		
		mIntent = this.getIntent();
		if (mIntent != null) {
			flag = mIntent.getIntExtra("article_sort", 1);
			strPageId = mIntent.getStringExtra("pageid");
			// Name and id are read only in edit mode, so they stay null when adding.
			if (flag == 2) {
				strSortName = mIntent.getStringExtra("sort_name");
				strSortId = mIntent.getStringExtra("sort_id");
			}
		}
		
		this.initView();
		this.initData();
	}
	
	private void initView() {
		mSortName = (EditText) findViewById(R.id.activity_article_sort_create_text);
		mTitleBar = (TitleBar) findViewById(R.id.activity_article_sort_create_titlebar);
		if (flag == 2) {
			mTitleBar.setEnsureText("修改");
		}
	}
	
	private void initData() {
		if (TextUtils.isEmpty(strSortName)) {
			mSortName.setText("");
		} else {
			mSortName.setText(strSortName);
			// Puts the cursor after the prefilled name.
			mSortName.setSelection(strSortName.length());
		}
	}
	
	/** buttons */
	public void titleBarBack(View v) {
		this.finish();
	}
	
	public void titleBarEnsure(View v) {
		// The trimmed text is stored back in strSortName, which both requests send; a name made
		// only of spaces counts as empty.
		strSortName = mSortName.getText().toString().trim();
		if (TextUtils.isEmpty(strSortName)) {
			ToastUtils.showShort(this, "分类名称不能为空");
		} else {
			if (flag == 1) {
				addSort();
			}
			if (flag == 2) {
				editSort();
			}
		}
	}
	
	/** add sort */
	private void addSort() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_SORTADD_PARAMS_PAGEID, strPageId);
		params.put(WoaoApi.ARTICLE_SORTADD_PARAMS_NAME, strSortName);
		MyHttp.post(this, WoaoApi.ARTICLE_SORTADD, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				result(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(ArticleSortCreateActivity.this, R.string.toast_hit_fail_net);
			}});
	}
	
	private void result(String responseString) {
		LG.i(responseString + "");
		CommonData data = StringToObject.fromJson(responseString, new TypeToken<CommonData>() {
		});
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		// Closing on status 1 returns to ArticleSortActivity, whose onResume reloads the list;
		// otherwise the screen stays open for another try.
		if (data.getStatus() == 1) {
			this.finish();
		}
	}
	
	/** edit sort */
	private void editSort() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_SORTEDIT_PARAMS_PAGEID, strPageId);
		params.put(WoaoApi.ARTICLE_SORTEDIT_PARAMS_SORTNAME, strSortName);
		params.put(WoaoApi.ARTICLE_SORTEDIT_PARAMS_SORTID, strSortId);
		MyHttp.post(this, WoaoApi.ARTICLE_SORTEDIT, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				result(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(ArticleSortCreateActivity.this, R.string.toast_hit_fail_net);
			}});
	}
	
}
