/*
 * Lists album buckets, one row each with the bucket title, its image count and a cover image
 * loaded through the shared ImageLoader. Row views are cached in a ViewHolder stored as the tag,
 * and setList replaces all content by clearing and then adding.
 */
package com.syvibex.woao.adapter.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.album.BucketInfo;
import com.syvibex.woao.common.ImageOptions;

import java.util.List;

public class AlbumManagerAdapter extends ZkListAdapter<BucketInfo> {
	ImageLoader imageLoader = ImageLoader.getInstance();

	public AlbumManagerAdapter(Context context, List<BucketInfo> objects) {
		super(context, objects);
	}

	public void setList(List<BucketInfo> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		final BucketInfo item = getmObjects().get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_album_manager_item, null);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.activity_ablum_manager_ivPhoto);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.activity_ablum_manager_tvName);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.activity_ablum_manager_tvNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(item.getPhoto_title());
		// The count is wrapped in spaced parentheses, so a bucket of 12 shows "( 12 )".
		holder.tvCount.setText("( " + item.getImgcount() + " )");
		// Called on every bind so a recycled row's image view is pointed at this bucket's cover
		// instead of the one it showed before.
		imageLoader.displayImage(item.getImgcover(), holder.ivPhoto,
				ImageOptions.getAlbumPictureOptions());
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPhoto;
		TextView tvName, tvCount;
	}

}
