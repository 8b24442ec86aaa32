/*
 * Builds its own ViewPager and dot row in code. setImageResources swaps in the ad list and
 * rebuilds the dots and the adapter; the dots then follow the pager through onPageSelected.
 * Auto-advance is a Runnable that reposts itself on this view's queue. startImageCycle starts it,
 * and pushImageCycle or detaching removes it. Pages are created on demand, and the listener loads
 * each image.
 */
package com.syvibex.woao.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvibex.woao.fragment.bean.HotStationAdsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：a pager of ad images with a row of dots; between startImageCycle and pushImageCycle
 * it turns to the next image every few seconds. The listener loads the images and takes taps.
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	private static final long CYCLE_DELAY = 3000;

	private final ViewPager mPager;
	private final LinearLayout mDots;
	/**
	 * Never null, because setImageResources replaces null with an empty list.
	 */
	private List<HotStationAdsItem> mItems = new ArrayList<HotStationAdsItem>();
	private ImageCycleViewListener mListener;
	private ImageView.ScaleType mScaleType;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// With one item or none nothing turns, though the runnable still reposts. The modulo
			// wraps, so from page 2 of 3 the next page is 0.
			if (mItems.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mItems.size(), true);
			}
			// Reposting itself keeps the cycle running until removeCallbacks is called.
			postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		int pad = dp(8);
		mDots.setPadding(pad, pad, pad, pad);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * @param items     the ads, shown in order
	 * @param scaleType how each image fills the view; null for CENTER_CROP
	 * @param listener  loads each image and takes taps
	 */
	public void setImageResources(List<HotStationAdsItem> items, ImageView.ScaleType scaleType,
			ImageCycleViewListener listener) {
		// The caller's list is kept as is, not copied.
		mItems = items == null ? new ArrayList<HotStationAdsItem>() : items;
		mScaleType = scaleType == null ? ImageView.ScaleType.CENTER_CROP : scaleType;
		mListener = listener;
		mDots.removeAllViews();
		// Because the size check sits in the loop condition, a single ad or none gets no dots.
		for (int i = 0; mItems.size() > 1 && i < mItems.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.setMargins(dp(3), 0, dp(3), 0);
			mDots.addView(new View(getContext()), lp);
		}
		// A new adapter resets the pager to page 0, so dot 0 is highlighted to match.
		mPager.setAdapter(new CycleAdapter());
		selectDot(0);
	}

	public void startImageCycle() {
		// Removing first means repeated starts never queue two runnables, which would double the
		// turning speed.
		removeCallbacks(mNext);
		postDelayed(mNext, CYCLE_DELAY);
	}

	/** Stops the cycling (called from onPause/onDestroy). */
	public void pushImageCycle() {
		removeCallbacks(mNext);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the cycle when the view leaves the window, so the runnable stops reposting.
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The current dot is opaque white and the others are half-transparent white. Each dot
			// gets its own drawable.
			dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
			mDots.getChildAt(i).setBackground(dot);
		}
	}

	private int dp(int dp) {
		// Uses the same rounding as ScreenUtils.dipToPx.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(mScaleType);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(position, v);
					}
				}
			});
			container.addView(image);
			// Without a listener, pages stay blank and taps do nothing.
			if (mListener != null) {
				mListener.displayImage(mItems.get(position).getImgUrl(), image);
			}
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
