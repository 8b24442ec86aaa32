/*
 * Lets the user pick phone contacts to add, hiding the numbers already added. The caller passes
 * those numbers in the "friends" extra. getPhoneContacts reads name and number rows from the
 * contacts provider into list, and initData hands list to the adapter. When the user confirms, the
 * adapter's selected friends go back in a "friends" result extra. Only numbers that
 * StringUtils.getPhone converts to a non-null value are listed or matched.
 */
package com.syvibex.woao.activity.card;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.adapter.card.GreetCardChooseFriendsAdapter;
import com.syvibex.woao.bean.card.FriendInfo;
import com.syvibex.woao.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**************************
 * 选择我的朋友
 ***************************
 */

public class ChooseFriendsActivity extends BaseActivity {

    private LinearLayout mLayoutTop;
    private GreetCardChooseFriendsAdapter mAdapter;
    private ListView mListView;

    /**
     * Replaced by the intent extra in onCreate, which can be null when the extra is missing. Every
     * reader checks for null.
     */
    private ArrayList<String> mAdds = new ArrayList<String>();
    private List<FriendInfo> list = new ArrayList<FriendInfo>();

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_greetcard_choose_friends);

	mIntent = getIntent();
	if (mIntent != null) {
	    // Must be read before initView, since the adapter's add count comes from it.
	    mAdds = mIntent.getStringArrayListExtra("friends");
	}

	initViewTop();
	initView();
	initData();
    }

    /**
     * 操作栏
     * 
     * @return void
     */
    private void initViewTop() {
	// Inflated without a parent so it can be attached as the list header in initView.
	mLayoutTop = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_greetcard_choose_friends_top, null);
    }

    /*
     * 初始化View
     */
    private void initView() {
	mListView = (ListView) findViewById(R.id.greetcard_edit_choose_friends_listview);
	mListView.addHeaderView(mLayoutTop);
	mAdapter = new GreetCardChooseFriendsAdapter(this);
	// Passes the number already added to the adapter, or 0 when the caller passed none.
	mAdapter.setAddNum(mAdds == null ? 0 : mAdds.size());
	mListView.setAdapter(mAdapter);
    }

    /*
     * 初始化数据
     */
    private void initData() {
	getPhoneContacts();
	mAdapter.addAll(list);
    }

    /**
     * titleBarBack
     * 
     * @Title: titleBarBack
     * @param v
     * @return void
     */
    public void titleBarBack(View v) {
	this.finish();
    }

    /**
     * 确定
     * 
     * @Title: titleBarEnsure
     * @param v
     * @return void
     */
    public void titleBarEnsure(View v) {
	// A result is set only when something was chosen. Otherwise the activity finishes with the
	// default result, RESULT_CANCELED.
	if (mAdapter.getSelectdFriends().size() != 0) {
	    Intent mIntent = new Intent();
	    mIntent.putExtra("friends", mAdapter.getSelectdFriends());
	    this.setResult(RESULT_OK, mIntent);
	}
	this.finish();
    }

    /**
     * The column order here fixes the cursor indexes: display name at 0 and number at 1.
     */
    private static final String[] PHONES_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

    /* 联系人显示名称 */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /* 电话号码 */
    private static final int PHONES_NUMBER_INDEX = 1;

    /* 头像ID */
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    /* 联系人的ID */
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * 得到手机通讯录联系人信息
     * 
     * @return void
     **/
    private void getPhoneContacts() {
	ContentResolver resolver = getContentResolver();

	// 获取手机联系人
	Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
	// A null cursor leaves list empty, so the screen shows only the header.
	if (phoneCursor != null) {
	    while (phoneCursor.moveToNext()) {
		String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
		// Rows without a number are skipped before any conversion.
		if (!TextUtils.isEmpty(phoneNumber)) {

		    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

		    // A null result from getPhone drops the row. The raw number is kept for display, while
		    // the converted number is matched against mAdds and goes into tel.
		    phoneNumber = StringUtils.getPhone(phoneNumber);
		    if (phoneNumber != null) {
			FriendInfo info = new FriendInfo();
			info.setName(contactName);
			info.setTelShow(phoneCursor.getString(PHONES_NUMBER_INDEX));
			if (mAdds != null && mAdds.size() != 0) {
			    // The editor keeps converted numbers, so matching uses the converted number.
			    if (mAdds.contains(phoneNumber)) {
				info.setAdd(true);
				// 已选中的联系人不再列出
				continue;
			    } else {
				info.setAdd(false);
			    }
			} else {
			    info.setAdd(false);
			}
			info.setTel(phoneNumber);
			list.add(info);
		    }
		}

	    }

	    // The cursor is closed only after every row has been read, and only when it is non-null.
	    phoneCursor.close();
	}
    }
}
