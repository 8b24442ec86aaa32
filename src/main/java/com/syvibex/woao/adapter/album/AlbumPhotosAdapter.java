/*
 * Supplies a sticky-header photo grid grouped by date section: each PhotosInfo is one section
 * whose date fills the header and whose photos fill the cells. The grid addresses cells by one
 * flat position. getCount fills the shared positions array with running photo totals, and
 * getItemPosition and getPosition use those totals to turn a flat position into a section and an
 * index within it. Cell size is worked out once at construction so four cells fit across the
 * screen, and images load through the shared ImageLoader.
 */
package com.syvibex.woao.adapter.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.bean.album.PhotoInfo;
import com.syvibex.woao.bean.album.PhotosInfo;
import com.syvibex.woao.common.DimenSwichUtil;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.widget.stikygrid.StickyGridHeadersSimpleAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * @Title: 相册拍摄的照片拼装
 */
public class AlbumPhotosAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    protected static final String TAG = StickyGridHeadersSimpleAdapter.class
            .getSimpleName();
    /**
     * Sections in grid order; their photo lists are laid out one after another in flat positions.
     */
    private List<PhotosInfo> mItems;
    private LayoutInflater mInflater;
    private int mHeaderResId, mItemResId;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * space and magin are dp values that init adds together and subtracts from the screen width;
     * itemSize starts at 75 but init replaces it with a pixel width.
     */
    int space = 6;
    int magin = 20;
    int itemSize = 75;
    // cumulative photo counts: positions[i] is the end (exclusive) of section i
    private int[] positions;

    /**
     * @param context
     * @param items      泛型
     * @param headerRes  headersView
     * @param itemRes    itemsView
     */
    public AlbumPhotosAdapter(Context context, List<PhotosInfo> items,
                              int headerRes, int itemRes) {
        init(context, items, headerRes, itemRes);
    }

    /**
     * @param context
     * @param items      泛型
     * @param headerRes  headersView
     * @param itemRes    itemsView
     */
    public AlbumPhotosAdapter(Context context, PhotosInfo[] items,
                              int headerRes, int itemRes) {
        init(context, Arrays.asList(items), headerRes, itemRes);
    }

    public void setList(List<PhotosInfo> list) {
        mItems = list;
        // The array gets one slot per section but stays zero until the next getCount, which
        // notifyDataSetChanged leads the grid to call.
        positions = new int[list.size()];
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getItemPosition(int sectionPosition) {
        // Linear scan for the first section whose running total exceeds the flat position: with
        // totals [3, 8, 10], position 4 fails 4 < 3 and passes 4 < 8, so it falls in section 1.
        for (int i = 0; i < positions.length; i++) {
            if (sectionPosition < positions[i]) {
                return i;
            }
        }
        // Positions past the last total, and lookups made before getCount has filled the array,
        // fall back to section 0.
        return 0;
    }

    public int getPosition(int sectionPosition) {
        int itemPosition = getItemPosition(sectionPosition);
        int result = sectionPosition;
        if (itemPosition > 0) {
            // Subtracting the total of all earlier sections gives the index inside the section:
            // with totals [3, 8, 10], position 4 becomes 4 - 3 = 1.
            result = sectionPosition - positions[itemPosition - 1];
        }
        return result;
    }

    @Override
    public int getCount() {
        if (mItems != null) {
            int sum = 0;
            int i = 0;
            // Each pass stores the total so far, so positions needs exactly one slot per section;
            // init and setList size it to match.
            for (PhotosInfo photoDateInfo : mItems) {
                sum += photoDateInfo.getList().size();
                positions[i++] = sum;
            }
            return sum;
        }
        return 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the section index as the header id makes every cell of one section share a
        // single header.
        return getItemPosition(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mHeaderResId, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.activity_album_photos_griditem_tvTime);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        int itemPosition = getItemPosition(position);

        PhotosInfo photoDateInfo = mItems.get(itemPosition);
        String date = photoDateInfo.getDate();
        holder.textView.setText(date);
        return convertView;
    }

    @Override
    public PhotoInfo getItem(int sectionPosition) {
        return mItems.get(getItemPosition(sectionPosition)).getList()
                .get(getPosition(sectionPosition));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PhotoInfo item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(mItemResId, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.activity_album_detail_item_gvitem_image);
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // The size is set only when a view is inflated, because recycled views already carry
            // it.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            holder.imageView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call, so a recycled cell shows the photo for its new position.
        imageLoader.displayImage(item.getPhotoimg_img(), holder.imageView,
                ImageOptions.getAlbumPictureOptions());
        return convertView;
    }

    private void init(Context context, List<PhotosInfo> items, int headerRes,
                      int itemRes) {
        // With a 1080 px wide screen and dip2px returning 78 for 26 dp, each cell is (1080 - 78) /
        // 4 = 250 px, since integer division drops any remainder.
        itemSize = (ScreenUtils.getScreenWidth(context) - DimenSwichUtil
                .dip2px(context, space + magin)) / 4;
        this.mItems = items;
        this.mHeaderResId = headerRes;
        this.mItemResId = itemRes;
        this.mInflater = LayoutInflater.from(context);
        positions = new int[items.size()];
    }

    protected class ViewHolder {
        public ImageView imageView;
    }

    protected class HeaderViewHolder {
        public TextView textView;
    }
}
