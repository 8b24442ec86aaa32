/*
 * Lists articles with a single-choice mark. checkPosition is set in two ways. Drawing a row whose
 * article has selectedState 1 sets it, and so does onClickItemt when it marks a new article and
 * clears the state of the previously checked one. Each row then shows the ensure_slected or
 * ensure_normal image by comparing its position with checkPosition.
 */
package com.syvibex.woao.adapter.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.article.ArticleManage;

public class ArticleSelectedAdapter extends ZkListAdapter<ArticleManage> {

    /**
     * -1 means no article is chosen yet.
     */
    private int checkPosition = -1;

    public ArticleSelectedAdapter(Context context) {
        super(context);
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Only the index is reset. An article still holding selectedState 1 sets it again the next
     * time its row is drawn.
     */
    public void reSetCheckPosition() {
        this.checkPosition = -1;
    }

    public View getZkView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        final ArticleManage mItem = getItem(position);

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.page_item_article, null);
            mViewHolder = new ViewHolder();
            mViewHolder.layout = (LinearLayout) convertView
                    .findViewById(R.id.page_item_article_layout);
            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.page_item_article_title);
            mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.page_item_article_icon);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        setData(mViewHolder, mItem, position);

        return convertView;
    }

    private void setData(ViewHolder mViewHolder, ArticleManage mItem, int position) {
        mViewHolder.mTitle.setText(mItem.getTitle());

        // Seeds the choice from the data while drawing, so checkPosition can change just because a
        // row is scrolled into view.
        if (mItem.getSelectedState() == 1) {
            this.checkPosition = position;
        }

        if (checkPosition == position) {
            mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_slected);
        } else {
            mViewHolder.mImg.setBackgroundResource(R.drawable.ensure_normal);
        }
    }

    private class ViewHolder {
        TextView mTitle;
        ImageView mImg;
        LinearLayout layout;
    }

    public void onClickItemt(int position) {
        ArticleManage mItem = getItem(position);
        
        // Tapping an article that is already selected changes no state but still refreshes the
        // list.
        if (mItem.getSelectedState() == 0) {
            mItem.setSelectedState(1);
            
            if (checkPosition != -1) {
                // Clears the old article's state so the next redraw won't seed checkPosition back
                // to it.
                getmObjects().get(checkPosition).setSelectedState(0);
            }
            
            checkPosition = position;
        }

        notifyDataSetChanged();
    }
}
