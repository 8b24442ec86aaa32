/*
 * Lists pages for a single-choice pick, each row showing a title, a round logo loaded from a URL,
 * a VIP badge and a check mark. The chosen row is held as an index in checkPosition, and only the
 * row whose position equals it shows the selected drawable.
 */
package com.syvibex.woao.adapter.station;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.PageListDataList;
import com.syvibex.woao.common.ImageOptions;

/**
 * 复制内容页adapter
 *
 */
public class CopyStationAdapter extends ZkListAdapter<PageListDataList>{

	ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * -1 matches no row index, so nothing is selected at first; the index is not adjusted when the
	 * list's contents change.
	 */
	private int checkPosition = -1;
	
	public CopyStationAdapter(Context context) {
		super(context);
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
		// Redraws all rows so the previously checked one falls back to the normal image.
		notifyDataSetChanged();
	}

	/**
	 * 重写view
	 */
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if(convertView==null){
			// Passing parent with false applies the root layout's params without attaching the
			// row, which the list does itself.
			convertView = getInflater().inflate(R.layout.activity_copy_station_item, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.activity_copy_station_item_title);
			mViewHolder.mLogo = (ImageView) convertView.findViewById(R.id.activity_copy_station_item_logo);
			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.activity_copy_station_item_icon);
			mViewHolder.mVip = (ImageView) convertView.findViewById(R.id.activity_copy_station_item_vip);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}
	
	/**
	 * 设置值
	 */
	private void setData(ViewHolder mViewHolder, int position) {
		PageListDataList mItem = getItem(position);
		mViewHolder.mTitle.setText(mItem.getPageTitle());
		if(checkPosition == position){
			mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_slected);
		}else{
			mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_normal);
		}
		// Only the exact string 1 shows the badge; null or any other value hides it.
		if("1".equals(mItem.getPageVip())){
			mViewHolder.mVip.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.mVip.setVisibility(View.GONE);
		}
		mImageLoader.displayImage(mItem.getPageLogo(), mViewHolder.mLogo, ImageOptions.getLogoCircleOptions());
	}
	
	private class ViewHolder{
		public TextView mTitle;
		public ImageView mLogo;
		public ImageView mImg;
		public ImageView mVip;
	}
}
