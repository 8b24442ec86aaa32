/*
 * Shows blog articles as rows with a title, a check toggle and a visible arrow. One checked row is
 * held in checkPosition, and it can be set from outside or toggled by tapping a row's toggle.
 */
package com.syvibex.woao.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.column.LinksBlogArticle;

public class LinksBlogArticleAdapter extends ZkListAdapter<LinksBlogArticle> {
	/**
	 * This value (-1) means that nothing is checked.
	 */
	public static final int NOT_CHECK = -1;
	/**
	 * Nothing is checked at first; the caller reads the choice with getCheckPosition and may
	 * preset it with setCheckPosition.
	 */
	private int checkPosition = NOT_CHECK;

	public LinksBlogArticleAdapter(Context context) {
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
		ViewHolder mViewHolder;
		// A new row is inflated once, and its three child views are cached in a holder stored as
		// the tag for reuse when the row is recycled.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.page_item_links, null);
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
		LinksBlogArticle mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getTitle());
		mViewHolder.mStatus.setVisibility(View.VISIBLE);
		mViewHolder.mInput.setVisibility(View.VISIBLE);
		// The background is chosen on every bind, because a recycled row may still show the check
		// of another position.
		if (checkPosition == position) {
			mViewHolder.mStatus.setBackgroundResource(R.drawable.ensure_slected);
		} else {
			mViewHolder.mStatus.setBackgroundResource(R.drawable.ensure_normal);
		}
		// A tap on the checked row sets NOT_CHECK, and a tap on another row moves the check there.
		// For example, checked 3 and a tap on 1 gives 1, and the full redraw unchecks row 3.
		mViewHolder.mStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPosition == position) {
					checkPosition = NOT_CHECK;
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
