/*
 * Drives an upload grid that mixes local photo paths with one placeholder string "add", added at
 * construction, which renders as an add-photo cell. The two kinds use separate layouts and view
 * types, and getZkView caches either a ViewHolder or the bare ImageView as the tag, according to
 * type. Tapping the add cell opens PhotosActivity for a result. Long-pressing a photo turns on
 * delete mode, held in isShowDel and shared by every cell, which shows a delete badge on each
 * photo; tapping any photo turns it off.
 */
package com.syvibex.woao.adapter.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.common.DimenSwichUtil;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;

public class AlbumManagerUploadAdapter extends ZkListAdapter<String> {
	ImageLoader imageLoader = ImageLoader.getInstance();
	boolean isShowDel = false;
	private int itemSize = 90;
	private int space = 6;
	private int magin = 20;

	private static final int PHOTOT = 0;
	private static final int PHOTO_ADD = 1;
	private String itemAdd = "add";

	public AlbumManagerUploadAdapter(Context context) {
		super(context);
		super.add(itemAdd);
		// The cell side is a quarter of the screen width minus 26 dp; if that comes to 78 px on a
		// 1080 px screen, each cell is (1080 - 78) / 4 = 250 px.
		itemSize = (ScreenUtils.getScreenWidth(context) - DimenSwichUtil
				.dip2px(context, space + magin)) / 4;
	}

	@Override
	public int getItemViewType(int position) {
		final String obj = getmObjects().get(position);
		// Compares against the literal "add", the same text as itemAdd, so that entry alone
		// becomes the add cell.
		return "add".equals(obj) ? PHOTO_ADD : PHOTOT;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both types, 0 and 1, so recycled views come back carrying a tag of the kind
		// the else branch casts to.
		return 2;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		final String obj = getmObjects().get(position);
		int type = getItemViewType(position);
		ViewHolder holder_photo = null;
		ImageView holder_add = null;
		if (convertView == null) {
			switch (type) {
			case PHOTOT:
				convertView = getInflater().inflate(
						R.layout.activity_album_manager_upload_item1, null);
				holder_photo = new ViewHolder();
				holder_photo.ivPhoto = (ImageView) convertView
						.findViewById(R.id.activity_album_manager_upload_item1_ivItem);
				ViewGroup.LayoutParams params = holder_photo.ivPhoto.getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				holder_photo.ivPhoto.setLayoutParams(params);
				holder_photo.ivDel = (ImageView) convertView
						.findViewById(R.id.activity_album_manager_upload_item1_ivDel);
				convertView.setTag(holder_photo);
				break;
			case PHOTO_ADD:
				convertView = getInflater().inflate(
						R.layout.activity_album_manager_upload_item2, null);
				holder_add = (ImageView) convertView
						.findViewById(R.id.activity_album_manager_upload_item2_ivItem);
				// params was declared in the PHOTOT case; a switch body is one scope, so the name
				// is in reach here and is given a fresh value before use.
				params = holder_add.getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				holder_add.setLayoutParams(params);
				convertView.setTag(holder_add);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case PHOTOT:
				holder_photo = (ViewHolder) convertView.getTag();
				break;
			case PHOTO_ADD:
				holder_add = (ImageView) convertView.getTag();
				break;
			default:
				break;
			}

		}
		switch (type) {
		case PHOTOT:
			setImg(holder_photo, obj, position);
			break;
		case PHOTO_ADD:
			setAdd(holder_add, obj, position);
			break;
		default:
			break;
		}
		return convertView;
	}

	private void setAdd(ImageView holder, String obj, int position) {
		holder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The size counts the placeholder. If the limit were 9, eight photos give size 9
				// and open the picker, while nine photos give size 10 and show the limit message.
				if (getmObjects().size() > WoaoContacts.ALBUM_CHOOSE_PHOTO_MAX) {
					ToastUtils.showShort(getContext(), "最多只能上传9张图片");
				} else {
					isShowDel = false;
					notifyDataSetChanged();
					Intent intent = new Intent(getContext(),PhotosActivity.class);
					// Passes the photo count without the placeholder. The cast needs the adapter's
					// context to be an Activity, and that Activity receives the result under
					// ALBUM_CHOOSE_PHOTOS_CODE.
					intent.putExtra("selected_num", getmObjects().size() - 1);
					((Activity) getContext()).startActivityForResult(intent,
							WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE);
				}
			}
		});
	}

	private void setImg(ViewHolder holder, String obj, int position) {
		imageLoader.displayImage("file://" + obj, holder.ivPhoto,
				ImageOptions.getAlbumPictureOptions());
		// The position is set on every bind and read back in the click handler, so a recycled
		// badge removes the row it now shows; after removal the refresh rebinds the shifted
		// positions.
		holder.ivDel.setTag(position);
		holder.ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				getmObjects().remove(position);
				notifyDataSetChanged();
			}
		});
		holder.ivPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowDel) {
					isShowDel = false;
					notifyDataSetChanged();
				}
			}
		});
		// A long press turns on delete badges for every cell. It returns true, so the event is
		// consumed and no click follows to turn them off.
		holder.ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (!isShowDel) {
					isShowDel = true;
					notifyDataSetChanged();
				}
				return true;
			}
		});
		if (isShowDel) {
			holder.ivDel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout while it is hidden.
			holder.ivDel.setVisibility(View.INVISIBLE);
		}
	}

	private class ViewHolder {
		ImageView ivPhoto, ivDel;
	}
}
