/*
 * On click, starts picking an image with request code 102; the chosen Uri returns to that
 * activity's onActivityResult.
 */
package com.syvibex.woao.listener;

import android.app.Activity;
import android.view.View;

import com.syvibex.woao.common.CameraUtils;

/**
 * 从相册选图(请求码102)
 */
public class SelectPictureListener implements View.OnClickListener {

	private Activity activity;

	public SelectPictureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(CameraUtils.selectPicture(activity), 102);
	}
}
