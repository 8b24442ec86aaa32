/*
 * Shows the details and preview images of a single template, and lets the user confirm it as their
 * choice. The template id, title and mode come from the intent, and the detail request is sent on
 * create. In mode 1, confirming returns the title and id at once. In mode 2, the page-template
 * request is posted first, and the screen returns only when the server replies with status 1.
 */
package com.syvibex.woao.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.page.TemplateDetail;
import com.syvibex.woao.bean.page.TemplateDetailJson;
import com.syvibex.woao.common.ImageOptions;
import com.syvibex.woao.common.ScreenUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

import java.util.List;

/**
 * 模板详情显示页
 */
public class TemplateDetailActivity extends BaseActivity {

  private Intent mIntent;
  private LinearLayout mImagesLayout;
  private TextView mInfoColumn, mInfoPage, mInfoStyle, mInfoFunc, mInfoDesiger, mInfoCreateTime;
  private TextView mIntroContent, mShow;
  private boolean isShow = false;
  private int imageWidth, imageHeight;
  private ImageLoader mImageLoader;

  private int flag;
  private String strPageId, strTemplate, strTemplateId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_template_detail);
    mIntent = getIntent();
    if (mIntent != null) {
      // Defaults to 1 when absent; only mode 2 reads pageid, which is needed for the server
      // request.
      flag = mIntent.getIntExtra("template_detail", 1);
      strTemplate = mIntent.getStringExtra("template");
      strTemplateId = mIntent.getStringExtra("template_id");
      if (flag == 2) {
        strPageId = mIntent.getStringExtra("pageid");
      }
    }
    initView();
    initData();
  }

  /**
   * 初始化view
   */
  private void initView() {
    mImageLoader = ImageLoader.getInstance();
    // Each preview is half the screen width minus 30 px, with height at a 280:498 ratio. For
    // example, on a 1080 px screen the width is 510 and the height is 510*498/280 = 907 after
    // integer division.
    imageWidth = ScreenUtils.getScreenWidth(this) / 2 - 30;
    imageHeight = imageWidth * 498 / 280;

    mShow = (TextView) findViewById(R.id.page_template_detail_intro_input);
    mIntroContent = (TextView) findViewById(R.id.page_template_detail_intro_content);
    mInfoColumn = (TextView) findViewById(R.id.page_template_detail_info_column);
    mInfoPage = (TextView) findViewById(R.id.page_template_detail_info_page);
    mInfoStyle = (TextView) findViewById(R.id.page_template_detail_info_style);
    mInfoFunc = (TextView) findViewById(R.id.page_template_detail_info_func);
    mInfoDesiger = (TextView) findViewById(R.id.page_template_detail_info_designer);
    mInfoCreateTime = (TextView) findViewById(R.id.page_template_detail_info_time);
    mImagesLayout = (LinearLayout) findViewById(R.id.page_template_detail_imgs);

    mShow.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // isShow tracks the expanded state. Collapsing limits the intro to 3 lines, and expanding
        // removes the limit.
        if (isShow) {
          mIntroContent.setMaxLines(3);
          mShow.setText("展开");
          isShow = false;

        } else {
          mIntroContent.setMaxLines(Integer.MAX_VALUE);
          mShow.setText("收起");
          isShow = true;
        }
      }
    });

  }

  public void titleBarBack(View v) {
    finish();
  }

  public void titleBarEnsure(View v) {
    use();
  }

  /**
   * 使用当前模板
   */
  private void use() {
    // Mode 1 returns without a server call. Mode 2 binds the template to the page first. Any other
    // mode does nothing on confirm.
    if (flag == 1) {
      backData();
    }

    if (flag == 2) {
      RequestParams params = new RequestParams();
      params.put(WoaoApi.PAGE_TEMPLATE_PARAMS_PAGEID, strPageId);
      params.put(WoaoApi.PAGE_TEMPLATE_PARAMS_TMPLATEID, strTemplateId);
      MyHttp.post(this, WoaoApi.PAGE_TEMPLATE, params, new MyHttpResponseHandler() {

        @Override
        public void onSuccess(String responseString) {
          result(responseString);
        }

        // Failure is ignored, so the screen stays open and the user can confirm again.
        @Override
        public void onFailure(String responseString) {

        }
      });
    }
  }

  /**
   * 解析返回数据
   * 
   * @param responseBody
   */
  private void result(String responseBody) {
    Log.i("tag", responseBody);
    CommonData data =
        StringToObject.fromJson(responseBody, new TypeToken<CommonData>() {
        });
    // The server's message is shown whatever the status, but the screen closes only on status 1.
    Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
    if (data.getStatus() == 1) {
      backData();
    }


  }

  /**
   * 返回数据
   */
  private void backData() {
    Intent intent = new Intent();
    // Returns the title and id received in the intent, not values from the detail response.
    intent.putExtra("template", strTemplate);
    intent.putExtra("template_id", strTemplateId);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * 初始化数据
   */
  private void initData() {
    mShow.setText("展开");
    RequestParams params = new RequestParams();
    params.put(WoaoApi.TEMPLATE_DETAIL_PARAMS_ID, strTemplateId);
    MyHttp.get(this, WoaoApi.TEMPLATE_DETAIL, params, new MyHttpResponseHandler() {

      @Override
      public void onSuccess(String responseString) {
        detailResult(responseString);
      }

      @Override
      public void onFailure(String responseString) {

      }
    });
  }

  /**
   * 详情内容解析
   * 
   * @param responseBody
   */
  private void detailResult(String responseBody) {
    Log.i("tag", responseBody);
    TemplateDetailJson data =
        StringToObject.fromJson(responseBody, new TypeToken<TemplateDetailJson>() {
        });
    // Fields are filled only on status 1; otherwise the views keep their layout defaults.
    if (data.getStatus() == 1) {
      TemplateDetail detail = data.getData().getTemplateinfo();
      getImages(detail.getImages());
      mIntroContent.setText(detail.getDesc());
      mInfoColumn.setText(detail.getColumns());
      mInfoPage.setText(detail.getPage());
      mInfoStyle.setText(detail.getStyle());
      mInfoFunc.setText(detail.getFunction());
      mInfoDesiger.setText(detail.getAuthor());
      mInfoCreateTime.setText(detail.getAddtime());
    }
  }

  /**
   * 获取到所有图片，并加载到指定的容器中
   * 
   * @param images
   */
  private void getImages(List<String> images) {
    // One LayoutParams is shared by every image, with 8 px side margins. Views are appended, so
    // the strip is built once per detail load.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
    params.setMargins(8, 0, 8, 0);
    for (String image : images) {
      ImageView mImageView = new ImageView(this);
      mImageView.setLayoutParams(params);
      mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // 加载图片
      mImageLoader.displayImage(image, mImageView, ImageOptions.getDefaultOptions());
      mImagesLayout.addView(mImageView);
    }
  }
}
