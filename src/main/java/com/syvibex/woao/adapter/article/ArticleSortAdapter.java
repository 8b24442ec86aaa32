/*
 * Fills list rows with the titles of ArticleSort items, inflating activity_article_sort_item only
 * when there is no recycled row and keeping the looked-up views in a ViewHolder stored as the
 * row's tag.
 */
package com.syvibex.woao.adapter.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.article.ArticleSort;

public class ArticleSortAdapter extends ZkListAdapter<ArticleSort> {

	public ArticleSortAdapter(Context context) {
		super(context);
		
	}
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		if(convertView==null)
		{
			convertView = getInflater().inflate(R.layout.activity_article_sort_item, null);
			
			mViewHolder=new ViewHolder();
			// mDrag is only looked up; setData never touches it, so the drag image shows whatever
			// the layout itself defines.
			mViewHolder.mDrag = (ImageView) convertView.findViewById(R.id.activity_article_sort_item_drag);
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.activity_article_sort_item_title);
			
			// Storing the holder as the tag lets the else branch skip findViewById when the row is
			// recycled.
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		
		setData(mViewHolder, position);
		return convertView;
	}

	private void  setData(ViewHolder mViewHolder,int position)
	{
		ArticleSort mItem = getItem(position);
		// The title is the only value bound per position.
		mViewHolder.mTitle.setText(mItem.getTitle());
	}
	
	static class ViewHolder
	{
		public ImageView mDrag;

		public TextView mTitle;
	}
}
