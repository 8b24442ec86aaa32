/*
 * Supplies one image view per template for a Gallery, loading each template's image URL into a
 * view whose fixed size is computed once from the screen width.
 */
package com.syvibex.woao.adapter.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.page.Template;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;

public class TemplateAdapter extends ZkListAdapter<Template>{

	//上下文
	private Context context;
	private int imageWidth;
	private int imageHeight;
	private ImageLoader mImageLoader;
	
	public TemplateAdapter(Context context) {
		super(context);
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		// The steps use integer math: a 1080-pixel screen gives 1080 / 5 = 216, and 216 * 3 = 648.
		imageWidth =  ScreenUtils.getScreenWidth(context)/5*3;
		// The height keeps a 280 by 498 shape: 648 * 498 / 280 = 1152 after integer division.
		imageHeight = (imageWidth * Integer.parseInt("498"))/Integer.parseInt("280");
	}
	
	/**
	 * 重写view
	 */
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast directly, which works only while every row is a plain ImageView
		// made here.
		ImageView imageView = (ImageView) convertView;
		if(imageView == null){
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		}
		Template mTemplate = getItem(position);
		mImageLoader.displayImage(mTemplate.getImgUrl(), imageView,ImageOptions.getDefaultOptions());
		return imageView;
	}
}
