/*
 * Adapter contract where each item position maps to a header id, with header views built per
 * position.
 */
package com.syvibex.woao.widget.stikygrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter{
	
	public long getHeaderId(int position);
	
	public View getHeaderView(int position, View convertView,  ViewGroup parent);
}
