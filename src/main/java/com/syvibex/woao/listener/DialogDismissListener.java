/*
 * Each time the dialog this listener is attached to is dismissed, it asks MyHttp to cancel
 * requests for the context given at construction, passing true.
 */
package com.syvibex.woao.listener;

import android.content.Context;
import android.content.DialogInterface;

import com.syvibex.woao.http.MyHttp;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
	private Context context;
	
	public DialogDismissListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		MyHttp.cancelRequests(context, true);//停止http请求
	}

}
