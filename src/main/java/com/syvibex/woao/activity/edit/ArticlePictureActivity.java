/*
 * Lets the user choose an image for a sub page from a server list or upload a new one through
 * camera or album plus cropping. initData sets the title and calls articleImage. Its result
 * supplies the crop size, the action type and the image list, and sets isUpload, which enables the
 * upload tile. The chooser's results come back in onActivityResult, go through cropping and are
 * uploaded, and an uploaded image is inserted into the grid. Confirm posts the selected image's id
 * together with strCurrentActionType, which only a successful load sets.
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
import com.syvibex.woao.adapter.edit.ArticlePictureAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.edit.ArticleImage;
import com.syvibex.woao.bean.edit.ArticleImageData;
import com.syvibex.woao.bean.edit.ArticleImageModel;
import com.syvibex.woao.bean.edit.ArticleImageUploadModel;
import com.syvibex.woao.bean.edit.ImageProperties;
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
import com.syvibex.woao.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ArticlePictureActivity extends BaseActivity implements
		AdapterView.OnItemClickListener
{

	private Intent mIntent;

	private GridView mGridView;

	private ArticlePictureAdapter mAdapter;

	private String strActionValue;

	private String strTitle;

	private String strSubId;

	private String strActionType;

	private String strClick;

	private String strCurrentActionType;

	/**
	 * Crop size defaults of 480 wide by 800 high, replaced by the server's size after a successful
	 * load.
	 */
	private int height = 800;

	private int width = 480;
	
	/**
	 * False while the list is loading or before it has loaded; the upload tile ignores taps until
	 * it becomes true.
	 */
	private boolean isUpload;
	
	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_article_picture);

		mIntent = getIntent();
		if (mIntent != null)
		{
			strSubId = mIntent.getStringExtra("sub_id");
			strActionType = mIntent
					.getStringExtra("action_type");
			strActionValue = mIntent
					.getStringExtra("action_value");
			strTitle = mIntent.getStringExtra("title");
			strClick = mIntent.getStringExtra("click");
		}

		initView();

		initData();
	}

	private void initView()
	{
		mTitleBar = (TitleBar) findViewById(R.id.edit_article_picture_titlebar);
		mGridView = (GridView) findViewById(R.id.edit_article_picture_grid);
		mAdapter = new ArticlePictureAdapter(this,
				strSubId);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	public void titleBarBack(View view)
	{
		finish();
	}

	public void titleBarEnsure(View view)
	{
		int position = mAdapter.getCurrentSelected();
		// CHECK_DEFALUT means nothing is selected, so a toast is shown and no request is made.
		if (position == ArticlePictureAdapter.CHECK_DEFALUT)
		{
			ToastUtils.showShort(this, "请选择图片");
		} else
		{
			String strImageId = mAdapter.getItem(position).getPictureId();
			use(strImageId);
		}
	}

	private void use(String strImageId)
	{
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_SUBID, strSubId);
		// The action type comes from the load response, not from the intent extra strActionType.
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_TYPE, strCurrentActionType);
		params.put(WoaoApi.SUBPAGE_POST_PARAMS_VALUE, strImageId);

		MyHttp.post(this, WoaoApi.SUBPAGE_POST, params, new MyHttpResponseHandler()
		{

			@Override
			public void onSuccess(String responseString)
			{
				useResult(responseString);
			}

			@Override
			public void onFailure(String responseString)
			{
				ToastUtils.showShort(ArticlePictureActivity.this, R.string.toast_hit_fail_net);
			}
		});
	}

	private void useResult(String responseString)
	{
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		int status = data.getStatus();
		// Status 1 closes the screen; otherwise the server message is shown and the screen stays.
		if (status == 1)
		{
			finish();
		} else
		{
			ToastUtils.showShort(this, data.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera, album or crop results are ignored, so no upload starts.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// photo taken with the camera
			case 101:
				// The camera branch and the upload branch both read the static
				// CameraUtils.mCurrentFile, so it must still name the right file when each result
				// arrives.
				Uri imageUri = Uri.fromFile(CameraUtils.mCurrentFile);
				// Both sources go into a crop with the current width and height, e.g. 480 by 800
				// until the server reports a size.
				startActivityForResult(CameraUtils.cropPicture(this, imageUri,
						width, height), 104);
				break;
			// photo picked from the album
			case 102:
				imageUri = data.getData();
				startActivityForResult(CameraUtils.cropPicture(this, imageUri,
						width, height), 104);
				break;
			// cropped picture ready
			case 104:
				uploadArticleImage(CameraUtils.mCurrentFile);
				break;
			default:
				break;
			}
		}
	}

	private void uploadArticleImage(File file)
	{
		// The loading dialog is shown before the post and dismissed in onFinish.
		final Dialog dialog = DialogUtils
				.loading(
						this,
						this.getResources().getString(
								R.string.common_image_upload),
						new DialogDismissListener(this));
		RequestParams params = new RequestParams();
		try
		{
			// If the file can't be opened, the trace is printed and the post still goes out
			// without a file part.
			params.put(WoaoApi.COMMON_UPLOAD_PARAMS_FILE, file, "image/jpg");
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		params.put(WoaoApi.COMMON_UPLOAD_PARAMS_SUPID, strSubId);
		MyHttp.post(this, WoaoApi.COMMON_UPLOAD, params, new MyHttpResponseHandler()
		{
			@Override
			public void onFinish()
			{
				dialog.dismiss();
				super.onFinish();
			}

			@Override
			public void onSuccess(String responseString)
			{
				uploadArticleImageResult(responseString);
			}

			@Override
			public void onFailure(String responseString)
			{

			}
		});
	}

	private void uploadArticleImageResult(String responseString)
	{
		ArticleImageUploadModel mModel = JsonTools.getData(responseString,
				ArticleImageUploadModel.class);
		int status = mModel.getStatus();
		if (status == 1)
		{
			ArticleImage mArticleImage = mModel.getData().getArticleImage();
			// Inserting at index 1 leaves the item at index 0 in place, so the new image appears
			// right after the first tile.
			mAdapter.add(1,mArticleImage);
		} else
		{
			ToastUtils.showShort(this, mModel.getMessage());
		}
	}

	private void articleImage()
	{
		RequestParams params = new RequestParams();
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONTYPE, strActionType);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_ACTIONVALUE, strActionValue);
		params.put(WoaoApi.SUBPAGE_INDEX_PARAMS_CLICK, strClick);

		MyHttp.post(this, WoaoApi.SUBPAGE_INDEX, params,
				new MyHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						// Clearing the flag at start keeps the upload tile inert until this load
						// succeeds.
						isUpload = false;
						super.onStart();
					}

					@Override
					public void onSuccess(String responseString)
					{
						articleImageResult(responseString);
					}

					@Override
					public void onFailure(String responseString)
					{
						ToastUtils.showShort(ArticlePictureActivity.this,
								"上传失败，请检查网络");
					}
				});
	}

	private void articleImageResult(String responseString)
	{
		ArticleImageModel mModel = JsonTools.getData(responseString,
				ArticleImageModel.class);
		int status = mModel.getStatus();
		if (status == 1)
		{
			ArticleImageData mData = mModel.getData();
			ImageProperties mImg = mData.getSize();
			height = mImg.getHeight();
			// For example, a reported size of 640 by 320 makes later crops use width 640 and
			// height 320.
			width = mImg.getWidth();
			isUpload = true;
			strCurrentActionType = mData.getActionType();
			List<ArticleImage> list = mData.getFilelist();
			// A null list leaves the adapter as it is, but isUpload and the crop size are still
			// updated.
			if (list != null)
			{
				mAdapter.addAll(list);
			}
		}
	}
	
	private void initData()
	{
		// The title is the passed title followed by a fixed suffix, e.g. "Logo" becomes "Logo设置".
		mTitleBar.setTitleText(strTitle + "设置");
		// Runs after initView, because the result is written into mAdapter.
		articleImage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		ArticleImage mPicture = mAdapter.getItem(position);
		int click = mPicture.getClick();
		int currentPosition = mAdapter.getCurrentSelected();
		// click == -1 marks the upload tile; otherwise toggle the selection
		if (click == ArticlePictureAdapter.CLICK_UPLOAD)
		{
			// The chooser opens only after a successful load, so the crop always uses the server's
			// size.
			if (isUpload)
			{
				DialogPhotoChooseView mChooseView = new DialogPhotoChooseView(
						this)
						.setCameraListener(new TakePictureListener(this))
						.setAlbumListener(new SelectPictureListener(this));
				DropDownList.showDialog(this, mChooseView);
			}
		} else
		{
			// For example, with item 3 selected, tapping 3 gives -1 and tapping 5 gives 5.
			if(currentPosition == position){
				currentPosition = -1;
			}else{
				currentPosition = position;
			}
			mAdapter.setCurrentSelected(currentPosition);
			// notifyDataSetChanged redraws the grid so the old and new selection marks update.
			mAdapter.notifyDataSetChanged();
		}
	}
}
