/*
 * Side menu fragment that shows the signed-in user's profile, counters and list of owned stations,
 * and turns menu taps into fragment changes or screen launches. Views are looked up in
 * onActivityCreated, and every onResume refills profile text from PreferencesManager and requests
 * the station list. The server reply rebuilds the group and child lists behind the expandable list
 * and sets whether another station may be created. Tapping the avatar starts a camera or album
 * pick, then a crop, then an upload whose returned URL is shown at once.
 */
package com.syvibex.woao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.page.InputCreateCodeActivity;
import com.syvibex.woao.activity.page.PageCreateActivity;
import com.syvibex.woao.adapter.MenuAdapter;
import com.syvibex.woao.bean.PageList;
import com.syvibex.woao.bean.PageListData;
import com.syvibex.woao.bean.PageListDataList;
import com.syvibex.woao.bean.UploadAvatar;
import com.syvibex.woao.bean.UploadAvatarData;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.MenuCount;
import com.syvibex.woao.widget.MenuExpandableListView;
import com.syvibex.woao.widget.MenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks run on the host activity through mCallBack, which onAttach sets before any click can
 * reach it.
 */
public class MenuFragment extends BaseFragment {
	private TextView mUsername;
	private TextView mAddress;
	private ImageView mUserAvatar;
	private MenuAdapter mMenuAdapter;
	private MenuExpandableListView mMenuList;
	/**
	 * Replaced by the server's list on each successful page-list reply; the child click listener
	 * reads this field, so it always indexes the newest list.
	 */
	private List<PageListDataList> mGroupList = new ArrayList<PageListDataList>();
	/**
	 * Holds one child list per group, kept in the same order as mGroupList.
	 */
	private List<List<String>> mChildList = new ArrayList<List<String>>();
	private PreferencesManager mPreferencesManager;
	private MenuCount mApplyCount, mFansCount, mVisitCount;
	private MenuItem mCreatePage, mHome, mAttention;
	private OnChangeFragmentListener mCallBack;
	/**
	 * Together with the station count, decides isCreateStation in pageListResult.
	 */
	private int maxStationNum;
	private boolean isCreateStation;
	private boolean isCreateCode = false;
	private ImageLoader mImageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because views are found through
		// getActivity().findViewById, which needs this fragment's layout already attached to the
		// activity; onResume's initData relies on the fields set here.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	// when new frag is attached, must use this to get the callback interface
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallBack = (OnChangeFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	// callback interface with the host activity
	public interface OnChangeFragmentListener {
		public void onChangeFragment(int position, String strPageId,
				String strPageName);
	}

	public void changeFragment(int position, String strPageId,
			String strPageName) {
		// Passing 2 with null id and name is what the home item uses; child rows pass their own
		// index instead.
		mCallBack.onChangeFragment(position, strPageId, strPageName);
	}

	public void initData() {

		mUsername.setText(mPreferencesManager.getUserInfo().getUserNickName());
		mAddress.setText(mPreferencesManager.getUserInfo().getUserArea());
		mImageLoader.displayImage(mPreferencesManager.getUserInfo()
				.getUserAvatar(), mUserAvatar, ImageOptions.getAvatarOptions());
		mFansCount.setNumText(mPreferencesManager.getCountInfo().getFansNum());
		mApplyCount
				.setNumText(mPreferencesManager.getCountInfo().getApplyNum());
		mVisitCount
				.setNumText(mPreferencesManager.getCountInfo().getVisitNum());

		// The list request runs on every resume, so stations created in another screen show when
		// the menu returns.
		getPageList();
	}

	private void getPageList() {
		MyHttp.get(getActivity(), WoaoApi.PAGE_LIST,
				new MyHttpResponseHandler() {
					@Override
					public void onSuccess(String responseString) {
						pageListResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
					}
				});
	}

	/**
	 * Status 0 shows the server message, status 1 applies the data, and any other status changes
	 * nothing.
	 */
	private void pageListResult(String responseString) {
		LG.i("responseString=" + responseString);
		PageList data = JsonTools
				.getData(responseString, PageList.class);
		int status = data.getStatus();
		if (status == 0) {
			Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
		if (status == 1) {
			PageListData mData = data.getData();
			mGroupList = mData.getPagelist();
			int len = mGroupList.size();
			// Cleared before refilling so a repeat reply does not leave extra child lists from an
			// earlier call.
			mChildList.clear();
			for (int i = 0; i < len; i++) {
				List<String> child = new ArrayList<String>();
				// Every station gets the same two rows; their indexes 0 and 1 become the position
				// sent to onChangeFragment.
				child.add("查看小站");
				child.add("小站设置");
				mChildList.add(child);
			}
			// A new adapter is built because mGroupList now points at a different list object than
			// the one the old adapter holds.
			mMenuAdapter = new MenuAdapter(getActivity(), mGroupList,
					mChildList);
			mMenuList.setAdapter(mMenuAdapter);
			if (mData.getIsAttention() == 1) {
				mAttention.setUnreadVisibility(View.VISIBLE);
			} else {
				mAttention.setUnreadVisibility(View.GONE);
			}
			maxStationNum = mData.getMaxStation();
			// Creation is allowed only while the station count is below the server limit, for
			// example 2 stations with a limit of 3 gives true, while 3 and 3 gives false.
			if (len < maxStationNum) {
				isCreateStation = true;
			} else {
				isCreateStation = false;
			}
		}
	}

	private void redirectPageCreate() {

		// The code-entry screen is checked first, so when isCreateCode is true it wins over the
		// station limit.
		if (isCreateCode) {
			startActivity(new Intent(getActivity(), InputCreateCodeActivity.class)); 
		} else if (isCreateStation) {
			startActivity(new Intent(getActivity(), PageCreateActivity.class));
		} else {
			// Shown when the limit from pageListResult has been reached, or before any list reply
			// has set isCreateStation.
			ToastUtils.showShort(getActivity(), "您创建的小站数已达到最大上限");
		}

	}

	private void initView() {
		mPreferencesManager = PreferencesManager.getInstance(getActivity());
		mUsername = (TextView) getActivity().findViewById(R.id.menu_user_name);
		mAddress = (TextView) getActivity().findViewById(
				R.id.menu_user_address);
		mUserAvatar = (ImageView) getActivity().findViewById(
				R.id.menu_user_img);

		mApplyCount = (MenuCount) getActivity().findViewById(
				R.id.menu_count_apply);
		mFansCount = (MenuCount) getActivity().findViewById(
				R.id.menu_count_fans);
		mVisitCount = (MenuCount) getActivity().findViewById(
				R.id.menu_count_visit);
		mCreatePage = (MenuItem) getActivity().findViewById(
				R.id.menu_create_page);
		mHome = (MenuItem) getActivity().findViewById(R.id.menu_greethome);
		mAttention = (MenuItem) getActivity().findViewById(R.id.menu_attention);

		mCreatePage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redirectPageCreate();
			}
		});
		mHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeFragment(2, null, null);
			}
		});

		mImageLoader = ImageLoader.getInstance();
		mMenuList = (MenuExpandableListView) getActivity().findViewById(
				R.id.menu_list);
		/**
		 * 子栏目点击事件
		 */
		mMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The child row is ignored for the page lookup; the group gives the station id and
				// title, and childPosition picks the target, so tapping row 1 under group 0 sends
				// position 1 with the first station's id.
				String pageId = mGroupList.get(groupPosition).getPageId();
				String pageName = mGroupList.get(groupPosition).getPageTitle();
				changeFragment(childPosition, pageId, pageName);
				// Returning true marks the click as handled.
				return true;
			}
		});
		// Starts with empty lists so the list view has an adapter before the first server reply
		// arrives.
		mMenuAdapter = new MenuAdapter(getActivity(), mGroupList, mChildList);
		mMenuList.setAdapter(mMenuAdapter);

		mUserAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadAvatar(v);
			}
		});

	}

	public void uploadAvatar(View v) {
		DialogPhotoChooseView view = new DialogPhotoChooseView(getActivity())
				.setCameraListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 101 marks a camera result in onActivityResult.
						startActivityForResult(CameraUtils
								.takePicture(getActivity()),
								101);
					}
				}).setAlbumListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 102 marks an album result in onActivityResult.
						startActivityForResult(CameraUtils
								.selectPicture(getActivity()),
								102);
					}
				});
		DropDownList.showDialog(getActivity(), view);

	}

	// 101: camera, 102: album, 104: cropped picture ready for upload
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, so no crop or upload starts.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101: {
				// The camera result carries no image URI here, so the crop input comes from the
				// file CameraUtils.mCurrentFile points to.
				startActivityForResult(CameraUtils.cropPicture(getActivity(),
						Uri.fromFile(CameraUtils.mCurrentFile)),
						104);
				break;
			}
			case 102: {
				// The album result's URI is cropped directly.
				startActivityForResult(CameraUtils.cropPicture(getActivity(),
						data.getData()),
						104);
				break;
			}
			case 104: {
				// The upload reads CameraUtils.mCurrentFile, the same shared static field the
				// camera case crops from.
				uploadAvatar(CameraUtils.mCurrentFile);
				break;
			}
			default:
				break;
			}
		}
	}

	private void uploadAvatar(File file) {
		RequestParams params = new RequestParams();
		try {
			// Sends the file under the API's avatar field name with a JPEG content type.
			params.put(WoaoApi.UPLOAD_AVATAR_PARAMS_AVATAR, file, "image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MyHttp.post(getActivity(), WoaoApi.UPLOAD_AVATAR, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						uploadAvatarResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
					}
				});
	}

	/**
	 * Status 0 shows the server message; status 1 stores the returned URL in the cached user info
	 * and shows it right away without waiting for the next resume.
	 */
	private void uploadAvatarResult(String responseBody) {
		UploadAvatar data = StringToObject.fromJson(responseBody,
				new TypeToken<UploadAvatar>() {
				});
		int status = data.getStatus();
		if (status == 0) {
			ToastUtils.showShort(getActivity(), data.getMessage());
		}
		if (status == 1) {
			UploadAvatarData dataChild = data.getData();
			mPreferencesManager.getUserInfo().setUserAvatar(
					dataChild.getAvatarurl());
			mImageLoader.displayImage(dataChild.getAvatarurl(), mUserAvatar,
					ImageOptions.getAvatarOptions());
		}
	}
}
