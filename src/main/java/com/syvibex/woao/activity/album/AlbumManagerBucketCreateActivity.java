/*
 * Creates a new album for the page id received in the intent, using the name typed into the text
 * field. The title bar's confirm action trims the name and rejects an empty one with a toast;
 * otherwise it posts the page id and title. A parsed reply shows the server's message and closes
 * the screen, and the album manager then reloads its list when it resumes.
 */
package com.syvibex.woao.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

public class AlbumManagerBucketCreateActivity extends BaseActivity {

	Intent mIntent;
	String strPageId;
	private TitleBar titleBar;
	private EditText mAlbumName;
	private String strAlbumName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_manager_ablum_create);

		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		
		initView();
		SetListener();

	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.activity_album_manager_bucket_create_titlebar);
		mAlbumName = (EditText) findViewById(R.id.activity_album_manager_bucket_create_etName);
	}

	private void SetListener() {
	}

	public void titleBarBack(View v) {
		finish();
	}
	/**
	 * 上传相册的名称
	 * @param v
	 */
	public void titleBarEnsure(View v) {
		// Trimming first means a name made only of spaces counts as empty and is rejected.
		strAlbumName = mAlbumName.getText().toString().trim();
		if(TextUtils.isEmpty(strAlbumName)){
			ToastUtils.showShort(AlbumManagerBucketCreateActivity.this, "相册名称不能为空");
		}else{
			RequestParams params = new RequestParams();
			params.put(WoaoApi.PHOTO_CREATE_PARMAS_PAGEID, strPageId);
			params.put(WoaoApi.PHOTO_CREATE_PARMAS_TITLE, strAlbumName);
			System.out.println(params);
			MyHttp.post(AlbumManagerBucketCreateActivity.this, WoaoApi.PHOTO_CREATE, params, new MyHttpResponseHandler(){

				@Override
				public void onSuccess(String responseString) {
					CommonData commonData = JsonTools.getData(responseString, CommonData.class);
					// When getData yields null the screen stays open with no message, and a
					// network failure is likewise silent.
					if (commonData!=null) {
						ToastUtils.showShort(getApplicationContext(), commonData.getMessage());
						finish();
					}
				}
				
				@Override
				public void onFailure(String responseString) {
				}
			});
		}
		
	}
}
