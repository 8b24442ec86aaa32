/*
 * Shows the user's approved identity details. On create it requests the approval record, and a
 * reply with status 1 fills the name and card-number text and loads the card image from the
 * returned URL through the shared Universal Image Loader instance. Any other status leaves the
 * views as the layout defines them, and the failure callback does nothing. initView must run
 * before getInfo, because the response handler uses the views and the loader that initView sets.
 */
package com.syvibex.woao.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.setting.ApproveSuccess;
import com.syvibex.woao.bean.setting.ApproveSuccessModel;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

/**
 * 用户认证完成显示页，显示结果
 * 
 * @Title: UserApproveFinishActivity.java
 * @Package com.syvibex.woao.activity.settings
 */
public class UserApproveFinishActivity extends BaseActivity {

    /**
     * xml fields
     */
    private TextView mName, mCardId;
    /**
     * Receives the card picture loaded from the URL in the server reply.
     */
    private ImageView mCard;

    /**
     * data fields
     */
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_approve_finish);
	// Runs after initView so that result finds the views and mImageLoader already assigned.
	initView();
	getInfo();
    }

    /**
     * 初始化View
     * 
     * @Title: initView
     * @return void
     */
    private void initView() {
	// Universal Image Loader's shared singleton, which result uses to display the card image.
	mImageLoader = ImageLoader.getInstance();
	mName = (TextView) findViewById(R.id.activity_user_approve_finish_name);
	mCard = (ImageView) findViewById(R.id.activity_user_approve_finish_card);
	mCardId = (TextView) findViewById(R.id.activity_user_approve_finish_cardid);
    }

    /**
     * 返回按钮
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	finish();
    }

    /**
     * 获取结果
     * 
     * @Title: getInfo
     * @return void
     */
    private void getInfo() {
	MyHttp.get(this, WoaoApi.USER_APPROVE_ACCESS, new MyHttpResponseHandler() {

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
     * 处理结果
     * 
     * @Title: result
     * @param responseString
     * @return void
     */
    private void result(String responseString) {
	ApproveSuccessModel mModel = JsonTools.getData(responseString,
	        ApproveSuccessModel.class);
	// With any status other than 1 nothing is filled in, and the screen keeps its layout
	// placeholders.
	if (mModel.getStatus() == 1) {
	    ApproveSuccess data = mModel.getData();
	    mName.setText(data.getName());
	    mCardId.setText(data.getCardNum());
	    // displayImage loads the image from the URL without blocking and sets it into mCard when
	    // it arrives, using the app's default display options.
	    mImageLoader.displayImage(data.getCardUrl(), mCard,
	            ImageOptions.getDefaultOptions());
	}
    }
}
