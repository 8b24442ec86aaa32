/*
 * Builds a heterogeneous trends feed with five row layouts: article, level-up message, link
 * between two pages, time separator and earnings notice. getItemViewType maps each item's type
 * string to a layout index, getViewTypeCount lets the list keep a separate recycle pool per index,
 * and getZkView inflates or reuses the matching holder before dispatching to one binder per type.
 * The message and link binders open StationHomeActivity with a page URL, while the article binder
 * opens ArticleDetailActivity with the article id and title.
 */
package com.syvibex.woao.adapter.attention;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.article.ArticleDetailActivity;
import com.syvibex.woao.activity.station.StationHomeActivity;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.attention.Trends;
import com.syvibex.woao.common.ImageOptions;

public class TrendsAdapter extends ZkListAdapter<Trends> {

	private ImageLoader mImageLoader;

	/**
	 * Each type string from the data pairs with the view-type index just below it; the indices
	 * must stay 0 to 4 and distinct.
	 */
	public final String TYPE_ARTICLE = "art";
	private final int TYPE_ITEM_ARTICLE = 0;
	public final String TYPE_MESSAGE = "levelup";
	private final int TYPE_ITEM_MESSAGE = 1;
	public final String TYPE_LINK = "link";
	private final int TYPE_ITEM_LINK = 2;
	public final String TYPE_TIME = "time";
	private final int TYPE_ITEM_TIME = 3;
	private final String TYPE_EARNINGS = "sharing";
	private final int TYPE_ITEM_EARNINGS = 4;
	/**
	 * Must be greater than the largest index above, since a list rejects any view type that is not
	 * below getViewTypeCount.
	 */
	private final int TYPE_ITEM_COUNT = 5;
	private Context context;

	public TrendsAdapter(Context context) {
		super(context);

		this.context = context;

		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getItemViewType(int position) {
		// The type string decides both the layout and which binder runs, so a row's look depends
		// only on this field.
		String strType = getItem(position).getType();
		if (TYPE_MESSAGE.equals(strType)) {
			return TYPE_ITEM_MESSAGE;
		} else if (TYPE_ARTICLE.equals(strType)) {
			return TYPE_ITEM_ARTICLE;
		} else if (TYPE_LINK.equals(strType)) {
			return TYPE_ITEM_LINK;
		} else if (TYPE_TIME.equals(strType)) {
			return TYPE_ITEM_TIME;
		} else if (TYPE_EARNINGS.equals(strType)) {
			return TYPE_ITEM_EARNINGS;
		} else {
			// Any unrecognised or null type string is drawn as a time row, so an unexpected server
			// value still gets a valid layout.
			return TYPE_ITEM_TIME;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Returning the count lets recycling keep five pools, so a convertView handed to getZkView
		// always has the layout of the requested type.
		return TYPE_ITEM_COUNT;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		MessageViewHolder mMessageViewHolder = null;
		ArticleViewHolder mArticleViewHolder = null;
		LinkViewHolder mLinkViewHolder = null;
		TimeViewHolder mTimeViewHolder = null;
		EarningsViewHolder mEarningsViewHolder = null;

		if (convertView == null) {
			// Only the holder matching the type is created; the other four stay null and are never
			// read for this row.
			switch (type) {
			case TYPE_ITEM_MESSAGE:
				convertView = getInflater().inflate(
						R.layout.activity_trends_message, parent, false);

				mMessageViewHolder = new MessageViewHolder();
				mMessageViewHolder.mMessage = (TextView) convertView
						.findViewById(R.id.activity_trends_message_intro);
				mMessageViewHolder.mStation = (TextView) convertView
						.findViewById(R.id.activity_trends_message_station);
				mMessageViewHolder.mIcon = (ImageView) convertView
						.findViewById(R.id.activity_trends_message_icon);

				convertView.setTag(mMessageViewHolder);
				break;
			case TYPE_ITEM_ARTICLE:
				convertView = getInflater().inflate(
						R.layout.activity_trends_article, parent, false);

				mArticleViewHolder = new ArticleViewHolder();
				mArticleViewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.activity_trends_article_title);
				mArticleViewHolder.mDesc = (TextView) convertView
						.findViewById(R.id.activity_trends_article_desc);
				mArticleViewHolder.mCheck = (TextView) convertView
						.findViewById(R.id.activity_trends_article_check);
				mArticleViewHolder.mImg = (ImageView) convertView
						.findViewById(R.id.activity_trends_article_img);

				convertView.setTag(mArticleViewHolder);
				break;
			case TYPE_ITEM_LINK:
				convertView = getInflater().inflate(
						R.layout.activity_trends_link, parent, false);

				mLinkViewHolder = new LinkViewHolder();
				mLinkViewHolder.mCheck = (TextView) convertView
						.findViewById(R.id.activity_trends_link_check);
				mLinkViewHolder.mMine = (TextView) convertView
						.findViewById(R.id.activity_trends_link_mine);
				mLinkViewHolder.mOther = (TextView) convertView
						.findViewById(R.id.activity_trends_link_other);
				mLinkViewHolder.mIcon = (ImageView) convertView
						.findViewById(R.id.activity_trends_link_icon);

				convertView.setTag(mLinkViewHolder);
				break;
			case TYPE_ITEM_TIME:
				convertView = getInflater().inflate(
						R.layout.activity_trends_time, parent, false);

				mTimeViewHolder = new TimeViewHolder();
				mTimeViewHolder.mTime = (TextView) convertView
						.findViewById(R.id.activity_trends_time_text);

				convertView.setTag(mTimeViewHolder);
				break;
			case TYPE_ITEM_EARNINGS:
				convertView = getInflater().inflate(
						R.layout.activity_trends_earnings, parent, false);

				mEarningsViewHolder = new EarningsViewHolder();
				mEarningsViewHolder.mMessage = (TextView) convertView
						.findViewById(R.id.activity_trends_earnings_message);
				mEarningsViewHolder.mCheck = (TextView) convertView
						.findViewById(R.id.activity_trends_earnings_check);
				mEarningsViewHolder.mIcon = (ImageView) convertView
						.findViewById(R.id.activity_trends_earnings_icon);

				convertView.setTag(mEarningsViewHolder);
				break;
			// Unreachable in practice, since getItemViewType returns only 0 to 4.
			default:
				break;
			}
		} else {//如果convertView返回正常值则获取 convertView中存储的各个视图,根据组件类别做出选择
			// The cast is safe only because rows are recycled within their own view type, as
			// getViewTypeCount sets up.
			switch (type) {
			case TYPE_ITEM_MESSAGE:
				mMessageViewHolder = (MessageViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM_ARTICLE:
				mArticleViewHolder = (ArticleViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM_LINK:
				mLinkViewHolder = (LinkViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM_TIME:
				mTimeViewHolder = (TimeViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM_EARNINGS:
				mEarningsViewHolder = (EarningsViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		Trends mItem = getItem(position);// 获取此position对应的数据项
		switch (type) {
		case TYPE_ITEM_MESSAGE:
			setMessage(mMessageViewHolder, mItem, position);
			break;
		case TYPE_ITEM_ARTICLE:
			setArticle(mArticleViewHolder, mItem, position);
			break;
		case TYPE_ITEM_LINK:
			setLink(mLinkViewHolder, mItem, position);
			break;
		case TYPE_ITEM_TIME:
			setTime(mTimeViewHolder, mItem, position);
			break;
		case TYPE_ITEM_EARNINGS:
			// This case falls through into default, which only breaks, so nothing extra runs.
			setEarnings(mEarningsViewHolder, mItem, position);
		default:
			break;
		}

		return convertView;
	}

	private void setEarnings(EarningsViewHolder mViewHolder, Trends mItem,
			int position) {

		mViewHolder.mMessage.setText(mItem.getPageInfo());

		mImageLoader.displayImage("drawable://" + R.drawable.trends_notice_icon,
				mViewHolder.mIcon, ImageOptions.getLogoCircleOptions());

	}

	private void setMessage(MessageViewHolder mViewHolder, Trends mItem,
			int position) {
		mViewHolder.mStation.setText(mItem.getPageName());
		mViewHolder.mMessage.setText(mItem.getPageInfo());

		mImageLoader.displayImage("drawable://" + R.drawable.trends_notice_icon,
				mViewHolder.mIcon, ImageOptions.getLogoCircleOptions());

		// The page id is appended to the person home base URL; a new listener per bind keeps a
		// recycled row from opening the previous item's page.
		String url = WoaoApi.PERSON_PAGE_HOME + mItem.getPageId();
		mViewHolder.mStation.setOnClickListener(new MyListener(url));
	}

	private void setTime(TimeViewHolder mViewHolder, Trends mItem, int position) {
		mViewHolder.mTime.setText(mItem.getTime());
	}

	private void setLink(LinkViewHolder mViewHolder, Trends mItem, int position) {
		mViewHolder.mMine.setText(mItem.getToPageName());
		mViewHolder.mOther.setText(mItem.getFromPageName());

		mImageLoader.displayImage("drawable://" + R.drawable.trends_notice_icon,
				mViewHolder.mIcon, ImageOptions.getLogoCircleOptions());

		// Each side of the link gets its own URL, so tapping either name opens that page.
		String url_mine = WoaoApi.PERSON_PAGE_HOME + mItem.getToPageId();
		String url_other = WoaoApi.PERSON_PAGE_HOME + mItem.getFromPageId();
		/**
		 * 跳转到web
		 */
		mViewHolder.mMine.setOnClickListener(new MyListener(url_mine));
		mViewHolder.mOther.setOnClickListener(new MyListener(url_other));

		mViewHolder.mCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	private void setArticle(ArticleViewHolder mViewHolder, Trends mItem,
			int position) {
		mViewHolder.mDesc.setText(mItem.getArtContent());
		mViewHolder.mTitle.setText(mItem.getArtTitle());
		mImageLoader.displayImage(mItem.getArtImg(), mViewHolder.mImg,
				ImageOptions.getDefaultOptions());

		// The listener captures this row's Trends item, so the click opens the article bound now,
		// not one from an earlier use of the row.
		mViewHolder.mCheck.setOnClickListener(new MyListenerArt(mItem));
	}

	static class MessageViewHolder {
		public TextView mStation;
		public TextView mMessage;
		public ImageView mIcon;
	}

	static class ArticleViewHolder {
		public TextView mTitle;
		public TextView mDesc;
		public TextView mCheck;
		public ImageView mImg;
	}

	static class LinkViewHolder {
		public TextView mMine;
		public TextView mOther;
		public TextView mCheck;
		public ImageView mIcon;
	}

	static class TimeViewHolder {
		public TextView mTime;
	}

	static class EarningsViewHolder {
		public TextView mMessage;
		public TextView mCheck;
		public ImageView mIcon;
	}

	/**
	 * Holds one URL per clicked view and forwards it to goWeb.
	 */
	class MyListener implements View.OnClickListener {
		private String url;

		public MyListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			goWeb(url);
		}

	}

	/**
	 * 通过URL跳转
	 * 
	 * @param url
	 *            网页链接
	 */
	private void goWeb(String url) {
		// Uses the context passed to the constructor and hands the page URL to StationHomeActivity
		// under the "url" key.
		Intent intent = new Intent(context, StationHomeActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	class MyListenerArt implements View.OnClickListener {

		private Trends item;

		public MyListenerArt(Trends mItem) {
			this.item = mItem;
		}

		@Override
		public void onClick(View v) {
			// Sends the article id and title under the "article_id" and "title" keys for
			// ArticleDetailActivity to read.
			Intent i = new Intent(getContext(), ArticleDetailActivity.class);
			i.putExtra("article_id", item.getArtId());
			i.putExtra("title", item.getArtTitle());
			getContext().startActivity(i);
		}

	}
}
