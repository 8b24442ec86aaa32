/*
 * Lists the invitation codes for the page id passed in the "pageid" extra. One GET to
 * INVITATION_CODE_MANAGE runs at creation, and the JSON reply is parsed into an
 * InvitationCodeModel. On status 1 the adapter is refilled, and a header line shows how many codes
 * have isUse equal to 0. Any other status hides the list and shows the server message in its
 * place. Long-pressing a row copies that code's title to the clipboard.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.adapter.InvitationCodeAdapter;
import com.syvibex.woao.bean.InvitationCode;
import com.syvibex.woao.bean.InvitationCodeModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

import java.util.List;

/**
 * 驿站邀请码
 * 
 * @ClassName: InvitationCodeActivity
 */
public class InvitationCodeActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private ListView mListView;
	private TextView tvNoMsg;
	private TextView mTextView;

	private InvitationCodeAdapter mAdapter;

	private Intent mIntent;

	/**
	 * This value is sent as the page id parameter and is null when the extra is missing.
	 */
	private String strPageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_code);
		mIntent = getIntent();
		if (null != mIntent) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		initView();
		getStationCode();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.activity_invitation_code_list);
		tvNoMsg = (TextView) findViewById(R.id.activity_invitation_code_tvnull);
		// The header is added before setAdapter; building it also sets mTextView, which initData
		// later writes into.
		mListView.addHeaderView(initHeaderView());
		mAdapter = new InvitationCodeAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(this);
	}

	private void initData(int count) {
		// The formatted resource string is parsed as HTML, so any markup in it renders as styled
		// text with the count substituted.
		mTextView.setText(Html.fromHtml(getResources().getString(R.string.activity_invitation_code_num, count)));
	}

	private View initHeaderView() {
		View mHeaderView = getLayoutInflater().inflate(R.layout.activity_invitation_code_header, null);
		mTextView = (TextView) mHeaderView.findViewById(R.id.activity_invitation_code_header_text);
		return mHeaderView;
	}

	// 点击事件

	public void titleBarBack(View v) {
		finish();
	}

	// 获取服务器数据

	private void getStationCode() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.INVITATION_CODE_MANAGE_PARAMS_PAGEID, strPageId);
		MyHttp.get(this, WoaoApi.INVITATION_CODE_MANAGE, params, new MyHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				getStationCodeResult(response);
			}

			@Override
			public void onFailure(String message) {
			}

		});
	}

	private void getStationCodeResult(String result) {
		InvitationCodeModel mModel = JsonTools.getData(result, InvitationCodeModel.class);
		// Only status 1 counts as success; every other value takes the error branch below.
		if (1 == mModel.getStatus()) {

			mListView.setVisibility(View.VISIBLE);
			tvNoMsg.setVisibility(View.GONE);

			List<InvitationCode> invitationCodes = mModel.getData();
			// A null data list leaves both the header count and the current rows untouched.
			if (invitationCodes != null) {
				// 统计未使用的邀请码
				int count = 0;
				for (InvitationCode mInvitationCode : invitationCodes) {
					if (mInvitationCode.getIsUse() == 0) {
						count++;
					}
				}
				initData(count);
				// Clearing first means each response replaces the rows instead of adding to them.
				mAdapter.clear();
				mAdapter.addAll(invitationCodes);
			}
		} else {
			mListView.setVisibility(View.GONE);
			tvNoMsg.setVisibility(View.VISIBLE);
			// Appending "" turns a missing message into the text "null" rather than failing.
			tvNoMsg.setText(mModel.getMessage() + "");
		}
	}

	// 长按复制

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long-pressing the header reports an id of -1, so the header is skipped; real rows arrive
		// with positions offset by one because of it.
		if (id != -1) {
			// 列表有头部，位置需减一
			InvitationCode item = mAdapter.getItem(position - 1);
			String strCode = item.getTitle();
			StringUtils.copyText(this, strCode);
			ToastUtils.showShort(this, "复制邀请码成功");
		}
		// Returning false leaves the long press unconsumed, so an item click may still be
		// delivered after it.
		return false;
	}

}
