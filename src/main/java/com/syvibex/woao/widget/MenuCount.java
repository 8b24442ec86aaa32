/*
 * Pairs a number text with a label text in one inflated layout, added as a full-width child. The
 * item3 attributes can preset both from string resources, the setters change them later, and one
 * click listener can cover the whole container.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

public class MenuCount extends RelativeLayout {
	private static final int DEFAULT = -1;
	private LayoutInflater mInflater;
	private RelativeLayout mContainer;
	private TextView mNum;
	private TextView mLabel;

	public MenuCount(Context context) {
		super(context);
		initView(context);
	}

	public MenuCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContainer = (RelativeLayout) mInflater.inflate(R.layout.menu_count, null);
		mNum = (TextView) mContainer.findViewById(R.id.menu_count_num);
		mLabel = (TextView) mContainer.findViewById(R.id.menu_count_label);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);

	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);

		// Read after inflation; an absent attribute yields DEFAULT and leaves the layout's own
		// text in place.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.item3);
		// i3_num is read as a resource id, so the number must come from a string resource. A
		// literal number in XML returns DEFAULT and is skipped.
		int num = a.getResourceId(R.styleable.item3_i3_num, DEFAULT);
		int label = a.getResourceId(R.styleable.item3_i3_label, DEFAULT);

		if (num != DEFAULT) {
			setNumText(num);
		}
		if (label != DEFAULT) {
			setLabelText(label);
		}
		a.recycle();
	}

	
	// 设置layout点击事件
	public void setLayoutOnclickListener(OnClickListener l) {
		mContainer.setOnClickListener(l);
	}

	

	/**
	 * 设置数量
	 * 
	 * @param text
	 */
	public void setNumText(CharSequence text) {
		mNum.setText(text);
	}

	/**
	 * Takes a string resource id, not a count. setNumText(5) would look up resource id 5, so to
	 * show a number use the CharSequence overload, for example String.valueOf(5).
	 */
	public void setNumText(int resid) {
		mNum.setText(resid);
	}

	public void setLabelText(CharSequence text){
		mLabel.setText(text);
	}
	
	public void setLabelText(int resid){
		mLabel.setText(resid);
	}
}
