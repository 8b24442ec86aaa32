/*
 * Lists a page's sub-entries, each row showing a title and either a text value or an image loaded
 * from the value as a URL. An entry's sort level decides its delete icon: below 1 gives a gray
 * icon with no action, and 1 or more gives a red icon that asks for confirmation. On confirm, the
 * entry's sub id is posted to the delete endpoint, and the entry is removed from the list and the
 * rows refreshed without waiting for the reply. The reply is only parsed to toast its message.
 */
package com.syvibex.woao.adapter.page;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.page.EditPageSub;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.List;

public class PageEditAdapter extends ZkListAdapter<EditPageSub>{
	//上下文
	private Context context;
	private ImageLoader mImageLoader;
	
	public PageEditAdapter(Context context) {
		super(context);
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * 返回排序级别不为0的图标前列表中的位置数
	 * @return 
	 */
	public int getSortPosition(){
		// Counts entries from the start while their sort level is below 1 and stops at the first
		// entry with level 1 or more, so later low-level entries are not counted; levels [0, 0, 2,
		// 0] give 2, and an empty list gives 0.
		List<EditPageSub> mSorts = getmObjects();
		int sortPosition = 0;
		for (EditPageSub sort : mSorts) {
			if(sort.getSubSort() < 1){
				sortPosition++;
			}
			
			if(sort.getSubSort() >= 1){
				break;
			}
		}
		return sortPosition;
	}

	/**
	 * 重写view
	 */
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Rows are inflated once and their views cached in a tag, so a recycled row reuses its
		// holder instead of looking the views up again.
		if(convertView==null){
			convertView = getInflater().inflate(R.layout.page_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mContent = (TextView) convertView.findViewById(R.id.page_item_content);
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.page_item_title);
			mViewHolder.mIcon = (ImageView) convertView.findViewById(R.id.page_item_icon);
			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.page_item_img);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		setData(mViewHolder, position);
		return convertView;
	}
	
	/**
	 * 设置值
	 */
	private void setData(ViewHolder mViewHolder, int position) {
		EditPageSub mPageEdit = getItem(position);
		mViewHolder.mTitle.setText(mPageEdit.getName());
		// Only a show type exactly equal to text shows the value as text; any other type, null
		// included, treats the value as an image URL.
		if("text".equals(mPageEdit.getShowType())){
			mViewHolder.mContent.setText(mPageEdit.getShowValue());
			mViewHolder.mImg.setVisibility(View.GONE);
		}else{
			mViewHolder.mImg.setVisibility(View.VISIBLE);
			// Clears text that a recycled row may still hold from an earlier text entry.
			mViewHolder.mContent.setText("");
			mImageLoader.displayImage(mPageEdit.getShowValue(), mViewHolder.mImg, ImageOptions.getImgOptions(0));
		}
		
		mViewHolder.mIcon.setVisibility(View.VISIBLE);
		if(mPageEdit.getSubSort() < 1){
			mViewHolder.mIcon.setBackgroundResource(R.drawable.delete_gray);
			// Clearing matters because a recycled row may still carry a delete listener from a
			// red-icon entry.
			mViewHolder.mIcon.setOnClickListener(null);
		}else{
			mViewHolder.mIcon.setBackgroundResource(R.drawable.delete_red);
			mViewHolder.mIcon.setOnClickListener(new MyClickListener(position));
		}
	}
	
	/**
	 * 删除子站点的业务
	 */
	private void deleteSubPage(String strSubId) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_DELETE_PARAMS_ID, strSubId);
		MyHttp.post(context, WoaoApi.SUBPAGE_DELETE, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				deleteSubPageResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				Toast.makeText(context, R.string.toast_hit_fail_net, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 处理删除子站点的返回结果
	 */
	private void deleteSubPageResult(String responseBody) {
		Log.i("tag", responseBody+"" );
		// The reply is parsed into CommonData only to toast its message.
		CommonData data = StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {});
		Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
	}
	private class ViewHolder{
		public TextView mTitle;
		public TextView mContent;
		public ImageView mIcon;
		public ImageView mImg;
	}
	
	/**
	 * 删除点击疾监听器
	 *
	 */
	private class MyClickListener implements View.OnClickListener{
		private int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			DialogUtils.confirm(context, "是否删除", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The id is read before the entry is removed, because afterwards the same
					// position would point at the next entry.
					String strSubId = getItem(position).getSubId();
					deleteSubPage(strSubId);
					getmObjects().remove(position);
					notifyDataSetChanged();
				}
			});
		}
	}
}
