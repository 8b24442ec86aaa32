/*
 * Backs an icon picker grid in which addAll puts an upload tile first, followed by server icons
 * drawn as default icons (click 0) or user icons (any other click value). One selected position is
 * kept in currentSelected. An item is selected when it is bound with isCheck 1, add and deletions
 * shift the selection, and it is drawn as a check badge. A user icon that is not selected shows a
 * delete badge instead. A confirmed tap on that badge posts a delete request, and a reply with
 * status 1 removes the row and adjusts the selection.
 */
package com.syvibex.woao.adapter.column;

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
import com.syvibex.woao.bean.column.Icon;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.List;

public class IconsAdapter extends ZkListAdapter<Icon> {

	/************** 适配器类型 ***************/
	public static final int ITEM_TYPE_ONE = 0;
	/**
	 * Along with ITEM_TYPE_ONE for the upload tile, TWO marks default icons and THREE user icons.
	 * ITEM_TYPE_COUNT must stay equal to the number of types getItemViewType can return, because
	 * Android's list recycling expects every type to lie in 0 to count minus 1.
	 */
	public static final int ITEM_TYPE_TWO = 1;
	public static final int ITEM_TYPE_THREE = 2;
	public static final int ITEM_TYPE_COUNT = 3;

	/************** 点击状态 ***************/
	public static final int CLICK_UPLOAD = -1;// 上传按钮
	public static final int CLICK_DEFAULT = 0;// 默认图标

	/**
	 * The 90 defaults are replaced in the constructor; both are pixel sizes applied to the image
	 * of each newly inflated cell.
	 */
	private int itemHeight = 90;
	private int itemWidth = 90;

	private ImageLoader mImageLoader;

	/**
	 * Adapter position of the selected icon, or -1 for none; after addAll, position 0 is the
	 * upload tile, so a real icon is at 1 or above.
	 */
	private int currentSelected = -1;

	/** 记录操作区域的信息 */
	private String strSubId;
	private Context context;

	public IconsAdapter(Context context, String strSubId) {
		super(context);
		this.context = context;
		this.strSubId = strSubId;
		this.mImageLoader = ImageLoader.getInstance();
		// A quarter of the screen width less 32 px, for example 1080 / 4 - 32 = 238; the height
		// copies the width so every cell is square.
		itemWidth = ScreenUtils.getScreenWidth(context) / 4 - 32;
		itemHeight = itemWidth;
	}

	public int getCurrentSelected() {
		return currentSelected;
	}

	/**
	 * Only stores the value; the grid shows it on the next redraw, such as after
	 * notifyDataSetChanged.
	 */
	public void setCurrentSelected(int currendSelected) {
		this.currentSelected = currendSelected;
	}

	@Override
	public void addAll(List<Icon> objects) {
		// Clearing first makes each call replace the content rather than append to it. The upload
		// tile is inserted at index 0 of the caller's own list, so that list grows by one and must
		// be non-null and modifiable.
		clear();
		// 添加图标上传功能项
		Icon mUploadTile = new Icon();
		// Click -1 makes getItemViewType choose the upload layout, and isCheck 0 keeps the tile
		// from ever claiming the selection.
		mUploadTile.setClick(CLICK_UPLOAD);
		mUploadTile.setImgUrl("");
		mUploadTile.setIsCheck(0);
		objects.add(0, mUploadTile);
		super.addAll(objects);
	}

	@Override
	public void add(int location, Icon object) {
		// A set selection moves up one index when the insert is at or before it, so it stays on the
		// same item.
		if (currentSelected != -1 && location <= currentSelected) {
			currentSelected++;
		}
		super.add(location, object);
	}

	@Override
	public int getItemViewType(int position) {
		// Example: click -1 gives type 0, click 0 gives type 1, and any other value, such as 5,
		// gives type 2.
		int click = getItem(position).getClick();
		return click == CLICK_UPLOAD ? ITEM_TYPE_ONE
				: (click == CLICK_DEFAULT ? ITEM_TYPE_TWO : ITEM_TYPE_THREE);
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_TYPE_COUNT;
	}

	@Override
	public View getZkView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder mViewHolder = null;
		DefaultViewHolder mDefaultViewHolder = null;
		UserViewHolder mUserViewHolder = null;
		// A new row is inflated for its type, and its image is sized once. A recycled row reuses
		// the holder in its tag, and that holder matches because the list only hands back views of
		// the same type.
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_ONE:
				convertView = getInflater().inflate(
						R.layout.edit_picture_item_one, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_one_img);
				ViewGroup.LayoutParams params = mViewHolder.mImg
						.getLayoutParams();
				params.height = itemHeight;
				params.width = itemWidth;
				mViewHolder.mImg.setLayoutParams(params);
				convertView.setTag(mViewHolder);
				break;
			case ITEM_TYPE_TWO:
				convertView = getInflater().inflate(
						R.layout.edit_picture_item_two, parent, false);
				mDefaultViewHolder = new DefaultViewHolder();
				mDefaultViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_two_img);
				mDefaultViewHolder.mStatus = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_two_status);
				ViewGroup.LayoutParams params2 = mDefaultViewHolder.mImg
						.getLayoutParams();
				params2.height = itemHeight;
				params2.width = itemWidth;
				mDefaultViewHolder.mImg.setLayoutParams(params2);
				convertView.setTag(mDefaultViewHolder);
				break;
			case ITEM_TYPE_THREE:
				convertView = getInflater().inflate(
						R.layout.edit_picture_item_three, parent, false);
				mUserViewHolder = new UserViewHolder();
				mUserViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_three_img);
				mUserViewHolder.mStatus = (ImageView) convertView
						.findViewById(R.id.edit_picture_item_three_status);
				ViewGroup.LayoutParams params3= mUserViewHolder.mImg
						.getLayoutParams();
				params3.height = itemHeight;
				params3.width = itemWidth;
				mUserViewHolder.mImg.setLayoutParams(params3);
				convertView.setTag(mUserViewHolder);
				break;
			default:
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
			default:
				break;
			}
		}
		Icon mItem = getItem(position);
		// An item that arrives with isCheck 1 takes the selection the first time it is bound.
		// Clearing the flag stops it from taking the selection back on later redraws after the
		// user has picked another icon.
		if (mItem.getIsCheck() == 1) {
			currentSelected = position;
			getItem(position).setIsCheck(0);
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
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Only a fixed background is set; mItem and position are not read.
	 */
	private void setUpload(final ViewHolder mViewHolder, final Icon mItem,
			final int position) {
		mViewHolder.mImg
				.setBackgroundResource(R.drawable.edit_article_picture_upload);
	}

	private void setDefault(final DefaultViewHolder mViewHolder,
			final Icon mItem, final int position) {
		mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
				ImageOptions.getArticlePictureOptions());
		// Default icons have no delete action, so the badge carries no listener whether or not the
		// icon is selected.
		if (currentSelected == position) {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
			mViewHolder.mStatus.setOnClickListener(null);
		} else {
			mViewHolder.mStatus.setVisibility(View.GONE);
			mViewHolder.mStatus.setOnClickListener(null);
		}
	}

	private void setUser(final UserViewHolder mViewHolder, final Icon mItem,
			final int position) {
		mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
				ImageOptions.getArticlePictureOptions());
		// Because rows are recycled, the selected branch must clear the listener, or a delete
		// listener left by an earlier bind would stay on the check badge.
		if (currentSelected == position) {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
			mViewHolder.mStatus.setOnClickListener(null);
		} else {
			mViewHolder.mStatus.setVisibility(View.VISIBLE);
			mViewHolder.mStatus.setBackgroundResource(R.drawable.delete_black);
			mViewHolder.mStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete runs only after the user confirms; position is the value captured
					// when this row was bound.
					DialogUtils.confirm(context, "是否删除此配图",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 发送删除请求
									deleteImg(position);
								}
							});
				}
			});
		}
	}

	/**
	 * Posts the icon id of the row and the sub id given to the constructor; the reply handler uses
	 * the same position to update the list.
	 */
	private void deleteImg(final int position) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.COLUMN_ICON_DEL_PARAMS_ID,
				getItem(position).getIconId());
		params.put(WoaoApi.COLUMN_ICON_DEL_PARAMS_SUBPAGEID, strSubId);
		MyHttp.post(context, WoaoApi.COLUMN_ICON_DEL, params,
				new MyHttpResponseHandler() {
					@Override
					public void onSuccess(String responseString) {
						deleteImgResult(responseString, position);
					}

					// A failed request leaves the list and the selection as they were.
					@Override
					public void onFailure(String responseString) {
					}

				});
	}

	private void deleteImgResult(String responseString, final int position) {
		// The server message is shown whatever the status; only status 1 changes the list.
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		ToastUtils.showShort(context, data.getMessage());
		if (data.getStatus() == 1) {
			// 更新界面
			if (currentSelected == position) {
				currentSelected = -1;
			} else if (currentSelected > position) {
				currentSelected--;
			}
			// Removes from the backing list directly, then notifies so the grid redraws with the
			// shifted positions.
			getmObjects().remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * The upload tile needs only its image; the other two holders also keep the status badge view.
	 */
	static class ViewHolder {
		public ImageView mImg;
	}

	static class DefaultViewHolder {
		public ImageView mImg, mStatus;
	}

	static class UserViewHolder {
		public ImageView mImg, mStatus;
	}
}
