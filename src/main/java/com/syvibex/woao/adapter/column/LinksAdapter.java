/*
 * Lists link targets as rows with a title, a check toggle and an arrow, keeping one checked row in
 * checkPosition (-1 for none). The checked row is set when an item with isCheck 1 is bound and
 * flipped by tapping the toggle. A row whose hasSub equals HAS_SUB is disabled for list clicks and
 * hides its arrow, and a row whose click is "customcolumn" hides its toggle.
 */
package com.syvibex.woao.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.column.Links;

public class LinksAdapter extends ZkListAdapter<Links> {
	/**
	 * An item whose hasSub equals 0 is disabled in isEnabled and has its mInput arrow hidden.
	 */
	public static final int HAS_SUB = 0;
	private int checkPosition = -1;

	public LinksAdapter(Context context) {
		super(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false makes the list treat the row as not clickable, so it delivers no item
		// click for it.
		if (getItem(position).getHasSub() == HAS_SUB) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getZkView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.page_item_links,
					parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mStatus = (ImageView) convertView
					.findViewById(R.id.page_item_links_icon);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.page_item_links_title);
			mViewHolder.mInput = (ImageView) convertView
					.findViewById(R.id.page_item_links_input);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(final ViewHolder mViewHolder, final int position) {
		Links mItem = getItem(position);
		// The checked state is taken from the data once, and the flag is cleared so a later choice
		// by the user is not overwritten on the next redraw.
		if (mItem.getIsCheck() == 1) {
			checkPosition = position;
			getItem(position).setIsCheck(0);
		}
		mViewHolder.mTitle.setText(mItem.getTitle());
		mViewHolder.mStatus.setVisibility(View.VISIBLE);
		if (mItem.getHasSub() == HAS_SUB) {
			mViewHolder.mInput.setVisibility(View.GONE);
		} else {
			mViewHolder.mInput.setVisibility(View.VISIBLE);
		}
		// The constant comes first, so a null click compares false instead of throwing.
		if ("customcolumn".equals(mItem.getClick())) {
			mViewHolder.mStatus.setVisibility(View.GONE);
		} else {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
		}
		if (checkPosition == position) {
			mViewHolder.mStatus.setBackgroundResource(R.drawable.ensure_slected);
		} else {
			mViewHolder.mStatus.setBackgroundResource(R.drawable.ensure_normal);
		}
		// Tapping the checked row clears the check, and tapping any other row moves the single
		// check there. notifyDataSetChanged redraws every row so the old check disappears.
		mViewHolder.mStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPosition == position) {
					checkPosition = -1;
				} else {
					checkPosition = position;
				}
				notifyDataSetChanged();
			}
		});
	}

	private class ViewHolder {
		public TextView mTitle;
		public ImageView mStatus, mInput;
	}
}
