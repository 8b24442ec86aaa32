/*
 * Compound row view that inflates an icon-and-title layout, adds it as its single full-width child
 * and passes each setter call on to those inner views. Both constructors build the child through
 * initView(Context). The attribute constructor then reads an optional title resource from the
 * customItem styleable, so XML can set the title without code.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class PageItemEdit extends LinearLayout{

	/**
	 * Fallback for getResourceId, marking a ci_title attribute that was not set so the layout's
	 * own title text is kept.
	 */
	private static final int DEFAULT = -1;
	
	private LinearLayout mContainer;
	private ImageView mIcon;
	private TextView mTitle;
	private LayoutInflater mInflater;
	
	public PageItemEdit(Context context) {
		super(context);
		initView(context);
	}

	public PageItemEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	private void initView(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the XML root's layout params are dropped; the params below
		// give the child full width and content height instead.
		mContainer = (LinearLayout) mInflater.inflate(R.layout.page_item_edit, null);
		mIcon = (ImageView) mContainer.findViewById(R.id.page_item_edit_icon);
		mTitle = (TextView) mContainer.findViewById(R.id.page_item_edit_title);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		initView(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.customItem);
		int title = ta.getResourceId(R.styleable.customItem_ci_title, DEFAULT);
		if(title != DEFAULT)
			setTitleText(title);
		ta.recycle();
	}
	
	/**
	 * The listener goes on the inner container rather than on this wrapper view, so it receives
	 * clicks on the row's content area.
	 */
	public void setLayoutOnclickListener(OnClickListener listener){
		mContainer.setOnClickListener(listener);
	}
	
	public void setImgVisibility(int visibility){
		mIcon.setVisibility(visibility);
	}

	public void setImgBackgroundResource(int resid){
		mIcon.setBackgroundResource(resid);
	}
	
	public void setImgOnClickListener(OnClickListener listener){
		mIcon.setOnClickListener(listener);
	}
	
	/**
	 * Returns the live ImageView, so callers can change it beyond what the setters here offer.
	 */
	public ImageView getImg(){
		return mIcon;
	}
	
	public void setTitleText(CharSequence title){
		mTitle.setText(title);
	}
	
	public void setTitleText(int resid){
		mTitle.setText(resid);
	}
}
