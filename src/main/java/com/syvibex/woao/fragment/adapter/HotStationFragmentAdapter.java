/*
 * Fills list rows for popular stations: each row shows a station's name, a rating bar set from its
 * heat value, a round logo loaded by URL, a top or non-top label, and a level badge. Rows are
 * recycled through a view holder stored in each row's tag, so the display code runs on reused
 * views.
 */
package com.syvibex.woao.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.fragment.bean.HotStationItem;

/**
 * 热门小站适配器
 * 
 */
public class HotStationFragmentAdapter extends ZkListAdapter<HotStationItem> {
	private ImageLoader imageLoader;

	public HotStationFragmentAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// A recycled row already carries its HoldView in its tag, so views are looked up only once
		// per inflated row.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.hotstation_fragment_adapter_item, null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		HotStationItem item = getItem(position);
		doData(holdView, item);
		return convertView;
	}

	private void doData(HoldView holdView, HotStationItem item) {
		// Every field is set on each bind because recycled rows still show the previous item's
		// values.
		holdView.user_title.setText(item.getPageName());
		holdView.user_grade.setRating(item.getHeat());
		// Only isTop equal to 1 shows the hot label; any other value shows the other status label,
		// so exactly one of the two is visible.
		if (item.getIsTop() == 1) {
			holdView.user_hot.setVisibility(View.VISIBLE);
			holdView.user_tj.setVisibility(View.GONE);
		} else {
			holdView.user_hot.setVisibility(View.GONE);
			holdView.user_tj.setVisibility(View.VISIBLE);
		}

		imageLoader.displayImage(item.getPageLogo(), holdView.user_icon,
				ImageOptions.getLogoCircleOptions());
		// Level 0 hides the badge, and levels 1 to 4 show it with the leaf, seed, fruit and vip
		// drawables in that order.
		switch (item.getLevel()) {
		case 0:
			holdView.user_member.setVisibility(View.GONE);
			break;
		case 1:// 1级
			holdView.user_member.setVisibility(View.VISIBLE);
			holdView.user_member.setImageResource(R.drawable.hotstation_level_leaf);
			break;
		case 2:// 2级
			holdView.user_member.setVisibility(View.VISIBLE);
			holdView.user_member.setImageResource(R.drawable.hotstation_level_seed);
			break;
		case 3:// 3级
			holdView.user_member.setVisibility(View.VISIBLE);
			holdView.user_member.setImageResource(R.drawable.hotstation_level_fruit);
			break;
		case 4:// 4级
			holdView.user_member.setVisibility(View.VISIBLE);
			holdView.user_member.setImageResource(R.drawable.hotstation_level_vip);
			break;
		}
	}

	/**
	 * Caches one row's child views so that getZkView does not repeat findViewById on each bind.
	 */
	class HoldView {
		public ImageView user_icon;
		public TextView user_title;
		public ImageView user_member;
		public TextView user_hot;
		public TextView user_tj;
		public RatingBar user_grade;

		public HoldView(View view) {
			this.user_icon = (ImageView) view
					.findViewById(R.id.hotstation_fragment_user_icon);
			this.user_title = (TextView) view
					.findViewById(R.id.hotstation_fragment_user_title);
			this.user_hot = (TextView) view
					.findViewById(R.id.hotstation_fragment_title_status_hot);
			this.user_tj = (TextView) view
					.findViewById(R.id.hotstation_fragment_title_status);
			this.user_member = (ImageView) view
					.findViewById(R.id.hotstation_fragment_golden_leaf);
			this.user_grade = (RatingBar) view.findViewById(R.id.ratingbar_Small);
		}
	}

}
