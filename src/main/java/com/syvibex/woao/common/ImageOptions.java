/*
 * Each method builds a new display configuration from one shared base: memory and disk caching,
 * EXIF orientation applied, and RGB_565 bitmaps. RGB_565 uses half the memory of ARGB_8888 but
 * drops transparency. The methods differ only in the displayer: circular for avatars, logos and
 * card heads, rounded corners for the radius variants, and plain otherwise.
 */
package com.syvibex.woao.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoader的显示配置。带int参数的方法：参数为圆角半径(px)，0为直角。
 */
public class ImageOptions {

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static DisplayImageOptions getDefaultOptions() {
		return builder().build();
	}

	/** 头像：圆形 */
	public static DisplayImageOptions getAvatarOptions() {
		return builder().displayer(new CircleBitmapDisplayer()).build();
	}

	/** 小站标志：圆形 */
	public static DisplayImageOptions getLogoCircleOptions() {
		return builder().displayer(new CircleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getAlbumPictureOptions() {
		return builder().build();
	}

	public static DisplayImageOptions getArticlePictureOptions() {
		return builder().build();
	}

	/** 贺卡头像：圆形 */
	public static DisplayImageOptions getCardHeadOptions() {
		return builder().displayer(new CircleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getImgOptions(int radius) {
		return rounded(radius);
	}

	public static DisplayImageOptions getPageCoverOptions(int radius) {
		return rounded(radius);
	}

	public static DisplayImageOptions getPageImageOptions(int radius) {
		return rounded(radius);
	}

	private static DisplayImageOptions rounded(int radius) {
		// A positive radius gives corners of that many pixels. Zero or a negative value falls back
		// to the plain options, so getImgOptions(0) matches getDefaultOptions().
		return radius > 0 ? builder().displayer(new RoundedBitmapDisplayer(radius)).build() : builder().build();
	}
}
