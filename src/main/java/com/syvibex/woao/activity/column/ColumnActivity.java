/*
 * Shows a three-row list for editing one column (name, icon and links) and opens the matching
 * editor screen when a row is tapped. The intent extras read in onCreate are kept in fields, sent
 * as request parameters, and passed on to the editors. Each onResume fetches the column from the
 * subpage index endpoint. A status-1 response fills the icon list, the link list and the icon size
 * that are forwarded to IconActivity and LinksActivity, and it rebuilds the rows. Because the
 * fetch runs on every resume, coming back from an editor redraws the rows with the saved values.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.ColumnAdapter;
import com.syvibex.woao.bean.column.Column;
import com.syvibex.woao.bean.column.ColumnData;
import com.syvibex.woao.bean.column.ColumnJson;
import com.syvibex.woao.bean.column.Icon;
import com.syvibex.woao.bean.column.IconSize;
import com.syvibex.woao.bean.column.Links;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColumnActivity extends BaseActivity {

	private ListView mListView;
	private ColumnAdapter mAdapter;
	/**
	 * Filled from the server response in initData and forwarded to LinksActivity; it stays null
	 * until the first successful response arrives.
	 */
	private List<Links> mLinksLists;
	private List<Icon> mIconLists;

	private Intent mIntent;
	private IconSize iconSize;

	private String strSubId;
	private String strActionType;
	private String strActionValue;
	private String strClick;

	private String str_title;
	private String strCurrentActionType;
	private String strCurrentActionValue;

	/**
	 * Row positions in the order initData adds the rows; itemClick switches on the tapped
	 * position, so changing the order in one place needs the same change in the other.
	 */
	private final static int ITEM_NAME = 0;
	private final static int ITEM_ICON = 1;
	private final static int ITEM_LINKS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_column);
		mIntent = getIntent();
		if (mIntent != null) {
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
			strActionValue = mIntent.getStringExtra("action_value");
			strClick = mIntent.getStringExtra("click");
			str_title = mIntent.getStringExtra("str_title");
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means every return from NameActivity, IconActivity
		// or LinksActivity reloads the rows.
		columns();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.edit_column_list);
		mAdapter = new ColumnAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemClick(position);
			}
		});
	}

	public void titleBarBack(View v) {
		finish();
	}

	private void itemClick(int position) {
		switch (position) {
		case ITEM_NAME:
			Intent mNameIntent = new Intent(this, NameActivity.class);
			mNameIntent.putExtra("action_value", strActionValue);
			mNameIntent.putExtra("str_title", str_title);
			startActivity(mNameIntent);
			break;
		case ITEM_ICON:
			Intent mIconIntent = new Intent(this, IconActivity.class);
			mIconIntent.putExtra("action_value", strActionValue);
			// The cast is needed because the field is declared as the List interface and putExtra
			// needs a Serializable.
			mIconIntent.putExtra("icons_list", (Serializable) mIconLists);
			mIconIntent.putExtra("icons_size", iconSize);
			mIconIntent.putExtra("sub_id", strSubId);
			startActivity(mIconIntent);
			break;
		case ITEM_LINKS:
			Intent mLinksIntent = new Intent(this, LinksActivity.class);
			mLinksIntent.putExtra("action_value", strActionValue);
			mLinksIntent.putExtra("links_list", (Serializable) mLinksLists);
			mLinksIntent.putExtra("sub_id", strSubId);
			startActivity(mLinksIntent);
			break;
		}
	}

	/**
	 * Sends the four values taken from the launching intent; a missing extra leaves the matching
	 * field null.
	 */
	private void columns() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONVALUE, strActionValue);

		MyHttp.get(this, WoaoApi.SUBPAGE_INDEX, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				columnsResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	private void columnsResult(String responseBody) {
		ColumnJson data = StringToObject.fromJson(responseBody, new TypeToken<ColumnJson>() {
		});
		// Only status 1 updates the screen; any other status leaves the rows as they were.
		if (data.getStatus() == 1) {
			ColumnData mColumnData = data.getData();
			initData(mColumnData);
		}
	}

	private void initData(ColumnData mColumnData) {
		mLinksLists = mColumnData.getFilelist();
		mIconLists = mColumnData.getLogos();
		// Replaces the title from the intent, so NameActivity is handed the title the server last
		// returned.
		str_title = mColumnData.getTitle();
		strCurrentActionType = mColumnData.getActionType();
		strCurrentActionValue = mColumnData.getActionValue();
		iconSize = mColumnData.getSize();

		List<Column> list = new ArrayList<Column>();
		Column nameRow = new Column();
		nameRow.setContent(mColumnData.getTitle());
		// The labels read Name, Icon and Link. Only the icon row gets type 1, and its content is
		// the logo URL instead of text.
		nameRow.setTitle("名称");
		nameRow.setType(0);
		list.add(nameRow);

		Column iconRow = new Column();
		iconRow.setContent(mColumnData.getLogoUrl());
		iconRow.setTitle("图标");
		iconRow.setType(1);
		list.add(iconRow);

		Column linksRow = new Column();
		linksRow.setContent(mColumnData.getContent());
		linksRow.setTitle("链接");
		linksRow.setType(0);
		list.add(linksRow);

		// Clearing first makes each resume replace the three rows instead of appending another
		// three.
		mAdapter.clear();
		mAdapter.addAll(list);
	}

}
