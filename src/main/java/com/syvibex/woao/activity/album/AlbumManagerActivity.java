/*
 * Lists the albums of one page, fetched from the server with the page id received in the intent,
 * and lets the user open, create, upload to or delete them. getData replaces the shared objects
 * list with the server result and hands it to the adapter, and item clicks and long-presses read
 * that same list by position. A long-press stores the album id in strDelid; choosing delete in the
 * dialog posts that id and reloads. onResume reloads on every return after the first resume.
 */
package com.syvibex.woao.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.album.AlbumManagerAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.album.BucketInfo;
import com.syvibex.woao.bean.album.BucketModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AlbumManagerActivity extends BaseActivity {

	String strPageId;
	private TitleBar titleBar;
	private LinearLayout llUpload, llCreate;
	private ListView listView;
	Intent mIntent;
	/**
	 * Shared by the adapter and the click handlers; getData replaces it with each response, so a
	 * clicked position indexes the list last received.
	 */
	private List<BucketInfo> objects = new ArrayList<BucketInfo>();
	private boolean isFirst = true;
	private AlbumManagerAdapter adapter;
	private String strDelid;
	
	private int p = 1;
	
	DropDownList dropDownList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_manager);
		
		dropDownList = new DropDownList(AlbumManagerActivity.this);

		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		LG.i("pageis=" + strPageId);

		initView();
		setListener();
		getData();
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.activity_ablum_manager_tvNum);
		llUpload = (LinearLayout) findViewById(R.id.album_manager_layoutUploadPhoto);
		llCreate = (LinearLayout) findViewById(R.id.album_manager_layoutCreateAblum);
		listView = (ListView) findViewById(R.id.album_manager_lvAblum);
		adapter = new AlbumManagerAdapter(AlbumManagerActivity.this, objects);
		listView.setAdapter(adapter);
	}

	public void titleBarBack(View v) {
		finish();
	}

	private void setListener() {
		llUpload.setOnClickListener(mListener);
		llCreate.setOnClickListener(mListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AlbumManagerActivity.this,
						AlbumPhotosActivity.class);
				// Extras are read by position from objects, which matches the adapter's rows after
				// each load.
				intent.putExtra("photoid", objects.get(position).getPhoto_id());// 相册id
				intent.putExtra("pageid", strPageId);
				intent.putExtra("album_name", objects.get(position)
						.getPhoto_title());
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is kept in a field because the delete request runs later, from the dialog
				// callback, not in this handler.
				strDelid = objects.get(position).getPhoto_id();
				dropDownList.createAlertDialog(objects.get(position).getPhoto_title(), new String[]{
					"删除"
				}, new DropDownList.OnCallBackAlertDialog(){

					@Override
					public void callBack(int position) {
						// The dialog offers only the delete option, so the callback deletes
						// without checking the chosen index.
						delAlbum();
					}
				});
				// Returning true consumes the long-press so the ordinary item click does not also
				// fire.
				return true;
			}
		});
		
	}
	// 删除相册
	private void delAlbum(){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.PHOTO_DELETE_PARAMS_PHOTOID, strDelid);
		
		MyHttp.post(this, WoaoApi.PHOTO_DELETE, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				CommonData mData = JsonTools.getData(responseString, CommonData.class);
				// The server's message is shown whatever it reports, and the list is then reloaded
				// so a removed album disappears.
				ToastUtils.showShort(getApplicationContext(), mData.getMessage());
				getData();
			}
			
			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(getApplicationContext(), R.string.toast_hit_fail_net);
			}
		});
	}
	
	
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.album_manager_layoutUploadPhoto:// 上传图片
				Intent intent = new Intent(AlbumManagerActivity.this,
						AlbumManagerUploadActivity.class);
				// Both screens receive the page id so their work applies to the same page as this
				// list.
				intent.putExtra("pageid", strPageId);
				startActivity(intent);
				break;

			case R.id.album_manager_layoutCreateAblum:// 创建相册
				Intent intent3 = new Intent(AlbumManagerActivity.this,AlbumManagerBucketCreateActivity.class);
				intent3.putExtra("pageid", strPageId);
				startActivity(intent3);
				break;
			}
		}
	};
	
	private void getData(){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.PHOTO_LIST_PARAMS_PAGEID, strPageId);
		
		MyHttp.post(this, WoaoApi.PHOTO_LIST, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				LG.i("album", responseString);
				BucketModel mModel = JsonTools.getData(responseString, BucketModel.class);
				// The response's data list replaces objects outright rather than being merged into
				// it.
				objects =mModel.getData();
				// With no data the toast is shown and the adapter's rows are cleared.
				if (objects==null) {
					ToastUtils.showShort(getApplicationContext(), "你还未创建相册");
					adapter.clear();
				}else {
					LG.i("album", "相册数"+objects.size());
					adapter.setList(objects);
				}
				
			}
			
			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(getApplicationContext(), R.string.toast_hit_fail_net);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次进入时已在onCreate中加载，返回时再刷新
		if (isFirst) {
			isFirst = false;
		} else {
			getData();
		}
	}
}
