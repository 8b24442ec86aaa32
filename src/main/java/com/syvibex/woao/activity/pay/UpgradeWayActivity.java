/*
 * Lets the user choose how to pay for a page upgrade. On creation it GETs the order for the page
 * id from the "pageid" extra. On status 1 it keeps the order in online and shows the station name,
 * goods name and price. goCreatecode opens CreateCodePayActivity with the same page id. goOnline
 * gives online and mHandler to AlipayUtil, and mHandler later receives the payment outcome as
 * messages.
 */
package com.syvibex.woao.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.activity.alipay.AlipayUtil;
import com.syvibex.woao.activity.alipay.Result;
import com.syvibex.woao.activity.set.PageActivity;
import com.syvibex.woao.bean.pay.PayOnline;
import com.syvibex.woao.bean.pay.PayOnlineModel;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;

/**
 * 升级支付方式，填写创业码
 * 
 * 
 */
public class UpgradeWayActivity extends BaseActivity {

	private Intent mIntent;
	// 页面id
	private String strPageId;
	private TextView mStationName, mGoodName, mPrice;
	private PayOnline online;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_pay_way);
		
		mIntent = getIntent();
		if (mIntent != null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
		// initView must come before getData because initData writes to the text views it looks up.
		initView();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put(WoaoApi.UPGRADE_CREATECODE_PAY_PARAMS_PAGEID, strPageId);
		MyHttp.get(this, WoaoApi.UPGRADE_CREATECODE_PAY, params,
				new MyHttpResponseHandler() {

					@Override
					public void onSuccess(String responseString) {
						initDataResult(responseString);
					}

					@Override
					public void onFailure(String responseString) {
						ToastUtils.showShort(UpgradeWayActivity.this,
						"网路请求失败！");
					}
				});
	}

	/**
	 * 初始化数据
	 * 
	 * @param responseString
	 */
	protected void initDataResult(String responseString) {
		LG.i(responseString);
		PayOnlineModel data = JsonTools.getData(responseString,
				PayOnlineModel.class);
		// On any other status online stays null, so goOnline does nothing until an order has
		// loaded.
		if (data.getStatus() == 1) {
			online = data.getData();
			initData();
		} else {
			ToastUtils.showLong(this, "获取订单信息失败！");
		}
	}

	private void initView() {
		mStationName = (TextView) findViewById(R.id.upgrade_pay_way_textstation);
		mGoodName = (TextView) findViewById(R.id.upgrade_pay_way_textgood);
		mPrice = (TextView) findViewById(R.id.upgrade_pay_way_textprice);
	}

	private void initData() {
		// Each format resource takes one field of the order as its argument, and Html.fromHtml
		// renders the resulting markup.
		mStationName.setText(Html.fromHtml(getResources().getString(
				R.string.activity_upgrade_current_station, online.getName())));
		mGoodName.setText(Html.fromHtml(getResources().getString(
				R.string.activity_upgrade_good_name, online.getGoodName())));
		mPrice.setText(Html.fromHtml(getResources().getString(
				R.string.activity_upgrade_pay_num, online.getPrice())));
	}
	
	public void titleBarBack(View v){
		finish();
	}

	public void goCreatecode(View v) {
		mIntent = new Intent(this, CreateCodePayActivity.class);
		mIntent.putExtra("pageid", strPageId);
		startActivity(mIntent);
	}

	public void goOnline(View v) {
		// Tapping before the order loads, or after loading failed, is ignored without a message.
		if (online != null) {
			// 创建一个支付工具类
			AlipayUtil alipayUtil = new AlipayUtil(this, mHandler);
			// 根据订单信息发起支付
			alipayUtil.pay(online);
		}
	}

	/**
	 * A Handler built with no arguments on the main thread is bound to that thread's Looper.
	 * handleMessage therefore runs on the UI thread and can show toasts and start activities
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is read as a raw payment result string parsed by Result. what 2 is shown
			// verbatim as a check result. Other codes are ignored.
			switch (msg.what) {
			case 1: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(UpgradeWayActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(UpgradeWayActivity.this,
							PageActivity.class);
					// These are the same flags CreateCodePayActivity uses, so the existing
					// PageActivity is brought back with this page id instead of a new one being
					// created.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("pageid", strPageId);
					startActivity(intent);

				} else {
					// This status shows only a toast and leaves the user on this screen; no later
					// check of the payment is made here.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(UpgradeWayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(UpgradeWayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case 2: {
				// 检查返回结果
				Toast.makeText(UpgradeWayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

}
