/*
 * Label made of a title and an image, inflated into one full-width child. Clicks can go to the
 * whole container or to the image alone. The tag is kept on the inner image rather than on this
 * view, so a click listener on the image can read back the object given to setTag.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class LabelDeleteItem extends RelativeLayout {
	private static final int DEFAULT = -1;
	private LayoutInflater mInflater;
	private RelativeLayout mContainer;
	private TextView mTitle;
	private ImageView mImg;

	public LabelDeleteItem(Context context) {
		super(context);
		initView(context);
	}

	public LabelDeleteItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContainer = (RelativeLayout) mInflater.inflate(
				R.layout.label_delete, null);
		mImg = (ImageView) mContainer
				.findViewById(R.id.label_delete);
		mTitle = (TextView) mContainer
				.findViewById(R.id.label_delete_text);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);

	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);
		// Only ci_title is read from the shared customItem styleable; other attributes in it have
		// no effect on this view.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.customItem);
		int titleText = a.getResourceId(R.styleable.customItem_ci_title, DEFAULT);
		if (titleText != DEFAULT) {
			setTitleText(titleText);
		}
		a.recycle();
	}

	// 设置layout点击事件
	public void setLayoutOnclickListener(OnClickListener l) {
		// The listener goes on the inflated container, which fills this view; the image can still
		// have its own listener through setImgOnClickListener.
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
	 * 设置图片
	 * 
	 * @param resid
	 */
	public void setImgBackgroundResource(int resid) {
		mImg.setBackgroundResource(resid);
	}

	/**
	 * 设置textBackBround
	 * @param resid
	 */
	public void setTextBackBroundResource(int resid){
		mTitle.setBackgroundResource(resid);
	}
	
	/**
	 * 设置字体颜色属性
	 * @param colorid
	 */
	public void setTextColor(int colorid){
		// Takes a color value, as TextView.setTextColor does, not a color resource id.
		mTitle.setTextColor(colorid);
	}
	
	
	/**
	 * 设置img图片
	 * 
	 * @param resid
	 */
	public void setImgResource(int resid) {
		// Sets the image source, unlike setImgBackgroundResource, which sets the background; a
		// view can show both at once.
		mImg.setImageResource(resid);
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
	 * Overrides View's tag so it is stored on mImg; getTag reads it back from there, and a
	 * listener on the image gets it with v.getTag().
	 */
	public void setTag(Object tag) {
		mImg.setTag(tag);
	}

	public Object getTag() {
		return mImg.getTag();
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
