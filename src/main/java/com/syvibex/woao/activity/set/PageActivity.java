/*
 * Settings screen for one site, identified by the "pageid" extra. initData GETs the site settings
 * and fills the name, slogan, tags, template, logo and upgrade rows; onNewIntent repeats that
 * fetch. The go* click handlers open other screens with the page id. The name, slogan, template
 * and tag editors start for results under request codes 6, 7, 9 and 8, and onActivityResult copies
 * each returned value into its row. The logo flow also passes through that callback: a camera
 * (101) or album (102) result is sent to cropping (104), whose result uploads
 * CameraUtils.mCurrentFile and shows the returned logo.
 */
package com.syvibex.woao.activity.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.InvitationCodeActivity;
import com.syvibex.woao.activity.StationFuncActivity;
import com.syvibex.woao.activity.circle.CircleActivity;
import com.syvibex.woao.activity.page.EditActivity;
import com.syvibex.woao.activity.page.TemplateActivity;
import com.syvibex.woao.activity.pay.UpgradeStationActivity;
import com.syvibex.woao.bean.set.PageSet;
import com.syvibex.woao.bean.set.PageSetData;
import com.syvibex.woao.bean.set.PageSetJson;
import com.syvibex.woao.bean.set.StationLogoModel;
import com.syvibex.woao.common.CameraUtils;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogPhotoChooseView;
import com.syvibex.woao.dialog.DropDownList;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.listener.SelectPictureListener;
import com.syvibex.woao.listener.TakePictureListener;
import com.syvibex.woao.widget.BlackLabelItem;
import com.syvibex.woao.widget.PageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 站点设置
 * 
 */
public class PageActivity extends BaseActivity {

	private ImageLoader mImageLoader;

	private PageItem mName;

	private PageItem mIntro;

	private PageItem mTemplate;

	private PageItem mInvitation;
	
	private PageItem mCreateStationCode;

	private PageItem mUpgrade;

	private BlackLabelItem mLabel;

	private ImageView mLogo;

	/**
	 * First holds the launch intent, then is overwritten by each go* handler with the intent it
	 * starts.
	 */
	private Intent mIntent;

	/**
	 * Sent with every request and passed to every child screen; null when the launch intent has no
	 * "pageid" extra.
	 */
	private String strPageId;

	/**
	 * Last known name, from the server or the name editor; passed to TitleActivity as starting
	 * text and to EditActivity as its title.
	 */
	private String str_name;

	/**
	 * Last known slogan, kept the same way and passed to SloganActivity.
	 */
	private String str_intro;

	/**
	 * "1" hides the upgrade row; any other value, null included, shows it.
	 */
	private String strVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page);

		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}

		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		mImageLoader = ImageLoader.getInstance();
		mName = (PageItem) findViewById(R.id.page_set_name);
		mIntro = (PageItem) findViewById(R.id.page_set_intro);
		mTemplate = (PageItem) findViewById(R.id.page_set_template);
		mInvitation = (PageItem) findViewById(R.id.page_set_invitation);
		mLabel = (BlackLabelItem) findViewById(R.id.page_set_label);

		mLogo = (ImageView) findViewById(R.id.page_set_logo);
		mUpgrade = (PageItem) findViewById(R.id.page_set_upgrade);
		
		mCreateStationCode = (PageItem) findViewById(R.id.page_set_create_code);
	}

	public void titleBarBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled editor leaves its row unchanged and a
		// cancelled crop uploads nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6:
				String strName = data.getStringExtra("name");
				// An empty returned name is ignored, keeping both the row text and str_name.
				if (!(TextUtils.isEmpty(strName))) {
					mName.setContentText(strName);
					str_name = strName;
				}
				break;
			case 7:
				String strSlogan = data.getStringExtra("intro");
				if (!(TextUtils.isEmpty(strSlogan))) {
					mIntro.setContentText(strSlogan);
					str_intro = strSlogan;
				}
				break;
			case 8:
				String strTemplate = data.getStringExtra("template");
				if (!(TextUtils.isEmpty(strTemplate))) {
					// Only the row text is updated; no field tracks the template.
					mTemplate.setContentText(strTemplate);
				}
				break;
			case 9:
				// Applied without an empty check; LabelActivity's backData always puts this extra.
				List<String> strLabels = data.getStringArrayListExtra("labels");
				mLabel.setLabel(strLabels);
				break;

			// 来自拍照
			case 101:
				// For a camera result the image is read from CameraUtils.mCurrentFile rather than
				// from data; both image paths crop under request 104.
				startActivityForResult(
						CameraUtils.cropPicture(this, Uri
								.fromFile(CameraUtils.mCurrentFile)),
						104);
				break;
			// 来自选取图片文件
			case 102:
				startActivityForResult(
						CameraUtils.cropPicture(this, data.getData()),
						104);
				break;
			// 裁剪图片文件
			case 104:
				// The upload reads the static CameraUtils.mCurrentFile, not the crop result
				// intent, so the crop step and this case share that file.
				uploadLogo(CameraUtils.mCurrentFile);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Refreshes the data, but strPageId still comes from the first intent, because the new
		// intent is neither read nor passed to setIntent.
		super.onNewIntent(intent);
		initData();
	}

	/**
	 * 上传站点的logo
	 */
	private void uploadLogo(File file) {

		RequestParams params = new RequestParams();

		// If the file cannot be opened, the user is told and nothing is sent.
		try {
			params.put(WoaoApi.UPLOAD_STATIONLOGO_PARAMS_FILE, file,
					"image/jpg");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtils.showShort(this, "上传失败了，请重新再试！");
			return;
		}

		// Set only after the file is attached, so a missing file returns before any request is
		// built further.
		params.put(WoaoApi.UPLOAD_STATIONLOGO_PARAMS_PAGEID, strPageId);

		MyHttp.post(this, WoaoApi.UPLOAD_STATIONLOGO, params,
				new MyHttpResponseHandler() {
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
		LG.i(responseString);

		StationLogoModel mModel = JsonTools.getData(responseString,
				StationLogoModel.class);

		// Any status other than 1 leaves the old logo in place.
		if (mModel.getStatus() == 1) {
			mImageLoader.displayImage(mModel.getData().getLogoUrl(), mLogo,
					ImageOptions.getLogoCircleOptions());
		}
	}

	/**
	 * 初始化站点资料
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.PAGE_SET_PARAMS_ID, strPageId);

		MyHttp.get(this, WoaoApi.PAGE_SET, params, new MyHttpResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				initDataResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {

			}
		});
	}

	private void initDataResult(String responseString) {

		PageSetJson data = JsonTools
				.getData(responseString, PageSetJson.class);

		// Any status other than 1 leaves every row as laid out.
		if (data.getStatus() == 1) {

			PageSetData setData = data.getData();

			PageSet pageset = setData.getPageinfo();

			strVip = setData.getPageinfo().getVipState();

			if ("1".equals(strVip)) {
				mUpgrade.setVisibility(View.GONE);
			} else {
				mUpgrade.setVisibility(View.VISIBLE);
			}

			mName.setContentText(pageset.getName());
			str_name = pageset.getName();

			mIntro.setContentText(pageset.getSlogan());
			str_intro = pageset.getSlogan();

			// Tags come from the data's labelinfo, not from pageinfo.
			mLabel.setLabel(setData.getLabelinfo());

			mTemplate.setContentText(pageset.getTemplate());

			mImageLoader.displayImage(pageset.getLogoUrl(), mLogo,
					ImageOptions.getLogoCircleOptions());

		}
	}

	/**
	 * 站点功能按钮
	 */
	public void goStationFunc(View v) {
		Intent intent = new Intent(this, StationFuncActivity.class);
		intent.putExtra("pageid", strPageId);
		startActivity(intent);
	}

	/**
	 * 进入当前站点的圈子
	 */
	public void goCircle(View v) {
		Intent intent = new Intent(this, CircleActivity.class);
		intent.putExtra("pageid", strPageId);
		startActivity(intent);
	}

	/**
	 * 站点名称设置
	 * 
	 * 2: 编辑标题
	 */
	public void goName(View v) {
		mIntent = new Intent(this, TitleActivity.class);

		mIntent.putExtra("set_title", 2);

		mIntent.putExtra("pageid", strPageId);
		mIntent.putExtra("str_name", str_name);
		startActivityForResult(mIntent, 6);
	}

	/**
	 *上传 logo ，启动拍照功能
	 */
	public void goLogo(View v) {

		// The camera and album listeners receive this activity; their returns arrive in
		// onActivityResult as cases 101 and 102.
		DialogPhotoChooseView view = new DialogPhotoChooseView(this)
				.setCameraListener(new TakePictureListener(this))
				.setAlbumListener(new SelectPictureListener(this));
		DropDownList.showDialog(this, view);
		
	}

	/**
	 * 站点签名设置
	 * 
	 * 2: 编辑签名
	 */
	public void goIntro(View v) {
		mIntent = new Intent(this, SloganActivity.class);

		mIntent.putExtra("set_slogan", 2);

		mIntent.putExtra("pageid", strPageId);
		mIntent.putExtra("str_intro", str_intro);
		startActivityForResult(mIntent, 7);
	}

	/**
	 * 站点标签设置
	 * 
	 * 2: 添加标签
	 */
	public void goLabel(View v) {
		mIntent = new Intent(this, LabelActivity.class);

		mIntent.putExtra("set_label", 2);

		mIntent.putExtra("pageid", strPageId);
		// LabelActivity in mode 2 posts the tags itself and returns them under code 9; this screen
		// only displays them.
		startActivityForResult(mIntent, 9);
	}

	/**
	 * 站点模版设置
	 * 
	 * 2: 站点设置列表的模版选择
	 */
	public void goTemplate(View v) {
		mIntent = new Intent(this, TemplateActivity.class);
		mIntent.putExtra("template", 2);

		mIntent.putExtra("pageid", strPageId);
		startActivityForResult(mIntent, 8);
	}

	/**
	 * 点击进行页面编辑
	 */
	public void goEditPage(View v) {
		mIntent = new Intent(this, EditActivity.class);
		mIntent.putExtra("pageid", strPageId);
		// str_name is still null if the settings reply has not arrived yet.
		mIntent.putExtra("title", str_name);
		startActivity(mIntent);
	}

	/**
	 * 我站的邀请码
	 */
	public void goInvitation(View v) {
		mIntent = new Intent(this, InvitationCodeActivity.class);
		mIntent.putExtra("pageid", strPageId);
		startActivity(mIntent);
	}

	/**
	 * 升级站点
	 */
	public void goUpgrade(View v) {
		mIntent = new Intent(this, UpgradeStationActivity.class);
		mIntent.putExtra("pageid", strPageId);
		startActivity(mIntent);
	}

	/**
	 * 创建站点邀请码
	 */
	public void goCreateCode(View v) {
		// Opens the code list that CreateStationCodeActivity loads for the same page id; this is a
		// different screen from goInvitation's InvitationCodeActivity.
		mIntent = new Intent(this, CreateStationCodeActivity.class);
		mIntent.putExtra("pageid", strPageId);
		startActivity(mIntent);
	}
}
