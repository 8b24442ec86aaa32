/*
 * On click, starts a capture with request code 101; the photo goes to the file CameraUtils records
 * before launching.
 */
package com.syvibex.woao.listener;

import android.app.Activity;
import android.view.View;

import com.syvibex.woao.common.CameraUtils;

/**
 * 拍照(请求码101)
 */
public class TakePictureListener implements View.OnClickListener {

	private Activity activity;

	public TakePictureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(CameraUtils.takePicture(activity), 101);
	}
}
