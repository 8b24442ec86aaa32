/*
 * Shows one circle: a header with logo, name, topic and member counts and a manage button, above a
 * paged list of posts, and lets a manager replace the logo. Each onResume resets paging and
 * fetches the circle info for the page id from the launching intent. A successful info response
 * fills the header and, when the circle is open, requests page 1 of posts. Later pages come from
 * the list's load-more callback, and the page counter advances only after a non-null list arrives.
 * A logo change runs camera or album, then crop, then upload through onActivityResult, and the
 * upload reply redraws the header logo.
 */
package com.syvibex.woao.activity.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.circle.CircleAdapter;
import com.syvibex.woao.bean.circle.Circle;
import com.syvibex.woao.bean.circle.CircleInfo;
import com.syvibex.woao.bean.circle.CircleInfoData;
import com.syvibex.woao.bean.circle.CircleInfoModel;
import com.syvibex.woao.bean.circle.CircleModel;
import com.syvibex.woao.bean.set.StationLogo;
import com.syvibex.woao.bean.set.StationLogoModel;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;
import com.syvibex.woao.widget.ImageTextButton;
import com.syvibex.woao.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CircleActivity extends BaseActivity {

	private LoadMoreListView mListView;
	private Intent mIntent;
	/** 控制条 */
	private TitleBar mTitleBar;
	/** 写帖子图标 */
	private ImageView mWritePosts;
	/** 列表ViewHeader */
	private View mHeaderView;
	/** logo */
	private ImageView mHeaderLogo;
	/** 圈子名称 */
	private TextView mHeaderName;
	/** 话题数 */
	private TextView mHeaderTopic;
	/** 成员数 */
	private TextView mHeaderMember;
	/** 圈子管理 */
	private ImageTextButton mHeaderManage;
	/** 店铺互联 */
	private ImageTextButton mHeaderLink;
	private CircleAdapter mAdapter;
	private ImageLoader mImageLoader;
	/**
	 * Page id from the launching intent; it is sent with every request and passed to each screen
	 * started from here.
	 */
	private String strPageId;
	/**
	 * Set only when circle info loads and stays null until then, which is why goCircleWrite checks
	 * it before starting the post editor.
	 */
	private String strCircleId;
	/**
	 * One-based index of the next post page to request; reset to 1 in onResume and incremented
	 * after each non-null page is appended.
	 */
	private int page = 1;
	/** 1--圈子开放，其他--圈子已关闭 */
	private int isClose;
	/** 是否让互联 */
	private int isLink;
	/** 是否让管理 */
	private int isManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		initView();
	}

	/**
	 * Runs on first show and on every return from the manage, post or picker screens, so header
	 * and list are reloaded each time; resetting page to 1 makes the next post reply replace the
	 * list instead of appending to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		getCircleInfo();
	}

	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mListView = (LoadMoreListView) findViewById(R.id.activity_circle_list);
		mTitleBar = (TitleBar) findViewById(R.id.activity_circle_titlebar);
		mWritePosts = (ImageView) findViewById(R.id.activity_circle_write);
		mHeaderView = initHeaderView();
		// The header is added before setAdapter, which older Android ListView versions require.
		mListView.addHeaderView(mHeaderView);
		mAdapter = new CircleAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// isClose is 0 until circle info arrives and is 1 only for an open circle, so
				// reaching the list end fetches nothing in any other state.
				if (isClose == 1) {
					getPostsList();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView reports id -1 for header and footer rows, so a tap on the circle header
				// does not open a post.
				if (id != -1) {
					itemClick(position);
				}
			}
		});
		mHeaderView.setVisibility(View.GONE);
	}

	private void itemClick(int position) {
		// The header takes list position 0, so list position 1 maps to adapter item 0.
		Circle mItem = mAdapter.getItem(position - 1);
		Intent intent = new Intent(this, CirclePostsActivity.class);
		intent.putExtra("pageid", strPageId);
		intent.putExtra("circle_id", mItem.getCircleId());
		intent.putExtra("posts_id", mItem.getPostsId());
		intent.putExtra("is_recommend", mItem.getIsRecommend());
		intent.putExtra("is_top", mItem.getIsTop());
		startActivity(intent);
	}

	/** 刷新头部数据 */
	private void initHeaderData(CircleInfoModel mModel) {
		// A super-admin flag of 0 only shows a notice, leaving the header, write icon and list
		// hidden; any other value fills the header.
		CircleInfo mCircleInfo = mModel.getDetails();
		int supperAdmin = mModel.getIsSupperAdmin();
		if (supperAdmin == 0) {
			ToastUtils.showShort(this, "'涉嫌违法违规内容被官方暂时关闭");
		} else {
			isManager = mModel.getIsManage();
			strCircleId = mCircleInfo.getId();
			mImageLoader.displayImage(mCircleInfo.getLogoUrl(), mHeaderLogo, ImageOptions.getLogoCircleOptions());
			mHeaderName.setText(mCircleInfo.getTitle());
			// 根据权限显示圈子管理
			if (mModel.getIsManage() == 1) {
				mHeaderManage.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the button's space in the header layout.
				mHeaderManage.setVisibility(View.INVISIBLE);
			}
			mHeaderMember.setText(mCircleInfo.getMemeberNum());
			mHeaderTopic.setText(mCircleInfo.getTopicNum());
			mTitleBar.setTitleText(mCircleInfo.getTitle());
			mHeaderView.setVisibility(View.VISIBLE);
			mWritePosts.setVisibility(View.VISIBLE);
			// The open flag comes from the admin field of the response; 1 starts loading the first
			// page of posts, and any other value leaves the list empty and shows a closed notice.
			isClose = mModel.getIsAdmin();
			if (isClose == 1) {
				getPostsList();
			} else {
				ToastUtils.showShort(this, "圈子已被关闭");
			}
		}
	}

	/** 初始化头部视图 */
	private View initHeaderView() {
		// Inflated with no parent because addHeaderView attaches it to the list afterwards.
		View convertView = LayoutInflater.from(this).inflate(R.layout.activity_circle_header, null);
		mHeaderLogo = (ImageView) convertView.findViewById(R.id.activity_circle_header_logo);
		mHeaderName = (TextView) convertView.findViewById(R.id.activity_circle_header_name);
		mHeaderTopic = (TextView) convertView.findViewById(R.id.activity_circle_header_topic);
		mHeaderMember = (TextView) convertView.findViewById(R.id.activity_circle_header_member);
		mHeaderManage = (ImageTextButton) convertView.findViewById(R.id.activity_circle_header_manage);
		mHeaderLink = (ImageTextButton) convertView.findViewById(R.id.activity_circle_header_link);
		return convertView;
	}

	/** 返回 */
	public void titleBarBack(View v) {
		finish();
	}

	/** 前往圈子管理界面 */
	public void goManage(View v) {
		Intent intent = new Intent(this, CircleManageActivity.class);
		intent.putExtra("pageid", strPageId);
		intent.putExtra("circle_id", strCircleId);
		// circle_status carries isClose, the open flag, not the manager flag.
		intent.putExtra("circle_status", isClose);
		startActivity(intent);
	}

	/** 跳转发帖界面 */
	public void goCircleWrite(View v) {
		// Taps made before circle info loads do nothing because no circle id is known yet.
		if (!TextUtils.isEmpty(strCircleId)) {
			Intent intent = new Intent(this, CirclePostsReleaseActivity.class);
			intent.putExtra("pageid", strPageId);
			intent.putExtra("circle_id", strCircleId);
			startActivity(intent);
		}
	}

	/** 获取圈子信息 **/
	private void getCircleInfo() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.CIRCLE_INFO_PARAMS_PAGEID, strPageId);
		// Failures are dropped silently, so the header stays hidden on first load, or keeps its
		// previous values after a resume.
		MyHttp.post(this, WoaoApi.CIRCLE_INFO, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				getCircleInfoResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {

			}
		});
	}

	private void getCircleInfoResult(String responseString) {
		CircleInfoData mData = JsonTools.getData(responseString, CircleInfoData.class);
		// Status 1 fills the header, 0 shows the server message, and any other status is ignored.
		if (mData.getStatus() == 1) {
			initHeaderData(mData.getData());
		}
		if (mData.getStatus() == 0) {
			ToastUtils.showShort(this, mData.getMessage());
		}
	}

	/** 获取帖子列表 */
	private void getPostsList() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.CIRCLE_POSTSLIST_PARAMS_PAGEID, strPageId);
		// The page index is sent as text and is the value current when the request starts.
		params.put(WoaoApi.CIRCLE_POSTSLIST_PARAMS_PAGEINDEX, String.valueOf(page));
		MyHttp.post(this, WoaoApi.CIRCLE_POSTSLIST, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				getPostsListResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ending load-more here rather than in onSuccess releases the list's loading state
				// whether the request succeeded or failed.
				mListView.onLoadMoreComplete();
			};
		});
	}

	private void getPostsListResult(String responseString) {
		CircleModel mCircleModel = JsonTools.getData(responseString, CircleModel.class);
		if (mCircleModel.getStatus() == 1) {
			List<Circle> list = mCircleModel.getData();
			if (list != null) {
				// After two loads page is 3; onResume sets it to 1, so the next reply clears the
				// old items and then adds the new ones.
				if (page == 1) {
					mAdapter.clear();
				}
				mAdapter.addAll(list);
				// Advanced only after a non-null list, so a null page is asked for again with the
				// same index on the next load-more.
				page++;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picker or crop results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				// Case 101 is the camera result: the photo in CameraUtils.mCurrentFile goes to
				// crop, whose result returns as 104.
				Intent mIntent = CameraUtils.cropPicture(this, Uri.fromFile(CameraUtils.mCurrentFile));
				startActivityForResult(mIntent, 104);
				break;
			case 102:
				// Case 102 is the album result: the picked content URI goes to crop, also
				// returning as 104.
				Intent mIntent1 = CameraUtils.cropPicture(this, data.getData());
				startActivityForResult(mIntent1, 104);
				break;
			case 104:
				// Case 104 means the crop finished; the upload reads CameraUtils.mCurrentFile, the
				// same static file used as the camera source above.
				uploadLogo(CameraUtils.mCurrentFile);
				break;

			default:
				break;
			}
		}
	}

	/** 拍照/从相册选择更改图片 */
	public void takePicture(View v) {
		// Only managers get the photo chooser, and isManager stays 0 until circle info loads.
		if (isManager == 1) {
			DialogPhotoChooseView view = new DialogPhotoChooseView(this).setCameraListener(new TakePictureListener(this)).setAlbumListener(
					new SelectPictureListener(this));
			DropDownList.showDialog(this, view);
		}
	}

	/** 上传图片 */
	private void uploadLogo(File mFile) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.UPLOAD_CIRCLELOGO_PARAMS_PAGEID, strPageId);
		params.put(WoaoApi.UPLOAD_CIRCLELOGO_PARAMS_CIRCLEID, strCircleId);
		try {
			// If the file is missing, the exception is only printed and the request is still sent
			// with the page and circle ids but no file.
			params.put(WoaoApi.UPLOAD_CIRCLELOGO_PARAMS_FILE, mFile, "image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MyHttp.post(this, WoaoApi.UPLOAD_CIRCLELOGO, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				uploadLogoResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {

			}
		});
	}

	private void uploadLogoResult(String responseString) {
		StationLogoModel mModel = JsonTools.getData(responseString, StationLogoModel.class);
		int status = mModel.getStatus();
		if (status == 0) {// 上传失败
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if (status == 1) {// 上传成功
			StationLogo data = mModel.getData();
			// The new logo URL from the reply replaces the header image without reloading circle
			// info.
			mImageLoader.displayImage(data.getLogoUrl(), mHeaderLogo, ImageOptions.getLogoCircleOptions());
		}
	}
}
