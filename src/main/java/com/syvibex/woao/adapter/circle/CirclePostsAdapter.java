/*
 * Binds CirclePosts items to rows showing avatar, nickname, content, time and a grid of the post's
 * images. The constructor sizes grid cells once from the screen width. Every bind then gives the
 * row's grid a new CirclePostsImgAdapter over that post's image list, and a click listener that
 * opens ImagePagerActivity at the tapped image.
 */
package com.syvibex.woao.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.ImagePagerActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.circle.CirclePosts;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.widget.MyGridView;

import java.util.ArrayList;

public class CirclePostsAdapter extends ZkListAdapter<CirclePosts> {

	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * Cell edge in pixels; the constructor always replaces the starting 90.
	 */
	private int itemWidth=90;

	public CirclePostsAdapter(Context context) {
		super(context);
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		// Screen width less the posts_header dimension, split into four columns; for example, 1080
		// minus 120 leaves 960, giving 240 per cell.
		int width=ScreenUtils.getScreenWidth(context);
		int rightM=(int) context.getResources().getDimension(R.dimen.posts_header);
		itemWidth=(width-rightM)/4;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.activity_circle_posts_item, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mAvatar = (ImageView) convertView
					.findViewById(R.id.activity_circle_posts_item_avatar);
			mViewHolder.mName = (TextView) convertView
					.findViewById(R.id.activity_circle_posts_item_name);
			mViewHolder.mTime = (TextView) convertView
					.findViewById(R.id.activity_circle_posts_item_time);
			mViewHolder.mContent = (TextView) convertView
					.findViewById(R.id.activity_circle_posts_item_content);
			mViewHolder.mGridView = (MyGridView) convertView
					.findViewById(R.id.activity_circle_posts_item_grid);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		CirclePosts mItem = getItem(position);
		setDefault(mViewHolder, mItem, position);
		return convertView;
	}

	private void setDefault(ViewHolder mViewHolder, final CirclePosts mItem,
			int position) {
		mImageLoader.displayImage(mItem.getAvatarUrl(),
				mViewHolder.mAvatar, ImageOptions.getAvatarOptions());
		mViewHolder.mName.setText(mItem.getNickName());
		mViewHolder.mContent.setText(mItem.getContent());
		mViewHolder.mTime.setText(mItem.getTime());
	
		// The grid adapter and listener are replaced on each bind so a recycled row shows and
		// opens the current post's images, not those of its previous item.
		mViewHolder.mGridView.setAdapter(new CirclePostsImgAdapter(context,itemWidth,
				mItem.getImageUrls()));
		mViewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Here position is the tapped image's index within the grid, not the list row.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemClick(position,mItem);
			}

		});
	}

	private void itemClick(int position, CirclePosts mItem) {
		// The cast needs getImageUrls to return an ArrayList; the viewer receives the whole list
		// under imgs and the starting index under position.
		ArrayList<String> list = (ArrayList<String>) mItem.getImageUrls();
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("imgs", list);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}


	static class ViewHolder {
		public ImageView mAvatar;
		public TextView mName;
		public TextView mTime;
		public TextView mContent;
		public MyGridView mGridView;

	}
}
