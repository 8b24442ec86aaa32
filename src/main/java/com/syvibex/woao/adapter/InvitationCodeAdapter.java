/*
 * Shows a list of invitation codes, one row per InvitationCode, each with its title plus an icon
 * and status text chosen by whether the code is used. getZkView inflates a row once and caches its
 * three views in a ViewHolder stored as the view tag, so recycled rows skip the findViewById
 * lookups. setData then fills the row for its position.
 */
package com.syvibex.woao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.InvitationCode;

public class InvitationCodeAdapter extends ZkListAdapter<InvitationCode> {

	public InvitationCodeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.activity_invitation_code_item, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.activity_invitation_code_item_icon);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.activity_invitation_code_item_title);
			mViewHolder.mContent = (TextView) convertView
					.findViewById(R.id.activity_invitation_code_item_content);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so every field an earlier item set on this view is
		// overwritten here.
		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, int position) {
		InvitationCode mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getTitle());
		// Only isUse of exactly 1 counts as used; 0 or any other value takes the unuse icon and
		// the other status text.
		if (mItem.getIsUse()==1) {
			mViewHolder.mImg
					.setBackgroundResource(R.drawable.activity_station_code_isuse);
			mViewHolder.mContent.setText("已使用");
		} else {
			mViewHolder.mImg
					.setBackgroundResource(R.drawable.activity_station_code_unuse);
			mViewHolder.mContent.setText("未使用");
		}
	}

	static class ViewHolder {
		public ImageView mImg;
		public TextView mTitle;
		public TextView mContent;
	}
}
