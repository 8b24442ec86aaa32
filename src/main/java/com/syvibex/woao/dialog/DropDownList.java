/*
 * Provides two kinds of dialog. One is a titled list that reports the tapped index. The other is a
 * borderless, full-width dialog pinned to the bottom of the screen that hosts any view. When that
 * view is a MyDialogView, it receives the dialog so it can close itself.
 */
package com.syvibex.woao.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

/**
 * 选项列表对话框，以及在屏幕底部显示一个视图的对话框
 */
public class DropDownList {

	private Context context;

	public DropDownList(Context context) {
		this.context = context;
	}

	public interface OnCallBackAlertDialog {
		void callBack(int position);
	}

	/** 列表对话框：选中一项后关闭并回调其位置 */
	public void createAlertDialog(String title, String[] items, final OnCallBackAlertDialog callBack) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callBack.callBack(which);
					}
				}).show();
	}

	public void createAlertDialog(String title, List<String> items, OnCallBackAlertDialog callBack) {
		// Converts the list to an array and behaves exactly like the array version.
		createAlertDialog(title, items.toArray(new String[items.size()]), callBack);
	}

	/** 在底部以对话框显示view(如DialogPhotoChooseView) */
	public static void showDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// Window features must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (view instanceof MyDialogView) {
			((MyDialogView) view).setDialog(dialog);
		}
		dialog.show();
	}
}
