package com.syvibex.woao.activity.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.PreferencesManager;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.WoaoContacts;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.ImageUtils;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;
import com.syvibex.woao.widget.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 用户认证
 * 
 * @Title: UserApproveActivity.java
 * @Package com.syvibex.woao.activity.settings
 */
public class UserApproveActivity extends BaseActivity {

    /**
     * xml fields
     */
    private TitleBar mTitleBar;
    private ImageView mUploadCard, mShowCard;
    private EditText mName, mCardId;

    /**
     * data fields
     */
    private boolean isCommit;
    private String strName, strCardId;
    private InputStream mFileStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_approve);
	initView();
	initData();
    }

    private void initView() {
	mTitleBar = (TitleBar) findViewById(R.id.activity_user_approve_titlebar);
	mUploadCard = (ImageView) findViewById(R.id.activity_user_approve_upload);
	mShowCard = (ImageView) findViewById(R.id.activity_user_approve_show);
	mName = (EditText) findViewById(R.id.activity_user_approve_name);
	mCardId = (EditText) findViewById(R.id.activity_user_approve_idcard);
    }

    private void initData() {
    }

    /**
     * 点击显示示例dialog
     * 
     * @Title: showExample
     * @param v
     * @return void
     */
    public void showExample(View v) {
	DialogUtils.custom(this, R.layout.activity_user_approve_example, "示例", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    }
	});
    }

    /**
     * 点击返回
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	finish();
    }

    /**
     * 点击确定提交
     * 
     * @Title: titleBarEnsure
     * @param v
     * @return void
     */
    public void titleBarEnsure(View v) {
	strName = mName.getText().toString().trim();
	strCardId = mCardId.getText().toString().trim();
	if (TextUtils.isEmpty(strName)) {
	    ToastUtils.showShort(this, "姓名不能为空");
	} else if (TextUtils.isEmpty(strCardId)) {
	    ToastUtils.showShort(this, "身份证号不能为空");
	} else if (isCommit) {
	    commit();
	} else {
	    ToastUtils.showShort(this, "请上传身份证图片");
	}
    }

    /**
     * 上传身份证
     * 
     * @Title: uploadCard
     * @param v
     * @return void
     */
    public void uploadCard(View v) {
	DialogPhotoChooseView view = new DialogPhotoChooseView(this).setCameraListener(new TakePictureListener(this))
	        .setAlbumListener(new SelectPictureListener(this));
	DropDownList.showDialog(this, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// A cancelled or failed pick returns here and leaves the current picture and isCommit
	// unchanged.
	if (resultCode != Activity.RESULT_OK)
	    return;

	BitmapWorkerTask mTakeTask, mSelectTask;

	switch (requestCode) {
	// 相机返回
	case 101:
	    mTakeTask = new BitmapWorkerTask(mShowCard);
	    // The camera result carries no path, so the task reads the path kept in
	    // CameraUtils.mCurrentPhotoPath. That field must still be set at this point, and onDestroy
	    // clears it only when the screen is finishing.
	    mTakeTask.execute(CameraUtils.mCurrentPhotoPath);
	    break;
	// 相册返回
	case 102:
	    // The album result supplies a Uri in the intent. A task built with a Uri ignores execute
	    // arguments.
	    mSelectTask = new BitmapWorkerTask(mShowCard, data.getData());
	    mSelectTask.execute();
	    break;
	}
    }

    /**
     * 提交图片和用户填写数据
     * 
     * @Title: commit
     * @return void
     */
    private void commit() {
	RequestParams params = new RequestParams();

	params.put(WoaoApi.USER_APPROVE_COMMIT_PARAMS_NAME, strName);
	params.put(WoaoApi.USER_APPROVE_COMMIT_PARAMS_CODE, strCardId);
	params.put(WoaoApi.USER_APPROVE_COMMIT_PARAMS_FLAG, "1");
	// Sends the stream left by the latest finished decode as a multipart part named "file" with a
	// jpg content type, rewound first as an earlier submission may have read it.
	try {
	    mFileStream.reset();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	params.put(WoaoApi.USER_APPROVE_COMMIT_PARAMS_IMG, mFileStream, "file", "image/jpg");

	MyHttp.post(this, WoaoApi.USER_APPROVE_COMMIT, params, new MyHttpResponseHandler() {
	    @Override
	    public void onStart() {
		mTitleBar.setEnsureEnable(false);
		super.onStart();
	    }

	    @Override
	    public void onFinish() {
		mTitleBar.setEnsureEnable(true);
		super.onFinish();
	    }

	    @Override
	    public void onSuccess(String responseString) {
		result(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {

	    }
	});
    }

    /**
     * 处理关于提交结果请求的结果
     * 
     * @Title: result
     * @param responseString
     * @return void
     */
    private void result(String responseString) {
	CommonData mCommonData = JsonTools.getData(responseString, CommonData.class);
	int status = mCommonData.getStatus();
	if (status == 0) {
	    ToastUtils.showShort(this, mCommonData.getMessage());
	}

	if (status == 1) {
	    // The local approval status is set to 1 only when the server accepts the submission.
	    PreferencesManager.getInstance(this).getUserInfo().setApproveStatus(WoaoContacts.APPROVE_WAIT);
	    finish();
	}
    }

    /**
     * 关于Bitmap的异步线程
     * 
     * @ClassName: BitmapWorkerTask
     * @Package com.syvibex.woao.activity.settings
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
	private String filePath;
	private final WeakReference<ImageView> imageViewReference;
	private Uri uri;

	public BitmapWorkerTask(ImageView imageView) {
	    imageViewReference = new WeakReference<ImageView>(imageView);
	    // Starting a new decode blocks submit until it delivers a bitmap. A decode that yields
	    // null leaves submit blocked.
	    isCommit = false;
	}

	public BitmapWorkerTask(ImageView imageView, Uri uri) {
	    imageViewReference = new WeakReference<ImageView>(imageView);
	    isCommit = false;
	    this.uri = uri;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
	    Bitmap mBitmap;
	    if (uri == null) {
		filePath = params[0];
		mBitmap = ImageUtils.getSmallBitmap(filePath);
	    } else {
		mBitmap = ImageUtils.getSmallBitmap(UserApproveActivity.this, uri);
	    }
	    // mFileStream is written on the background thread. commit uses whatever the last finished
	    // task stored.
	    mFileStream = ImageUtils.bitmapToInputStream(mBitmap, "image/jpg");
	    return mBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
	    // Only a decoded bitmap swaps the upload placeholder for the preview and allows
	    // submitting.
	    if (imageViewReference != null && bitmap != null) {
		isCommit = true;
		final ImageView imageView = imageViewReference.get();
		if (imageView != null) {
		    imageView.setImageBitmap(bitmap);
		}
		// Uses mShowCard directly rather than the weak reference. Both constructors are given
		// mShowCard.
		mShowCard.setVisibility(View.VISIBLE);
		mUploadCard.setVisibility(View.GONE);
	    }
	}
    }

    @Override
    protected void onDestroy() {
	// These camera fields are static and outlive this activity. Clearing them when the screen
	// is left keeps a later capture from picking up this photo's path; a destroy by the system
	// while the camera is in front keeps them for the camera's result.
	if (isFinishing()) {
	    CameraUtils.mCurrentFile = null;
	    CameraUtils.mCurrentPhotoPath = null;
	}
	mFileStream = null;
	super.onDestroy();
    }
}
