/*
 * Lets the user pick tags for a site and returns them to the caller as the "labels" string-array
 * extra. Each selected tag is kept in three places that must stay in step: a removable view in
 * mSelectedGroup, an mSelectedMap entry keyed by its text, and an entry in strLabels. addTag adds
 * to all three, and the delete confirmation removes from all three. On start, getLabels fetches
 * the site's existing tags, which become preselected, and its recommended tags, which become chips
 * that call addTag when tapped. The "set_label" extra picks the mode: 1 only returns the list,
 * while 2 also posts it for the "pageid" site before returning.
 */
package com.syvibex.woao.activity.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.set.LabelGet;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.LabelDeleteItem;
import com.syvibex.woao.widget.LabelItem;
import com.syvibex.woao.widget.LineFeedLayout;
import com.syvibex.woao.widget.WordWrapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LabelActivity extends BaseActivity {

	private Intent mIntent;

	private EditText mLabel;

	private String strLabel;

	private LineFeedLayout mSelectedGroup;

	private WordWrapView mRecommendGroup;

	/**
	 * Ordered selection, returned to the caller and joined for upload; created in initData before
	 * getLabels, so it exists when the reply calls addTag.
	 */
	private ArrayList<String> strLabels;

	/**
	 * Keyed by tag text, so it both rejects duplicates and finds the view to remove.
	 */
	private Map<String, LabelDeleteItem> mSelectedMap = new HashMap<String, LabelDeleteItem>();

	/**
	 * Mode from "set_label", defaulting to 1; commit acts only on 1 and 2.
	 */
	private int flag;

	/**
	 * Read only in mode 2; in mode 1 it stays null, yet getLabels still sends it.
	 */
	private String strPageId;

	/**
	 * 页面的两种状态 1 创建标签 2 编辑标签
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_label);

		mIntent = getIntent();
		if (mIntent != null) {
			flag = mIntent.getIntExtra("set_label", 1);
			if (flag == 2) {
				strPageId = mIntent.getStringExtra("pageid");

			}
		}

		initView();
		initData();
	}

	private void initView() {

		mLabel = (EditText) findViewById(R.id.page_label_custom_text);
		mSelectedGroup = (LineFeedLayout) findViewById(R.id.page_label_selected_layout);
		mRecommendGroup = (WordWrapView) findViewById(R.id.page_label_recommend_layout);

		// 输入框的键盘完成监听事件
		mLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's Done action adds the trimmed text; blank input is skipped,
				// but the keyboard is still hidden.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					strLabel = mLabel.getText().toString().trim();

					if (!TextUtils.isEmpty(strLabel)) {
						addTag(strLabel);
					}
					// 隐藏软键盘
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					}
				}
				// Returning true for every action id marks it handled, so the editor's default
				// action handling does not run.
				return true;
			}
		});
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		commit();
	}

	/**
	 * 确定按钮提交
	 */
	private void commit() {
		// 利用数据回传
		if (flag == 1) {
			backData();
		}
		// backData runs as soon as the POST is started, not after its reply, so the caller
		// receives the list whether or not the upload succeeds.
		if (flag == 2) {
			addLabels();

			backData();
		}
	}

	/**
	 * 标签的 的数据 回传
	 */
	private void backData() {
		// This local shadows the field; a fresh intent carries only the result.
		Intent mIntent = new Intent();
		mIntent.putStringArrayListExtra("labels", strLabels);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	private void initData() {

		strLabels = new ArrayList<String>();
		getLabels();

	}

	/**
	 * 添加已选标签
	 */
	private void addTag(String strLabel) {
		// 防止标签添加多次
		if (mSelectedMap.containsKey(strLabel)) {
			Toast.makeText(LabelActivity.this, "已添加", Toast.LENGTH_SHORT).show();
		} else {
			LabelDeleteItem mTag = new LabelDeleteItem(this);
			mTag.setTitleText(strLabel);
			mTag.setImgOnClickListener(btnListener);
			// The delete listener finds the label through the clicked view's tag, so that tag text
			// must match the mSelectedMap key.
			mTag.setTag(strLabel);

			mSelectedGroup.addView(mTag);
			mSelectedMap.put(strLabel, mTag);

			strLabels.add(strLabel);
		}
	}

	/**
	 * 添加推荐标签
	 */
	private void addGrayTag(String tag) {
		// Null or empty recommended tags produce no chip.
		if (!(TextUtils.isEmpty(tag))) {

			LabelItem mLabelItem = new LabelItem(this);
			mLabelItem.setTitleText(tag);

			mLabelItem.setOnTitleClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The chip's trimmed title becomes the tag; tapping the same chip twice hits
					// the duplicate check in addTag.
					TextView mLabelTextView = (TextView) v;
					String strLabel = mLabelTextView.getText().toString()
							.trim();
					addTag(strLabel);
				}
			});
			mRecommendGroup.addView(mLabelItem);

		}
	}

	// 标签删除 的事件监听
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			final ImageView mImg = (ImageView) v;

			// This text is the key for both mSelectedMap and strLabels.
			final String label = mImg.getTag().toString();

			// 进行删除的 逻辑
			DialogUtils.confirm(LabelActivity.this, "是否删除此标签?",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only after the user confirms. remove(Object) drops the first
							// equal string, and addTag keeps at most one.
							mSelectedGroup.removeView(mSelectedMap.get(label));
							mSelectedMap.remove(label);

							strLabels.remove(label);
						}
					});
		}
	};

	/**
	 * 获取 当前站点的标签
	 */
	private void getLabels() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.PAGE_GETLABEL_PARAMS_ID, strPageId);

		MyHttp.get(this, WoaoApi.PAGE_GETLABEL, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						getLabelsResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {

					}
				});
	}

	private void getLabelsResult(String responseBody) {
		Log.i("tag", responseBody + "");

		LabelGet data = StringToObject.fromJson(responseBody,
				new TypeToken<LabelGet>() {
				});

		int status = data.getStatus();

		// Status 0 shows the server message; statuses other than 0 and 1 do nothing.
		if (status == 0) {
			Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		}

		if (status == 1) {

			ArrayList<String> mHasLabels = data.getData().getGetHasTag();
			ArrayList<String> mDefaultLabels = data.getData().getGetDefaultTag();

			int hasLen = mHasLabels.size();
			int defaultLen = mDefaultLabels.size();

			// Existing tags are trimmed and go through addTag, so repeats in the reply collapse,
			// with a toast for each repeat.
			for (int i = 0; i < hasLen; i++) {
				addTag(mHasLabels.get(i).trim());
			}

			// Recommended tags are not trimmed here, but tapping one trims the title text before
			// adding.
			for (int j = 0; j < defaultLen; j++) {
				addGrayTag(mDefaultLabels.get(j));
			}
		}
	}

	/**
	 * 给当前站点添加标签
	 */
	private void addLabels() {

		RequestParams params = new RequestParams();
		params.put(WoaoApi.PAGE_LABEL_PARAMS_ID, strPageId);

		// All selected tags travel as one string built by listSplit with a comma separator.
		String strLabelString = StringUtils.listSplit(strLabels, ",");
		params.put(WoaoApi.PAGE_LABEL_PARAMS_LABEL, strLabelString);

		MyHttp.post(this, WoaoApi.PAGE_LABEL, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						addLabelsResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {

					}
				});
	}

	private void addLabelsResult(String responseBody) {

		Log.i("tag", responseBody + "");

		CommonData data = StringToObject.fromJson(responseBody,
				new TypeToken<CommonData>() {
				});

		// The server message is shown whatever the status.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
	}

}
