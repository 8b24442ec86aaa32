/*
 * Shows a single-choice list of music titles. The row at checkPosition gets the selected icon and
 * every other row the normal icon, and -1 means no row is chosen. An item whose isCheck is 1 acts
 * as a preselection that becomes checkPosition when its row is bound.
 */
package com.syvibex.woao.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.card.GreetCardMusicItem;

public class GreetCardMusicAdapter extends ZkListAdapter<GreetCardMusicItem> {

	private int checkPosition = -1;

	public GreetCardMusicAdapter(Context context) {
		super(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
		// This choice wins over a preselection whose row has not been bound yet.
		for (GreetCardMusicItem item : getmObjects()) {
			item.setIsCheck(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.music_item, parent,
					false);
			mViewHolder = new ViewHolder();
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.music_item_title);
			mViewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.music_item_icon);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, int position) {
		GreetCardMusicItem mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getName());
		// The preselection is taken and its flag cleared, so it applies only once and later binds
		// compare positions only. It runs before the comparison below, so this same row already
		// draws as selected.
		if (mItem.getIsCheck() == 1) {
			checkPosition = position;
			getItem(position).setIsCheck(0);
		}
		if (checkPosition == position) {
			mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_slected);
		} else {
			mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_normal);
		}
	}

	private class ViewHolder {
		public TextView mTitle;
		public ImageView mImg;
	}

}
