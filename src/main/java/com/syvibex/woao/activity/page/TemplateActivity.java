/*
 * Shows the available templates in a GalleryFlow and returns the one the user confirms. The list
 * is fetched once on create. Selecting an item shows its title, and tapping it opens
 * TemplateDetailActivity. The detail screen's result is relayed unchanged to this activity's
 * caller, and this screen then finishes.
 */
package com.syvibex.woao.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.page.TemplateAdapter;
import com.syvibex.woao.bean.page.Template;
import com.syvibex.woao.bean.page.TemplateJson;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;
import com.syvibex.woao.widget.GalleryFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面模板选择
 */
public class TemplateActivity extends BaseActivity {

  private TextView mTitle;
  private GalleryFlow mGalleryFlow;

  private TemplateAdapter mAdapter;

  private int flag;
  private String strPageId;
  private Intent mIntent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_template);
    mIntent = getIntent();
    if (mIntent != null) {
      // The template extra selects the mode and defaults to 1 when absent. Modes 2 and 3 are tied
      // to an existing page and also need pageid.
      flag = mIntent.getIntExtra("template", 1);
      if (flag == 2 || flag == 3) {
        strPageId = mIntent.getStringExtra("pageid");
      }
    }

    initView();
    template();
  }

  /**
   * 初始化View，设置gallery效果
   */
  private void initView() {
    mTitle = (TextView) findViewById(R.id.page_template_title);
    mGalleryFlow = (GalleryFlow) findViewById(R.id.page_template_gallery);
    mAdapter = new TemplateAdapter(this);
    mGalleryFlow.setAdapter(mAdapter);
    // Scrolling the gallery changes the selected item, and the title text follows it.
    mGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String strTitle = mAdapter.getItem(position).getTitle();
        mTitle.setText(strTitle);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        redirectTemplateDetail(position);
      }
    });
  }

  public void titleBarBack(View v) {
    finish();
  }

  /**
   * 跳转到详情页
   * 
   * @param position 所选择的item位置
   */
  private void redirectTemplateDetail(int position) {
    // Mode 1 opens the detail screen in detail mode 1 with request code 5. Modes 2 and 3 open it
    // in detail mode 2 with the page id and request code 10. Any other mode starts nothing.
    Intent intent = new Intent(this, TemplateDetailActivity.class);
    Template template = mAdapter.getItem(position);
    intent.putExtra("template_id", template.getId());
    intent.putExtra("template", template.getTitle());
    if (flag == 1) {
      intent.putExtra("template_detail", 1);
      startActivityForResult(intent, 5);
    }

    if (flag == 2 || flag == 3) {
      intent.putExtra("template_detail", 2);
      intent.putExtra("pageid", strPageId);
      startActivityForResult(intent, 10);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both request codes are handled the same way; a cancelled or empty result leaves this screen
    // open so the user can choose again.
    if (requestCode == 5 && resultCode == RESULT_OK) {
      if (data != null) {
        backData(data);
      }
    }
    if (requestCode == 10 && resultCode == RESULT_OK) {
      if (data != null) {
        backData(data);
      }
    }
  }

  /**
   * 将数据返回
   * 
   * @param data
   */
  private void backData(Intent data) {
    // The detail screen's template title and id are copied into a new result intent, and this
    // screen closes so the caller receives them directly.
    String template_id = data.getStringExtra("template_id");
    String template = data.getStringExtra("template");
    Intent mIntent = new Intent();
    mIntent.putExtra("template", template);
    mIntent.putExtra("template_id", template_id);
    setResult(RESULT_OK, mIntent);
    finish();
  }

  /**
   * 获取模板数据
   */
  private void template() {
    MyHttp.get(this, WoaoApi.TEMPLATE_LIST, new MyHttpResponseHandler() {

      @Override
      public void onSuccess(String responseString) {
        templateResult(responseString);
      }

      // Failure is ignored, so the gallery stays empty.
      @Override
      public void onFailure(String responseString) {

      }
    });
  }

  /**
   * 模板数据处理
   * 
   * @param responseBody
   */
  private void templateResult(String responseBody) {
    Log.i("tag", responseBody);
    TemplateJson data =
        StringToObject.fromJson(responseBody, new TypeToken<TemplateJson>() {
        });
    int status = data.getStatus();
    // An empty list is the default, so a reply with a status other than 1 clears the gallery
    // rather than keeping old items.
    List<Template> list = new ArrayList<Template>();
    if (status == 1) {
      list = data.getData().getAlltemplate();
    }
    mAdapter.clear();
    mAdapter.addAll(list);
  }
}
