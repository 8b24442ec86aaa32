package com.syvibex.woao.adapter.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.edit.Range;

/**
 * Single-choice list. The item flag is 1 for checked and 0 for normal, and checkPosition mirrors
 * the checked row, with NOT_CHECK (-1) meaning none.
 */
public class RangeAdapter extends ZkListAdapter<Range> {
	private static final int NOT_CHECK = -1;
	private static final int ITEM_CHECKED = 1;
	private static final int ITEM_NORMAL = 0;
	private int checkPosition = NOT_CHECK;

	public RangeAdapter(Context context) {
		super(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public View getZkView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.page_item_article, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.page_item_article_title);
			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.page_item_article_icon);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, final int position) {
		final Range mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getTitle());
		if (mItem.getIsSelected() == ITEM_CHECKED) {
			// checkPosition is taken from the data during binding. Until the checked row has been
			// bound, it can still be -1.
			checkPosition = position;
			mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_slected);
		} else {
			mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_normal);
		}
		mViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = mItem.getIsSelected();
				int currentPosition = getCheckPosition();
				// Tapping the checked row unchecks it. Any other tap checks this row and unchecks
				// every other one, also a checked row not bound yet (checkPosition still -1). Both
				// changes are written into the items so that rebinding shows them.
				if (currentPosition != NOT_CHECK && status == ITEM_CHECKED) {
					getItem(position).setIsSelected(ITEM_NORMAL);
					setCheckPosition(NOT_CHECK);
				} else {
					for (Range range : getmObjects()) {
						range.setIsSelected(ITEM_NORMAL);
					}
					getItem(position).setIsSelected(ITEM_CHECKED);
					setCheckPosition(position);
				}
				notifyDataSetChanged();
			}
		});
	}

	private class ViewHolder {
		public ImageView mImg;
		public TextView mTitle;
	}
}
