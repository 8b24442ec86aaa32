/*
 * Keeps its own copy of the change listener so setStatus can detach it, change the checked state,
 * and attach it again, firing no callback.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch. setStatus shows a stored state without calling the change listener, so a
 * recycled row can be bound before its new listener is set; only a user toggle reports.
 */
public class UISwitchButton extends CheckBox {

	private OnCheckedChangeListener mListener;

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Stored here because CompoundButton offers no getter for its listener, and setStatus
		// needs it to restore.
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	public void setStatus(boolean status) {
		super.setOnCheckedChangeListener(null);
		setChecked(status);
		super.setOnCheckedChangeListener(mListener);
	}
}
