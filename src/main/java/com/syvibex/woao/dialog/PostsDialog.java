/*
 * A compound view for the circle post screen, built on MyDialogView. A camera icon toggles a
 * picture selection grid, and tapping the grid's last item opens PhotosActivity for a result. The
 * host activity fills the grid through addAll, and getCount and setSelection forward to the
 * adapter and the grid. isShow holds the grid's visibility. The one-argument constructor casts its
 * context to CirclePostsActivity.
 */
package com.syvibex.woao.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvibex.woao.R;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.album.PhotosActivity;
import com.syvibex.woao.activity.circle.CirclePostsActivity;
import com.syvibex.woao.adapter.ComponentSelectPictureAdapter;
import com.syvibex.woao.bean.PictureItem;
import com.syvibex.woao.widget.ComponentSelectPicture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PostsDialog extends MyDialogView {

	private ImageView mTakePicture;
	
	private ComponentSelectPicture componentPicture;
	private ComponentSelectPictureAdapter mAdapter;

	/**
	 * Starts false, so the first tap on the camera icon shows the grid.
	 */
	private boolean isShow = false;

	private Queue<String> queue = new LinkedList<String>();
	
	private List<String> listUrlsIssue = new ArrayList<String>();
	
	public PostsDialog(Context context) {
		// Hides the keyboard on entry and resizes the window when the keyboard opens. The cast
		// means this constructor only works inside CirclePostsActivity.
		super(context);
		((CirclePostsActivity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		initView();
	}

	/**
	 * The XML constructor leaves the window's soft input mode unchanged.
	 */
	public PostsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void addAll(List<PictureItem> objects) {
		mAdapter.addAll(objects);
	}
	
	/**
	 * Inserts the items at the given adapter position instead of appending them.
	 */
	public void addAll(List<PictureItem> objects, int location) {
		mAdapter.addAll(objects, location);
	}
	
	public void setSelection(int position) {
		componentPicture.setSelection(position);
	}

	public int getCount() {
		return mAdapter.getCount();
	}

	private void initView() {
		// Clears any existing children so the inflated layout becomes the only child.
		removeAllViews();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.activity_circle_posts_dialog, null);
		mTakePicture = (ImageView) layout
				.findViewById(R.id.activity_circle_posts_dialog_takepicture);
		componentPicture = (ComponentSelectPicture) layout
				.findViewById(R.id.activity_circle_posts_dialog_componentPicture);
		mAdapter = new ComponentSelectPictureAdapter(context, componentPicture);
		componentPicture.setAdapter(mAdapter);
		mTakePicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					componentPicture.setVisibility(View.GONE);
					isShow = false;
				} else {
					// 显示图片选择前先收起软键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					componentPicture.setVisibility(View.VISIBLE);
					isShow = true;
				}
			}
		});
		componentPicture
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						onGridViewItemClickListener(position);
					}
				});
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * With three pictures plus the add entry, getCount is 4, so only position 3 opens the album.
	 * Every other position does nothing. The result returns to the activity under
	 * ALBUM_CHOOSE_PHOTOS_CODE.
	 */
	private void onGridViewItemClickListener(int position) {
		// 最后一项为添加图片
		if (position == (mAdapter.getCount() - 1)) {
			Intent intent = new Intent(context, PhotosActivity.class);
			((Activity) context).startActivityForResult(intent, WoaoContacts.ALBUM_CHOOSE_PHOTOS_CODE);
		}
	}
}
