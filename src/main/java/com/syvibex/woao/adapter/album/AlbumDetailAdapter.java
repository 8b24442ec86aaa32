/*
 * Lists album photos grouped by date: each outer row shows a PhotosInfo date above a grid of its
 * photos, built by the inner PhotoAdapter. Tapping a photo opens a full-screen pager over that
 * group's image URLs. Long-pressing offers to delete it, posting its id to the server and, on
 * success, removing it from the group's list and refreshing this adapter so the grid is rebuilt.
 * Every grid cell uses one square size computed in the constructor from the screen width.
 */
package com.syvibex.woao.adapter.album;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.ImagePagerActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.album.PhotoInfo;
import com.syvibex.woao.bean.album.PhotosInfo;
import com.syvibex.woao.common.DimenSwichUtil;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailAdapter extends ZkListAdapter<PhotosInfo> {
	ImageLoader imageLoader = ImageLoader.getInstance();
	int space = 6;
	int magin = 30;
	int itemSize = 75;

	public AlbumDetailAdapter(Context context, List<PhotosInfo> objects) {
		super(context, objects);
		// A quarter of the screen width left after space plus magin (36 dp) is taken off. On a
		// 1080 px screen where that comes to 108 px, each cell is (1080 - 108) / 4 = 243 px, and
		// integer division drops any remainder. This overwrites the field's default.
		itemSize = (ScreenUtils.getScreenWidth(context) - DimenSwichUtil
				.dip2px(context, space + magin)) / 4;
	}

	public void setList(List<PhotosInfo> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		final PhotosInfo item = getmObjects().get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_album_detail_item, null);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.activity_album_detail_item_tvTime);
			holder.gv = (MyGridView) convertView
					.findViewById(R.id.activity_album_detail_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTime.setText(item.getDate());
		// A new PhotoAdapter is made on every bind because a recycled row may now show a different
		// date group.
		holder.gv.setAdapter(new PhotoAdapter(getContext(), item.getList()));
		holder.gv
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// The id goes into the shared strDelId field, not a local, and the request
						// reads it only when the dialog choice is made, so the most recent long
						// press decides which id is sent.
						strDelId = item.getList().get(position)
								.getPhotoimg_id();
						// The grid position is copied so the success callback can remove that same
						// index from the group's list.
						final int p = position;
						new DropDownList(getContext()).createAlertDialog("删除图片",
								new String[] { "删除" },
								new DropDownList.OnCallBackAlertDialog() {
									@Override
									public void callBack(int position) {
										RequestParams params = new RequestParams();
										params.put(
												WoaoApi.PHOTO_IMGDELETE_PARAMS_IMGID,
												strDelId);
										MyHttp.post(
												getContext(),
												WoaoApi.PHOTO_IMGDELETE,
												params,
												new MyHttpResponseHandler() {
													@Override
													public void onSuccess(
															String responseString) {
														CommonData data = JsonTools
																.getData(
																		responseString,
																		CommonData.class);
														ToastUtils.showShort(getContext(), data.getMessage());
														// Runs on any successful response, whatever its
														// message says; notifyDataSetChanged on this outer
														// adapter rebinds the row and so builds a new grid
														// without the photo.
														item.getList().remove(p);
														notifyDataSetChanged();
													}

													@Override
													public void onFailure(
															String responseString) {
														ToastUtils
																.showShort(
																		getContext(),
																		"删除失败了！");
													}
												});
									}
								});

						// Returning true consumes the press, so no item click follows it.
						return true;
					}
				});
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getContext(),
						ImagePagerActivity.class);
				ArrayList<String> al = new ArrayList<String>();
				for (PhotoInfo info : item.getList()) {
					al.add(info.getPhotoimg_img());
				}
				// The pager gets every URL in the group in order plus the tapped index, so it can
				// open on that photo.
				intent.putStringArrayListExtra("imgs", al);
				intent.putExtra("position", position);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	String strDelId;

	private class PhotoAdapter extends ZkListAdapter<PhotoInfo> {

		public PhotoAdapter(Context context, List<PhotoInfo> objects) {
			super(context, objects);
		}

		@Override
		public View getZkView(int position, View convertView, ViewGroup parent) {
			final PhotoInfo item = getmObjects().get(position);
			ImageView imageView;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.activity_album_detail_item_gvitem, null);
				imageView = (ImageView) convertView
						.findViewById(R.id.activity_album_detail_item_gvitem_image);
				// The cast needs the image's parent in the item layout to be a LinearLayout;
				// sizing runs only when a cell is inflated, and recycled cells keep the size they
				// already have.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
						.getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				System.out.println("params.width" + params.width
						+ "params.height" + params.height);
				imageView.setLayoutParams(params);
				convertView.setTag(imageView);
			} else {
				imageView = (ImageView) convertView.getTag();
			}
			imageLoader.displayImage(item.getPhotoimg_img(), imageView,
					ImageOptions.getAlbumPictureOptions());
			return convertView;

		}
	}

	private class ViewHolder {
		MyGridView gv;
		TextView tvTime;
	}

}
