/*
 * Binds Circle items to list rows in two layouts: a pinned row showing only the title, and a full
 * row with avatar, nickname, recommend badge, title, content and time. getItemViewType picks the
 * layout from each item's top flag. getZkView uses that same type to inflate and tag a new row
 * with the matching holder, or to read the holder back from a recycled row, then hands it to
 * setTop or setDefault to fill it. Avatars load through the ImageLoader instance fetched once in
 * the constructor.
 */
package com.syvibex.woao.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.circle.Circle;
import com.syvibex.woao.common.ImageOptions;


public class CircleAdapter extends ZkListAdapter<Circle> {

	/**
	 * View type codes; they must stay within 0 to ITEM_TYPE_COUNT - 1 because the list uses them
	 * to index its recycled views.
	 */
	public static final int ITEM_TYPE_ONE = 0;
	public static final int ITEM_TYPE_TWO = 1;
	public static final int ITEM_TYPE_COUNT = 2;

	private ImageLoader mImageLoader;

	public CircleAdapter(Context context) {
		super(context);
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Only an isTop value of exactly 1 gives the pinned layout; for example, 1 yields
	 * ITEM_TYPE_ONE while 0 or any other value yields ITEM_TYPE_TWO.
	 */
	@Override
	public int getItemViewType(int position) {
		Circle circle = getItem(position);
		int type = circle.getIsTop();
		return type==1?ITEM_TYPE_ONE:ITEM_TYPE_TWO;
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_TYPE_COUNT;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		TopViewHolder mTopViewHolder = null;
		int type = getItemViewType(position);
		// The list passes back a recycled row only for the same view type, so the tag cast in the
		// else branch matches the holder set when that row was inflated.
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_ONE:
				convertView = getInflater().inflate(
						R.layout.activity_circle_item_top, parent, false);
				mTopViewHolder = new TopViewHolder();
				mTopViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.activity_circle_item_top_text);
				convertView.setTag(mTopViewHolder);
				break;
			case ITEM_TYPE_TWO:
				convertView = getInflater().inflate(
						R.layout.activity_circle_item, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.mAvatar = (ImageView) convertView
						.findViewById(R.id.activity_circle_item_avatar);
				mViewHolder.mName = (TextView) convertView
						.findViewById(R.id.activity_circle_item_name);
				mViewHolder.mRecommend = (ImageView) convertView
						.findViewById(R.id.activity_circle_item_recommend);
				mViewHolder.mTime = (TextView) convertView
						.findViewById(R.id.activity_circle_item_time);
				mViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.activity_circle_item_title);
				mViewHolder.mContent = (TextView) convertView
						.findViewById(R.id.activity_circle_item_content);
				convertView.setTag(mViewHolder);
				break;
			}
		} else {
			switch (type) {
			case ITEM_TYPE_ONE:
				mTopViewHolder = (CircleAdapter.TopViewHolder) convertView
						.getTag();
				break;
			case ITEM_TYPE_TWO:
				mViewHolder = (CircleAdapter.ViewHolder) convertView.getTag();
			}

		}

		Circle mItem = getItem(position);
		switch (type) {
		case ITEM_TYPE_ONE:
			setTop(mTopViewHolder, mItem, position);
			break;
		case ITEM_TYPE_TWO:
			setDefault(mViewHolder, mItem, position);
			break;
		}
		return convertView;
	}

	private void setTop(TopViewHolder mViewHolder, Circle mItem, int position) {
		mViewHolder.mTitle.setText(mItem.getTitle());
	}

	/**
	 * Assumes getUserInfo is non-null. The recommend badge is shown or hidden on every bind
	 * because a recycled row keeps the visibility left by its previous item.
	 */
	private void setDefault(ViewHolder mViewHolder, Circle mItem, int position) {
		mImageLoader.displayImage(mItem.getUserInfo().getUserAvatar(),
				mViewHolder.mAvatar, ImageOptions.getAvatarOptions());
		mViewHolder.mName.setText(mItem.getUserInfo().getUserNickName());
		if (mItem.getIsRecommend() == 1) {
			mViewHolder.mRecommend
					.setBackgroundResource(R.drawable.icon_recommend);
			mViewHolder.mRecommend.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.mRecommend.setVisibility(View.GONE);
		}
		mViewHolder.mTitle.setText(mItem.getTitle());
		mViewHolder.mContent.setText(mItem.getContent());
		mViewHolder.mTime.setText(mItem.getTime());
	}

	static class ViewHolder {
		public ImageView mAvatar;
		public TextView mName;
		public ImageView mRecommend;
		public TextView mTime;
		public TextView mTitle;
		public TextView mContent;
	}

	static class TopViewHolder {
		public TextView mTitle;
	}

}
