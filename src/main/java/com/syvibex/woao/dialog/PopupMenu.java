/*
 * Wraps a PopupWindow whose content is a layout holding a ListView and a TextView. The caller sets
 * an adapter and an item listener, then shows the popup below an anchor view and closes it with
 * dismiss. The window sizes itself to its content.
 */
package com.syvibex.woao.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvibex.woao.R;

/**
 * 弹出菜单
 * 
 */
public class PopupMenu {

	private ListView listView;
	private TextView mText;
	
	private PopupWindow popupWindow;
	
	/**
	 * Forwards to the list inside the popup, so it works whether or not the popup is showing.
	 */
	public void setAdapter(ListAdapter mAdapter) {
		listView.setAdapter(mAdapter);
	}
	
	public PopupMenu(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_popmenu, null);
		listView = (ListView) view.findViewById(R.id.activity_popmenu_list);
		mText = (TextView) view.findViewById(R.id.activity_popmenu_text);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.menu_popup_panel_holo_light));
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 弹出菜单
	 * 
	 * @param v
	 *            锚点视图
	 * @param xoff
	 *            相对X偏移量
	 * @param yoff
	 *            相对Y偏移量
	 */
	public void showAsDropDown(View v, int xoff, int yoff) {
		popupWindow.showAsDropDown(v, xoff, yoff);
		// Focus and outside touch are set only after the popup is already on screen.
		popupWindow.setFocusable(true);
		// 1.如果希望能响应外部点击，必须设置setOutsidetouchable为true；
		// 2.如果不希望响应物理back键，不用设置setFocusable(true)即可。
		popupWindow.setOutsideTouchable(true);
		// update() applies the focus and outside-touch flags to the window that is already
		// showing; without it they would not take effect until the popup was shown again.
		popupWindow.update();

	}

	/**
	 * Sets the minimum width of the menu's text view, in ems.
	 */
	public void setTextMinEms(int minEms){
		mText.setMinEms(minEms);
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
}
