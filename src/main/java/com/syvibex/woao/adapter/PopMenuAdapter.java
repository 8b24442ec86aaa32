/*
 * Renders popup menu entries as a single TextView per row that holds the entry's text with its
 * drawable on the left. The TextView is cached through a ViewHolder stored as the row's tag.
 */
package com.syvibex.woao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.PopMenu;

public class PopMenuAdapter extends ZkListAdapter<PopMenu> {

	public PopMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.activity_popmenu_item,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.mText = (TextView) convertView
					.findViewById(R.id.activity_popmenu_item_text);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, int position) {
		PopMenu mItem = getItem(position);
		mViewHolder.mText.setText(mItem.getText());
		// Sets only the left drawable; an id of 0 in any slot means no drawable there, so an entry
		// whose drawable id is 0 shows text alone.
		mViewHolder.mText.setCompoundDrawablesWithIntrinsicBounds(mItem.getDrawableId(), 0, 0, 0);
		
	}

	private class ViewHolder {
		public TextView mText;
	}
}
