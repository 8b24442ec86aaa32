/*
 * Shows a list of strings, each rendered by formatting a string resource with the row position and
 * the string, then parsing the result as HTML.
 */
package com.syvibex.woao.adapter.pay;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;

public class UpgradeSuccessAdapter extends ZkListAdapter<String>{
	
	public UpgradeSuccessAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Rows are inflated once and their text view cached in a tag for reuse.
		if(convertView==null){
			convertView = getInflater().inflate(R.layout.activity_upgrade_staticon_success_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mpower = (TextView) convertView.findViewById(R.id.activity_upgrade_success_item_text);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		String power = getItem(position);
		doData(mViewHolder,power,position);
		return convertView;
	}
	/**
	 * 将传回来的字符串加工
	 * @param mViewHolder
	 * @param power
	 * @param position
	 */
	private void doData(ViewHolder mViewHolder,String power,int position) {
		// The position passed is zero-based, so the first row formats with 0; markup in either the
		// resource or the item string is styled by Html.fromHtml.
		mViewHolder.mpower.setText(Html.fromHtml(this.getContext().getResources().getString(R.string.activity_pay_success_power_item, position,power)));
		
	}
	
	private class ViewHolder{
		public TextView mpower;
	}
}
