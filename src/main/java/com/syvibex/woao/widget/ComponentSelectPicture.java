/*
 * Puts a Gallery for choosing pictures and a caption into one full-width view. The caller supplies
 * the adapter and the click listener. setSelection moves the gallery and rewrites the caption with
 * the selected count, replacing the starting text that states the nine-picture limit.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.syvibex.woao.R;

public class ComponentSelectPicture extends RelativeLayout {
	private LayoutInflater mInflater;
	private RelativeLayout mContainer;
	private Gallery gallery;
	private TextView tvDes;

	public ComponentSelectPicture(Context context) {
		super(context);
		initLayout(context);
	}

	/**
	 * The XML constructor ignores attrs, so no custom attributes apply to this view.
	 */
	public ComponentSelectPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	private void initLayout(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContainer = (RelativeLayout) mInflater.inflate(
				R.layout.component_selected_picture, null);
		gallery = (Gallery) mContainer
				.findViewById(R.id.component_selected_picture_gallery);
		tvDes = (TextView) mContainer
				.findViewById(R.id.component_selected_picture_tvNum);
		tvDes.setText("最多可选9张图片");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);
	}

	public void setAdapter(SpinnerAdapter adapter) {
		gallery.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		gallery.setOnItemClickListener(clickListener);
	}

	/**
	 * The same number serves as the gallery position and as the count shown; position 3 gives a
	 * caption saying 3 are selected.
	 */
	public void setSelection(int position) {
		gallery.setSelection(position);
		setSeclectedNum(position);
	}

	public void setSeclectedNum(int num) {
		tvDes.setText("已选中" + num + "张,最多可选9张图片");
	}
	
	/**
	 * Replaces the whole caption, including the limit text written by the constructor and
	 * setSeclectedNum.
	 */
	public void setBottomText(String text){
		tvDes.setText(text);
	}

}
