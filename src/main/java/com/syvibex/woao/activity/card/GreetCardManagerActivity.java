/*
 * Manages the user's greeting cards in a grid with a switchable edit mode. In edit mode the copy
 * and delete panel is visible, and the adapter is put into its edit state. getData resets to
 * normal mode and reloads the list with a POST. Copy and delete each ask for confirmation, then
 * post the selected card ids. A successful copy reloads the whole list, while a successful delete
 * only removes the cards from the adapter. The activity is registered on the default EventBus from
 * onCreate until onDestroy. RefreshEvent can trigger a reload, and StateChangeEvent enables or
 * disables the copy and delete buttons.
 */
package com.syvibex.woao.activity.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.card.GreetCardManagerAdapter;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.bean.card.GreetCardItem;
import com.syvibex.woao.bean.card.GreetCardModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.StringUtils;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.dialog.DialogUtils;
import com.syvibex.woao.eventbus.RefreshEvent;
import com.syvibex.woao.eventbus.StateChangeEvent;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**************************
 * 贺卡管理
 ***************************
 */

public class GreetCardManagerActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private LinearLayout layoutEdit;
    private GridView mGridView;
    private TextView mTextCopy;
    private TextView mTextDel;

    Dialog mDialog;

    private GreetCardManagerAdapter mAdapter;

    private String strPageId;

    private Intent mIntent;

    /**
     * Starts false, and is forced back to false by each getData. Only titleBarEnsure flips it.
     */
    private boolean isEidtState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_greetcard_manager);

	// Registration must come before any event is expected and is paired with unregister in
	// onDestroy. Without the unregister, the bus would keep delivering to a destroyed activity.
	EventBus.getDefault().register(this);

	initView();
	getData();
    }

    private void initView() {
	mTitleBar = (TitleBar) findViewById(R.id.greetcard_manager_titlebar);
	layoutEdit = (LinearLayout) findViewById(R.id.greetcard_manager_layout_edit);
	mGridView = (GridView) findViewById(R.id.greetcard_manager_grid);

	mTextCopy = (TextView) findViewById(R.id.greetcard_manager_text_copy);
	mTextDel = (TextView) findViewById(R.id.greetcard_manager_text_del);

	// Both buttons share one listener, which tells them apart by view id.
	mTextCopy.setOnClickListener(mListener);
	mTextDel.setOnClickListener(mListener);

	mAdapter = new GreetCardManagerAdapter(this);
	mGridView.setAdapter(mAdapter);
    }

    private void getData() {
	// Every reload, including the one after a copy or a RefreshEvent, leaves edit mode and hides
	// the panel.
	isEidtState = false;
	checkEidtState();

	MyHttp.post(this, WoaoApi.GREETCARD_MANAGER_LIST, new MyHttpResponseHandler() {

	    @Override
	    public void onSuccess(String responseString) {
		initResult(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {
		ToastUtils.showShort(GreetCardManagerActivity.this, R.string.toast_hit_fail_net);
	    }
	});
    }

    /**
     * @param responseString
     * @return void
     */

    protected void initResult(String responseString) {
	GreetCardModel model = JsonTools.getData(responseString, GreetCardModel.class);
	// Only status 1 replaces the adapter list. Otherwise the server's message is shown and the
	// grid keeps its old cards.
	if (model.getStatus() == 1) {
	    List<GreetCardItem> list = model.getData();
	    if (list != null) {
		mAdapter.setList(list);
	    }
	} else {
	    ToastUtils.showShort(this, model.getMessage());
	}
    }

    /**
     * titleBarBack
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	finish();
    }

    /**
     * Each call toggles between normal and edit mode, then refreshes the UI to match.
     */
    public void titleBarEnsure(View v) {
	if (isEidtState) {
	    isEidtState = false;
	} else {
	    isEidtState = true;
	}
	checkEidtState();
    }

    /**
     * checkEidtState
     * 
     * @return void
     */
    private void checkEidtState() {
	// The panel visibility, the title button text and the adapter's edit state are updated
	// together, so they always agree with isEidtState.
	if (isEidtState) {
	    layoutEdit.setVisibility(View.VISIBLE);
	    mTitleBar.setEnsureText("完成");
	} else {
	    layoutEdit.setVisibility(View.GONE);
	    mTitleBar.setEnsureText("编辑");
	}
	mAdapter.setEditState(isEidtState);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.greetcard_manager_text_copy:
		// The copy runs only when the dialog's confirm button is pressed. Dismissing the dialog
		// does nothing.
		DialogUtils.confirm(GreetCardManagerActivity.this, "是否复制选中贺卡?", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			copyCard();
		    }
		});

		break;

	    case R.id.greetcard_manager_text_del:
		DialogUtils.confirm(GreetCardManagerActivity.this, "是否删除选中贺卡?", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			delCard();
		    }
		});

		break;

	    default:
		break;
	    }
	}
    };

    /**
     * @return void
     */
    protected void copyCard() {

	RequestParams params = new RequestParams();
	// The selected card ids from the adapter go through StringUtils.listSplit with a "," separator
	// and are sent as one parameter.
	String caseids = StringUtils.listSplit(mAdapter.getSelectCards(), ",");
	params.put(WoaoApi.GREETCARD_MANAGER_COPY_PARAMS_CARDID, caseids);
	MyHttp.post(this, WoaoApi.GREETCARD_MANAGER_COPY, params, new MyHttpResponseHandler() {

	    @Override
	    public void onSuccess(String responseString) {
		copyCardResult(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {
		ToastUtils.showShort(GreetCardManagerActivity.this, R.string.toast_hit_fail_net);
	    }
	});
    }

    /**
     * @param responseString
     * @return void
     */
    protected void copyCardResult(String responseString) {
	CommonData data = JsonTools.getData(responseString, CommonData.class);
	// A copy creates cards on the server, so the list is fetched again instead of being changed
	// locally. The server message is shown whether or not the status is 1.
	if (data.getStatus() == 1) {
	    getData();
	}
	ToastUtils.showShort(this, data.getMessage());
    }

    /**
     * 删除贺卡
     * 
     * @return void
     */
    protected void delCard() {

	RequestParams params = new RequestParams();
	// Builds the id parameter the same way as copyCard.
	String caseids = StringUtils.listSplit(mAdapter.getSelectCards(), ",");
	params.put(WoaoApi.GREETCARD_MANAGER_DEL_PARAMS_CARDID, caseids);
	MyHttp.post(this, WoaoApi.GREETCARD_MANAGER_DEL, params, new MyHttpResponseHandler() {

	    @Override
	    public void onSuccess(String responseString) {
		delCardResult(responseString);
	    }

	    @Override
	    public void onFailure(String responseString) {
		ToastUtils.showShort(GreetCardManagerActivity.this, R.string.toast_hit_fail_net);
	    }
	});
    }

    /**
     * @param responseString
     * @return void
     */
    protected void delCardResult(String responseString) {

	CommonData data = JsonTools.getData(responseString, CommonData.class);
	// On status 1 the selected cards are removed from the adapter without a new request. Any other
	// status leaves the grid unchanged.
	if (data.getStatus() == 1) {
	    mAdapter.removeCards();
	}
	ToastUtils.showShort(this, data.getMessage());

    }

    public void onEventMainThread(RefreshEvent event) {
	// Reloads only when the event targets the refresh_greetcard_manager resource value. Other
	// refresh targets are ignored.
	if (getResources().getInteger(R.integer.refresh_greetcard_manager) == event.getRefreshWhere()) {
	    getData();
	}
    }

    /**
     * Three cases are handled: copy off with delete unchanged, both on, and both off. Any other
     * change value leaves the buttons as they are.
     */
    public void onEventMainThread(StateChangeEvent event) {
	if (getResources().getInteger(R.integer.change_copy_no) == event.getChangeWhere()) {
	    mTextCopy.setEnabled(false);
	    mTextCopy.setTextColor(getResources().getColor(R.color.greetcard_manager_copy_text_unable));
	} else if (getResources().getInteger(R.integer.change_copy_yes) == event.getChangeWhere()) {
	    mTextCopy.setEnabled(true);
	    mTextDel.setEnabled(true);
	    mTextCopy.setTextColor(getResources().getColor(R.color.greetcard_manager_copy_text_enable));
	    mTextDel.setTextColor(getResources().getColor(R.color.greetcard_manager_copy_text_enable));
	} else if (getResources().getInteger(R.integer.change_copy_del_no) == event.getChangeWhere()) {
	    mTextCopy.setEnabled(false);
	    mTextDel.setEnabled(false);
	    mTextCopy.setTextColor(getResources().getColor(R.color.greetcard_manager_copy_text_unable));
	    mTextDel.setTextColor(getResources().getColor(R.color.greetcard_manager_copy_text_unable));
	}
    }

    @Override
    protected void onDestroy() {
	// Unregistered before super.onDestroy, pairing with the registration in onCreate.
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }
}
