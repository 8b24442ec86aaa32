/*
 * Shows a grid of square colour swatches built from hex colour strings and keeps at most one of
 * them selected, with currentSelected as the index (NOT_CHECK for none). Each bind paints the
 * swatch and shows the check mark only on the selected row. Tapping a swatch changes the selection
 * and calls notifyDataSetChanged so every visible row is redrawn. The swatch size comes from the
 * screen width, so four fit across a row.
 */
package com.syvibex.woao.adapter.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.common.ScreenUtils;

public class FontColorAdapter extends ZkListAdapter<String> {
	private static final int NOT_CHECK = -1;
	private int itemHeight = 90;
	private int itemWidth = 90;
	private int currentSelected = NOT_CHECK;
	

	public FontColorAdapter(Context context) {
		super(context);
		// Example: a 1080 px wide screen with a padding dimension of 10 px gives 1080/4 - 10 = 260
		// px, and the height copies it to make a square.
		itemWidth=ScreenUtils.getScreenWidth(context)/4
				-(int)context.getResources().getDimension(R.dimen.font_color_padding);
		itemHeight=itemWidth;
	}

	public int getCurrentSelected() {
		return currentSelected;
	}

	public void setCurrentSelected(int currendSelected) {
		this.currentSelected = currendSelected;
	}
	
	@Override
	public View getZkView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		if(convertView==null){
			// The swatch size is set only when a row is inflated, so recycled rows keep it.
			convertView=getInflater().inflate(R.layout.edit_font_color_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.mStatus=(ImageView)convertView.findViewById(R.id.edit_font_color_item_status);
			mViewHolder.mImg=(ImageView)convertView.findViewById(R.id.edit_font_color_item_img);
			ViewGroup.LayoutParams params = mViewHolder.mImg.getLayoutParams();
			params.height=itemHeight;
			params.width=itemWidth;
			mViewHolder.mImg.setLayoutParams(params);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder)convertView.getTag();
		}
		setData(mViewHolder,position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, final int position) {
		String mItem=getItem(position);
		// Items hold hex digits without '#', e.g. "FF0000" becomes "#FF0000"; Color.parseColor
		// throws IllegalArgumentException for a string it cannot parse.
		mViewHolder.mImg.setBackgroundColor(Color.parseColor("#"+mItem));
		if(currentSelected==position){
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
				// A tap on the selected swatch clears the selection, and a tap on any other swatch
				// moves it there, so no two marks can show.
				currentSelected=(currentSelected==position?NOT_CHECK:position);
				notifyDataSetChanged();
			}
		});
	}

	private class ViewHolder {
		public ImageView mImg;
		public ImageView mStatus;
	}
}
