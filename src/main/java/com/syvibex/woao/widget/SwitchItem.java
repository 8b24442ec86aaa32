/*
 * Settings row that inflates a title and a UISwitchButton into one full-width child, and passes
 * title, click and switch calls on to them. Construction follows the same order as the other item
 * views: the child is built first, then an optional ci_title resource from the customItem
 * styleable is applied.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class SwitchItem extends RelativeLayout{
	
	private static final int DEFAULT = -1;
	
	private RelativeLayout mContainer;
	private UISwitchButton mSlideSwitch;
	private TextView mTitle;
	private LayoutInflater mInflater;
	
	public SwitchItem(Context context) {
		super(context);
		initView(context);
	}
	
	public SwitchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	private void initView(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root drops the XML root's layout params, so match-parent width and wrap-content
		// height are supplied when the child is added.
		mContainer = (RelativeLayout) mInflater.inflate(R.layout.page_item_switch, null);
		mTitle = (TextView) mContainer.findViewById(R.id.page_item_switch_title);
		mSlideSwitch = (UISwitchButton) mContainer.findViewById(R.id.page_item_switch_slideswitch);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		initView(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.customItem);
		// An unset ci_title returns DEFAULT, leaving the title that the page_item_switch layout
		// defines.
		int title = ta.getResourceId(R.styleable.customItem_ci_title, DEFAULT);
		if(title != DEFAULT)
			setTitleText(title);
		// TypedArray objects are pooled and must be recycled once their values are read.
		ta.recycle();
	}

	public void setLayoutOnclickListener(OnClickListener listener){
		mContainer.setOnClickListener(listener);
	}
	
	public void setOnSwitchChangedListener(CompoundButton.OnCheckedChangeListener listener){
		mSlideSwitch.setOnCheckedChangeListener(listener);
	}
	
	public void setTitleText(CharSequence title){
		mTitle.setText(title);
	}
	
	public void setTitleText(int resid){
		mTitle.setText(resid);
	}
	
	/**
	 * Passes the on/off state to UISwitchButton.setStatus; its effect on the checked-change
	 * listener is decided there.
	 */
	public void setStatus(boolean status){
		mSlideSwitch.setStatus(status);
	}
	
}
