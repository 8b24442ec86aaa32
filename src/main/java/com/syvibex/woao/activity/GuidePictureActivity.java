/*
 * Shows the first-launch guide as a swipeable pager with one page per PAGES caption; each page is
 * a centred caption under the logo. goLogin records in PreferencesGuide that the guide was seen,
 * opens LoginActivity and finishes this screen.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvibex.woao.PreferencesGuide;
import com.syvibex.woao.R;

/**
 * 首次启动的引导页，看过后记下标志，之后直接进入登录
 */
public class GuidePictureActivity extends BaseActivity {

	/**
	 * One page per entry; getCount and instantiateItem both read this array, so adding a caption
	 * adds a page.
	 */
	private static final String[] PAGES = { "建一个属于自己的手机小站", "模板、文章、相册、圈子随心编辑", "分享小站，让更多人看到你" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_picture);
		ViewPager pager = (ViewPager) findViewById(R.id.activity_guide_picture_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key, because instantiateItem returns the very view it
				// added to the container.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				FrameLayout page = new FrameLayout(GuidePictureActivity.this);
				TextView text = new TextView(GuidePictureActivity.this);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(20);
				text.setCompoundDrawablePadding(40);
				// The logo sits above the caption, with 40 px between them and 20 sp text.
				text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_logo, 0, 0);
				text.setText(PAGES[position]);
				page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Drops the page view once the pager no longer keeps that position.
				container.removeView((View) object);
			}
		});
	}

	/** 立即体验：引导只显示一次 */
	public void goLogin(View v) {
		PreferencesGuide.getInstance(this).setGuide(true);
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing right after starting the login screen keeps the guide out of the back stack.
		finish();
	}
}
