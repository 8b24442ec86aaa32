/*
 * Backs a picture picker for an article, where addAll puts an upload tile at index 0 ahead of the
 * pictures. Each item's click value picks one of three row layouts: upload, default picture or
 * user picture. currentSelected holds the one picked index. It is seeded from an item whose status
 * is CHECKED when that item is drawn, shifted by add and by deletions, and read to draw the
 * selected mark. User pictures that are not selected get a delete button. After a confirm dialog,
 * that button posts the picture id with strSubId to the server, and the item leaves the list only
 * when the reply has status 1.
 */
package com.syvibex.woao.adapter.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.ArticleImage;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.List;

public class ArticlePictureAdapter extends ZkListAdapter<ArticleImage> {

    private ImageLoader mImageLoader;
    private Context context;

    private int itemHeight = 90;
    private int itemWidth = 90;

    /**
     * Index of the selected picture, or CHECK_DEFALUT (-1) when none. Rendering, add and the
     * delete result all read or change it.
     */
    private int currentSelected = CHECK_DEFALUT;
    public static final int CHECK_DEFALUT = -1;
    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;

    /**
     * Sent with every delete request alongside the picture id.
     */
    private String strSubId;

    /**
     * Values of an item's click field. CLICK_UPLOAD marks the upload tile and CLICK_DEFAULT a
     * default picture; getItemViewType treats any other value as a user picture.
     */
    public static final int CLICK_UPLOAD = -1;
    public static final int CLICK_DEFAULT = 0;

    public static final int ITEM_TYPE_ONE = 0;
    
    public static final int ITEM_TYPE_TWO = 1;

    public static final int ITEM_TYPE_THREE = 2;

    public static final int ITEM_TYPE_COUNT = 3;

    public ArticlePictureAdapter(Context context, String strSubId) {
        super(context);
        this.context = context;
        this.strSubId = strSubId;
        this.mImageLoader = ImageLoader.getInstance();
        // Three tiles across, square. On a 720 px wide screen this gives 720 / 3 - 30 = 210 px.
        itemWidth = ScreenUtils.getScreenWidth(context) / 3 - 30;
        itemHeight = itemWidth;
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setCurrentSelected(int currendSelected) {
        this.currentSelected = currendSelected;
    }

    /**
     * Replaces the contents. The upload tile is inserted into the caller's own list at index 0, so
     * that list grows by one. currentSelected is left as it was.
     */
    public void addAll(List<ArticleImage> objects) {
        clear();

        ArticleImage uploadTile = new ArticleImage();
        uploadTile.setClick(CLICK_UPLOAD);
        uploadTile.setImgUrl("");
        uploadTile.setStatus(UNCHECKED);

        objects.add(0, uploadTile);

        super.addAll(objects);
    }

    /**
     * An insert at or before a set selection (an upload goes in at 1) moves it down one, so it stays
     * on its picture.
     */
    @Override
    public void add(int location, ArticleImage object) {
        if (currentSelected != CHECK_DEFALUT && location <= currentSelected) {
            currentSelected++;
        }
        super.add(location, object);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps click to a row type. -1 gives type 0 (upload), 0 gives type 1 (default), and any
        // other value, such as 5, gives type 2 (user).
        int click = getItem(position).getClick();
        return click == CLICK_UPLOAD ? ITEM_TYPE_ONE
                : (click == CLICK_DEFAULT ? ITEM_TYPE_TWO : ITEM_TYPE_THREE);
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public View getZkView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder mViewHolder = null;
        DefaultViewHolder mDefaultViewHolder = null;
        UserViewHolder mUserViewHolder = null;

        if (convertView == null) {
            ViewGroup.LayoutParams params;
            switch (type) {
                case ITEM_TYPE_ONE:
                    convertView = getInflater().inflate(R.layout.edit_picture_item_one,
                            parent, false);
                    mViewHolder = new ViewHolder();
                    mViewHolder.mImg = (ImageView) convertView
                            .findViewById(R.id.edit_picture_item_one_img);

                    // Sizes are set only on first inflation; a recycled view keeps its earlier
                    // size.
                    params = mViewHolder.mImg.getLayoutParams();
                    params.height = itemHeight;
                    params.width = itemWidth;
                    mViewHolder.mImg.setLayoutParams(params);

                    convertView.setTag(mViewHolder);
                    break;

                case ITEM_TYPE_TWO:
                    convertView = getInflater().inflate(R.layout.edit_picture_item_two,
                            parent, false);
                    mDefaultViewHolder = new DefaultViewHolder();
                    mDefaultViewHolder.mImg = (ImageView) convertView
                            .findViewById(R.id.edit_picture_item_two_img);
                    mDefaultViewHolder.mStatus = (ImageView) convertView
                            .findViewById(R.id.edit_picture_item_two_status);

                    params = mDefaultViewHolder.mImg.getLayoutParams();
                    params.height = itemHeight;
                    params.width = itemWidth;
                    mDefaultViewHolder.mImg.setLayoutParams(params);

                    convertView.setTag(mDefaultViewHolder);
                    break;

                case ITEM_TYPE_THREE:
                    convertView = getInflater().inflate(R.layout.edit_picture_item_three,
                            parent, false);
                    mUserViewHolder = new UserViewHolder();
                    mUserViewHolder.mImg = (ImageView) convertView
                            .findViewById(R.id.edit_picture_item_three_img);
                    mUserViewHolder.mStatus = (ImageView) convertView
                            .findViewById(R.id.edit_picture_item_three_status);

                    params = mUserViewHolder.mImg.getLayoutParams();
                    params.height = itemHeight;
                    params.width = itemWidth;
                    mUserViewHolder.mImg.setLayoutParams(params);

                    convertView.setTag(mUserViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case ITEM_TYPE_ONE:
                    mViewHolder = (ViewHolder) convertView.getTag();
                    break;

                case ITEM_TYPE_TWO:
                    mDefaultViewHolder = (DefaultViewHolder) convertView.getTag();
                    break;

                case ITEM_TYPE_THREE:
                    mUserViewHolder = (UserViewHolder) convertView.getTag();
                    break;
            }
        }

        ArticleImage mItem = getItem(position);

        // A CHECKED status from the data is a one-time seed. It becomes currentSelected when the
        // row is first drawn and is then reset to UNCHECKED, so later redraws don't override a
        // selection set afterwards. The row is filled only after this step, so it shows the mark
        // at once.
        if (mItem.getStatus() == CHECKED) {
            currentSelected = position;
            getItem(position).setStatus(UNCHECKED);
        }

        switch (type) {
            case ITEM_TYPE_ONE:
                setUpload(mViewHolder, mItem, position);
                break;

            case ITEM_TYPE_TWO:
                setDefault(mDefaultViewHolder, mItem, position);
                break;

            case ITEM_TYPE_THREE:
                setUser(mUserViewHolder, mItem, position);
                break;
        }

        return convertView;
    }

    private void setUpload(ViewHolder mViewHolder, ArticleImage mItem, int position) {
        // The upload tile only shows a fixed drawable; it never carries a selection mark or a
        // delete button.
        mViewHolder.mImg.setBackgroundResource(R.drawable.edit_article_picture_upload);
    }

    private void setDefault(DefaultViewHolder mViewHolder, ArticleImage mItem, int position) {
        mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
                ImageOptions.getArticlePictureOptions());

        // Only the selected default picture shows a mark. Default pictures never get a click
        // action on their status view.
        if (currentSelected == position) {
            mViewHolder.mStatus.setVisibility(View.VISIBLE);
            mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
            mViewHolder.mStatus.setOnClickListener(null);
        } else {
            mViewHolder.mStatus.setVisibility(View.GONE);
            mViewHolder.mStatus.setOnClickListener(null);
        }
    }

    private void setUser(UserViewHolder mViewHolder, final ArticleImage mItem, final int position) {
        mImageLoader.displayImage(mItem.getImgUrl(), mViewHolder.mImg,
                ImageOptions.getArticlePictureOptions());

        // The selected user picture shows the mark with no click action. Clearing the listener
        // matters because this recycled row may still carry a delete listener from an earlier
        // bind.
        if (currentSelected == position) {
            mViewHolder.mStatus.setVisibility(View.VISIBLE);
            mViewHolder.mStatus.setBackgroundResource(R.drawable.img_selected);
            mViewHolder.mStatus.setOnClickListener(null);
        } else {
            // Any other user picture shows a delete button. Deletion runs only through the
            // listener handed to DialogUtils.confirm, never directly on tap.
            mViewHolder.mStatus.setVisibility(View.VISIBLE);
            mViewHolder.mStatus.setBackgroundResource(R.drawable.delete_black);
            mViewHolder.mStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.confirm(context, "是否删除此图片", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImg(mItem);                            
                        }
                    });
                }
            });
        }
    }

    private void deleteImg(final ArticleImage item) {
        RequestParams params = new RequestParams();
        // The picture id and the sub id from the constructor go in the request. Nothing changes
        // locally until a reply arrives, and onFailure leaves the list as it was.
        params.put(WoaoApi.COMMON_DELETE_PARAMS_IMGID, item.getPictureId());
        params.put(WoaoApi.COMMON_DELETE_PARAMS_SUBID, strSubId);
        MyHttp.post(context, WoaoApi.COMMON_DELETE, params, new MyHttpResponseHandler() {

            @Override
            public void onSuccess(String responseString) {
                deleteImgResult(responseString, item);
            }

            @Override
            public void onFailure(String responseString) {

            }
        });
    }

    private void deleteImgResult(String responseString, ArticleImage item) {
        CommonData data = JsonTools.getData(responseString, CommonData.class);
        ToastUtils.showShort(context, data.getMessage());

        // Status 1 is the only reply that removes the item; the server's message is toasted either
        // way.
        if (data.getStatus() == 1) {
            // Where the picture is now: an earlier delete may have moved it.
            int position = getmObjects().indexOf(item);
            // Keeps the selection on the same picture. If 4 is selected and 2 is deleted, it
            // becomes 3. Deleting the selected picture clears it, and deleting one after it
            // changes nothing.
            if (currentSelected == position) {
                currentSelected = CHECK_DEFALUT;
            } else if (currentSelected > position) {
                currentSelected--;
            }
            getmObjects().remove(position);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        ImageView mImg;
    }

    static class DefaultViewHolder {
        ImageView mImg, mStatus;
    }

    static class UserViewHolder {
        ImageView mImg, mStatus;
    }
}
