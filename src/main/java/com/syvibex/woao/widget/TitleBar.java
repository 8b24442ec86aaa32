/*
 * Application title bar that inflates one layout holding back, search, add and menu icons, a title
 * and an ensure text, then passes visibility, image, text and click calls on to each part. The
 * attribute constructor reads the titleBar styleable. For each attribute that is set, it applies
 * the image or text and makes that part visible; unset attributes leave the part untouched. Parts
 * must exist in activity_titlebar, since every setter uses the looked-up fields directly.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class TitleBar extends LinearLayout{

	private static final int DEFAULT = -1;
	
	private LinearLayout mContainer;
	private ImageView mBack;
	private ImageView mSearch;
	private ImageView mAdd;
	private TextView mTitle;
	private TextView mEnsure;
	private ImageView mMenu;
	private LayoutInflater mInflater;
	
	public TitleBar(Context context) {
		super(context);
		initView(context);
	}
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	private void initView(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the root's XML layout params are discarded; the params
		// below make the bar full width and as tall as its content.
		mContainer = (LinearLayout) mInflater.inflate(R.layout.activity_titlebar, null);
		mBack = (ImageView) mContainer.findViewById(R.id.activity_titlebar_back);
		mSearch = (ImageView) mContainer.findViewById(R.id.activity_titlebar_search);
		mAdd = (ImageView) mContainer.findViewById(R.id.activity_titlebar_add);
		mTitle = (TextView) mContainer.findViewById(R.id.activity_titlebar_title);
		mEnsure = (TextView) mContainer.findViewById(R.id.activity_titlebar_ensure);
		mMenu = (ImageView) mContainer.findViewById(R.id.activity_titlebar_menu);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		initView(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
		// Indexes are positions within R.styleable.titleBar, generated from its attribute
		// order. An absent attribute yields DEFAULT, which leaves that part as the layout defines
		// it.
		int backImg = ta.getResourceId(R.styleable.titleBar_tb_back, DEFAULT);
		int titleText = ta.getResourceId(R.styleable.titleBar_tb_title, DEFAULT);
		int searchImg = ta.getResourceId(R.styleable.titleBar_tb_search, DEFAULT);
		int addImg = ta.getResourceId(R.styleable.titleBar_tb_add, DEFAULT);
		int ensure = ta.getResourceId(R.styleable.titleBar_tb_ensure, DEFAULT);
		int menuImg = ta.getResourceId(R.styleable.titleBar_tb_menu, DEFAULT);
		if(backImg != DEFAULT){
			setBackBackgroundResource(backImg);
			setBackVisibility(View.VISIBLE);
		}
		if(menuImg != DEFAULT){
			// The menu has no background setter, so its image and visibility are set on the field
			// directly here.
			mMenu.setBackgroundResource(menuImg);
			mMenu.setVisibility(View.VISIBLE);
		}
		if(titleText != DEFAULT){
			// setTitleText(int) does not change visibility, so the title is shown explicitly
			// afterwards.
			setTitleText(titleText);
			setTitleVisibility(View.VISIBLE);
		}
		if(searchImg != DEFAULT){
			setSearchBackgroundResource(searchImg);
			setSearchVisibility(View.VISIBLE);
		}
		if(addImg != DEFAULT){
			setAddBackgroundResource(addImg);
			setAddVisibility(View.VISIBLE);
		}
		if(ensure != DEFAULT){
			setEnsureText(ensure);
			setEnsureVisibility(View.VISIBLE);
		}
		// Recycling returns the pooled TypedArray; it must come after all reads above.
		ta.recycle();
	}
	
	public void setBackVisibility(final int visibility){
		mBack.setVisibility(visibility);
	}
	
	public void setBackBackgroundResource(final int resid){
		mBack.setBackgroundResource(resid);
	}
	
	public void setBackOnClickListener(OnClickListener listener){
		mBack.setOnClickListener(listener);
	}
	
	public void setSearchVisibility(final int visibility){
		mSearch.setVisibility(visibility);
	}
	
	public void setSearchBackgroundResource(final int resid){
		mSearch.setBackgroundResource(resid);
	}
	
	public void setSearchOnClickListener(OnClickListener listener){
		mSearch.setOnClickListener(listener);
	}
	
	public void setAddVisibility(final int visibility){
		mAdd.setVisibility(visibility);
	}
	
	public void setAddBackgroundResource(final int resid){
		mAdd.setBackgroundResource(resid);
	}
	
	public void setAddOnClickListener(OnClickListener listener){
		mAdd.setOnClickListener(listener);
	}
	
	public void setTitleVisibility(final int visibility){
		mTitle.setVisibility(visibility);
	}
	
	public void setTitleText(CharSequence title){
		// Unlike the resource overload, this one also makes the title visible, so a title set from
		// code shows even if setTitleVisibility hid it earlier.
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}
	
	public void setTitleText(int resid){
		mTitle.setText(resid);
	}
	
	public void setEnsureVisibility(final int visibility){
		mEnsure.setVisibility(visibility);
	}
	
	public void setEnsureText(CharSequence ensure){
		mEnsure.setText(ensure);
	}
	
	public void setEnsureText(int resid){
		mEnsure.setText(resid);
	}
	
	/**
	 * Both flags change together. View.setOnClickListener sets clickable back to true, so calling
	 * setEnsureOnClickListener after setEnsureEnable(false) restores clickability, while the view
	 * stays disabled.
	 */
	public void setEnsureEnable(boolean enabled){
		mEnsure.setEnabled(enabled);
		mEnsure.setClickable(enabled);
	}
	
	public void setEnsureOnClickListener(OnClickListener listener){
		mEnsure.setOnClickListener(listener);
	}	
	
	/**
	 * Of all the parts, the menu exposes only this visibility setter: no click listener or image
	 * setter.
	 */
	public void setMenuVisibility(final int visibility){
		mMenu.setVisibility(visibility);
	}
}
