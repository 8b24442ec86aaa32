/*
 * Shows one page's articles, chosen by the "pageid" extra, as a paged list that grows on load-more
 * and restarts from page 1 each time the screen resumes. getArticleList posts the page id and the
 * field page, and getArticleListResult fills the adapter and raises page, so page names the next
 * page to ask for. A long press opens an edit/pin/delete dialog whose choice reaches itemClick;
 * pin and delete post to the server, then reload the list or drop the row. The title-bar popup
 * leads to article creation or category sorting, and a tap opens the article detail screen.
 */
package com.syvibex.woao.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.PopMenuAdapter;
import com.syvibex.woao.adapter.article.ArticleManageAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.PopMenu;
import com.syvibex.woao.bean.article.ArticleManage;
import com.syvibex.woao.bean.article.ArticleManageData;
import com.syvibex.woao.bean.article.ArticleManageJson;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.dialog.PopupMenu;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章管理
 */
public class ArticleManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Positions in the title-bar popup; they must match the order in which setMenuData adds its
	 * two entries.
	 */
	private static final int MENU_ARTICLE 				= 0;
	private static final int MENU_SORT 						= 1;
	
	/**
	 * Positions in the long-press dialog; they match the order in which itemLongClick adds its
	 * three labels.
	 */
	private static final int MENU_EDIT						= 0;
	private static final int MENU_TOP							= 1;
	private static final int MENU_DELETE 					= 2;
	
	private String strPageId;
	
	private Intent mIntent;
	private PopupMenu mListPopupWindow;
	private PopMenuAdapter mPopMenuAdapter;
	private LoadMoreListView mListView;
	private ArticleManageAdapter mAdapter;
	
	/**
	 * Next page index to request; reset to 1 before any full reload and raised by one after each
	 * reply that carries a list.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_manage);
		
		// pageid is read once here, sent with every request and passed on to each screen this one
		// opens.
		mIntent = this.getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		
		// initView must run first, since initData fills mPopMenuAdapter, which initView creates.
		this.initView();
		this.initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading from page 1 on each resume shows changes made in the screens this one starts,
		// such as a new or edited article.
		page = 1;
		this.getArticleList();
	}
	
	/** init view */
	private void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.activity_article_manage_list);
		mAdapter = new ArticleManageAdapter(this);
		mPopMenuAdapter = new PopMenuAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Returning true consumes the long press, so the tap listener does not also open the
		// detail screen.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				itemLongClick(position);
				return true;
			}
		});
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Load-more asks for the current value of page; e.g. after the first load page is
				// 2, so this requests page 2 and appends it.
				getArticleList();
			}
		});
		
		mListPopupWindow = new PopupMenu(this);
		mListPopupWindow.setAdapter(mPopMenuAdapter);
		mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menuItemClick(position);
			}
		});
	}
	
	private void itemLongClick(final int index) {
		ArticleManage mItem = mAdapter.getItem(index);
		// The pin state is captured now and passed through to itemClick, which flips it; for 0 the
		// middle label is "top", for any other value "cancel top".
		final int isTop = mItem.getIsTop();
		DropDownList mDownList = new DropDownList(this);
		List<String> list = new ArrayList<String>();
		list.add(this.getResources().getString(R.string.activity_article_manage_edit));
		if (isTop == 0) {
			list.add(this.getResources().getString(R.string.activity_article_manage_top));
		} else {
			list.add(this.getResources().getString(R.string.activity_article_manage_topcancel));
		}
		list.add(this.getResources().getString(R.string.activity_article_manage_delete));
		mDownList.createAlertDialog("操作", list, new DropDownList.OnCallBackAlertDialog() {

			@Override
			public void callBack(int position) {
				itemClick(position, isTop, index);
			}
		});
	}
	
	private void itemClick(int position, int isTop, int index) {
		switch (position) {
		case MENU_EDIT:
			// article_issue 2 together with the row's item starts the issue screen for editing;
			// menuItemClick starts the same screen without these extras for a new article.
			Intent intent = new Intent(this, ArticleIssueActivity.class);
			intent.putExtra("article_issue", 2);
			intent.putExtra("pageid", strPageId);
			intent.putExtra("article_data", mAdapter.getItem(index));
			startActivity(intent);
			break;
			
		case MENU_TOP:
			// Sends the opposite flag: isTop 0 sends 1, any other value sends 0.
			topArticle(index, isTop == 0 ? 1 : 0);
			break;
			
		case MENU_DELETE:
			deleteArticle(index);
			break;

		default:
			break;
		}
	}
	
	private void menuItemClick(int position) {
		switch (position) {
		case MENU_ARTICLE:
			Intent intent = new Intent(this, ArticleIssueActivity.class);
			intent.putExtra("pageid", strPageId);
			this.startActivity(intent);
			break;
			
		case MENU_SORT:
			Intent it = new Intent(this, ArticleSortActivity.class);
			it.putExtra("pageid", strPageId);
			this.startActivity(it);
			break;

		default:
			break;
		}
		// The popup is closed after any choice, including a position with no case.
		mListPopupWindow.dismiss();
	}
	
	private void topArticle(final int position, final int isTop) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_TOP_PARAMS_NEWSID, mAdapter.getItem(position).getArticleId());
		params.put(WoaoApi.ARTICLE_TOP_PARAMS_FLAG, String.valueOf(isTop));
		params.put(WoaoApi.ARTICLE_TOP_PARAMS_PAGEID, strPageId);
		MyHttp.post(this, WoaoApi.ARTICLE_TOP, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				topArticleResult(responseString, position, isTop);
			}

			@Override
			public void onFailure(String responseString) {
				
			}});
	}
	
	private void topArticleResult(String responseString, final int position, final int isTop) {
		LG.i(responseString + "");
		
		CommonData json = StringToObject.fromJson(responseString, new TypeToken<CommonData>() {
		});
		
		int status = json.getStatus();
		// On success the whole list is fetched again from page 1 instead of changing the row in
		// place; the server message is shown whatever the status.
		if (status == 1) {
			page = 1;
			this.getArticleList();
		}
		ToastUtils.showShort(this, json.getMessage());
	}
	
	private void deleteArticle(final int position) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_DELETE_PARAMS_NEWSID, mAdapter.getItem(position).getArticleId());
		MyHttp.post(this, WoaoApi.ARTICLE_DELETE, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				deleteArticleResult(responseString, position);
			}

			@Override
			public void onFailure(String responseString) {
				
			}});
	}
	
	private void deleteArticleResult(String responseString, int position) {
		LG.i(responseString + "");
		
		CommonData json = StringToObject.fromJson(responseString, new TypeToken<CommonData>() {
		});
		
		int status = json.getStatus();
		if (status == 1) {
			// Removes by the index captured when the dialog opened, so no reload follows a delete.
			mAdapter.remove(position);
		}
		ToastUtils.showShort(this, json.getMessage());
	}

	private void initData() {
		this.setMenuData();
	}
	
	/** get article list */
	private void getArticleList() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_LIST_PARAMS_PAGEID, strPageId);
		params.put(WoaoApi.ARTICLE_LIST_PARAMS_PAGEINDEX, String.valueOf(page));
		MyHttp.post(this, WoaoApi.ARTICLE_LIST, params, new MyHttpResponseHandler(){

			@Override
			public void onSuccess(String responseString) {
				getArticleListResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ending load-more here, not in onSuccess, ties it to the end of the request
				// rather than to a successful reply.
				mListView.onLoadMoreComplete();
			}});
	}
	
	/** get article list result */
	private void getArticleListResult(String responseString) {
		LG.i(responseString + "");
		
		ArticleManageJson json = StringToObject.fromJson(responseString, new TypeToken<ArticleManageJson>() {
		});
		
		int status = json.getStatus();
		if (status == 1) {
			ArticleManageData data = json.getData();
			List<ArticleManage> list = data.getList();
			if (list != null) {
				// Page 1 replaces the rows, later pages append. If list is null, page is not
				// raised and the next load-more asks for the same page again.
				if (page == 1) {
					mAdapter.clear();
				}
				mAdapter.addAll(list);
				page++;
			}
		}
	}
	
	/** 下拉菜单 */
	private void setMenuData() {
		// Entries go in the order MENU_ARTICLE and MENU_SORT expect: issue first, sort second.
		List<PopMenu> lists = new ArrayList<PopMenu>();
		PopMenu popMenu = new PopMenu();
		popMenu.setText(this.getResources().getString(R.string.activity_article_manage_issue));
		popMenu.setDrawableId(R.drawable.pop_icon_issue_a);
		lists.add(popMenu);
		
		PopMenu popMenu1 = new PopMenu();
		popMenu1.setText(this.getResources().getString(R.string.activity_article_manage_sort));
		popMenu1.setDrawableId(R.drawable.pop_icon_manage_a);
		lists.add(popMenu1);
		
		mPopMenuAdapter.addAll(lists);
	}
	
	/** buttons */
	public void titleBarBack(View v) {
		this.finish();
	}
	
	public void titleBarMenu(View v) {
		mListPopupWindow.setTextMinEms(5);
		// Shifts the popup 40dp, converted to pixels, left of the anchor and 10 pixels down.
		mListPopupWindow.showAsDropDown(v, - ScreenUtils.dipToPx(this, 40.0F), 10);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap opens the detail screen with the row's id and title; other actions go through the
		// long press.
		ArticleManage mItem = mAdapter.getItem(position);
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		intent.putExtra("article_id", mItem.getArticleId());
		intent.putExtra("title", mItem.getTitle());
		this.startActivity(intent);
	}
	
}
