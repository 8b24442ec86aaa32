/*
 * Turns window resizes into keyboard events: onSizeChanged drops the first layout and any width
 * change, then tells the listener whether the height shrank, along with the new size.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard: the window resizes it, so a shrinking height
 * means the keyboard opened and a growing one that it closed.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean keyboardShown, int w, int h);
	}

	private OnSizeChangedListenner mListener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and rotations (width changes) are no keyboard change.
		if (mListener != null && oldh != 0 && w == oldw && h != oldh) {
			// keyboardShown is true when the height shrank. For example, 1800 to 1100 reports
			// true, and 1100 back to 1800 reports false.
			mListener.onSizeChange(h < oldh, w, h);
		}
	}
}
