/*
 * Shows photo albums in a grid of square thumbnails, each with a title. Tapping an image toggles
 * the single checked album in checkPosition, which is marked with a selected badge. Tapping a
 * title opens LinksPhotoPictureActivity for that album, passing the album id and sub type along
 * with the sub id and action value given to the constructor.
 */
package com.syvibex.woao.adapter.column;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.column.LinksPhotoPictureActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.column.LinksPhoto;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;

public class LinksPhotoAdapter extends ZkListAdapter<LinksPhoto> {
	public static final int NOT_CHECK = -1;
	private int checkPosition = NOT_CHECK;

	public static final int ITEM_NORMAL = 0;
	public static final int ITEM_CHECK = 1;

	/**
	 * The defaults of 90 are replaced in the constructor; both are pixel sizes applied to each
	 * newly inflated thumbnail.
	 */
	private int itemHeight = 90;
	private int itemWidth = 90;

	private ImageLoader mImageLoader;

	private Context context;
	private String strSubId;
	private String strActionValue;

	public LinksPhotoAdapter(Context context, String strSubId,
			String strActionValue) {
		super(context);
		this.context = context;
		this.strSubId = strSubId;
		this.strActionValue = strActionValue;
		this.mImageLoader = ImageLoader.getInstance();
		// A third of the screen width less 30 px, for example 1080 / 3 - 30 = 330; the height
		// copies the width so thumbnails are square.
		itemWidth = ScreenUtils.getScreenWidth(context) / 3 - 30;
		itemHeight = itemWidth;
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
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.column_links_photo_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mStatus = (ImageView) convertView
					.findViewById(R.id.column_links_photo_item_status);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.column_links_photo_item_text);
			mViewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.column_links_photo_item_img);
			// The size is set only when a row is inflated; a recycled row keeps the size it
			// already has.
			ViewGroup.LayoutParams params = mViewHolder.mImg.getLayoutParams();
			params.height = itemHeight;
			params.width = itemWidth;
			mViewHolder.mImg.setLayoutParams(params);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(final ViewHolder mViewHolder, final int position) {
		LinksPhoto mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getTitle());
		// A new listener is attached on every bind, so a recycled row opens the album it now shows
		// and not the one it showed before.
		mViewHolder.mTitle.setOnClickListener(new MyListener(mItem));
		mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
				ImageOptions.getDefaultOptions());
		// Only the checked album shows the badge; other rows hide it, so a recycled row never
		// keeps a badge from its earlier position.
		if (checkPosition == position) {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
		} else {
			mViewHolder.mStatus.setVisibility(View.GONE);
		}
		// Tapping the checked image clears the check to NOT_CHECK, and tapping another image moves
		// the check there, for example from 2 to 7; the full redraw then hides the old badge.
		mViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * Keeps the item itself rather than a position, so the tap uses the data of the album bound
	 * with it.
	 */
	private class MyListener implements View.OnClickListener {
		private LinksPhoto mItem;

		public MyListener(LinksPhoto mItem) {
			super();
			this.mItem = mItem;
		}

		@Override
		public void onClick(View v) {
			String strId = mItem.getId();
			// 跳转图集界面
			Intent intent = new Intent(context,
					LinksPhotoPictureActivity.class);
			// The album id goes under "key"; sub_id and action_value come from the constructor and
			// are the same for every album in the grid.
			intent.putExtra("sub_type", mItem.getSubType());
			intent.putExtra("key", strId);
			intent.putExtra("sub_id", strSubId);
			intent.putExtra("action_value", strActionValue);
			context.startActivity(intent);
		}
	}

	private class ViewHolder {
		public TextView mTitle;
		public ImageView mStatus, mImg;
	}
}
