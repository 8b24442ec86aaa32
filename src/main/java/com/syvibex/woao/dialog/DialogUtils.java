/*
 * Builds and shows the app's dialogs, one static call per kind, with no state kept between calls.
 * The confirm and custom prompts use AlertDialog.Builder. The other dialogs are plain Dialogs
 * themed by an R.style, with content from a freshly inflated layout. Every method shows its dialog
 * before returning. The methods that return the Dialog let the caller dismiss it later, while the
 * dismiss and click listeners passed in carry results back.
 */
package com.syvibex.woao.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;

/**
 * Dialog的工具类
 * 
 */
public class DialogUtils {

	/**
	 * 一般的确认对话框
	 * 
	 * @param context
	 * @param message
	 *            消息的内容
	 * @param positiveOnclick
	 *            positiveButton的监听器
	 */
	public static void confirm(Context context, String message,
			DialogInterface.OnClickListener positiveOnclick) {
		AlertDialog.Builder bui = new AlertDialog.Builder(context);
		bui.setTitle("温馨提示");
		// Not cancelable, so neither the back key nor an outside tap closes it; the user must
		// press 是 or 否.
		bui.setCancelable(false);
		bui.setMessage(message);
		bui.setPositiveButton("是", positiveOnclick);
		// The negative button only cancels, and the caller gets no callback for a "no" answer.
		bui.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		bui.create().show();
	}

	/**
	 * 加载中提示框
	 * 
	 * @param context
	 * @param text
	 *            中间显示的文字
	 * @param dismissListener
	 *            Dialog的Dismiss监听器
	 */
	public static Dialog loading(Context context, String text, DialogInterface.OnDismissListener dismissListener) {
		// R.layout.loading must hold a TextView with id loading_text, because findViewById returns
		// null otherwise and setText would throw.
		final View mView = LayoutInflater.from(context).inflate(
				R.layout.loading, null);
		TextView tv = (TextView) mView.findViewById(R.id.loading_text);
		tv.setText(text);
		Dialog dialog = new Dialog(context, R.style.loadingDialog);
		dialog.setContentView(mView);
		// The listener fires on any dismissal, including the caller dismissing the returned
		// dialog. A null listener simply sets none.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 帮助提示框，点击任意位置关闭
	 * 
	 * @param context
	 * @param helpView
	 *            帮助中显示的view
	 * @param dismissListener
	 *            Dialog的Dismiss监听器
	 */
	public static Dialog helpDialog(Context context, int helpView, DialogInterface.OnDismissListener dismissListener) {
		final View mView = LayoutInflater.from(context).inflate(helpView, null);
		final Dialog dialog = new Dialog(context, R.style.helpDialog);
		dialog.setContentView(mView);
		dialog.setOnDismissListener(dismissListener);
		// The listener sits on the root of the inflated help view, so a tap on the content closes
		// the dialog. Child views that consume their own clicks will not pass the tap up to it.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * 提示对话框
	 * 
	 * @param context
	 * @param layout
	 * @param text
	 *            提示的文字
	 * @param buttonText
	 *            按钮的文字
	 * @param onClickListener
	 *            按钮的监听器
	 */
	public static Dialog hintDialog(Context context, int layout, String text,
			String buttonText, android.view.View.OnClickListener onClickListener) {
		final View mView = LayoutInflater.from(context).inflate(layout, null);
		// The layout passed in must define dialog_hint_up_text, dialog_hint_up_close and
		// dialog_hint_up_comfirm, in that exact spelling.
		TextView tv = (TextView) mView.findViewById(R.id.dialog_hint_up_text);
		ImageView ivClose = (ImageView) mView
				.findViewById(R.id.dialog_hint_up_close);
		Button btnConfirm = (Button) mView
				.findViewById(R.id.dialog_hint_up_comfirm);
		tv.setText(text);
		btnConfirm.setText(buttonText);
		final Dialog dialog = new Dialog(context, R.style.loadingDialog);
		dialog.setContentView(mView);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Only the close icon dismisses inside this method. The confirm button runs just the
		// caller's listener, so the caller must dismiss the returned dialog itself.
		btnConfirm.setOnClickListener(onClickListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 自定义对话框
	 * 
	 * @param context
	 * @param layout
	 * @param title
	 * @param onClickListener
	 */

	public static void custom(Context context, int layout, String title,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View customView = LayoutInflater.from(context)
				.inflate(layout, null);
		builder.setTitle(title);
		// The inflated view is neither returned nor read here. The positive button is the only
		// one, and the dialog keeps the builder's default of being cancelable.
		builder.setView(customView);
		builder.setPositiveButton("确定", onClickListener);
		builder.create().show();

	}
	
	/**
	 * A null confirm keeps the button text from the layout. The confirm button runs only the
	 * caller's listener, while the cancel button dismisses the dialog.
	 */
	public static Dialog confirmDel(Context context, String confirm, android.view.View.OnClickListener onClickListener) {
		final View mView = LayoutInflater.from(context).inflate(R.layout.dialog_del_card_confirm, null);
		Button btnConfirm = (Button) mView.findViewById(R.id.dialog_del_card_confirm_btn_confirm);
		Button btnCancle = (Button) mView.findViewById(R.id.dialog_del_card_confirm_btn_cancle);
		final Dialog dialog = new Dialog(context, R.style.helpDialog);
		dialog.setContentView(mView);
		if (confirm!=null)
			btnConfirm.setText(confirm);
		btnConfirm.setOnClickListener(onClickListener);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
}
