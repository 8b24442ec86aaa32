/*
 * Binds EditPageType items to rows of a name and an image fetched by Universal Image Loader, with
 * each image sized once from the screen width when its row is inflated.
 */
package com.syvibex.woao.adapter.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.page.EditPageType;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;

public class PageAddAdapter extends ZkListAdapter<EditPageType> {

    private Context context;
    private ImageLoader mImageLoader;
    /**
     * Placeholders; the constructor always replaces both.
     */
    private int itemHeight = 90;
    private int itemWidth = 90;

    public PageAddAdapter(Context context) {
        super(context);
        this.context = context;

        mImageLoader = ImageLoader.getInstance();

        // Width is a third of the screen minus 16 pixels and height 1.5 times that, with integer
        // division first: a 1080 pixel screen gives 344 by 516, and a width of 343 gives height
        // 513, not 514.
        itemWidth = ScreenUtils.getScreenWidth(context) / 3 - 16;
        itemHeight = itemWidth / 2 * 3;
    }

    @Override
    public View getZkView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.page_add_item, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.page_add_item_text);
            mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.page_add_item_img);

            // 设置图片高度
            ViewGroup.LayoutParams params = mViewHolder.mImg.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            mViewHolder.mImg.setLayoutParams(params);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        setData(mViewHolder, position);

        return convertView;
    }

    private void setData(ViewHolder mViewHolder, int position) {

        EditPageType mItem = getItem(position);
        mViewHolder.mTitle.setText(mItem.getName());

        // Called on every bind so a reused row is given this item's image rather than keeping the
        // previous one.
        mImageLoader.displayImage(mItem.getImage(), mViewHolder.mImg, ImageOptions.getDefaultOptions());
    }

    private class ViewHolder {
        public TextView mTitle;
        public ImageView mImg;
    }
}
