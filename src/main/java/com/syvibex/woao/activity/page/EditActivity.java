/*
 * Edits one page. A list header holds the template and music entries, the list body holds the
 * page's modules and can be reordered by drag, and a footer button opens AddActivity. The page is
 * fetched again in every onResume, so changes made in the template, music, add and module screens
 * show up on return. A drop reorders the adapter and posts the new order. Because the header takes
 * row 0, list positions are one more than adapter positions.
 */
package com.syvibex.woao.activity.page;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContactMaps;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.music.MusicActivity;
import com.syvibex.woao.adapter.page.PageEditAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.page.EditPageData;
import com.syvibex.woao.bean.page.EditPageJson;
import com.syvibex.woao.bean.page.EditPageSub;
import com.syvibex.woao.bean.page.EditPageTemplate;
import com.syvibex.woao.bean.page.EditPageType;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.PageItem;
import com.syvibex.woao.widget.PageItemEdit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditActivity extends BaseActivity {

	private Button mNewPage;
	private DragSortListView mListView;
	private PageEditAdapter mAdapter;
	private PageItemEdit mTemplate;
	private PageItem mMusic;
	
	private String strPageId;//页面ID
	private String strPageName;//页面名称
	private List<EditPageSub> mListSubs;
	private List<EditPageType> mListTypes;
	
	private ImageLoader mImageLoader;//imageLoader的实例
	
	private Intent mIntent;
	
	/**
	 * Copied from the loaded template and passed to MusicActivity as "is_music"; it stays 0 until
	 * the first load succeeds.
	 */
	private int isMusic;//音乐开关
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_edit);
		
		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
			strPageName = mIntent.getStringExtra("title");
		}
		
		initView();
		
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//页面编辑
		editPage();
	}
	
	//列表头部
	private View initHeaderView() {
		View convertView = LayoutInflater.from(EditActivity.this).inflate(
				R.layout.page_edit_header, null);
		mTemplate = (PageItemEdit) convertView
				.findViewById(R.id.page_edit_template);
		mMusic = (PageItem) convertView.findViewById(R.id.page_edit_music);
		mTemplate.setLayoutOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectTemplate();// 模板
			}
		});
		mMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectMusic();// 音乐
			}
		});
		return convertView;
	}
	
	private void redirectMusic() {
		Intent intent = new Intent(EditActivity.this, MusicActivity.class);
		intent.putExtra("pageid", strPageId);
		intent.putExtra("is_music", isMusic);
		startActivity(intent);
	}
	
	//列表底部
	private View initFooterView() {
		View convertView = LayoutInflater.from(EditActivity.this).inflate(
				R.layout.page_edit_footer, null);
		mNewPage = (Button)convertView.findViewById(R.id.page_edit_newpage);
		mNewPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//新建页面
				redirectAddPage();
			}
		});
		return convertView;
	}
	
	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mListView = (DragSortListView)findViewById(R.id.page_edit_list);
		mAdapter = new PageEditAdapter(EditActivity.this);
		// On older Android versions header and footer views must be added before setAdapter, which
		// is why this comes first.
		mListView.addHeaderView(initHeaderView());
		mListView.addFooterView(initFooterView());
		mListView.setAdapter(mAdapter);
		// A single controller serves as both the float view manager and the touch listener, so
		// drag start and float limits share its mDivPos.
		MyDSController dsController = new MyDSController(mListView);
		mListView.setFloatViewManager(dsController);
		mListView.setOnTouchListener(dsController);
		mListView.setDropListener(onDrop);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header and footer rows report id -1, so only module rows open the full view.
				if (id != -1) {
					redirectAll(position);
				}
			}
		});
	}
	
	public void titleBarBack(View v) {
		finish();
	}
	
	public void titleBarEnsure(View v) {
		Intent intent = new Intent(EditActivity.this, PreviewPageActivity.class);
		intent.putExtra("pageid", strPageId);
		intent.putExtra("title", strPageName);
		// The preview url is PERSON_PAGE_HOME with the page id appended.
		intent.putExtra("url", WoaoApi.PERSON_PAGE_HOME + strPageId);
		startActivity(intent);
	}
	
	//view 全屏显示
	private void redirectAll(int position) {
		// Subtracts one for the header row, e.g. list position 1 is adapter item 0.
		EditPageSub mEditPageSub = mAdapter.getItem(position - 1);
		Intent intent = new Intent(EditActivity.this, PageAllActivity.class);
		intent.putExtra("name", mEditPageSub.getName());
		intent.putExtra("sub_id", mEditPageSub.getSubId());
		intent.putExtra("sub_type", mEditPageSub.getSubType());
		intent.putExtra("pageid", strPageId);
		// The tag is "#" plus the module's sort number, e.g. sort 3 gives "#3".
		intent.putExtra("tag", "#" + mEditPageSub.getSubSort());
		startActivity(intent);
	}
	
	//模板
	private void redirectTemplate() {
		Intent mIntent = new Intent(EditActivity.this,TemplateActivity.class);
		mIntent.putExtra("template", 3);
		mIntent.putExtra("pageid", strPageId);
		startActivity(mIntent);
	}
	
	private void redirectAddPage() {
		Intent mIntent = new Intent(EditActivity.this,AddActivity.class);
		mIntent.putExtra("pageid", strPageId);
		mIntent.putExtra("page_types", (Serializable) mListTypes);
		startActivity(mIntent);
	}
	
	private void editPage() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.EDIT_PAGE_PARAMS_ID, strPageId);
		MyHttp.get(this, WoaoApi.EDIT_PAGE, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				editPageResult(responseString);
			}
			@Override
			public void onFailure(String responseString) {	
			}
		});
	}
	
	private void editPageResult(String responseBody) {
		Log.i("tag", responseBody + "");
		EditPageJson data = StringToObject.fromJson(responseBody,
				new TypeToken<EditPageJson>() {
				});
		// The header and list are updated only when the status is 1; otherwise the previous
		// contents stay.
		if (data.getStatus() == 1) {
			EditPageData mData = data.getData();
			EditPageTemplate template = mData.getPage();
			setTemplate(template);
			mListSubs = mData.getSubpages();
			
			// Kept so that redirectAddPage can pass the current types to AddActivity.
			mListTypes = mData.getTypes();//获得模块类型
			
			//刷新适配器
			mAdapter.clear();
			mAdapter.addAll(mListSubs);
		}
	}
	
	//刷新标记映射表
	private void refreshTagMap(List<EditPageSub> listSubs) {
		// Clears the shared static map and rebuilds it as sub id to "#" plus sort number. A later
		// entry with the same sub id overwrites an earlier one.
		WoaoContactMaps.mPageItemTagMap.clear();
		for (EditPageSub sub : listSubs) {
			WoaoContactMaps.mPageItemTagMap.put(sub.getSubId(), "#" + sub.getSubSort());
		}
	}
	
	//设置模板
	private void setTemplate(EditPageTemplate template) {
		isMusic = template.getMusic();
		// 0 shows the off label; any other value shows on.
		if (isMusic == 0) {
			mMusic.setContentText("关闭");
		} else {
			mMusic.setContentText("开启");
		}
		mTemplate.setTitleText(template.getTitle());
		mImageLoader.displayImage(template.getImage(), mTemplate.getImg(), ImageOptions.getDefaultOptions());
	}
	
	private void initData() {
		mListSubs = new ArrayList<EditPageSub>();
		mListTypes = new ArrayList<EditPageType>();
	}
	
	//拖动回调
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop at its own position changes nothing, so no sort request is sent.
			if (from != to) {
				EditPageSub item = mAdapter.getItem(from);
				// Removing and then inserting at the target index moves the item while every other
				// row keeps its relative order.
				mAdapter.remove(item);
				mAdapter.insert(item, to);
				sortPage();
			}
		}
	};
	
	//更改排序
	private void sortPage() {
		List<EditPageSub> mList = mAdapter.getmObjects();
		
		List<String> mSubId = new ArrayList<String>();
		List<String> mSubIndex = new ArrayList<String>();
		
		// Only modules with a sort of 1 or more are numbered, from 1 in their current list order.
		// Example: sorts [0, 2, 1, 3] skip the first entry and send ids "b,c,d" with indexes
		// "1,2,3".
		int count = 1;
		for (EditPageSub sort : mList) {
			if (sort.getSubSort() >= 1) {
				mSubId.add(sort.getSubId() + "");
				mSubIndex.add(count++ + "");
			}
		}
		
		// A single sortable module has nothing to reorder, so at least two are needed before
		// posting.
		if (mSubId.size() >= 2) {//至少2个，可排序
			String strSubId = StringUtils.listSplit(mSubId, ",");
			String strSubIndex = StringUtils.listSplit(mSubIndex, ",");
			Log.i("tag", strSubId + ":" + strSubIndex);
			
			RequestParams params = new RequestParams();
			params.put(WoaoApi.PAGE_SORT_PARAMS_INDEX, strSubIndex);
			params.put(WoaoApi.PAGE_SORT_PARAMS_SUBID, strSubId);
			MyHttp.post(this, WoaoApi.PAGE_SORT, params, new MyHttpResponseHandler() {
				@Override
				public void onSuccess(String responseString) {
					sortPageResult(responseString);
				}
				@Override
				public void onFailure(String responseString) {	
				}
			});
		}
	}
	
	private void sortPageResult(String responseBody) {
		Log.i("tag", responseBody+"");
		CommonData data = StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {});
		// Only the server's message is shown; the list is not reloaded, and a failed sort leaves
		// the local order as dropped.
		Toast.makeText(EditActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
	}
	
	//自定义拖动控制
	private class MyDSController extends DragSortController {

		/**
		 * Drag limit in list positions. It starts at 1 and is replaced by the adapter's sort
		 * position during each drag.
		 */
		private int mDivPos = 1;
		DragSortListView mDslv;

		public MyDSController(DragSortListView dslv) {
			super(dslv);
			setDragHandleId(R.id.page_item_layout);
			setDragInitMode(DragSortController.ON_LONG_PRESS);
			mDslv = dslv;
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			// 位置不大于 mDivPos 的行（含列表头）无法拖动
			int res = super.dragHandleHitPosition(ev);
			// -1 tells DragSortListView that no drag starts. With mDivPos at 1, the header at 0
			// and row 1 cannot be dragged.
			if (res <= mDivPos) {
				res = -1;
			} 
			return res;
		}

		@Override
		public View onCreateFloatView(int position) {
			View v = mAdapter.getView(position, null, mDslv);
			// Level 10000 is the top of Drawable's level range, so the floating copy's background
			// is drawn at its highest level.
			v.getBackground().setLevel(10000); 
			return v;
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint,
				Point touchPoint) {
			// 浮动视图不能拖到 mDivPos 行之上
			mDivPos = mAdapter.getSortPosition();
            // getChildAt counts rows on screen, so the list position is offset by the first visible
            // one. If that row is not on screen, div is null and no limit applies.
            View div = mDslv.getChildAt(mDivPos - mDslv.getFirstVisiblePosition());

            if (div != null) {
                // Example: if the limit row's bottom is at y 300 and the finger is at y 200, the
                // float view is held at y 300.
                int limit = div.getBottom();

                if (floatPoint.y <limit) {
                    floatPoint.y = limit;
                }
            }
		}

		@Override
		public void onDestroyFloatView(View floatView) {
			// 什么也不做
		}

	}
}
