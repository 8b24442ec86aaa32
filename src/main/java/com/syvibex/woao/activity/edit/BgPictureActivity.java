/*
 * Shows a grid of background images for a sub page. The user can toggle a single selection, or
 * upload a new picture from the camera or the album, and then post the chosen image id. onCreate
 * reads the extras, and initData sets the title and loads the images through bgPicture. The reply
 * also stores the action type that use later sends. Camera (101) and album (102) results go to a
 * 480x800 crop (104), whose result is uploaded and inserted into the grid at index 1. Ensure posts
 * the selection and closes the screen on status 1.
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
import com.syvibex.woao.adapter.edit.BgPictureAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.BgImage;
import com.syvibex.woao.bean.edit.BgImageData;
import com.syvibex.woao.bean.edit.BgImageModel;
import com.syvibex.woao.bean.edit.BgImageUploadModel;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.listener.DialogDismissListener;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;
import com.syvibex.woao.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class BgPictureActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private TitleBar mTitleBar;
	private GridView mGridView;
	private BgPictureAdapter mAdapter;	
	
	private Intent mIntent;
	
	private String strSubId;
	private String strActionType;
	private String strActionValue;
	private String strTitle;
	/**
	 * Action type returned by the list request; use sends this one, not strActionType. It stays
	 * null until bgPictureResult sees status 1.
	 */
	private String strCurrentActionType;
	private String strClick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_bg_picture);
		
		mIntent = getIntent();
		if(mIntent != null){
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent.getStringExtra("action_type");
			strActionValue = mIntent.getStringExtra("action_value");
			strTitle = mIntent.getStringExtra("title");
			strClick = mIntent.getStringExtra("click");
		}
		
		initView();
		initData();
	}
	
	private void initView(){
		mTitleBar = (TitleBar) findViewById(R.id.edit_bg_picture_titlebar);
		mGridView = (GridView) findViewById(R.id.edit_bg_picture_grid);
	
		mAdapter  = new BgPictureAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);	
			
	}
	
	public void titleBarBack(View v){
		finish();
	}
	
	public void titleBarEnsure(View v){
		int position = mAdapter.getCurrentSelected();
		// CHECK_DEFALUT marks that no image is selected.
		if(position == BgPictureAdapter.CHECK_DEFALUT){
			ToastUtils.showShort(this, "请选择图片");
		}else{
			String strImageId = mAdapter.getItem(position).getPictureId();
			use(strImageId);
		}
	}
	
	private void use(String strImageId){
		RequestParams params  = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strCurrentActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, strImageId);
		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				useResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}
	
	private void useResult(String responseString){
		CommonData mData = JsonTools.getData(responseString, CommonData.class);
		// Any status other than 1 keeps the screen open and shows the server message.
		if(mData.getStatus() == 1){
			finish();
		}else{
			ToastUtils.showShort(this, mData.getMessage());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through, and no request code is handled then.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 101:	// 拍照
				// Both this case and the crop case read the shared CameraUtils.mCurrentFile.
				File file = CameraUtils.mCurrentFile;
				Uri uri = Uri.fromFile(file);
				startActivityForResult(CameraUtils.cropPicture(this, uri,
						480, 800), 104);
				break;
			case 102:	// 相册
				// The album result carries the picked image's Uri in the returned intent.
				Uri pictureUri = data.getData();
				startActivityForResult(CameraUtils.cropPicture(this, pictureUri,
						480, 800), 104);
				break;
			case 104:	// 裁剪完成
				uploadBgImage(CameraUtils.mCurrentFile);
				break;
			
			}
		}
	}
	
	private void uploadBgImage(File file){
		// Logs the size in whole kilobytes by integer division; for example, 150000 bytes logs
		// 146.
		LG.i("裁剪后 file.lengh()="+file.length()/1024);
		final Dialog dialog = DialogUtils.loading(this, this.getResources().getString(R.string.common_image_upload), new DialogDismissListener(this));
		RequestParams params = new RequestParams();
		// If the file is missing, the exception is printed and the request is still sent without
		// the image.
		try {
			params.put(WoaoApi.BGIMG_UPLOAD_PARAMS_IMG,file, "image/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MyHttp.post(this, WoaoApi.BGIMG_UPLOAD, params, new MyHttpResponseHandler() {
			
			@Override
			public void onFinish() {
				dialog.dismiss();
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String responseString) {
				uploadBgImageResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				ToastUtils.showShort(BgPictureActivity.this, "上传失败，请检查网络");
			}
		});
	}
	
	private void uploadBgImageResult(String responseString){
		BgImageUploadModel mModel = JsonTools.getData(responseString, BgImageUploadModel.class);
		int status = mModel.getStatus();
		if(status == 1){
			BgImage mBgImage = mModel.getData().getBgImage();
			// Inserts at index 1, leaving item 0 in place.
			mAdapter.add(1, mBgImage);
		}else{
			ToastUtils.showShort(this, mModel.getMessage());
		}
	}
	
	private void bgPicture(){
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONVALUE, strActionValue);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);
		MyHttp.post(this, WoaoApi.SUBPAGE_INDEX, params, new MyHttpResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				bgPictureResult(responseString);
			}
			
			@Override
			public void onFailure(String responseString) {
				
			}
		});
	}
	
	private void bgPictureResult(String responseString){
		BgImageModel mModel = JsonTools.getData(responseString, BgImageModel.class);
		if(mModel.getStatus() == 1){
			BgImageData mData = mModel.getData();
			strCurrentActionType = mData.getActionType();
			List<BgImage> list = mData.getFilelist();
			// A null list leaves the grid as it is, though the action type above is still stored.
			if(list != null){
				mAdapter.addAll(list);
			}
		}
	}
	
	private void initData(){
		// The title is the passed title followed by "设置".
		mTitleBar.setTitleText(strTitle+"设置");
		bgPicture();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BgImage mBgPicture = mAdapter.getItem(position);
		int click  = mBgPicture.getClick();
		int currentPosition = mAdapter.getCurrentSelected();
		// The upload item opens the camera/album chooser and does not change the selection.
		if(click == BgPictureAdapter.CLICK_UPLOAD){
			DialogPhotoChooseView mChooseView = new DialogPhotoChooseView(this).setCameraListener(
					new TakePictureListener(this)).setAlbumListener(new SelectPictureListener(this));
			DropDownList.showDialog(this, mChooseView);
		}else{
			// Tapping the selected item clears the selection to -1, and any other tap moves it.
			// For example, with 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
			if(currentPosition == position){
				currentPosition = -1;
			}else{
				currentPosition = position;
			}
			mAdapter.setCurrentSelected(currentPosition);
			mAdapter.notifyDataSetChanged();
		}
	}
	
}
