/*
 * Lists the invitation codes created for one site, taken from the launching intent's "pageid"
 * extra. onCreate builds the list with its header first and then starts a GET request. On status 1
 * the reply's code list fills the adapter and the header shows how many codes have isUse 0; any
 * other status hides the list and shows the server message. A long press on a row passes that
 * code's title to StringUtils.copyText, with the index shifted by one for the header.
 */
package com.syvibex.woao.activity.set;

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
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.InvitationCodeAdapter;
import com.syvibex.woao.bean.InvitationCode;
import com.syvibex.woao.bean.set.CreateStationCodeModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import java.util.List;

/**
 * 创建站点邀请码管理
 */
public class CreateStationCodeActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {

	private ListView mListView;

	/**
	 * Header text view, assigned only inside initHeaderView, so initData must not run before
	 * initView.
	 */
	private TextView mTextView;

	private InvitationCodeAdapter mAdapter;

	/**
	 * Stays null when there is no intent or no "pageid" extra, and is still sent as the request
	 * parameter.
	 */
	private String strPageId; // 当前站点页面ID

	private Intent mIntent;

	private TitleBar mTitleBar;

	private TextView tvNoMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_code);

		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}

		initView();
		getStationCode();
	}

	private void initView() {

		mTitleBar = (TitleBar) findViewById(R.id.activity_invitation_code_titlebar);
		mListView = (ListView) findViewById(R.id.activity_invitation_code_list);
		tvNoMsg = (TextView) findViewById(R.id.activity_invitation_code_tvnull);

		// Added before setAdapter, which older platform versions require for header views; this
		// call also assigns mTextView.
		mListView.addHeaderView(initHeaderView()); // 添加listview的头布局
		mAdapter = new InvitationCodeAdapter(this); // 初始化自定义的adapter
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(this);

		mTitleBar.setTitleText(R.string.activity_create_code_manage);
	}

	@SuppressWarnings("deprecation")
	private void initData(int num) {

		// The resource is formatted with num and then parsed as HTML, so the count can carry
		// markup from the string resource.
		mTextView.setText(Html.fromHtml(getResources().getString(
				R.string.activity_create_code_num, num)));

	}

	private View initHeaderView() {

		View view = getLayoutInflater().inflate(
				R.layout.activity_invitation_code_header, null);

		mTextView = (TextView) view
				.findViewById(R.id.activity_invitation_code_header_text);

		return view;
	}

	public void titleBarBack(View v) {
		finish();
	}

	/**
	 * 获取创建邀请码的 数据
	 */
	private void getStationCode() {

		RequestParams params = new RequestParams();
		params.put(WoaoApi.CREATE_CODE_MANAGE_PARAMS_PAGEID, strPageId);

		MyHttp.get(this, WoaoApi.CREATE_CODE_MANAGE, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						getStationCodeResult(responseString);
					}

					// Failures leave the screen as it was laid out.
					@Override
					public void onFailure(String responseString) {

					}

				});
	}

	private void getStationCodeResult(String responseString) {

		CreateStationCodeModel mModel = JsonTools.getData(responseString,
				CreateStationCodeModel.class);

		// Status 1 shows the codes; any other value swaps the list for the server message.
		if (mModel.getStatus() == 1) {

			mListView.setVisibility(View.VISIBLE);
			tvNoMsg.setVisibility(View.GONE);
			
			List<InvitationCode> data = mModel.getData().getCodeList();
			
			// A null code list leaves both the header text and the adapter untouched.
			if (data != null) {
				
				// Counts entries whose isUse is 0; flags 0, 1, 0 give num 2 for the header.
				int num = 0;
				for (InvitationCode item : data) {
					if (item.getIsUse() == 0){
						num ++;
					}
				}
				
				initData(num);
				// Clearing first makes a repeated load replace rows instead of appending them.
				mAdapter.clear();
				mAdapter.addAll(data);
			}
		} else {
			mListView.setVisibility(View.GONE);
			tvNoMsg.setVisibility(View.VISIBLE);
			// Appending "" turns a null message into the text "null".
			tvNoMsg.setText(mModel.getMessage()+"");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The header row reports id -1 and is skipped; for other rows position 3 maps to adapter
		// item 2 because the header takes position 0.
		if (id != -1) {
			InvitationCode mItem = mAdapter.getItem(position - 1);

			String strCode = mItem.getTitle();
			StringUtils.copyText(this, strCode);

			ToastUtils.showShort(this, "复制码成功");
		}
		return false;
	}
}
