/*
 * Only the gap differs from LineFeedLayout: the constructor overwrites mSpacing with 10 dp, which
 * is 20 px at density 2.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Word-wrapping group of recommended labels: the same row flow as LineFeedLayout, wider gaps.
 */
public class WordWrapView extends LineFeedLayout {

	public WordWrapView(Context context) {
		this(context, null);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density);
	}
}
