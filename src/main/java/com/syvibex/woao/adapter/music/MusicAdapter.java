/*
 * Lists Music items as rows of a title and a check icon; only the row at checkPosition shows the
 * selected drawable. An item flagged isCheck 1 takes the selection when its row is first bound,
 * then loses the flag; setCheckPosition clears every flag and refreshes.
 */
package com.syvibex.woao.adapter.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.music.Music;

public class MusicAdapter extends ZkListAdapter<Music> {

	private int checkPosition = -1;

	public MusicAdapter(Context context) {
		super(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
		// This choice wins over a preselection whose row has not been bound yet.
		for (Music music : getmObjects()) {
			music.setIsCheck(0);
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

		Music mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getName());

		// Example: item 3 arrives with isCheck 1; drawing row 3 sets checkPosition to 3 and resets
		// the flag, so rebinding it later cannot take the selection back.
		if (mItem.getIsCheck() == 1) {
			checkPosition = position;
			getItem(position).setIsCheck(0);
		}

		// Both drawables are set because a recycled row may still show the previous row's icon.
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
