/*
 * Fetches the pictures available for a sub page, shows them in a grid under a header, and on
 * confirm posts the checked picture's id back to the server. onCreate reads the intent extras,
 * builds the grid and then starts the load. A successful load fills the adapter and stores the
 * server's sub-type in strCurrentSubType, which switchPost sends instead of the sub-type from the
 * intent. The confirm request therefore depends on a prior successful load, since
 * strCurrentSubType stays null until then.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.LinksPhotoPictureAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.LinksPhotoPicture;
import com.syvibex.woao.bean.column.LinksPhotoPictureData;
import com.syvibex.woao.bean.column.LinksPhotoPictureJson;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.HeaderGridView;

public class LinksPhotoPictureActivity extends BaseActivity
{
	private HeaderGridView mGridView;

	private Intent mIntent;

	private LinksPhotoPictureAdapter mAdapter;

	/**
	 * Sent as the value parameter of the load request.
	 */
	private String strId;

	/**
	 * Sent as the type parameter of the load request only; the confirm request uses
	 * strCurrentSubType.
	 */
	private String strSubType;

	/**
	 * Sent in both the load and the confirm request.
	 */
	private String strSubId;

	/**
	 * Used only by the confirm request.
	 */
	private String strActionValue;

	/**
	 * Filled from the load response; null until a load with status 1 arrives.
	 */
	private String strCurrentSubType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_links_photo_picture);

		mIntent = getIntent();
		if (mIntent != null)
		{
			strId = mIntent.getStringExtra("key");
			strSubType = mIntent.getStringExtra("sub_type");
			strSubId = mIntent.getStringExtra("sub_id");
			strActionValue = mIntent.getStringExtra("action_value");
		}

		// initView must run first, because the load result is written into mAdapter, which is
		// created there.
		initView();

		photoDetail();
	}

	private void initView()
	{
		mGridView = (HeaderGridView) findViewById(R.id.column_links_photo_picture_grid);
		mGridView.addHeaderView(initHeaderView());
		mAdapter = new LinksPhotoPictureAdapter(this);
		mGridView.setAdapter(mAdapter);
	}

	public void titleBarBack(View view)
	{
		finish();
	}

	public void titleBarEnsure(View view)
	{
		switchPost();
	}

	private View initHeaderView()
	{
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.page_item_intro, null);
		TextView tv = (TextView) convertView
				.findViewById(R.id.page_item_intro_title);
		tv.setText("选择图片");
		return convertView;
	}

	private void photoDetail()
	{
		RequestParams params = new RequestParams();
		params.put(WoaoApi.BLOG_ARTICLE_PARAMS_TYPE, strSubType);
		params.put(WoaoApi.BLOG_ARTICLE_PARAMS_VALUE, strId);
		params.put(WoaoApi.BLOG_ARTICLE_PARAMS_SUBPAGEID, strSubId);

		// The reply arrives asynchronously; on failure nothing happens, so the grid keeps whatever
		// it showed before.
		MyHttp.post(this, WoaoApi.BLOG_ARTICLE, params, new MyHttpResponseHandler()
		{

			@Override
			public void onSuccess(String responseString)
			{
				photoDetailResult(responseString);
			}

			@Override
			public void onFailure(String responseString)
			{

			}
		});
	}

	private void photoDetailResult(String responseString)
	{
		Log.i("tag", responseString + "");
		LinksPhotoPictureJson data = StringToObject.fromJson(responseString,
				new TypeToken<LinksPhotoPictureJson>()
				{
				});
		int status = data.getStatus();
		// Only status 1 counts as success; any other status leaves the grid and strCurrentSubType
		// unchanged.
		if (status == 1)
		{
			LinksPhotoPictureData mData = data.getData();
			strCurrentSubType = mData.getSubType();
			// Clearing first makes a repeated load replace the list instead of appending to it.
			mAdapter.clear();
			mAdapter.addAll(mData.getList());
		}
	}

	private void switchPost()
	{
		int position = mAdapter.getCheckPosition();
		// NOT_CHECK means no picture is checked, so a toast is shown and no request is sent.
		if (position == LinksPhotoPictureAdapter.NOT_CHECK)
		{
			ToastUtils.showShort(this, "请选择图片");
		} else
		{
			// The checked position is read from the adapter, and only that item's id goes to the
			// server.
			LinksPhotoPicture mItem = mAdapter.getItem(position);
			RequestParams params = new RequestParams();
			params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
			params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
			params.put(WoaoApi.LINKS_POST_PARAMS_SUBTYPE, strCurrentSubType);
			params.put(WoaoApi.LINKS_POST_PARAMS_ID, mItem.getId());

			MyHttp.post(this, WoaoApi.LINKS_POST, params, new MyHttpResponseHandler()
			{

				@Override
				public void onSuccess(String responseString)
				{
					switchPostResult(responseString);
				}

				@Override
				public void onFailure(String responseString)
				{

				}
			});
		}
	}

	private void switchPostResult(String responseString)
	{
		Log.i("tag", responseString + "");
		CommonData data = StringToObject.fromJson(responseString,
				new TypeToken<CommonData>()
				{
				});

		// The server message is toasted for every status, so failure reasons reach the user too.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		int status = data.getStatus();
		if (status == 1)
		{
			// Back to the ColumnActivity below, which keeps its extras and reloads in onResume.
			startActivity(new Intent(this, ColumnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
	}

}
