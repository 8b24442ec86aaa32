/*
 * Profile screen for avatar, nickname, gender, birthday and area, with values shown from the
 * locally stored UserInfo each time the screen resumes. The avatar goes through a chain of
 * activity results: a camera or gallery pick is sent to a crop screen, the cropped file is
 * uploaded, and a successful reply updates both the stored avatar URL and the image view. Gender
 * and birthday are written to the local UserInfo and the view immediately, then posted to the
 * server, so a failed post leaves the local value changed and only shows a toast. Nickname and
 * area are edited on their own screens.
 */
package com.syvibex.woao.activity.settings;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.Avatar;
import com.syvibex.woao.bean.AvatarModel;
import com.syvibex.woao.bean.UserInfo;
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
import com.syvibex.woao.widget.PageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserActivity extends BaseActivity {

	private Intent mIntent;
	private PreferencesManager mPreferencesManager;

	private PageItem mNickName;
	private PageItem mGender;
	private PageItem mBirthday;
	private PageItem mArea;

	private ImageView mAvatar;

	/**
	 * Rebuilt on every goGender call; the dialog callback indexes into it by position, so it must
	 * keep the same order as the list given to the dialog.
	 */
	private List<String> mGenders;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		initView();
	}

	@Override
	protected void onResume() {
		// Reloaded on every resume so edits made in UserNicknameActivity or UserAddressActivity
		// appear on return.
		initData();
		super.onResume();
	}

	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mPreferencesManager = PreferencesManager.getInstance(this);
		mNickName = (PageItem) findViewById(R.id.activity_user_nickname);
		mGender = (PageItem) findViewById(R.id.activity_user_gender);
		mBirthday = (PageItem) findViewById(R.id.activity_user_birthday);
		mArea = (PageItem) findViewById(R.id.activity_user_area);
		mAvatar = (ImageView) findViewById(R.id.activity_user_avatar);
	}

	private void initData() {
		UserInfo mUserInfo = mPreferencesManager.getUserInfo();
		mImageLoader.displayImage(mUserInfo.getUserAvatar(), mAvatar,
				ImageOptions.getAvatarOptions());
		mNickName.setContentText(mUserInfo.getUserNickName());
		mGender.setContentText(mUserInfo.getUserSex());
		mBirthday.setContentText(mUserInfo.getUserBirthday());
		mArea.setContentText(mUserInfo.getUserArea());
	}

	public void takePicture(View v) {
		DialogPhotoChooseView mView = new DialogPhotoChooseView(this)
				.setCameraListener(new TakePictureListener(this))
				.setAlbumListener(new SelectPictureListener(this));
		DropDownList.showDialog(this, mView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored at every step, so cancelling the crop leaves the
		// avatar unchanged.
		if (resultCode == RESULT_OK) {
			// 101: 拍照返回, 102: 相册选择返回, 104: 裁剪返回
			switch (requestCode) {
			case 101:
				// The photo is taken from CameraUtils.mCurrentFile rather than from the result
				// Intent.
				Uri mUri = Uri.fromFile(CameraUtils.mCurrentFile);
				startActivityForResult(CameraUtils.cropPicture(this, mUri),
						104);
				break;
			case 102:
				startActivityForResult(
						CameraUtils.cropPicture(this, data.getData()),
						104);
				break;
			case 104:
				// Uploads CameraUtils.mCurrentFile after cropping, so on both the camera and
				// gallery paths the crop step must have written its output to that same file.
				uploadAvatar(CameraUtils.mCurrentFile);
				break;
			default:
				break;
			}
		}
	}

	private void uploadAvatar(File mFile) {
		RequestParams params = new RequestParams();
		// If the file cannot be opened, the exception is only printed and the post is still sent
		// without the avatar part.
		try {
			params.put(WoaoApi.UPLOAD_AVATAR_PARAMS_AVATAR, mFile, "image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MyHttp.post(this, WoaoApi.UPLOAD_AVATAR, params, new MyHttpResponseHandler() {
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
	 * Status 0 shows the server message; status 1 takes the new URL from the data, stores it in
	 * the cached UserInfo and redisplays it; any other status is ignored.
	 */
	private void uploadAvatarResult(String responseString) {
		AvatarModel mModel = JsonTools.getData(responseString,
				AvatarModel.class);
		int status = mModel.getStatus();
		if (status == 0) {
			ToastUtils.showShort(this, mModel.getMessage());
		}
		if (status == 1) {
			Avatar data = mModel.getData();
			mPreferencesManager.getUserInfo().setUserAvatar(data.getAvatarurl());
			mImageLoader.displayImage(data.getAvatarurl(), mAvatar,
					ImageOptions.getAvatarOptions());
		}
	}

	public void goNickName(View v) {
		mIntent = new Intent(this, UserNicknameActivity.class);
		startActivity(mIntent);
	}

	public void goGender(View v) {
		DropDownList mDownList = new DropDownList(this);
		mGenders = new ArrayList<String>();
		mGenders.add(getResources().getString(R.string.common_male));
		mGenders.add(getResources().getString(R.string.common_female));
		mDownList.createAlertDialog("请选择", mGenders,
				new DropDownList.OnCallBackAlertDialog() {
					@Override
					public void callBack(int position) {
						// The position selects from mGenders, e.g. 0 gives the common_male string
						// and 1 gives common_female; that display string itself is what gets
						// stored and sent.
						String strGender = mGenders.get(position);
						// 提交数据
						setGender(strGender);
						// 记录本地数据
						mPreferencesManager.getUserInfo().setUserSex(strGender);
						// 更改界面显示
						mGender.setContentText(strGender);
					}
				});
	}

	private void setGender(String strGender) {
		RequestParams params = new RequestParams();
		// The flag parameter carries the localized display text rather than a code.
		params.put(WoaoApi.USER_GENDER_PARAMS_FLAG, strGender);
		MyHttp.post(this, WoaoApi.USER_GENDER, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(UserActivity.this, R.string.toast_hit_fail_net);
			}
		});
	}

	public void goBirthday(View v) {
		// Today's date is used only as the dialog's starting selection.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		mycalendar.setTime(new Date());
		int year = mycalendar.get(Calendar.YEAR);
		int month = mycalendar.get(Calendar.MONTH);
		int day = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so 1 is added; parts are not zero-padded,
						// e.g. monthOfYear 2 and dayOfMonth 5 give "-3-5" after the year.
						String strBirthday = year + "-" + (monthOfYear + 1)
								+ "-" + dayOfMonth;
						// 填写标签
						mBirthday.setContentText(strBirthday);
						// 本地数据保存
						mPreferencesManager.getUserInfo().setUserBirthday(
								strBirthday);
						// Sent after the local update, so the screen and the stored value change
						// even if this post fails.
						setBirthday(strBirthday);
					}
				}, year, month, day);
		datePicker.show();

	}

	private void setBirthday(String strBirthday) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.USER_BIRTHDAY_PARAMS_TEXT, strBirthday);
		MyHttp.post(this, WoaoApi.USER_BIRTHDAY, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(UserActivity.this, R.string.toast_hit_fail_net);
			}
		});
	}

	public void goArea(View v) {
		Intent intent = new Intent(this, UserAddressActivity.class);
		startActivity(intent);
	}

	public void titleBarBack(View v) {
		finish();
	}

}
