/*
 * Backs an expandable menu in which each group is a PageListDataList page and its children are
 * plain strings. The group list and the child list run in parallel: child list i holds the
 * children of group i, so there must be a child entry for every group, and a group with no
 * children needs an empty inner list. Group rows show the page title, an expand indicator and a
 * VIP badge; child rows show their string with an icon chosen by child position. Row views are
 * cached in holder objects stored as view tags.
 */
package com.syvibex.woao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvibex.woao.R;
import com.syvibex.woao.bean.PageListDataList;

import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<PageListDataList> mGroupList;
	private List<List<String>> mChildList;

	public MenuAdapter(Context mContext, List<PageListDataList> mGroupList,
			List<List<String>> mChildList) {
		super();
		this.mGroupList = mGroupList;
		this.mChildList = mChildList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Refills the lists given to the constructor in place rather than swapping references, so
	 * those caller-held lists change too; no notify call is made here, so the view shows the new
	 * data only after one is made.
	 */
	public void addAll(List<PageListDataList> pageList,
			List<List<String>> mChildList) {
		this.mGroupList.clear();
		this.mGroupList.addAll(pageList);
		this.mChildList.clear();
		this.mChildList.addAll(mChildList);
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if mChildList has fewer entries than there are groups, since each group position
		// indexes it directly.
		return mChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolderView holderView;
		if (convertView == null) {
			holderView = new GroupHolderView();
			convertView = mInflater.inflate(R.layout.menu_page, null);
			holderView.mName = (TextView) convertView
					.findViewById(R.id.menu_page_title);
			holderView.mImg = (ImageView) convertView
					.findViewById(R.id.menu_page_input);
			holderView.mVip = (ImageView) convertView
					.findViewById(R.id.menu_page_vip);
			convertView.setTag(holderView);
		} else {
			holderView = (GroupHolderView) convertView.getTag();
		}
		holderView.mName.setText(mGroupList.get(groupPosition).getPageTitle());
		// The indicator tracks expansion: bottom_input_gray while the group is open,
		// top_input_gray while it is closed.
		if (isExpanded) {
			holderView.mImg.setBackgroundResource(R.drawable.bottom_input_gray);
		} else {
			holderView.mImg.setBackgroundResource(R.drawable.top_input_gray);
		}
		// Only the exact string "1" shows the badge, and a null value hides it; both branches set
		// visibility so a recycled row never keeps a badge from an earlier group.
		if ("1".equals(mGroupList.get(groupPosition).getPageVip())) {
			holderView.mVip.setVisibility(View.VISIBLE);
		}else{
			holderView.mVip.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolderView holderView;
		if (convertView == null) {
			holderView = new ChildHolderView();
			convertView = mInflater.inflate(R.layout.menu_page_child, null);
			holderView.mImg = (ImageView) convertView
					.findViewById(R.id.menu_page_child_img);
			holderView.mName = (TextView) convertView
					.findViewById(R.id.menu_page_child_title);
			convertView.setTag(holderView);
		} else {
			holderView = (ChildHolderView) convertView.getTag();
		}
		holderView.mName
				.setText(mChildList.get(groupPosition).get(childPosition)
						.toString());
		// Icons depend on child position alone, so every group gets the same three: positions 0, 1
		// and 2 each map to their own drawable.
		if (childPosition == 0) {
			holderView.mImg
					.setBackgroundResource(R.drawable.menu_page_check);
		}
		if (childPosition == 1) {
			holderView.mImg
					.setBackgroundResource(R.drawable.menu_page_mamage);
		}
		if (childPosition == 2) {
			holderView.mImg
					.setBackgroundResource(R.drawable.menu_page_set);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupHolderView {
		public ImageView mImg;
		public TextView mName;
		public ImageView mVip;
	}

	static class ChildHolderView {
		public ImageView mImg;
		public TextView mName;
	}

}
