/*
 * Multi-select grid over the first bucket that AlbumHelper returns. A tap toggles a PhotoItem's
 * checked flag, and a new check is refused once the remaining quota is used. The title shows how
 * many are checked against that quota. Ensure returns the checked file paths and finishes; with
 * nothing checked it shows only a toast and stays open.
 */
package com.syvibex.woao.activity.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.album.AlbumHelper;
import com.syvibex.woao.bean.album.BucketItem;
import com.syvibex.woao.bean.album.PhotoItem;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机照片多选：extra selected_num为已选张数，合计最多9张；
 * 确定后返回RESULT_OK，photos为所选照片的本地路径
 */
public class PhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TitleBar mTitleBar;
	private PhotoAdapter mAdapter;
	/**
	 * Photos still allowed here: the overall limit minus what the caller already holds, e.g. a
	 * limit of 9 with 3 held gives 6. It can be zero or negative.
	 */
	private int mMax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		mMax = WoaoContacts.ALBUM_CHOOSE_PHOTO_MAX
				- getIntent().getIntExtra(WoaoContacts.ALBUM_SELECTED_NUM, 0);
		mTitleBar = (TitleBar) findViewById(R.id.activity_photos_titlebar);
		// “所有图片”排在第一个相册
		List<BucketItem> buckets = AlbumHelper.getInstance(this).getBuckets(true);
		// With no buckets the grid is empty instead of failing on get(0).
		mAdapter = new PhotoAdapter(this, buckets.isEmpty() ? new ArrayList<PhotoItem>() : buckets.get(0).getPhotos());
		GridView grid = (GridView) findViewById(R.id.activity_photos_grid);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		showCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoItem item = mAdapter.getItem(position);
		// Unchecking always succeeds; a new check is refused once the checked count has reached
		// mMax.
		if (!item.isChecked() && getSelected().size() >= mMax) {
			// The toast quotes the overall limit, not the smaller remaining quota.
			ToastUtils.showShort(this, "最多可选" + WoaoContacts.ALBUM_CHOOSE_PHOTO_MAX + "张图片");
			return;
		}
		item.setChecked(!item.isChecked());
		mAdapter.notifyDataSetChanged();
		showCount();
	}

	/**
	 * Replaces BaseActivity's empty ensure handler.
	 */
	public void titleBarEnsure(View v) {
		ArrayList<String> paths = getSelected();
		if (paths.isEmpty()) {
			ToastUtils.showShort(this, "请选择图片");
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra(WoaoContacts.ALBUM_CHOOSE_PHOTOS_PATH, paths);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * There is no separate selection list; the checked flags are scanned on every call, in grid
	 * order.
	 */
	private ArrayList<String> getSelected() {
		ArrayList<String> paths = new ArrayList<String>();
		for (PhotoItem item : mAdapter.getmObjects()) {
			if (item.isChecked()) {
				paths.add(item.getImage_path());
			}
		}
		return paths;
	}

	private void showCount() {
		// A negative quota shows as 0, so a caller already at 9 sees (0/0) and every check is
		// refused.
		mTitleBar.setTitleText("选择图片(" + getSelected().size() + "/" + Math.max(mMax, 0) + ")");
	}

	class PhotoAdapter extends ZkListAdapter<PhotoItem> {

		public PhotoAdapter(Context context, List<PhotoItem> objects) {
			super(context, objects);
		}

		@Override
		public View getZkView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.activity_photos_item, parent, false);
			}
			PhotoItem item = getItem(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.activity_photos_item_img);
			ImageView check = (ImageView) convertView.findViewById(R.id.activity_photos_item_check);
			// The media-store thumbnail is used when present; otherwise the full image is loaded.
			String path = item.getImage_thumb_path() != null ? item.getImage_thumb_path() : item.getImage_path();
			ImageLoader.getInstance().displayImage("file://" + path, img, ImageOptions.getAlbumPictureOptions());
			// Recycled cells are rebound, so the check icon is set for both states every time.
			check.setImageResource(item.isChecked() ? R.drawable.icon_choose_selected : R.drawable.icon_choose_normal);
			return convertView;
		}
	}
}
