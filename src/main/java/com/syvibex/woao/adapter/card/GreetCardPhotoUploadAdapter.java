/*
 * Grid adapter for greeting-card photos that starts with a single add cell. Photos are bound
 * through the image loader, network ones by URL and local ones by file path. The add cell shows a
 * fixed upload drawable instead.
 */
package com.syvibex.woao.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.PictureItem;
import com.syvibex.woao.common.ImageOptions;

/**
 * 贺卡照片网格。最后一项始终是“添加”格(isAdd)，所以 size<=1 表示没有照片。
 * 网络照片按 URL 显示，本地照片按文件路径显示；调用方用 addAll(list, getCount()-1) 插在添加格前。
 */
public class GreetCardPhotoUploadAdapter extends ZkListAdapter<PictureItem> {

	public GreetCardPhotoUploadAdapter(Context context) {
		super(context);
		PictureItem add = new PictureItem();
		add.setAdd(true);
		add(add);
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.activity_greetcard_edit_photo_item, parent, false);
		}
		ImageView img = (ImageView) convertView
				.findViewById(R.id.greetcard_edit_photo_item_img);
		PictureItem item = getItem(position);
		if (item.isAdd()) {
			// A recycled cell may still have a load pending from a photo; cancelling it stops that
			// image from replacing the upload drawable.
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageResource(R.drawable.edit_article_picture_upload);
		} else {
			ImageLoader.getInstance().displayImage(
					item.isNet() ? item.getImgUrl() : "file://" + item.getImgUrl(),
					img, ImageOptions.getDefaultOptions());
		}
		return convertView;
	}
}
