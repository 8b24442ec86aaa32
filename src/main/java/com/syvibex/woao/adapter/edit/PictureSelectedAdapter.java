/*
 * Shows a picture grid where position 0 is an upload tile, followed by default pictures and user
 * pictures, and keeps one selection as an index in currentSelected (-1 for none). The kind of each
 * row comes from the item's click value and picks one of three layouts and holders. A selection
 * can be requested by data (status 1), which the row's first bind turns into currentSelected. User
 * pictures that are not selected show a delete icon: confirming posts a delete request, and on a
 * success status the picture is removed and currentSelected is shifted so it stays on the same
 * picture.
 */
package com.syvibex.woao.adapter.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.Image;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.List;

/**
 * 图片筛选
 */
public class PictureSelectedAdapter extends ZkListAdapter<Image> {
	/**
	 * Click values: CLICK_UPLOAD marks the upload tile, CLICK_DEFAULT a default picture, and any
	 * other value a user picture, as getItemViewType maps them.
	 */
	public static final int CLICK_UPLOAD = -1;
	public static final int CLICK_DEFAULT = 0;

	public static final int ITEM_TYPE_ONE = 0;
	public static final int ITEM_TYPE_TWO = 1;
	public static final int ITEM_TYPE_THREE = 2;
	public static final int ITEM_TYPE_COUNT = 3;
	private int itemHeight = 90;
	private int itemWidth = 90;
	/**
	 * Counts the upload tile, so the first real picture is index 1.
	 */
	private int currentSelected = -1;

	private Context context;
	private String strSubId;
	private ImageLoader mImageLoader;

	public PictureSelectedAdapter(Context context, String strSubId) {
		super(context);
		this.context = context;
		this.strSubId = strSubId;
		this.mImageLoader = ImageLoader.getInstance();
		// Example: a 1080 px wide screen gives 1080/3 - 30 = 330 px square cells.
		itemWidth = ScreenUtils.getScreenWidth(context) / 3 - 30;
		itemHeight = itemWidth;
	}

	public int getCurrentSelected() {
		return currentSelected;
	}

	public void setCurrentSelected(int currendSelected) {
		this.currentSelected = currendSelected;
	}

	/**
	 * 图库列表更新,直接把上传按钮显示处理
	 */
	@Override
	public void addAll(List<Image> objects) {
		// The list is replaced, not appended to, and the upload tile is put first. The tile also
		// goes into the caller's list, since objects.add(0, ...) changes the list that was passed
		// in.
		clear();
		Image uploadTile = new Image();
		uploadTile.setClick(CLICK_UPLOAD);
		uploadTile.setImgUrl("");
		uploadTile.setStatus(0);
		objects.add(0, uploadTile);
		super.addAll(objects);
	}

	/**
	 * 插入新的元素的时候,注意当前选中,默认为未选择(-1).
	 */
	@Override
	public void add(int location, Image object) {
		// A set selection is moved down by one when the new item goes in at or before it, so it
		// stays on the same picture.
		if (currentSelected != -1 && location <= currentSelected) {
			// Example: with selection 3, an insert at 2 or 3 makes it 4, and an insert at 4 leaves
			// it at 3.
			currentSelected++;
		}
		super.add(location, object);
	}

	@Override
	public int getItemViewType(int position) {
		int click = getItem(position).getClick();
		return click == CLICK_UPLOAD ? ITEM_TYPE_ONE : (click == CLICK_DEFAULT ? ITEM_TYPE_TWO : ITEM_TYPE_THREE);
	}

	@Override
	public int getViewTypeCount() {
		// The adapter view recycles a convertView only into a row of the same type, which the
		// getTag casts below rely on.
		return ITEM_TYPE_COUNT;
	}

	@Override
	public View getZkView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder mViewHolder = null;
		DefaultViewHolder mDefaultViewHolder = null;
		UserViewHolder mUserViewHolder = null;
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_ONE:
				convertView = getInflater().inflate(R.layout.edit_picture_item_one, parent,
						false);
				mViewHolder = new ViewHolder();
				mViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_one_img);
				ViewGroup.LayoutParams params = mViewHolder.mImg.getLayoutParams();
				params.height = itemHeight;
				params.width = itemWidth;
				mViewHolder.mImg.setLayoutParams(params);
				convertView.setTag(mViewHolder);
				break;
			case ITEM_TYPE_TWO:
				convertView = getInflater().inflate(R.layout.edit_picture_item_two, parent,
						false);
				mDefaultViewHolder = new DefaultViewHolder();
				mDefaultViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_two_img);
				mDefaultViewHolder.mStatus = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_two_status);
				ViewGroup.LayoutParams params1 = mDefaultViewHolder.mImg.getLayoutParams();
				params1.height = itemHeight;
				params1.width = itemWidth;
				mDefaultViewHolder.mImg.setLayoutParams(params1);
				convertView.setTag(mDefaultViewHolder);
				break;
			case ITEM_TYPE_THREE:
				convertView = getInflater().inflate(R.layout.edit_picture_item_three,
						parent, false);
				mUserViewHolder = new UserViewHolder();
				mUserViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_three_img);
				mUserViewHolder.mStatus = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_three_status);
				ViewGroup.LayoutParams params2 = mUserViewHolder.mImg.getLayoutParams();
				params2.height = itemHeight;
				params2.width = itemWidth;
				mUserViewHolder.mImg.setLayoutParams(params2);
				convertView.setTag(mUserViewHolder);
				break;
			}
		} else {
			switch (type) {
			case ITEM_TYPE_ONE:
				mViewHolder = (ViewHolder) convertView.getTag();
				break;
			case ITEM_TYPE_TWO:
				mDefaultViewHolder = (DefaultViewHolder) convertView.getTag();
				break;
			case ITEM_TYPE_THREE:
				mUserViewHolder = (UserViewHolder) convertView.getTag();
				break;
			}
		}
		final Image mItem = getItem(position);
		// Status 1 asks for selection once: the first bind moves currentSelected here and resets
		// the status to 0, so later binds do not override a selection the user has changed. The
		// request only takes effect when this row is bound.
		if (mItem.getStatus() == 1) {
			currentSelected = position;
			getItem(position).setStatus(0);
		}
		switch (type) {
		case ITEM_TYPE_ONE:
			setUpload(mViewHolder, mItem, position);
			break;
		case ITEM_TYPE_TWO:
			setDefault(mDefaultViewHolder, mItem, position);
			break;
		case ITEM_TYPE_THREE:
			setUser(mUserViewHolder, mItem, position);
			break;
		}
		return convertView;
	}

	private void setUpload(ViewHolder mViewHolder, Image mItem, int position) {
		// The upload tile shows a fixed image whatever its item or position.
		mViewHolder.mImg.setBackgroundResource(R.drawable.edit_article_picture_upload);
	}

	private void setDefault(DefaultViewHolder mViewHolder, Image mItem, int position) {
		mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
				ImageOptions.getArticlePictureOptions());
		// Default pictures never get a delete action, only the check mark when selected.
		if (currentSelected == position) {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
			mViewHolder.mStatus.setOnClickListener(null);
		} else {
			mViewHolder.mStatus.setVisibility(View.GONE);
			mViewHolder.mStatus.setOnClickListener(null);
		}
	}

	private void setUser(UserViewHolder mViewHolder, final Image mItem, final int position) {
		mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
				ImageOptions.getArticlePictureOptions());
		if (currentSelected == position) {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
			mViewHolder.mStatus.setOnClickListener(null);
		} else {
			// An unselected user picture shows the delete icon in the status slot, and a selected
			// one shows the mark without delete.
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.delete_black);
			mViewHolder.mStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.confirm(context, "是否删除此配图", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The picture itself is passed, as positions can change before the
							// dialog is confirmed or the answer arrives.
							deleteImg(mItem);
						}
					});
				}
			});
		}
	}

	private void deleteImg(final Image item) {
		RequestParams params = new RequestParams();
		// Identifies the picture by its id and the list by the strSubId given to the constructor.
		params.put(WoaoApi.COMMON_DELETE_PARAMS_IMGID, item.getPictureId());
		params.put(WoaoApi.COMMON_DELETE_PARAMS_SUBID, strSubId);
		MyHttp.post(context, WoaoApi.COMMON_DELETE, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				deleteImgResult(responseString, item);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	private void deleteImgResult(String responseString, Image item) {
		// The server message is toasted whatever the status, and only status 1 removes the
		// picture.
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		ToastUtils.showShort(context, data.getMessage());
		if (data.getStatus() == 1) {
			// Where the picture is now: an earlier delete may have moved it.
			int position = getmObjects().indexOf(item);
			// Example: with selection 5, deleting 2 makes it 4, deleting 5 clears it to -1, and
			// deleting 7 leaves it at 5.
			if (currentSelected == position) {
				currentSelected = -1;
			} else if ((currentSelected) > position) {
				currentSelected--;
			}
			// Removes from the backing list directly, then notifyDataSetChanged redraws the grid.
			getmObjects().remove(position);
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		public ImageView mImg;
	}

	static class DefaultViewHolder {
		public ImageView mImg;
		public ImageView mStatus;
	}

	static class UserViewHolder {
		public ImageView mImg;
		public ImageView mStatus;
	}
}
