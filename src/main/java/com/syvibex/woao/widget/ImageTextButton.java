/*
 * Button made of an image and a title, inflated from a layout and added as a full-width child. The
 * customItem attributes can preset the title string and the image background in XML, and the
 * public setters change those parts later.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class ImageTextButton extends LinearLayout {
	private static final int DEFAULT = -1;
	private LayoutInflater mInflater;
	private LinearLayout mContainer;
	private TextView mTitle;
	private ImageView mImg;
	public ImageTextButton(Context context) {
		super(context);
		initView(context);
	}

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout's own root params are discarded; the MATCH_PARENT width and
		// WRAP_CONTENT height below are used instead.
		mContainer = (LinearLayout) mInflater.inflate(
				R.layout.custom_image_button, null);
		mImg = (ImageView) mContainer
				.findViewById(R.id.custom_image_button_img);
		mTitle = (TextView) mContainer
				.findViewById(R.id.custom_image_button_text);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);
	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);

		// Runs after the plain initView, so mTitle and mImg already exist when the attributes are
		// applied.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.customItem);
		// ci_title is read as a string resource id and passed to setTitleText(int). Literal text
		// in XML is not a reference, so getResourceId returns DEFAULT and the title is left
		// unchanged.
		int titleText = a.getResourceId(R.styleable.customItem_ci_title, DEFAULT);
		int imgBackground = a.getResourceId(R.styleable.customItem_ci_icon, DEFAULT);
		
		if (titleText != DEFAULT) {
			setTitleText(titleText);
		}
		if(imgBackground != DEFAULT){
			mImg.setBackgroundResource(imgBackground);
		}
		a.recycle();
	}

	/**
	 * 设置是否显示img
	 * 
	 * @param visibility
	 */
	public void setImgVisibility(int visibility) {
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE.
		mImg.setVisibility(visibility);
	}

	/**
	 * 设置图片
	 * 
	 * @param resid
	 */
	public void setImgBackgroundResource(int resid) {
		// Sets the background rather than the image source, so the drawable fills the view bounds.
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

}
