/*
 * Shows a list of image URL strings as square thumbnails. Either constructor stores the shared
 * ImageLoader and the cell edge through init. getZkView applies that edge as both width and height
 * when a cell is inflated, then loads the URL for the position.
 */
package com.syvibex.woao.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.common.ImageOptions;

import java.util.List;

public class CirclePostsImgAdapter extends ZkListAdapter<String> {

	private ImageLoader mImageLoader;
	private int width;
	private int height;

	public CirclePostsImgAdapter(Context context,int defaultWidth) {
		super(context);
		init(context,defaultWidth);
	}

	public CirclePostsImgAdapter(Context context, int defaultWidth,List<String> objects) {
		super(context, objects);
		init(context,defaultWidth);
	}

	/**
	 * Height is set equal to width, so every cell is square.
	 */
	private void init(Context context,int defaultWidth) {
		mImageLoader = ImageLoader.getInstance();
		width=defaultWidth;
		height=width;
		
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.activity_circle_posts_img, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.activity_circle_posts_img_icon);
			// Size is set only on inflation; recycled cells keep the layout params already
			// applied.
			ViewGroup.LayoutParams mLayoutParams=mViewHolder.mImg.getLayoutParams();
			mLayoutParams.width=width;
			mLayoutParams.height=height;
			mViewHolder.mImg.setLayoutParams(mLayoutParams);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Each bind reloads the image, replacing what the recycled cell showed before.
		String mItem = getItem(position);
		mImageLoader.displayImage(mItem, mViewHolder.mImg, ImageOptions.getDefaultOptions());
		return convertView;
	}

	static class ViewHolder {
		public ImageView mImg;
	}
}
