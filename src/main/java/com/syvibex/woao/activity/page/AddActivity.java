/*
 * Shows the module types that the caller passed as "page_types" in a grid, and asks the server to
 * add a module of the tapped type to the page from "pageid". The server's message is always shown,
 * and status 1 closes the screen so the caller can reload.
 */
package com.syvibex.woao.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.page.PageAddAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.page.EditPageType;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.ArrayList;
import java.util.List;

public class AddActivity extends BaseActivity {

	private String strPageId;//页面ID
	private List<EditPageType> mListTypes;//模块列表
	
	private GridView mGridView;
	private PageAddAdapter mAdapter;
	
	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_add);
		
		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
			// EditActivity passes its module type list here as a Serializable extra.
			mListTypes = (ArrayList<EditPageType>)mIntent.getSerializableExtra("page_types");
		}
		
		// initView creates mAdapter, so it must run before initData fills it.
		initView();
		
		initData();
	}
	
	private void initView() {
		mGridView = (GridView)findViewById(R.id.page_add_grid);
		mAdapter = new PageAddAdapter(AddActivity.this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//被点击的Item模块类型
				EditPageType mEditPageType = mAdapter.getItem(position);
				// The type string of the tapped grid cell is what the server receives.
				addPage(mEditPageType.getType());
			}
		});
	}
	
	public void titleBarBack(View v) {
		finish();
	}
	
	private void initData() {
		// Clearing first keeps the grid showing exactly the passed list.
		mAdapter.clear();
		mAdapter.addAll(mListTypes);
	}
	
	private void addPage(final String pageType) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ADD_PAGE_PARAMS_ID, strPageId);
		params.put(WoaoApi.ADD_PAGE_PARAMS_TYPE, pageType);
		MyHttp.post(this, WoaoApi.ADD_PAGE, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				addPageResult(responseString);
			}
			@Override
			public void onFailure(String responseString) {	
			}
		});
	}
	
	private void addPageResult(String responseBody) {
		Log.i("tag", responseBody);
		// The anonymous TypeToken subclass carries the full CommonData type to the parser.
		CommonData data = StringToObject.fromJson(responseBody,
				new TypeToken<CommonData>() {
				});
		int status = data.getStatus();
		Toast.makeText(AddActivity.this, data.getMessage(), Toast.LENGTH_SHORT)
					.show();
		// When this screen finishes, EditActivity reloads in onResume, so the new module appears
		// in its list.
		if (status == 1) {//新建成功
			finish();
		}
	}
}
