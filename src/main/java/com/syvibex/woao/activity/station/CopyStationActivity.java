/*
 * Lets the user pick a target page from a server list and copy the page named in the intent onto
 * it. onCreate reads the source id and name, initView wires the list, and getData fetches the rows
 * that fill the adapter. onItemClick records the chosen target and whether it qualifies.
 * titleBarEnsure then either runs commit or offers the upgrade screen. commit sends both ids, and
 * commitResult closes the screen on success.
 */
package com.syvibex.woao.activity.station;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.pay.UpgradeStationActivity;
import com.syvibex.woao.adapter.station.CopyStationAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.PageList;
import com.syvibex.woao.bean.PageListData;
import com.syvibex.woao.bean.PageListDataList;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CopyStationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private TitleBar titleBar;
	private ListView mListView;
	private CopyStationAdapter mAdapter;
	/**
	 * Replaced wholesale by the parsed page list in initListResult; clicks read rows back through
	 * the adapter, not this list.
	 */
	List<PageListDataList> StationList = new ArrayList<PageListDataList>();
	private Intent mIntent;
	/**
	 * strCopyPageId and strCopyPageName describe the source page from the intent. strPageId is the
	 * chosen target and stays null until a row is clicked, which is what titleBarEnsure checks.
	 */
	private String strCopyPageId, strPageId, strCopyPageName;
	/**
	 * Starts at -1 so the first click on any row always counts as a new selection.
	 */
	private int currentPosition = -1;
	ProgressDialog mProgressDialog;
	//判断是否为VIP用户
	private boolean isVip = false;
	/**
	 * Kept in a field so the hint dialog's own button listener can dismiss it.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_station);
		mIntent = getIntent();
		if (mIntent != null) {
			strCopyPageId = mIntent.getStringExtra("pageid");
			strCopyPageName = mIntent.getStringExtra("name");
		}
		initView();
		getData();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		titleBar = (TitleBar) findViewById(R.id.copy_station_titlebar);
		mListView = (ListView) findViewById(R.id.copy_station_list);
		mAdapter = new CopyStationAdapter(this);
		mListView.setAdapter(mAdapter);
		// A missing "name" extra is concatenated as the text "null".
		titleBar.setTitleText("复制"+strCopyPageName+"到");
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * 获得网络数据
	 */
	private void getData() {
		MyHttp.get(this, WoaoApi.PAGE_LIST, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				initListResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				Toast.makeText(CopyStationActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 解析结果数据
	 * @param responseString
	 */
	protected void initListResult(String responseString) {
		PageList data = JsonTools.getData(responseString, PageList.class);
		
		// Status 0 shows the server message and 1 fills the list; any other value does nothing.
		int status = data.getStatus();
		
		if (status == 0) {
			Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		}
		if (status == 1) {
			PageListData mData = data.getData();
			StationList = mData.getPagelist();
			// Appends to whatever the adapter already holds; getData runs once from onCreate, so
			// the list is filled once.
			mAdapter.addAll(StationList);
		}
	}

	/**
	 * 返回
	 * @param v
	 */
	public void titleBarBack(View v){
		finish();
	}
	/**
	 * 完成
	 * @param v
	 */
	public void titleBarEnsure(View v){
		// No row picked yet, so there is no target to copy onto.
		if (strPageId == null) {
			ToastUtils.showShort(this, "请选择小站");
		} else if (isVip) {
			//如果是VIP版 
			commit();
		}else {
			//如果不是VIP版
			dialog = DialogUtils.hintDialog(this, R.layout.dialog_hint_up
					, getResources().getString(R.string.activity_copy_station_power_hint)
					, getResources().getString(R.string.activity_copy_station_look)
					, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Opens the upgrade screen for the selected target page, not for the
							// source page.
							mIntent = new Intent(CopyStationActivity.this, UpgradeStationActivity.class);
							mIntent.putExtra("pageid", strPageId);
							startActivity(mIntent);
							dialog.dismiss();
						}
					});
		}
	}
	
	/**
	 * 提交
	 */
	private void commit(){
		// Dismissed in both callbacks so the spinner does not outlive the request.
		mProgressDialog = ProgressDialog.show(this, null, "正在复制...");
		RequestParams params = new RequestParams();
		// The source id comes from the intent's "pageid", and the target id comes from the clicked
		// row.
		params.put(WoaoApi.COPY_STATION_PARAMS_COPYPAGEID, strCopyPageId);
		params.put(WoaoApi.COPY_STATION_PARAMS_PAGEID, strPageId);
		MyHttp.get(this, WoaoApi.COPY_STATION, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				commitResult(responseString);
				mProgressDialog.dismiss();
			}
			
			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(CopyStationActivity.this, "请检查网络！");
				mProgressDialog.dismiss();
			}
		});
	}
	
	/**
	 * 解析提交完成结果
	 * @param responseString
	 */
	protected void commitResult(String responseString) {
		CommonData commonData = JsonTools.getData(responseString, CommonData.class);
		// Only status 1 closes the screen; any other status just shows the message, leaving the
		// selection in place to try again.
		if (commonData.getStatus() == 1) {
			ToastUtils.showShort(CopyStationActivity.this, commonData.getMessage());
			finish();
		}else {
			ToastUtils.showShort(CopyStationActivity.this, commonData.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(id!=-1){//跳过id为-1的项
			int clickPosition = position;
			// Clicking the already selected row does nothing; there is no way to deselect.
			if(currentPosition != clickPosition){
				currentPosition = clickPosition;
				mAdapter.setCheckPosition(clickPosition);
				strPageId = mAdapter.getItem(currentPosition).getPageId();
				// A target qualifies if pageVip is "1" or pageType is anything but "0", null
				// included. For example, pageVip "0" with pageType "2" gives isVip true, and
				// pageVip "0" with pageType "0" gives false.
				if ("1".equals(mAdapter.getItem(currentPosition).getPageVip()) || 
						!"0".equals(mAdapter.getItem(currentPosition).getPageType())) {
					//如果 是VIP版 或者页面类型不为0
					isVip = true;
				}else {
					//如果 不是VIP版
					isVip = false;
				}
			}
		}
	}
}
