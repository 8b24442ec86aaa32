/*
 * Lets the user search articles by keyword, page by page, check one of them, and post its id to
 * one of two endpoints chosen by the "article_search" extra. onCreate copies the intent extras
 * into fields, builds the list with a keyword header and loads the first page. Load-more, keyword
 * edits and RefreshEvent posts all go back through search, whose answer fills the adapter and
 * advances page for the next call. Long-pressing a row offers edit, which opens
 * ArticleIssueActivity, or delete, which removes the row once the server confirms. The ensure
 * button posts the checked article and closes the screen on status 1.
 */
package com.syvibex.woao.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.article.ArticleIssueActivity;
import com.syvibex.woao.adapter.edit.ArticleSelectedAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.article.ArticleManage;
import com.syvibex.woao.bean.article.ArticleManageData;
import com.syvibex.woao.bean.article.ArticleManageJson;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.eventbus.RefreshEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑模块选择现有文章界面
 */
public class ArticleSelectedActivity extends BaseActivity {

	/**
	 * 提交方式: 1 switchPost, 2 mulArticlePost
	 */
	private int flag;
	/**
	 * Holds the starting intent at first; onAddArtical later overwrites it with the intent it
	 * launches.
	 */
	private Intent mIntent;

	private String strSubId;
	private String strActionType;
	private String strActionValue;
	/**
	 * Static, so every instance of this activity shares the last page id read in onCreate;
	 * onAddArtical passes it on.
	 */
	private static String strPageId;
	
	private ArticleSelectedAdapter mAdapter;
	private EditText mKeyword;
	private TextView mSelectTextView;
	private LoadMoreListView mListView;
	
	private static final int MENU_EDIT =0;
	private static final int MENU_DELETE = 1;
	private String strKeyWord;
	/**
	 * One-based number of the next page search will ask for. The keyword watcher and the refresh
	 * event reset it to 1, and serachResult advances it.
	 */
	private int page =1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_article_selected);
		
		// Registering here lets onEventMainThread receive RefreshEvent posts until onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		
		mIntent = getIntent();
		if(mIntent != null){
			// With no extra the default of 1 selects switchPost in titleBarEnsure.
			flag = mIntent.getIntExtra("article_search", 1);
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
			strActionValue = mIntent.getStringExtra("action_value");
			strPageId = mIntent.getStringExtra("pageid");
		}
		
		// initView must come first because search reads mKeyword, which initHeaderView creates.
		initView();
		search();
	}

	

	private void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.edit_article_selected_list);
		
		// The header takes list position 0, so each listener below subtracts one to reach the
		// adapter index.
		mListView.addHeaderView(initHeaderView());
		
		mAdapter = new ArticleSelectedAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				search();
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves a long press on the header unconsumed; for example,
				// position 3 maps to adapter item 2.
				if(position == 0){
					return false;
				}
				itemLongClick(position-1);
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position!=0){
					mAdapter.onClickItemt(position-1);
				}
			}
		});
	}
	
	
	private void itemLongClick(final int index){
		DropDownList mDownList = new DropDownList(this);
		List<String> list = new ArrayList<String>();
		list.add(this.getResources().getString(R.string.activity_article_manage_edit));
		list.add(this.getResources().getString(R.string.activity_article_manage_delete));
		// Menu order matches MENU_EDIT (0) and MENU_DELETE (1), which itemClick switches on;
		// position is the menu choice and index is the article row.
		mDownList.createAlertDialog("操作", list , new DropDownList.OnCallBackAlertDialog() {
			
			@Override
			public void callBack(int position) {								//修改与删除菜单点击
				itemClick(position, index);
				
			}
		});
				
	}
	
	private void itemClick(int position,int index) {										//修改与删除菜单点击
		switch (position) {
		case MENU_EDIT:														//修改菜单点击
			Intent intent = new Intent(this, ArticleIssueActivity.class);	// 跳转到修改文章
			// Sends the row's page id and the whole item to the edit screen.
			intent.putExtra("article_issue", 2);
			intent.putExtra("pageid",
					mAdapter.getItem(index).getPageId());
			intent.putExtra("article_data",
					mAdapter.getItem(index));
			startActivity(intent);
			break;
		case MENU_DELETE:													//删除菜单点击
			deleteArticle(index);
			break;
		}
	}
	
	private void deleteArticle(final int position) {
		// The item is captured before the request, so deleteArticleResult removes it by object
		// rather than by a position that a search reply may have shifted in the meantime.
		final ArticleManage item = mAdapter.getItem(position);
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_DELETE_PARAMS_NEWSID, item.getArticleId());
		MyHttp.post(this, WoaoApi.ARTICLE_DELETE, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						deleteArticleResult(responseString, item);
					}

					@Override
					public void onFailure(String responseString) {
						
					}
				});
	}

	private void deleteArticleResult(String responseString, ArticleManage item) {
		LG.i("" + responseString);
		CommonData mCommonData = StringToObject.fromJson(responseString,
				new TypeToken<CommonData>() {
				});
		// Only status 1 removes the row; the server message is shown either way.
		if (mCommonData.getStatus() == 1) {
			mAdapter.remove(item);
		}
		ToastUtils.showShort(this, mCommonData.getMessage());
	}

	
	public void titleBarBack(View v){
		finish();
	}
	
	public void titleBarEnsure(View v){
		// -1 means nothing is checked, and then nothing is sent. A flag other than 1 or 2 also
		// sends nothing.
		int position = mAdapter.getCheckPosition();
		if(position != -1){
			if(flag == 1){
				switchPost(mAdapter.getItem(position).getArticleId());
			}
			if(flag == 2){
				mulArticlePost(mAdapter.getItem(position).getArticleId());
			}
		}
	}
	
	/**
	 * Sends the sub id, the action value as the position parameter and the chosen article id.
	 */
	private void mulArticlePost(String value){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.MULART_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.MULART_POST_PARAMS_POS, strActionValue);
		params.put(WoaoApi.MULART_POST_PARAMS_ARTID, value);
		MyHttp.post(this, WoaoApi.MULART_POST, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				mulArtilcePostResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}
	
	private void mulArtilcePostResult(String responseBody){
		Log.i("tag", responseBody+"");
		CommonData mData = StringToObject.fromJson(responseBody, new TypeToken<CommonData>(){});
		Toast.makeText(this, mData.getMessage(), Toast.LENGTH_SHORT).show();
		// Closes only on status 1; the toast shows the message in every case.
		if(mData.getStatus() == 1){
			finish();
		}
	}
	
	/**
	 * Unlike mulArticlePost, sends the action type together with the article id as the value.
	 */
	private void switchPost(String value) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, value);
		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						switchPostResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {

					}
				});
	}
	
	private void switchPostResult(String responseBody){
		Log.i("tag", responseBody+"");
		CommonData mData = StringToObject.fromJson(responseBody, new TypeToken<CommonData>(){});
		Toast.makeText(this, mData.getMessage(), Toast.LENGTH_SHORT).show();
		if(mData.getStatus() == 1){
			finish();
		}
	}
	
 	private View initHeaderView(){
 		View rootView = LayoutInflater.from(this).inflate(R.layout.edit_article_selected_header, null);
		mKeyword = (EditText) rootView.findViewById(R.id.edit_article_selected_header_keyword);
		mSelectTextView = (TextView) rootView.findViewById(R.id.edit_article_selected_header_select);
		// The resource string is parsed as HTML, so any markup in it renders in the hint.
		mSelectTextView.setText(Html.fromHtml(getResources().getString(R.string.edit_article_selected_select)));
		mKeyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke restarts from page 1 and fires a new search, so a reply for page
				// 1 rebuilds the list for the current keyword.
				page = 1 ;
				search();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		return rootView;
	}
	
	/**
	 * 搜索
	 */
	private void search(){
		strKeyWord  = mKeyword.getText().toString();
		// Keeps the page this request asked for, because page may change before the reply arrives.
		// For example, if page 2 is requested and a keystroke then resets page to 1, the page-2
		// reply still appends and sets page to 3.
		final int sentPage = page;
		RequestParams params = new RequestParams();
		params.put(WoaoApi.ARTICLE_SEARCH_PARAMS_PAGE, Integer.valueOf(page));
		params.put(WoaoApi.ARTICLE_SERACH_PARAMS_KEYWORD, strKeyWord);
		params.put(WoaoApi.ARTICLE_SEARCH_PARAMS_SUBPAGEID, strSubId);
		params.put(WoaoApi.ARTICLE_SEARCH_PARAMS_ACTVALUE, strActionValue);
		MyHttp.post(this, WoaoApi.ARTICLE_SEARCH, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						serachResult(responseString, sentPage);

					}

					@Override
					public void onFailure(String responseString) {
						ToastUtils.showShort(ArticleSelectedActivity.this, R.string.toast_hit_fail_net);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after success and after failure, which releases the
						// load-more footer so scrolling can trigger another load.
						mListView.onLoadMoreComplete();
					}
				});
		
	}
	private void serachResult(String responseBody, int sentPage){
		Log.i("tag", "" + responseBody);

		ArticleManageJson mSelectedJson = StringToObject.fromJson(
				responseBody, new TypeToken<ArticleManageJson>() {
				});

		// Any status other than 1 leaves the list, the check mark and page unchanged.
		int status = mSelectedJson.getStatus();
		if (status == 1) {
			ArticleManageData mArticleSelectedData = mSelectedJson.getData();
			List<ArticleManage> list = mArticleSelectedData.getList();
			// An answer for the first page clears both the list and the check mark. The hint shows
			// only when that page has at least one row.
			if (sentPage == 1) {
				mAdapter.clear();
				mAdapter.reSetCheckPosition();
				if (list.size() > 0) {
					mSelectTextView.setVisibility(View.VISIBLE);
				} else {
					mSelectTextView.setVisibility(View.GONE);
				}
			}
			mAdapter.addAll(list);
			// page moves past the answered page only after a response with status 1. A failed load
			// leaves it unchanged, so the next load-more asks for the same page again.
			page = sentPage + 1;
		}

	}
	
	
	//添加文章界面
	public void onAddArtical(View v){
		mIntent = new Intent(this, ArticleIssueActivity.class);
		mIntent.putExtra("pageid", strPageId);
		LG.i("strPageId"+strPageId);
		startActivity(mIntent);
	}
	
	public void onEventMainThread(RefreshEvent event) {
		// Reacts only when the event's target equals the refresh_article_selected integer
		// resource; other refresh events are ignored.
		if (getResources().getInteger(R.integer.refresh_article_selected) == event
				.getRefreshWhere()) {
			this.page = 1;
			search();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
