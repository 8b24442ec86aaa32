/*
 * Lists one page's article categories in a drag-and-drop list and keeps the server's order in step
 * with it. getSortList replaces the list on each resume; a drop moves the item in the adapter,
 * then sortPage posts a fresh numbering of the categories whose sort value is at least 1. Row 0
 * stays put: long presses on it are ignored, and MyDSController refuses to start a drag on it and
 * keeps the floating row below it. Long presses on other rows offer edit, which opens
 * ArticleSortCreateActivity, or delete, which posts and removes the item on success.
 */
package com.syvibex.woao.activity.article;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.article.ArticleSortAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.article.ArticleSort;
import com.syvibex.woao.bean.article.ArticleSortJson;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章分类
 */
public class ArticleSortActivity extends BaseActivity {
	
	/**
	 * Positions in the long-press dialog, in the order itemLongClick adds its two labels.
	 */
	private static final int MENU_EDIT 			= 0;
	private static final int MENU_DELETE 		= 1;
	
	private String strPageId;
	
	private Intent mIntent;
	private ArticleSortAdapter mAdapter;
	private DragSortListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_sort);
		
		mIntent = this.getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		
		this.initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume, so a category created or renamed in ArticleSortCreateActivity
		// shows when this screen returns.
		this.getSortList();
	}
	
	private void initView() {
		mListView = (DragSortListView) findViewById(R.id.activity_article_sort_list);
		mAdapter = new ArticleSortAdapter(ArticleSortActivity.this);
		mListView.setAdapter(mAdapter);
		
		// One controller serves as float view manager and touch listener, so its drag-handle check
		// decides which touches begin a drag.
		MyDSController controller = new MyDSController(mListView);
		mListView.setFloatViewManager(controller);
		mListView.setOnTouchListener(controller);
		mListView.setDropListener(onDrop);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 gets no menu; returning false leaves the long press unconsumed.
				if (position > 0) itemLongClick(position);
				return false;
			}
		});
	}
	
	private void itemLongClick(final int index) {
		DropDownList mDownList = new DropDownList(this);
		List<String> list = new ArrayList<String>();
		list.add(this.getResources().getString(R.string.activity_article_sort_edit));
		list.add(this.getResources().getString(R.string.activity_article_sort_delete));
		mDownList.createAlertDialog("操作", list, new DropDownList.OnCallBackAlertDialog() {

			@Override
			public void callBack(int position) {
				itemClick(position, index);
			}
		});
	}
	
	private void itemClick(int position, int index) {
		switch (position) {
		case MENU_EDIT:
			ArticleSort mItem = mAdapter.getItem(index);
			Intent intent = new Intent(this, ArticleSortCreateActivity.class);
			// article_sort 2 selects edit mode and goes with the row's id and name; goCreate sends
			// 1 for a new category.
			intent.putExtra("article_sort", 2);
			intent.putExtra("pageid", strPageId);
			intent.putExtra("sort_id", mItem.getSortID());
			intent.putExtra("sort_name", mItem.getTitle());
			this.startActivity(intent);
			break;
			
		case MENU_DELETE:
			sortDelete(index);
			break;

		default:
			break;
		}
	}
	
	/** delete sort */
	private void sortDelete(final int index) {
		// The item object is kept, so the result removes that object even if rows moved while the
		// request ran.
		final ArticleSort item = mAdapter.getItem(index);
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_SORTDELETE_PARAMS_PAGEID, strPageId);
		params.put(WoaoApi.ARTICLE_SORTDELETE_PARAMS_SORTID, item.getSortID());
		MyHttp.post(this, WoaoApi.ARTICLE_SORTDELETE, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				sortDeleteResult(responseString, item);
			}

			@Override
			public void onFailure(String responseString) {
				Toast.makeText(ArticleSortActivity.this, R.string.toast_hit_fail_net, Toast.LENGTH_SHORT).show();
			}});
	}
	
	/** delete sort result */
	private void sortDeleteResult(String responseString, ArticleSort item) {
		LG.i(responseString + "");
		
		CommonData json = StringToObject.fromJson(responseString, new TypeToken<CommonData>() {
		});
		
		int status = json.getStatus();
		if (status == 1) {
			mAdapter.remove(item);
		}
	}
	
	/** get all sort list */
	private void getSortList() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_SORTLIST_PARAMS_PAGEID, strPageId);
		MyHttp.get(this, WoaoApi.ARTICLE_SORTLIST, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				getSortListResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				
			}});
	}
	
	/** get sort list result */
	private void getSortListResult(String responseString) {
		LG.i(responseString + "");
		
		ArticleSortJson json = StringToObject.fromJson(responseString, new TypeToken<ArticleSortJson>() {
		});
		
		int status = json.getStatus();
		if (status == 1) {
			List<ArticleSort> list = json.getData();
			if (list != null) {
				// A non-null list replaces the adapter content entirely; a non-1 status or a
				// failed request leaves the old rows.
				mAdapter.clear();
				mAdapter.addAll(list);
			}
		}
	}
	
	/** buttons */
	public void titleBarBack(View v) {
		this.finish();
	}
	
	/**
	 * View handler that opens the create screen in mode 1 for the current page.
	 */
	public void goCreate(View v) {
		Intent intent = new Intent(this, ArticleSortCreateActivity.class);
		intent.putExtra("article_sort", 1);
		intent.putExtra("pageid", strPageId);
		this.startActivity(intent);
	}
	
	/** drag and drop */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Equal positions mean no move and no request. Remove then insert puts the item at the
			// drop slot; e.g. from 1 to 3 over [A,B,C,D] gives [A,C,D,B].
			if (from != to) {  
				ArticleSort item = mAdapter.getItem(from);
				mAdapter.remove(item);
				mAdapter.insert(item, to);
				
				// Runs after the adapter is reordered, since sortPage reads the new order from it.
				sortPage();
			}
				
		}
	};

	/**
	 * Drag controller that keeps the row at mDivPos and any above it fixed.
	 */
	private class MyDSController extends DragSortController {

		DragSortListView mDslv;
		/**
		 * Boundary position; with 0 only the first row is held in place.
		 */
		private int mDivPos = 0;

		public MyDSController(DragSortListView dslv) {
			super(dslv);
			setDragHandleId(R.id.activity_article_sort_item_drag);
			setDragInitMode(DragSortController.ON_DRAG);
			mDslv = dslv;
		}

		@Override
		public int startDragPosition(MotionEvent ev) {

			// Positions at or above mDivPos become MISS, so no drag starts; e.g. a touch on row
			// 0's handle gives MISS, one on row 2's handle gives 2.
			int res = super.dragHandleHitPosition(ev);
			if (res <= mDivPos) {
				res = DragSortController.MISS;
			}
			return res;
		}

		@Override
		public View onCreateFloatView(int position) {
			// Builds a new row view from the adapter instead of reusing the one on screen, and
			// sets its background to level 10000, the top of Drawable's level range.
			View v = mAdapter.getView(position, null, mDslv);
			v.getBackground().setLevel(10000);
			return v;
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint,
				Point touchPoint) {
			// Keeps the floating row from being dragged above the bottom of the row at mDivPos.
			// getChildAt counts visible children, not adapter positions, so the first visible
			// position is taken off.
			View div = mDslv.getChildAt(mDivPos - mDslv.getFirstVisiblePosition());
			if (div != null) {
				int limit = div.getBottom();
				// Only y is clamped; the row can still move freely below the limit.
				if (floatPoint.y < limit) {
					floatPoint.y = limit;
				}
			}
		}

		@Override
		public void onDestroyFloatView(View floatView) {
		}
	};

	// sort pageid sub
	private void sortPage() {
		List<ArticleSort> mList = mAdapter.getmObjects();
		// Numbering starts at 1 and counts only included items, in current adapter order; e.g. [X
		// sort 0, B sort 2, C sort 1] gives ids [B, C] and indexes ["1", "2"].
		int count = 1;
		List<String> mSubId = new ArrayList<String>();
		List<String> mSubIndex = new ArrayList<String>();
		for (ArticleSort sort : mList) {
			if (sort.getSort() >= 1) {
				mSubId.add(sort.getSortID() + "");
				mSubIndex.add(count ++ + "");
			}
		}
		// Fewer than two included categories leave no order to send, so no request is made.
		if (mSubId.size() >= 2) {
			// Both lists go through listSplit with a comma; they were filled together, so the nth
			// id and the nth index belong to the same category.
			String strSubId = StringUtils.listSplit(mSubId, ",");
			String strSubIndex = StringUtils.listSplit(mSubIndex, ",");
			RequestParams params = new RequestParams();
			params.put(WoaoApi.ARTICLE_SORT_PARAMS_SORTID, strSubId);
			params.put(WoaoApi.ARTICLE_SORT_PARAMS_SORTINDEX, strSubIndex);
			params.put(WoaoApi.ARTICLE_SORT_PARAMS_PAGEID, strPageId);
			MyHttp.post(this, WoaoApi.ARTICLE_SORT, params, new MyHttpResponseHandler(){

				@Override
				public void onSuccess(String responseString) {
					sortPageResult(responseString);
				}

				@Override
				public void onFailure(String responseString) {
					Toast.makeText(ArticleSortActivity.this, R.string.toast_hit_fail_net, Toast.LENGTH_SHORT).show();
				}});
		}
	}
	
	/** sort page result */
	private void sortPageResult(String responseBody) {
		Log.i("tag", responseBody + "");
		CommonData data = StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {
		});
		// Only shows the server message; the list keeps its new order whatever the status.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
	}
	
}
