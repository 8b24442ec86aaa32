/*
 * Compound view that inflates a layout holding a title, three label text views and an input image,
 * then adds it as a full-width child. When the view is built from XML, the optional blackLabel
 * attributes fill those parts and make each given part visible. Parts with no attribute keep the
 * visibility set in the layout. setLabel later replaces the label texts from a list.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvibex.woao.R;

import java.util.List;

public class BlackLabelItem extends RelativeLayout {
	/**
	 * Number of label slots. The array size and both loops in setLabel depend on it, so a new slot
	 * also needs its own findViewById line in initView.
	 */
	private static final int LABELS_COUNT = 3;

	/**
	 * Value getResourceId returns when an attribute is absent or is not a resource reference; it
	 * marks the attribute as not set.
	 */
	private static final int DEFAULT = -1;
	private LayoutInflater mInflater;
	private RelativeLayout mContainer;
	private TextView mTitle;
	private TextView[] mLabels;

	private ImageView mInput;

	public BlackLabelItem(Context context) {
		super(context);
		initView(context);
	}

	public BlackLabelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null root drops the layout params of the XML root element, so the
		// params built below decide the size.
		mContainer = (RelativeLayout) mInflater.inflate(
				R.layout.black_label , null);
		mLabels = new TextView[LABELS_COUNT];
		mTitle = (TextView) mContainer.findViewById(R.id.black_label_title);
		mLabels[0] = (TextView) mContainer.findViewById(R.id.black_label_text1);
		mLabels[1] = (TextView) mContainer.findViewById(R.id.black_label_text2);
		mLabels[2] = (TextView) mContainer.findViewById(R.id.black_label_text3);
		mInput = (ImageView) mContainer.findViewById(R.id.black_label_input);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainer, params);

	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);

		// Attributes are read only after the plain initView, so the child views already exist; the
		// TypedArray is recycled at the end.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.blackLabel);
		int title = a.getResourceId(R.styleable.blackLabel_bl_title, DEFAULT);
		int label1 = a.getResourceId(R.styleable.blackLabel_bl_label1, DEFAULT);
		int label2 = a.getResourceId(R.styleable.blackLabel_bl_label2, DEFAULT);
		int label3 = a.getResourceId(R.styleable.blackLabel_bl_label3, DEFAULT);
		int input = a.getResourceId(R.styleable.blackLabel_bl_input, DEFAULT);

		// Each label attribute is a string resource id, and the label is shown only when that id
		// is present.
		if (label1 != DEFAULT) {
			mLabels[0].setText(label1);
			mLabels[0].setVisibility(View.VISIBLE);
		}

		if (label2 != DEFAULT) {
			mLabels[1].setText(label2);
			mLabels[1].setVisibility(View.VISIBLE);
		}

		if (label3 != DEFAULT) {
			mLabels[2].setText(label3);
			mLabels[2].setVisibility(View.VISIBLE);
		}
		if (title != DEFAULT) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
		if (input != DEFAULT) {
			mInput.setVisibility(View.VISIBLE);
			mInput.setBackgroundResource(input);
		}
		a.recycle();
	}

	/**
	 * Hides all three labels, then shows the first min(size, 3) entries in order. With five
	 * strings, entries 0 to 2 appear and the rest are dropped; an empty list leaves all hidden; a
	 * null list throws on size().
	 */
	public void setLabel(List<String> labels) {
		int len = labels.size();
		for(int i = 0 ;i < LABELS_COUNT; i++)
			mLabels[i].setVisibility(View.GONE);
		if(len > LABELS_COUNT)
			len = LABELS_COUNT;
		for (int i = 0; i < len; i++) {
			mLabels[i].setText(labels.get(i));
			mLabels[i].setVisibility(View.VISIBLE);
		}
	}

}
