/*
 * Shows Icon items as square image tiles with single selection: tapping a tile marks it checked
 * and clears the previously checked one, and tapping the checked tile clears it. The checked
 * position lives in checkPosition. It is set by binding any item whose isCheck is 1 and by the
 * click handler, which rewrites isCheck on the items and calls notifyDataSetChanged so the rows
 * rebind.
 */
package com.syvibex.woao.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.column.Icon;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;


public class IconAdapter extends ZkListAdapter<Icon> {

	private static final int ITEM_NORMAL = 0;
	private static final int ITEM_CHECKED = ITEM_NORMAL + 1;

	private int itemHeight = 90;
	private int itemWidth = 90;

	/**
	 * Sentinel meaning no tile is checked.
	 */
	private static final int NOT_CHECK = -1;
	private int checkPosition = NOT_CHECK;

	private ImageLoader mImageLoader;

	public IconAdapter(Context context) {
		super(context);
		mImageLoader = ImageLoader.getInstance();
		// A quarter of the screen width less 32 pixels, used for both edges; for example, 1080
		// wide gives 270 minus 32, so 238.
		int width = ScreenUtils.getScreenWidth(context);
		width=(width/4)-32;
		itemWidth=width;
		itemHeight = width;
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.edit_picture_item_two,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.mStatus = (ImageView) convertView
					.findViewById(R.id.edit_picture_item_two_status);
			mViewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.edit_picture_item_two_img);

			ViewGroup.LayoutParams param = mViewHolder.mImg.getLayoutParams();
			param.height = itemHeight;
			param.width = itemWidth;
			mViewHolder.mImg.setLayoutParams(param);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
        setData(mViewHolder, position);
		return convertView;
	}

    private void setData(ViewHolder mViewHolder,final int position) {
    	final Icon mItem=getItem(position);
    	mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,ImageOptions.getDefaultOptions());
    	// Binding a checked item also records its position, so checkPosition follows the last
    	// checked item drawn.
    	if(mItem.getIsCheck()==1){
    		   checkPosition=position;
    		   mViewHolder.mStatus.setVisibility(View.VISIBLE);
			   mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
			   mViewHolder.mStatus.setOnClickListener(null);
    		   
    	}else{
			   mViewHolder.mStatus.setVisibility(View.GONE);
			   mViewHolder.mStatus.setOnClickListener(null);
    	}
    	  mViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When a tile is recorded as checked and this one is checked, the tap clears
					// it; otherwise this tile becomes checked and the old one, if any, is cleared.
					// For example, with tile 2 checked, tapping tile 5 sets tile 5 to 1, tile 2 to
					// 0 and checkPosition to 5.
					int status=mItem.getIsCheck();
					int cp=getCheckPosition();
					   if(cp!=NOT_CHECK&&status==1){
						   getItem(position).setIsCheck(0);    
						   setCheckPosition(NOT_CHECK);
					   }else{
						   getItem(position).setIsCheck(1);
						   if(cp!=NOT_CHECK){
							   getItem(cp).setIsCheck(0);
						   }
						   	setCheckPosition(position);
					   }
					   notifyDataSetChanged();
				}
			});

	}

	private class ViewHolder {
		public ImageView mImg;
		public ImageView mStatus;
	}

}
