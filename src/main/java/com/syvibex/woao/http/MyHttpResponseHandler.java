/*
 * Text response handler that checks each successful body for a session-expired marker before
 * passing it on. A JSON object with status -1 shows its message as a toast and sends the user to
 * the login screen; anything else reaches the subclass's onSuccess(String). Failures pass the raw
 * body to onFailure(String) without inspection.
 */
package com.syvibex.woao.http;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syvibex.woao.AppManager;
import com.syvibex.woao.activity.LoginActivity;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyHttpResponseHandler extends TextHttpResponseHandler {     

	public MyHttpResponseHandler() {     
	    this(DEFAULT_CHARSET);     
	}

	public MyHttpResponseHandler(String encoding) {     
	    setCharset(encoding);     
	}
	
	public abstract void onSuccess(String str);     

	public abstract void onFailure(String str);
	
	@Override 
	public void onFailure(int statusCode, Header[] headers, String responseString,  
	        Throwable throwable) { 
		onFailure(responseString); 
	} 
	
	@Override 
	public void onSuccess(int statusCode, Header[] headers, String responseString) { 
		LG.i(responseString);
		try {
			JSONObject mJsonObject;
			mJsonObject = parseResponse(responseString);
			// A body that is not a JSON object makes parseResponse return null, so has throws; the
			// catch swallows the exception and the raw text still reaches onSuccess. Status -1 is
			// the only case that returns early.
			boolean hasStatus = mJsonObject.has("status");
			if(hasStatus && mJsonObject.getInt("status") == -1) {
				String msg = mJsonObject.getString("message");
				ToastUtils.showShort(AppManager.getAppManager().currentActivity(), msg+"");
				goLogin();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		onSuccess(responseString); 
	}
	
	protected JSONObject parseResponse(String responseBody) throws JSONException {
		JSONObject mJsonObject = null;
		if (responseBody != null) {
			String jsonString = responseBody.trim();
			if (jsonString.startsWith("{"))
				mJsonObject = new JSONObject(jsonString);
		}
		return mJsonObject;
	}
	
	/**
	 * Does nothing when no activity is current; otherwise calls AppExit on that activity and
	 * starts LoginActivity from it.
	 */
	protected void goLogin() {
		Activity context = AppManager.getAppManager().currentActivity();
		if (context == null) return; // 已在返回登录页(同时失效的另一个请求)
		AppManager.getAppManager().AppExit(context, true);
		context.startActivity(new Intent(context, LoginActivity.class));
	}

}
