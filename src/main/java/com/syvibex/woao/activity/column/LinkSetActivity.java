/*
 * Edits the custom external link of a column. On open it fetches the link URL stored for the
 * column and puts it in the text box. On confirm it checks the text is a web URL and posts it. The
 * sub_type, sub_id and action_value extras are sent with both requests. A successful save returns
 * to ColumnActivity and closes this screen.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.column.LinkSetModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.regex.Matcher;

public class LinkSetActivity extends BaseActivity {

	private EditText mName;

	private Intent mIntent;
	private String strActionValue;
	private String strSubType;
	private String strSubId;

	private String strName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_link);

		mIntent = getIntent();
		if (mIntent != null) {
			strSubType = mIntent.getStringExtra("sub_type");
			strSubId = mIntent.getStringExtra("sub_id");
			strActionValue = mIntent.getStringExtra("action_value");
		}

		initView();
		getLink();
	}

	private void getLink() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.BLOG_LIST_PARAMS_SUBTYPE, strSubType);
		params.put(WoaoApi.BLOG_LIST_PARAMS_SUBID, strSubId);
		// The action value is sent under the key "pos" for this request.
		params.put("pos", strActionValue);

		MyHttp.post(this, WoaoApi.BLOG_LIST, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				blogResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	private void blogResult(String responseString) {
		LinkSetModel mModel = JsonTools.getData(responseString, LinkSetModel.class);
		if (mModel.getStatus() == 1) {
			String strUrl = mModel.getData().getLinkUrl();
			// An empty or missing stored URL leaves the text box as it is.
			if (!TextUtils.isEmpty(strUrl)) {
				mName.setText(strUrl);
				// Puts the cursor after the prefilled text so the user can keep typing.
				mName.setSelection(strUrl.length());
			}
		}
	}

	private void initView() {
		mName = (EditText) findViewById(R.id.set_link_text);
	}

	public void titleBarBack(View v) {
		finish();
	}

	public void titleBarEnsure(View v) {
		commit();
	}

	/**
	 * The empty check runs first, so the format message appears only for non-empty text.
	 */
	private void commit() {
		strName = mName.getText().toString();
		if (TextUtils.isEmpty(strName)) {
			ToastUtils.showShort(this, "链接不能为空");
		} else {
			if (isWebUrl(strName)) {
				switchPost(strName);
			} else {
				ToastUtils.showShort(this, "链接格式不正确");
			}
		}
	}

	public boolean isWebUrl(String strWebUrl) {
		Matcher m = Patterns.WEB_URL.matcher(strWebUrl);
		// matches() requires the whole text to be a URL, so text with extra words around a URL is
		// rejected.
		return m.matches();
	}

	private void switchPost(String value) {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.LINKS_POST_PARAMS_ACTIONVALUE, strActionValue);
		params.put(WoaoApi.LINKS_POST_PARAMS_SUBID, strSubId);
		params.put(WoaoApi.LINKS_POST_PARAMS_SUBTYPE, strSubType);
		// The entered URL goes in the ID parameter; the other three values identify the column and
		// its link type.
		params.put(WoaoApi.LINKS_POST_PARAMS_ID, value);

		MyHttp.post(this, WoaoApi.LINKS_POST, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				switchPostResult(responseString);
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

	private void switchPostResult(String responseString) {
		CommonData data = JsonTools.getData(responseString, CommonData.class);
		int status = data.getStatus();
		if (status == 1) {
			// With CLEAR_TOP and SINGLE_TOP, the ColumnActivity already in the back stack is
			// reused and every screen above it is removed, so its onResume reloads the rows.
			startActivity(new Intent(LinkSetActivity.this, ColumnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}

		// Only status 0 shows the message; any other status other than 1 does nothing.
		if (status == 0) {
			ToastUtils.showLong(this, data.getMessage());
		}
	}

}
