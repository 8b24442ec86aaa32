/*
 * Lets the user choose one of the column's icons from a grid, or upload a new one, and then posts
 * the chosen icon's id to save it. The icon list, icon size and ids come from ColumnActivity's
 * intent, and the size sets the crop width and height. Uploading runs through onActivityResult: a
 * camera shot (101) or an album pick (102) is sent to cropping (104), and the file in
 * CameraUtils.mCurrentFile is then uploaded and inserted into the grid. isUpload stops the picture
 * chooser from opening while an upload is running. The adapter's current selection is what
 * titleBarEnsure submits.
 */
package com.syvibex.woao.activity.column;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.column.IconsAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.Icon;
import com.syvibex.woao.bean.column.IconSize;
import com.syvibex.woao.bean.column.IconUploadModel;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.listener.DialogDismissListener;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class IconActivity extends BaseActivity implements OnItemClickListener {

	private GridView mGridView;
	private IconsAdapter mAdapter;
	private List<Icon> mIconsList;

	private Intent mIntent;
	/**
	 * True when no upload is running: initData sets it, the upload's onStart clears it, and
	 * onFinish sets it again.
	 */
	private boolean isUpload;

	private String strActionValue;
	private String strSubId;

	/**
	 * Crop width and height used when no IconSize extra arrives; otherwise they are replaced by
	 * the passed size.
	 */
	int width = 100;
	int height = 100;
	private IconSize iconSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_icon);
		mIntent = getIntent();
		if (mIntent != null) {
			strActionValue = mIntent.getStringExtra("action_value");
			strSubId = mIntent.getStringExtra("sub_id");
			// Unchecked cast of the list ColumnActivity put in as a Serializable.
			mIconsList = (List<Icon>) mIntent.getSerializableExtra("icons_list");
			iconSize = (IconSize) mIntent.getSerializableExtra("icons_size");
			if (iconSize != null) {
				width = iconSize.getWidth();
				height = iconSize.getHeight();
			}
		}
		initView();
		initData();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.column_icon_grid);
		mAdapter = new IconsAdapter(this, strSubId);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		int position = mAdapter.getCurrentSelected();
		// A selection of -1 means nothing is chosen, so the confirm tap sends nothing.
		if (position != -1) {
			switchPost(mAdapter.getItem(position).getIconId());
		}
	}

	private void initData() {
		isUpload = true;
		mAdapter.clear();
		// Loads the grid from the passed list, so the grid shows what ColumnActivity last fetched.
		mAdapter.addAll(mIconsList);
	}

	private void switchPost(String value) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.COLUMN_NAME_PARAMS_ID, strActionValue);
		params.put(WoaoApi.COLUMN_NAME_PARAMS_TYPE, "log");
		params.put(WoaoApi.COLUMN_NAME_PARAMS_VALUE, value);

		MyHttp.post(this, WoaoApi.COLUMN_NAME, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				switchPostResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	private void switchPostResult(String responseBody) {
		CommonData data = JsonTools.getData(responseBody, CommonData.class);
		// The server message is shown for every status, but the screen closes only on status 1.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		if (data.getStatus() == 1) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera, album or crop screens return other result codes and are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// photo taken with the camera
			case 101:
				// The camera writes to CameraUtils.mCurrentFile, so its URI is cropped to width by
				// height and the result comes back under 104.
				startActivityForResult(CameraUtils.cropPicture(IconActivity.this, Uri.fromFile(CameraUtils.mCurrentFile), width, height),
						104);
				break;
			// picture picked from the album
			case 102:
				// An album pick gives its image as the returned intent's data URI, which is then
				// cropped the same way.
				startActivityForResult(CameraUtils.cropPicture(IconActivity.this, data.getData(), width, height),
						104);
				break;
			// cropped picture ready
			case 104:
				// Uploads the file held in CameraUtils.mCurrentFile once cropping returns.
				uploadIcon(CameraUtils.mCurrentFile);
				break;
			}
		}
	}

	private void uploadIcon(File file) {
		// The loading dialog is shown before the request and dismissed in onFinish.
		final Dialog dialog = DialogUtils.loading(this,
				IconActivity.this.getResources().getString(R.string.common_image_upload), new DialogDismissListener(
						IconActivity.this));
		RequestParams params = new RequestParams();
		params.put(WoaoApi.COLUMN_ICON_UPLOAD_PARAMS_SUBPAGEID, strSubId);

		// If the file cannot be found, the exception is printed and the request is still posted
		// with only the subpage id.
		try {
			params.put(WoaoApi.BGIMG_UPLOAD_PARAMS_IMG, file, "image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		MyHttp.post(this, WoaoApi.COLUMN_ICON_UPLOAD, params, new MyHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				isUpload = false;
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
				isUpload = true;
				super.onFinish();
			}

			@Override
			public void onSuccess(String responseString) {
				uploadIconResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(IconActivity.this, "上传失败，请检查网络");
			}
		});
	}

	private void uploadIconResult(String responseString) {
		IconUploadModel mModel = JsonTools.getData(responseString, IconUploadModel.class);
		int status = mModel.getStatus();
		if (status == 1) {
			Icon mIcon = mModel.getData().getIcon();
			// Inserts the new icon at index 1, just after whatever sits at index 0, instead of
			// appending it at the end.
			mAdapter.add(1, mIcon);
		} else {
			ToastUtils.showShort(this, mModel.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Icon mIcon = mAdapter.getItem(position);
		int click = mIcon.getClick();
		int currentPosition = mAdapter.getCurrentSelected();

		// -1 marks the "add picture" item
		if (click == IconsAdapter.CLICK_UPLOAD) {
			// While an upload is running, taps on the add item are ignored, so only one upload
			// runs at a time.
			if (isUpload) {
				DialogPhotoChooseView mChooseView = new DialogPhotoChooseView(this)
						.setCameraListener(new TakePictureListener(this)).setAlbumListener(
								new SelectPictureListener(this));

				DropDownList.showDialog(this, mChooseView);
			}
		} else {
			// Tapping the selected icon again clears the selection. For example, with 3 selected,
			// tapping 3 gives -1 and tapping 5 gives 5.
			if (currentPosition == position) {
				currentPosition = -1;
			} else {
				currentPosition = position;
			}

			mAdapter.setCurrentSelected(currentPosition);
			// Redraws the grid so the new selection mark shows.
			mAdapter.notifyDataSetChanged();
		}
	}
}
