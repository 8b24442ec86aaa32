/*
 * Page row holding an image, a title, a content text and two more images, input and icon, all
 * inflated into a full-width child. The customItem attributes preset the title, the content and
 * the input and icon images. Those two images are made visible only when their attribute is given.
 * The setters and getImg let callers change the main image, the title and the content later, and
 * one click listener can cover the whole row.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class PageItem extends LinearLayout {
	private static final int DEFAULT = -1;
	private LayoutInflater mInflater;
	private LinearLayout mContainer;
	private TextView mTitle;
	private TextView mContent;
	private ImageView mImg;
	private ImageView mInput;
	private ImageView mIcon;
	public PageItem(Context context) {
		super(context);
		initView(context);
	}

	public PageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated root's own params are dropped and replaced by the ones
		// added below.
		mContainer = (LinearLayout) mInflater.inflate(
				R.layout.page_item, null);
		mImg = (ImageView) mContainer
				.findViewById(R.id.page_item_img);
		mTitle = (TextView) mContainer
				.findViewById(R.id.page_item_title);
		mContent = (TextView) mContainer
				.findViewById(R.id.page_item_content);
		mInput = (ImageView) mContainer
				.findViewById(R.id.page_item_input);
		mIcon = (ImageView) mContainer.findViewById(R.id.page_item_icon);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);
	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.customItem);
		// Content and title arrive as string resource ids. An attribute holding literal text
		// returns DEFAULT and is skipped.
		int contentText = a.getResourceId(R.styleable.customItem_ci_content, DEFAULT);
		int titleText = a.getResourceId(R.styleable.customItem_ci_title, DEFAULT);
		
		int inputImg = a.getResourceId(R.styleable.customItem_ci_input, DEFAULT);
		// ImageTextButton uses the same ci_icon attribute for its main image; here it fills mIcon,
		// not mImg.
		int iconImg = a.getResourceId(R.styleable.customItem_ci_icon, DEFAULT);
		
		if (contentText != DEFAULT) {
			setContentText(contentText);
		}
		if (titleText != DEFAULT) {
			setTitleText(titleText);
		}
		// Input and icon keep the layout's visibility unless their attribute is given; then they
		// are shown with that drawable as background.
		if (inputImg != DEFAULT) {
			mInput.setVisibility(View.VISIBLE);
			mInput.setBackgroundResource(inputImg);
		}
		if(iconImg != DEFAULT){
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setBackgroundResource(iconImg);
		}

		a.recycle();
	}

	// 设置layout点击事件
	public void setLayoutOnclickListener(OnClickListener l) {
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
		// Sets the background, not the image source; to set a source image, use getImg().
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
	 * Returns the inner ImageView itself, so callers can set properties the setters here do not
	 * cover, such as its image source.
	 */
	public ImageView getImg(){
		return mImg;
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
	 * 设置内容
	 * 
	 * @param text
	 */
	public void setContentText(CharSequence text) {
		mContent.setText(text);
	}

	
	/**
	 * 设置内容
	 * 
	 * @param resid
	 */
	public void setContentText(int resid) {
		// Takes a string resource id. To show a literal number as content, pass a CharSequence
		// instead.
		mContent.setText(resid);
	}

	

}
