/*
 * Loads the color values offered for a sub page, pre-selects the current one and posts the color
 * the user confirms. onCreate reads the extras, attaches the adapter in initView and calls
 * fontColor. fontColorResult stores the server's action type and fills the adapter. The ensure
 * button calls use, which sends that action type with the selected color and closes the screen on
 * status 1.
 */
package com.syvibex.woao.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.edit.FontColorAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.FontColor;
import com.syvibex.woao.bean.edit.FontColorModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.List;

public class FontColorActivity extends BaseActivity{

	private GridView mGridView;
	private FontColorAdapter mAdapter;
	private Intent mIntent;
	
	private String strSubId;
	private String strActionType;
	private String strActionValue;
	/**
	 * Taken from the list reply and sent by use in place of strActionType; it is null until that
	 * reply has status 1.
	 */
	private String strCurrentActionType;
	private String strClick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_font_color);
		
		mIntent = getIntent();
		if(mIntent != null){
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
			strActionValue = mIntent.getStringExtra("action_value");
			strClick = mIntent.getStringExtra("click");
		}
		
		initView();
		fontColor();
	}
	
	private void initView(){
		mGridView = (GridView) findViewById(R.id.edit_font_color_grid);
		mAdapter = new FontColorAdapter(this);
		mGridView.setAdapter(mAdapter);
	}
	
	public void titleBarBack(View v){
		finish();
	}
	
	public void titleBarEnsure(View v){
		int position = mAdapter.getCurrentSelected();
		// -1 means no color is selected, including when the current value was not in the list.
		if(position == -1){
			ToastUtils.showShort(this, "请选择颜色值");
		}else{
			use(position);
		}
	}
	
	private void fontColor(){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONVALUE, strActionValue);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);
		MyHttp.post(this, WoaoApi.SUBPAGE_INDEX, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				fontColorResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}
	
	private void fontColorResult(String responseString){
		LG.i(responseString);
		FontColorModel mModel = JsonTools.getData(responseString, FontColorModel.class);
		if(mModel.getStatus() == 1){
			FontColor mColor = mModel.getData();
			strCurrentActionType = mColor.getActionType();
			List<String> list = mColor.getColors();
			if(list != null && list.size()>0){
				// indexOf gives -1 when the current show value is absent, so nothing is
				// pre-selected. For example, with a list [a, b, c] and a show value of b, item 1
				// is selected.
				mAdapter.setCurrentSelected(list.indexOf(mColor.getShowValue()));
				mAdapter.addAll(list);
			}
		}
	}
	
	private void use(int position){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strCurrentActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, mAdapter.getItem(position));
		// Also sends the click extra, under the key from the index request.
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);
		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				useResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}
	
	private void useResult(String responseBody) {
		Log.i("tag", responseBody);
		CommonData mData = StringToObject.fromJson(responseBody,
				new TypeToken<CommonData>() {
				});
		int status = mData.getStatus();
		// The message is shown for every status; only status 1 closes the screen.
		ToastUtils.showShort(this, mData.getMessage());
		if(status == 1){
			finish();
		}
	}
	
}
