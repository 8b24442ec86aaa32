/*
 * Supplies rows of ArticleSpinner titles, each a single TextView from
 * activity_article_issue_sort_item, with a tag-cached ViewHolder so recycled rows skip the view
 * lookup.
 */
package com.syvibex.woao.adapter.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.article.ArticleSpinner;

public class ArticleSpinnerAdapter extends ZkListAdapter<ArticleSpinner> {

	public ArticleSpinnerAdapter(Context context) {
		super(context);
		
	}
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		if(convertView==null)
		{
			// With a null root, the root layout parameters declared in the item XML are not
			// applied when inflating.
			convertView = getInflater().inflate(R.layout.activity_article_issue_sort_item, null);
			
			mViewHolder=new ViewHolder();
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.activity_article_issue_sort_item_text);
			
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		
		setData(mViewHolder, position);
		return convertView;
	}

	private void  setData(ViewHolder mViewHolder,int position)
	{
		ArticleSpinner mItem = getItem(position);
		// The text is overwritten on every bind, so a recycled row never shows a stale title.
		mViewHolder.mTitle.setText(mItem.getTitle());
	}
	
	static class ViewHolder
	{
		public TextView mTitle;
	}
}
