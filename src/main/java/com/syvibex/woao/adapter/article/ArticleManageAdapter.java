/*
 * Binds ArticleManage items into list rows. getZkView inflates activity_article_manage_item only
 * when no recycled row is offered, caches its four child views in a ViewHolder kept as the row's
 * tag, and then always calls setData to fill them from the item at that position.
 */
package com.syvibex.woao.adapter.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.article.ArticleManage;

public class ArticleManageAdapter extends ZkListAdapter<ArticleManage> {

	public ArticleManageAdapter(Context context) {
		super(context);
		
	}
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and searched once; otherwise the holder stored by setTag is read back, which
		// relies on every recycled row having come from this same layout.
		if(convertView==null)
		{
			convertView = getInflater().inflate(R.layout.activity_article_manage_item, null);
			
			mViewHolder=new ViewHolder();
			mViewHolder.mTop = (ImageView) convertView.findViewById(R.id.activity_article_manage_item_top);
			mViewHolder.mSort = (TextView) convertView.findViewById(R.id.activity_article_manage_item_sort);
			mViewHolder.mTime = (TextView) convertView.findViewById(R.id.activity_article_manage_item_time);
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.activity_article_manage_item_title);
			
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		
		setData(mViewHolder, position);
		return convertView;
	}

	private void  setData(ViewHolder mViewHolder,int position)
	{
		ArticleManage mItem = getItem(position);
		
		int isTop = mItem.getIsTop();
		// Only 0 hides the top marker; any other value shows it, and both branches set visibility
		// so a recycled row never keeps the state of its previous item.
		if(isTop==0){mViewHolder.mTop.setVisibility(View.GONE);}else{mViewHolder.mTop.setVisibility(View.VISIBLE);mViewHolder.mTop.setBackgroundResource(R.drawable.icon_top);}
		mViewHolder.mSort.setText(mItem.getSort());
		mViewHolder.mTime.setText(mItem.getTime());
		mViewHolder.mTitle.setText(mItem.getTitle());
	}
	
	static class ViewHolder
	{
		public ImageView mTop;
		public TextView mSort;
		public TextView mTime;
		public TextView mTitle;
	}
}
