package com.syvibex.woao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.bean.PictureItem;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.widget.ComponentSelectPicture;

/**
 * 发布时选择的图片(Gallery)。最后一项始终是“+”格，所以 size<=1 表示没有图片；
 * 点图片上的删除去掉该图并更新已选张数。
 */
public class ComponentSelectPictureAdapter extends ZkListAdapter<PictureItem> {

	private ComponentSelectPicture mComponent;

	public ComponentSelectPictureAdapter(Context context, ComponentSelectPicture component) {
		super(context);
		mComponent = component;
		PictureItem add = new PictureItem();
		add.setAdd(true);
		// The add cell exists from construction, so while it stays, getCount() - 1 is the number
		// of pictures.
		add(add);
	}

	@Override
	public View getZkView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.component_select_picture_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.component_select_picture_item_img);
		ImageView del = (ImageView) convertView.findViewById(R.id.component_select_picture_item_del);
		PictureItem item = getItem(position);
		if (item.isAdd()) {
			img.setImageResource(R.drawable.edit_article_picture_upload);
			del.setVisibility(View.GONE);
		} else {
			String url = item.isNet() ? item.getImgUrl() : "file://" + item.getImgUrl();
			ImageLoader.getInstance().displayImage(url, img, ImageOptions.getArticlePictureOptions());
			del.setVisibility(View.VISIBLE);
			// The listener captures this bind's position; remove notifies the adapter, so the
			// cells are rebound with new positions after each delete.
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(position);
					// The add cell is not counted: 3 pictures plus the add cell make 4, a delete
					// leaves 3, and 2 is reported.
					mComponent.setSeclectedNum(getCount() - 1);
				}
			});
		}
		return convertView;
	}
}
