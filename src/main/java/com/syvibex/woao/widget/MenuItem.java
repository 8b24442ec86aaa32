/*
 * Menu row combining an icon, a title and an unread marker in an inflated layout added as a
 * full-width child. The item2 attributes can preset the icon background, the marker drawable and
 * the title. A marker drawable, given in XML or through setEnreadBackgroundResource, also makes
 * the marker visible; setUnreadVisibility shows or hides it afterwards.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class MenuItem extends LinearLayout {
	private static final int DEFAULT = -1;
	private LayoutInflater mInflater;
	private LinearLayout mContainer;
	private TextView mTitle;
	private ImageView mUnread;
	private ImageView mImg;

	public MenuItem(Context context) {
		super(context);
		initView(context);
	}

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContainer = (LinearLayout) mInflater.inflate(R.layout.menu_item, null);
		mImg = (ImageView) mContainer.findViewById(R.id.menu_item_img);
		mTitle = (TextView) mContainer.findViewById(R.id.menu_item_title);
		mUnread = (ImageView) mContainer.findViewById(R.id.menu_item_unread);

		// Only width and height matter here. LinearLayout converts params of another type into its
		// own and keeps MATCH_PARENT and WRAP_CONTENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);

	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);

		// Read after inflation. The optional attributes go through the public setters, so values
		// set in XML and in code take the same path.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.item2);
		int imgRes = a.getResourceId(R.styleable.item2_i2_img, DEFAULT);
		int imgResEnread = a.getResourceId(R.styleable.item2_i2_unread, DEFAULT);
		int titleText = a.getResourceId(R.styleable.item2_i2_title, DEFAULT);
		if (imgRes != DEFAULT) {
			setImgBackgroundResource(imgRes);
		}

		// Giving a marker drawable in XML means the row starts with the marker shown.
		if (imgResEnread != DEFAULT) {
			setEnreadBackgroundResource(imgResEnread);
		}

		if (titleText != DEFAULT) {
			setTitleText(titleText);
		}

		a.recycle();
	}

	// 设置layout点击事件
	public void setLayoutOnclickListener(OnClickListener l) {
		// The listener covers the whole row; the icon can take its own clicks through
		// setImgOnClickListener.
		mContainer.setOnClickListener(l);
	}
	
	/**
	 * 设置是否显示img
	 * 
	 * @param visibility
	 */
	public void setImgVisibility(int visibility) {

		mImg.setVisibility(visibility);
	}

	/**
	 * 设置unread
	 * 
	 * @param resid
	 */
	public void setEnreadBackgroundResource(int resid) {
		// Setting a drawable also makes the marker visible. Call setUnreadVisibility(View.GONE)
		// afterwards to hide it and keep the drawable.
		mUnread.setBackgroundResource(resid);
		mUnread.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置图片
	 * 
	 * @param resid
	 */
	public void setImgBackgroundResource(int resid) {
		mImg.setBackgroundResource(resid);
	}

	/**
	 * 点击图片
	 * 
	 * @param l
	 */
	public void setImgOnClickListener(OnClickListener l) {
		mImg.setOnClickListener(l);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitleText(CharSequence text) {
		mTitle.setText(text);
	}

	public void setTitleText(int resid) {
		mTitle.setText(resid);
	}

	/**
	 * 设置unread状态
	 * 
	 * @param visibility
	 */
	public void setUnreadVisibility(int visibility) {
		// The marker drawable is kept; this method takes View.VISIBLE, View.INVISIBLE or
		// View.GONE.
		mUnread.setVisibility(visibility);
	}

}
