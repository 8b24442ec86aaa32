/*
 * Binds a page's settings, one PageAll per row, into eight row layouts picked from each item's
 * showType string, and posts switch changes to the server. addAll indexes items whose relMethod is
 * "from" by relName in mRelParentMap; while binding, text, image and intro rows sharing a relName
 * are hidden unless that parent's content equals their own relMethod. Toggling a switch writes "1"
 * or "0" into its item and, for relType "showhide", into the mapped parent, refreshes the list,
 * then sends the new value with strSubId and the item's actionType. The server reply's message is
 * shown as a toast.
 */
package com.syvibex.woao.adapter.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.page.PageAll;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.UISwitchButton;

import java.util.HashMap;
import java.util.List;

public class PageAllAdapter extends ZkListAdapter<PageAll> {
	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * Sent as the sub-page id with every switch post.
	 */
	private String strSubId;

	public PageAllAdapter(Context context, String strSubId) {
		super(context);
		this.context = context;
		this.strSubId = strSubId;

		mImageLoader = ImageLoader.getInstance();

		// Created here because addAll clears and fills it, and the field has no initializer.
		mRelParentMap = new HashMap<String, PageAll>();
	}

	// 关联项目的父项目，以关联名为键
	private HashMap<String, PageAll> mRelParentMap;

	/**
	 * Rebuilds the parent index from the new list before the items are stored, so parents from an
	 * earlier list never remain. If two "from" items share a relName, the later one replaces the
	 * earlier.
	 */
	@Override
	public void addAll(List<PageAll> objects) {
		mRelParentMap.clear();
		for (PageAll item : objects) {
			if ("from".equals(item.getRelMethod())) {
				mRelParentMap.put(item.getRelName(), item);
			}
		}
		super.addAll(objects);
	}

	/**
	 * Each TYPE_ITEM_ value is a view type id and each TYPE_ string is the showType it stands for;
	 * the ids run 0 to 7 because ListView requires every type to be below getViewTypeCount.
	 */
	private final int TYPE_ITEM_SWITCH = 0;
	private final String TYPE_SWITCH = "bool";

	private final int TYPE_ITEM_EMPTY = 1;
	private final String TYPE_EMPTY = "mconst";

	private final int TYPE_ITEM_COVER = 2;
	private final String TYPE_COVER = "daiding";

	private final int TYPE_ITEM_INTRO = 3;
	private final String TYPE_INTRO = "const";

	private final int TYPE_ITEM_PICTURE = 4;
	private final String TYPE_PICTURE = "changeimage";

	private final int TYPE_ITEM_IMG = 5;
	private final String TYPE_IMG = "image";

	private final int TYPE_ITEM_TEXT = 6;
	private final String TYPE_TEXT = "text";

	private final int TYPE_ITEM_FONT = 7;
	private final String TYPE_FONT = "fontcolor";

	/**
	 * Equal to the number of row layouts; ListView keeps a separate recycle pool for each of them.
	 */
	private final int TYPE_ITEM_COUNT = 8;

	@Override
	public int getItemViewType(int position) {
		// Each constant is compared first, so a null showType matches nothing instead of throwing.
		String strType = getItem(position).getShowType();
		if (TYPE_TEXT.equals(strType)) {
			return TYPE_ITEM_TEXT;
		} else if (TYPE_SWITCH.equals(strType)) {
			return TYPE_ITEM_SWITCH;
		} else if (TYPE_IMG.equals(strType)) {
			return TYPE_ITEM_IMG;
		} else if (TYPE_INTRO.equals(strType)) {
			return TYPE_ITEM_INTRO;
		} else if (TYPE_EMPTY.equals(strType)) {
			return TYPE_ITEM_EMPTY;
		} else if (TYPE_COVER.equals(strType)) {
			return TYPE_ITEM_COVER;
		} else if (TYPE_PICTURE.equals(strType)) {
			return TYPE_ITEM_PICTURE;
		} else if (TYPE_FONT.equals(strType)) {
			return TYPE_ITEM_FONT;
		}
		// Any unlisted showType, or null, is drawn with the plain title and content layout.
		return TYPE_ITEM_TEXT;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_ITEM_COUNT;
	}

	@Override
	public boolean isEnabled(int position) {
		// Intro, spacer and switch rows report false so the list treats them as not clickable;
		// every other type defers to the base adapter.
		String strType = getItem(position).getShowType();
		if (TYPE_INTRO.equals(strType) || TYPE_EMPTY.equals(strType)
				|| TYPE_SWITCH.equals(strType)) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {

		int type = this.getItemViewType(position);
		// Only the holder for this row's type is filled below; the others stay null and are never
		// read.
		ViewHolder mViewHolder = null;
		IntroViewHolder mIntroViewHolder = null;
		ImgViewHolder mImgViewHolder = null;
		CoverViewHolder mCoverViewHolder = null;
		PictureViewHolder mPictureViewHolder = null;
		SwitchViewHolder mSwitchViewHolder = null;
		EmptyViewHolder mEmptyViewHolder = null;
		FontViewHolder mFontViewHolder = null;

		// ListView only hands back a convertView from this type's own pool, so each tag cast in
		// the else branch matches the holder made here.
		if (convertView == null) {
			switch (type) {
			case TYPE_ITEM_SWITCH:
				// Passing parent with false applies the layout's own sizes without attaching the
				// view, which the list does itself.
				convertView = getInflater().inflate(
						R.layout.page_item_switch, parent, false);
				mSwitchViewHolder = new SwitchViewHolder();

				mSwitchViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.page_item_switch_title);
				mSwitchViewHolder.mSwitch = (UISwitchButton) convertView
						.findViewById(R.id.page_item_switch_slideswitch);
				convertView.setTag(mSwitchViewHolder);
				break;

			case TYPE_ITEM_EMPTY:
				convertView = getInflater().inflate(
						R.layout.page_item_empty, parent, false);
				mEmptyViewHolder = new EmptyViewHolder();

				mEmptyViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.page_item_empty_title);
				convertView.setTag(mEmptyViewHolder);
				break;

			case TYPE_ITEM_COVER:
				convertView = getInflater().inflate(
						R.layout.page_item_cover, parent, false);
				mCoverViewHolder = new CoverViewHolder();

				mCoverViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.page_item_cover_img);
				convertView.setTag(mCoverViewHolder);
				break;

			case TYPE_ITEM_TEXT:
				convertView = getInflater().inflate(R.layout.page_item,
						parent, false);
				mViewHolder = new ViewHolder();

				mViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.page_item_title);
				mViewHolder.mContent = (TextView) convertView
						.findViewById(R.id.page_item_content);

				mViewHolder.mView = convertView
						.findViewById(R.id.page_item_layout);
				mViewHolder.mLine = convertView
						.findViewById(R.id.page_item_line);

				convertView.setTag(mViewHolder);
				break;

			case TYPE_ITEM_IMG:
				convertView = getInflater().inflate(R.layout.page_item_img,
						parent, false);
				mImgViewHolder = new ImgViewHolder();

				mImgViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.page_item_img_title);
				mImgViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.page_item_img_img);

				mImgViewHolder.mView = convertView
						.findViewById(R.id.page_item_img_layout);
				mImgViewHolder.mLine = convertView
						.findViewById(R.id.page_item_img_line);

				convertView.setTag(mImgViewHolder);
				break;

			case TYPE_ITEM_INTRO:
				convertView = getInflater().inflate(R.layout.page_item_intro,
						parent, false);
				mIntroViewHolder = new IntroViewHolder();

				mIntroViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.page_item_intro_title);
				convertView.setTag(mIntroViewHolder);
				break;

			case TYPE_ITEM_PICTURE:
				convertView = getInflater().inflate(
						R.layout.page_item_picture, parent, false);
				mPictureViewHolder = new PictureViewHolder();

				mPictureViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.page_item_picture_img);
				convertView.setTag(mPictureViewHolder);
				break;

			case TYPE_ITEM_FONT:
				convertView = getInflater().inflate(R.layout.page_item_font,
						parent, false);
				mFontViewHolder = new FontViewHolder();

				mFontViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.page_item_font_title);
				mFontViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.page_item_font_img);
				convertView.setTag(mFontViewHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_ITEM_SWITCH:
				mSwitchViewHolder = (SwitchViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_EMPTY:
				mEmptyViewHolder = (EmptyViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_COVER:
				mCoverViewHolder = (CoverViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_TEXT:
				mViewHolder = (ViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_IMG:
				mImgViewHolder = (ImgViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_INTRO:
				mIntroViewHolder = (IntroViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_PICTURE:
				mPictureViewHolder = (PictureViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM_FONT:
				mFontViewHolder = (FontViewHolder) convertView.getTag();
				break;
			}
		}

		// Each branch binds with the holder filled for the same type above.
		PageAll mItem = getItem(position);
		switch (type) {
		case TYPE_ITEM_SWITCH:
			setSwitch(mSwitchViewHolder, mItem, position);
			break;

		case TYPE_ITEM_EMPTY:
			setEmpty(mEmptyViewHolder, mItem, position);
			break;

		case TYPE_ITEM_COVER:
			setCover(mCoverViewHolder, mItem, position);
			break;

		case TYPE_ITEM_INTRO:

			// Visibility is set in both directions because a recycled view may still be GONE from
			// a hidden row.
			if (isHideView(mItem, mRelParentMap)) {
				mIntroViewHolder.mTitle.setVisibility(View.GONE);
			} else {
				mIntroViewHolder.mTitle.setVisibility(View.VISIBLE);
			}
			setIntro(mIntroViewHolder, mItem, position);
			break;

		case TYPE_ITEM_PICTURE:
			setPicture(mPictureViewHolder, mItem, position);
			break;

		case TYPE_ITEM_IMG:
			// Only the inner layout and divider are hidden; the row view itself stays in the list.
			if (isHideView(mItem, mRelParentMap)) {
				mImgViewHolder.mView.setVisibility(View.GONE);
				mImgViewHolder.mLine.setVisibility(View.GONE);
			} else {
				mImgViewHolder.mView.setVisibility(View.VISIBLE);
				mImgViewHolder.mLine.setVisibility(View.VISIBLE);
			}

			setImg(mImgViewHolder, mItem, position);
			break;

		case TYPE_ITEM_TEXT:
			if (isHideView(mItem, mRelParentMap)) {
				mViewHolder.mView.setVisibility(View.GONE);
				mViewHolder.mLine.setVisibility(View.GONE);
			} else {
				mViewHolder.mView.setVisibility(View.VISIBLE);
				mViewHolder.mLine.setVisibility(View.VISIBLE);
			}

			setText(mViewHolder, mItem, position);
			break;

		case TYPE_ITEM_FONT:
			setFont(mFontViewHolder, mItem, position);
			break;
		}

		return convertView;
	}

	/**
	 * 判断该项目是否需要隐藏
	 * 
	 * @param mItem
	 * @param mHashMap
	 * @return true:隐藏 false:显示
	 */
	private boolean isHideView(PageAll mItem, HashMap<String, PageAll> mHashMap) {
		// Rows with no relName, or one with no parent in the map, are always shown. Example: a row
		// with relName "bg" and relMethod "1" whose parent has content "0" fails the equals test
		// and is hidden; once the parent's content becomes "1" it shows again.
		boolean result = false;
		String strRelName = mItem.getRelName();
		if (!TextUtils.isEmpty(strRelName) && mHashMap.containsKey(strRelName)) {
			PageAll mPageAll = mHashMap.get(strRelName);
			if (!mPageAll.getContent().equals(mItem.getRelMethod())) {
				// 当前值得不等于相关联的值，则隐藏
				result = true;
			}
		}

		return result;
	}

	private void setSwitch(SwitchViewHolder mSwitchViewHolder, PageAll mItem,
			int position) {

		mSwitchViewHolder.mTitle.setText(mItem.getTitle());

		// Only "1" turns the switch on; "0", other text or null leaves it off.
		String isShow = mItem.getContent();
		if ("1".equals(isShow)) {
			mSwitchViewHolder.mSwitch.setStatus(true);
		} else {
			mSwitchViewHolder.mSwitch.setStatus(false);
		}

		// A fresh listener is attached on every bind so a recycled switch reports changes for the
		// item it now shows, not the one it showed before.
		mSwitchViewHolder.mSwitch
				.setOnCheckedChangeListener(new MySwitchChanged(mItem, position));
	}

	/**
	 * Holds the item and position from bind time; position indexes the adapter's list when the new
	 * value is written.
	 */
	class MySwitchChanged implements CompoundButton.OnCheckedChangeListener {

		private PageAll mItem;
		private int position;

		public MySwitchChanged(PageAll mItem, int position) {
			this.mItem = mItem;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			String strRelName = mItem.getRelName();
			String strRelType = mItem.getRelType();

			// The two branches differ only in the value written: "1" when checked, "0" when not; a
			// switch whose relType is not "showhide" or whose relName is empty changes only its
			// own item and skips the refresh.
			if (isChecked) {

				// 设置自身内容
				PageAllAdapter.this.getItem(position).setContent("1");

				// 判断出否需要改变关联项目的状态内容
				if (!TextUtils.isEmpty(strRelName)
						&& "showhide".equals(strRelType)) {

					// Dependent rows compare their relMethod with this value in isHideView.
					mRelParentMap.get(strRelName).setContent("1");
					// 多修改数据，刷新页面
					PageAllAdapter.this.notifyDataSetChanged();
				}

				// The post runs after the local change; a failed request only shows a toast and
				// the new content stays in the item.
				switchPost(1, mItem);

			} else {

				// 设置自身内容
				PageAllAdapter.this.getItem(position).setContent("0");

				// 判断出否需要改变关联项目的状态内容
				if (!TextUtils.isEmpty(strRelName)
						&& "showhide".equals(strRelType)) {

					mRelParentMap.get(strRelName).setContent("0");
					// 多修改数据，刷新页面
					PageAllAdapter.this.notifyDataSetChanged();
				}

				switchPost(0, mItem);
			}

		}
	};

	private void switchPost(int status, PageAll mItem) {
		// The request carries strSubId, the item's actionType and the status as the string "0" or
		// "1".
		RequestParams params = new RequestParams();

		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, mItem.getActionType());
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, status + "");

		// Both callbacks toast through the stored context; success parses the body in
		// switchPostResult.
		MyHttp.post(context, WoaoApi.SUBPAGE_POST, params,
				new MyHttpResponseHandler() {
					@Override
					public void onSuccess(String responseString) {
						switchPostResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						Toast.makeText(context, R.string.toast_hit_fail_net, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void switchPostResult(String responseBody) {
		Log.i("tag", responseBody + "");
		// The reply is read as CommonData and only its message is shown; the log line prints the
		// raw body.
		CommonData data = StringToObject.fromJson(responseBody,
				new TypeToken<CommonData>() {
				});
		Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Spacer rows keep their inflated layout as is; the title view found at inflation is never
	 * filled.
	 */
	private void setEmpty(EmptyViewHolder mEmptyViewHolder, PageAll mItem,
			int position) {
	}

	private void setText(ViewHolder mViewHolder, PageAll mItem, int position) {
		mViewHolder.mTitle.setText(mItem.getTitle());
		mViewHolder.mContent.setText(mItem.getContent());
	}

	private void setImg(ImgViewHolder mImgViewHolder, PageAll mItem,
			int position) {
		mImgViewHolder.mTitle.setText(mItem.getTitle());
		// For image, cover and picture rows the content field holds the image address passed to
		// the loader, each with its own display options.
		mImageLoader.displayImage(mItem.getContent(), mImgViewHolder.mImg,
				ImageOptions.getImgOptions(0));
	}

	private void setFont(FontViewHolder mViewHolder, PageAll mItem, int position) {
		mViewHolder.mTitle.setText(mItem.getTitle());

		String strColor = mItem.getContent();
		// Content is a hex color without the leading '#'; "FF0000" becomes "#FF0000", and empty or
		// null falls back to white. Text parseColor cannot read throws IllegalArgumentException.
		if (TextUtils.isEmpty(strColor)) {
			mViewHolder.mImg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			mViewHolder.mImg.setBackgroundColor(Color.parseColor("#"
					+ mItem.getContent()));
		}

	}

	private void setIntro(IntroViewHolder mIntroViewHolder, PageAll mItem,
			int position) {
		mIntroViewHolder.mTitle.setText(mItem.getTitle());
	}

	private void setCover(CoverViewHolder mCoverViewHolder, PageAll mItem,
			int position) {
		mImageLoader.displayImage(mItem.getContent(), mCoverViewHolder.mImg,
				ImageOptions.getPageCoverOptions(0));
	}

	private void setPicture(PictureViewHolder mPictureViewHolder,
			PageAll mItem, int position) {
		mImageLoader.displayImage(mItem.getContent(),
				mPictureViewHolder.mImg, ImageOptions.getPageImageOptions(0));
	}

	/**
	 * mView and mLine are hidden or shown together depending on isHideView.
	 */
	private static class ViewHolder {
		public TextView mTitle;
		public TextView mContent;
		public View mLine;
		public View mView;
	}

	/**
	 * Image rows follow the same rule: mView and mLine hide and show together with isHideView.
	 */
	private static class ImgViewHolder {
		public TextView mTitle;
		public ImageView mImg;
		public View mLine;
		public View mView;
	}

	private static class FontViewHolder {
		public TextView mTitle;
		public ImageView mImg;
	}

	private static class IntroViewHolder {
		public TextView mTitle;
	}

	private static class CoverViewHolder {
		public ImageView mImg;
	}

	private static class PictureViewHolder {
		public ImageView mImg;
	}

	private static class SwitchViewHolder {
		public TextView mTitle;
		public UISwitchButton mSwitch;
	}

	/**
	 * Static like the other holders, so none keeps a reference to the adapter.
	 */
	private static class EmptyViewHolder {
		public TextView mTitle;
	}
}
