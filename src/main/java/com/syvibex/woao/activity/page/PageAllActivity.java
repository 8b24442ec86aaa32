/*
 * Shows the settings rows of one station and opens the matching editor when a row is tapped.
 * Launch extras are read first, the title bar and list are built next, and the click-type map is
 * filled last. Every onResume fetches the full station data for the account id and replaces the
 * list rows, so changes made in an editor show up on return. The cover row shows a camera/album
 * dialog instead. Picture results with request codes 101 and 102 go to a crop screen with request
 * code 104, and the cropped file is uploaded with the remembered action type. A successful upload
 * reloads the list.
 */
package com.syvibex.woao.activity.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.column.ColumnActivity;
import com.syvibex.woao.activity.edit.ArticlePictureActivity;
import com.syvibex.woao.activity.edit.ArticleSelectedActivity;
import com.syvibex.woao.activity.edit.BgPictureActivity;
import com.syvibex.woao.activity.edit.FontColorActivity;
import com.syvibex.woao.activity.edit.MiddleIntroActivity;
import com.syvibex.woao.activity.edit.PictureSelectedActivity;
import com.syvibex.woao.activity.edit.RangeActivity;
import com.syvibex.woao.activity.edit.TitleActivity;
import com.syvibex.woao.adapter.page.PageAllAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.page.PageAll;
import com.syvibex.woao.bean.page.PageAllJson;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;
import com.syvibex.woao.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 小站设置，初始页面包含头部背景图设置和中间三大块的小站基础设置
 * 
 * Settings screen for one station. The list rows come from the server, and each row's click
 * type picks which edit screen or dialog opens.
 */
public class PageAllActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private ListView mListView;
	private PageAllAdapter mAdapter;
	private Intent mIntent;

	/**
	 * Sent with every server request and passed to every launched screen, so it must be set before
	 * initView builds the adapter.
	 */
	private String strSubId;// 账号id
	private String strTitleName;// 头部文本
	private String strPageId;// 小站id

	// 点击类型对应的跳转标识
	private HashMap<String, Integer> mItemClickMap;

	/**
	 * Click-type strings as they arrive in each row's item-click field; initData pairs each one
	 * with the INT_ code of the same suffix.
	 */
	private static final String STR_TITLE = "onetext";
	private static final String STR_BGIMAGE = "bgimage";
	private static final String STR_COVER = "changeimage";
	private static final String STR_MULTEXT = "multext";
	private static final String STR_ONEARTICLE = "onearticle";
	private static final String STR_ARTIMAGE = "artimage";
	private static final String STR_MULARTICLE = "mularticle";
	private static final String STR_ONEIMAGE = "oneimage";
	private static final String STR_MULIMAGE = "mulimage";
	private static final String STR_RANGE = "switch";
	private static final String STR_COLUMNS = "columns";
	private static final String STR_FONTCOLOR = "color";

	// 跳转标识
	private static final int INT_TITLE = 1;
	/**
	 * The codes only need to be distinct, because they serve as switch cases in redirect.
	 */
	private static final int INT_BGIMAGE = 2;
	private static final int INT_COVER = 3;
	private static final int INT_MULTEXT = 4;
	private static final int INT_ONEARTICLE = 5;
	private static final int INT_ARTIMAGE = 6;
	private static final int INT_MULARTICLE = 7;
	private static final int INT_ONEIMAGE = 8;
	private static final int INT_MULIMAGE = 9;
	private static final int INT_RANGE = 10;
	private static final int INT_COLUMNS = 11;
	private static final int INT_FONTCOLOR = 12;

	/**
	 * Set when the cover row is tapped and read later by uploadBgImage. The upload only happens
	 * after the camera or album screen and the crop screen have returned.
	 */
	private String strActionType;// 操作类型（背景图or头部封面）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_all);
		// onNewIntent repeats these reads, so the screen can be reused for another station.
		mIntent = getIntent();
		if (mIntent != null) {
			strSubId = mIntent.getStringExtra("sub_id");
			strTitleName = mIntent.getStringExtra("name");
			strPageId = mIntent.getStringExtra("pageid");
		}
		// initView uses the title and account id read above. initData must finish before any tap,
		// because redirect looks up the map it fills.
		initView();
		initData();
	}

	/**
	 * 初始化跳转类型数据
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void initData() {
		mItemClickMap = new HashMap<String, Integer>();
		mItemClickMap.put(STR_TITLE, INT_TITLE);
		mItemClickMap.put(STR_BGIMAGE, INT_BGIMAGE);
		mItemClickMap.put(STR_COVER, INT_COVER);
		mItemClickMap.put(STR_MULTEXT, INT_MULTEXT);
		mItemClickMap.put(STR_ONEARTICLE, INT_ONEARTICLE);
		mItemClickMap.put(STR_ARTIMAGE, INT_ARTIMAGE);
		mItemClickMap.put(STR_MULARTICLE, INT_MULARTICLE);
		mItemClickMap.put(STR_ONEIMAGE, INT_ONEIMAGE);
		mItemClickMap.put(STR_MULIMAGE, INT_MULIMAGE);
		mItemClickMap.put(STR_RANGE, INT_RANGE);
		mItemClickMap.put(STR_COLUMNS, INT_COLUMNS);
		mItemClickMap.put(STR_FONTCOLOR, INT_FONTCOLOR);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here rather than in onCreate, and every return from an editor
		// triggers a fresh load.
		allPage();
		LG.i("onResume");
	}

	/**
	 * 初始化控件
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.page_all_titlebar);
		mTitleBar.setTitleText(strTitleName);
		mListView = (ListView) findViewById(R.id.page_all_list);
		// The adapter is created with the account id. Rows are added only later, by allPageResult.
		mAdapter = new PageAllAdapter(this, strSubId);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				redirect(position);
			}
		});
	}

	/**
	 * 自定义titlebar头部返回事件
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void titleBarBack(View v) {
		finish();
	}

	/**
	 * 自定义titlebar进入小站事件
	 * 
	 * @param v
	 * 
	 * @return 无返回类型
	 * 
	 */
	public void titleBarEnsure(View v) {
		Intent intent = new Intent(PageAllActivity.this, PreviewPageActivity.class);
		intent.putExtra("pageid", strPageId);
		intent.putExtra("title", strTitleName);
		intent.putExtra("sub_id", strSubId);
		// The preview address is the person-page home base with the station id appended.
		intent.putExtra("url", WoaoApi.PERSON_PAGE_HOME + strPageId);
		startActivity(intent);
	}

	/**
	 * 跳转内容设置页面的封装
	 * 
	 * @param position
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void redirect(int position) {
		PageAll mItem = mAdapter.getItem(position);
		String strItemClick = mItem.getItemClick();
		// A click type missing from the map returns null, and the tap then does nothing. This null
		// check also keeps the switch from unboxing null.
		Integer itemClick = mItemClickMap.get(strItemClick);
		if (itemClick != null) {
			Intent intent;
			switch (itemClick) {
			case INT_TITLE:
				intent = new Intent(this, TitleActivity.class);
				initIntent(intent, mItem);
				intent.putExtra("name", mItem.getContent());
				startActivity(intent);
				break;
			case INT_BGIMAGE:
				intent = new Intent(this, BgPictureActivity.class);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_COVER:
				// Only the cover case stores the action type. The upload runs after other screens
				// return, so this value has to outlive this call.
				strActionType = mItem.getActionType();
				DialogPhotoChooseView photoChooseView = new DialogPhotoChooseView(this);
				DropDownList.showDialog(this, photoChooseView.setCameraListener(new TakePictureListener(this))
						.setAlbumListener(new SelectPictureListener(this)));
				break;
			case INT_MULTEXT:
				intent = new Intent(this, MiddleIntroActivity.class);
				initIntent(intent, mItem);
				intent.putExtra("content", mItem.getContent());
				startActivity(intent);
				break;
			case INT_ONEARTICLE:
				intent = new Intent(this, ArticleSelectedActivity.class);
				// The single-article and multi-article rows open the same screen, with
				// article_search 1 and 2 respectively. Both also get the station id.
				intent.putExtra("article_search", 1);
				intent.putExtra("pageid", strPageId);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_ARTIMAGE:
				intent = new Intent(this, ArticlePictureActivity.class);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_MULARTICLE:
				intent = new Intent(this, ArticleSelectedActivity.class);
				intent.putExtra("article_search", 2);
				intent.putExtra("pageid", strPageId);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_ONEIMAGE:
				intent = new Intent(this, PictureSelectedActivity.class);
				// The single-image and multi-image rows open the same screen, with
				// picture_selected 1 and 2 respectively.
				intent.putExtra("picture_selected", 1);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_MULIMAGE:
				intent = new Intent(this, PictureSelectedActivity.class);
				intent.putExtra("picture_selected", 2);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_RANGE:
				intent = new Intent(this, RangeActivity.class);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_COLUMNS:
				intent = new Intent(this, ColumnActivity.class);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			case INT_FONTCOLOR:
				intent = new Intent(this, FontColorActivity.class);
				initIntent(intent, mItem);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * 添加公共跳转参数
	 * 
	 * @param intent
	 *            数据传递，mItem item数据
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void initIntent(Intent intent, PageAll mItem) {
		// These extras are common to every editor: the account id, plus the row's action type,
		// action value, click string and title. Callers add case-specific keys around this call,
		// and since the keys differ, order does not matter.
		intent.putExtra("sub_id", strSubId);
		intent.putExtra("action_type", mItem.getActionType());
		intent.putExtra("action_value", mItem.getActionValue());
		intent.putExtra("click", mItem.getItemClick());
		intent.putExtra("title", mItem.getTitle());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result stops here, so no crop or upload starts.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 101:
			// For 101, the picture is read from CameraUtils.mCurrentFile. For 102, it is read from
			// the Uri in the returned data. Both go to cropPicture with 480 and 800 under request
			// code 104.
			startActivityForResult(CameraUtils.cropPicture(this, Uri.fromFile(CameraUtils.mCurrentFile), 480, 800), 104);
			break;
		case 102:
			startActivityForResult(CameraUtils.cropPicture(this, data.getData(), 480, 800), 104);
			break;
		case 104:
			// The upload reads the shared static CameraUtils.mCurrentFile, the same field used for
			// request 101.
			uploadBgImage(CameraUtils.mCurrentFile);
			break;
		}
	}

	/**
	 * 操作类型上传背景文件实现
	 * 
	 * @param file
	 *            上传的图片文件
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void uploadBgImage(File file) {
		RequestParams params = new RequestParams();
		try {
			// If the file cannot be found, the exception is only printed. The post is still sent,
			// with the action type and account id but no file part.
			params.put(WoaoApi.IMG_UPLOAD_PARAMS_FILE, file, "image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// This is the action type from the tapped cover row (background image or header cover).
		params.put(WoaoApi.IMG_UPLOAD_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.IMG_UPLOAD_PARAMS_SUBID, strSubId);
		MyHttp.post(this, WoaoApi.IMG_UPLOAD, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				uploadBgImageResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	/**
	 * 操作类型上传背景文件返回数据处理
	 * 
	 * @param String
	 *            responseBody 返回数据
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void uploadBgImageResult(String responseBody) {
		CommonData mData = StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {
		});
		// The server message is shown whatever the status. Only status 1 reloads the rows.
		int status = mData.getStatus();
		Toast.makeText(this, mData.getMessage(), Toast.LENGTH_SHORT).show();
		if (status == 1) {
			allPage();
		}
	}

	/**
	 * 小站全部信息查询
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void allPage() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.PAGE_ALL_PARAMS_SUBID, strSubId);
		MyHttp.get(this, WoaoApi.PAGE_ALL, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				allPageResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	/**
	 * 查询所有信息返回结果处理
	 * 
	 * @param String
	 *            responseBody 返回数据
	 * 
	 * @return 无返回类型
	 * 
	 */
	private void allPageResult(String responseBody) {
		PageAllJson mData = StringToObject.fromJson(responseBody, new TypeToken<PageAllJson>() {
		});
		// Clearing before addAll keeps rows from piling up across repeated loads. Any status other
		// than 1 leaves the current rows untouched.
		if (mData.getStatus() == 1) {
			mAdapter.clear();
			mAdapter.addAll(mData.getData());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Android calls onResume after onNewIntent, so allPage reloads with the new account id.
		// initView also installs a new adapter, replacing the old one.
		mIntent = intent;
		if (mIntent != null) {
			strSubId = mIntent.getStringExtra("sub_id");
			strTitleName = mIntent.getStringExtra("name");
			strPageId = mIntent.getStringExtra("pageid");
		}
		initView();
		initData();
	}
}
