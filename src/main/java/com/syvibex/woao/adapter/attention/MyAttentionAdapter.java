/*
 * Renders attentions items as list rows. Each row has a title, content, time, a circular logo
 * loaded by URL, an unread-style count badge and a VIP marker. getZkView inflates or recycles the
 * row and caches its views in a ViewHolder tag, and setData binds them. It shares one ImageLoader
 * singleton for all rows.
 */
package com.syvibex.woao.adapter.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.attention.attentions;
import com.syvibex.woao.common.ImageOptions;

public class MyAttentionAdapter extends ZkListAdapter<attentions> {

	private ImageLoader mImageLoader;

	public MyAttentionAdapter(Context context) {
		super(context);

		// getInstance returns the shared Universal Image Loader; it must already be initialised
		// with a configuration before displayImage is called, or loading fails.
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;

		if (convertView == null) {
			// Passing parent with attachToRoot false applies the row's XML layout parameters
			// without adding the row to the list, which the adapter contract leaves to the
			// ListView.
			convertView = getInflater().inflate(R.layout.activity_attention_item,
					parent, false);

			mViewHolder = new ViewHolder();
			mViewHolder.mContent = (TextView) convertView
					.findViewById(R.id.fragment_trends_item_content);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.fragment_trends_item_title);

			mViewHolder.mLogo = (ImageView) convertView
					.findViewById(R.id.fragment_trends_item_logo);
			mViewHolder.mCount = (TextView) convertView
					.findViewById(R.id.fragment_trends_item_count);

			mViewHolder.mTime = (TextView) convertView
					.findViewById(R.id.fragment_trends_item_time);

			mViewHolder.mVip = (ImageView) convertView
					.findViewById(R.id.fragment_trends_item_vip);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		setData(mViewHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, int position) {
		attentions mItem = getItem(position);
		mItem.getCount();
		mViewHolder.mTitle.setText(mItem.getTitle());
		mViewHolder.mContent.setText(mItem.getContent());
		mViewHolder.mTime.setText(mItem.getTime());

		// The logo loads asynchronously with the circular logo options; because the holder's
		// ImageView is reused, each bind passes the current item's URL so the loader targets the
		// newest request for that view.
		mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mLogo,
				ImageOptions.getLogoCircleOptions());

		
		int count = mItem.getCount();
		// A count of 0 hides the badge; for example a count of 3 shows "3". String.valueOf is
		// needed because setText(int) would treat the number as a string resource id.
		if(count==0)
		{
			mViewHolder.mCount.setVisibility(View.GONE);
		}else {
			mViewHolder.mCount.setVisibility(View.VISIBLE);
			mViewHolder.mCount.setText(String.valueOf(count));
		}
		
		// Only the exact string "1" shows the VIP icon; writing the constant first makes a null
		// page VIP value fall to the hidden branch instead of throwing.
		if("1".equals(mItem.getPageVip())){
			mViewHolder.mVip.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.mVip.setVisibility(View.GONE);
		}
		
	}

	private class ViewHolder {
		public TextView mTitle;
		public TextView mContent;
		public TextView mTime;
		public ImageView mLogo;
		public TextView mCount;
		public ImageView mVip;
	}

}
