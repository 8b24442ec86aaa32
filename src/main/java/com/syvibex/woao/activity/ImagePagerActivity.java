/*
 * Full-screen viewer for a list of image URLs read from extra imgs, starting at the index in extra
 * position. Each page is an ImageView that Universal Image Loader fills. A "current/total"
 * indicator follows the selected page. Tapping any image finishes the screen.
 */
package com.syvibex.woao.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.common.ImageOptions;

import java.util.ArrayList;

/**
 * 大图浏览：extra imgs为图片地址列表，position为起始位置；点图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

	private ArrayList<String> mImgs;
	private TextView mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		mImgs = getIntent().getStringArrayListExtra("imgs");
		// A missing extra becomes an empty list: the pager has no pages and the indicator reads
		// 1/0.
		if (mImgs == null) {
			mImgs = new ArrayList<String>();
		}
		mIndicator = (TextView) findViewById(R.id.activity_image_pager_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.activity_image_pager_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mImgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(ImagePagerActivity.this);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The load is asynchronous, so the view is added and returned before its image
				// arrives.
				ImageLoader.getInstance().displayImage(mImgs.get(position), img, ImageOptions.getDefaultOptions());
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Setting page 0 while already on page 0 fires no onPageSelected, so the indicator is also
		// set directly below.
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		showIndicator(position);
	}

	private void showIndicator(int position) {
		// The count is 1-based: index 2 of 5 images shows 3/5.
		mIndicator.setText((position + 1) + "/" + mImgs.size());
	}
}
