/*
 * Shows a list of pictures loaded by URL, each in a square tile, and lets the user mark at most
 * one of them. The chosen index lives in checkPosition. The binding code reads it to show or hide
 * each tile's status mark, and each tile's click listener toggles it and asks the list to redraw.
 * Callers can read or preset the choice through the getter and setter, where NOT_CHECK means
 * nothing is chosen.
 */
package com.syvibex.woao.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.column.LinksPhotoPicture;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;

public class LinksPhotoPictureAdapter extends ZkListAdapter<LinksPhotoPicture> {

    private ImageLoader mImageLoader;

    private int itemHeight = 90;
    private int itemWidth = 90;

    /**
     * Index of the marked picture, or NOT_CHECK (-1). Only one index is held, so marking a new
     * tile unmarks the old one.
     */
    private int checkPosition = NOT_CHECK;
    public static final int NOT_CHECK = -1;


    public LinksPhotoPictureAdapter(Context context) {
        super(context);
        this.mImageLoader = ImageLoader.getInstance();
        // Three tiles per screen width, less 30 px each. On a 1080 px wide screen this is 1080 / 3
        // - 30 = 330, and the height copies it to make a square tile.
        itemWidth = ScreenUtils.getScreenWidth(context) / 3 - 30;
        itemHeight = itemWidth;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    public View getZkView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {

            convertView = getInflater().inflate(R.layout.column_links_photo_picture_item,
                    null);
            mViewHolder = new ViewHolder();

            mViewHolder.mStatus = (ImageView) convertView
                    .findViewById(R.id.column_links_photo_picture_item_status);
            mViewHolder.mImg = (ImageView) convertView
                    .findViewById(R.id.column_links_photo_picture_item_img);

            // The size is applied only when a row is first inflated, so a recycled row keeps the
            // size it was built with.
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

    private void setData(ViewHolder mViewHolder, final int position) {
        LinksPhotoPicture mItem = getItem(position);

        // The status mark is decided again on every bind, because a recycled row may still show
        // the mark from the picture it held before.
        mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
                ImageOptions.getDefaultOptions());

        // judge
        if (checkPosition == position) {
            mViewHolder.mStatus.setVisibility(View.VISIBLE);
            mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
        } else {
            mViewHolder.mStatus.setVisibility(View.GONE);
        }

        // click
        mViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marked tile clears the mark, and tapping any other tile moves the
                // mark there. The position used is the one captured when this row was last bound,
                // which is why the listener is set again on every bind.
                if (checkPosition == position) {
                    checkPosition = NOT_CHECK;
                } else {
                    checkPosition = position;
                }
                // Redraws the visible rows so the old tile drops its mark and the new one shows
                // it.
                notifyDataSetChanged();
            }
        });
    }

    private class ViewHolder {
        ImageView mImg, mStatus;
    }
}
