/*
 * Bottom-sheet content offering camera, album or cancel. It is shown through
 * DropDownList.showDialog so that dismiss can reach its dialog. Callers supply the camera and
 * album actions through the chainable setters.
 */
package com.syvibex.woao.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syvibex.woao.R;

/**
 * 选择图片来源：拍照 / 相册 / 取消；点任一按钮都会关闭对话框
 */
public class DialogPhotoChooseView extends MyDialogView {

	private View mCamera;
	private View mAlbum;

	public DialogPhotoChooseView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.dialog_photo_choose, this, true);
		mCamera = findViewById(R.id.dialog_photo_choose_camera);
		mAlbum = findViewById(R.id.dialog_photo_choose_album);
		findViewById(R.id.dialog_photo_choose_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public DialogPhotoChooseView setCameraListener(OnClickListener listener) {
		mCamera.setOnClickListener(wrap(listener));
		return this;
	}

	public DialogPhotoChooseView setAlbumListener(OnClickListener listener) {
		mAlbum.setOnClickListener(wrap(listener));
		return this;
	}

	private OnClickListener wrap(final OnClickListener listener) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the caller's listener runs closes the sheet even if that
				// listener starts another activity; the listener must be non-null.
				dismiss();
				listener.onClick(v);
			}
		};
	}
}
