/*
 * Base for dialog content views. It keeps the hosting Dialog, which DropDownList.showDialog sets
 * through the package-private setDialog. dismiss does nothing until that happens or once the
 * dialog is hidden.
 */
package com.syvibex.woao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 对话框内容视图的基类；由DropDownList.showDialog显示时记住所在的Dialog以便关闭
 */
public class MyDialogView extends LinearLayout {

	protected Context context;
	private Dialog dialog;

	public MyDialogView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public MyDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/** 关闭所在的对话框 */
	protected void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
