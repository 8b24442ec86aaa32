/*
 * Lets the user pick one image from a grid for a sub page, or upload a new one, and then apply it.
 * onCreate reads a mode flag and request values from the intent and fetches the image list. That
 * list reply also supplies the crop size and the action type used later when posting. Tapping the
 * upload cell opens a camera or album chooser once the list has loaded; the photo is then cropped
 * (request 104) and uploaded, and the uploaded image is inserted at index 1 of the grid. Confirm
 * sends the selected image's id either as a single sub page value (flag 1) or as a multi-image
 * slot (flag 2), and the screen closes on status 1.
 */
package com.syvibex.woao.activity.edit;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.edit.PictureSelectedAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.Image;
import com.syvibex.woao.bean.edit.ImageData;
import com.syvibex.woao.bean.edit.ImageModel;
import com.syvibex.woao.bean.edit.ImageProperties;
import com.syvibex.woao.bean.edit.ImageUploadModel;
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

/**
 * 共用 单元图片选择
 */
public class PictureSelectedActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView mGridView;
	private PictureSelectedAdapter mAdapter;
	private String strSubId;
	private String strActionType;
	private String strActionValue;
	private String strClick;
	/**
	 * Action type returned with the image list. use() sends this instead of the intent's action
	 * type, so it is null until that reply arrives.
	 */
	private String strCurrentActionType;
	private Intent mIntent;
	/**
	 * Defaults to 1 when the intent lacks "picture_selected". titleBarEnsure acts only on 1 and 2;
	 * any other value makes confirm do nothing.
	 */
	private int flag;// 1 或者 2
	/**
	 * Set to false when the list request starts and to true only after a status-1 list reply, so
	 * the upload chooser stays closed until the server crop size is known.
	 */
	private boolean isUpload;
	/**
	 * Crop size for camera and album results. It stays 800 by 480 unless a status-1 list reply
	 * overwrites it.
	 */
	private int height  = 800;
	private int width = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_picture_selected);
		mIntent = getIntent();
		if (mIntent != null) {
			flag = mIntent.getIntExtra("picture_selected", 1);
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
			strActionValue = mIntent.getStringExtra("action_value");
			strClick = mIntent.getStringExtra("click");
		}
		initView();

		picture();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.edit_picture_selected_grid);
		mAdapter = new PictureSelectedAdapter(this, strSubId);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		int position = mAdapter.getCurrentSelected();
		// A value of -1 means nothing is selected; onItemClick writes -1 when the user deselects.
		if(position==-1){
			ToastUtils.showShort(this, "请选择图片");
		}else{
			if(flag ==1){
				use(position);
			}
			if(flag ==2){
				mulPicturePost(position);
			}
		}
	}

	private void picture() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONVALUE, strActionValue);

		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);
		MyHttp.post(this, WoaoApi.SUBPAGE_INDEX, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						pictureResult(responseString);

					}

					@Override
					public void onFailure(String responseString) {

					}

					@Override
					public void onStart() {
						// Clearing the flag at request start keeps the upload chooser blocked
						// while the list is loading.
						isUpload = false;
						super.onStart();
					}

				});

	}

	private void pictureResult(String responseString) {

		ImageModel mModel = JsonTools
				.getData(responseString, ImageModel.class);
		int status = mModel.getStatus();
		if (status == 1) {
			ImageData mData = mModel.getData();
			ImageProperties mImg = mData.getSize();
			// The server-given size replaces the defaults before isUpload opens the chooser, so
			// crops use this size.
			height = mImg.getHeight();
			width = mImg.getWidth();
			
			isUpload = true;
			
			strCurrentActionType = mData.getActionType();
			List<Image> list = mData.getFilelist();
			// A null file list is skipped, and the grid keeps its current items.
			if (list != null) {
				mAdapter.addAll(list);
			}

		}

	}

	// 单图

	private void use(int position) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strCurrentActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, mAdapter.getItem(position)
				.getPictureId());

		// The click value goes under the index endpoint's click key, alongside the post keys.
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);

		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						useResult(responseString);

					}

					@Override
					public void onFailure(String responseString) {

					}

				});

	}

	/**
	 * Both single and multi confirm use this handler. On status 1 the screen closes; otherwise the
	 * server message is shown and the screen stays open for another choice.
	 */
	private void useResult(String responseString) {
		CommonData data = JsonTools
				.getData(responseString, CommonData.class);
		if (data.getStatus() == 1) {
			finish();
		}
		else {
			ToastUtils.showShort(this, data.getMessage());
		}

	}

	// 多图
	private void mulPicturePost(int position) {

		RequestParams params = new RequestParams();
		params.put(WoaoApi.MULIMG_USE_PARAMS_SUBID, strSubId);
		// In multi-image mode, the intent's action value is sent as the position. No action type
		// is sent.
		params.put(WoaoApi.MULIMG_USE_PARAMS_POS, strActionValue);
		params.put(WoaoApi.MULIMG_USE_PARAMS_IMGID, mAdapter.getItem(position)
				.getPictureId());
		MyHttp.post(this, WoaoApi.MULIMG_USE, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						useResult(responseString);

					}

					@Override
					public void onFailure(String responseString) {

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through and do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101: // photo taken with the camera
				// The camera photo is read from CameraUtils.mCurrentFile and cropped to width by
				// height, and its result comes back as 104.
				startActivityForResult(
						CameraUtils.cropPicture(this,
								Uri.fromFile(CameraUtils.mCurrentFile), width,
								height), 104);

				break;
			case 102: // photo picked from the album
				startActivityForResult(
						CameraUtils.cropPicture(this, data.getData(), width,
								height), 104);
				break;
			case 104: // cropped photo
				// The upload takes the file from CameraUtils.mCurrentFile, not from the returned
				// intent.
				uploadImage(CameraUtils.mCurrentFile);

				break;

			default:
				break;
			}
		}

	}

	private void uploadImage(File file) {
		final Dialog dialog = DialogUtils.loading(this, getResources()
				.getString(R.string.common_image_upload),
				new DialogDismissListener(this));
		RequestParams params = new RequestParams();
		try {
			params.put(WoaoApi.COMMON_UPLOAD_PARAMS_FILE, file, "image/jpg");
		} catch (FileNotFoundException e) {
			// A missing file is only logged, and the request is still sent carrying just the sub
			// id.
			e.printStackTrace();
		}

		params.put(WoaoApi.COMMON_UPLOAD_PARAMS_SUPID, strSubId);

		MyHttp.post(this, WoaoApi.COMMON_UPLOAD, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						uploadImageResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {

					}

					@Override
					public void onFinish() {
						// The loading dialog is dismissed in onFinish rather than in onSuccess.
						dialog.dismiss();
						super.onFinish();
					}
				});

	}

	private void uploadImageResult(String responseString) {
		ImageUploadModel mModel = JsonTools.getData(responseString,
				ImageUploadModel.class);
		int status = mModel.getStatus();
		if (status == 1) {
			Image mImage = mModel.getData().getImage();
			// 添加到集合中
			mAdapter.add(1, mImage);

		} else {

			ToastUtils.showShort(this, mModel.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Image mPicture = mAdapter.getItem(position);
		int click = mPicture.getClick();
		int currentPosition = mAdapter.getCurrentSelected();

		// Taps on the upload cell are ignored until isUpload becomes true.
		if (click == PictureSelectedAdapter.CLICK_UPLOAD) {
			if (isUpload) {

				DialogPhotoChooseView mChooseView = new DialogPhotoChooseView(
						this)
						.setCameraListener(new TakePictureListener(this))
						.setAlbumListener(new SelectPictureListener(this));
				DropDownList.showDialog(this, mChooseView);

			}

		} else {
			// Tapping the selected image again clears the selection, and tapping another image
			// moves it. For example, with 3 selected, tapping 3 gives -1 and tapping 5 gives 5.
			if (currentPosition == position) {
				currentPosition = -1;
			} else {
				currentPosition = position;
			}
			mAdapter.setCurrentSelected(currentPosition);
			mAdapter.notifyDataSetChanged();
		}
	}
}
