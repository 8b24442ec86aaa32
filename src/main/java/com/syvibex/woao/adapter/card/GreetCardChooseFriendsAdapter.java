/*
 * Backs a list of friends where each row shows a name, a phone text and a check icon, and gathers
 * the rows the user ticks into friendInfos, which getSelectdFriends returns as the live list.
 * Friends flagged as already added show the selected icon on a disabled row. setAddNum tells the
 * adapter how many such friends exist, so that new picks plus existing ones stay within 50.
 */
package com.syvibex.woao.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.adapter.ZkListAdapter;
import com.syvibex.woao.bean.card.FriendInfo;
import com.syvibex.woao.common.ToastUtils;

import java.util.LinkedList;

public class GreetCardChooseFriendsAdapter extends ZkListAdapter<FriendInfo> {
	
	private LinkedList<FriendInfo> friendInfos=new LinkedList<FriendInfo>();
	/**
	 * Count of friends added before this screen; only the limit check in the click listener reads
	 * it.
	 */
	private int mAddsNum=0;

	public GreetCardChooseFriendsAdapter(Context context) {
		super(context);
	}
	
	public void setAddNum(int addNum){
		mAddsNum=addNum;
	}
	
	public LinkedList<FriendInfo> getSelectdFriends(){
		return friendInfos;
	}

	@Override
	public View getZkView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final FriendInfo info = getItem(position);
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.activity_greetcard_choose_friends_item, parent,
					false);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.greetcard_edit_choose_frends_layout);
			holder.imgCheck = (ImageView) convertView
					.findViewById(R.id.greetcard_edit_choose_frends_img_check);
			holder.textName = (TextView) convertView
					.findViewById(R.id.greetcard_edit_choose_frends_text_name);
			holder.textTel = (TextView) convertView
					.findViewById(R.id.greetcard_edit_choose_frends_text_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		doData(holder,info);
		return convertView;
	}

	private void doData(final ViewHolder holder ,final FriendInfo info) {
		holder.textName.setText(info.getName());
		holder.textTel.setText(info.getTelShow());
		if (info.isAdd()) {
			holder.imgCheck.setImageResource(R.drawable.icon_choose_selected);
			holder.layout.setEnabled(false);
		} else {
			holder.layout.setEnabled(true);
			if (info.isCheck()) {
				holder.imgCheck.setImageResource(R.drawable.icon_choose_selected);
			} else {
				holder.imgCheck.setImageResource(R.drawable.icon_choose_normal);
			}
		}
		// A new listener is set on every bind, so a recycled row always toggles the item it
		// currently shows and not the one it was first built for.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.isCheck()) {
					info.setCheck(false);
					holder.imgCheck.setImageResource(R.drawable.icon_choose_normal);
					// Removes the first element equal to info, keeping the list in step with the
					// check flag.
					friendInfos.remove(info);
				} else {
					// Only adding is capped. For example, with setAddNum(48) and two picks, 2 + 48
					// = 50 blocks a third pick with a toast, while unchecking is always allowed.
					if(friendInfos.size()+mAddsNum>=50){
						ToastUtils.showShort(
								getContext(),
								R.string.greetcard_choose_friends_limit_num);
						return;
					}
					info.setCheck(true);
					holder.imgCheck.setImageResource(R.drawable.icon_choose_selected);
					friendInfos.add(info);
				}
			}
		});
	}
	
	class ViewHolder {
		LinearLayout layout;
		ImageView imgCheck;
		TextView textName;
		TextView textTel;
	}

}
