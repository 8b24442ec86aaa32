/*
 * Single text label, inflated from a layout into a full-width child. A click listener can be set
 * on the whole container or on the text alone.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class LabelItem extends RelativeLayout {
	private LayoutInflater mInflater;
	private RelativeLayout mContainer;
	private TextView mTitle;

	public LabelItem(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The XML constructor ignores attrs, so the title can only be set through the setters.
	 */
	public LabelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContainer = (RelativeLayout) mInflater.inflate(
				R.layout.label_item, null);
		mTitle = (TextView) mContainer
				.findViewById(R.id.label_text);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);

	}

	// 设置layout点击事件
	public void setLayoutOnclickListener(OnClickListener l) {
		mContainer.setOnClickListener(l);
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
	 * The listener goes on the text view inside the container; once set, the text view takes taps
	 * on the text instead of the container listener.
	 */
	public void setOnTitleClickListener(OnClickListener listener) {
		this.mTitle.setOnClickListener(listener);
	}

}
