/*
 * Lists the link types a column can use, taken from the links_list extra, under an explanatory
 * header. Tapping a type opens the screen for choosing specific content of that type. Confirming
 * posts the checked item's sub type. redirect maps each item's click string through mItemClickMap
 * to one of the INT_ values and starts the matching screen with the shared extras from initIntent.
 * A status-1 reply to the post closes the screen.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.LinksAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.Links;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.HashMap;
import java.util.List;

public class LinksActivity extends BaseActivity {

	private LoadMoreListView mListView;
	private LinksAdapter mAdapter;

	private List<Links> mLinksList;
	/**
	 * Built in initData before any tap can arrive; keys are the STR_ click strings and values the
	 * INT_ switch cases.
	 */
	private HashMap<String, Integer> mItemClickMap;

	private Intent mIntent;
	private String strSubId;
	private String strActionValue;

	private static final int INT_BLOG = 1;
	private static final int INT_PHOTO = 2;
	private static final int INT_CYCLE = 3;
	private static final int INT_LINK = 4;

	// 博客相册: blogcolumn, 照片相册: photocolumn, 圈子贴子: cyclecolumn, 自定义外链：customcolumn

	private static final String STR_BLOG = "blogcolumn";
	private static final String STR_PHOTO = "photocolumn";
	private static final String STR_CYCLE = "cyclecolumn";
	private static final String STR_LINK = "customcolumn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_links);
		mIntent = getIntent();

		if (mIntent != null) {
			strSubId = mIntent.getStringExtra("sub_id");
			strActionValue = mIntent.getStringExtra("action_value");
			mLinksList = (List<Links>) mIntent.getSerializableExtra("links_list");
		}

		initView();
		initData();
	}

	private void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.column_links_list);
		// The header sits at list position 0, so every adapter index is the list position minus
		// one.
		mListView.addHeaderView(initHeaderView());
		mAdapter = new LinksAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the header, which reports id -1, are ignored. For example, the first
				// link at list position 1 becomes adapter index 0.
				if (id != -1) {
					redirect(position - 1);
				}
			}
		});
	}
	
	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		int position = mAdapter.getCheckPosition();
		// A check position of -1 means no type is checked, so nothing is posted.
		if(position != -1){
			switchPost(mAdapter.getItem(position).getSubType());
		}
	}

	private void redirect(int position) {
		Links mItem = mAdapter.getItem(position);

		String strItemClick = mItem.getClick();
		Integer itemClick = mItemClickMap.get(strItemClick);

		// A click string missing from the map gives null, and the tap does nothing.
		if (itemClick != null) {
			switch (itemClick) {
			case INT_BLOG:
				Intent mBlogIntent = new Intent(this, LinksBlogActivity.class);
				initIntent(mBlogIntent, mItem);
				startActivity(mBlogIntent);
				break;
			case INT_PHOTO:
				Intent mPhotoIntent = new Intent(this, LinksPhotoActivity.class);
				initIntent(mPhotoIntent, mItem);
				startActivity(mPhotoIntent);
				break;
			case INT_CYCLE:
				Intent mCircleIntent = new Intent(this, LinksCircleInvitationActivity.class);
				initIntent(mCircleIntent, mItem);
				startActivity(mCircleIntent);
				break;
			case INT_LINK:
				Intent mLinkIntent = new Intent(this, LinkSetActivity.class);
				initIntent(mLinkIntent, mItem);
				startActivity(mLinkIntent);
				break;
			}
		}
	}

	/**
	 * All four child screens get the same three extras, so each can post against the same column.
	 */
	private void initIntent(Intent intent, Links mItem) {
		intent.putExtra("sub_type", mItem.getSubType());
		intent.putExtra("action_value", strActionValue);
		intent.putExtra("sub_id", strSubId);
	}

	private View initHeaderView() {
		View convertView = LayoutInflater.from(this).inflate(R.layout.page_item_intro, null);
		TextView title = (TextView) convertView.findViewById(R.id.page_item_intro_title);
		title.setText("选择该栏目所需链接的功能，点击功能可选择该功能内的具体内容，例如文章专辑或是某张图片。");
		return convertView;
	}

	private void initData() {
		// The four click strings map one-to-one onto the four switch cases in redirect.
		mItemClickMap = new HashMap<String, Integer>();
		mItemClickMap.put(STR_BLOG, INT_BLOG);
		mItemClickMap.put(STR_PHOTO, INT_PHOTO);
		mItemClickMap.put(STR_CYCLE, INT_CYCLE);
		mItemClickMap.put(STR_LINK, INT_LINK);

		mAdapter.clear();
		// The adapter shows the list exactly as ColumnActivity passed it.
		mAdapter.addAll(mLinksList);
	}


	private void switchPost(String subType) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
		params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
		// Unlike LinkSetActivity, no ID is sent, so only the link type is saved.
		params.put(WoaoApi.LINKS_POST_PARAMS_SUBTYPE, subType);

		MyHttp.post(this, WoaoApi.LINKS_POST, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				switchPostResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	private void switchPostResult(String responseBody) {
		// Logs the raw reply under the tag "tag"; the + "" makes a null body print as "null".
		Log.i("tag", responseBody + "");
		CommonData data = StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {
		});

		// The server message is shown for every status; only status 1 closes the screen and
		// returns to the previous one.
		ToastUtils.showShort(this, data.getMessage());
		if(data.getStatus() == 1){
			finish();
		}
	}
}
