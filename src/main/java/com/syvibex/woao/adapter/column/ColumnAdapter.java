/*
 * Binds Column items to page_item rows holding a title, a text area and an image. setData reads
 * the item's type to decide whether its content string is shown as text or loaded as an image URL,
 * and hides the image in the text case.
 */
package com.syvibex.woao.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.column.Column;
import com.syvibex.woao.common.ImageOptions;

public class ColumnAdapter extends ZkListAdapter<Column> {

	private ImageLoader mImageLoader;
	private final int ITEM_TEXT=0;
	private final int ITEM_IMG=1;
	public ColumnAdapter(Context context) {
		super(context);
		mImageLoader=ImageLoader.getInstance();
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.page_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mContent = (TextView) convertView
					.findViewById(R.id.page_item_content);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.page_item_title);
			mViewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.page_item_img);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
        setData(mViewHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mViewHolder, int position) {
		Column column = getItem(position);
		mViewHolder.mTitle.setText(column.getTitle());
		// Type 0 shows content as text and hides the image. Type 1 treats content as an image URL
		// and blanks the text so a recycled row shows none of its previous item's text. Any other
		// type sets only the title.
		if(column.getType()==0){
			mViewHolder.mContent.setText(column.getContent());
			mViewHolder.mImg.setVisibility(View.GONE);
		}else if(column.getType()==1){
			mViewHolder.mImg.setVisibility(View.VISIBLE);
			mViewHolder.mContent.setText("");
			mImageLoader.displayImage(column.getContent(), mViewHolder.mImg, ImageOptions.getImgOptions(0));
		}
		
		
	}

	private class ViewHolder {
		public TextView mContent;
		public TextView mTitle;
		public ImageView mImg;
	}

}
